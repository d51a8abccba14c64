/*
 * Drives a screen that shows advertisements above a paged hotel list for an IHomeMustLiveView. The
 * advertisement query is built once in the constructor and reused by every getAdviceInfo call.
 * getHotels takes its query from a RequestHotelMustLiveBean and uses that bean's page number to
 * choose between replacing and appending the list. Advertisements use progress id 0 and hotels use
 * id 1.
 */
package com.beldavik.module.home.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.Errors;
import com.beldavik.model.RequestHotelMustLiveBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.app.AdvertiseListBean;
import com.beldavik.module.home.view.IHomeMustLiveView;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店必住
 */

public class HotelMustLiveFragmentPresenter extends MvpBasePresenter<IHomeMustLiveView> {


    /**
     * Holds the advertisement request, built once in the constructor. It holds one code, wrapped
     * in a list and serialized to JSON by GsonUtil under the key codes, so the server receives a
     * JSON array string rather than a plain value.
     */
    private HashMap<String, Object> mMap = new HashMap<>();

    private Context mContext;

    public HotelMustLiveFragmentPresenter(Context context) {
        List<String> strings = new ArrayList<>();
        strings.add("A0000000007");
        mMap.put("codes", GsonUtil.beanToJson(strings));
        mContext = context;
    }

    /**
     * 获取酒店广告信息
     */
    public void getAdviceInfo() {
        getView().showProgress(0);
        RxUtils.request(this, RetrofitClient.create_M().getAdviceInfo(mMap), new RxCallback<BaseResult<AdvertiseListBean, Errors>>() {
            @Override
            public void onFail(Throwable throwable) {
                // A network failure only ends progress; no error is shown for the advertisements.
                getView().onCompleted(0);
            }

            @Override
            public void onSuccess(BaseResult<AdvertiseListBean, Errors> listErrorsBaseResult) {
                // A code other than 0 leaves the advertisements unchanged and shows no error.
                if(listErrorsBaseResult.getCode() == 0){
                    getView().showAdvices(listErrorsBaseResult.getData());
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }

    /**
     * 获取酒店列表
     */
    public void getHotels(final RequestHotelMustLiveBean hotelMustLiveBean) {
        getView().showProgress(1);
        RxUtils.request(this, RetrofitClient.create_M().getHotelList(hotelMustLiveBean.getRequstMap()),
                new RxCallback<BaseSearchResult<List<SearchResultModel>, Errors>>() {
                    @Override
                    public void onSuccess(BaseSearchResult<List<SearchResultModel>, Errors> searchResultListErrorsBaseSearchResult) {
                        if (searchResultListErrorsBaseSearchResult.getCode() == 0 && isViewAttached()) {
                            // Page 1 replaces the list and refreshes the attachments; any other
                            // page appends rows and leaves the attachments as they were. For
                            // example, pn 1 and then pn 2 first shows the opening page and then
                            // adds the second beneath it.
                            if (hotelMustLiveBean.pn == 1) {
                                BaseSearchResult.AttachmentsBean attachments = searchResultListErrorsBaseSearchResult.getAttachments();
                                getView().showHotels(searchResultListErrorsBaseSearchResult.getData(),
                                        searchResultListErrorsBaseSearchResult.getTotal());
                                getView().showAttachments(attachments);
                            } else {
                                getView().addHotels(searchResultListErrorsBaseSearchResult.getData(),
                                        searchResultListErrorsBaseSearchResult.getTotal());
                            }
                        } else {
                            getView().onError(new Throwable(handleErrorCode(searchResultListErrorsBaseSearchResult.getCode(),
                                    searchResultListErrorsBaseSearchResult.getMsg(), mContext)), 1);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        getView().onError(createNetworkError(throwable), 1);
                    }

                    @Override
                    public void onFinished() {
                        // Id 1 matches showProgress(1) above, so the hotel indicator is separate
                        // from the advertisement one.
                        getView().onCompleted(1);
                    }
                });
    }
}

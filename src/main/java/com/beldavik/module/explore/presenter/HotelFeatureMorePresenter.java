/*
 * Loads the paged hotel list behind a "feature more" screen. getHotelFeatureMore builds the search
 * parameters and requests the hotel list through RxUtils. A successful first page replaces the
 * view's list and gives it the total count. Later pages are appended. Both paths then push the
 * outer labels and praise info from the response attachments. Errors and completion are reported
 * to the view under tag 1.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseSearchResult;
import com.beldavik.model.Errors;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.view.IHotelFeatureMoreView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelFeatureMorePresenter extends MvpBasePresenter<IHotelFeatureMoreView>{
    private Context mContext;

    public HotelFeatureMorePresenter(Context context) {
        mContext = context;
    }

    /**
     * pn is the page number and ps is the page size. currentPage is not used for paging: it is
     * sent as needSearchCriteria.
     */
    public void getHotelFeatureMore(String checkIn, String checkOut, String label, String params, String searchType, int currentPage, int pn, int ps) {
        getView().showProgress(1);
        Map<String,Object> param = new HashMap<>();
        // A null or empty label leaves the "label" key out of the request entirely. The other keys
        // are always put, even when their values are null.
        if (!TextUtils.isEmpty(label)) {
            param.put("label", label);
        }
        param.put("param", params);
        param.put("checkIn", checkIn);
        param.put("checkOut", checkOut);
        param.put("searchType", searchType);
        param.put("needSearchCriteria", currentPage);
        param.put("pn",pn);
        param.put("ps",ps);

        RxUtils.request(this, RetrofitClient.create_M().getHotelList(param), new RxCallback<BaseSearchResult<List<SearchResultModel>, Errors>>() {

            @Override
            public void onSuccess(BaseSearchResult<List<SearchResultModel>, Errors> searchResultBaseSearchResult) {
                // The view-attached check guards both the success branch and the else branch.
                if (searchResultBaseSearchResult.getCode() == 0 && isViewAttached()) {
                    BaseSearchResult.AttachmentsBean attachmentsBean = searchResultBaseSearchResult.getAttachments();
                    // The page number picks the view call. For example, pn=1 shows the data
                    // together with getTotal(), which resets the list, while pn=2 or higher only
                    // appends the new rows.
                    if (pn == 1) {
                        getView().showHotelFeatureMore(searchResultBaseSearchResult.getData(), searchResultBaseSearchResult.getTotal());
                    }else {
                        getView().addHotelFeatureMore(searchResultBaseSearchResult.getData());
                    }
                    // The labels and praise info are refreshed on every successful page, not only
                    // the first, so both need the attachments object to be present.
                    getView().showHotelOuterLabel(attachmentsBean.getOuterLabels());
                    getView().showHeadViewData(attachmentsBean.getPraiseInfo());
                } else if (isViewAttached()) {
                    // A non-zero code becomes a Throwable whose message handleErrorCode builds
                    // from the code, the server message and the context.
                    getView().onError(new Throwable(handleErrorCode(searchResultBaseSearchResult.getCode(),
                            searchResultBaseSearchResult.getMsg(), mContext)), 1);
                }
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }

            @Override
            public void onFail(Throwable e) {
                // Transport failures go through createNetworkError, so the view gets the same
                // onError(…, 1) shape as for server errors.
                getView().onError(createNetworkError(e), 1);
            }
        });
    }

}

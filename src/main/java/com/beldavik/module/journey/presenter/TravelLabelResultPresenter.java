/*
 * Sends travel-content requests through RetrofitClient.create_M() and RxUtils.request and passes
 * the results to an ILabelSearchView: like toggles, featured pages, label pages and keyword search
 * pages. Each list loader calls showProgress(1) first. A response with code 0 hands its data to
 * the view. Any other code becomes an onError whose message handleErrorCode builds with the stored
 * Context, and transport failures go through createNetworkError. onFinished calls onCompleted(1),
 * so every view callback here uses the same tag 1. The like request shows no progress and ignores
 * its outcome.
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.TravelGroomBean;
import com.beldavik.model.TravelSearchResultBean;
import com.beldavik.module.journey.view.ILabelSearchView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelLabelResultPresenter extends MvpBasePresenter<ILabelSearchView> {


    /**
     * Kept only so handleErrorCode can build the error message for nonzero result codes.
     */
    private Context mContext;

    public TravelLabelResultPresenter(Context context) {
        super();
        mContext = context;
    }


    /**
     * Sends the id, type and sId keys to the like endpoint. The success, failure and finish
     * callbacks are all empty, so the view is never told the outcome and no progress indicator is
     * shown.
     */
    public void clickLike(String id, int type, String sId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        params.put("sId", sId);
        RxUtils.request(this, RetrofitClient.create_M().getTravelLike(params), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onFail(Throwable t) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取旅行精选列表
     */
    public void getTravelGroomResult(int pn, int ps) {
        // Tag 1 is the same value this method later passes to onError and onCompleted.
        getView().showProgress(1);
        Map<String, Object> params = new HashMap<>();
        params.put("pn", pn);
        params.put("ps", ps);
        RxUtils.request(this, RetrofitClient.create_M().getTravelGroomResult(params), new RxCallback<BaseResult<TravelGroomBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<TravelGroomBean, Errors> result) {
                // Only code 0 counts as success. Any other code is reported as an error even if
                // data is present, with its message built from the code and the server's msg.
                if (result.getCode() == 0) {
                    getView().getGroomResult(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                }

            }

            @Override
            public void onFail(Throwable t) {
                // Reached when no usable BaseResult arrived; createNetworkError turns the raw
                // throwable into the error handed to the view.
                getView().onError(createNetworkError(t), 1);
            }

            @Override
            public void onFinished() {
                // Closes the load that showProgress(1) opened at the start of the method.
                getView().onCompleted(1);
            }
        });


    }

    /**
     * 获取旅行标签列表
     */
    public void getTravelSearchResult(int labelType, long feedId, int ps, int refresh) {
        getView().showProgress(1);
        Map<String, Object> params = new HashMap<>();
        params.put("labelType", labelType);
        // feedId is sent under startId, so this list pages from a starting id rather than by page
        // number as the featured and keyword loaders do. refresh is passed through unchanged.
        params.put("startId", feedId);
        params.put("ps", ps);
        params.put("refresh", refresh);
        RxUtils.request(this, RetrofitClient.create_M().getTravelLabelResult(params), new RxCallback<BaseResult<List<TravelDetailBean>, Errors>>() {
            @Override
            public void onSuccess(BaseResult<List<TravelDetailBean>, Errors> result) {
                if (result.getCode() == 0) {
                    // The list is handed over as returned, so the view receives whatever getData()
                    // yields, including null.
                    getView().getLabelResult(result.getData());
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                }

            }

            @Override
            public void onFail(Throwable t) {
                getView().onError(createNetworkError(t), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }

    /**
     * 获取旅行搜索列表
     */
    public void getTravelSearchResult(int type, String searchKey, int pn, int ps) {
        // This is an overload of the label loader, distinguished by its String second argument.
        // Calls with a search key land here and hit the search endpoint instead of the label
        // endpoint.
        getView().showProgress(1);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // The search key travels under the key "param", not "searchKey".
        params.put("param", searchKey);
        params.put("pn", pn);
        params.put("ps", ps);
        RxUtils.request(this, RetrofitClient.create_M().getTravelSearchResult(params), new RxCallback<BaseResult<TravelSearchResultBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<TravelSearchResultBean, Errors> result) {
                if (result.getCode() == 0) {
                    // The wrapper bean is unpacked so the view gets the same list-shaped
                    // getLabelResult callback as label pages. A null body becomes
                    // getLabelResult(null) rather than a NullPointerException.
                    TravelSearchResultBean travelSearchResultBean = result.getData();
                    if (travelSearchResultBean != null) {
                        getView().getLabelResult(travelSearchResultBean.getTravelObejcts());
                    } else {
                        getView().getLabelResult(null);
                    }
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 1);
                }

            }

            @Override
            public void onFail(Throwable t) {
                getView().onError(createNetworkError(t), 1);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(1);
            }
        });
    }
}

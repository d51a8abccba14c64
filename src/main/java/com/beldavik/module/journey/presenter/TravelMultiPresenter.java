/*
 * Runs a combined travel search for one keyword and flattens the grouped response into a single
 * list for an ITravelMultiView. getTravelLabelResult shows progress tag 0 and sends the request.
 * On code 0 it passes the data through dealMulti before handing it to the view. Other codes and
 * transport failures reach onError with tag 0, and the finish callback calls onCompleted(0).
 */
package com.beldavik.module.journey.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.TravelMultiBean;
import com.beldavik.module.journey.view.ITravelMultiView;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelMultiPresenter extends MvpBasePresenter<ITravelMultiView> {

    /**
     * Used only to build the handleErrorCode message for nonzero result codes.
     */
    private Context mContext;

    public TravelMultiPresenter(Context context) {
        super();
        mContext = context;
    }


    /**
     * Builds one list in which each non-empty group is preceded by a synthetic header item,
     * flagged with setTravelTitle(true) and given a travel type and a display title. Groups appear
     * in the order guide (type 1), pictures (type 3), notes (type 2). Null or empty groups add
     * nothing, and null data yields an empty list, never null. Example: 2 guides, no pictures and
     * 1 note give 5 items: header 1, guide, guide, header 2, note.
     */
    private List<TravelDetailBean> dealMulti(TravelMultiBean data) {
        List<TravelDetailBean> result = new ArrayList<>();
        if (data != null) {
            List<TravelDetailBean> guide = data.getTravelGuide();
            if (guide != null && !guide.isEmpty()) {
                TravelDetailBean guideItem = new TravelDetailBean();
                guideItem.setTravelTitle(true);
                guideItem.setTravelType(1);
                guideItem.setTitle("攻略");
                result.add(guideItem);
                // addAll appends the server's own items after the header, so headers and content
                // share the TravelDetailBean type and differ only by the title flag.
                result.addAll(guide);
            }
            List<TravelDetailBean> guidePicture = data.getTravelpicture();
            if (guidePicture != null && !guidePicture.isEmpty()) {
                TravelDetailBean guideItem = new TravelDetailBean();
                guideItem.setTravelTitle(true);
                guideItem.setTravelType(3);
                guideItem.setTitle("旅图");
                result.add(guideItem);
                result.addAll(guidePicture);
            }
            List<TravelDetailBean> trip = data.getTravelNote();
            if (trip != null && !trip.isEmpty()) {
                TravelDetailBean tripItem = new TravelDetailBean();
                tripItem.setTravelTitle(true);
                tripItem.setTravelType(2);
                tripItem.setTitle("轻游记");
                result.add(tripItem);
                result.addAll(trip);
            }
        }
        return result;
    }

    /**
     * 获取旅行综合搜索结果
     */
    public void getTravelLabelResult(String param) {
        getView().showProgress(0);
        // Only the keyword is sent, with no paging keys, and the map is typed String-to-String
        // unlike the other presenters.
        Map<String, String> params = new HashMap<>();
        params.put("param", param);
        RxUtils.request(this, RetrofitClient.create_M().getTravelMultiResult(params), new RxCallback<BaseResult<TravelMultiBean, Errors>>() {
            @Override
            public void onSuccess(BaseResult<TravelMultiBean, Errors> result) {
                if (result.getCode() == 0) {
                    // dealMulti runs only on code 0, so the view never sees raw grouped data.
                    getView().getMultiResult(dealMulti(result.getData()));
                } else {
                    getView().onError(new Throwable(handleErrorCode(result.getCode(), result.getMsg(), mContext)), 0);
                }

            }

            @Override
            public void onFail(Throwable t) {
                getView().onError(createNetworkError(t), 0);
            }

            @Override
            public void onFinished() {
                getView().onCompleted(0);
            }
        });
    }
}

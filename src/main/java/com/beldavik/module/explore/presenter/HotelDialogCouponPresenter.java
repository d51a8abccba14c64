/*
 * Claims a hotel coupon for the coupon dialog. receiveCoupon sends the hotel id and coupon id
 * through RxUtils and reports the outcome with toasts. On success it hands the coupon id back to
 * the view. The progress indicator is opened and closed under the same tag, 2.
 */
package com.beldavik.module.explore.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.module.explore.view.IHotelDialogCouponView;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.rxutil.RxCallback;
import com.beldavik.util.rxutil.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class HotelDialogCouponPresenter extends MvpBasePresenter<IHotelDialogCouponView> {
    private Context mContext;

    public HotelDialogCouponPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void receiveCoupon(long hotelId, long id) {
        // Tag 2 pairs this progress call with the onCompleted(2) calls below, so the view can tell
        // this request apart from others.
        getView().showProgress(2);
        Map<String,Long> params = new HashMap<>();
        params.put("hotelId",hotelId);
        params.put("id",id);

        RxUtils.request(this, RetrofitClient.create_M().receiveCoupon(params), new RxCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult baseResult) {
                // A code of 0 counts as a successful claim. Any other code shows the server's
                // message instead.
                if (baseResult.getCode() == 0){
                    ToastUtils.showShort("领取成功");
                    // The coupon id is passed back so the view can mark that coupon as claimed.
                    getView().getSuccessCoupon(id);
                }else {
                    ToastUtils.showShort(baseResult.getMsg());
                }
            }

            @Override
            public void onFail(Throwable e) {
                // The failure path closes the tag-2 progress itself before it shows the exception
                // message.
                getView().onCompleted(2);
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onFinished() {
                getView().onCompleted(2);
            }
        });
    }
}

/*
 * Fetches one page of hotel stories through the Retrofit client and reports the outcome to the
 * attached IHotelStoryListView. The request runs on the RxJava io scheduler and its callbacks run
 * on the Android main thread. Every view call passes tag 0, so a view that shows several loads can
 * match progress, completion and error. Each callback checks isViewAttached, because the view can
 * detach while the request is in flight. A server code of 0 delivers the data. Any other code is
 * turned into a message by handleErrorCode and passed to onError wrapped in a Throwable.
 */
package com.beldavik.module.hotel.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.HotelStoryListBean;
import com.beldavik.module.hotel.view.IHotelStoryListView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotelStoryListPresenter extends MvpBasePresenter<IHotelStoryListView> {

    private Context mContext;

    public HotelStoryListPresenter(Context context) {
        this.mContext = context;
    }

    public void getHotelStoryListResult(int pageNo, int pageSize) {
        if (isViewAttached()) {
            getView().showProgress(0);
        }
        Map<String, String> requestBody = new HashMap<>();
        // Page values are sent as decimal strings, e.g. pageNo 2 and pageSize 20 become
        // {"pn":"2","ps":"20"}.
        requestBody.put("pn", "" + pageNo);
        requestBody.put("ps", "" + pageSize);
        RetrofitClient.create_M().requestHotelStoryList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<HotelStoryListBean, Errors>>() {

                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures arrive here and are mapped to a Throwable
                        // by handlerErrorException.
                        if (isViewAttached()) {
                            getView().onError(HotelStoryListPresenter.this.handlerErrorException(e), 0);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<HotelStoryListBean, Errors> baseResult) {
                        // A non-zero code reaches the view through onError from inside onNext, so
                        // the view may also get onCompleted for the same request if the stream
                        // then completes.
                        if (baseResult.getCode() == 0) {
                            if (isViewAttached()) {
                                getView().onGetHotelStoryListSuccess(baseResult.getData());
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onError(new Throwable(HotelStoryListPresenter.this.handleErrorCode(baseResult.getCode(), baseResult.getMsg(), mContext)), 0);
                            }
                        }
                    }
                });
    }
}

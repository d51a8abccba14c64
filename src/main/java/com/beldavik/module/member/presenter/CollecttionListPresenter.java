/*
 * Presenter that loads travel items for a label, page by page, into IcCollectionListView. Unlike
 * the presenters above, it subscribes itself, running the request on the io scheduler and
 * delivering on the main thread. Every view call is guarded by isViewAttached, so a detached view
 * is simply skipped. All callbacks use type 0.
 */
package com.beldavik.module.member.presenter;

import android.content.Context;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.view.IcCollectionListView;

import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollecttionListPresenter extends MvpBasePresenter<IcCollectionListView> {


    private Context context;

    public CollecttionListPresenter(Context context) {
        this.context = context;
    }



    public void getTravelFromLabel(Map<String, Object> map) {

        if (isViewAttached()) {
            getView().showProgress(0);
        }
        RetrofitClient.create_M().getTravelFromLabel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<LightTravelListBean>, Errors>>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().onCompleted(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {

                            getView().onError(createNetworkError(e), 0);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<List<LightTravelListBean>, Errors> result) {

                        if (result.getCode() == 0) {
                            if (isViewAttached()) {
                                // As in CollectionListPresenter, a "startId" key makes this an
                                // appended page rather than a fresh list.
                                if (!map.containsKey("startId")) {
                                    getView().showLighTravelList(result.data);
                                } else {
                                    getView().addLighTravelList(result.data);
                                }
                            }
                        } else {
                            // A non-zero code arrives in onNext, so the view gets onError here and
                            // then onCompleted once the stream ends.
                            if (isViewAttached()) {
                                getView().onError(new Throwable(handleErrorCode(result.getCode(),result.getMsg(),context)), 0);
                            }
                        }

                    }
                });
    }
}

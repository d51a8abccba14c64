/*
 * Entry points that run work off the main thread. request subscribes a network Observable on the
 * io scheduler, delivers to the callback on the Android main thread, and hands the Subscription to
 * the presenter so it can be cancelled later. executeAsyncTask runs an RxAsyncTask's IO step on io
 * and its UI step on the main thread.
 */
package com.beldavik.util.rxutil;

import androidx.annotation.NonNull;

import com.beldavik.base.MvpBasePresenter;
import com.beldavik.util.LogUtils;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述　：RxJava Utils http request and task
 */
public class RxUtils {

    /**
     * 直接进行网络请求
     *
     * @param callback callback
     */
    public static <T> void request(MvpBasePresenter presenter, Observable<T> request, RxCallback<T> callback) {
        // Without a presenter the subscription could not be tracked. So nothing is subscribed,
        // only an error is logged, and the callback never fires.
        if (presenter == null || callback == null) {
            LogUtils.e("可取消订阅的网络请求中必须要有callBack回调的存在");
            return;
        }
        //可取消订阅
        presenter.addSubscription(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback));
    }

    /**
     * 直接进行网络请求
     *
     * @param callback callback
     */
    public static <T> void request(MvpBasePresenter presenter, Observable<T> request, RxHighCallback<T> callback) {
        if (presenter == null || callback == null) {
            LogUtils.e("可取消订阅的网络请求中必须要有callBack回调的存在");
            return;
        }
        //可取消订阅
        presenter.addSubscription(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback));
    }

    /**
     * async execute RxAsyncTask
     */
    public static <R> Subscription executeAsyncTask(@NonNull RxAsyncTask<R> o) {
        return executeAsyncTask(o, new RxThrowableAction());
    }

    /**
     * async execute RxAsyncTask
     */
    public static <R> Subscription executeAsyncTask(@NonNull RxAsyncTask<R> o, @NonNull Action1<Throwable> callback) {
        // LATEST backpressure keeps only the newest pending item, and each subscription emits one
        // task. An exception thrown by doInIOThread is routed to the given callback instead of the
        // UI step.
        return Observable.create(getRxAsyncTaskOnSubscribe(o), Emitter.BackpressureMode.LATEST)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> t.doInUIThread(t.getOutData()), callback);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private static <R> RxTaskOnSubscribe<RxAsyncTask<R>> getRxAsyncTaskOnSubscribe(@NonNull RxAsyncTask<R> o) {
        return new RxTaskOnSubscribe<RxAsyncTask<R>>(o) {
            @Override
            public void call(Emitter<RxAsyncTask<R>> emitter) {
                // The same task object carries the result across threads: the IO value is stored
                // with setOutData, and the subscriber reads it back with getOutData. For example,
                // a task whose doInIOThread returns 5 gets doInUIThread(5) on the main thread.
                RxAsyncTask<R> task = getTask();
                task.setOutData(task.doInIOThread());
                emitter.onNext(task);
                emitter.onCompleted();
            }
        };
    }

}

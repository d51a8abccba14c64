package com.beldavik.base;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Basic interfaced all presenters should implement.
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * Attach a view to this presenter. You Shouldn't operate the View until
     * {@link #detachView()} is Called.
     *
     * @param mvpView View
     */
    @UiThread
    void attachView(@NonNull V mvpView);

    /**
     * 销毁
     */
    @UiThread
    void destroy();

    /**
     * Detach the view from this presenter after operations finished. Release
     * reference here.
     */
    @UiThread
    void detachView();

}

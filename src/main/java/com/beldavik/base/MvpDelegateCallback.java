package com.beldavik.base;

import androidx.annotation.NonNull;

/**
 * an interface that enables to set a {@link com.beldavik.base.MvpView} and an {@link com.beldavik.base.MvpPresenter}.
 *
 * @param <P> the {@link com.beldavik.base.MvpPresenter}
 */
public interface MvpDelegateCallback<V extends com.beldavik.base.MvpView, P extends com.beldavik.base.MvpPresenter> {

    /**
     * to indicate to the callback that a new {@link com.beldavik.base.MvpPresenter} instance should be created
     *
     * @return a new {@link com.beldavik.base.MvpPresenter} instance
     */
    @NonNull
    P createPresenter();

    /**
     * Returns the view the presenter is attached to; the fragment base returns itself cast to V.
     */
    V getMvpView();

    /**
     * returns the current {@link com.beldavik.base.MvpPresenter} of the callback
     *
     * @return the currently active {@link com.beldavik.base.MvpPresenter}
     */
    P getPresenter();

    /**
     * set the {@link com.beldavik.base.MvpPresenter} instance for that delegate (callback)
     *
     * @param presenter the {@link com.beldavik.base.MvpPresenter} instance for that callback
     */
    void setPresenter(P presenter);

}

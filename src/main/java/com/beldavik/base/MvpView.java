package com.beldavik.base;

/**
 * 定义MVP的mvpview
 */
public interface MvpView {

    /**
     * 显示进度
     * @param type
     */
    void showProgress(int type);

    /**
     * 完成
     * @param type
     */
    void onCompleted(int type);

    /**
     * 错误
     * @param e
     * @param type
     */
    void onError(Throwable e, int type);
}

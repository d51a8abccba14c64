package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;

/**
 * 意见反馈界面接口
 */
public interface IFeedBackView extends MvpView {
    /**
     * 反馈成功
     */
    void feedBackSuccess();

    /**
     * 上传图片
     */
    void onUploadImgs(String url, String uploadId);
}

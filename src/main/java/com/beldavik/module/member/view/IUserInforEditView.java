/*
 * Callbacks for a profile edit view; onUploadImgs passes a position beside the local and network
 * URLs, and updataSuccess reports the id of what was updated.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.UserBaseInfoBean;

public interface IUserInforEditView extends MvpView {
    void onGetUserBaseInfo(UserBaseInfoBean userBaseInfoBean);
    void updataSuccess(long id);
    void changeSuccesss();
    void getCodeSucces();
    void onUploadImgs(String localUrl, String networkUrl,int position);
    void gotoInputNewPhone();
}

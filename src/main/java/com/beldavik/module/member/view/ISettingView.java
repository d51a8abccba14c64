/*
 * Callbacks for a settings view: the newest app version info as an AppUpgradeBean, and a boolean
 * task-completion flag.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.module.app.update.AppUpgradeBean;

public interface ISettingView extends MvpView {

    void onGetAppNewVersionInfoSuccess(AppUpgradeBean appUpgradeBean);

    void isFinishInfoTask(boolean isFinish); //完善资料任务完成
}

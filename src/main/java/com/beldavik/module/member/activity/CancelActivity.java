/*
 * Account cancellation screen. Tapping the cancel text opens a confirm dialog, and confirming asks
 * the presenter to cancel. The presenter's getLoginOut callback then wipes the local session state
 * and returns to MainActivity. The progress callbacks only show or hide the HUD for each task id.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.im.push.receiver.PushUtil;
import com.beldavik.model.event.MoveTopEvent;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.module.member.presenter.CancelPresenter;
import com.beldavik.module.member.view.ICancelView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.view.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号
 */
public class CancelActivity extends MvpBaseActivity<ICancelView, CancelPresenter> implements ICancelView {

    public static void start(Context context) {
        Intent intent = new Intent(context, CancelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_cancel;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("注销账号");
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

        switch (view.getId()) {
            case R.id.cancel_tv:
                showDialog();
                break;
        }
    }

    /**
     * The listener set through setNoOnclickListener carries the confirm label, is styled bold in
     * the accent colour, and sends the request. The one set through setYesOnclickListener carries
     * the cancel label and only dismisses the dialog.
     */
    public void showDialog() {

        ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
        confirmDialog.setTitle("注销账号");
        confirmDialog.setMessage("您确定要注销账号吗");
        confirmDialog.setYesCollor(R.color.black_level_one);
        confirmDialog.setNoColor(R.color.cFFFF8B00);
        confirmDialog.setNoBold(true);
        confirmDialog.setNoOnclickListener("确定", () -> {
            getPresenter().cancelOrder();
        });
        confirmDialog.setYesOnclickListener("取消", confirmDialog::dismiss);
        confirmDialog.show();
    }

    @Override
    public void onCompleted(int taskId) {
        dismissProgressHUD(taskId);
    }

    @Override
    public void onError(Throwable e, int taskId) {
        // On failure the HUD is closed but no message is shown, and the user stays on this screen.
        dismissProgressHUD(taskId);
    }

    @Override
    public void showProgress(int taskId) {
        showProgressHUD(taskId);
    }

    @NonNull
    @Override
    public CancelPresenter createPresenter() {
        return new CancelPresenter(currentActivity);
    }

    @Override
    public void getLoginOut() {
        // Resets the stored user info level to 1 and posts a MoveTopEvent with value 5 to EventBus
        // subscribers, before the cached member data and user info are blanked.
        UserCenter.getInstance(currentActivity).setUserInfoLevel(1);
        MoveTopEvent event = new MoveTopEvent(5);
        EventBus.getDefault().post(event);
        // 删除缓存数据
        CommSharedPreferencesUtil.getInstance(currentActivity).putString("MEMBER_DATA_CACHE_VERSION1", "");
        UserCenter.getInstance(currentActivity).setUserInfo("");
        // 清除浏览酒店的历史
        BrowseRecentlyUtil.getInstance().clearHotelIdHistory();
        // Returns the activity stack to MainActivity through ActivityUtils, then binds push again
        // now that the local user state has been cleared.
        ActivityUtils.finishToActivity(MainActivity.class, false);
        // 重新绑定推送
        PushUtil.bindPush();

    }
}

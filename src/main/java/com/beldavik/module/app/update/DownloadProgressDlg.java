/*
 * Shows the update dialog with a version line, a list of upgrade tips and an update button, and
 * reports the user's choice through IDlgCallBack. Callers set the force flag, the upgrade bean and
 * the tips before the dialog is first shown, because onCreate reads them once to build the views.
 * In force mode the close button is hidden and the back key is taken over: each press posts a
 * cancel message to the shared handler, and a second press within two seconds finishes every
 * activity. setBtnUpdate greys out and disables the button and works only after onCreate.
 */
package com.beldavik.module.app.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.WeakHandler;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.ArrayList;

/**
 * 进度弹框
 **/
public class DownloadProgressDlg extends Dialog {

    private TextView mBtnUpdate;
    private WeakHandler mHandler;
    private Context mContext;
    private boolean isForceUpData = false;
    IDlgCallBack callBack;
    private AppUpgradeBean mAppUpgradeBean;
    private long mTime = 0;
    ArrayList<String> upgradeTips;
    TextView versionTextView;
    LinearLayout bodyLayout;


    public DownloadProgressDlg(Context context, WeakHandler handler, IDlgCallBack callBack) {
        super(context, R.style.TransDialogStyle);
        mHandler = handler;
        mContext = context;
        this.callBack = callBack;
    }


    /**
     * startUpdate fires from the update button; cancelUpdate fires only from the close button,
     * which is wired only when the update is not forced.
     */
    public interface IDlgCallBack {
        void startUpdate();

        void cancelUpdate();
    }


    /**
     * Adds one PolicyView per tip to the body, then builds the header from the force flag plus "V"
     * and the bean's version; mAppUpgradeBean must already be set when this runs.
     */
    private void initUpgradeTipsView() {
        if (upgradeTips != null && upgradeTips.size() > 0) {
            for (String tip : upgradeTips) {
                PolicyView policyView = new PolicyView(mContext);
                policyView.setContent(tip);
                bodyLayout.addView(policyView);
            }

        }

        StringBuilder content = new StringBuilder();

        if (isForceUpData) {
            content.append("本次为必要更新，必须升级后才可使用" + " ");
        } else {
            content.append("发现新版本" + " ");
        }

        if (mAppUpgradeBean.getAppversion() != null) {
            content.append("V").append(mAppUpgradeBean.getAppversion());
        }
        if (versionTextView != null) {
            versionTextView.setText(content.toString());
        }


    }


    /**
     * Reports a close click to analytics on every dismissal, including those through
     * dismissDownloadDlg.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SensorsUtils.appClick("首页弹窗", "关闭升级弹窗");
    }

    public void dismissDownloadDlg() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_apk);

        // Touching outside dismisses the dialog only when the update is optional.
        if (isForceUpData) {
            setCanceledOnTouchOutside(false);
        } else {
            setCanceledOnTouchOutside(true);
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);
        bodyLayout = (LinearLayout) findViewById(R.id.body_layout);

        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_body);

        versionTextView = (TextView) window.findViewById(R.id.app_version_code);

        initUpgradeTipsView();


        mBtnUpdate = (TextView) window.findViewById(R.id.tv_update);
        mBtnUpdate.setOnClickListener(view -> {
            if (callBack != null) {
                SensorsUtils.appClick("首页弹窗", "点击立即升级");
                callBack.startUpdate();
            }

        });

        // Caps the tips area at 160dp once the first layout has measured it; removing the listener
        // first keeps it from running again on later layouts.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除观察者
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //如果ScrollView的高度大于160dp那么就修改高度
                if (scrollView.getHeight() > SizeUtils.dp2px(160)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    params.height = SizeUtils.dp2px(160);
                    scrollView.setLayoutParams(params);
                }
            }
        });


        ImageView closeBtn = (ImageView) window.findViewById(R.id.close_btn);

        if (isForceUpData) {
            //隐藏不显示
            closeBtn.setVisibility(View.INVISIBLE);
            // Returning true consumes the back press, so the dialog is never cancelled by it.
            setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mHandler.sendEmptyMessage(5); // ApkUpdateService.MSG_DOWN_APK_CANCEL
                    // mTime starts at 0, so the first press always shows the toast; a second press
                    // within 2000 ms, when a top activity exists, closes all activities.
                    if ((System.currentTimeMillis() - mTime) > 2000) {
                        ToastUtils.showShort("再按一次退出星河出行");
                        mTime = System.currentTimeMillis();
                    } else if (ActivityUtils.getTopActivity() != null) {
                        // 销毁所有Activity
                        ActivityUtils.finishAllActivities();
                    }

                    return true;
                }
                return false;
            });
        } else {
            closeBtn.setOnClickListener(view -> {
                callBack.cancelUpdate();
            });
        }

    }


    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public void setIsForceUpData(boolean isForceUpData) {
        this.isForceUpData = isForceUpData;

    }

    public void setUpgradeAppUpgradeBean(AppUpgradeBean appUpgradeBean) {
        this.mAppUpgradeBean = appUpgradeBean;
    }

    /**
     * mBtnUpdate is assigned in onCreate, so this must not be called before the dialog has been
     * shown.
     */
    public void setBtnUpdate(String str) {
        mBtnUpdate.setText(str);
        mBtnUpdate.setTextColor(ContextCompat.getColor(getContext(), R.color.cFFAAAAAA));
        mBtnUpdate.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_f3f3f3_corner_100));
        mBtnUpdate.setClickable(false);
    }

    public void setUpgradeTips(ArrayList<String> list) {
        this.upgradeTips = list;
    }
}

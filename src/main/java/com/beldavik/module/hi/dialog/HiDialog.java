/*
 * Centered dialog with a top background image, a title, a message, a close icon and an optional
 * confirm button. initView looks up every view once in the constructor, so the setters work at any
 * time after construction. Two data setters fill the title, message and background from either a
 * HiDetailBean service entry or a HiRoomServiceBean, hiding text views whose text is empty. Close
 * dismisses the dialog, while confirm only forwards to the listener, which must dismiss the dialog
 * itself if that is wanted.
 */
package com.beldavik.module.hi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HiRoomServiceBean;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.LyGlideUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HiDialog extends Dialog {
    private Context mContext;
    private TextView mTitle,mMsg,mConfirm;
    private ImageView mBackground,mClose;
    private View mLineView;
    private OnHiDialogClickListener mOnHiDialogClickListener;

    public HiDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_hi_service);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);
        mTitle = findViewById(R.id.tv_hi_dialog_title);
        mMsg = findViewById(R.id.tv_hi_dialog_msg);
        mConfirm = findViewById(R.id.tv_hi_dialog_confirm);
        mLineView = findViewById(R.id.line_view);
        ClickUtils.applyPressedViewAlpha(mConfirm);
        mBackground = findViewById(R.id.iv_top_bg);
        mClose = findViewById(R.id.iv_hi_dialog_close);
        // Close always dismisses the dialog and also records the click for analytics.
        mClose.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Confirm does not dismiss the dialog. With no listener set, the tap only records the
        // analytics click.
        mConfirm.setOnClickListener(v -> {
            if(mOnHiDialogClickListener != null){
                mOnHiDialogClickListener.onClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setBackgroundImg(int resId){
        mBackground.setBackgroundResource(resId);
    }

    public void setCloseVisible(boolean show){
        mClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty or null label hides both the confirm button and its divider line, leaving only the
     * close icon. The listener is stored either way, but it cannot be reached while the button is
     * hidden.
     */
    public void setHiDialogOnclickListener(String confirm,OnHiDialogClickListener onHiDialogClickListener){
        if(TextUtils.isEmpty(confirm)){
            mConfirm.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }else{
            mConfirm.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
            mConfirm.setText(confirm);
        }

        mOnHiDialogClickListener = onHiDialogClickListener;
    }
    public void setMsgStr(String msgStr){
        mMsg.setText(msgStr);
    }
    public void setTitleStr(String titleStr){
        mTitle.setText(titleStr);
    }

    /**
     * Each text view is hidden when its field is empty and shown otherwise, so a reused dialog
     * does not keep a view hidden from an earlier call. The background is loaded only for a
     * non-empty URL; otherwise whatever background was set before stays. data must be non-null.
     */
    public void setNoLoginServiceData(HiDetailBean.BasicRoomServicesBean data){
        if(TextUtils.isEmpty(data.serviceName)){
            mTitle.setVisibility(View.GONE);
        }else{
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(data.serviceName);
        }
        if(TextUtils.isEmpty(data.promptMsg)){
            mMsg.setVisibility(View.GONE);
        }else{
            mMsg.setVisibility(View.VISIBLE);
            mMsg.setText(data.promptMsg);
        }
        if(!TextUtils.isEmpty(data.popUpBackground)){
            LyGlideUtils.load(data.popUpBackground,mBackground,R.drawable.ic_huazhu_default_corner_top_10,0,0);
        }
    }

    /**
     * Same steps as setNoLoginServiceData, reading the name, prompt and background through the
     * HiRoomServiceBean getters.
     */
    public void setServiceData(HiRoomServiceBean data){
        if(TextUtils.isEmpty(data.getServiceName())){
            mTitle.setVisibility(View.GONE);
        }else{
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(data.getServiceName());
        }
        if(TextUtils.isEmpty(data.getPromptMsg())){
            mMsg.setVisibility(View.GONE);
        }else{
            mMsg.setVisibility(View.VISIBLE);
            mMsg.setText(data.getPromptMsg());
        }
        if(!TextUtils.isEmpty(data.getPopUpBackground())){
            LyGlideUtils.load(data.getPopUpBackground(),mBackground,R.drawable.ic_huazhu_default_corner_top_10,0,0);
        }
    }
    public interface OnHiDialogClickListener{
        void onClick();
    }
}

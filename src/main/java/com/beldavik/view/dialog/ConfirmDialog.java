/*
 * Two-button confirmation dialog whose content is set through setters before it is shown. The
 * setters only store strings, resource ids, boldness flags and listeners in fields, and nothing
 * touches a widget until onCreate. onCreate inflates the layout, then initView binds the widgets,
 * initData applies the stored values and initEvent attaches the click handlers, in that order
 * because the later two use the widgets the first finds. Setters called after onCreate has run
 * therefore do not change what is displayed. Either button runs its listener, if one is set, and
 * then dismisses the dialog.
 */
package com.beldavik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义的Dialog
 */
public class ConfirmDialog extends Dialog {
    private Button yes, no;
    private TextView titleTv, messageTv;
    private View yn_device;

    private LinearLayout confirmLayout;
    private String titleStr;
    /**
     * Background resource for confirmLayout; -1 means none was set, so initData keeps the layout's
     * own background.
     */
    private int mResId = -1;
    /**
     * Text colour resource ids for the two buttons, with -1 meaning keep the layout's colour.
     */
    private int mYesCollorResId = -1;
    private int mNoColorResId = -1;
    private String messageStr;
    /**
     * Styled message shown only when messageStr is empty; if both are set the plain string wins.
     */
    private SpannableString messageSpanStr;
    private String yesStr, noStr;
    private OnNoOnclickListener noOnclickListener;
    private OnYesOnclickListener yesOnclickListener;
    private boolean mIsNoBold = false;
    private boolean mIsYesBold = false;
    private Context mContext;

    public ConfirmDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
    }

    /**
     * Copies the stored values onto the widgets, so it needs initView to have run first. Null or
     * empty strings hide the matching view instead of showing blank text.
     */
    private void initData() {
        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleStr);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageStr)) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(messageStr);
            // With no title visible, the message gets a 26dp top margin and 16dp left and right
            // margins, converted to pixels by SizeUtils.dp2px; with a title the layout's own
            // margins stay.
            if (titleTv.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) messageTv
                        .getLayoutParams();
                param.topMargin = SizeUtils.dp2px(26.0F);
                param.leftMargin = param.rightMargin = SizeUtils.dp2px(16.0F);
                messageTv.setLayoutParams(param);
            }
        } else if (!TextUtils.isEmpty(messageSpanStr)) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(messageSpanStr);
            if (titleTv.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) messageTv
                        .getLayoutParams();
                param.topMargin = SizeUtils.dp2px(26.0F);
                param.leftMargin = param.rightMargin = SizeUtils.dp2px(16.0F);
                messageTv.setLayoutParams(param);
            }
            // Needed so clickable spans inside the styled message react to taps; the plain-string
            // branch does not set it.
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            messageTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(yesStr)) {
            yes.setVisibility(View.VISIBLE);
            yes.setText(yesStr);
        } else {
            yes.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(noStr)) {
            no.setVisibility(View.VISIBLE);
            no.setText(noStr);
        } else {
            no.setVisibility(View.GONE);
        }

        // The yn_device view appears only when both labels are non-empty; for example, yes "OK"
        // with an empty no label hides it along with the no button.
        if (TextUtils.isEmpty(yesStr) || TextUtils.isEmpty(noStr)) {
            yn_device.setVisibility(View.GONE);
        } else {
            yn_device.setVisibility(View.VISIBLE);
        }

        if (mResId != -1) {
            confirmLayout.setBackgroundResource(mResId);
        }
        if (mYesCollorResId != -1) {
            yes.setTextColor(ContextCompat.getColor(mContext, mYesCollorResId));
        }
        if (mNoColorResId != -1) {
            no.setTextColor(ContextCompat.getColor(mContext, mNoColorResId));
        }
        if (mIsYesBold) {
            yes.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            yes.setTypeface(Typeface.DEFAULT);
        }
        if (mIsNoBold) {
            no.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            no.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //确定按钮的监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener runs before dismiss, and a null listener still lets the click close
                // the dialog.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //设置取消按钮的监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);

        yn_device = findViewById(R.id.yn_device);

        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        confirmLayout = findViewById(R.id.confirm_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the inflated
        // content.
        setContentView(R.layout.dialog_confirm);
        //设置Dialog点击外部无法消失
        this.setCanceledOnTouchOutside(false);

        Window win = this.getWindow();
        win.setAttributes(win.getAttributes());
        win.setWindowAnimations(R.style.dialog_style);

        // Order matters: initData and initEvent dereference widgets that initView looks up.
        initView();
        initData();
        initEvent();

    }


    public void setConfirmLayoutBack(int resId) {
        mResId = resId;
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the text with the application's resources at call time; toString drops any
        // styling in the resource text.
        this.titleStr = Utils.getApp().getResources().getText(titleId).toString();
    }

    public void setNoOnclickListener(int strId,
                                     OnNoOnclickListener onNoOnclickListener) {
        // Unlike the String overload, this stores whatever the resource holds, so an empty
        // resource string hides the no button.
        this.noStr = Utils.getApp().getResources().getText(strId).toString();
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(int strId,
                                      OnYesOnclickListener onYesOnclickListener) {
        this.yesStr = Utils.getApp().getResources().getText(strId).toString();
        this.yesOnclickListener = onYesOnclickListener;
    }

    public void setMessageSpan(SpannableString messageSpanStr) {
        this.messageSpanStr = messageSpanStr;
    }

    public void setMessage(int msgId) {
        this.messageStr = Utils.getApp().getResources().getText(msgId).toString();
    }

    public void setYesCollor(int resId) {
        this.mYesCollorResId = resId;
    }

    public void setNoColor(int resId) {
        this.mNoColorResId = resId;
    }

    public void setNoBold(boolean isBold) {
        mIsNoBold = isBold;
    }

    public void setYesBold(boolean isBold) {
        mIsYesBold = isBold;
    }

    /**
     * A null or empty message hides the message view unless a styled message was set.
     */
    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setTitle(String message) {
        this.titleStr = message;
    }

    public void setNoOnclickListener(String str,
                                     OnNoOnclickListener onNoOnclickListener) {
        // A null or empty label keeps any label set earlier, while the listener is replaced
        // regardless, even with null.
        if (!TextUtils.isEmpty(str)) {
            this.noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str,
                                      OnYesOnclickListener onYesOnclickListener) {
        // Same rule as the no button: empty text keeps the previous label, but the listener is
        // always replaced.
        if (!TextUtils.isEmpty(str)) {
            this.yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface OnNoOnclickListener {
        void onNoClick();
    }

    public interface OnYesOnclickListener {
        void onYesClick();
    }

}

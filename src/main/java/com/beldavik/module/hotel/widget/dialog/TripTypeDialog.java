/*
 * A full-width dialog that shows a caller-supplied view in a scroll area, under an optional title
 * and over an optional background drawable. The setters only store values. onCreate reads them
 * once through initView. So the view, title and background must be set before the dialog is first
 * shown, and later setter calls do not change the displayed layout.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TripTypeDialog extends Dialog {
    private View mView;
    private ScrollView mBodyLayoutSv;
    private String mTitleStr;
    private TextView mTitleTv;
    private int mResId;
    private RelativeLayout mBgRl;

    public TripTypeDialog(Context context) {
        super(context, R.style.NoFullTransDialogStyle);
    }

    /**
     * The close icon and the outer container both dismiss the dialog, on top of the
     * cancel-on-outside-touch setting made in onCreate.
     */
    private void initView() {
        ImageView closeIv = findViewById(R.id.close_iv);
        mTitleTv = findViewById(R.id.title_tv);
        mBodyLayoutSv = findViewById(R.id.trip_body_layout);
        mBgRl = findViewById(R.id.bg_rl);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @FastClickFilter
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The stored view becomes the ScrollView's child. A ScrollView holds one direct child, and
        // a view that already has a parent cannot be added again.
        if (mView != null) {
            mBodyLayoutSv.addView(mView);
        }

        // Zero means no background was set. A nonzero resource also insets the scroll area by 15dp
        // on the left and right, converted to pixels for the screen density.
        if (mResId != 0) {
            int p = SizeUtils.dp2px(15.0F);
            mBodyLayoutSv.setPadding(p, 0, p, 0);

            mBgRl.setBackgroundResource(mResId);
        }

        if (!TextUtils.isEmpty(mTitleStr)) {
            mTitleTv.setText(mTitleStr);
        }

        findViewById(R.id.bg_contain).setOnClickListener(v -> {
            TripTypeDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns the view given to setShowView, or null if none was set.
     */
    protected View getShowView(){
        return mView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trip_type);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // The window takes the full screen width and wraps its height to the content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_style);

        initView();
    }

    public void setResId(int resId) {
        mResId = resId;
    }

    public void setShowView(View showView) {
        mView = showView;
    }

    public void setTitle(String title) {
        mTitleStr = title;
    }
}

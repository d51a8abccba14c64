/*
 * Shows a full-screen chooser over a blurred snapshot of the calling activity, with two publishing
 * options and a close button. onCreate takes the screenshot and sets the blurred copy as the
 * window background. It then slides the option panel in while the close icon rotates. Closing
 * plays the exit slide and dismisses when that animation ends. Each publish option opens its next
 * screen and dismisses the dialog. The light-travel option first asks the server for the user's
 * list and then chooses between the list page and the editor. The type given at construction only
 * selects the analytics event that the picture option reports.
 */
package com.beldavik.module.journey.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.journey.activity.JourneyAddActivity;
import com.beldavik.module.member.activity.EditLightTravelActivity;
import com.beldavik.module.member.activity.MyLightTravelsActivity;
import com.beldavik.util.BlurBitmap;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JourneyWriteDialog extends Dialog implements View.OnClickListener {
    private View mViewDialog;
    private TextView mJourneyWriteTripTv;
    private TextView mJourneyWriteAlbumsTv;
    private ImageView mJourneyWriteCloseTv;
    private Context mContext;
    /**
     * Caller-supplied mode: 1 and 2 send different analytics events for the picture option. Any
     * other value, including the default 0 from the one-argument constructor, sends neither.
     */
    private int mType;
    private Animation mAnimEnter;
    private Animation mAnimExit;
    private LinearLayout mJourneyLl;




    public JourneyWriteDialog(@NonNull Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        mContext = context;
    }

    public JourneyWriteDialog(@NonNull Context context, int type) {
        super(context, R.style.SquareEntranceDialogStyle);
        mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The context must be an Activity, because the screenshot step casts it to one.
     */
    private void initView() {
        //获取当前Activity的截图
        Bitmap bmp = BlurBitmap.activityShot((Activity) mContext);
        //获取模糊处理后的bitmap
        final Bitmap blurredBitmap = BlurBitmap.blur(mContext, bmp);
        // The blurred bitmap becomes the window background, so it has to stay alive until
        // dismissal; only the unblurred screenshot is recycled right away.
        getWindow().setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blurredBitmap));
        //将原图Bitmap回收
        bmp.recycle();
        mViewDialog = LayoutInflater.from(mContext).inflate(R.layout.activity_journey_write_type, null);
        setContentView(mViewDialog);
        // Stretches the window to full screen so the blurred background covers the whole activity.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RelativeLayout relative = findViewById(R.id.ll);
        relative.setAlpha(0.9f);
        mJourneyWriteTripTv = findViewById(R.id.ic_journey_write_trip_tv);
        mJourneyWriteAlbumsTv = findViewById(R.id.ic_journey_write_albums_tv);
        mJourneyWriteCloseTv = findViewById(R.id.ic_journey_write_close_tv);
        mJourneyLl = findViewById(R.id.ic_journey_write_ll);
        mJourneyWriteCloseTv.setOnClickListener(this);
        mJourneyWriteAlbumsTv.setOnClickListener(this);
        mJourneyWriteTripTv.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Releases the background bitmap once the dialog is gone, skipping it if it has
                // already been recycled.
                if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                    blurredBitmap.recycle();
                }
            }
        });
        mAnimEnter = AnimationUtils.loadAnimation(mContext, R.anim.view_slide_in_bottom);
        mAnimExit = AnimationUtils.loadAnimation(mContext, R.anim.view_slide_out);
        // Both animations start together once the content is built: the close icon turns 90
        // degrees over 450 ms while the option panel slides in.
        closeStart();
        setCommitEvaluateBtAnimEnter(mJourneyLl);
    }



    @LoginFilter(pageName = "旅途弹框")
    private void publishTravel() {
        // Opens the add-picture screen, then dismisses so the chooser does not stay behind it.
        JourneyAddActivity.startJourneyActivity(mContext);
        dismiss();
    }

    @LoginFilter(pageName = "旅途弹框")
    private void publishLightTravel() {
        // This call only starts the list request, and navigation happens later in its callback,
        // while the dialog is dismissed right away.
        JourneyWriteDialog.gotoEditLightTravel(mContext);
        dismiss();
    }

    /**
     * 发布轻游记 --> 先请求轻游记列表，若已有，则进入我的轻游记页面，若无，则直接进入编辑页面
     */
    public static void gotoEditLightTravel(final Context context) {
        // Asks for page 1 with page size 10 and type 0; only the response's total decides the
        // route, so the page contents are not read.
        Map<String, Object> param = new HashMap<>();
        param.put("type", 0);
        param.put("ps", 10);
        param.put("pn", 1);
        // The request runs on the IO scheduler, and results arrive on the main thread, where the
        // activities are started and the toasts are shown.
        RetrofitClient.create_M()
                .getLightTravelList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<LightTravelListBean>, Errors>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Maps the failure to a localized message through handlerErrorException;
                        // for example, a socket timeout shows the timeout string.
                        ToastUtils.showShort(handlerErrorException(e).getMessage());
                    }

                    @Override
                    public void onNext(BaseResult<List<LightTravelListBean>, Errors> baseResult) {
                        // Code 0 counts as success: a total above zero, such as 1, opens the
                        // user's light-travel list, and a total of 0 opens the editor with null.
                        // Any other code shows the server's message.
                        if (baseResult.getCode() == 0) {
                            if (baseResult.getTotal() > 0) {
                                MyLightTravelsActivity.start(context);
                            } else {
                                EditLightTravelActivity.start(context, null);
                            }
                        } else {
                            ToastUtils.showShort(baseResult.getMsg());
                        }
                    }
                });
    }

    /***
     * 异常处理基础
     */
    private static Throwable handlerErrorException(Throwable e) {
        // Logs only when an exception was given; a null argument matches no instanceof check and
        // so gets the generic message.
        if (e != null) {
            LogUtils.e("errors: " + e.getMessage());
        }
        Throwable throwable;
        // Only three cases are told apart: timeouts, connection or unknown-host failures, and
        // everything else. The returned Throwable carries only the message, without the original
        // as its cause.
        if (e instanceof SocketTimeoutException) {
            throwable = new Throwable(LyApp.getInstance().getResources().getString(R.string.error_state_SocketTimeoutException));
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            throwable = new Throwable(LyApp.getInstance().getResources().getString(R.string.error_state_ConnectException));
        } else {
            throwable = new Throwable(LyApp.getInstance().getResources().getString(R.string.error_state_OtherException));
        }
        return throwable;
    }

    private void closeStart() {
        // Rotates about the icon's centre, and setFillAfter keeps the final 90-degree pose after
        // the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 90f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(450);
        rotateAnimation.setFillAfter(true);
        mJourneyWriteCloseTv.startAnimation(rotateAnimation);
    }

    private void closeStop() {
        // Same 0 to 90 degree rotation as closeStart but over 200 ms, played when the close button
        // is tapped.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 90f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        mJourneyWriteCloseTv.startAnimation(rotateAnimation);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches by view id. Both publish branches record their analytics before the publish
        // method runs.
        if (view.getId() == R.id.ic_journey_write_close_tv) {
            closeStop();
            setCommitEvaluateBtAnimExit(mJourneyLl);
        } else if (view.getId() == R.id.ic_journey_write_trip_tv) {
            SenCheUtils.appClickCustomize("会员频道_点击开启轻游记");
            MobclickAgent.onEvent(mContext, "My_Entrance_WriteTravelTumblr.Click");
            publishLightTravel();
        } else if (view.getId() == R.id.ic_journey_write_albums_tv) {
            MobclickAgent.onEvent(mContext, "My_Entrance_PostingTravelPictures.Click");
            if (this.mType == 2) {
                SensorsUtils.appClick("会员频道", "旅图频道页_发表旅图");
            } else if (this.mType == 1) {
                SensorsUtils.appClick("会员频道", "开启你的旅图游记");
            }
            publishTravel();
        }
        // Reported for every click, after whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setCommitEvaluateBtAnimEnter(final View target) {
        // The end listener only makes the panel visible, so the panel is shown once the slide-in
        // finishes.
        mAnimEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        target.startAnimation(mAnimEnter);
    }

    /**
     * 播放退出动画，结束后隐藏面板并关闭弹框
     */
    private void setCommitEvaluateBtAnimExit(final View target) {
        // Dismissal waits for onAnimationEnd, so the panel finishes sliding out before the dialog
        // closes and the dismiss listener recycles the background bitmap.
        mAnimExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mJourneyLl.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        target.startAnimation(mAnimExit);
    }
}

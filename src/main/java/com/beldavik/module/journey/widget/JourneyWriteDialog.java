/*
 * Full-screen dialog that offers two ways to write a journey, shown over a blurred screenshot of
 * the calling activity. On create it captures and blurs the activity, inflates the layout, turns
 * the close icon and slides the option panel in. Each option first checks for a stored user; if
 * there is none it shows LoginDialog and runs the same action after login succeeds. The close
 * button turns the icon again and slides the panel out, and the dialog dismisses when that exit
 * animation ends.
 */
package com.beldavik.module.journey.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.journey.activity.JourneyAddActivity;
import com.beldavik.module.member.activity.EditLightTravelActivity;
import com.beldavik.module.member.activity.MyLightTravelsActivity;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.BlurBitmap;
import com.beldavik.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JourneyWriteDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be an Activity, because initView casts it to take the screenshot; it is also used to
     * start activities after the dialog is gone.
     */
    private Context mContext;
    private View viewDialog;
    private TextView ic_journey_write_trip_tv;
    private TextView ic_journey_write_albums_tv;
    private ImageView ic_journey_write_close_tv;
    /**
     * Panel holding the options, and the view that both the enter and exit animations run on.
     */
    private LinearLayout journey_ll;
    private Animation mAnimExit;// 动画的定义
    private Animation mAnimEnter;

    public JourneyWriteDialog(@NonNull Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The screenshot is only needed to produce the blurred copy, so it is recycled once
        // blurBitmap exists; blurBitmap stays alive as the window background until dismissal.
        Bitmap srcBitmap = BlurBitmap.activityShot((Activity) mContext);
        Bitmap blurBitmap = BlurBitmap.blur(mContext, srcBitmap);
        getWindow().setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blurBitmap));
        srcBitmap.recycle();

        viewDialog = LayoutInflater.from(mContext).inflate(R.layout.activity_journey_write_type, null);
        setContentView(viewDialog);
        // MATCH_PARENT on both axes makes the blurred background cover the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
       RelativeLayout ll = (RelativeLayout) findViewById(R.id.ll);
        ll.setAlpha((float) 0.9);
        ic_journey_write_trip_tv = (TextView) findViewById(R.id.ic_journey_write_trip_tv);
        ic_journey_write_albums_tv = (TextView) findViewById(R.id.ic_journey_write_albums_tv);
        ic_journey_write_close_tv = (ImageView) findViewById(R.id.ic_journey_write_close_tv);
        journey_ll = (LinearLayout) findViewById(R.id.ic_journey_write_ll);
        ic_journey_write_close_tv.setOnClickListener(this);
        ic_journey_write_albums_tv.setOnClickListener(this);
        ic_journey_write_trip_tv.setOnClickListener(this);
       // Frees the blurred background bitmap when the dialog closes; the isRecycled check keeps a
       // second dismissal from recycling it twice.
       setOnDismissListener(new OnDismissListener() {
                     @Override
                     public void onDismiss(DialogInterface arg0) {
                         if (!(blurBitmap == null || blurBitmap.isRecycled())) {
                             blurBitmap.recycle();
                         }
            }
        });
        mAnimEnter = AnimationUtils.loadAnimation(mContext, R.anim.view_slide_in_bottom);
        mAnimExit = AnimationUtils.loadAnimation(mContext, R.anim.view_slide_out);
        // Both animations start as soon as the view is built, so the dialog opens with the close
        // icon turning and the panel sliding in.
        closeStart();
        setCommitEvaluateBtAnimEnter(journey_ll);
    }

    /**
     * Turns the close icon from 0 to 90 degrees about its centre over 450 ms; setFillAfter keeps
     * it at 90 degrees after the animation ends.
     */
    private void closeStart() {//关闭按钮指起始状态
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(450);//设置动画持续时间
        rotateAnimation.setFillAfter(true);
        ic_journey_write_close_tv.startAnimation(rotateAnimation);
    }

    /**
     * Same 0 to 90 degree turn as closeStart but shorter, at 200 ms, so the icon restarts from 0
     * rather than continuing on from 90.
     */
    private void closeStop() {//关闭按钮指结束状态
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);//设置动画持续时间
        rotateAnimation.setFillAfter(true);
        ic_journey_write_close_tv.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(View v) {
        // Close does not dismiss directly; the dialog closes from the exit animation's end
        // callback.
        if(v.getId() == R.id.ic_journey_write_close_tv){
            closeStop();
            setCommitEvaluateBtAnimExit(journey_ll);
        }else if(v.getId() == R.id.ic_journey_write_trip_tv){
            // A non-empty user info string counts as logged in. gotoEditLightTravel only starts an
            // asynchronous request, so dismiss runs before its reply arrives, and the reply then
            // starts activities from mContext.
            if (!TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())) {
               gotoEditLightTravel();
                dismiss();
            } else {
                // With no user, both the action and the dismissal wait for the login success
                // callback, so the dialog stays open if login never succeeds.
                LoginDialog dialog = new LoginDialog(mContext);
                dialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
                    @Override
                    public void onNext(LoginUserInfo result) {
                        gotoEditLightTravel();
                        dismiss();
                    }
                });
                dialog.show();
            }
        }else if(v.getId() == R.id.ic_journey_write_albums_tv){
            // Same login gate as the trip option, but this one opens JourneyAddActivity directly
            // without any request.
            if (!TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())) {
                JourneyAddActivity.startJourneyActivity(mContext);
                dismiss();
            } else {
                LoginDialog dialog = new LoginDialog(mContext);
                dialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
                    @Override
                    public void onNext(LoginUserInfo result) {
                        JourneyAddActivity.startJourneyActivity(mContext);
                        dismiss();
                    }
                });
                dialog.show();
            }
        }

    }


    /**
     * 布局进入动画
     */
    private void setCommitEvaluateBtAnimEnter(View an_journey) {

        mAnimEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                an_journey.setVisibility(View.VISIBLE);
            }
        });
        an_journey.startAnimation(mAnimEnter);
    }

    /**
     * 布局退出动画，结束后关闭对话框
     */
    private void setCommitEvaluateBtAnimExit(View an_journey) {

        mAnimExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the panel before dismiss keeps it from snapping back into place, since
                // the exit animation does not fill after.
                journey_ll.setVisibility(View.GONE);
                dismiss();
            }
        });
        an_journey.startAnimation(mAnimExit);
    }

    /**
     * Chooses the light-travel screen from the first page of the user's list (type 0, ps 10, pn
     * 1); the call runs on the io scheduler and the result is handled on the main thread.
     */
    public void gotoEditLightTravel() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("type", 0);
        maps.put("ps", 10);
        maps.put("pn", 1);
        RetrofitClient.create_M().getLightTravelList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<LightTravelListBean>, Errors>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failed request only shows the exception message, and no screen is
                        // opened.
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResult<List<LightTravelListBean>, Errors> result) {
                        // Only code 0 goes on to navigation; any other code shows result.getMsg()
                        // instead.
                        if (result.getCode() == 0) {
                            // getTotal decides the route: for example, a total of 3 opens
                            // MyLightTravelsActivity with TYPE_All, while a total of 0 opens
                            // EditLightTravelActivity with null.
                            if (result.getTotal() > 0) {
                                MyLightTravelsActivity.start(mContext, MyLightTravelsActivity.TYPE_All);

                            } else {
                                EditLightTravelActivity.start(mContext, null);

                            }
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                });
    }




}

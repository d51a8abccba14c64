/*
 * A card that shows a member's progress toward the next level, measured either in room nights or
 * in growth value depending on the constructor flag. The constructor inflates the layout and binds
 * its views. After that, setmHomeMemberBean fills the progress bar, the "need" line and the hint
 * texts from the bean, together with the level stored in UserCenter. A host passes a scroll offset
 * to opRationLeft or opRationRight to rotate the side arrow and fade that side panel, and uses
 * setHintView or hideAllHintView to choose which panel shows. Side-panel clicks report position 0
 * or 1 to the listener, while the buy button logs analytics and opens a purchase web page.
 */
package com.beldavik.module.member.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.member.HomeMemberV2Bean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.member.SemicircleProgressBar;
import com.beldavik.module.member.activity.VipCoreActivity;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberVipUpdataView extends FrameLayout implements View.OnClickListener,View.OnTouchListener{



    private SemicircleProgressBar mProgressBar;   //进度等级View

    private TextView mLevelTv; //等级

    private TextView mLevelHintTv; //说明

    /**
     * Refreshed from UserCenter on each setmHomeMemberBean call, not read from the bean, and then
     * handed to the progress bar.
     */
    private int mCurrentGrade = 0;

    private HomeMemberV2Bean mHomeMemberBean;


    private RelativeLayout mLeft;

    private RelativeLayout mRight;

    private ImageView mRightIv;

    private ImageView mLeftIv;

    //图片旋转的滑动距离
    private float mRotateDistance = SizeUtils.dp2px(60.0F);
    //面板淡出的滑动距离
    private float mAlpneDistance = SizeUtils.dp2px(60.0F);

    private TextView mNeedStartTv;
    private TextView mNeedEndTv;

    private TextView mLeftHintTv;
    private TextView mRightHintTv;

    /**
     * Fixed at construction; it picks which metric the bean getters return and which side hint
     * panel setHintView shows.
     */
    private boolean isRoomNight;//是否房晚

    private Context mContext;

    private TextView mKeepTimeTv;//保级时间文案

    private TextView mBuyCardTv;//购买会员卡

    private View mSpeedView;

    private TextView mNeedNum; // 数量

    /**
     * May be null; the click handler checks it before use.
     */
    private OnChangeListener mOnChangeListener;

    public interface OnChangeListener {
        void onChangePosition(int position);
    }

    public MemberVipUpdataView(@NonNull Context context, boolean roomNight, OnChangeListener onChangeListener) {
        super(context);
        mContext = context;
        isRoomNight = roomNight;
        initView();
        mOnChangeListener = onChangeListener;
    }

    /**
     * Inflating with attachToRoot true makes the layout a child of this FrameLayout, so the
     * findViewById calls that follow search it directly.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_member_vip_updata_info,this,true);
        mProgressBar = findViewById(R.id.semicircle_progress_bar);
        mBuyCardTv = findViewById(R.id.iv_buy_card);
        // The touch listener only recolours the button and returns false, so the same gesture
        // still reaches onClick.
        mBuyCardTv.setOnTouchListener(this);
        mBuyCardTv.setOnClickListener(this);
        //初始化进度的圈圈
        mProgressBar.setProgress(0.0, 100.0);
        mKeepTimeTv = findViewById(R.id.keep_time);


        //房晚 文案
        mNeedStartTv = findViewById(R.id.tv_need_start);
        mNeedNum = findViewById(R.id.tv_need_num);
        mNeedEndTv  = findViewById(R.id.tv_need_end);
        //底部 文案
        mLevelHintTv = findViewById(R.id.tv_level_hint);
        mLevelTv = findViewById(R.id.tv_level);
        //左右 两边
        mLeft = findViewById(R.id.rl_left);
        mRight = findViewById(R.id.rl_right);
        //左右 图片
        mLeftIv = findViewById(R.id.iv_left);
        mRightIv = findViewById(R.id.iv_right);

        mSpeedView =findViewById(R.id.view_is_speed);

        //左右 文字
        mLeftHintTv = findViewById(R.id.tv_left_hint);
        mRightHintTv = findViewById(R.id.tv_right_hint);


        //查看会员说明
        findViewById(R.id.ll_view_cord).setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }
    /**
     * Despite its name this changes text colour, not alpha, and only for the buy button; any other
     * view is ignored.
     */
    private void updateViewAlpha(View view, boolean isPressedDown) {
        if (R.id.iv_buy_card == view.getId()) {
            //购买会员卡
            if (isPressedDown) {
                mBuyCardTv.setTextColor(ContextCompat.getColor(mContext, R.color.c5B5B5B));
            } else {
                mBuyCardTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_level_one));
            }
        }
    }



    /**
     * Both panels become GONE; setHintView later shows exactly one of them again.
     */
    public void hideAllHintView(){
        mRight.setVisibility(GONE);
        mLeft.setVisibility(GONE);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The buy button logs to two analytics SDKs before opening the web page. The view-card row
        // opens the member centre, and the two side panels only notify the listener.
        switch (view.getId()) {
            case R.id.iv_buy_card: {
                SensorsUtils.appClick("会员频道", "钻石会员banner");
                try{
                    JSONObject obj = new JSONObject();
                    obj.put("page_type", "会员频道");
                    obj.put("banner_belong_area", "会员频道banner");
                    obj.put("banner_type", "活动");
                    obj.put("banner_name", "购买钻石会员");
                    obj.put("url", "购买钻石会员");
                    obj.put("banner_rank", 1);
                    SensorsDataAPI.sharedInstance().track("bannerClick", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MobclickAgent.onEvent(mContext, "My_banner_DiamondMember.Click");

                Map<String, String> pramsForBuyVip = new HashMap<>();
                // The builder always gets a fixed level value of "3", whatever the user's current
                // grade is.
                pramsForBuyVip.put("level", String.valueOf(3));
                WebMessageActivity.startActivity(mContext, H5UrlApi.buildBuyVipCardUrl(pramsForBuyVip), "加速升级", false, true);
                break;
            }
            case R.id.ll_view_cord:
                //查看会员说明
                VipCoreActivity.start(mContext,"会员频道");
                break;
            case R.id.rl_left:
                if (null != mOnChangeListener){
                    // The left panel maps to position 0 and the right panel to 1.
                    mOnChangeListener.onChangePosition(0);
                }
                break;
            case R.id.rl_right:
                if (null != mOnChangeListener){
                    mOnChangeListener.onChangePosition(1);
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids that fall to default, so each tap is reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                updateViewAlpha(view, true);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                updateViewAlpha(view, false);
                break;
            }
        }
        // Returning false leaves the event unconsumed so the click listener still fires.
        // ACTION_CANCEL restores the colour when a press is aborted without a click.
        return false;
    }


        //左边面板 滑动
    public void opRationLeft(int scrollX){
        // Takes D = mRotateDistance, which equals the fade distance. Up to D the panel stays
        // opaque and the arrow turns scrollX/D*180 degrees. Between D and 2D the arrow holds at
        // 180 and alpha falls linearly. Beyond 2D the panel is invisible. With D = 180 px, a
        // scrollX of 90 gives 90 degrees and a scrollX of 270 gives alpha 0.5.
        float leftRotation = 0F;
        // 当手指的滑动距离在设定的像素之内时，左侧面板完全显示，图片按比例旋转
        if (scrollX <= mRotateDistance) {

            mLeft.setAlpha(1f);
            // 根据百分比计算出左侧图片旋转的角度
            leftRotation = (float) scrollX / mRotateDistance * 180f;
            int width = mLeftIv.getWidth();
            int height = mLeftIv.getHeight();
            mLeftIv.setPivotX(width / 2);
            mLeftIv.setPivotY(height / 2);
            leftRotation = leftRotation >= 180f ? 180f : leftRotation;
            // A negative scrollX would produce a negative angle, so it is clamped to 0 along with
            // the 180 cap above.
            leftRotation = leftRotation <= 0f ? 0f : leftRotation;

            mLeftIv.setRotation(leftRotation);
        } else if (scrollX > mRotateDistance && scrollX <= mRotateDistance + mAlpneDistance) {
            // 当手指滑动的距离在设定的像素之间时，左侧面板的图片固定旋转180度，面板按比例淡出；

            mLeftIv.setRotation(180f);
            float alple = 1- ((scrollX - mRotateDistance)/mAlpneDistance);
            mLeft.setAlpha(alple);

        }else{
            // 当手指的滑动距离大于设定的像素时，左侧面板不再显示；
            mLeft.setAlpha(0f);

        }

    }

    //右侧面板滑动
    public void opRationRight(int scrollX){
        // Mirrors the left-panel logic with negative angles clamped to [-180, 0]. With D = 180 px,
        // a scrollX of 90 gives -90 degrees.
        float rightRotation = 0f;
        // 当手指的滑动距离在设定的像素之内时，右侧面板完全显示，图片按比例旋转
        if (scrollX <= mRotateDistance) {
            mRight.setAlpha(1f);
            // 根据百分比计算出右侧图片旋转的角度
            rightRotation = -(float) scrollX / mRotateDistance * 180f;

            int width = mRightIv.getWidth();
            int height = mRightIv.getHeight();
            mRightIv.setPivotX(width / 2);
            mRightIv.setPivotY(height / 2);
            rightRotation = rightRotation <= -180f ? -180f : rightRotation;
            rightRotation = rightRotation >= 0f ? 0f : rightRotation;

            mRightIv.setRotation(rightRotation);
        }else if (scrollX > mRotateDistance && scrollX <= mRotateDistance + mAlpneDistance) {
            // 当手指滑动的距离在设定的像素之间时，右侧面板的图片固定旋转-180度，面板按比例淡出；

            mRightIv.setRotation(-180f);
            float alpHa = 1 -((scrollX - mRotateDistance)/mAlpneDistance);
            mRight.setAlpha(alpHa);
        } else {
            // 当手指的滑动距离大于设定的像素时，右侧面板不再显示；

            mRight.setAlpha(0f);

        }

    }

    /**
     * Only sets one panel VISIBLE and never hides the other, so callers use hideAllHintView first
     * when both may be showing.
     */
    public void setHintView(){

        if (isRoomNight){
            mRight.setVisibility(VISIBLE);
        }else {
            mLeft.setVisibility(VISIBLE);
        }
    }


    /**
     * The bean must be non-null because it is dereferenced immediately. Call this only after
     * construction, since it writes into the views bound by initView.
     */
    public void setmHomeMemberBean(HomeMemberV2Bean mHomeMemberBean) {

        UserCenter userCenter = UserCenter.getInstance(mContext);

        mCurrentGrade=userCenter.getUserInfoLevel();

        this.mHomeMemberBean = mHomeMemberBean;
        mProgressBar.changeGrade(mCurrentGrade);
        //设置进度
        mProgressBar.setProgress(this.mHomeMemberBean.getCurrent(isRoomNight), this.mHomeMemberBean.getMax(isRoomNight));
        // The speed view and the buy button are mutually exclusive: exactly one of them is
        // visible.
        mSpeedView.setVisibility(mHomeMemberBean.isSpeed() ? View.GONE : View.VISIBLE);
        mBuyCardTv.setVisibility(mHomeMemberBean.isSpeed() ? View.VISIBLE : View.GONE);
        mKeepTimeTv.setText(mHomeMemberBean.getKeepTime());
        // When the buy button shows, an empty keep-time text becomes INVISIBLE so it still
        // reserves its space. Otherwise an empty text becomes GONE and collapses.
        if (mHomeMemberBean.isSpeed()) {
            if (TextUtils.isEmpty(mHomeMemberBean.getKeepTime())) {
                mKeepTimeTv.setVisibility(View.INVISIBLE);
            } else {
                mKeepTimeTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(mHomeMemberBean.getKeepTime())) {
                mKeepTimeTv.setVisibility(View.GONE);
            } else {
                mKeepTimeTv.setVisibility(View.VISIBLE);
            }

        }


        //等级为4且未保级时显示当前数值，否则显示还差的数值
        if (4 == mHomeMemberBean.level && !mHomeMemberBean.isKeepLevel()) {
            // At level 4 without a kept level, the line shows the current amount instead of the
            // remaining gap.
            mNeedStartTv.setText("当前");
            if (isRoomNight) {
                mNeedNum.setText(String.valueOf(mHomeMemberBean.levelNightNum));
                mNeedEndTv.setText("房晚");
            } else {
                mNeedNum.setText(String.valueOf(mHomeMemberBean.levelIntegral));
                mNeedEndTv.setText("成长值");
            }
        } else {
            if (isRoomNight) {
                mNeedStartTv.setText("再住");
                mNeedEndTv.setText("房晚");
            } else {
                mNeedStartTv.setText("还需");
                mNeedEndTv.setText("成长值");
            }
            // The remaining amount is max minus current for the chosen metric; for example, a max
            // of 10 and a current value of 7 shows 3.
            mNeedNum.setText(String.valueOf(mHomeMemberBean.getMax(isRoomNight)-mHomeMemberBean.getCurrent(isRoomNight)));
        }

        mLevelHintTv.setText(mHomeMemberBean.getLevelHint());

        mLevelTv.setText(mHomeMemberBean.getLevel());
        // The suffix is "保级" when the level is 4 or the level is kept, and "升级" otherwise. This
        // test uses OR, while the need-line test above requires level 4 AND not kept.
        mLeftHintTv.setText(String.format("右滑查看房晚%s", mHomeMemberBean.level == 4 || mHomeMemberBean.isKeepLevel() ? "保级" : "升级"));
        mRightHintTv.setText(String.format("左滑查看成长值%s", mHomeMemberBean.level == 4 || mHomeMemberBean.isKeepLevel() ? "保级" : "升级"));
    }
}

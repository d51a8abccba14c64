/*
 * Lets the signed-in user view and edit their profile. doBusiness asks the presenter for the base
 * info, and onGetUserBaseInfo fills the rows and keeps a second bean for change detection. Sex and
 * birthday are edited in place on mUserBaseInfoBean, while nickname, name, ID and phone open child
 * screens whose results return through onActivityResult. An avatar is picked from the photo album,
 * uploaded by the presenter and stored in onUploadImgs. Save sends the bean's change map to the
 * presenter; updataSuccess then broadcasts refresh events, updates the cached login info and
 * chooses between finishing, a reward dialog or a prompt to keep editing.
 */
package com.beldavik.module.member.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huantansheng.easyphotos.EasyPhotos;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.UserBaseInfoBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.member.event.RefreshFlagEvent;
import com.beldavik.module.member.presenter.UserInfoEditPresenter;
import com.beldavik.module.member.view.IUserInforEditView;
import com.beldavik.module.member.widget.dialog.SexSelectDialog;
import com.beldavik.module.member.widget.dialog.UserinfoUpdataScoreDialog;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.IDCardUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.LyTravelPerferenceLayout;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.dialog.SleectCalendarDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料：编辑页面
 */
public class UserInfoEditActivity extends MvpBaseActivity<IUserInforEditView, UserInfoEditPresenter> implements IUserInforEditView {

    /**
     * Bean bound to the rows: every edit writes here and save sends its change map. onWidgetClick
     * does nothing until this is loaded.
     */
    private UserBaseInfoBean mUserBaseInfoBean;//本页面数据绑定实体类
    /**
     * Taken from bean.getUserBaseInfoBean() on each load; onBackPressed compares it with
     * mUserBaseInfoBean through equals to decide whether to ask about saving.
     */
    private UserBaseInfoBean mOldUserBaseInfoBean;//从服务器获取的原始数据，用于数据改变校验
    private LyTravelPerferenceLayout mSex;//性别
    private LyTravelPerferenceLayout mUserId;//证件号
    private LyTravelPerferenceLayout mName;//姓名
    private LyTravelPerferenceLayout mBirthday;//生日
    private LyTravelPerferenceLayout mNumber;//手机号
    private LyTravelPerferenceLayout mNickName;//昵称
    private ImageView mUserIcon;//用户头像
    private Button mSave;//保存按钮

    /**
     * Set from the server's daily task status on load, and set true after a save that earned
     * score, so a later save on the same screen just shows a toast and finishes.
     */
    private boolean isFinishPersionData;//是否填写完成个人资料，默认状态为未填写完
    /**
     * onActivityResult checks these codes in a chain separate from the MyInfoChangeActivity type
     * codes, so both values must differ from those types.
     */
    private static final int REQUEST_PHOTOTS_CODE = 0b1100101;  // 相册选取图片
    private static final int REQUEST_PHOTOTS_GETUSERINFO_CODE = 0b11001001;  // 手机修改重新获取用户信息

    @Override
    public void changeSuccesss() {

    }

    @Override
    public void getCodeSucces() {

    }

    @Override
    public void gotoInputNewPhone() {

    }

    /**
     * No extras are passed because the page loads its own data in doBusiness.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * 拍照或图库选取照片
     */
    private void startPhotos(int count,int flag){
        // The pick comes back to onActivityResult with flag as its request code. Unlike
        // choosePhotos, this passes true as the second album argument and installs an empty
        // TextView as the ad view.
        EasyPhotos.createAlbum(this, true,  GlideEngine.getInstance())
                .setCount(count)
                .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                .setAdView(new TextView(UserInfoEditActivity.this),true,null,false)
                .start(flag);
    }

    /**
     * 选择照片
     */
    void choosePhotos(int count) {
        // The explanation dialog appears only when either storage permission is missing. The album
        // result arrives under REQUEST_PHOTOTS_CODE in both branches.
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                    .setCount(count)
                    .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                    .start(REQUEST_PHOTOTS_CODE);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
            confirmDialog.setMessage("\u6668\u98ce\u51fa\u884c\u9700\u8981\u8bbf\u95ee\u60a8\u7684\u76f8\u518c\u3001\u76f8\u673a\u4ee5\u4fbf\u60a8\u53ef\u4ee5\u9009\u62e9\u56fe\u7247\u6216\u62cd\u6444\u7167\u7247\u4f5c\u4e3a\u5934\u50cf");
            // Only the button wired through setNoOnclickListener opens the album; the other one
            // has a null action.
            confirmDialog.setYesOnclickListener("\u53d6\u6d88", null);
            confirmDialog.setNoOnclickListener("\u786e\u5b9a", () -> {
                EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                        .setCount(count)
                        .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                        .start(REQUEST_PHOTOTS_CODE);
            });
            confirmDialog.show();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    public void doBusiness() {
        // Results come back through showProgress, onGetUserBaseInfo, onCompleted or onError.
        getPresenter().getUserBaseInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView("编辑个人资料");
        mSex = (LyTravelPerferenceLayout) findViewById(R.id.user_sex);
        // Every clickable row registers this activity, and clicks are dispatched by view id in
        // onWidgetClick.
        mSex.setOnClickListener(this);
        mNickName = (LyTravelPerferenceLayout) findView(R.id.user_nickname);
        mNickName.setOnClickListener(this);
        mName = (LyTravelPerferenceLayout) findView(R.id.user_name);
        mName.setOnClickListener(this);
        mBirthday = (LyTravelPerferenceLayout) findView(R.id.user_birthday);
        mBirthday.setOnClickListener(this);
        mNumber = (LyTravelPerferenceLayout) findView(R.id.user_number);
        mNumber.setOnClickListener(this);
        mUserId = (LyTravelPerferenceLayout) findViewById(R.id.user_id);
        mUserId.setOnClickListener(this);
        mUserIcon = (ImageView)findViewById(R.id.user_icon);
        findViewById(R.id.rl_user_icon).setOnClickListener(this);
        mSave = (Button) findViewById(R.id.save);
        mSave.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the bean and the rows keep their values.
        if (Activity.RESULT_OK == resultCode) {
            // Child editor screens return their value in the "return_data" extra, with the type
            // constant as the request code. The row title is set before the null check, so the row
            // shows the value even when the bean is missing.
            if (requestCode == MyInfoChangeActivity.TYPE_NICKNAME) {
                mNickName.setTitleStr(data.getStringExtra("return_data"));
                if (mUserBaseInfoBean == null)
                    return;
                mUserBaseInfoBean.nickName = data.getStringExtra("return_data");
            } else if (requestCode == MyInfoChangeActivity.TYPE_NAME) {
                mName.setTitleStr(data.getStringExtra("return_data"));
                if (mUserBaseInfoBean == null)
                    return;
                mUserBaseInfoBean.realName = data.getStringExtra("return_data");
            } else if (requestCode == MyInfoChangeActivity.TYPE_ID) {
                mUserId.setTitleStr(data.getStringExtra("return_data"));
                if (mUserBaseInfoBean == null)
                    return;
                mUserBaseInfoBean.identityCard = data.getStringExtra("return_data");
                // An ID of 18 or more characters fills birthday and gender. The birthday from
                // IDCardUtils goes to the row and the bean; then gender 1 sets 男 and sex 1, and
                // gender 2 sets 女 and sex 2. Any other gender leaves sex unchanged, and a null
                // birthday skips the gender step too.
                if (mUserBaseInfoBean.identityCard != null && mUserBaseInfoBean.identityCard.length() >= 18) {
                    String birthday = IDCardUtils.getBirthDay(mUserBaseInfoBean.identityCard);
                    if (birthday != null) {
                        mBirthday.setTitleStr(birthday);
                        mUserBaseInfoBean.birthday = birthday;
                        int sex = IDCardUtils.getGender(mUserBaseInfoBean.identityCard);
                        if (sex == 1) {
                            mSex.setTitleStr("男");
                            mUserBaseInfoBean.sex = 1;
                        } else if (sex == 2) {
                            mSex.setTitleStr("女");
                            mUserBaseInfoBean.sex = 2;
                        }
                    }
                }

            }
            if (requestCode == REQUEST_PHOTOTS_CODE) {
                ArrayList resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // The presenter uploads the picked photos and reports the URL to onUploadImgs
                // under the same code.
                getPresenter().getPicUrlForList(resultPhotos, REQUEST_PHOTOTS_CODE);
            } else if (requestCode == REQUEST_PHOTOTS_GETUSERINFO_CODE){
                // A phone change returns no data, so the whole profile is reloaded, which also
                // replaces both beans.
                getPresenter().getUserBaseInfo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //校验数据是否发生过变化，发生变化提示是否退出
        if (mUserBaseInfoBean!=null&&mOldUserBaseInfoBean!=null&&!mUserBaseInfoBean.equals(mOldUserBaseInfoBean)){
            ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
            confirmDialog.setMessage("您的个人信息有改动，是否保存？");
            // Runs the same save path as the button through onWidgetClick. The page stays open
            // until updataSuccess finishes it.
            confirmDialog.setNoOnclickListener(R.string.common_dialog_save,()->{
                mSave.performClick();
            });
            confirmDialog.setYesOnclickListener(R.string.common_dialog_cancel,()->{
                // Calls the base implementation directly so the change check does not run again.
                UserInfoEditActivity.super.onBackPressed();
            });
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCompleted(int from) {
        // A from value of 2 is paired with the progress HUD in showProgress, onCompleted and
        // onError. Any other value uses the page-level loading state.
        if (from == 2) {
            dismissProgressHUD(from);
        } else {
            loadComplete();
        }
    }

    @Override
    public void onError(Throwable e, int from) {
        if (from == 2) {
            dismissProgressHUD(from);
            ToastUtils.showShort(e.getMessage());
        } else {
            loadError(e);
        }
    }

    @Override
    public void onGetUserBaseInfo(UserBaseInfoBean bean) {
        if (bean!=null){
            mUserBaseInfoBean = bean;
            // Both beans are replaced on every load, including the reload after a phone change.
            mOldUserBaseInfoBean = bean.getUserBaseInfoBean();
            if (!TextUtils.isEmpty(bean.realName)) {
                mName.setTitleStr(bean.realName);
            }else {
                mName.setTitleStr("暂无");
            }
            if (!TextUtils.isEmpty(bean.mobile)) {
                mNumber.setTitleStr(bean.mobile);
            }else {
                mNumber.setTitleStr("暂无");
            }
            // Sex 3 is shown as 保密, but the sex dialog here can only set 1 or 2.
            if (1 == bean.sex) {
                mSex.setTitleStr("男");
            } else if (2 == bean.sex) {
                mSex.setTitleStr("女");
            } else if (3 == bean.sex){
                mSex.setTitleStr("保密");
            } else {
                mSex.setTitleStr("暂无");
            }
            // The birthday arrives as a millisecond string, and Long.parseLong throws on
            // non-numeric text. The bean then holds the formatted date, the same form the calendar
            // dialog and ID parsing write.
            if (!TextUtils.isEmpty(bean.birthday)) {
                mBirthday.setTitleStr(TimeUtils.millis2StringYMR(Long.parseLong(bean.birthday)));
                mUserBaseInfoBean.birthday=TimeUtils.millis2StringYMR(Long.parseLong(bean.birthday));
            }else {
                mBirthday.setTitleStr("暂无");
            }
            if (!TextUtils.isEmpty(bean.identityCard)) {
                mUserId.setTitleStr(bean.identityCard);
            }else {
                mUserId.setTitleStr("暂无");
            }
            if (!TextUtils.isEmpty(bean.nickName)) {
                mNickName.setTitleStr(bean.nickName);
            }else {
                mNickName.setTitleStr("暂无");
            }
            // Falls back to the default icon, sized to 80dp.
            LyGlideUtils.loadCircleImage(bean.avatar,mUserIcon,R.drawable.ic_user_default, SizeUtils.dp2px(80f));
            // 个人资料是否完善：未完善用户在个人资料编辑页面保存信息时弹框提示可获得成长值，已完善用户不做任何提示
            if (bean.dailyTaskCompleteStatusResult!=null){
                // A null status leaves the flag unchanged, which is false on the first load.
                isFinishPersionData=bean.dailyTaskCompleteStatusResult.personalData;
            }
        }

    }

    @Override
    public void onUploadImgs(String img9, String img27, int req) {
        if (img9 != null) {
            if (req == REQUEST_PHOTOTS_CODE) {
                mUserBaseInfoBean.avatar = img9;
                LyGlideUtils.loadCircleImage(img9,mUserIcon,R.drawable.ic_user_default, SizeUtils.dp2px(80f));
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {
        // Blocks every row and the save button until onGetUserBaseInfo has supplied a bean.
        if (mUserBaseInfoBean==null){
            ToastUtils.showShort("用户信息获取失败，无法操作");
            return;
        }
        switch (view.getId()) {
            case R.id.user_sex:
                SexSelectDialog sexSelectDialog = new SexSelectDialog(currentActivity);
                sexSelectDialog.setOnSexSelect(new SexSelectDialog.OnSexSelect() {
                    @Override
                    public void onWoman() {
                        mSex.setTitleStr("女");
                        mUserBaseInfoBean.sex = 2;
                    }

                    @Override
                    public void onMan() {
                        mSex.setTitleStr("男");
                        mUserBaseInfoBean.sex = 1;
                    }
                });
                sexSelectDialog.show();
                break;
            case R.id.user_nickname:
                MyInfoChangeActivity.start(currentActivity,MyInfoChangeActivity.TYPE_NICKNAME,mUserBaseInfoBean.nickName);
                break;
            case R.id.user_name:
                MyInfoChangeActivity.start(currentActivity,MyInfoChangeActivity.TYPE_NAME,mUserBaseInfoBean.realName);
                break;
            case R.id.user_birthday:
                SleectCalendarDialog sleectCalendarDialog = new SleectCalendarDialog(this);
                // The dialog opens on the row's current date. For example, "1990-05-20" splits
                // into three parts and sets 1990, month 4, day 20, because Calendar months are
                // zero-based. Text such as 暂无 gives one part, so the dialog opens on today.
                Calendar startCalendar = Calendar.getInstance(TimeUtils.getTimeZone());
                if (!TextUtils.isEmpty(mBirthday.getTitleStr())) {
                    String[] strs = mBirthday.getTitleStr().split("-");
                    if (strs.length == 3) {
                        startCalendar.set(Integer.valueOf(strs[0]), Integer.valueOf(strs[1]) - 1, Integer.valueOf(strs[2]));
                    }
                }
                Calendar setCalendar = Calendar.getInstance(TimeUtils.getTimeZone());
                // The selectable range runs from 1 January 1900 to one year after now.
                setCalendar.set(1900, Calendar.JANUARY, 1);
                Calendar endCalendar = Calendar.getInstance(TimeUtils.getTimeZone());
                endCalendar.add(Calendar.YEAR, 1);
                Calendar maxDate = Calendar.getInstance(TimeUtils.getTimeZone());
                maxDate.set(setCalendar.get(Calendar.YEAR) - 23, Calendar.JANUARY, 1);
                sleectCalendarDialog.setDate(startCalendar, setCalendar, endCalendar);
                sleectCalendarDialog.setOnDefineListener(new SleectCalendarDialog.OnDefineListener() {
                    @Override
                    public void onData(Date date) {
                        // Stored as yyyy-MM-dd, the same text the row shows and the next dialog
                        // parses.
                        String dateStr = TimeUtils.date2StringNoTimeZone(date, new SimpleDateFormat("yyyy-MM-dd"));
                        mBirthday.setTitleStr(dateStr);
                        mUserBaseInfoBean.birthday = dateStr;
                    }
                });
                sleectCalendarDialog.show();
                break;
            case R.id.user_number:
                // The result is handled under REQUEST_PHOTOTS_GETUSERINFO_CODE by reloading the
                // profile.
                PhoneChangeActivity.start(currentActivity,mUserBaseInfoBean.mobile,1,REQUEST_PHOTOTS_GETUSERINFO_CODE);
                break;
            case R.id.user_id:
                MyInfoChangeActivity.start(currentActivity,MyInfoChangeActivity.TYPE_ID,mUserBaseInfoBean.identityCard);
                break;
            case R.id.rl_user_icon:
                choosePhotos(1);
                break;
            case R.id.save:
                MobclickAgent.onEvent(currentActivity, "EditInformation_Edit.Submit");

                SensorsUtils.appClick("编辑资料页", "保存资料");

                // Only the change map is sent, and success comes back through updataSuccess with
                // the score earned.
                getPresenter().updataBasicUserInfo(mUserBaseInfoBean.getUserBaseInfoChageMap());
                break;
        }
    }

    @Override
    public void showProgress(int from) {
        if (from == 2) {
            showProgressHUD(from);
        } else {
            loading();
        }
    }

    @Override
    public void updataSuccess(long score) {
        // 刷新个人资料详情后展示用户个人资料数据信息
        EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_INFO_DETAIL));

        // The cached login JSON is parsed, its realName is replaced, and it is serialized and
        // stored again, so readers of UserCenter see the new name.
        LoginUserInfo loginUserInfo = JsonUtils.fromJson(UserCenter.getInstance(getApp()).getUserInfo(), LoginUserInfo.class);
        loginUserInfo.setRealName(mUserBaseInfoBean.realName);
        String userinfo = LoginUserInfo.parselistWithGson(loginUserInfo);
        UserCenter.getInstance(currentActivity).setUserInfo(userinfo);

        //根据生日通知刷新生日相关消息
        if (TimeUtils.isTodayWithTime(mUserBaseInfoBean.birthday)) {
            EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UPDATA_BIRTHDAY_NO_CURRENT_MONTH));
        } else {
            EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_MESSAGE_UPDATA_BIRTHDAY_CURRENT_MONTH));
        }

        //完善了全部资料，第二次进不需要提示
        if (isFinishPersionData) {
            ToastUtils.showShort("用户信息更新成功");
            finish();
            return;
        }

        // A positive score means this save completed the profile, so the completion event is
        // posted and the flag is set before the reward dialog appears. Its click finishes the
        // page. With zero score, the prompt's cancel button finishes the page, and the continue
        // button has a null action.
        if (score > 0) {
            EventBus.getDefault().post(new RefreshFlagEvent(RefreshFlagEvent.REFRESH_FLAG_USER_INFO_FINISH));
            isFinishPersionData=true;
            UserinfoUpdataScoreDialog userinfoUpdataScoreDialog = new UserinfoUpdataScoreDialog(currentActivity);
            userinfoUpdataScoreDialog.setScore("+ " + score);
            userinfoUpdataScoreDialog.setOnClickLisenter(() -> finish());
            userinfoUpdataScoreDialog.show();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
            confirmDialog.setMessage("您有部分个人资料未完善，现在全部完善可额外获得100成长值奖励呦~");
            confirmDialog.setYesOnclickListener("取消", () -> {
                finish();
            });
            confirmDialog.setNoOnclickListener("继续完善", null);
            confirmDialog.show();
        }

    }

    @Override
    @NonNull
    public UserInfoEditPresenter createPresenter() {
        // The presenter is built with this activity as its context, and it calls back through the
        // IUserInforEditView methods above.
        return new UserInfoEditPresenter(currentActivity);
    }
}

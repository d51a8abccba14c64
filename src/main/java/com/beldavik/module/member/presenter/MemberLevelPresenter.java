/*
 * Gives the member-level prompt one shared presenter that fetches the user's base info and marks
 * the level prompt as read. Each request cancels its own previous subscription before starting.
 * The network call runs on the io scheduler and its result arrives on the Android main thread. A
 * successful base-info response gets the staff flag from its attachments and is handed to the
 * single callback set through setMemberLevelGradeCallback, so that callback has to be registered
 * before getUserBaseInfo delivers data.
 */
package com.beldavik.module.member.presenter;

import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseAttachmentsResult;
import com.beldavik.model.BaseResult;
import com.beldavik.model.Errors;
import com.beldavik.model.UserBaseInfoBean;

import java.util.HashMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会员等级提示
 */
public class MemberLevelPresenter {

    //------------------------------------会员：会员等级提示接口start-------------------------------------------------
    private static MemberLevelPresenter memberLevelPresenter;//单例
    /**
     * Creates the instance lazily on the first call; synchronized so two threads calling at once
     * cannot each build their own copy.
     */
    public static synchronized MemberLevelPresenter getInstance() {
        if (null != memberLevelPresenter)
            return memberLevelPresenter;

        memberLevelPresenter = new MemberLevelPresenter();

        return memberLevelPresenter;
    }

    /**
     * Only one listener is held; calling the setter again replaces the previous one.
     */
    MemberLevelGradeCallback gradeCallback;
    private Subscription mHomeMemberScription;
    public interface MemberLevelGradeCallback {
        void onGetUserBaseInfo(UserBaseInfoBean data);
    }
    public void getUserBaseInfo() {
        // Cancelling the earlier subscription means repeated calls let only the latest response
        // reach the callback.
        if (mHomeMemberScription != null)
            mHomeMemberScription.unsubscribe();

        mHomeMemberScription = RetrofitClient.create_M().getUserBaseInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseAttachmentsResult<UserBaseInfoBean, Errors>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseAttachmentsResult<UserBaseInfoBean, Errors> response) {

                        // Only code 0 reaches the callback; other codes and transport errors
                        // produce no callback at all.
                        if (response.getCode() == 0) {
                            if (response.data != null && response.getAttachments() != null) {
                                // Copies the employee flag from the attachments onto the bean:
                                // isEmpl 1 gives isLyStaff true, and any other value, such as 0,
                                // gives false. When data or attachments are null, the flag keeps
                                // whatever value the bean already had.
                                response.data.isLyStaff = response.getAttachments().isEmpl  == 1;
                            }
                            gradeCallback.onGetUserBaseInfo(response.data);
                        }

                    }
                });
    }
    //------------------------------------会员：会员等级提示接口end-------------------------------------------------

    //------------------------------------会员：会员等级提示已读start-------------------------------------------------
    private Subscription mReminderSubs;
    public  void reminderLevelRead() {

        if (mReminderSubs != null)
            mReminderSubs.unsubscribe();

        // The read request is sent with an empty parameter map, and its outcome is not passed on
        // to any caller.
        HashMap<String,String> params= new HashMap<>();
         mReminderSubs = RetrofitClient.create_M().reminderLevelRead(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResult response) {

                        response.getCode();

                    }
                });
    }

    //------------------------------------会员：会员等级提示已读end-------------------------------------------------

    public void setMemberLevelGradeCallback(MemberLevelGradeCallback gradeCallback) {
        this.gradeCallback = gradeCallback;
    }

}

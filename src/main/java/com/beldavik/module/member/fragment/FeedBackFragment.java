/*
 * Collects one feedback form, either about a hotel or about app features, checks the required
 * fields, and passes the built parameter map to FeedBackPresenter.addFeedBack. The feedback type
 * comes from the fragment arguments and decides which section is shown and which fields are sent.
 * Photos are picked with EasyPhotos, uploaded through the presenter, and come back one at a time
 * in onUploadImgs. They are kept in a list that ends with a placeholder entry for the add tile.
 * Activity results supply the country code, the chosen hotel and the picked photos, and EventBus
 * delete events remove photos from the list.
 */
package com.beldavik.module.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.CommentsPicBean;
import com.beldavik.model.event.JourneyImgEvent;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.module.member.activity.CommentsPhotoDetailActivity;
import com.beldavik.module.member.activity.FbHotelSearchActivity;
import com.beldavik.module.member.adapter.EditFeedBackPicAdapter;
import com.beldavik.module.member.presenter.FeedBackPresenter;
import com.beldavik.module.member.view.IFeedBackView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.RegexUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ClearEditText;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mode is read from the arguments in initData, and doBusiness needs it together with the views
 * that initView finds.
 */
public class FeedBackFragment extends MvpBaseFragment<IFeedBackView, FeedBackPresenter> implements IFeedBackView {

    /**
     * Stays 0 unless the arguments carry a type, and 0 matches neither branch of doBusiness or of
     * the submit code.
     */
    private int mFeedBackType = 0;  //反馈类型 1酒店 2APP功能

    public final static int TYPE_HOTEL = 1;
    public final static int TYPE_APP_FUNCTION = 2;

    private RelativeLayout mFbHotelName;   //酒店名
    private TextView mHotelName;   //酒店名
    private MyRatingBar mRatingBar;   //总体评分
    private TextView mOverallScore;   //总体评分文字描述
    private ClearEditText mFbName;   //姓名
    private LinearLayout mFbKey;   //应用关键字
    private EditText mContent;   //建议内容
    private TextView mContentLimit;   //建议内容限制
    //照片
    private EditFeedBackPicAdapter mEditCommentsPicAdapter;
    /**
     * Caps the picker selection, and is also the base of the remaining-slot count in
     * optClickListener.
     */
    private int mMaxNum = 4;
    private RelativeLayout mPhoneNull;
    private LinearLayout mImagesAddLl;
    private RecyclerView mImagesRecyclerView;
    //选择男女
    private CheckBox mMan;
    private CheckBox mWomon;
    private TextView mNumberCountry;   //号码国家
    private ClearEditText mNumber;  //号码
    private FlowLayout mFlowLayout;   //选择应用关键字
    /**
     * 0 means no hotel has been chosen yet, and submit refuses hotel feedback while it is 0.
     */
    private int mHotelId;//酒店id  反馈类型为酒店是必须传递

    /**
     * Holds the uploaded photos followed by one placeholder with empty URLs once the first upload
     * arrives, so its last entry is never a real photo.
     */
    private List<CommentsPicBean> mUploadResultImgs = new ArrayList<>();
    private List<String> mFbKeyTypes = new ArrayList<>();
    /**
     * Keywords in the order the user tapped them, which is also their order in the submitted
     * keyword string.
     */
    private List<String> mSelectFbKeyTypes = new ArrayList<>();

    /**
     * Only TYPE_HOTEL and TYPE_APP_FUNCTION have handling, and the "feed_back_type" key must match
     * the one read in initData.
     */
    public static FeedBackFragment newInstance(int feedBackType) {
        FeedBackFragment feedBackFragment = new FeedBackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("feed_back_type", feedBackType);
        feedBackFragment.setArguments(bundle);
        return feedBackFragment;
    }

    @NonNull
    @Override
    public FeedBackPresenter createPresenter() {
        return new FeedBackPresenter(baseActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragmen_feed_back;
    }


    /**
     * Sets up the listeners, then shows the hotel row or the keyword section for the type. Only
     * the app-function type loads the keyword array and draws the keyword chips.
     */
    @Override
    public void doBusiness() {
        initClick();
        if (TYPE_HOTEL == mFeedBackType) {
            mFbHotelName.setVisibility(View.VISIBLE);
            mFbKey.setVisibility(View.GONE);
            mContent.setHint(R.string.fb_hotel_content_hint);
        } else if (TYPE_APP_FUNCTION == mFeedBackType) {
            mFbHotelName.setVisibility(View.GONE);
            mFbKey.setVisibility(View.VISIBLE);
            mContent.setHint(R.string.fb_app_function_hint);
            mFbKeyTypes = Arrays.asList(getResources().getStringArray(R.array.array_fb_app_function_type));
            showFbKeyTypes();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Throws if the fragment was built without arguments, so instances should come from
        // newInstance.
        mFeedBackType = bundle.getInt("feed_back_type");
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Paired with the unregister in onDestroy, so delete events reach onEventImgStateChange
        // for the whole life of the fragment.
        EventBusUtils.register(this);
        mFbHotelName = findView(R.id.rl_fb_hotel_name);
        mHotelName =findView(R.id.fb_hotel_name);
        mRatingBar = findView(R.id.overall_score_ratingbar);
        mOverallScore = findView(R.id.fb_overall_score_tv);
        mFbName = findView(R.id.fb_name);
        mFbKey = findView(R.id.ll_fb_key);
        mContent = findView(R.id.fb_content);
        mContentLimit = findView(R.id.fb_content_limit);
        mEditCommentsPicAdapter = new EditFeedBackPicAdapter(mMaxNum);
        mEditCommentsPicAdapter.setOptClickListener(optClickListener);
        // A tapped thumbnail opens the detail screen with the server URLs of the real photos, at
        // the tapped index.
        mEditCommentsPicAdapter.setLookDetailListener(new EditFeedBackPicAdapter.OnLookDetailListener() {
            @Override
            public void onImgClick(int pos) {
                CommentsPhotoDetailActivity.startCommentsPhotoDetailActivity(getContext(), onGetImgPhotos(), pos);
            }
        });
        mPhoneNull = findView(R.id.fb_photo_layout);
        mImagesRecyclerView = findView(R.id.fb_images);
        // Four columns, matching the default maximum of four photos.
        mImagesRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mImagesRecyclerView.setAdapter(mEditCommentsPicAdapter);
        mMan =findView(R.id.check_man);
        mWomon = findView(R.id.check_woman);
        mNumberCountry = findView(R.id.fb_number_country);
        mNumber = findView(R.id.fb_number);
        mFlowLayout = findView(R.id.flowlayout);
        mImagesAddLl = findView(R.id.ll_images_add);
        mFlowLayout.setVerticalSpacing(SizeUtils.dp2px(10));
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(10));
        mFlowLayout.setSurplusSpacing(true);
        // Before any upload only the add layout is visible, and onUploadImgs swaps it for the
        // grid.
        mImagesRecyclerView.setVisibility(View.GONE);
        mImagesAddLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e, int responseCode) {
        ToastUtils.showShort(e.getMessage());
    }

    /**
     * Needs initView to have run first, because every view used here is one of its fields.
     */
    private void initClick() {
        mFbHotelName.setOnClickListener(this);
        //评分
        mRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Shows the score as the float's string, so a rating of 4 appears as "4.0".
                mOverallScore.setText(getString(R.string.comments_score_tips, RatingCount + ""));
            }
        });
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, so the counter can differ from the trimmed
                // length checked on submit; "300" is only passed in as display text.
                String content = TextUtils.isEmpty(mContent.getText().toString()) ? "0" : String.valueOf(
                        mContent.getText().toString().length());
                mContentLimit.setText(getResources().getString(R.string.comments_other_str, content, "300"));
            }
        });
        findView(R.id.rl_woman).setOnClickListener(this);
        findView(R.id.rl_man).setOnClickListener(this);
        findView(R.id.fb_country_code_rl).setOnClickListener(this);
        mPhoneNull.setOnClickListener(this);
        findView(R.id.fb_commit).setOnClickListener(this);
        //设置输入框只能输入中文和英文
        mFbName.setFilters(new InputFilter[]{RegexUtils.getInputFilter("[A-Za-z\\ \\u4e00-\\u9fa5]+")});

    }

    /**
     * Rebuilds every chip from scratch on each call, styling selected ones bold with the
     * highlighted background, so the chips always match mSelectFbKeyTypes. An empty type list
     * leaves the layout untouched.
     */
    private void showFbKeyTypes() {
        if (mFbKeyTypes.size() > 0) {
            mFlowLayout.removeAllViews();
            for (String keyType : mFbKeyTypes) {
                TextView textView = new TextView(baseActivity);
                if (mSelectFbKeyTypes.contains(keyType)) {
                    textView.setBackgroundResource(R.drawable.shape_fff4bf_corner_16);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    textView.setBackgroundResource(R.drawable.shape_edging_e6e6e6_corner_16);
                    textView.setTypeface(Typeface.DEFAULT);
                }
                textView.setTextColor(getResources().getColor(R.color.cFF555555));
                textView.setText(keyType);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setPadding(SizeUtils.dp2px(13), SizeUtils.dp2px(7), SizeUtils.dp2px(13), SizeUtils.dp2px(8));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Each tap toggles membership and redraws all chips, because the chip
                        // styles are only set while they are being built.
                        if (mSelectFbKeyTypes.contains(keyType)) {
                            mSelectFbKeyTypes.remove(keyType);
                        } else {
                            mSelectFbKeyTypes.add(keyType);
                        }
                        showFbKeyTypes();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mFlowLayout.addView(textView);
            }
        }
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.rl_fb_hotel_name:
                FbHotelSearchActivity.start(this, FbHotelSearchActivity.REQUST_CODE_HOTEL);
                break;
            // The two rows act as one radio group, so at most one box is checked after a tap.
            case R.id.rl_woman:
                mMan.setChecked(false);
                mWomon.setChecked(true);
                break;
            case R.id.rl_man:
                mMan.setChecked(true);
                mWomon.setChecked(false);
                break;
            case R.id.fb_country_code_rl:
                // Request code 1 is the one handled for the country code in onActivityResult.
                startActivityForResult(new Intent(baseActivity, CountryCodeActivity.class), 1);
                break;
            case R.id.fb_photo_layout:
                startPhotoGallery(mMaxNum);
                break;
            // Each check shows a toast and returns at the first failure, so nothing is sent until
            // every required field passes. Hotel and keyword checks come first, then content, name
            // and phone.
            case R.id.fb_commit:
                // Raw map, so values of mixed types (int, float, String) go into one map.
                HashMap paramMap = new HashMap<>();
                if (TYPE_HOTEL == mFeedBackType) {
                    paramMap.put("type", TYPE_HOTEL);
                    if (0==mHotelId){
                        ToastUtils.showShort(R.string.fb_hotel_empty);
                        return;
                    }
                    paramMap.put("hotelId",mHotelId);
                    paramMap.put("hotelName",mHotelName.getText().toString().trim());
                } else if (TYPE_APP_FUNCTION == mFeedBackType) {
                    // App-function feedback is sent with type 3, not with the TYPE_APP_FUNCTION
                    // value of 2.
                    paramMap.put("type", 3);
                    if (mSelectFbKeyTypes == null || mSelectFbKeyTypes.size() == 0) {
                        ToastUtils.showShort(R.string.fb_function_key_empty);
                        return;
                    }
                    if (mSelectFbKeyTypes.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Joins the keywords with commas and no spaces, so the selections "A" then
                        // "B" become "A,B".
                        for (int i = 0; i < mSelectFbKeyTypes.size(); i++) {
                            if (i == 0) {
                                stringBuilder.append(mSelectFbKeyTypes.get(i));
                            } else {
                                stringBuilder.append(",").append(mSelectFbKeyTypes.get(i));
                            }
                        }
                        paramMap.put("keyword", stringBuilder.toString());
                    }
                }
                if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                    ToastUtils.showShort(R.string.fb_content_empty);
                    return;
                }
                // This length counts the trimmed text, the same as the empty check above and the
                // content that is sent.
                if (mContent.getText().toString().trim().length() < 10) {
                    ToastUtils.showShort(R.string.fb_content_length_short);
                    return;
                }
                // Sent even when the user never touched the rating bar, with whatever value the
                // bar holds.
                paramMap.put("totalScore", mRatingBar.getStar());
                //必填
                if (TextUtils.isEmpty(mFbName.getText().toString().trim())) {
                    ToastUtils.showShort(R.string.fb_call_user_empty);
                    return;
                }
                // Only this check and the legality check use the untrimmed number, while the
                // contact field below trims it.
                if (TextUtils.isEmpty(mNumber.getText().toString())) {
                    ToastUtils.showShort(R.string.fb_call_number_empty);
                    return;
                }
                if (!CommonUtils.isLegalPhone(mNumber.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                paramMap.put("realName", mFbName.getText().toString().trim());
                // Any state other than man checked, including neither box checked, is sent as 2.
                if (mMan.isChecked()) {
                    paramMap.put("sex", 1);
                } else {
                    paramMap.put("sex", 2);
                }
                paramMap.put("feedbackContent", mContent.getText().toString().trim());
                StringBuilder imgBuilder = new StringBuilder();

                // The loop stops before the last entry so the placeholder is left out. Photos s1
                // and s2 plus the placeholder give "s1,s2", and a list of fewer than two entries
                // gives an empty string.
                if (mUploadResultImgs.size() >= 2) {    //去掉最后一个加号
                    for (int i = 0; i < mUploadResultImgs.size() - 1; i++) {
                        if (i == 0) {
                            imgBuilder.append(mUploadResultImgs.get(i).serveUrl);
                        } else {
                            imgBuilder.append(",").append(mUploadResultImgs.get(i).serveUrl);
                        }
                    }
                }
                paramMap.put("feedbackImgUrls", imgBuilder.toString());

                //拼接区号和手机号
                StringBuilder numberBuilder = new StringBuilder();
                // Drops the plus sign and joins code and number with a hyphen, so "+44" and "7700"
                // become "44-7700".
                numberBuilder.append(mNumberCountry.getText().toString().trim().replace("+", ""))
                        .append("-")
                        .append(mNumber.getText().toString().trim());
                paramMap.put("contact", numberBuilder.toString());
                //手机屏幕分辨率
                StringBuilder mobileDipBuilder = new StringBuilder();
                // Width first, so a 1080 by 2340 screen is sent as "1080*2340".
                mobileDipBuilder.append(String.valueOf(ScreenUtils.getScreenWidth()))
                        .append("*")
                        .append(String.valueOf(ScreenUtils.getScreenHeight()));
                paramMap.put("mobileDip", mobileDipBuilder.toString());
                getPresenter().addFeedBack(paramMap, mFeedBackType);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new country code clears the number field, so the number is re-entered against the new
        // code.
        if (data != null && data.getExtras() != null && requestCode == 1) {
            mNumber.setText("");
            mNumberCountry.setText(data.getExtras().getString("country_code"));
        }
        // data is read without a null check, so a RESULT_OK result for 101 or REQUST_CODE_HOTEL must
        // carry an Intent.
        if (Activity.RESULT_OK == resultCode) {
            // 101 matches the code passed to EasyPhotos start(), and REQUST_CODE_HOTEL matches
            // FbHotelSearchActivity.start().
            if (requestCode == 101) {
                ArrayList photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                getPresenter().getPicUrlForList(photos);
            } else if (requestCode == FbHotelSearchActivity.REQUST_CODE_HOTEL) {//获取酒店
                // The hotel name is shown exactly as returned, and an id missing from the result
                // falls back to 0, which makes submit reject the form.
                mHotelName.setText(data.getStringExtra("return_data_name"));
                mHotelId=data.getIntExtra("return_data_id", 0);
            }
        }
    }

    /**
     * When the permission check fails, the dialog only shows a hint, and its button still opens
     * the picker.
     */
    private void executeStartPhotoGallery(int mMaxNum) {
        if (PermissionUtil.isGranted(baseActivity, getRequiredPermissions())) {
            //权限都被允许，开始选择
            startEasyPhotos(mMaxNum);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(baseActivity);
            confirmDialog.setMessage(baseActivity.getString(R.string.request_storage_permission_hint));
            confirmDialog.setYesOnclickListener(baseActivity.getString(R.string.i_know), () -> startEasyPhotos(mMaxNum));
            confirmDialog.show();
        }
    }

    private void startEasyPhotos(int mMaxNum) {
        // The camera button is turned off, and request code 101 routes the result back into
        // onActivityResult.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance()) //参数说明：上下文，是否显示相机按钮，图片加载引擎
                .setCount(mMaxNum)//参数说明：最大可选择图片数量
                .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                .start(101);
    }

    /**
     * 调起相册
     */
    private void startPhotoGallery(final int num) {

        // num is the largest number of photos the picker may return on this call.
        executeStartPhotoGallery(num);
    }

    /**
     * 上传图片成功
     */
    @Override
    public void onUploadImgs(String serverUrl, String localUrl) {
        // An empty server URL is ignored, so a failed upload adds nothing. The adapter count,
        // placeholder included, must stay below 10 for a photo to be added.
        if (!TextUtils.isEmpty(serverUrl)) {
            if (mEditCommentsPicAdapter.getItemCount() < 10) {
                CommentsPicBean photo = new CommentsPicBean(localUrl, serverUrl);
                // The first upload of a session swaps the add layout for the grid and appends the
                // placeholder. [] becomes [placeholder], then the photo goes in at index 0 to give
                // [p1, placeholder].
                if (mUploadResultImgs.size() == 0) {
                    mImagesRecyclerView.setVisibility(View.VISIBLE);
                    mImagesAddLl.setVisibility(View.GONE);
                    CommentsPicBean photo2 = new CommentsPicBean("", "");
                    mUploadResultImgs.add(photo2);
                }
                // Inserting at size minus 1 keeps the placeholder last, so [p1, ph] becomes [p1,
                // p2, ph].
                mUploadResultImgs.add(mUploadResultImgs.size() - 1, photo);
                // The adapter gets a copy of the list on the first upload. Later photos are
                // added at the adapter's last index, so they sit before the placeholder there too.
                if (mEditCommentsPicAdapter.getItemCount() == 0) {
                    mEditCommentsPicAdapter.setDataList(mUploadResultImgs);
                } else {
                    mEditCommentsPicAdapter.addItemAtIndex(photo, mEditCommentsPicAdapter.getItemCount() - 1);
                }
            }
        }
    }


    /**
     * 返回上传的图片
     */

    public List<String> onGetImgPhotos() {
        // Drops the adapter's last entry, the placeholder, and returns only real server URLs.
        // Calling it while the adapter list is empty would make subList throw.
        List<String> imgUrlsList = new ArrayList<>();
        List<CommentsPicBean> photoList = mEditCommentsPicAdapter.getDataList()
                .subList(0, mEditCommentsPicAdapter.getDataList().size() - 1);
        for (CommentsPicBean photo : photoList) {
            imgUrlsList.add(photo.serveUrl);
        }
        return imgUrlsList;
    }

    /**
     * 加号点击事件
     */
    EditFeedBackPicAdapter.OnOptClickListener optClickListener = new EditFeedBackPicAdapter.OnOptClickListener() {
        @Override
        public void onClick() {
            // Subtracts the placeholder from the adapter count. With a maximum of 4 and a count of
            // 3 (two photos and the placeholder), 2 more may be picked.
            int num = mMaxNum - (mEditCommentsPicAdapter.getItemCount() - 1);
            startPhotoGallery(num);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImgStateChange(JourneyImgEvent event) {
        // Only state 1 is handled. The position is removed from both this list and the adapter's
        // list, because the adapter holds its own copy.
        if (event.optState == 1) {
            //删除图片
            mUploadResultImgs.remove(event.position);
            mEditCommentsPicAdapter.getDataList().remove(event.position);
            mEditCommentsPicAdapter.notifyItemRemoved(event.position);
            // Refreshes the trailing item after the removal so the tile at the end is redrawn.
            mEditCommentsPicAdapter.notifyItemChanged(mEditCommentsPicAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void showProgress(int showType) {

    }

    @Override
    public void onCompleted(int responseCode) {

    }

    /**
     * 反馈成功
     */
    @Override
    public void feedBackSuccess() {
        ToastUtils.showShort("反馈成功");
        // Closes the host activity once the presenter reports success, which ends the form.
        getActivity().finish();
    }

    /**
     * Permissions checked before the gallery is opened.
     */
    protected String[] getRequiredPermissions() {
        return new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }
}

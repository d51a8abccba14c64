/*
 * Lets a user write a new review or edit an existing one for an order, with one layout serving
 * both hotel stays and play (tour) orders, chosen by the init bean's isEdit and isHotel flags.
 * startActivity hands the bean over and initData reads it back. initView then builds the widgets,
 * and doBusiness either fills the header from the bean or asks the presenter for the saved review
 * or the play form, whose callbacks fill in the views. Picked photos go from the album through
 * onActivityResult to the presenter, and onUploadImgs adds them to mUploadResultImgs, whose last
 * entry is an empty placeholder that the grid shows as its add cell. Publishing checks the input,
 * collects scores from the rows in mScoreVg and sends one presenter request, and onUpdateComments
 * then opens the review list with the growth points earned.
 */
package com.beldavik.module.member.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.AttachmentsBean;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.CommentsPicBean;
import com.beldavik.model.event.JourneyImgEvent;
import com.beldavik.model.play.CommentAddOrEditInitBean;
import com.beldavik.model.play.PlayCommentInitResuleBean;
import com.beldavik.module.member.adapter.EditCommentsPicAdapter;
import com.beldavik.module.member.adapter.SingleSelectedAdatper;
import com.beldavik.module.member.adapter.TravelFeelSelectedAdatper;
import com.beldavik.module.member.event.OrderListUpdateEvent;
import com.beldavik.module.member.presenter.CommentsDetailPresenter;
import com.beldavik.module.member.view.ICommentsDetailView;
import com.beldavik.module.member.widget.dialog.CommentRuleDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.ExtGridView;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.member.LyCommentScorePerferenceLayout;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FillOrEditCommentsActivity extends MvpBaseActivity<ICommentsDetailView, CommentsDetailPresenter> implements ICommentsDetailView {
    private TextView mCommentsTitleTv, mCommentsHouseTypeLable, mCommentsHouseTypeTv, mCommentsTravelFeelLable;
    private TextView mCommentsHouseTimeLable, mCommentsHouseTimeTv, mCommentsEditPublish, mCommentsHouseBookLable;
    private TextView mEnterRangeNameTimeTv, mEnterRangeTimeTv;
    private LinearLayout mSelectPhotoLayout;
    private RecyclerView mRecyclerView;
    private ExtGridView mTravelTypeView, mTravelFeelView;
    private SingleSelectedAdatper mTravelTypeAdatper;
    /**
     * Types offered in the single-choice grid; a click stores the chosen string in mCommentType,
     * so the click position must index this same list.
     */
    List commentTypes = CommonUtils.getCommentsTypes();
    private EditCommentsPicAdapter mEditCommentsPicAdapter;
    private TravelFeelSelectedAdatper mTravelFeelAdapter;
    /**
     * Photos followed by a trailing empty CommentsPicBean("", "") that backs the grid's add cell;
     * the URL join in onWidgetClick stops at size() - 1 to skip it, and new photos are inserted
     * just before it.
     */
    private final List<CommentsPicBean> mUploadResultImgs = new ArrayList<>();
    private EditText mContentEt;
    private TextView mLimitWordTv, mImgsHint;
    /**
     * Launch arguments from the Intent: isEdit chooses between loading a saved review and starting
     * a blank one, and isHotel chooses between the hotel and play layouts and requests.
     */
    private CommentAddOrEditInitBean mInitBean;
    private LinearLayout mScoreVg;
    /**
     * Selected type string; it stays null until the user picks one or a saved review supplies it,
     * and publishing is refused while it is null.
     */
    private String mCommentType;
    /**
     * Review state copied from loaded detail data; a value of 2 makes onUpdateComments pass -1
     * instead of computed growth points after an edit.
     */
    private int mState;
    // 计算内容得分
    private int mContentScore;
    // 计算图片得分
    private int mImgScore;

    /**
     * Stores the bean under "comment_init_bean", the key initData reads it back with; if the two
     * keys differ, mInitBean ends up null.
     */
    public static void startActivity(Context context, CommentAddOrEditInitBean initBean) {
        Intent intent = new Intent(context, FillOrEditCommentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment_init_bean", initBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Required by ICommentsDetailView; this screen does nothing with deletion results.
     */
    @Override
    public void onDeleteSuccess(int code) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_comments;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // orderNo is sent with every publish request, so a missing bean or order number closes the
        // screen.
        mInitBean = (CommentAddOrEditInitBean) bundle.getSerializable("comment_init_bean");
        if (mInitBean == null || mInitBean.orderNo == null) {
            onBackPressed();
        }
    }

    @Override
    protected void initTitleBar() {
        // The left side goes back, and the right-hand action logs a click event and opens the
        // review-rules dialog.
        titleBar.setCenterTextView("点评详情");
        titleBar.setRightTextView("点评规则");
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Left text and left button share the back action, and right text and right button
                // share the rules dialog; any other action is ignored.
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                    case CommonTitleBar.ACTION_RIGHT_BUTTON:
                        SensorsUtils.appClick("点评详情", "点评规则");
                        CommentRuleDialog dialog = new CommentRuleDialog(FillOrEditCommentsActivity.this);
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registering here lets onEventImgStateChange receive photo deletions; onDestroy
        // unregisters to match.
        EventBusUtils.register(this);
        NestedScrollView mScrollView = findViewById(R.id.src_container);
        mCommentsTitleTv = findView(R.id.comments_title_tv);
        mCommentsHouseTypeLable = findViewById(R.id.comments_house_type_lable);
        mCommentsHouseTypeTv = findView(R.id.comments_house_type_tv);

        mEnterRangeNameTimeTv = findView(R.id.enter_range_time_name_tv);
        mEnterRangeTimeTv = findView(R.id.enter_range_time_tv);
        mCommentsHouseTimeLable = findView(R.id.comments_house_time_lable);
        mCommentsHouseTimeTv = findView(R.id.comments_house_time_tv);
        mCommentsEditPublish = findView(R.id.comments_edit_publish);

        mCommentsHouseBookLable = findView(R.id.comments_house_book_lable);
        mContentEt = findView(R.id.rework_add_content);
        // The content box scrolls inside the NestedScrollView, so while a finger is down the
        // parent is told not to intercept the gesture, and on ACTION_UP interception is allowed
        // again. Returning false lets the EditText still handle the touch itself.
        mContentEt.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking with ACTION_MASK strips the pointer-index bits, so the check compares only
            // the base action.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

        mLimitWordTv = findView(R.id.rework_add_content_num);
        mImgsHint = findViewById(R.id.imgs_hint);
        // Clicks on this button are handled by the comments_edit_publish case in onWidgetClick.
        mCommentsEditPublish.setOnClickListener(this);
        mEditCommentsPicAdapter = new EditCommentsPicAdapter();
        mEditCommentsPicAdapter.setOptClickListener(photoOptClickListener);
        mRecyclerView = findView(R.id.comments_house_images_ll);
        // Four columns, so nine photos plus the add cell fill at most three rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mEditCommentsPicAdapter);
        mEditCommentsPicAdapter.setLookDetailListener(new EditCommentsPicAdapter.OnLookDetailListener() {
            @Override
            public void onImgClick(int position) {
                // Opens the full-screen viewer with the URLs from onGetImgPhotos, which leave out
                // the add cell, so a tapped photo's position is the same index in that list.
                CommentsPhotoDetailActivity.startCommentsPhotoDetailActivity(FillOrEditCommentsActivity.this, onGetImgPhotos(), position);
            }
        });

        mCommentsTravelFeelLable = findView(R.id.comments_travel_feel_lable);
        mTravelFeelView = findView(R.id.comments_travel_feel_ll);
        mTravelFeelAdapter = new TravelFeelSelectedAdatper(this, R.layout.item_single_check);
        mTravelFeelView.setAdapter(mTravelFeelAdapter);
        mTravelFeelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Experience tags are multi-select: each click flips isSelect on the tapped item
                // and redraws the grid, and the adapter's getTravelFeels supplies the value sent
                // when publishing.
                CommentDataBean.TourExperience item = (CommentDataBean.TourExperience) mTravelFeelAdapter.getItem(i);
                item.isSelect = !item.isSelect;
                mTravelFeelAdapter.notifyDataSetChanged();
            }
        });
        mTravelTypeView = findView(R.id.comments_house_book_ll);
        mTravelTypeAdatper = new SingleSelectedAdatper(this, commentTypes, R.layout.item_single_check);
        mTravelTypeView.setAdapter(mTravelTypeAdatper);
        mTravelTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: the picked string replaces any earlier one and the adapter
                // highlights it. In add mode the publish button is restyled because the type is
                // one of its conditions.
                mCommentType = (String) commentTypes.get(position);
                mTravelTypeAdatper.setSelect(mCommentType);
                if (!mInitBean.isEdit) {
                    refeashPublishView();
                }
            }

        });

        // 编辑文字验证
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Character count for the counter, shown against a cap of 1000; an empty box shows
                // 0.
                String surplusLimit = TextUtils.isEmpty(mContentEt.getText().toString()) ? "0" : String.valueOf(mContentEt.getText().toString().length());
                // Growth points are tracked here only for a new review: 50 or more characters earn
                // 10, so 49 characters give 0 and 50 give 10. Edit mode works out its points in
                // onUpdateComments instead.
                if (!mInitBean.isEdit) {
                    if (mContentEt.getText().toString().length() >= 50) {
                        mContentScore = 10;
                    } else {
                        mContentScore = 0;
                    }
                    refeashPublishView();
                }
                // The counter string resource takes the current count and the cap of 1000 as its
                // two arguments.
                mLimitWordTv.setText(getResources().getString(R.string.comments_other_str, surplusLimit, "1000"));
            }
        });

        mScoreVg = findView(R.id.comment_score_layout);
        // Play orders get a scenery photo hint and the type row is relabelled as travel type,
        // while hotels keep the layout's label and get a room-focused hint. Both hints promise 20
        // points for 3 photos and allow at most 9, matching the checks in onUploadImgs.
        if (!mInitBean.isHotel()) {
            mImgsHint.setText("上传3张图片以上可获得20成长值。建议上传行程风景、游玩美照等细节图片，最多9张。");
            mCommentsHouseBookLable.setText("出行类型");
        } else {
            mImgsHint.setText("上传3张图片以上可获得20成长值。建议上传外观、设施、周边环境、房间等细节图片，最多9张。");
        }

        // A new review starts with the standalone photo picker visible, a greyed publish button
        // and a lone placeholder as the add cell; in edit mode the placeholder comes from the
        // loaded detail instead.
        if (!mInitBean.isEdit) {
            mSelectPhotoLayout = findView(R.id.select_photo_layout);
            mSelectPhotoLayout.setVisibility(View.VISIBLE);
            findView(R.id.photo_layout).setOnClickListener(this);
            mCommentsEditPublish.setBackgroundResource(R.drawable.shape_f4f4f4_all_corner_100);
            mUploadResultImgs.add(new CommentsPicBean("", ""));
            // A new hotel review rates four fixed aspects, each starting at 5 and paired with a
            // key string. Play score rows come from the server form in showPlayInitResult instead.
            if (mInitBean.isHotel()) {
                // 环境卫生
                mScoreVg.removeAllViews();
                LyCommentScorePerferenceLayout employeeLayout = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
                employeeLayout.setTitleAndScore("环境卫生", "costPerformance", 5);
                mScoreVg.addView(employeeLayout);
                // 交通位置
                LyCommentScorePerferenceLayout travelLayout = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
                travelLayout.setTitleAndScore("交通位置", "health", 5);
                mScoreVg.addView(travelLayout);
                // 设备设施
                LyCommentScorePerferenceLayout safeLayout = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
                safeLayout.setTitleAndScore("设备设施", "safe", 5);
                mScoreVg.addView(safeLayout);
                // 酒店服务
                LyCommentScorePerferenceLayout qualityLayout = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
                qualityLayout.setTitleAndScore("酒店服务", "service", 5);
                mScoreVg.addView(qualityLayout);
            }
        }
    }

    /**
     * Tapping the add cell opens the album limited to the free slots. The photo count is the item
     * count minus the add cell, so with 3 photos (4 cells) the album allows 9 - 3 = 6 more.
     */
    EditCommentsPicAdapter.OnOptClickListener photoOptClickListener = new EditCommentsPicAdapter.OnOptClickListener() {
        @Override
        public void onClick() {
            openPhotoGallery(9 - (mEditCommentsPicAdapter.getItemCount() - 1));
        }
    };

    /**
     * Both entry points, the add cell and the standalone photo layout, go through the permission
     * check in executeStartPhotoGallery.
     */
    void openPhotoGallery(int count) {
        executeStartPhotoGallery(count);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.photo_layout:
                // The standalone picker asks for the full 9 without subtracting any photos already
                // in the grid.
                openPhotoGallery(9);
                break;
            case R.id.comments_edit_publish:
                SensorsUtils.appClick("点评详情", "点击编辑");
                // Publish checks run in order and stop at the first failure with a toast: a type
                // must be chosen, and the text must be non-empty and at least 10 characters long.
                if (mCommentType == null) {
                    ToastUtils.showShort("请选择入住类型");
                    break;
                }
                String contentStr = mContentEt.getText().toString();
                if (TextUtils.isEmpty(contentStr)) {
                    ToastUtils.showShort("请填写文字评论");
                    break;
                }
                if (contentStr.length() < 10) {
                    ToastUtils.showShort("文字评论不得少于10个字");
                    break;
                }
                // Joins the server URLs of every photo except the trailing add cell with commas,
                // then drops the final comma: photos "a" and "b" give "a,b," and then "a,b". With
                // no photos the builder stays empty and no image key is sent.
                StringBuilder imgBuilder = new StringBuilder();
                for (int i = 0; i < mUploadResultImgs.size() - 1; i++) {
                    imgBuilder.append(mUploadResultImgs.get(i).serveUrl);
                    imgBuilder.append(",");
                }
                if (imgBuilder.length() > 0) {
                    imgBuilder = imgBuilder.deleteCharAt(imgBuilder.length() - 1);
                }
                // Hotel reviews use a String map and call update or add depending on isEdit; the
                // return skips the play branch below.
                if (mInitBean.isHotel()) {
                    // 判断各业务处理
                    // 酒店参数
                    Map<String, String> params = new HashMap<>();
                    params.put("orderNo", mInitBean.orderNo);
                    params.put("checkType", mCommentType);
                    params.put("content", contentStr);
                    if (!TextUtils.isEmpty(imgBuilder.toString())) {
                        params.put("imgUrls", imgBuilder.toString());
                    }
                    // Each score row adds its own entries to params through getUploadScore, and
                    // the instanceof check skips any child of mScoreVg that is not a score row.
                    int childCount = mScoreVg.getChildCount();
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            View childAt = mScoreVg.getChildAt(i);
                            if (childAt instanceof LyCommentScorePerferenceLayout) {
                                LyCommentScorePerferenceLayout scoreView = (LyCommentScorePerferenceLayout) childAt;
                                scoreView.getUploadScore(params);
                            }
                        }
                    }

                    if (mInitBean.isEdit) {
                        getPresenter().updateComments(params);
                    } else {
                        getPresenter().addComments(params);
                    }
                    return;
                }
                // 玩乐传参
                Map<String, Object> playParams = new HashMap<>();
                if (!TextUtils.isEmpty(mInitBean.id)) {
                    playParams.put("id", mInitBean.id);
                }
                playParams.put("orderNo", mInitBean.orderNo);
                playParams.put("checkType", mCommentType);
                playParams.put("content", contentStr);
                if (!TextUtils.isEmpty(imgBuilder.toString())) {
                    playParams.put("commentImgUrls", imgBuilder.toString());
                }
                playParams.put("experienceTypes", mTravelFeelAdapter.getTravelFeels());
                int childCount = mScoreVg.getChildCount();
                // Play scores are sent as a JSON array of TourScore objects, one per score row in
                // display order; with no rows Gson writes "[]".
                List<CommentDataBean.TourScore> scoreData = new ArrayList<>();
                if (childCount > 0) {

                    for (int i = 0; i < childCount; i++) {
                        View childAt = mScoreVg.getChildAt(i);
                        if (childAt instanceof LyCommentScorePerferenceLayout) {
                            LyCommentScorePerferenceLayout scoreView = (LyCommentScorePerferenceLayout) childAt;
                            scoreData.add(scoreView.getTourData());
                        }
                    }
                }
                playParams.put("scoreJson", new Gson().toJson(scoreData));
                getPresenter().updateOrEditPlayComments(playParams);
                break;
        }
    }

    /**
     * Server URLs of every grid item except the last, the add cell; subList(0, size - 1) needs at
     * least one item, which the placeholder provides.
     */
    public List<String> onGetImgPhotos() {
        List<String> imgs = new ArrayList<>();
        for (CommentsPicBean item : mEditCommentsPicAdapter.getDataList().subList(0, mEditCommentsPicAdapter.getDataList().size() - 1)) {
            imgs.add(item.serveUrl);
        }
        return imgs;
    }

    @Override
    public void onUploadImgs(String urlStr, String filePath) {
        // Each call adds one uploaded photo. Empty URLs are ignored, and nothing is added once the
        // grid holds 10 cells, which is 9 photos plus the add cell. The photo goes in just before
        // the placeholder in mUploadResultImgs, and the adapter either takes the whole list when
        // it is empty or gets the item just before its last cell.
        if (mInitBean.isEdit) {
            if (!TextUtils.isEmpty(urlStr) && mEditCommentsPicAdapter.getItemCount() < 10) {
                CommentsPicBean item = new CommentsPicBean(filePath, urlStr);
                mUploadResultImgs.add(mUploadResultImgs.size() - 1, item);
                if (mEditCommentsPicAdapter.getItemCount() == 0) {
                    mEditCommentsPicAdapter.setDataList(mUploadResultImgs);
                } else {
                    mEditCommentsPicAdapter.addItemAtIndex(item, mEditCommentsPicAdapter.getItemCount() - 1);
                }
            }
        } else {
            // Same insertion as the edit branch; add mode also updates the standalone picker's
            // visibility and works out the image points.
            if (!TextUtils.isEmpty(urlStr) && mEditCommentsPicAdapter.getItemCount() < 10) {
                CommentsPicBean item = new CommentsPicBean(filePath, urlStr);
                mUploadResultImgs.add(mUploadResultImgs.size() - 1, item);
                if (mEditCommentsPicAdapter.getItemCount() == 0) {
                    mEditCommentsPicAdapter.setDataList(mUploadResultImgs);
                } else {
                    mEditCommentsPicAdapter.addItemAtIndex(item, mEditCommentsPicAdapter.getItemCount() - 1);
                }
            }
            mSelectPhotoLayout.setVisibility(mUploadResultImgs.isEmpty() ? View.VISIBLE : View.GONE);
            // Two photos make 3 cells and score 0, and the third photo makes 4 cells and scores
            // 20.
            if (mEditCommentsPicAdapter.getItemCount() >= 4) {
                mImgScore = 20;
            } else {
                mImgScore = 0;
            }
        }
    }

    @Override
    public void onUpdateComments(String orderNo) {
        // Every branch opens the review list with a points value, passing true as the last
        // argument for hotels and false for play orders.
        if (mInitBean.isHotel()) {
            if (mInitBean.isEdit) {
                ToastUtils.showShort("修改成功");
                // After an edit of a review whose state is 2, -1 is passed in place of points.
                // Otherwise points are worked out from the current form, 20 for at least 4 grid
                // cells and 10 for 50 or more characters, so 3 photos and 60 characters give 30.
                if (mState == 2) {
                    // 添加成功跳转点评页面
                    CommentOrderActivity.startActivityToCommentOrder(this, -1, true);
                } else {
                    int currentScore = 0;
                    if (mEditCommentsPicAdapter.getItemCount() >= 4) {
                        currentScore += 20;
                    }
                    if (mContentEt.getText().toString().length() >= 50) {
                        currentScore += 10;
                    }
                    // 添加成功跳转点评页面
                    CommentOrderActivity.startActivityToCommentOrder(this, currentScore, true);
                }
            } else {
                // A new review first posts OrderListUpdateEvent on the default bus, then passes
                // the points tracked while typing and uploading, mContentScore + mImgScore.
                EventBus.getDefault().post(new OrderListUpdateEvent());
                // 添加成功跳转点评页面
                CommentOrderActivity.startActivityToCommentOrder(this, mContentScore + mImgScore, true);
            }
        } else {
            // Play orders follow the same rules as the hotel branch above, with false as the last
            // argument.
            if (mInitBean.isEdit) {
                ToastUtils.showShort("修改成功");
                if (mState == 2) {
                    // 添加成功跳转点评页面
                    CommentOrderActivity.startActivityToCommentOrder(this, -1, false);
                } else {
                    int currentScore = 0;
                    if (mEditCommentsPicAdapter.getItemCount() >= 4) {
                        currentScore += 20;
                    }
                    if (mContentEt.getText().toString().length() >= 50) {
                        currentScore += 10;
                    }
                    // 添加成功跳转点评页面
                    CommentOrderActivity.startActivityToCommentOrder(this, currentScore, false);
                }
            } else {
                EventBus.getDefault().post(new OrderListUpdateEvent());
                // 添加成功跳转点评页面
                CommentOrderActivity.startActivityToCommentOrder(this, mContentScore + mImgScore, false);
            }

        }
    }

    /**
     * 从网络获取点评详情数据
     *
     * @param data
     */
    @Override
    public void onGetCommentsDetailData(CommentDataBean data) {
        // Hotel detail for editing: clears the photo list, fills the header, rebuilds the four
        // rating rows from the saved ratings, and restores type, text and photos before re-adding
        // the add-cell placeholder. Null data shows the no-data state.
        if (data != null) {
            mState = data.getState();
            mUploadResultImgs.clear();
            mCommentsTitleTv.setText(data.getHotelName());
            mCommentsHouseTypeTv.setText(data.getLayoutName());
            Calendar calendar = Calendar.getInstance();
            // Check-in and check-out strings are parsed as yyyy-MM-dd and shown as month and day;
            // Calendar.MONTH counts from zero, hence the + 1, so January prints as 1.
            calendar.setTimeInMillis(TimeUtils.string2Millis(data.getCheckIn(), new SimpleDateFormat("yyyy-MM-dd")));
            String startDate = String.format(getResources().getString(R.string.date_pick_month_day_format), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.setTimeInMillis(TimeUtils.string2Millis(data.getCheckOut(), new SimpleDateFormat("yyyy-MM-dd")));
            String endDate = String.format(getResources().getString(R.string.date_pick_month_day_format), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            // The header shows the start date, a dash, the end date, then the night count.
            String days = "-" + endDate + " 共" + data.getNightNum() + "晚";
            mCommentsHouseTimeTv.setText(startDate + days);

            // 环境卫生
            mScoreVg.removeAllViews();
            // The rating is cast to int, so a fractional value such as 4.5 would show as 4.
            LyCommentScorePerferenceLayout employeeLayout = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
            employeeLayout.setTitleAndScore("环境卫生", "costPerformance", (int) data.getRatingCostPerformance());
            mScoreVg.addView(employeeLayout);
            // 交通位置
            LyCommentScorePerferenceLayout travelLayout = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
            travelLayout.setTitleAndScore("交通位置", "health", (int) data.getRatingHealth());
            mScoreVg.addView(travelLayout);
            // 设备设施
            LyCommentScorePerferenceLayout safeLayout = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
            safeLayout.setTitleAndScore("设备设施", "safe", (int) data.getRatingSafe());
            mScoreVg.addView(safeLayout);
            // 酒店服务
            LyCommentScorePerferenceLayout qualityLayout = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
            qualityLayout.setTitleAndScore("酒店服务", "service", (int) data.getRatingService());
            mScoreVg.addView(qualityLayout);

            mCommentType = data.getCheckType();
            if (mCommentType != null) {
                mTravelTypeAdatper.setSelect(mCommentType);
            }
            if (data.getCommentContent() != null) {
                // setText fires the TextWatcher, so loading saved text also updates the counter.
                mContentEt.setText(data.getCommentContent());
            }
            if (data.getCommentImgUrls() != null && data.getCommentImgUrls().length() > 0) {
                List<CommentsPicBean> result = new ArrayList<>();
                // Saved images arrive as one comma-separated URL string, and each piece becomes a
                // photo with a null local path and its server URL.
                String[] splits = data.getCommentImgUrls().split(",");
                for (String key : splits) {
                    if (key != null) {
                        result.add(new CommentsPicBean(null, key));
                    }
                }
                mUploadResultImgs.addAll(result);
            }
            // The placeholder is re-added last after clear(), because the grid code and the URL
            // join treat the final entry as the add cell.
            mUploadResultImgs.add(new CommentsPicBean("", ""));
            mEditCommentsPicAdapter.setDataList(mUploadResultImgs);
        } else {
            loadNoData();
        }
    }

    @Override
    public void showPlayInitResult(PlayCommentInitResuleBean data,String expericeTitle) {
        mCommentsTitleTv.setText(data.productName);
        mCommentsHouseTypeTv.setText(data.goodName);
        mCommentsHouseTimeTv.setText(TimeUtils.millis2StringYMR(data.departureDate));

        mScoreVg.removeAllViews();
        mContentEt.setHint(data.prompt);
        List<CommentDataBean.TourScore> tourScore = data.tourScoreList;
        if (tourScore != null) {
            for (CommentDataBean.TourScore bean : tourScore) {
                // Each score is set to 5 on the bean itself before its row is created, so every
                // row starts at 5.
                bean.score = 5;
                LyCommentScorePerferenceLayout scoreView = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
                scoreView.setData(bean);
                mScoreVg.addView(scoreView);
            }
        }
        List<CommentDataBean.TourExperience> experienceList = data.tourExperienceList;
        // The experience label and grid are made visible here only when the form returns at least
        // one experience, and the label keeps its layout text when no title is given.
        if (experienceList != null && !experienceList.isEmpty()) {
            mCommentsTravelFeelLable.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(expericeTitle)) {
                mCommentsTravelFeelLable.setText(expericeTitle);
            }
            mTravelFeelView.setVisibility(View.VISIBLE);
            mTravelFeelAdapter.setDataList(experienceList);
            mTravelFeelAdapter.setDataList(experienceList);
        }

    }

    @Override
    public void onPlayGetCommentsDetailData(CommentDataBean data, AttachmentsBean attachments) {
        if (data != null) {
            mState = data.getState();
            mUploadResultImgs.clear();
            mCommentsTitleTv.setText(data.productName);
            mCommentsHouseTypeTv.setText(data.getGoodName());
            mCommentsHouseTimeTv.setText(TimeUtils.millis2StringYMR(data.getDepartureDate()));
            //对于编辑用get，不用配置
            List<CommentDataBean.TourScore> tourScore = data.getTourScore();
            mScoreVg.removeAllViews();
            // Saved scores are shown as they are, without the preset to 5 used for a new review.
            for (CommentDataBean.TourScore bean : tourScore) {
                LyCommentScorePerferenceLayout scoreView = new LyCommentScorePerferenceLayout(FillOrEditCommentsActivity.this);
                scoreView.setData(bean);
                mScoreVg.addView(scoreView);
            }
            if (attachments != null) {
                List<CommentDataBean.TourExperience> experienceList = attachments.experienceList;
                if (experienceList != null) {
                    List<CommentDataBean.TourExperience> myExperience = data.getTourExperience();
                    if (experienceList != null && !experienceList.isEmpty()) {
                        // Marks each offered experience whose type matches one the user saved, and
                        // the inner loop stops at the first match; offered types A, B and C with
                        // saved B and C select B and C.
                        for (CommentDataBean.TourExperience have : experienceList) {
                            for (CommentDataBean.TourExperience my : myExperience) {
                                if (have.type == my.type) {
                                    have.isSelect = true;
                                    break;
                                }
                            }
                        }
                        mCommentsTravelFeelLable.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(attachments.experienceTitle)) {
                            mCommentsTravelFeelLable.setText(attachments.experienceTitle);
                        }
                        mTravelFeelView.setVisibility(View.VISIBLE);
                        mTravelFeelAdapter.setDataList(experienceList);
                    }
                }
            }
            // Type, text and photos are restored as in onGetCommentsDetailData, including the
            // trailing placeholder.
            mCommentType = data.getCheckType();
            if (mCommentType != null) {
                mTravelTypeAdatper.setSelect(mCommentType);
            }
            if (data.getCommentContent() != null) {
                mContentEt.setText(data.getCommentContent());
            }
            if (data.getCommentImgUrls() != null && data.getCommentImgUrls().length() > 0) {
                List<CommentsPicBean> result = new ArrayList<>();
                String[] splits = data.getCommentImgUrls().split(",");
                for (String key : splits) {
                    if (key != null) {
                        result.add(new CommentsPicBean(null, key));
                    }
                }
                mUploadResultImgs.addAll(result);
            }
            mUploadResultImgs.add(new CommentsPicBean("", ""));
            mEditCommentsPicAdapter.setDataList(mUploadResultImgs);
        } else {
            loadNoData();
        }
    }

    @Override
    public void doBusiness() {
        // Edit mode asks the presenter for the saved review by order number, using the hotel or
        // the play request.
        if (mInitBean.isEdit) {
            if (mInitBean.isHotel()) {
                getPresenter().getCommentsDetailData(mInitBean.orderNo);
            } else {
                getPresenter().getPlayCommentsDetailData(mInitBean.orderNo);
            }
        } else {
            if (mInitBean != null && mInitBean.isHotel()) {
                mCommentsTitleTv.setText(mInitBean.hotelName);
                mCommentsHouseTypeTv.setText(mInitBean.layoutName);
                // Hourly rooms show a check-in time and hour count in the extra row and a single
                // date. Other stays hide that row and show a start-to-end range with the night
                // count, built as in onGetCommentsDetailData.
                if (mInitBean.isHourRoom) {
                    mEnterRangeNameTimeTv.setVisibility(View.VISIBLE);
                    mEnterRangeTimeTv.setVisibility(View.VISIBLE);
                    mEnterRangeTimeTv.setText(mInitBean.checkTime + " 连住" + mInitBean.checkHour + "小时");
                    mCommentsHouseTimeLable.setText("入住日期");
                    mCommentsHouseTimeTv.setText(TimeUtils.millis2String(mInitBean.checkIn, new SimpleDateFormat("MM.dd")) + " 钟点房");
                } else {
                    mEnterRangeNameTimeTv.setVisibility(View.GONE);
                    mEnterRangeTimeTv.setVisibility(View.GONE);
                    mCommentsHouseTimeLable.setText("入离日期");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mInitBean.startDate);
                    String startDate = String.format(getResources().getString(R.string.date_pick_month_day_format), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    calendar.setTimeInMillis(mInitBean.endDate);
                    String endDate = String.format(getResources().getString(R.string.date_pick_month_day_format), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    String days = "-" + endDate + " 共" + mInitBean.nightNum + "晚";
                    mCommentsHouseTimeTv.setText(startDate + days);
                }
            } else {
                // Play orders hide the hourly row, relabel the type and date rows, and fetch the
                // review form from the server for showPlayInitResult to fill.
                mEnterRangeNameTimeTv.setVisibility(View.GONE);
                mEnterRangeTimeTv.setVisibility(View.GONE);
                mCommentsHouseTypeLable.setText("套餐类型");
                mCommentsHouseTimeLable.setText("出行日期");
                // 玩乐的走后端接口
                getPresenter().getCommentsForm(mInitBean.getPlayFormRequestMap());
            }
        }
    }

    @Override
    public void showProgress(int requestCode) {
        // Request code 1 uses the page-level loading, complete and error states, and every other
        // code uses the progress HUD, so a request must use the same code in all three callbacks
        // for them to pair up.
        if (1 == requestCode) {
            loading();
            return;
        }
        showProgressHUD(requestCode);
    }

    @Override
    public void onCompleted(int requestCode) {
        if (1 == requestCode) {
            loadComplete();
            return;
        }
        dismissProgressHUD(requestCode);
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        if (1 == requestCode) {
            loadError(e);
            return;
        }
        // Any other failure shows the exception message as a toast and closes the HUD opened for
        // that code.
        ToastUtils.showShort(e.getMessage());
        dismissProgressHUD(requestCode);
    }

    private void executeStartPhotoGallery(final int size) {
        // Opens the album at once when storage permission is already granted; otherwise it shows
        // an explanation dialog and opens the album when that is acknowledged.
        String[] permissions = getRequiredPermissions();
        if (PermissionUtil.isGranted(this, permissions)) {
            startEasyPhotos(size);
        } else {
            ConfirmDialog dialog = new ConfirmDialog(currentActivity);
            dialog.setMessage(currentActivity.getString(R.string.request_storage_permission_hint));
            dialog.setYesOnclickListener(currentActivity.getString(R.string.i_know), () -> startEasyPhotos(size));
            dialog.show();
        }
    }

    private void startEasyPhotos(int size) {
        // The count caps how many photos can be picked, and request code 101 is the one
        // onActivityResult checks, so the two must stay equal.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setCount(size)
                .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                .start(101);
    }

    protected String[] getRequiredPermissions() {
        // Only the storage write permission is checked before opening the album.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns from request 101 are handled; the picked photos are read from
        // the album's result extra and handed to the presenter.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 101) {
                ArrayList resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                getPresenter().getPicUrlForList(resultPhotos);
            }
        }
    }

    public void refeashPublishView() {
        // Styles the publish button only: grey while the text is empty, under 10 characters after
        // trimming, or no type is chosen, and highlighted otherwise. Whether publishing goes ahead
        // is decided by the checks in onWidgetClick.
        if (TextUtils.isEmpty(mContentEt.getText().toString()) || mContentEt.getText().toString().trim().length() < 10 || mCommentType == null) {
            mCommentsEditPublish.setTextColor(ContextCompat.getColor(this,R.color.cFFAAAAAA));
            mCommentsEditPublish.setBackgroundResource(R.drawable.shape_f4f4f4_all_corner_100);
        } else {
            mCommentsEditPublish.setTextColor(ContextCompat.getColor(this,R.color.cffffff));
            mCommentsEditPublish.setBackgroundResource(R.drawable.shape_fffffc824_round_100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // events.
        EventBusUtils.unregister(this);
    }

    /**
     * 图片被删除后，同步移除列表中对应的图片
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImgStateChange(JourneyImgEvent event) {
        // optState 1 marks the photo at event.position as deleted: it is removed from both the
        // local list and the adapter's list, the grid is told about the removal, and the last
        // cell, the add cell, is redrawn.
        if (event.optState == 1) {
            mUploadResultImgs.remove(event.position);
            mEditCommentsPicAdapter.getDataList().remove(event.position);
            mEditCommentsPicAdapter.notifyItemRemoved(event.position);
            mEditCommentsPicAdapter.notifyItemChanged(mEditCommentsPicAdapter.getItemCount() - 1);
            // Four or more cells means at least 3 photos, which earns 20 growth points.
            mImgScore = mEditCommentsPicAdapter.getItemCount() >= 4 ? 20 : 0;
        }
    }

    @NonNull
    @Override
    public CommentsDetailPresenter createPresenter() {
        // The presenter is built with the current activity.
        return new CommentsDetailPresenter(currentActivity);
    }
}

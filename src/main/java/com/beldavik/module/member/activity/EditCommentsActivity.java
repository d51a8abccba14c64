/*
 * Loads an existing hotel review for one order, fills the screen with it, lets the user edit the
 * text, tag, four star ratings and photos, then submits the edit through the presenter. The order
 * number travels from startActivityToCommentsEdit through the intent extras to initData, and
 * doBusiness asks the presenter for the review, which comes back in onGetCommentsDetailData. That
 * callback rebuilds uploadResultImgs, the shared photo list, and ends it with an empty entry that
 * the picture grid uses as its add tile. Picked photos come back in onActivityResult and are
 * handed to the presenter for upload, and uploads arrive in onUploadImgs. Publishing joins the
 * photo URLs and calls updateComments, and onUpdateComments works out the points and opens
 * CommentOrderActivity. EventBus stays registered from initView to onDestroy so that photo-delete
 * events reach onEventImgStateChange.
 */
package com.beldavik.module.member.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.adapter.SingleSelectedAdatper;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.CommentsPicBean;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.event.JourneyImgEvent;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.module.member.adapter.EditCommentsPicAdapter;
import com.beldavik.module.member.presenter.CommentsDetailPresenter;
import com.beldavik.module.member.view.ICommentsDetailView;
import com.beldavik.module.member.widget.dialog.CommentRuleDialog;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.ExtGridView;
import com.beldavik.view.IconSelectPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 点评修改页
 */
public class EditCommentsActivity extends MvpBaseActivity<ICommentsDetailView, CommentsDetailPresenter> implements ICommentsDetailView {
    /**
     * 权限请求码
     */
    public static final int TYPE_PERMISSION_ICON_PICTURE = 1;
    /**
     * Request code for the combined camera and storage request; onRequestPermissionsResult matches
     * it to decide which popup action to run.
     */
    public static final int TYPE_PERMISSION_ICON_CAMERAL = 2;

    /**
     * The four score labels are written from the loaded review in onGetCommentsDetailData and
     * rewritten by the rating listeners in initRatingBar whenever a star count changes.
     */
    private TextView comments_title_tv,                   //点评的标题
            comments_house_type_tv,             //点评的房型
            comments_house_time_tv,       //点评的房间时间
            comments_house_cost_score_tv,      //店的平分
            comments_house_comfortable_score_tv,
            comments_house_safe_score_tv,
            comments_house_clean_score_tv,
            comments_edit_publish,          //发布的点评
            comments_detail_book,              //点评的详情
            comments_house_book_lable,         //点评的标签
            limitWordTv,           //字数限制
            comments_house_edit_tv;
    private RecyclerView recyclerView;
    private MyRatingBar comfortable_performance_ratingbar, cost_performance_ratingbar, safe_performance_ratingbar, clean_performance_ratingbar;
    private ExtGridView comments_house_book_ll;
    private EditText contentEt;
    private EditCommentsPicAdapter editCommentsPicAdapter;
    private IconSelectPop iconSelectPop;
    private String localUrl;
    private SingleSelectedAdatper singleSelectedAdatper;
    /**
     * Review state taken from the loaded detail; onUpdateComments passes -1 instead of computed
     * points when it is 2.
     */
    int state;//状态
    /**
     * Selected tag string; while it is null the publish click sends nothing.
     */
    private String commentType;
    private String orderNo;
    /**
     * Photo entries in display order; after a detail load the last entry is an empty
     * CommentsPicBean placeholder, so loops over real photos stop one short of size().
     */
    private List<CommentsPicBean> uploadResultImgs = new ArrayList<>();

    //跳转到点评修改页
    public static void startActivityToCommentsEdit(Context context, String orderNo) {
        // The key "T_orderNo" must match the one read in initData, or the screen closes at once.
        Intent it = new Intent(context, EditCommentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("T_orderNo", orderNo);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    @NonNull
    @Override
    public CommentsDetailPresenter createPresenter() {
        return new CommentsDetailPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_comments;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing order number sends the user back, so later presenter calls never get a null
        // order.
        orderNo = savedInstanceState.getString("T_orderNo");
        if (orderNo == null) {
            onBackPressed();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registered here and unregistered in onDestroy; needed for onEventImgStateChange to
        // receive delete events.
        EventBus.getDefault().register(this);
        //界面标题布局控件
        comments_title_tv = findView(R.id.comments_title_tv);
        comments_house_type_tv = findView(R.id.comments_house_type_tv);
        comments_house_time_tv = findView(R.id.comments_house_time_tv);
        //平分布局综控件
        comments_house_cost_score_tv = findView(R.id.comments_house_cost_score_tv);
        cost_performance_ratingbar = findView(R.id.cost_performance_ratingbar);
        comments_house_comfortable_score_tv = findView(R.id.comments_house_comfortable_score_tv);
        comfortable_performance_ratingbar = findView(R.id.comfortable_performance_ratingbar);
        comments_house_safe_score_tv = findView(R.id.comments_house_safe_score_tv);
        safe_performance_ratingbar = findView(R.id.safe_performance_ratingbar);
        comments_house_clean_score_tv = findView(R.id.comments_house_clean_score_tv);
        clean_performance_ratingbar = findView(R.id.clean_performance_ratingbar);
        comments_edit_publish = findView(R.id.comments_edit_publish);
        //标签部分布局控件
        comments_house_book_lable = findView(R.id.comments_house_book_lable);
        comments_house_book_ll = findView(R.id.comments_house_book_ll);
        //点评修改部分
        contentEt = findView(R.id.rework_add_content);
        limitWordTv = findView(R.id.rework_add_content_num);
        comments_edit_publish.setOnClickListener(this);
        //最终显示图片的部分
        editCommentsPicAdapter = new EditCommentsPicAdapter();
        editCommentsPicAdapter.setOnOptClickListener(onOptClickListener);
        recyclerView = (RecyclerView) findView(R.id.comments_house_images_ll);
        // Photos are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(editCommentsPicAdapter);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against the fixed limit "300", e.g. 42
                // typed characters give the arguments "42" and "300", and empty text gives "0".
                String wordStr = TextUtils.isEmpty(contentEt.getText().toString()) ? "0" : String.valueOf(contentEt.getText().toString().length());
                limitWordTv.setText(getResources().getString(R.string.comments_other_str, wordStr, "300"));
            }
        });
        comments_house_book_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes commentsType, the same list handed to the adapter in
                // onGetCommentsDetailData, so it maps straight to the tag string.
                commentType = commentsType.get(position);
                singleSelectedAdatper.setSelect(commentType);
                singleSelectedAdatper.notifyDataSetChanged();
            }
        });
        editCommentsPicAdapter.setOnLookDetailListener(new EditCommentsPicAdapter.OnLookDetailListener() {
            @Override
            public void onImgClick(int position) {
                // Opens the photo viewer with the server URLs of the real photos and the tapped
                // index.
                CommentsPhotoDetailActivity.startCommentsPhotoDetailActivity(EditCommentsActivity.this, onGetImgPhotos(), position);
            }

        });
        // 拿到RatingBar控件，设置属性
        initRatingBar();
    }

    public List<String> onGetImgPhotos() {
        List<String> photos = new ArrayList<>();
        // subList drops the last entry, the add placeholder; for four entries, indices 0 to 2 are
        // returned. With an empty list the end index would be -1 and subList throws
        // IndexOutOfBoundsException.
        for (CommentsPicBean item : editCommentsPicAdapter.getDataList().subList(0, editCommentsPicAdapter.getDataList().size() - 1)) {
            photos.add(item.serveUrl);
        }
        return photos;
    }

    void initRatingBar() {
        // Each listener only rewrites its own label; a rating of 4.0 is passed as the text "4.0"
        // into comments_score_tips.
        cost_performance_ratingbar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                comments_house_cost_score_tv.setText(getString(R.string.comments_score_tips, "" + RatingCount));
            }
        });
        safe_performance_ratingbar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                comments_house_safe_score_tv.setText(getString(R.string.comments_score_tips, "" + RatingCount));
            }
        });
        comfortable_performance_ratingbar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                comments_house_comfortable_score_tv.setText(getString(R.string.comments_score_tips, "" + RatingCount));
            }
        });
        clean_performance_ratingbar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                comments_house_clean_score_tv.setText(getString(R.string.comments_score_tips, "" + RatingCount));
            }
        });
    }

    @Override
    public void doBusiness() {
        // 加载数据
        getPresenter().getCommentsDetailData(orderNo);

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.comments_edit_publish:
                String content = contentEt.getText().toString();
                // Star counts are sent as strings read from each MyRatingBar at the moment of
                // publishing.
                String star1 = cost_performance_ratingbar.getStar() + "";
                String star2 = comfortable_performance_ratingbar.getStar() + "";
                String star3 = safe_performance_ratingbar.getStar() + "";
                String star4 = clean_performance_ratingbar.getStar() + "";
                StringBuilder urlsPlus = new StringBuilder();
                // Stops before the last entry so the empty placeholder URL is not sent; entries a,
                // b and the placeholder give "a,b," and the trim below leaves "a,b".
                for (int i = 0; i < uploadResultImgs.size() - 1; i++) {
                    urlsPlus.append(uploadResultImgs.get(i).serveUrl).append(",");
                }
                if (urlsPlus.length() > 0) {//删除最后一个“,”
                    urlsPlus = urlsPlus.deleteCharAt(urlsPlus.length() - 1);
                }
                // Without a selected tag the update request is not made and no message is shown.
                if (commentType != null) {
                    getPresenter().updateComments(orderNo, commentType, content, urlsPlus.toString(), star1, star2, star3, star4);
                }
                break;
            // rewash_tv and owe_send_tv belong to the photo popup; openDialog routes their clicks
            // to this method.
            case R.id.rewash_tv:
                iconSelectPop.dismiss();
                // The gallery opened from the popup allows up to 9 picks, whatever is already
                // shown.
                startPhotoGallery(9);

                break;
            case R.id.owe_send_tv:
                iconSelectPop.dismiss();
                //相机权限动态权限申请
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasWritePermission == PackageManager.PERMISSION_GRANTED) {
                        iconSelectPop.onClick(R.id.rewash_tv);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                TYPE_PERMISSION_ICON_CAMERAL);
                    }
                } else {
                    iconSelectPop.onClick(R.id.rewash_tv);
                }

                break;
        }
    }

    //选择图片
    void startPhotoGallery(int maxCanSelectCount) {
        // Request code 101 must match the check in onActivityResult for the picked photos to be
        // read.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setCount(maxCanSelectCount)//参数说明：最大可选数
                .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                .start(101);//requestCode
    }

    @Override
    public void initTitleBar() {
        mCommonTitleBar.setCenterTextView("点评详情");
        mCommonTitleBar.setRightTextView("点评规则");
        // Positions 1 and 2 are the left controls (back), 3 and 4 the right ones (rules dialog);
        // other positions do nothing.
        mCommonTitleBar.setListener((view, position, title) -> {
            switch (position) {
                case 1:
                case 2:
                    // 左侧按钮：返回
                    onBackPressed();
                    break;
                case 3:
                case 4:
                    // 右侧按钮：点评规则
                    new CommentRuleDialog(this).show();
                    break;
            }
        });
    }

    /**
     * 当前订单详情
     *
     * @param houseBean
     */
    @Override
    public void onGetCommentsDetailData(HouseCommentModel.DataBean houseBean) {
        if (houseBean != null) {
            //状态
            state = houseBean.getState();
            //界面标题布局的赋值
            uploadResultImgs.clear();
            comments_title_tv.setText(houseBean.getHotelName());
            comments_house_type_tv.setText(houseBean.getLayoutName());

            Calendar calendar = Calendar.getInstance();
            // Check-in and check-out are parsed as yyyy-MM-dd; Calendar months are zero-based,
            // hence the +1 for the shown month.
            calendar.setTimeInMillis(TimeUtils.string2Millis(houseBean.getCheckIn(), new SimpleDateFormat("yyyy-MM-dd")));
            String formatStart = getResources().getString(R.string.date_pick_month_day_format);
            String startTimeStr = String.format(formatStart, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.setTimeInMillis(TimeUtils.string2Millis(houseBean.getCheckOut(), new SimpleDateFormat("yyyy-MM-dd")));
            String endTimeStr = String.format(getResources().getString(R.string.date_pick_month_day_format), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            int nights = houseBean.getNightNum();
            // Label reads start date, a dash, end date, then the night count taken from the server
            // rather than computed from the dates.
            comments_house_time_tv.setText(startTimeStr + "-" + endTimeStr + " 共" + nights + "晚");
            //平分布局的赋值
            comments_house_cost_score_tv.setText(getString(R.string.comments_score_tips, "" + houseBean.getRatingCostPerformance()));
            comments_house_comfortable_score_tv.setText(getString(R.string.comments_score_tips, "" + houseBean.getRatingService()));
            comments_house_clean_score_tv.setText(getString(R.string.comments_score_tips, "" + houseBean.getRatingHealth()));
            comments_house_safe_score_tv.setText(getString(R.string.comments_score_tips, "" + houseBean.getRatingSafe()));
            //初始化点评详情中的四个星的数量
            cost_performance_ratingbar.setStar((int) houseBean.getRatingCostPerformance());
            comfortable_performance_ratingbar.setStar((int) houseBean.getRatingService());
            clean_performance_ratingbar.setStar((int) houseBean.getRatingHealth());
            safe_performance_ratingbar.setStar((int) houseBean.getRatingSafe());
            //标签部分的赋值
            commentType = houseBean.getCheckType();//选择的标签
            // The tag adapter is built once and reused on later loads; only its selection is
            // refreshed.
            if (singleSelectedAdatper == null) {
                singleSelectedAdatper = new SingleSelectedAdatper(this, commentsType, R.layout.item_single_check);
            }
            // A null tag from the server leaves no tag selected, which blocks publishing until one
            // is tapped.
            if (commentType != null) {
                singleSelectedAdatper.setSelect(commentType);
            }
            comments_house_book_ll.setAdapter(singleSelectedAdatper);
            //文本部分的赋值
            if (houseBean.getCommentContent() != null) {
                contentEt.setText(houseBean.getCommentContent());
            }
            //文本中的图片部分
            String urlString = houseBean.getCommentImgUrls();
            if (urlString != null && urlString.length() > 0) {
                List<CommentsPicBean> picBeans = new ArrayList<>();
                // Each comma-separated piece becomes an entry with no local path and the piece as
                // its server URL.
                String[] urls = urlString.split(",");
                for (String s : urls) {
                    if (s != null) picBeans.add(new CommentsPicBean(null, s));
                }
                uploadResultImgs.addAll(picBeans);
            }
            // Appended even when there are no photos, so the list always holds at least the add
            // placeholder after a load.
            uploadResultImgs.add(new CommentsPicBean("", ""));
            editCommentsPicAdapter.setDataList(uploadResultImgs);
        } else {
            // 显示无数据
            loadNoData();
        }
    }

    private int mImgScore, mContentScore;//获得的积分
    /**
     * Initialized with the instance, before initView installs the tag click listener that reads
     * it.
     */
    List<String> commentsType = LyConfig.getCommentsTypes();

    @Override
    public void onUpdateComments(String data) {
        ToastUtils.showShort("修改成功");
        // State 2 opens the order list with -1; any other state passes the earned points.
        if (state == 2) {
            CommentOrderActivity.startActivityToCommentOrder(EditCommentsActivity.this, -1);
        } else {
            // The count comes from the adapter, whose list ends with the placeholder; e.g. 5 items
            // give 20 points and 60 typed characters add 10, so 30 is passed.
            if (editCommentsPicAdapter.getItemCount() >= 4) {
                mImgScore = 20;
            } else {
                mImgScore = 0;
            }
            if (contentEt.getText().toString().length() >= 50) {
                mContentScore = 10;
            } else {
                mContentScore = 0;
            }
            CommentOrderActivity.startActivityToCommentOrder(EditCommentsActivity.this, mContentScore + mImgScore);
        }
        this.finish();
    }

    /**
     * 上传图片返回的内容
     *
     * @param remoteUrl 服务器地址
     * @param localUrl  （本地图片地址，显示时先显示）
     */
    @Override
    public void onUploadImgs(String remoteUrl, String localUrl) {
        // Uploads with an empty server URL are ignored, and none are added once the adapter holds
        // 10 items (9 photos plus the add tile).
        if (!TextUtils.isEmpty(remoteUrl) && editCommentsPicAdapter.getItemCount() < 10) {
            CommentsPicBean bean = new CommentsPicBean(localUrl, remoteUrl);
            // Inserted just before the trailing placeholder so that it stays last.
            uploadResultImgs.add(uploadResultImgs.size() - 1, bean);

            if (editCommentsPicAdapter.getItemCount() == 0) {
                editCommentsPicAdapter.setDataList(uploadResultImgs);
            } else {
                editCommentsPicAdapter.addItemAtIndex(bean, editCommentsPicAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void showProgress(int flag) {
        // Flag 2 shows the blocking progress HUD; any other flag uses the page loading state.
        if (flag == 2) {
            showProgressHUD(flag);
        } else {
            loading();
        }
    }

    @Override
    public void onCompleted(int flag) {
        // Both the page loading state and the HUD for this flag are closed when a request
        // finishes.
        loadComplete();
        dismissProgressHUD(flag);
    }

    @Override
    public void onError(Throwable ex, int flag) {
        // On failure the page shows its error state and the HUD for this flag is closed.
        loadError();
        dismissProgressHUD(flag);
    }

    /**
     * The popup is built once and reused; its photo and gallery text views send clicks to
     * onWidgetClick through this activity.
     */
    private void openDialog() {
        if (iconSelectPop == null) {
            iconSelectPop = new IconSelectPop(this, new IconSelectPop.IChange() {
                @Override
                public void getPhoto(String res) {//获得的本地图片，上传到服务器
                    localUrl = res;
                    getPresenter().getPicUrl(res);
                }

                @Override
                public void change(boolean good) {
                }

                @Override
                public void getPhoto(Bitmap bitmap) {
                }
            });
            iconSelectPop.photosTv.setOnClickListener(this);
            iconSelectPop.galleryTv.setOnClickListener(this);
        }
        iconSelectPop.show();
    }

    /**
     * Tapping the add tile opens the gallery with only the remaining slots.
     */
    EditCommentsPicAdapter.OnOptClickListener onOptClickListener = new EditCommentsPicAdapter.OnOptClickListener() {
        @Override
        public void onClick() {
            //图片选择器
            startPhotoGallery(9 - (editCommentsPicAdapter.getItemCount() - 1));
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A storage-only grant under code 1 moves on to the popup's owe_send_tv action; a refusal
        // shows a hint and hides the popup.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TYPE_PERMISSION_ICON_PICTURE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    iconSelectPop.onClick(R.id.owe_send_tv);
                } else {
                    ToastUtils.showShort("请打开存储权限");
                    iconSelectPop.hide();
                }
                break;
            }
            case TYPE_PERMISSION_ICON_CAMERAL: {
                // The camera request asks for two permissions, so both results must be granted
                // before the popup's rewash_tv action runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    iconSelectPop.onClick(R.id.rewash_tv);
                } else {
                    ToastUtils.showShort("请打开拍照和存储权限");
                    iconSelectPop.hide();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the EasyPhotos album started with code 101 is handled;
        // cancelled picks change nothing.
        if (Activity.RESULT_OK == resultCode && requestCode == 101) {
            //图片选择器返回的图片集合
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            getPresenter().getPicUrlForList(resultPhotos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so that no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        // A popup still showing is dismissed so it is not left attached to the finished activity.
        if (iconSelectPop != null && iconSelectPop.isShowing()) {
            iconSelectPop.dismiss();
        }
    }

    /**
     * 图片状态变化的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImgStateChange(JourneyImgEvent event) {
        // Only optState 1 (delete) is handled; any other state is ignored.
        switch (event.optState) {
            case 1://#删除
                // The same position is removed from both the shared list and the adapter's list,
                // so the two stay in step.
                uploadResultImgs.remove(event.position);
                editCommentsPicAdapter.getDataList().remove(event.position);
                editCommentsPicAdapter.notifyItemRemoved(event.position);
                // The last item, the add tile, is refreshed after the removal so it redraws for
                // the new photo count.
                editCommentsPicAdapter.notifyItemChanged(editCommentsPicAdapter.getItemCount() - 1);
                break;
        }
    }
}

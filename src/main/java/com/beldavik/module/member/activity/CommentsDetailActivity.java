/*
 * Shows one submitted review, either for a hotel order or for a play order, chosen by an int type
 * passed in the launch extras; any type other than ORDER_TYPE_HOTEL takes the play path.
 * startActivityToCommentsDetail packs the order number and type, and initData reads them back.
 * initView binds the views and the two grid adapters, and onResume calls reloadData, which asks
 * the presenter for the matching detail. The presenter answers through onGetCommentsDetailData or
 * onPlayGetCommentsDetailData, which fill the views and store the ids that onWidgetClick later
 * uses for edit, delete and book-again. A successful delete comes back through onDeleteSuccess,
 * which broadcasts an event and closes the screen.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.AttachmentsBean;
import com.beldavik.model.CommentDataBean;
import com.beldavik.model.event.CommentDetailDeleteEvent;
import com.beldavik.model.play.CommentAddOrEditInitBean;
import com.beldavik.model.play.PlayCommentInitResuleBean;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.member.adapter.CommentDetailScoreAdapter;
import com.beldavik.module.member.adapter.TravelFeelSelectedAdatper;
import com.beldavik.module.member.presenter.CommentsDetailPresenter;
import com.beldavik.module.member.view.ICommentsDetailView;
import com.beldavik.module.member.widget.dialog.CommentRuleDialog;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.ExtGridView;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentsDetailActivity extends MvpBaseActivity<ICommentsDetailView, CommentsDetailPresenter>
        implements ICommentsDetailView {
    /**
     * Values for mOrderType; every branch below compares only against ORDER_TYPE_HOTEL, so 2 and
     * any unknown value both take the play path.
     */
    public static final int ORDER_TYPE_HOTEL=1;//订单类型酒店
    public static final int ORDER_TYPE_PLAY=2;//游玩订单类型
    private TextView mCommentsTitleTv;
    private TextView mCommentsHouseTypeLable;
    private TextView mCommentsHouseTypeTv;
    private TextView mCommentsHouseTimeLable;
    private TextView mCommentsHouseTimeTv;
    private ImageView mCommentsHouseEditTv;
    private ImageView mCommentsHouseDeleteTv;
    private TextView mCommentsHouseShenheTv;
    private TextView mCommentsHouseBookLable;
    /**
     * Despite the Ll suffix this is a TextView that shows the check type; initView resizes it to a
     * third of the usable width.
     */
    private TextView mCommentsHouseBookLl;
    private TextView mCommentsHouseBookDesTv;
    private LinearLayout mCommentsHouseImagesLl;
    private TextView mCommentsDetailBook;

    private RelativeLayout mShopReplyRl;
    private TextView mReplyShopNameTv;
    private TextView mReplyDateTv;
    private TextView mReplyContentTv;
    /**
     * Order number from the launch extras; it drives the hotel fetch, edit and delete, the play
     * fetch, and the id in the delete event.
     */
    private String mOrderNo;
    private int mOrderType;
    /**
     * Filled only by a detail callback, so it stays 0 until data arrives; book-again reads it for
     * the analytics map and the hotel page.
     */
    private int mHotelId;
    /**
     * Product id from the play bean, used only when book-again opens the product page for a play
     * order.
     */
    private long mProductId;
    private ExtGridView mScore;
    private CommentDetailScoreAdapter mAdatper;

    //旅游信息
    private TextView mCommentsTravelFeelLable;
    private ExtGridView mTravelFeelView;
    /**
     * Play comment id taken from bean.getId(); passed to the edit screen and null until play data
     * has loaded.
     */
    private String mPlayOrderId;
    //旅游订单号
    private String mPlayOrderNo;
    private TravelFeelSelectedAdatper mTravelFeelAdapter;

    /**
     * The "ORDER_NO" and "ORDER_TYPE" keys must match the ones initData reads; for example
     * orderType 1 opens the hotel layout and 2 the play layout.
     */
    public static void startActivityToCommentsDetail(Context currentActivity, String orderNo, int orderType) {
        Intent intent = new Intent(currentActivity, CommentsDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("ORDER_NO", orderNo);
        bundle.putInt("ORDER_TYPE", orderType);
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
    }

    @Override
    public void doBusiness() {
        // Only the three captions change with the type: the hotel path labels dates, room type and
        // stay type, and the play path labels travel date, package type and travel type.
        if(ORDER_TYPE_HOTEL==mOrderType) {
            mCommentsHouseTimeLable.setText("入离日期");
            mCommentsHouseTypeLable.setText("房型预订");
            mCommentsHouseBookLable.setText("入住类型");
        }else{
            mCommentsHouseTimeLable.setText("出行日期");
            mCommentsHouseTypeLable.setText("套餐类型");
            mCommentsHouseBookLable.setText("出行类型");
        }

    }

    @NonNull
    @Override
    public CommentsDetailPresenter createPresenter() {
        return new CommentsDetailPresenter(currentActivity);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_comments_detail;
    }

    @Override
    public void initData(Bundle extraBundle) {
        super.initData(extraBundle);
        // getInt returns 0 when the key is missing, and 0 is not ORDER_TYPE_HOTEL, so a missing
        // type falls to the play path.
        mOrderNo = extraBundle.getString("ORDER_NO");
        mOrderType=extraBundle.getInt("ORDER_TYPE");
        // Without an order number there is nothing to fetch, so the screen backs out.
        if (mOrderNo == null) {
            onBackPressed();
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.setCenterTextView("点评详情");
        titleBar.setRightTextView("点评规则");
        // Left text or button goes back; right text or button opens the review-rules dialog and
        // logs that click.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        CommentsDetailActivity.this.onBackPressed();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                    case CommonTitleBar.ACTION_RIGHT_BUTTON:
                        new CommentRuleDialog(CommentsDetailActivity.this)
                                .show();
                        SensorsUtils.appClick("点评详情","点评规则");
                        break;
                }
            }
        });
    }

    /**
     * 初始化页面布局
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mCommentsTitleTv = findView(R.id.comments_title_tv);
        mCommentsHouseTypeLable=findView(R.id.comments_house_type_lable);
        mCommentsHouseTypeTv = findView(R.id.comments_house_type_tv);
        mCommentsHouseTimeLable=findView(R.id.comments_house_time_lable);
        mCommentsHouseTimeTv = findView(R.id.comments_house_time_tv);
        mCommentsHouseEditTv = findView(R.id.comments_house_edit_tv);
        mCommentsHouseDeleteTv = findView(R.id.comments_house_delete_tv);
        mCommentsHouseShenheTv = findView(R.id.comments_house_shenhe_tv);
        mCommentsHouseBookDesTv = findView(R.id.comments_house_book_des_tv);
        mCommentsDetailBook = findView(R.id.comments_detail_book);
        mCommentsHouseBookLable=findView(R.id.comments_house_book_lable);
        mCommentsHouseImagesLl = findView(R.id.comments_house_images_ll);
        mCommentsHouseBookLl = findView(R.id.comments_house_book_ll);
        // The cast requires the parent of this view to be a LinearLayout. Width is (screen width −
        // 52dp) / 3; for example, a 1080px screen at density 3 gives (1080 − 156) / 3 = 308px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCommentsHouseBookLl.getLayoutParams();
        int width1 = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(52.0F);
        layoutParams.width = width1 / 3;
        mCommentsHouseBookLl.setLayoutParams(layoutParams);
        // The activity itself is the click listener for these three views; their ids are the cases
        // handled in onWidgetClick.
        mCommentsHouseEditTv.setOnClickListener(this);
        mCommentsHouseDeleteTv.setOnClickListener(this);
        mCommentsDetailBook.setOnClickListener(this);

        mScore = findView(R.id.score_grid_view);
        mAdatper = new CommentDetailScoreAdapter(this);
        mScore.setAdapter(mAdatper);


        mShopReplyRl = findView(R.id.shop_reply_rl);
        mReplyShopNameTv = findViewById(R.id.hotel_name_tv);
        mReplyDateTv = findViewById(R.id.date_tv);
        mReplyContentTv = findViewById(R.id.shop_reply_tv);
        //行程信息
        mCommentsTravelFeelLable=findView(R.id.comments_travel_feel_lable);
        mTravelFeelView = findView(R.id.comments_travel_feel_ll);
        // The adapter starts empty; only the play callback feeds it the selected experience items.
        mTravelFeelAdapter = new TravelFeelSelectedAdatper(this, R.layout.item_single_check);
        mTravelFeelView.setAdapter(mTravelFeelAdapter);


        // Logged each time the views are built, marking entry from the review list.
        SensorsUtils.appClick("点评列表", "进入评价详情");
    }

    @Override
    protected void reloadData() {
        // Both branches send mOrderNo; the type alone picks the hotel or the play endpoint.
        // Because onResume calls this, the detail is fetched again on every resume, for example
        // after returning from the edit screen.
        super.reloadData();
        if (ORDER_TYPE_HOTEL==mOrderType) {
            getPresenter().getCommentsDetailData(mOrderNo);
        } else {
            getPresenter().getPlayCommentsDetailData(mOrderNo);
        }

    }

    @Override
    public void showProgress(int type) {
        loading();
    }

    @Override
    public void onCompleted(int type) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int type) {
        loadError(e);
    }

    @Override
    public void onWidgetClick(View view) {
        // Each click case branches on mOrderType, then logs the click.
        switch (view.getId()) {
            case R.id.comments_house_edit_tv://编辑
                if(ORDER_TYPE_HOTEL==mOrderType){
                    // The hotel edit passes an empty first id and mOrderNo, while the play edit
                    // passes the stored play comment id and play order number; both stay empty or
                    // null until a detail callback has run.
                    FillOrEditCommentsActivity.startActivity(this, new CommentAddOrEditInitBean("",mOrderNo,true,true));
                }else{
                    FillOrEditCommentsActivity.startActivity(this, new CommentAddOrEditInitBean(mPlayOrderId,mPlayOrderNo,false,true));
                }
                SensorsUtils.appClick("点评详情", "编辑");
                break;
            case R.id.comments_house_delete_tv://删除
                if(ORDER_TYPE_HOTEL==mOrderType){
                    // The result is not handled here; on success the presenter calls
                    // onDeleteSuccess.
                    getPresenter().deleteHotelCommentData(mOrderNo);
                }else{
                    getPresenter().deletePlayCommentData(mPlayOrderNo);
                }
                SensorsUtils.appClick("点评详情", "删除");
                break;
            case R.id.comments_detail_book://再次预订
                // The analytics map and event are sent for both order types before the branch.
                // CheckinCheckout joins the search header's arrive and leave dates with a space.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("HotelID", String.valueOf(mHotelId));
                paramsMap.put("HotelDetailFrom", "点评");
                paramsMap.put("CheckinCheckout", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());
                //友盟统计
                MobclickAgent.onEvent(currentActivity, "HotelDetail.Brow", paramsMap);
                // A hotel order opens the hotel page and finishes this screen; a play order opens
                // the product page and leaves this screen on the back stack.
                if(ORDER_TYPE_HOTEL==mOrderType){
                    MobclickAgent.onEvent(currentActivity, "HotelDetail.Brow", "点评");
                    HotelDetailActivity.startActivity(currentActivity, String.valueOf(mHotelId), "");
                    finish();
                }else{
                    NonTicketActivity.startActivity(currentActivity,mProductId);
                }
                SensorsUtils.appClick("点评详情", "再次预订");
                break;
        }
    }

    @Override
    public void onUploadImgs(String index, String list) {

    }

    @Override
    public void onUpdateComments(String imgPath) {

    }

    @Override
    public void onDeleteSuccess(int type) {
        ToastUtils.showShort("删除成功");
        EventBus.getDefault().post(new CommentDetailDeleteEvent(mOrderNo,type));
        finish();
    }


    @Override
    public void onGetCommentsDetailData(CommentDataBean bean) {
        if (bean != null) {
            mHotelId = bean.getHotelId();
            mCommentsTitleTv.setText(bean.getHotelName());
            mCommentsHouseTypeTv.setText(bean.getLayoutName());
            // One Calendar is reused for both dates, which are parsed as yyyy-MM-dd. Calendar
            // months are zero-based, so a March date reads as 2 and is shown as 3.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtils.string2Millis(bean.getCheckIn(), new SimpleDateFormat("yyyy-MM-dd")));
            String start = String.format(getResources().getString(R.string.date_pick_month_day_format),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.setTimeInMillis(TimeUtils.string2Millis(bean.getCheckOut(), new SimpleDateFormat("yyyy-MM-dd")));
            String end = String.format(getResources().getString(R.string.date_pick_month_day_format),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            // The start and end texts are joined with no separator and followed by the night
            // count, "共N晚".
            mCommentsHouseTimeTv.setText(start + end + " " + "共" + bean.getNightNum() + "晚");
            // Four fixed-label rows are paired with the bean's rating getters as written; if a
            // rating has a fraction, the int cast drops it (4.8 becomes 4).
            List<CommentDataBean.TourScore> scoreList = new ArrayList<>();
            scoreList.add(new CommentDataBean.TourScore("环境卫生",(int) bean.getRatingCostPerformance()));
            scoreList.add(new CommentDataBean.TourScore("交通位置",(int) bean.getRatingHealth()));
            scoreList.add(new CommentDataBean.TourScore("设备设施",(int) bean.getRatingSafe()));
            scoreList.add(new CommentDataBean.TourScore("酒店服务",(int) bean.getRatingService()));
            mAdatper.setDatas(scoreList);

            String checkType = bean.getCheckType();
            // A null check type hides both the label and the value; any other value shows both.
            if (checkType != null) {
                mCommentsHouseBookLable.setVisibility(View.VISIBLE);
                mCommentsHouseBookLl.setVisibility(View.VISIBLE);
                mCommentsHouseBookLl.setText(checkType);
            } else {
                mCommentsHouseBookLable.setVisibility(View.GONE);
                mCommentsHouseBookLl.setVisibility(View.GONE);
            }
            // A null comment leaves whatever text the view already holds.
            if (bean.getCommentContent() != null) {
                mCommentsHouseBookDesTv.setText(bean.getCommentContent());
            }

            String commentImgUrls = bean.getCommentImgUrls();
            // Old thumbnails are cleared first, so a refetch on resume does not stack duplicates.
            mCommentsHouseImagesLl.removeAllViews();
            if (commentImgUrls != null && commentImgUrls.length() > 0) {
                mCommentsHouseImagesLl.setVisibility(View.VISIBLE);
                // split drops trailing empty pieces, so "a,b," yields two thumbnails; split never
                // returns null elements.
                String[] split = commentImgUrls.split(",");
                for (String imgUrl : split) {
                    if (imgUrl != null) {
                        View imgItem = View.inflate(this, R.layout.item_comments_detail_imgs, null);
                        ImageView comments_detail_img = imgItem.findViewById(R.id.comments_detail_img);
                        LyGlideUtils.loadRealCornerImage(imgUrl, comments_detail_img,
                                R.drawable.ic_huazhu_default_corner_10, 10, 32);
                        mCommentsHouseImagesLl.addView(imgItem);

                    }
                }
            } else {
                mCommentsHouseImagesLl.setVisibility(View.GONE);
            }
            int state = bean.getState();
            // The badge is made visible before the switch so that state 2 can hide it again. State
            // 1 shows under review, 2 shows published, 3 shows rejected in red, and any other
            // value is treated as under review; edit stays visible in every state.
            mCommentsHouseShenheTv.setVisibility(View.VISIBLE);
            if (state == 1) {
                mCommentsHouseShenheTv.setText("审核中");
                mCommentsHouseEditTv.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                mCommentsHouseShenheTv.setText("已发布");
                mCommentsHouseEditTv.setVisibility(View.VISIBLE);
                mCommentsHouseShenheTv.setVisibility(View.GONE);
            } else if (state == 3) {
                mCommentsHouseShenheTv.setText("审核未通过");
                mCommentsHouseEditTv.setVisibility(View.VISIBLE);
                mCommentsHouseShenheTv.setTextColor(getResources().getColor(R.color.cFFFF1919));
                mCommentsHouseShenheTv.setBackgroundResource(R.drawable.shape_ff8080_shape_corner);
            } else {
                mCommentsHouseShenheTv.setText("审核中");
                mCommentsHouseEditTv.setVisibility(View.VISIBLE);
            }

            // The reply block is shown only for non-empty reply text. The reply date must be a
            // numeric millisecond string, because Long.parseLong throws NumberFormatException
            // otherwise.
            if (!TextUtils.isEmpty(bean.getReplyCommentContent())) {
                this.mShopReplyRl.setVisibility(View.VISIBLE);
                this.mReplyShopNameTv.setText(bean.getHotelName());
                this.mReplyDateTv.setText(TimeUtils.millis2String(Long.parseLong(bean.getReplyCommentDate()),new SimpleDateFormat("yyyy-MM-dd")));
                this.mReplyContentTv.setText("掌柜回复:" + bean.getReplyCommentContent());
            }
        } else {
            loadNoData();
        }
    }

    @Override
    public void onPlayGetCommentsDetailData(CommentDataBean bean,AttachmentsBean actLables) {
        // Besides filling the views, this stores the play comment id, product id and play order
        // number that edit, delete and book-again rely on; a null bean shows no data.
        if (bean != null) {
            mHotelId = bean.getHotelId();
            //游玩评论id
            mPlayOrderId=bean.getId();
            mProductId=bean.productId;
            mPlayOrderNo=bean.getOrderNo();
            mCommentsTitleTv.setText(bean.productName);
            mCommentsHouseTypeTv.setText(bean.getGoodName());
            mCommentsHouseTimeTv.setText(TimeUtils.millis2StringYMR(bean.getDepartureDate()));
            List<CommentDataBean.TourScore> scoreList = new ArrayList<>();
            // A null score list leaves scoreList empty, so the grid is cleared rather than keeping
            // older rows.
            if (bean.getTourScore() != null) {
                for (CommentDataBean.TourScore score : bean.getTourScore()) {
                    scoreList.add(new CommentDataBean.TourScore(score.desc,score.score));
                }
            }
            mAdatper.setDatas(scoreList);
            //旅游信息
            List<CommentDataBean.TourExperience> selectedlist = bean.getTourExperience();
            // The experience section appears only for a non-empty list; its caption is replaced
            // only when actLables carries a non-empty experienceTitle.
            if (selectedlist != null && !selectedlist.isEmpty()) {
                mCommentsTravelFeelLable.setVisibility(View.VISIBLE);
                if (actLables!=null&&!TextUtils.isEmpty(actLables.experienceTitle)) {
                    mCommentsTravelFeelLable.setText(actLables.experienceTitle);
                }
                mTravelFeelView.setVisibility(View.VISIBLE);
                mTravelFeelAdapter.setDataList(selectedlist);
            }

            String checkType = bean.getCheckType();
            // Unlike the hotel path, a non-null value only sets the text and does not force the
            // views visible; their visibility stays as laid out or as last set.
            if (checkType != null) {
                mCommentsHouseBookLl.setText(checkType);
            } else {
                mCommentsHouseBookLable.setVisibility(View.GONE);
                mCommentsHouseBookLl.setVisibility(View.GONE);
            }
            if (bean.getCommentContent() != null) {
                mCommentsHouseBookDesTv.setText(bean.getCommentContent());
            }

            String commentImgUrls = bean.getCommentImgUrls();
            mCommentsHouseImagesLl.removeAllViews();
            // This is the same thumbnail build as the hotel path, with a different last size
            // argument and no explicit VISIBLE call.
            if (commentImgUrls != null && commentImgUrls.length() > 0) {
                String[] split = commentImgUrls.split(",");
                for (String imgUrl : split) {
                    if (imgUrl != null) {
                        View imgItem = View.inflate(this, R.layout.item_comments_detail_imgs, null);
                        ImageView comments_detail_img = imgItem.findViewById(R.id.comments_detail_img);
                        LyGlideUtils.loadRealCornerImage(imgUrl, comments_detail_img,
                                R.drawable.ic_huazhu_default_corner_10, 10, 48);
                        mCommentsHouseImagesLl.addView(imgItem);

                    }
                }
            } else {
                mCommentsHouseImagesLl.setVisibility(View.GONE);
            }
            // The mapping is the same as the hotel path, except there is no upfront VISIBLE call
            // and state 3 uses a different red color resource.
            int state = bean.getState();
            if (state == 1) {
                mCommentsHouseShenheTv.setText("审核中");
                mCommentsHouseEditTv.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                mCommentsHouseShenheTv.setText("已发布");
                mCommentsHouseEditTv.setVisibility(View.VISIBLE);
                mCommentsHouseShenheTv.setVisibility(View.GONE);
            } else if (state == 3) {
                mCommentsHouseShenheTv.setText("审核未通过");
                mCommentsHouseEditTv.setVisibility(View.VISIBLE);
                mCommentsHouseShenheTv.setTextColor(getResources().getColor(R.color.cFF8080));
                mCommentsHouseShenheTv.setBackgroundResource(R.drawable.shape_ff8080_shape_corner);
            } else {
                mCommentsHouseShenheTv.setText("审核中");
                mCommentsHouseEditTv.setVisibility(View.VISIBLE);
            }

            // The reply date must be a numeric millisecond string, just as in the hotel path.
            if (!TextUtils.isEmpty(bean.getReplyCommentContent())) {
                this.mShopReplyRl.setVisibility(View.VISIBLE);
                this.mReplyShopNameTv.setText(bean.getHotelName());
                this.mReplyDateTv.setText(TimeUtils.millis2String(Long.parseLong(bean.getReplyCommentDate()),new SimpleDateFormat("yyyy-MM-dd")));
                this.mReplyContentTv.setText("掌柜回复:" + bean.getReplyCommentContent());
            }
        } else {
            loadNoData();
        }
    }

    @Override
    protected void onResume() {
        // Calling reloadData here makes every return to this screen refetch the detail.
        super.onResume();
        reloadData();
    }

    @Override
    public void showPlayInitResult(PlayCommentInitResuleBean result, String info) {
    }
}

/*
 * Shows one gift product's detail page: the id passed to startActivity is read back in initData,
 * doBusiness asks the presenter for the data, and the presenter's callbacks (getGiftDetail,
 * getProductPicList, getCollectSuccess, getPosterQrSuccess) fill a header view and an image list.
 * Product fields cached in getGiftDetail are reused later by the order dialog and the share
 * poster, so those actions assume the detail has loaded. Scrolling the list fades in a top bar,
 * switches the back icon, and shows a back-to-top button. Collecting, ordering, customer service
 * and sharing are dispatched from onWidgetClick.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.login.LoginFilter;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.constant.CollectionTypeCode;
import com.beldavik.db.UserCenter;
import com.beldavik.model.play.PlayGiftDetailBean;
import com.beldavik.model.play.PlaySharePosterBean;
import com.beldavik.module.destination.adapter.PlayGiftAdapter;
import com.beldavik.module.destination.presenter.PlayGiftDetailPresenter;
import com.beldavik.module.destination.view.IPlayGiftDetailView;
import com.beldavik.module.destination.widget.GiftDetailHeadView;
import com.beldavik.module.destination.widget.dialog.PlayGiftOrderDialog;
import com.beldavik.module.destination.widget.dialog.PlaySharePosterDialog;
import com.beldavik.module.explore.widget.dialog.CallHotelDialog;
import com.beldavik.module.member.event.CollectChangeEvent;
import com.beldavik.util.ColorUtil;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.UmShareDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayGiftDetailActivity extends MvpBaseActivity<IPlayGiftDetailView, PlayGiftDetailPresenter> implements IPlayGiftDetailView, UmShareDialog.IShareListener {
    private SuperRecyclerView mRecycleView;
    private long mProductId;
    private GiftDetailHeadView mHeadView;
    private RelativeLayout mMainTopRl;
    private ImageView mBackWhiteIv;
    /**
     * Running sum of every vertical scroll delta, in pixels; it is the list's offset from the top
     * only because it starts at zero and each dy is added.
     */
    private int mDistance = 0;
    private TextView mCollection, mGotoOrderTv;
    /**
     * Scroll offset at which the top bar reaches full white; updateTopView divides by it.
     */
    private int mMaxDistance = SizeUtils.dp2px(100);
    private ImageView mUpView;
    private String mProductImgUrl, mProductName;
    private long mMainCategoryId;
    /**
     * mProductMaxNum holds the inventory and caps the order dialog's quantity; mProductSoldNum
     * only feeds the share poster.
     */
    private int mProductMaxNum, mProductSoldNum;
    private long mProductPrice;
    private PlayGiftAdapter mPlaGiftAdapter;
    private boolean mIsCollection = false;
    private UmShareDialog mUmShareDialog;
    /**
     * Guards the browse analytics event so it is sent once per activity instance.
     */
    private boolean mIsBrowReported = false;

    public static void startActivity(Context context, long productId) {
        Intent intent = new Intent(context, PlayGiftDetailActivity.class);
        Bundle bundle = new Bundle();
        // initData reads the id back under the same key; if the key is absent, getLong returns 0.
        bundle.putLong("GIFT_ID", productId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mProductId = bundle.getLong("GIFT_ID");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mRecycleView = findViewById(R.id.rlv_play_gift);
        mBackWhiteIv = findViewById(R.id.iv_back_white);
        mMainTopRl = findViewById(R.id.rl_main_top);
        mCollection = findViewById(R.id.tv_play_gift_collection);
        mUpView = findViewById(R.id.iv_up_top);
        mGotoOrderTv = findViewById(R.id.tv_play_gift_order);
        mGotoOrderTv.setOnClickListener(this);
        findViewById(R.id.tv_play_gift_custom).setOnClickListener(this);
        findViewById(R.id.tv_play_gift_share).setOnClickListener(this);
        mCollection.setOnClickListener(this);
        mBackWhiteIv.setOnClickListener(this);
        mUpView.setOnClickListener(this);
        mPlaGiftAdapter = new PlayGiftAdapter(currentActivity);
        mRecycleView.setLayoutManager(new LinearLayoutManager(currentActivity));
        mRecycleView.setAdapter(mPlaGiftAdapter);
        mRecycleView.setRefreshEnabled(false);
        mHeadView = new GiftDetailHeadView(currentActivity);
        mPlaGiftAdapter.addHeaderView(mHeadView);
        TextView intoDescTv = mHeadView.findViewById(R.id.head_desc_tv);
        // The header's description text is hidden on this page.
        intoDescTv.setVisibility(View.GONE);

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This analytics event fires on the first scroll callback only, once per visit.
                if (!mIsBrowReported) {
                    mIsBrowReported = true;
                    MobclickAgent.onEvent(currentActivity, "GiftsDetail.Brow");
                }
                mDistance += dy;
                // The back-to-top button appears only after the list has scrolled more than one
                // screen height.
                boolean isShow = mDistance > UIsUtils.getScreenHeight();
                mUpView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                updateTopView(mDistance);
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_play_gift_detail;
    }

    @NonNull
    @Override
    public PlayGiftDetailPresenter createPresenter() {
        return new PlayGiftDetailPresenter(this);
    }

    @Override
    public void doBusiness() {
        // Loads the product detail; the results arrive through the IPlayGiftDetailView callbacks
        // below.
        getPresenter().getListInfo(mProductId);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_white:
                this.finish();
                break;
            case R.id.iv_up_top:
                // Scrolling back up sends negative dy values to the listener, so mDistance drops
                // and the top bar fades out again.
                mRecycleView.smoothScrollToPosition(0);
                break;
            case R.id.tv_play_gift_collection:
                gotoCollect();
                break;
            case R.id.tv_play_gift_custom:
                CallHotelDialog dialog = new CallHotelDialog(currentActivity);
                dialog.showKefu();
                break;
            case R.id.tv_play_gift_order:
                gotoOrder();
                break;
            case R.id.tv_play_gift_share:
                mUmShareDialog = new UmShareDialog(currentActivity, "SHARE_PLAY", this);
                String path = "pages/gift/gift?productId=" + mProductId;
                String url = "https://m.stayshop.example/hotelDetail/" + mProductId;
                String title = "云途出行 | " + mProductName;
                String description = "云途酒店官方预订渠道，管家贴心，立即预订享低价保证";
                mUmShareDialog.setShareInfo(this, url, title, description, mProductImgUrl, path);
                mUmShareDialog.setShareDataReportListener(new UmShareDialog.IShareDataReportListener() {
                    @Override
                    public void onShareType(int shareWay, String shareType) {
                        // Only the poster share type needs a server round trip: the QR code is
                        // fetched here and the poster is built in getPosterQrSuccess.
                        if (getString(R.string.share_type_poster).equals(shareType)) {
                            //生成海报
                            getPresenter().getPosterQr(mProductId, mMainCategoryId);
                        }
                    }
                });
                mUmShareDialog.show();
                break;
        }
    }

    private void gotoCollect() {
        String userInfo = UserCenter.getInstance(currentActivity).getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            // Request type 2 when the item is already collected and 1 when it is not, so each tap
            // toggles. getCollectSuccess reads 1 as collected and anything else as not collected.
            int type = mIsCollection ? 2 : 1;
            getPresenter().collectGift(mProductId, CollectionTypeCode.COLLECTION_GIFT, type);
        } else {
            doLogin();
        }
    }

    @LoginFilter
    private void doLogin() {
        // Reloads the detail once this LoginFilter-annotated method runs, so getGiftDetail can set
        // the collection icon, which it only does when user info is present.
        this.doBusiness();
    }

    @LoginFilter
    private void gotoOrder() {
        PlayGiftOrderDialog orderDialog = new PlayGiftOrderDialog(currentActivity);
        orderDialog.setProductName(mProductName);
        // Price, name, picture and max quantity come from the fields cached in getGiftDetail;
        // before that they are still null or zero.
        orderDialog.setProducPrice(mProductPrice);
        orderDialog.setMaxNum(mProductMaxNum);
        orderDialog.setProducPic(mProductImgUrl);
        orderDialog.show();
        orderDialog.setCheckListener(new PlayGiftOrderDialog.ICheckListener() {
            @Override
            public void onCheck(int number) {
                orderDialog.dismiss();
                FillHotelGiftOrderActivity.start(currentActivity, mProductId, number);
            }
        });
    }

    @Override
    public void showProgress(int loadingType) {
        // Type 2 uses the HUD overlay; every other type uses the page-level loading view.
        // onCompleted and onError split the same way.
        if (loadingType == 2) {
            showProgressHUD(loadingType);
        } else {
            loading();
        }
    }

    @Override
    public void onCompleted(int loadingType) {
        if (loadingType == 2) {
            dismissProgressHUD(loadingType);
        } else {
            loadComplete();
        }
    }

    @Override
    public void onError(Throwable throwable, int loadingType) {
        if (loadingType == 2) {
            dismissProgressHUD(loadingType);
        } else {
            // For a non-HUD load failure the page shows its title and an empty-state view in place
            // of the content.
            titleBar.setCenterTextView(String.valueOf(getResources().getText(R.string.play_gift_product_detail)));
            loadShowCustomView(R.drawable.ic_play_gift_no, "商品不存在");
        }
    }

    @Override
    public void onShareSuccess() {
    }

    //处理数据
    @Override
    public void getGiftDetail(PlayGiftDetailBean bean) {
        mHeadView.setData(bean);
        updateGotoBg(bean);
        // Must run after setData, because the first image is taken from the header just filled.
        mProductImgUrl = mHeadView.getFirstImg();
        mProductName = bean.getProductName();
        mProductMaxNum = bean.getInventory();
        mProductPrice = bean.getPrice();
        mMainCategoryId = bean.getMainCategoryId();
        mProductSoldNum = bean.getSoldOrderQuantity();
        String userInfo = UserCenter.getInstance(currentActivity).getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            // When no user info is stored, the collection icon keeps its previous state, unchanged
            // by the store flag.
            changeCollectionState(bean.getStoreFlag());
        }
    }

    @Override
    public void getProductPicList(List<PlayGiftDetailBean.ImgInfo> imgInfos) {
        mPlaGiftAdapter.setData(imgInfos);
    }

    @Override
    public void getCollectSuccess(int type) {
        // The type echoed by the server decides both the icon and the toast, so a toggle is shown
        // only as it succeeded.
        changeCollectionState(type);
        showCollectionToast(type);
        //通知收藏列表刷新
        EventBus.getDefault().post(new CollectChangeEvent(CollectionTypeCode.COLLECTION_GIFT));
    }

    @Override
    public void getPosterQrSuccess(String url) {
        // The share dialog is created only from the share button, so a QR result that arrives
        // without it builds no poster.
        if (mUmShareDialog != null) {
            mUmShareDialog.dismiss();
            PlaySharePosterBean bean = new PlaySharePosterBean();
            bean.setProductImgUrl(mProductImgUrl);
            bean.setProductName(mProductName);
            bean.setProductPrice(mProductPrice);
            // Sold count and the other fields come from the values cached in getGiftDetail.
            bean.setSellNum(mProductSoldNum);
            bean.setQrCode(url);
            PlaySharePosterDialog shareDialog = new PlaySharePosterDialog(currentActivity, bean);
            shareDialog.show();
        }
    }

    private void updateGotoBg(PlayGiftDetailBean bean) {
        // Ordering is disabled when status is 2 or inventory is zero or below; otherwise the
        // button is enabled and styled as active.
        if (bean.getStatus() == 2 || bean.getInventory() <= 0) {
            mGotoOrderTv.setEnabled(false);
            mGotoOrderTv.setBackgroundResource(R.drawable.shape_f3f3f3_corner_100);
            mGotoOrderTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
        } else {
            mGotoOrderTv.setEnabled(true);
            mGotoOrderTv.setBackgroundResource(R.drawable.shape_ffffd919_round_100);
            mGotoOrderTv.setTextColor(getResources().getColor(R.color.cFF333333));
        }
    }

    /**
     * The int types from the presenter widen to float here, so 1 still compares equal.
     */
    public void changeCollectionState(float type) {
        if (type == 1) {
            mIsCollection = true;
            mCollection.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.nonticket_collection), null, null);
        } else {
            mIsCollection = false;
            mCollection.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.nonticket_no_collection), null, null);
        }
    }

    public void showCollectionToast(float type) {
        if (type == 1) {
            ToastUtils.showShort(R.string.play_gift_collection_success);
        } else {
            ToastUtils.showShort(R.string.play_gift_collection_cancel);
        }
    }

    private void updateTopView(int scrollHeight) {
        // The ratio of scroll offset to mMaxDistance drives the top bar. For example, if
        // mMaxDistance is 300 px, a 150 px offset gives 0.5, and a 300 px offset gives 1.0, a
        // solid white bar.
        float radio = scrollHeight * 1f / mMaxDistance;
        if (radio < 1) {
            // Below 1 the background blends from transparent to white by the ratio.
            mMainTopRl.setBackground(ColorUtil.getNewColorDrawableByStartEndColor(this, radio, R.color.transparent, R.color.white));
        } else {
            mMainTopRl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
        // The bar stays hidden up to a ratio of 0.5 and becomes visible with a black back icon
        // above it. So at 0.5 exactly it is still hidden with the white icon, and the gradient is
        // only seen between 0.5 and 1.
        if (radio > 0.5) {
            mBackWhiteIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
            mMainTopRl.setVisibility(View.VISIBLE);
        } else {
            mMainTopRl.setVisibility(View.GONE);
            mBackWhiteIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
        }
    }
}

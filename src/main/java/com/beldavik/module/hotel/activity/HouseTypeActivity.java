/*
 * Shows the details of one room layout and offers an action button that leads toward booking. A
 * boolean "fromComment" extra selects one of two modes. One launcher passes check-in and check-out
 * dates plus a RoomTypeBean; the other passes a hotel id, layout id and name and sets the flag.
 * initData takes the ids from whichever source applies, doBusiness requests the layout data, and
 * onGetHouseData fills the adapter and decides whether the action button is enabled. In normal
 * mode the button opens a bottom popup of price plans that leads, through a login check, to
 * ordering; in comment mode it opens the hotel detail screen.
 */
package com.beldavik.module.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.db.UserCenter;
import com.beldavik.model.HouseTypeModel;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.fragment.RoomTypeFragment;
import com.beldavik.module.hotel.adapter.HousePopAdapter;
import com.beldavik.module.hotel.adapter.HouseTypeAdapter;
import com.beldavik.module.hotel.presenter.HousePresenter;
import com.beldavik.module.hotel.view.IHouseTypeView;
import com.beldavik.module.hotel.widget.HouseTypePopWin;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.ToastUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class HouseTypeActivity extends MvpBaseActivity<IHouseTypeView, HousePresenter>
        implements IHouseTypeView {

    private SuperRecyclerView mHouseRlv;
    private TextView mTitleView, mSeeVrTv, mPlanTv;
    private RelativeLayout mHouseView;
    private HouseTypeAdapter mHouseTypeAdapter;
    /**
     * Extra keys written by the two launchers and read back in initData.
     */
    public static String CHECK_IN = "CHECK_IN";
    public static String CHECK_OUT = "CHECK_OUT";
    public static String HOTEL_INFO = "HOTEL_INFO";
    public static String HOTEL_ID = "HOTEL_ID";
    public static String LAYOUT_ID = "LAYOUT_ID";
    public static String LAYOUT_NAME = "LAYOUT_NAME";
    private RoomTypeBean mRoomTypeBean;
    private String mCheckIn, mCheckOut;
    private long mHotelId, mLayoutId;
    private String mLayoutName;
    /**
     * Set only from the "fromComment" extra; it decides the button label, the stock value and what
     * the button opens.
     */
    private boolean isFromComment;//是否是从评论列表进入

    @NonNull
    @Override
    public HousePresenter createPresenter() {
        return new HousePresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_house_type;
    }

    @Override
    public void showProgress(int requestCode) {
        loading();
    }

    @Override
    public void onCompleted(int requestCode) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        loadError();
    }

    @Override
    public void onGetHouseData(HouseTypeModel result) {
        // The title comes from mLayoutName rather than the response. Comment mode fixes the stock
        // at 10, which keeps the button enabled; normal mode needs mRoomTypeBean to be non-null
        // here to read stockCount.
        result.setTitle(mLayoutName);
        if (isFromComment) {
            result.setRemainNum(10);
        } else {
            result.setRemainNum(mRoomTypeBean.stockCount);
        }

        mHouseTypeAdapter.setData(result);

        // The VR entry is always hidden once data arrives.
        mSeeVrTv.setVisibility(View.GONE);
        // A stock of 0 disables the button, while a stock of 3, for example, enables it.
        if (result.getRemainNum() < 1) {
            mPlanTv.setEnabled(false);
        } else {
            mPlanTv.setEnabled(true);
        }
        //上架状态为2或3时按满房处理
        if (result.getPutawayState() == 2 ||
                result.getPutawayState() == 3) {
            // This runs after the stock check, so putaway states 2 and 3 disable the button and
            // change its text to 满房 even when stock is 1 or more.
            mPlanTv.setEnabled(false);
            mPlanTv.setText("满房");
        }

    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        findView(R.id.back).setOnClickListener(this);
        mTitleView = (TextView) findView(R.id.title_tv);
        mHouseRlv = (SuperRecyclerView) findView(R.id.house_type_rlv);
        mHouseView = (RelativeLayout) findView(R.id.house_type_view);
        mSeeVrTv = (TextView) findView(R.id.see_vr_tv);
        mPlanTv = (TextView) findView(R.id.plan_tv);
        mPlanTv.setOnClickListener(this);
        // Depends on initData having already set isFromComment; otherwise the normal-mode label is
        // shown.
        if (isFromComment) {
            mPlanTv.setText("查看报价");
        } else {
            mPlanTv.setText(getResources().getString(R.string.now_plan));
        }
        mSeeVrTv.setOnClickListener(this);
        mHouseTypeAdapter = new HouseTypeAdapter(this);
        mHouseRlv.setAdapter(mHouseTypeAdapter);
        mHouseRlv.setRefreshEnabled(false);
        // Both refresh and load-more are off, because the adapter receives a single HouseTypeModel
        // per response.
        mHouseRlv.setLoadMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mHouseRlv.setLayoutManager(layoutManager);
        // The title text is hidden only while item 1 is the first visible row; it is shown at
        // position 0 and at positions from 2 on.
        mHouseRlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = ((LinearLayoutManager) recyclerView
                        .getLayoutManager())
                        .findFirstVisibleItemPosition();
                if (position == 1) {
                    mTitleView.setVisibility(View.GONE);
                } else {
                    mTitleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Normal-mode launcher. It leaves "fromComment" unset, so initData reads it as false.
     */
    public static void startActivityToHouseType(Context context, String in, String out, RoomTypeBean typeBean) {
        Intent intent = new Intent(context, HouseTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CHECK_IN, in);
        bundle.putString(CHECK_OUT, out);
        bundle.putSerializable(HOTEL_INFO, typeBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Comment-mode launcher; it passes no dates and no RoomTypeBean, so the stock value and the
     * popup inputs are never read in this mode.
     */
    public static void startActivityToHouseType(Context context, long hotelId, long layoutId, String layoutName) {
        Intent intent = new Intent(context, HouseTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(HOTEL_ID, hotelId);
        bundle.putLong(LAYOUT_ID, layoutId);
        bundle.putString(LAYOUT_NAME, layoutName);
        bundle.putBoolean("fromComment", true);//从评论列表界面进入
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle args) {
        // Defaults to false, which gives normal mode when the flag is absent.
        isFromComment = args.getBoolean("fromComment", false);//是否是从评论列表进入
        if (isFromComment) {
            mHotelId = args.getLong(HOTEL_ID);
            mLayoutId = args.getLong(LAYOUT_ID);
            mLayoutName = args.getString(LAYOUT_NAME);
        } else {
            mCheckIn = args.getString(CHECK_IN);
            mCheckOut = args.getString(CHECK_OUT);
            mRoomTypeBean = (RoomTypeBean) args.getSerializable(HOTEL_INFO);
            // If the bean or its layoutBaseInfo is null, both ids stay 0 and mLayoutName stays
            // null.
            if(mRoomTypeBean != null && mRoomTypeBean.layoutBaseInfo != null) {
                mLayoutName = mRoomTypeBean.layoutBaseInfo.name;
                mHotelId = mRoomTypeBean.layoutBaseInfo.hotelId;
                mLayoutId = mRoomTypeBean.layoutBaseInfo.id;
            }
        }
    }

    @Override
    public void doBusiness() {
        // Uses the ids filled in by initData for either mode.
        mTitleView.setText(mLayoutName);
        getPresenter().getHouseTypeData(mHotelId, mLayoutId);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.plan_tv:
                if (isFromComment) {//如果是从评论列表进入，就直接去往酒店详情页
                    // Both ids are passed as decimal strings.
                    HotelDetailActivity.startActivity(this, String.valueOf(mHotelId),String.valueOf( mLayoutId));
                } else {
                    // Normal mode only, where mCheckIn, mCheckOut and mRoomTypeBean come from the
                    // launch extras.
                    showPopView();
                }
                break;
            case R.id.see_vr_tv:
                ToastUtils.showShort("查看VR");
                break;
        }
    }

    /**
     * Builds a new list and popup on each click: HousePopAdapter receives the dates and the bean,
     * and the popup slides up from the bottom anchored to mHouseView.
     */
    private void showPopView() {
        RecyclerView recyclerView = new RecyclerView(this);
        HousePopAdapter housePopAdapter = new HousePopAdapter(this, mCheckIn, mCheckOut);
        housePopAdapter.setList(mRoomTypeBean);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(housePopAdapter);
        HouseTypePopWin houseTypePopWin = new HouseTypePopWin(this, recyclerView);
        houseTypePopWin.showPopFormBottom(mHouseView);
        housePopAdapter.setOnItemClick(new HousePopAdapter.IOnItemListener() {
            @Override
            public void onItemClick(RoomOrderModel model) {
                // A non-empty user-info string counts as logged in and goes straight to ordering.
                // Otherwise a login dialog opens, and a successful login runs the same three
                // steps: open the order, dismiss the popup, finish this screen.
                if (!TextUtils.isEmpty(UserCenter.getInstance(HouseTypeActivity.this).getUserInfo())) {
                    RoomOrderActivity.startActivityToRoomOrder(HouseTypeActivity.this, model);
                    houseTypePopWin.dismiss();
                    finish();
                } else {
                    // mActivity is the activity reference held by the base class.
                    LoginDialog dialog = new LoginDialog(mActivity);
                    dialog.setOnLoginSuccess(new LoginDialog.OnLoginSuccess() {
                        @Override
                        public void onNext(LoginUserInfo result) {
                            RoomOrderActivity.startActivityToRoomOrder(HouseTypeActivity.this, model);
                            houseTypePopWin.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onShowPop(RoomTypeBean.LayoutPrice layoutPriceList, String date) {
                // The plan popup is dismissed before the price dialog opens, and that dialog
                // receives every member-level price for the chosen date.
                houseTypePopWin.dismiss();
                RoomTypeFragment.showPriceDialog(HouseTypeActivity.this, layoutPriceList.allMemeberLevelPrice, date, mHouseView);
            }
        });
    }

}

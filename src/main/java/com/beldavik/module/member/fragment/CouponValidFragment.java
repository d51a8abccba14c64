/*
 * Shows a coupon list tab and lets the user redeem a code typed into the search field. The tab
 * loads through CouponPresenter with mPosition + 1 on first display, on pull-to-refresh and after
 * a successful redeem. Presenter replies arrive through the ICouponView callbacks, which share the
 * isRefresh flag, and an empty result swaps the list for a tappable error layout that reloads it.
 * Each coupon's use button calls onUser, which on tab 0 checks terminalType, then opens a hotel or
 * ticket page or returns to the home tab. A notification banner is refreshed on every resume.
 */
package com.beldavik.module.member.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.member.CouponModel;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.hotel.widget.NotificationShowView;
import com.beldavik.module.member.adapter.CouponAdapter;
import com.beldavik.module.member.presenter.CouponPresenter;
import com.beldavik.module.member.view.ICouponView;
import com.beldavik.module.member.widget.CouponView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.StringUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.ClearEditText;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponValidFragment extends MvpBaseFragment<ICouponView, CouponPresenter> implements ICouponView, SuperRecyclerView.LoadingListener, CouponAdapter.IReloadDataListener, CouponView.OnUserCoupon {

    private SuperRecyclerView mCouponRlv;

    /**
     * True from onRefresh until onCompleted or onError. While it is set, showProgress skips the
     * HUD, a failure becomes a toast, and a success is logged as a page refresh.
     */
    private boolean isRefresh = false;

    private NotificationShowView mNotificationView;

    /**
     * Holds the coupon code to redeem; the Done key closes the keyboard instead of submitting.
     */
    ClearEditText searchEditText;

    /**
     * Shown instead of the list when a load returns nothing; tapping it reloads.
     */
    RelativeLayout errorLayout;

    TextView exchangeView;

    /**
     * Copy of the latest non-empty result, indexed directly by the position onUser receives; an
     * empty load leaves it unchanged.
     */
    private List<CouponModel> mList;

    private CouponAdapter mCouponAdapter;

    /**
     * Tab index from the fragment arguments, set in initView. The request adds 1 to it, and onUser
     * acts only when it is 0.
     */
    private int mPosition;

    @Override
    public void doBusiness() {
        getPresenter().onLoadCouponData(mPosition +1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange://兑换
                //兑换优惠券
                SensorsUtils.appClick("优惠券列表","兑换");
                // Blank input gets a toast and sends nothing. A successful bind reaches
                // onBindCouponSuccess, which refreshes the list and clears this field.
                String couponHexadecimalCode = searchEditText.getText().toString();
                if (!StringUtils.isEmpty(couponHexadecimalCode)) {
                    getPresenter().onBindCouponData(couponHexadecimalCode);
                } else {
                    ToastUtils.showLong(getString(R.string.please_input_coupon));
                }
                break;
            case R.id.rl_error:
                // Same path as the adapter's reload request: show the list again and start its
                // refresh indicator.
                reloadData();
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initDetailsLoadingDialog();
        mPosition = getArguments().getInt("mPosition");
        mCouponRlv = view.findViewById(R.id.rlv_coupon);
        errorLayout = view.findViewById(R.id.rl_error);
        // The fragment is the click listener, so this tap arrives in onWidgetClick.
        errorLayout.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCouponRlv.setLayoutManager(manager);
        mCouponRlv.setRefreshEnabled(true);
        mCouponRlv.setLoadMoreEnabled(true);
        mCouponRlv.setLoadingListener(this);
        mCouponRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // As in the invalid list, 15 dp goes under the last position only when the adapter
                // reports more than two items.
                int count = parent.getAdapter().getItemCount();
                if (count > 2) {
                    if (parent.getChildAdapterPosition(view) == (count - 1))
                        outRect.bottom = SizeUtils.dp2px(15);
                }
            }
        });
        // The fragment serves both as reload listener and as the handler for each coupon's use
        // button, onUser.
        mCouponAdapter = new CouponAdapter(getActivity(), null, this, mPosition, this);
        mCouponRlv.setAdapter(mCouponAdapter);
        searchEditText = view.findViewById(R.id.search_tv);
        exchangeView = view.findViewById(R.id.tv_exchange);
        exchangeView.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done closes the keyboard, drops focus and consumes the action; any other action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SoftKeyboardManager.newInstance(getContext()).closeKeyboard(searchEditText);
                    searchEditText.clearFocus();
                    return true;
                }
                return false;
            }
        });
        mNotificationView = (NotificationShowView) findView(R.id.notification_view);
        mNotificationView.setInfo("您的通知未打开,可能错过优惠券信息提醒", 2);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_coupon;
    }

    @NonNull
    @Override
    public CouponPresenter createPresenter() {
        return new CouponPresenter(getApp());
    }

    @Override
    public void onUser(int position) {
        if (mPosition == 0) {
           SensorsUtils.appClick("优惠券列表","去使用");
            // A coupon whose terminalType is set but does not contain "4" is not opened. Its
            // reason is shown instead, or a generic toast when reason is empty; an empty
            // terminalType passes on.
            if (!TextUtils.isEmpty(mList.get(position).terminalType)&& !mList.get(position).terminalType.contains("4")) {
                String msg = mList.get(position).reason;
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort("数据错误");
                } else {
                    ToastUtils.showShort(msg);
                }
                return;
            } else {
                // Type 2 or 3 with a non-zero itemId opens the hotel or ticket page and returns,
                // leaving this screen in place. Otherwise, for example type 3 with itemId 0,
                // ShowHomeTabEvent is posted, activities are finished back to MainActivity, and
                // the back press below also runs.
                if (mList != null && mList.get(position).type == 2) {//HOTEL==2
                    if (mList.get(position).itemId != 0) {
                        HotelDetailActivity.startActivity(getActivity(), "" + mList.get(position).itemId, "", "");
                        return;
                    } else {
                        EventBus.getDefault().post(new ShowHomeTabEvent());
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                    }
                } else if (mList != null && mList.get(position).type == 3) {
                    if (mList.get(position).itemId != 0) {
                        NonTicketActivity.startActivity(getActivity(), mList.get(position).itemId);
                        return;
                    } else {
                        EventBus.getDefault().post(new ShowHomeTabEvent());
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                    }
                } else {
                    EventBus.getDefault().post(new ShowHomeTabEvent());
                    ActivityUtils.finishToActivity(MainActivity.class, false);
                }
            }
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        dismissProgressHUD(requestCode);
        isRefresh = false;
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        dismissProgressHUD(requestCode);
        mCouponRlv.completeRefresh();
        // A failed first load with a requestCode other than 2 brings the list back into view with
        // one placeholder row, holding -222 in reducedPrice and the message in reason. Other
        // failures only show a toast.
        if (!isRefresh && requestCode != 2) {
            mCouponRlv.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            List<CouponModel> list = new ArrayList<>();
            CouponModel couponModel = new CouponModel();
            couponModel.reducedPrice = -222;//服务器数据异常字段
            couponModel.reason = e.getMessage();
            list.add(couponModel);
            mCouponAdapter.setDatas(list);
        } else {
            ToastUtils.showShort(e.getMessage());
        }
        isRefresh = false;
    }

    @Override
    public void showProgress(int requestCode) {
        if (!isRefresh) {
            showProgressHUD(requestCode);
        }
    }

    @Override
    public void onLoadCouponSuccess(List<CouponModel> data) {
        mCouponRlv.completeRefresh();
        if (isRefresh) {
            SensorsUtils.pageRefresh(ActivityUtils.getActivityName(getContext().getClass()), data == null ? 0 : data.size());
        }
        // Non-empty data replaces mList and the adapter's data and hides the error layout. All
        // coupons come in one request, so the footer reports no more.
        if (data != null && data.size() != 0) {
            mList = new ArrayList<>();
            mList.addAll(data);
            mCouponAdapter.setDatas(data);
            errorLayout.setVisibility(View.GONE);
            mCouponRlv.setVisibility(View.VISIBLE);
            mCouponRlv.setNoMore(true);
        } else {
            // Empty data hides the list behind the error layout; mList and the adapter keep any
            // earlier data.
            errorLayout.setVisibility(View.VISIBLE);
            mCouponRlv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // Set before the request so the callbacks that follow treat it as a refresh and skip the
        // HUD.
        isRefresh = true;
        getPresenter().onLoadCouponData(mPosition +1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the notification banner each time the fragment returns to the foreground.
        mNotificationView.notifyView();
    }

    @Override
    public void onBindCouponSuccess() {
        // Reloads without the HUD, then empties the code field and drops its focus.
        onRefresh();
        if (searchEditText != null) {
            searchEditText.setText("");
            searchEditText.clearFocus();
        }
    }

    @Override
    public void reloadData() {
        // The list is made visible again before its refresh indicator starts, so the indicator
        // appears in a shown view.
        errorLayout.setVisibility(View.GONE);
        mCouponRlv.setVisibility(View.VISIBLE);
        mCouponRlv.setRefreshing(true);
    }

    /**
     * Closes the keyboard for the code field and drops its focus. It uses searchEditText, so it
     * may be called only after initView.
     */
    public void clearFocus(){
        SoftKeyboardManager.newInstance(getContext()).closeKeyboard(searchEditText);
        searchEditText.clearFocus();
    }
}

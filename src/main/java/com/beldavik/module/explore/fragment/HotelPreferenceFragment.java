/*
 * Shows a paged, two-column staggered list of hotels for one promotion type and fetches each page
 * through HotelPreferencePresenter. newInstance stores the type id and this fragment's position as
 * arguments, initData reads them back, initView builds the list and registers on the EventBus, and
 * doBusiness requests page 1. showPreferenceTypeList replaces the list contents,
 * addPreferenceTypeList appends to them, and onCompleted or onError ends each request. The
 * isLoadMore and isRefresh flags decide whether the full-page loading view appears and whether a
 * failed page number is rolled back. A PreferenceRefreshEvent whose index matches this fragment
 * starts a refresh, and its end is announced once with a RefreshFinishEvent.
 */
package com.beldavik.module.explore.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.HotelPraiseBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.HotelPreferenceActivity;
import com.beldavik.module.explore.adapter.HotelPreferenceFragmentItemAdapter;
import com.beldavik.module.explore.event.InflateFinishEvent;
import com.beldavik.module.explore.event.PreferenceRefreshEvent;
import com.beldavik.module.explore.event.RefreshFinishEvent;
import com.beldavik.module.explore.event.ShowHotelFeatureEvent;
import com.beldavik.module.explore.presenter.HotelPreferencePresenter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.IHotelPreferenceView;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.view.scrollablelayoutlib.ScrollableHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotelPreferenceFragment
    extends MvpBaseFragment<IHotelPreferenceView, HotelPreferencePresenter>
    implements IHotelPreferenceView,
    ScrollableHelper.ScrollableContainer,
    SuperRecyclerView2.LoadingListener {

  /**
   * Promotion type read from "TYPE_ID". It is sent with every list request and picks the analytics
   * labels in trackHotelClick, where only 1, 2, 3 and 5 have labels.
   */
  private int mTypeId = 0;
  /**
   * Index among sibling fragments. It is compared with PreferenceRefreshEvent.index and used as
   * the key in HotelPreferenceActivity.headUrlMap.
   */
  private int mPosition = 0;

  /**
   * True from onLoadMore until onCompleted or onError. While set, showProgress does not show the
   * full loading view and onError rolls back mPn.
   */
  private boolean isLoadMore;

  /**
   * 1-based page number, reset to 1 by the initial load and by refreshData.
   */
  private int mPn = 1;

  /**
   * Page size. A page shorter than this ends paging; for example, 13 items is less than 20, so
   * setNoMore(true) is called.
   */
  private int mPs = 20;

  private SuperRecyclerView2 mRecyclerView;

  private boolean isRefresh;

  private HotelPreferenceFragmentItemAdapter mAdapter;

  /**
   * Arms sendSendRefreshEvent so that only loads started by refreshData post a RefreshFinishEvent,
   * once each.
   */
  private boolean isSendRefreshEvent = false;

  public static HotelPreferenceFragment newInstance(int typeId, int position) {
    HotelPreferenceFragment fragment = new HotelPreferenceFragment();
    Bundle args = new Bundle();
    args.putInt("TYPE_ID", typeId);
    args.putInt("POSITION", position);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Restarts from page 1 with isRefresh set, so no full loading view appears. The flag set below
   * makes the finishing callback post RefreshFinishEvent.
   */
  private void refreshData() {
    isRefresh = true;
    mPn = 1;
    getPresenter().getHotelPreferenceList(mTypeId, mPn, mPs);

    isSendRefreshEvent = true;
  }

  /**
   * Appends a page. A full page of 20 items keeps load-more open; a shorter, empty or null page
   * closes it, and an empty or null page adds nothing.
   */
  @Override
  public void addPreferenceTypeList(List<SearchResultModel> list) {
    if (list != null && list.size() > 0) {
      mAdapter.addItems(list);
      if (list.size() < mPs) {
        mRecyclerView.setNoMore(true);
      } else {
        mRecyclerView.setNoMore(false);
      }
    } else {
      mRecyclerView.setNoMore(true);
    }
  }

  @Override
  public int bindLayout() {
    return R.layout.fragment_play_happy3;
  }

  @NonNull
  @Override
  public HotelPreferencePresenter createPresenter() {
    return new HotelPreferencePresenter(baseActivity);
  }

  /**
   * Initial load. isRefresh and isLoadMore are both false here, so showProgress shows the full
   * loading view.
   */
  @Override
  public void doBusiness() {
    mPn = 1;
    getPresenter().getHotelPreferenceList(mTypeId, mPn, mPs);
  }

  @Override
  public View getScrollableView() {
    return mRecyclerView;
  }

  /**
   * Sends a type-specific click event with the hotel id and position, then a detail-view event
   * with the source label, hotel id and the arrive and leave dates joined by a space. For any
   * other type id, no type event is sent and the map has no HotelDetailFrom entry.
   */
  void trackHotelClick(String hotelId, int index) {
    Map<String, String> args = new HashMap<>();
    args.put("HotelID", hotelId);
    args.put("Position", String.valueOf(index));

    Map<String, String> map = new HashMap<>();
    String sendCount = "";
    switch (mTypeId) {
      case 1:
        map.put("HotelDetailFrom", "促销-早定优惠");
        MobclickAgent.onEvent(baseActivity, "Promotion_ZaoDingYouHui.Click", args);
        sendCount = "促销页面_早订优惠_点击酒店";
        break;
      case 2:
        map.put("HotelDetailFrom", "促销-连住优惠");
        MobclickAgent.onEvent(baseActivity, "Promotion_LianZhuYouHui_Hotel.Click", args);
        sendCount = "促销页面_连住优惠_点击酒店";
        break;
      case 3:
        map.put("HotelDetailFrom", "促销-限时特惠");
        MobclickAgent.onEvent(baseActivity, "Promotion_XianShiTeHui_Hotel.Click", args);
        sendCount = "促销页面_限时特惠_点击酒店";
        break;
      case 5:
        map.put("HotelDetailFrom", "促销-天天特价");
        MobclickAgent.onEvent(baseActivity, "Promotion_TianTianTeJia.Click", args);
        sendCount = "促销页面_天天特价_点击酒店";
        break;
      default:
        break;
    }
    // 自定义点击统计
    SenCheUtils.appClickCustomize(sendCount);

    map.put("HotelID", hotelId);
    String arriveDate = SearchZoneUtil.getInstance().getHeadViewArriveDate();
    String leaveDate =  SearchZoneUtil.getInstance().getHeadViewLeaveDate();
    map.put("CheckinCheckout",
        arriveDate + " " + leaveDate);
    MobclickAgent.onEvent(baseActivity, "HotelDetail.Brow", map);
  }

  @Override
  public void initData(Bundle bundle) {
    mTypeId = bundle.getInt("TYPE_ID");
    mPosition = bundle.getInt("POSITION", 0);
  }

  /**
   * Registers on the EventBus first so refresh events reach onPreferenceRefreshEvent. A tapped
   * item is tracked before the detail screen opens.
   */
  @Override
  public void initView(Bundle savedInstanceState, View rootView) {
    EventBusUtils.register(this);
    mRecyclerView = (SuperRecyclerView2) findView(R.id.recyclerview);
    mRecyclerView.setLoadMoreEnabled(true);
    mRecyclerView.setLoadingListener(this);

    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL);
    manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    mRecyclerView.setLayoutManager(manager);
    mAdapter = new HotelPreferenceFragmentItemAdapter(getActivity(), 1);
    mAdapter.removeAllHeaderView();
    mAdapter.removeAllFooterView();
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOperateListener((hotelId, hotelName, position) -> {
      trackHotelClick(hotelId, position);

      HotelDetailActivity.startHomeActivity(baseActivity, hotelId, hotelName);
    });

    // Posted last, after the list and adapter are attached.
    EventBus.getDefault().post(new InflateFinishEvent());
  }

  /**
   * Clears both paging flags, ends the loading state and posts any armed RefreshFinishEvent.
   */
  @Override
  public void onCompleted(int requestCode) {
    isLoadMore = false;
    isRefresh = false;
    loadComplete();
    sendSendRefreshEvent();
  }

  /**
   * Unregisters to match the registration in initView.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  /**
   * Only a failed load-more decrements mPn; a failed first page or refresh leaves mPn at 1. Any
   * armed RefreshFinishEvent is still posted.
   */
  @Override
  public void onError(Throwable e, int requestCode) {
    if (isLoadMore) {
      isLoadMore = false;
      mPn--;
    }
    loadError(e);
    sendSendRefreshEvent();
  }

  @Override
  public void onLoadMore() {
    isLoadMore = true;
    // mPn is advanced before the call; a failed load-more rolls it back in onError, so the next
    // attempt asks for the same page again.
    getPresenter().getHotelPreferenceList(mTypeId, ++mPn, mPs);
  }

  @Override
  public void onWidgetClick(View view) {
  }

  /**
   * Runs on the main thread. Only a fragment that is visible to the user and whose mPosition
   * equals event.index reloads, so other fragments ignore the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPreferenceRefreshEvent(PreferenceRefreshEvent event) {
    // 收到通知后，判断刷新
    if (event != null && getUserVisibleHint() && mPosition == event.index) {
      refreshData();
    }
  }

  /**
   * Clears the flag after posting, so each refresh yields at most one RefreshFinishEvent.
   */
  public void sendSendRefreshEvent() {
    if (isSendRefreshEvent) {
      EventBus.getDefault().post(new RefreshFinishEvent());
      isSendRefreshEvent = false;
    }
  }

  /**
   * Stores the bean in the shared static map under mPosition, then posts that same position so a
   * receiver can look it up. A null bean is ignored.
   */
  @Override
  public void showHeadViewData(HotelPraiseBean hotelPraiseBean) {
    if (hotelPraiseBean != null) {
      HotelPreferenceActivity.headUrlMap.put(mPosition, hotelPraiseBean);
      EventBus.getDefault().post(new ShowHotelFeatureEvent(mPosition));
    }
  }

  /**
   * Replaces the adapter contents with a new first page. A null or empty list shows the no-data
   * state through loadNoData instead.
   */
  @Override
  public void showPreferenceTypeList(List<SearchResultModel> list) {
    if (list != null && list.size() > 0) {
      if (list.size() < mPs) {
        mRecyclerView.setNoMore(true);
      } else {
        mRecyclerView.setNoMore(false);
      }
      mAdapter.clearAllItems();
      mAdapter.addItems(list);
      if (list.size() < mPs) {
        mRecyclerView.setNoMore(true);
      }
    } else {
      loadNoData();
    }
  }

  /**
   * The full loading view appears only for the initial load, not during load-more or refresh.
   */
  @Override
  public void showProgress(int requestCode) {
    if (!isLoadMore && !isRefresh) {
      loading();
    }
  }
}

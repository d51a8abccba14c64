/*
 * Shows the goods of one ticket type as a list. newInstance packs the position and the type bean
 * into arguments, and initData unpacks them. initView builds the adapter and its click listener,
 * then calls setData. setData registers the ticket view with an injected CustomViewPager and feeds
 * the goods list to the adapter. When there are more than three goods, a "view more" row appears;
 * clicking it tells the adapter to expand and hides the row. mGoodList is shared between setData
 * and the click handlers, which index into it by adapter position.
 */
package com.beldavik.module.destination.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.play.PlayTicketBean;
import com.beldavik.model.play.PlayTypePriceBean;
import com.beldavik.module.destination.activity.SelectMealActivity;
import com.beldavik.module.destination.adapter.TicketEntraceAdapter;
import com.beldavik.module.destination.widget.dialog.OrderNotesDialogView;
import com.beldavik.view.viewpager.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TicketEntranceFragment extends MvpBaseFragment {

  /**
   * Page index passed to the view pager together with the ticket view.
   */
  private int mPos;
  private View mTicketLl;
  private RelativeLayout mOpenRl;
  private TextView mOpenTv;
  private PlayTypePriceBean mPlayTypePriceBean;
  /**
   * Starts as an empty list and is replaced in setData by the bean's goods. The click handlers
   * assume positions match this list.
   */
  private List<PlayTypePriceBean.GoodsBean> mGoodList = new ArrayList<>();
  private TicketEntraceAdapter mTicketEntraceAdapter;
  private CustomViewPager mVp;

  public static TicketEntranceFragment newInstance(int pos, PlayTypePriceBean bean) {
    TicketEntranceFragment ticketEntranceFragment = new TicketEntranceFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("POSITION", pos);
    bundle.putSerializable("TICKET_TYPE_PRICE", bean);
    ticketEntranceFragment.setArguments(bundle);
    return ticketEntranceFragment;
  }

  @Override
  public void initView(Bundle savedInstanceState, View view) {
    mTicketLl = findView(R.id.ticket_ll);
    RecyclerView rlv = (RecyclerView) findView(R.id.rlv);
    mOpenRl = (RelativeLayout) findView(R.id.open_rl);
    mOpenTv = (TextView) findView(R.id.desc_tv);
    mOpenRl.setOnClickListener(this);
    rlv.setLayoutManager(new LinearLayoutManager(getActivity()));
    mTicketEntraceAdapter = new TicketEntraceAdapter(getActivity());
    rlv.setAdapter(mTicketEntraceAdapter);
    mTicketEntraceAdapter.setClickListener(new TicketEntraceAdapter.IClickListener() {
      @Override
      @FastClickFilter
      public void onBookNotice(int pos) {
        // pos indexes mGoodList, the same list handed to the adapter.
        PlayTypePriceBean.GoodsBean goodsBean = mGoodList.get(pos);
        OrderNotesDialogView mOrderNotesDialogView = new OrderNotesDialogView(getActivity());
        PlayTicketBean ticket = goodsBean.getTicket();
        // Copies the good's name into the ticket object before the dialog shows it. This changes
        // the ticket held by the bean.
        ticket.setGoodName(goodsBean.getGood().getGoodName());
        mOrderNotesDialogView.setData(ticket);
        mOrderNotesDialogView.show();
      }

      @Override
      @FastClickFilter
      public void onTicketBuy(int pos) {

        // Logs the purchase-click analytics event before opening meal selection for the good's id.
        MobclickAgent.onEvent(baseActivity, "TicketProductDetail_Purchase.Click");
        PlayTypePriceBean.GoodsBean goodsBean = mGoodList.get(pos);
        SelectMealActivity.startGoodIdActivity(getActivity(), goodsBean.getGood().getId());
      }
    });
    // Must run after the adapter and the views it touches have been created above.
    setData();
  }

  private void setData() {
    // Registers the ticket view only if setViewPager was called before initView.
    if (null != mVp) {
      mVp.setObjectForPosition(mTicketLl, mPos);
    }
    // A null goods list is passed to the adapter as is and hides the "view more" row.
    mGoodList = mPlayTypePriceBean.getGoods();
    mTicketEntraceAdapter.setData(mGoodList);
    if (null != mGoodList) {
      // Above three goods, the row shows the remaining count. For example, 5 goods give 5 - 3 = 2
      // in the text, followed by the ticket type description.
      if (mGoodList.size() > 3) {
        mOpenRl.setVisibility(View.VISIBLE);
        mOpenTv.setText(String.format("查看更多%d个%s", mPlayTypePriceBean.getGoods().size() - 3,
            mPlayTypePriceBean.getTicketTypeDesc()));
      } else {
        mOpenRl.setVisibility(View.GONE);
      }
    } else {
      mOpenRl.setVisibility(View.GONE);
    }
  }

  @Override
  public void initData(Bundle bundle) {
    mPos = bundle.getInt("POSITION");
    mPlayTypePriceBean = (PlayTypePriceBean) bundle.getSerializable("TICKET_TYPE_PRICE");
  }

  @Override
  public int bindLayout() {
    return R.layout.fragment_ticket;
  }

  @Override
  public void doBusiness() {

  }

  @NonNull
  @Override
  public MvpPresenter createPresenter() {
    // Returns no presenter, since this fragment makes no requests.
    return null;
  }

  @Override
  public void onWidgetClick(View view) {
    switch (view.getId()) {
      case R.id.open_rl:
        // One-way: the row is hidden after expanding, and in this code only setData can show it
        // again.
        mTicketEntraceAdapter.setShowPort(false);
        mOpenRl.setVisibility(View.GONE);
        break;
    }
  }

  @Override
  public void showProgress(int requestCode) {

  }

  /**
   * Must be called before initView for the ticket view to be registered with the pager.
   */
  public void setViewPager(CustomViewPager vp) {
    this.mVp = vp;
  }

  @Override
  public void onError(Throwable throwable, int requestCode) {

  }

  @Override
  public void onCompleted(int requestCode) {

  }
}

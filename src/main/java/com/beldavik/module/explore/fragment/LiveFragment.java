/*
 * Shows a hotel's stay details: check-in and check-out times, reception requirements, pet policy
 * items and pet policy text. The data comes from a HotelDetailBean passed as an argument, so there
 * is no presenter and no request. newInstance packs the position and the bean, initData unpacks
 * them, and initView binds the views, registers the root layout with the CustomViewPager and fills
 * the views. setViewPager must be called before initView, or the registration is skipped.
 */
package com.beldavik.module.explore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.hotel.widget.HotelServiceWidget;
import com.beldavik.view.viewpager.CustomViewPager;

public class LiveFragment extends MvpBaseFragment {

  /**
   * 入离时间
   */
  private TextView mCheckLeaveTimeTv;
  /**
   * 宠物描述
   */
  private TextView mPetDescTv;
  /**
   * 分割线1
   */
  private View mDividerOneTv;
  /**
   * 分割线2
   */
  private View mDividerTwoTv;
  /**
   * 接待要求
   */
  private HotelServiceWidget mReceptionRequirementsWidget;
  /**
   * 宠物政策
   */
  private HotelServiceWidget mPetPolicyWidget;
  /**
   * 宠物描述布局
   */
  private LinearLayout mPetDescLl;

  /**
   * Unparceled from "HOTEL_DETAIL" in initData and rendered once by setData during initView.
   */
  private HotelDetailBean mHotelDetailBean;

  /**
   * This page's index in the pager, used when registering the layout.
   */
  private int mPos;
  /**
   * Set only through setViewPager and null until then.
   */
  private CustomViewPager mVp;

  @Override
  public int bindLayout() {
    return R.layout.fragment_live;
  }

  @NonNull
  @Override
  public MvpPresenter createPresenter() {
    return null;
  }

  @Override
  public void doBusiness() {

  }

  @Override
  public void initData(Bundle bundle) {
    mPos = bundle.getInt("POSITION");
    mHotelDetailBean = bundle.getParcelable("HOTEL_DETAIL");
  }

  @Override
  public void initView(Bundle savedInstanceState, View rootView) {
    mCheckLeaveTimeTv = rootView.findViewById(R.id.tv_check_leave_time_desc);
    mPetDescTv = rootView.findViewById(R.id.tv_pet_desc);
    mDividerOneTv = rootView.findViewById(R.id.view_divider_one);
    mDividerTwoTv = rootView.findViewById(R.id.view_divider_two);
    mReceptionRequirementsWidget = rootView.findViewById(
        R.id.widget_reception_requirements);
    mPetPolicyWidget = rootView.findViewById(R.id.widget_pet_policy);
    mPetDescLl = rootView.findViewById(R.id.ll_pet_desc);
    // 向ViewPager登记本页布局
    LinearLayout llLiveLayout = rootView.findViewById(R.id.ll_live_layout);
    // Registers with the pager only if one was provided.
    if(mVp != null){
      mVp.setObjectForPosition(llLiveLayout, mPos);
    }
    setData(mHotelDetailBean);
  }

  @Override
  public void onWidgetClick(View view) {
  }

  /**
   * The time text is always set by formatting the check-in and check-out limit times. Each
   * optional section and its divider are shown only when their data is non-empty, and a null
   * hotelInfo hides all three. The bean and its hotelVO must be non-null.
   */
  private void setData(HotelDetailBean hotelDetailBean) {
    mCheckLeaveTimeTv.setText(
        getResources().getString(R.string.hotel_check_leave_time_desc,
            mHotelDetailBean.hotelCheckInLimitTime,
            mHotelDetailBean.hotelCheckOutLimitTime));

    // Reception requirements need a non-null, non-empty bookingAttentionItems list; divider one is
    // shown or hidden with them.
    if (hotelDetailBean.hotelVO.hotelInfo != null
        && hotelDetailBean.hotelVO.hotelInfo.bookingAttentionItems != null
        && hotelDetailBean.hotelVO.hotelInfo.bookingAttentionItems.size() > 0) {
      mDividerOneTv.setVisibility(View.VISIBLE);
      mReceptionRequirementsWidget.setVisibility(View.VISIBLE);
      mReceptionRequirementsWidget.setServiceData("接待要求",
          hotelDetailBean.hotelVO.hotelInfo.bookingAttentionItems);
    } else {
      mDividerOneTv.setVisibility(View.GONE);
      mReceptionRequirementsWidget.setVisibility(View.GONE);
    }

    // Pet service items follow the same rule, with divider two.
    if (hotelDetailBean.hotelVO.hotelInfo != null
        && hotelDetailBean.hotelVO.hotelInfo.petServiceItems != null
        && hotelDetailBean.hotelVO.hotelInfo.petServiceItems.size() > 0) {
      mDividerTwoTv.setVisibility(View.VISIBLE);
      mPetPolicyWidget.setVisibility(View.VISIBLE);
      mPetPolicyWidget.setServiceData("宠物政策",
          hotelDetailBean.hotelVO.hotelInfo.petServiceItems);
    } else {
      mDividerTwoTv.setVisibility(View.GONE);
      mPetPolicyWidget.setVisibility(View.GONE);
    }

    // TextUtils.isEmpty treats null and "" alike, so either one hides the pet description row.
    if (hotelDetailBean.hotelVO.hotelInfo == null
        || TextUtils.isEmpty(hotelDetailBean.hotelVO.hotelInfo.petPolicy)) {
      mPetDescLl.setVisibility(View.GONE);
    } else {
      mPetDescLl.setVisibility(View.VISIBLE);
      mPetDescTv.setText(hotelDetailBean.hotelVO.hotelInfo.petPolicy);
    }
  }

  /**
   * These argument keys must match the ones read in initData.
   */
  public static LiveFragment newInstance(int pos, HotelDetailBean hotelDetailBean) {
    LiveFragment fragment = new LiveFragment();
    Bundle args = new Bundle();
    args.putInt("POSITION", pos);
    args.putParcelable("HOTEL_DETAIL", hotelDetailBean);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Call this before the view is created so initView can register the page layout.
   */
  public void setViewPager(CustomViewPager vp){
    mVp = vp;
  }

  @Override
  public void onCompleted(int requestCode) {
  }

  @Override
  public void onError(Throwable e, int requestCode) {
  }

  @Override
  public void showProgress(int requestCode) {
  }
}

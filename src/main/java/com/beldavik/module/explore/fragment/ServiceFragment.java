/*
 * Shows a hotel's facility items and service items from a HotelDetailBean argument, in two widgets
 * with a divider between them. initData filters both lists in place before initView displays them,
 * keeping only items with selectedFlag 1 and at most 8 per list. initView also registers the
 * page's root layout with the CustomViewPager when setViewPager was called first. There is no
 * presenter and no request.
 */
package com.beldavik.module.explore.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.hotel.widget.HotelServiceWidget;
import com.beldavik.util.LogUtils;
import com.beldavik.view.viewpager.CustomViewPager;

import java.util.Iterator;
import java.util.List;

public class ServiceFragment extends MvpBaseFragment {

  /**
   * 综合设施
   */
  private HotelServiceWidget mComplexDevicesWidget;
  /**
   * 服务项目
   */
  private HotelServiceWidget mServiceItemsWidget;
  /**
   * 分割线
   */
  private View mDividerView;

  /**
   * Unparceled in initData. Its lists are filtered there, so setData sees the reduced lists.
   */
  private HotelDetailBean mHotelDetailBean;

  private int mPos;
  private CustomViewPager mVp;

  @Override
  public int bindLayout() {
    return R.layout.fragment_service;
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

    // Requires hotelVO and hotelInfo to be non-null. Filtering changes the bean's own lists rather
    // than copies.
    List<HotelDetailBean.ServiceItem> complexItems = mHotelDetailBean.hotelVO.hotelInfo.complexItems;
    if (complexItems != null && !complexItems.isEmpty()) {
      processItem(mHotelDetailBean.hotelVO.hotelInfo.complexItems);
    }
    List<HotelDetailBean.ServiceItem> serviceItems = mHotelDetailBean.hotelVO.hotelInfo.serviceItems;
    if (serviceItems != null && !serviceItems.isEmpty()) {
      processItem(mHotelDetailBean.hotelVO.hotelInfo.serviceItems);
    }
  }

  @Override
  public void initView(Bundle savedInstanceState, View rootView) {
    // The layout registered with the pager so it can be tied to this page's position.
    View llService = findView(R.id.ll_service);
    mComplexDevicesWidget = rootView.findViewById(R.id.widget_complex_device);
    mServiceItemsWidget = rootView.findViewById(R.id.widget_service_items);
    mDividerView = rootView.findViewById(R.id.view_divider);
    // 向ViewPager登记本页布局
    if(mVp != null){
      mVp.setObjectForPosition(llService, mPos);
    }
    setData(mHotelDetailBean);
  }

  /**
   * The first pass uses iterator.remove, so deletion during iteration does not throw
   * ConcurrentModificationException, and keeps only items with selectedFlag 1. The second pass
   * trims from the end until 8 remain; for example, 11 selected items lose the last 3. Any
   * exception is logged, and the removals already made stay in place.
   */
  private void processItem(List<HotelDetailBean.ServiceItem> serviceItems) {
    try {
      Iterator<HotelDetailBean.ServiceItem> iterator = serviceItems.iterator();
      while (iterator.hasNext()) {
        if (iterator.next().selectedFlag != 1) {
          iterator.remove();
        }
      }
      while (serviceItems.size() > 8) {
        serviceItems.remove(serviceItems.get(serviceItems.size() - 1));
      }
    } catch (Exception e) {
      LogUtils.i("ExploreFragment", "parse hotel price error !");
    }
  }

  @Override
  public void onWidgetClick(View view) {
  }

  /**
   * These argument keys must match the ones read in initData.
   */
  public static ServiceFragment newInstance(int pos, HotelDetailBean hotelDetailBean) {
    ServiceFragment fragment = new ServiceFragment();
    Bundle args = new Bundle();
    args.putInt("POSITION", pos);
    args.putParcelable("HOTEL_DETAIL", hotelDetailBean);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Must be called before initView for the page layout to be registered.
   */
  public void setViewPager(CustomViewPager vp){
    mVp = vp;
  }

  /**
   * Each widget is shown only if its list is still non-empty after filtering. A list whose items
   * were all unselected hides its widget.
   */
  private void setData(HotelDetailBean hotelDetailBean) {

    List<HotelDetailBean.ServiceItem> complexItems = hotelDetailBean.hotelVO.hotelInfo.complexItems;
    if (complexItems != null && complexItems.size() > 0) {
      mComplexDevicesWidget.setVisibility(View.VISIBLE);
      mComplexDevicesWidget
          .setServiceData("综合设施",
              hotelDetailBean.hotelVO.hotelInfo.complexItems);
    } else {
      mComplexDevicesWidget.setVisibility(View.GONE);
    }

    List<HotelDetailBean.ServiceItem> serviceItems = hotelDetailBean.hotelVO.hotelInfo.serviceItems;
    if (serviceItems != null && serviceItems.size() > 0) {
      mServiceItemsWidget.setVisibility(View.VISIBLE);
      mServiceItemsWidget.setServiceData("服务项目",
          hotelDetailBean.hotelVO.hotelInfo.serviceItems);
    } else {
      mServiceItemsWidget.setVisibility(View.GONE);
    }

    List<HotelDetailBean.ServiceItem> complexDeviceItems = hotelDetailBean.hotelVO.hotelInfo.complexItems;
    List<HotelDetailBean.ServiceItem> serviceItems1 = hotelDetailBean.hotelVO.hotelInfo.serviceItems;
    // The divider appears only when both widgets are visible.
    if (complexDeviceItems != null && complexDeviceItems.size() > 0
        && serviceItems1 != null && serviceItems1.size() > 0) {
      mDividerView.setVisibility(View.VISIBLE);
    } else {
      mDividerView.setVisibility(View.GONE);
    }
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

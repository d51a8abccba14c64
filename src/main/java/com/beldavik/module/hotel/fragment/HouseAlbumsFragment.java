/*
 * Shows one tab of a room photo album as a two-column grid, reading images from the static
 * HouseAlbumsTitleBarFragment.categoryItemList by tab index rather than loading them. Tab 0 merges
 * the images of every category. Other tabs show their own category, and category type 3 gets a
 * full-width title entry before each run of images with the same info. initData builds
 * mImageVOSList, and initView passes it to the adapter and makes title entries span both columns.
 * The refresh, load-more and presenter callbacks have empty bodies.
 */
package com.beldavik.module.hotel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.HouseAlbumsCategoryItem.ImageVOS;
import com.beldavik.module.hotel.adapter.HouseAlbumsAdapter;
import com.beldavik.module.hotel.presenter.HousePicListPresenter;
import com.beldavik.module.hotel.view.IHousePicListView;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房图列表分类fragment
 */
public class HouseAlbumsFragment extends MvpBaseFragment<IHousePicListView, HousePicListPresenter>
    implements SuperRecyclerView.LoadingListener, IHousePicListView {

  /**
   * Argument key for the tab index within categoryItemList.
   */
  private static final String ARG_PARAM1 = "param1";

  /**
   * 当前显示酒店id
   */
  private static final String T_HOTEL_ID = "T_HOTEL_ID";

  private RecyclerView mRecyclerView;

  private int mIndex;
  private HouseAlbumsCategoryItem mHouseAlbumsCategoryItem;

  private HouseAlbumsAdapter mHouseAlbumsAdapter;

  /**
   * Starts empty so tab 0 can append into it; other tabs replace it.
   */
  private List<ImageVOS> mImageVOSList = new ArrayList<>();

  private ILoadRefreshCallback mLoadRefreshCallback;

  /**
   * Builds a synthetic title entry that copies type, hotel id, start price, info and layout id
   * from the image it precedes. ImageVOS is an inner class, so a throwaway HouseAlbumsCategoryItem
   * serves as its enclosing instance.
   */
  private ImageVOS geneRoomTypeTitle(ImageVOS item){
    HouseAlbumsCategoryItem categoryItem = new HouseAlbumsCategoryItem();
    ImageVOS roomTypeTitle = categoryItem.new ImageVOS();
    roomTypeTitle.setTitle(true);
    roomTypeTitle.setType(item.getType());
    roomTypeTitle.setHotelId(item.getHotelId());
    roomTypeTitle.setStartPrice(item.getStartPrice());
    roomTypeTitle.setInfo(item.getInfo());
    roomTypeTitle.setLayoutId(item.getLayoutId());
    return roomTypeTitle;
  }

  /**
   * 增加房型标题
   */
  private void optRoomTypeData(){
    // Titles mark runs of consecutive equal info, not distinct values: info A,A,B,A gives
    // title,A,A,title,B,title,A.
    List<ImageVOS> itemList = new ArrayList<>();
    if(mImageVOSList != null && mImageVOSList.size() > 0){
      for(int i = 0; i < mImageVOSList.size(); i++){
        if(i == 0){
          //首位直接添加标题
          itemList.add(geneRoomTypeTitle(mImageVOSList.get(i)));
          itemList.add(mImageVOSList.get(i));
        }else{
          if(mImageVOSList.get(i).getInfo().equals(mImageVOSList.get(i - 1).getInfo())){
            itemList.add(mImageVOSList.get(i));
          }else{
            //不相同的时候追加标题
            itemList.add(geneRoomTypeTitle(mImageVOSList.get(i)));
            itemList.add(mImageVOSList.get(i));
          }
        }
      }
    }
    // Only the field is replaced, so the category's own list keeps its untitled images.
    mImageVOSList = itemList;
  }

  public static Fragment newInstance(int index, long hotelId) {
    HouseAlbumsFragment fragment = new HouseAlbumsFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(ARG_PARAM1, index);
    bundle.putLong(T_HOTEL_ID, hotelId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @NonNull
  @Override
  public HousePicListPresenter createPresenter() {
    return new HousePicListPresenter(getActivity());
  }

  @Override
  public int bindLayout() {
    return R.layout.fragment_house_albums;
  }

  @Override
  public void initData(Bundle bundle) {
    mIndex = bundle.getInt(ARG_PARAM1);
    // The list is read from static state filled elsewhere; if it is null or has no entry at
    // mIndex, nothing is loaded and the grid stays empty.
    List<HouseAlbumsCategoryItem> houseAlbumsCategoryItems = HouseAlbumsTitleBarFragment.categoryItemList;
    if (houseAlbumsCategoryItems != null && houseAlbumsCategoryItems.size() > mIndex) {
      mHouseAlbumsCategoryItem = houseAlbumsCategoryItems.get(mIndex);
      // Tab 0 concatenates categories in list order and gets no title entries.
      if (mIndex == 0) {
        //全部
        for (HouseAlbumsCategoryItem houseAlbumsCategoryItem : houseAlbumsCategoryItems) {
          if (houseAlbumsCategoryItem.getImageVOS() != null) {
            mImageVOSList.addAll(houseAlbumsCategoryItem.getImageVOS());
          }
        }
      } else {
        // Shares the category's list reference until optRoomTypeData swaps in a new one for type
        // 3.
        mImageVOSList = mHouseAlbumsCategoryItem.getImageVOS();
        if(mHouseAlbumsCategoryItem.getType() == 3){
          //房型
          optRoomTypeData();
        }
      }
    }
  }

  @Override
  public void initView(Bundle bundle, View view) {
    mRecyclerView = findView(R.id.huazhu_superrecycleview);
    // initAdapter needs mRecyclerView assigned first, and mImageVOSList is already final because
    // initData ran earlier.
    initAdapter();
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
    gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Title entries take the full span count (2) and other entries one column, so every title
        // starts its own row.
        if(mHouseAlbumsAdapter.getDataList().get(position).isTitle()){
          return gridLayoutManager.getSpanCount();
        }else{
          return 1;
        }
      }
    });
    mRecyclerView.setLayoutManager(gridLayoutManager);
  }

  @Override
  public void doBusiness() {

  }

  @Override
  public void onWidgetClick(View view) {

  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onLoadMore() {

  }

  @Override
  public void showProgress(int action) {

  }

  @Override
  public void onCompleted(int action) {

  }

  @Override
  public void onError(Throwable e, int action) {

  }

  @Override
  public void onGetPicList(List<HouseAlbumsCategoryItem> houseAlbumsCategoryItemList) {

  }

  void initAdapter() {
    mHouseAlbumsAdapter = new HouseAlbumsAdapter();
    mRecyclerView.setAdapter(mHouseAlbumsAdapter);
    mHouseAlbumsAdapter.setDataList(mImageVOSList);
  }

  @Override
  public void onDestroy() {
    // Child views are removed before the base class tears down.
    mRecyclerView.removeAllViews();
    super.onDestroy();
  }

  public void setLoadRefreshCallback(
      ILoadRefreshCallback loadRefreshCallback) {
    mLoadRefreshCallback = loadRefreshCallback;
  }

  public interface ILoadRefreshCallback {

    void onRefresh();
  }

}

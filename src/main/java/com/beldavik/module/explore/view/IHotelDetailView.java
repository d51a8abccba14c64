/*
 * View contract extending MvpView that gathers the callbacks a hotel detail screen receives.
 * Detail info and room types each have a success callback and a failure callback carrying a
 * message string, while map data has a parameterless failure. Share, collect and monitor results
 * arrive as a bare int code. queryCollectStatusSuccess pairs a float status with a price-remind
 * bean, and onGetLayout delivers three related models at once.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.HotelPriceRemindBean;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.model.member.CouponModel;
import com.beldavik.model.room_type.RoomTypeDataBean;

import java.util.ArrayList;

public interface IHotelDetailView extends MvpView {

    void showHudProgress();

    void hideHudProgress();

    void onGetHotelDetailInfoFail(String msg);

    void onGetHotelDetailInfoSuccess(HotelDetailBean hotelDetailBean);

    void onAddShareCountSuccess(int code);

    void onGetRoomTypes(RoomTypeDataBean roomTypeData);

    void onGetRoomTypesError(String mesg);

    void onGetMapDataSuccess(HotelPoiBean hotelPoiBean);

    void onGetMapDataFail();

    void getCollectSuccess(int code);

    void queryCollectStatusSuccess(float status, HotelPriceRemindBean hotelPriceRemindBean);

    void onGetLayout(RoomTypeBean roomTypeBean, RoomOrderModel roomSortList, LayoutInfoModel layoutInfoModel);

    void getCouponList(ArrayList<CouponModel> data);

    void onMonitorSuccess(int code);

    void directScroll();
}

/*
 * MVP view callback that hands a RoomTypeDataBean to the implementing view.
 */
package com.beldavik.module.explore.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.room_type.RoomTypeDataBean;

public interface IRoomTypeView extends MvpView{
    void onGetRoomTypes(RoomTypeDataBean data);
}

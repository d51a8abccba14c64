/*
 * Serializable room-type payload with price and first-order display flags, the room layouts,
 * promotions and recommended hotels, plus a check on the team-play flag.
 */
package com.beldavik.model.room_type;

import com.beldavik.model.PromotionBean;
import com.beldavik.model.RoomTypeBean;

import java.io.Serializable;
import java.util.List;

public class RoomTypeDataBean implements Serializable {
    public int partyActiveFlag;  //组队玩标识 0 不做该活动  1 做该活动
    public int priceType;//1:显示起价  2:显示两日价 3:显示对比划线价
    public int firstOrder;//首单 0 不显示 1 显示
    public int firstOrderDiscount; //新首单立减价格
    public int startPrice;//起价

    public List<RoomTypeBean> layoutVO;

    public List<PromotionBean> promotionInfo;

    public List<HotelInfoBean> recommendHotels;

    /**
     * True only when partyActiveFlag is exactly 1, so 0, an unset field and any other value all
     * read as no team play.
     */
    public boolean hasTeamPlay(){
        return partyActiveFlag==1;
    }
}

/*
 * Carries the inputs for opening a comment add-or-edit screen, and is built by one of two
 * constructors. The first takes an id, an order number and an explicit hotel flag. The second
 * fills in hotel stay details and sets the hotel flag itself. getPlayFormRequestMap turns the bean
 * into request parameters, and isHotel reads the private flag that the constructors set.
 */
package com.beldavik.model.play;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommentAddOrEditInitBean implements Serializable {
    public String      id;
    public String      orderNo;
    public boolean     isEdit;
    public String      hotelName;
    public String      layoutName;
    public long        startDate;
    public long        endDate;
    public int         nightNum;
    public boolean     isHourRoom;
    public long        checkIn;
    public String      checkTime;
    public int         checkHour;
    private boolean isHotel;
    public CommentAddOrEditInitBean(String id , String orderNo , boolean isHotel , boolean isEdit){
        this.id = id;
        this.orderNo = orderNo;
        this.isHotel =isHotel;
        this.isEdit = isEdit;
    }

    /**
     * Only orderNo goes into the map. A null orderNo is stored as a null value under the key
     * rather than left out.
     */
    public Map<String, Object> getPlayFormRequestMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        return map;
    }

    public boolean isHotel() {
        return isHotel;
    }



    /**
     * The hotel-detail constructor leaves id null and fixes isHotel to true, so any bean built
     * this way reports itself as a hotel.
     */
    public CommentAddOrEditInitBean(String orderNo , String hotelName, String layoutName,
                                    long startDate,long endDate,int nightNum,boolean isEdit){
        this.orderNo = orderNo;
        this.hotelName = hotelName;
        this.layoutName = layoutName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.nightNum = nightNum;
        this.isEdit = isEdit;
        this.isHotel = true;
    }



}

/*
 * Pairs an order result with a room type as two public fields.
 */
package com.beldavik.model;

public class HotelContinueInfoBean {

   public RoomOrderResultBean perOrderVO;
   public RoomTypeBean layoutVO;
}

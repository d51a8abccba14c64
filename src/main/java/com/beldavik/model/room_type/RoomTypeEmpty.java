/*
 * Empty type with no fields or methods, carrying no data itself.
 */
package com.beldavik.model.room_type;

public class RoomTypeEmpty {
    //没房型
}

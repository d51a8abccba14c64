/*
 * Marker type with no fields or methods; it only implements Serializable.
 */
package com.beldavik.model.room_type;

import java.io.Serializable;

public class RoomTypePageTail implements Serializable {
}

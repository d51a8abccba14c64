package com.beldavik.model.room_type;

// 没钟点房
public class RoomTypeHourRoomEmpty {
}

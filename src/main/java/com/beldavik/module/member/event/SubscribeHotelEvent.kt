package com.beldavik.module.member.event

/**
 *
 * 预订的酒店
 *
 *
 **/

class SubscribeHotelEvent

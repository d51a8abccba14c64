/*
 * Has no fields, so an instance carries nothing but its own type.
 */
package com.beldavik.model.event;

public class FlutterMsgEvent {
}

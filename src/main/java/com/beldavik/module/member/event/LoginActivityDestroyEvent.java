/*
 * Empty marker type; only its class tells it apart from other events.
 */
package com.beldavik.module.member.event;

public class LoginActivityDestroyEvent {
}

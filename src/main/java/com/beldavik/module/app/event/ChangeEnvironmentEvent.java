/*
 * Empty type with no fields or methods.
 */
package com.beldavik.module.app.event;

public class ChangeEnvironmentEvent {
}

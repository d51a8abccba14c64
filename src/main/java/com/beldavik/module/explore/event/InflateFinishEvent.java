/*
 * Field-less class, so an instance carries no data beyond its type.
 */
package com.beldavik.module.explore.event;

public class InflateFinishEvent {
}

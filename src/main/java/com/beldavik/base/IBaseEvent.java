/*
 * Wraps a payload of type T; BaseDialogFragment.eventPost posts only getData() on EventBus.
 */
package com.beldavik.base;

/**
 * 描述：IBaseEvent
 */
public interface IBaseEvent<T> {
    T getData();
}

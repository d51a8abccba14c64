/*
 * Callback type passed to Component.initialize; it declares no methods.
 */
package com.beldavik.base.component;

public interface IComponentChangedListener {


}

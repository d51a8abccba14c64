/*
 * Marker view contract for a country-code screen; it adds no callbacks.
 */
package com.beldavik.module.common.view;

import com.beldavik.base.MvpView;

public interface ICountryCodeView extends MvpView {
}

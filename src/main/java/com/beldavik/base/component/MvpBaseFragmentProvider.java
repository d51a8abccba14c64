/*
 * Single-method supplier of the home fragment returned by a Component.
 */
package com.beldavik.base.component;

import com.beldavik.base.MvpBaseFragment;

/**
 * 提供首页Fragment<br>
 */
public interface MvpBaseFragmentProvider {
    MvpBaseFragment onGetHomeFragment();

}

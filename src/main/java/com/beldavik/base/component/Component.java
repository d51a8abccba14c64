/*
 * Contract for a module: an id, initialization with a change listener, and a home-fragment
 * provider.
 */
package com.beldavik.base.component;

public interface Component {

    int getId();

    void initialize(IComponentChangedListener componentChangedCallback);

    MvpBaseFragmentProvider getHomeFragmentProvider();
}

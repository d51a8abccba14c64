// Stand-in for EasyFloat 2.x (com.lzf.easyfloat), not served by Maven Central: only the members the app calls.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    /** Called once with the float's inflated layout, before it is shown. */
    void invoke(View view);
}

// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), not served by Maven Central: only the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Called with the view inflated from the custom layout, to wire its buttons. */
    void customLayout(View v);
}

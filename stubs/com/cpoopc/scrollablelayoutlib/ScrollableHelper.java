// Stand-in for ScrollableLayout (com.cpoopc.scrollablelayoutlib), not served by Maven Central: only the members the app calls.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {

    /** A page that tells the outer ScrollableLayout which of its views scrolls. */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}

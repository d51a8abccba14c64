// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by Maven Central: only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface OnTwoLevelListener {
    /** Returns true to open the second floor. */
    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);
}

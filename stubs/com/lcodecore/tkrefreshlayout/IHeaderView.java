// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by Maven Central: only the members the app calls.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** A pull-to-refresh header. fraction = pulled distance / headHeight. */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh ended; call animEndListener when the header's closing animation is done. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}

// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), not served by Maven Central: the zoom callback.
package com.github.chrisbanes.photoview;

/** Told each time a pinch changes the zoom. */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}

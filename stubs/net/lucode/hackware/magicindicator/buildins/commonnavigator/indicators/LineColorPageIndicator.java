// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;

/** A LinePagerIndicator drawn in one given colour. */
public class LineColorPageIndicator extends LinePagerIndicator {

    public LineColorPageIndicator(Context context) {
        super(context);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}

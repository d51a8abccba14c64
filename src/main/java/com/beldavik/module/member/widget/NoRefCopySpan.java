/*
 * A clickable span whose NoCopySpan marker keeps it from being carried into copies of the text. It
 * keeps the default link styling from ClickableSpan.
 */
package com.beldavik.module.member.widget;

import android.text.NoCopySpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoRefCopySpan extends ClickableSpan implements NoCopySpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        // A click does nothing beyond reporting the widget to the analytics tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}

/*
 * AppCompatImageView subclass that adds no behaviour; its constructors cover creation in code and
 * inflation from XML.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image cell of the nine-image grid.
 */
public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

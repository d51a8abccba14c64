/*
 * Groups one ImageView and one TextView in two package-private fields, with no behavior of its
 * own.
 */
package com.beldavik.module.hotel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {
    ImageView iv;
    TextView tv;
}

package com.beldavik.module.member.activity;

import android.content.Context;

import com.beldavik.model.play.CommentAddOrEditInitBean;

/**
 * Entry of the older "write a review of this stay" screen: the review form is now
 * FillOrEditCommentsActivity, opened here for a new hotel review of the order.
 */
public final class FillCommentsActivity {

    private FillCommentsActivity() {
    }

    /**
     * @param checkIn  check-in time (ms)
     * @param checkOut check-out time (ms)
     */
    public static void startActivityToCommentsFill(Context context, String orderNo, String hotelName,
                                                   String layoutName, long checkIn, long checkOut, int nightNum) {
        FillOrEditCommentsActivity.startActivity(context,
                new CommentAddOrEditInitBean(orderNo, hotelName, layoutName, checkIn, checkOut, nightNum, false));
    }
}

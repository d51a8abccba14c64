/*
 * Adds purchase-description content to a TripTypeDialog and picks an illustration from the levels
 * given at construction. The content is built lazily on the first show and stored with
 * setShowView, so later shows reuse it. The level fields have no setters, so one instance always
 * shows the same picture.
 */
package com.beldavik.module.member.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.app.event.ShowHomeTabEvent;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.util.ActivityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class BuyDescriptionDialog extends TripTypeDialog {

    private Context mContext;
    private int mLevel;
    private int mBuyLevel;

    public BuyDescriptionDialog(Context context, int level, int buyLevel) {
        super(context);

        this.mContext = context;
        this.mLevel = level;
        this.mBuyLevel = buyLevel;
    }

    /**
     * getShowView is null only before the first build, which keeps the layout from being inflated
     * and added twice.
     */
    @Override
    public void show() {
        setTitle("购买说明");
        if (getShowView() == null) {
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_buy_description, null);
            View tvSelectHotel = dialogView.findViewById(R.id.tv_select_hotel);
            tvSelectHotel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Posts a ShowHomeTabEvent, returns to MainActivity through ActivityUtils,
                    // then dismisses this dialog.
                    EventBus.getDefault().post(new ShowHomeTabEvent());
                    ActivityUtils.finishToActivity(MainActivity.class, false);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


            AppCompatImageView ivDescription = dialogView.findViewById(R.id.riv_level_buy_desc);
            // buyLevel 2 always uses the level-2 image. Otherwise, current level 1 picks the
            // from_1 image and any other level, such as 2 or 3, picks the from_2 image.
            if (mBuyLevel == 2) {
                ivDescription.setImageResource(R.drawable.ic_buy_level_2);
            } else {
                if (mLevel == 1) {
                    ivDescription.setImageResource(R.drawable.ic_buy_level_4_from_1);
                } else {
                    ivDescription.setImageResource(R.drawable.ic_buy_level_4_from_2);
                }
            }

            // The inflated view is wrapped in a vertical LinearLayout before it is handed to the
            // parent dialog.
            LinearLayout showLayout = new LinearLayout(getContext());
            showLayout.setOrientation(LinearLayout.VERTICAL);
            showLayout.addView(dialogView);

            setShowView(showLayout);
        }
        super.show();
    }

}

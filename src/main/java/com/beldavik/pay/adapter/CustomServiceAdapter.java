/*
 * Shows a list of CustomServiceItem entries as tappable text chips whose look follows each item's
 * checked flag. setViewHolder creates one ServiceHolder per row, and bindData paints the chip and
 * installs a click listener. A tap flips the flag on the item itself, repaints the chip and
 * notifies the observer set through setmObserver. Several items can be checked at once, because a
 * tap changes only its own item.
 */
package com.beldavik.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.pay.model.CustomServiceItem;
import com.beldavik.pay.widget.CustomServiceView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class CustomServiceAdapter  extends BaseRecyclerAdapter<CustomServiceItem> {

    /**
     * Shared by every holder and may stay null, in which case taps only toggle and repaint.
     */
    private CustomServiceView.Observer mObserver;

    @Override
    public CommonHolder<CustomServiceItem> setViewHolder(ViewGroup parent, int viewType) {
        return new ServiceHolder(parent.getContext(), parent);
    }


    class ServiceHolder extends CommonHolder<CustomServiceItem> {
        private TextView serviceTv;

        public ServiceHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_pay_success_serviceitem);
        }

        /**
         * Both branches set the text color and the background, so a reused view never keeps the
         * previous item's look.
         */
        private void showItem(CustomServiceItem serviceItem) {
            if(serviceItem.isChecked()){
                serviceTv.setTextColor(getContext().getResources().getColor(R.color.cFFFFFF));
                serviceTv.setBackgroundResource(R.drawable.shape_ffc824_round_100_nopadding);
            }else{
                serviceTv.setTextColor(getContext().getResources().getColor(R.color.cFF555555));
                serviceTv.setBackgroundResource(R.drawable.shape_fff4f4f4_round_100);
            }
        }

        @Override
        public void findViews(View itemView) {
            serviceTv = itemView.findViewById(R.id.service_tv);
        }

        @Override
        public void bindData(CustomServiceItem serviceItem) {
            showItem(serviceItem);
            serviceTv.setText(serviceItem.getServiceName());
            // A new listener is set on every bind so the view acts on its current item, since
            // holders are reused for other rows.
            serviceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The state lives on the model, so a later rebind of this row shows the
                    // toggled value.
                    serviceItem.setChecked(!serviceItem.isChecked());
                    showItem(serviceItem);
                    if(mObserver != null){
                        mObserver.notifyMsg();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setmObserver(CustomServiceView.Observer observer) {
        mObserver = observer;
    }
}

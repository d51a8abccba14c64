/*
 * Shows CountryCodeBean rows in a recycler list. Each row shows two names, the number field and a
 * flag image loaded from the app's assets. A tapped row's bean goes to the listener set through
 * setCountryCodeItemListener.
 */
package com.beldavik.module.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.CountryCodeBean;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.util.GlideUtils;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class CountryCodeSearchAdapter extends BaseRecyclerAdapter<CountryCodeBean> {
    /**
     * Null until setCountryCodeItemListener is called, and the click handler checks for null, so
     * taps before then do nothing.
     */
    private CountryCodeActivity.CountryCodeItemListener countryCodeItemListener;

    public CountryCodeSearchAdapter() {
    }

    @Override
    public com.superrecycleview.superlibrary.adapter.CommonHolder<CountryCodeBean> setViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new CountryCodeHolder(parent.getContext(), parent);
    }


    public void setCountryCodeItemListener(CountryCodeActivity.CountryCodeItemListener listener) {
        this.countryCodeItemListener = listener;
    }

    class CountryCodeHolder extends CommonHolder<CountryCodeBean> {
        public CircleImageView nationFlagIv;
        public TextView flagTv;
        public TextView nationTv;
        public TextView codeTv;
        private Context context;

        public CountryCodeHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.item_country_code_content);
            this.context = context;
        }

        @Override
        public void findViews(View itemView) {
            // Set once per inflated row so every recycled item keeps the click feedback drawable.
            itemView.setBackgroundResource(R.drawable.bg_recycler_item_click_effect);
            nationFlagIv = (CircleImageView) itemView.findViewById(R.id.national_flag_iv);
            flagTv = (TextView) itemView.findViewById(R.id.flag_tv);
            nationTv = (TextView) itemView.findViewById(R.id.nation_tv);
            codeTv = (TextView) itemView.findViewById(R.id.code_tv);
        }

        @Override
        public void bindData(CountryCodeBean item) {
            // nationTv shows chinaName and flagTv shows englishName.
            nationTv.setText(item.chinaName);
            flagTv.setText(item.englishName);
            codeTv.setText(item.number);
            GlideUtils.loadLocalRes("file:///android_asset/nation_flags/" + item.flag + ".png", nationFlagIv, null);
            // A new listener replaces the old one on every bind, so a recycled holder reports the
            // item it shows now, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the tap happens, so a listener set after
                    // binding still works.
                    if (countryCodeItemListener != null) {
                        countryCodeItemListener.onItemClick(item);
                    }
                }
            });
        }
    }
}

/*
 * Fills a hotel carousel card with the module title and subtitle, a "current/total" page counter,
 * and a ViewPager built on a MeetHotelAdapter made from the template. The pager's height is set
 * from the screen width before the adapter is attached. Pages overlap through a negative margin
 * and a ScaleTransformer, and a page-change listener keeps the counter's current number in step
 * with the selected page.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.module.explore.template.adapter.MeetHotelAdapter;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.module.explore.template.model.TimeAccompanyTemplate;
import com.beldavik.module.journey.widget.ScaleTransformer;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;

public class MeetHotelBinder {

    private static void adJustLayout(View itemView) {
        // Height keeps a 360:410 ratio to screen width, so a 1080 px wide screen gives 1080 / 360
        // * 410 = 1230 px.
        int height = (int) (UIsUtils.getScreenWidth() * 1.0 / 360 * 410);

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);
    }

    public static void binderLayout(Context mContext, View view, TimeAccompanyTemplate template) {
        TextView mTvTemplateName = view.findViewById(R.id.tv_template_name);
        TextView mTvTemplateDesc = view.findViewById(R.id.tv_template_desc);
        Template.ModuleInfo module = template.module;
        if (module != null) {
            // Each text is set only when it is non-empty, so a blank name or subName leaves
            // whatever the layout already shows.
            if (!TextUtils.isEmpty(module.name)) {
                mTvTemplateName.setText(template.module.name);
            }
            if (!TextUtils.isEmpty(template.module.subName)) {
                mTvTemplateDesc.setText(template.module.subName);
            }
        }
        TextView currentCountView = view.findViewById(R.id.tv_current_count);
        // The counter starts at 1 and the total is the item count, so five items read "1" and
        // "/5".
        currentCountView.setText("1");
        TextView totalCountView = view.findViewById(R.id.tv_total_count);
        totalCountView.setText(String.format("/%d", template.items.size()));

        ViewPager viewPager = view.findViewById(R.id.home_meet_hotel_viewPager);

        adJustLayout(viewPager);

        MeetHotelAdapter mAdapter = new MeetHotelAdapter(mContext, template);

        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(3);
        // A margin of -48dp pulls the neighbouring pages under the current one so their edges show
        // beside it.
        viewPager.setPageMargin(SizeUtils.dp2px(-48));

        viewPager.setPageTransformer(true, new ScaleTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = 0;
                // Position 0 maps to the item count, and (real - 1) % size + 1 then wraps any
                // position into 1..size. With 5 items, position 0 shows 5, position 3 shows 3 and
                // position 6 shows 1.
                if (position == 0) {
                    realPosition = template.items.size();
                } else {
                    realPosition = position;
                }
                // 是真实的位置，现在只改变页面的标签
                currentCountView.setText(String.format("%d", (realPosition - 1) % (template.items.size()) + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}

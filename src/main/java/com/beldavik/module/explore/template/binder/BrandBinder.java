/*
 * Binds a brand card: header texts from the module, a page counter and a ViewPager backed by
 * BrandAdapter. binderLayout shows the counter as "1" next to "/N", where N is the item count, and
 * starts the pager at Integer.MAX_VALUE / 2. On each page selection the raw position goes through
 * the adapter's getRealPosition to refresh the 1-based counter. adJustLayout then fixes the pager
 * height from the screen width.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.module.explore.template.adapter.BrandAdapter;
import com.beldavik.module.explore.template.model.BrandTemplate;
import com.beldavik.module.explore.template.model.Template;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;

public class BrandBinder {

    /**
     * Height is the screen width minus 48dp and 10dp, scaled by 269/326; for example, 652px of
     * remaining width gives 538px, and the int cast drops any fraction.
     */
    private static void adJustLayout(View viewPager) {
        float height;
        float barSeperateSpcae = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(48) - SizeUtils.dp2px(10)) * 1.0f / 326 * 269;
        height = barSeperateSpcae;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = (int) height;
        viewPager.setLayoutParams(params);
    }

    public static void binderLayout(Context context, View view, BrandTemplate template) {
        TextView tvLabel = view.findViewById(R.id.tv_template_name);
        TextView tvDesc = view.findViewById(R.id.tv_template_desc);
        // Header texts keep their layout defaults when module is null or a field is empty.
        if (template.module != null) {
            if (!TextUtils.isEmpty(template.module.name)) {
                tvLabel.setText(template.module.name);
            }
            if (!TextUtils.isEmpty(template.module.subName)) {
                tvDesc.setText(template.module.subName);
            }
        }
        final TextView textCurrent = view.findViewById(R.id.tv_current_count);
        textCurrent.setText("1");
        TextView mTotalCount = view.findViewById(R.id.tv_total_count);
        mTotalCount.setText(String.format("/%d", template.items.size()));
        ViewPager viewPager = view.findViewById(R.id.brand_view_pager);
        final BrandAdapter adapter = new BrandAdapter(context, template);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Paging starts at Integer.MAX_VALUE / 2, so the raw index is far from the item
                // index; getRealPosition maps it back before 1 is added for display.
                position = adapter.getRealPosition(position);
                position = position + 1;
                textCurrent.setText(String.format("%d", position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adJustLayout(viewPager);
    }

}

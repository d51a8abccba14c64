/*
 * Fills one explore-page list row from a TripHomeTemplate. The module name and subtitle go into
 * two text views. The hotels go to a ViewPager backed by a FlowerWorldAdapter, which keeps three
 * pages offscreen and puts a 10 dp gap between pages.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.explore.template.adapter.FlowerWorldAdapter;
import com.beldavik.module.explore.template.model.TripHomeTemplate;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

public class FlowerWorldBinder {

    public static void binderLayout(final Context context, BaseViewHolder viewHolder, TripHomeTemplate item, int position) {

        TextView tv_template_name = (TextView) viewHolder.getView(R.id.tv_template_name);
        TextView tv_template_desc = (TextView) viewHolder.getView(R.id.tv_template_desc);
        tv_template_name.setText(item.module.name);
        tv_template_desc.setText(item.module.subName);
        ViewPager viewpager = (ViewPager) viewHolder.getView(R.id.flower_world_viewPager);
        // The context must be an AppCompatActivity, because the adapter needs its support
        // FragmentManager. Each bind installs a new adapter, replacing the one from any earlier
        // bind.
        viewpager.setAdapter(new FlowerWorldAdapter(((AppCompatActivity) context).getSupportFragmentManager(), item));
        viewpager.setOffscreenPageLimit(3);//设置viewpager缓存3个条目
        int margin = SizeUtils.dp2px(10);
        viewpager.setPageMargin(margin);
    }
}

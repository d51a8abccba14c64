/*
 * Fills one list row from a CityStoryTemplate: the module name and subtitle go into two text
 * views, and the city entries fill a NoScrollGridView through a HotCityAdapter.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.explore.template.adapter.HotCityAdapter;
import com.beldavik.module.explore.template.model.CityStoryTemplate;
import com.beldavik.view.NoScrollGridView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

public class HotCityBinder {

    public static void binderLayout(final Context context, BaseViewHolder viewHolder, CityStoryTemplate item, int position) {

        TextView tv_template_name = (TextView) viewHolder.getView(R.id.tv_template_name);
        TextView tv_template_desc = (TextView) viewHolder.getView(R.id.tv_template_desc);
        tv_template_name.setText(item.module.name);
        tv_template_desc.setText(item.module.subName);
        NoScrollGridView gridView = (NoScrollGridView) viewHolder.getView(R.id.vertical_grid_view);
        // A fresh adapter is built on every bind, so a recycled row never keeps the grid of an
        // earlier item.
        HotCityAdapter adapter = new HotCityAdapter(context,item);
        gridView.setAdapter(adapter);

    }
}

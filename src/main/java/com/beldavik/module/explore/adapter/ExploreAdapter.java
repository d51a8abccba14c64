/*
 * Backs the home list: each row is one entry of mHomeDataBean.modules.templates. Its layout comes
 * from TemplateLayout using the entry's module type, and binding is handed to LayoutBinder.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;

import com.beldavik.model.HomeDataBean;
import com.beldavik.module.explore.template.LayoutBinder;
import com.beldavik.module.explore.template.TemplateLayout;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

/**
 * 首页
 */
public class ExploreAdapter extends SimpleBaseAdapter {
    private HomeDataBean mHomeDataBean;

    public ExploreAdapter(Context context) {
        super(context);
    }

    public void setDatas(HomeDataBean bean) {
        mHomeDataBean = bean;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        LayoutBinder.binderLayout(mContext, holder, item, position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return TemplateLayout.from(mHomeDataBean.modules.templates.get(position).module.type);
    }

    @Override
    protected Object getItem(int position) {
        return mHomeDataBean.modules.templates.get(position);
    }

    @Override
    protected int getContentItemCount() {
        // The count stays 0 until setDatas supplies a bean, so getItem and getItemViewLayoutId are
        // never called before then.
        if (mHomeDataBean == null) {
            return 0;
        }
        return mHomeDataBean.modules.templates.size();
    }
}

/*
 * Sets up the pending-payment order pager with overlapping pages, a WaitPayOrderAdapter fed the
 * template items and both countdown times, and a one-shot layout listener that starts the caller's
 * time loop. It returns the pager so the caller can keep hold of it.
 */
package com.beldavik.module.explore.template.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.module.explore.template.adapter.WaitPayOrderAdapter;
import com.beldavik.module.explore.template.model.WaitPayOrderTemplate;
import com.beldavik.module.explore.util.HotelManager;
import com.beldavik.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;

public class WaitPayBinder {

    public static ViewPager binderLayout(Context mContext, View itemView, HotelManager.IStartTimeLoopListener listener,long totalTime,long restTime, WaitPayOrderTemplate template) {
        ViewPager viewPager = itemView.findViewById(R.id.wait_pay_viewpager);
        // 设置间距
        viewPager.setPageMargin(SizeUtils.dp2px(10));
        // This later call sets the margin that takes effect, -10dp, so neighbouring pages overlap
        // slightly.
        viewPager.setPageMargin(SizeUtils.dp2px(-10));
        viewPager.setOffscreenPageLimit(3);
        WaitPayOrderAdapter mAdapter = new WaitPayOrderAdapter(mContext);
        // Before the adapter is attached, sticky EventBus events of the adapter's type are
        // dropped, and so is the new adapter itself if it was posted as one.
        EventBus.getDefault().removeStickyEvent(WaitPayOrderAdapter.class);
        EventBus.getDefault().removeStickyEvent(mAdapter);
        viewPager.setAdapter(mAdapter);
        // setList receives the pager as well as both times and the items.
        mAdapter.setList(viewPager, totalTime, restTime,template.items);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The loop starts only after the pager has been laid out once, and the listener
                // then removes itself so later layouts don't start it again. A null listener just
                // skips the start.
                if (listener != null) {
                    listener.onStartTimeLoop();
                }
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return viewPager;
    }
}

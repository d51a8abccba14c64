/*
 * Renders one titled content block from a JSON string. setData parses it into a ContentBean, turns
 * its text into a stack of PolicyView paragraphs and shows its image URLs in a RecyclerView list.
 * Image loading through Glide is paused while that list scrolls and resumed when it settles.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldavik.R;
import com.beldavik.model.play.PlayProductDescBean;
import com.beldavik.module.destination.adapter.ChildImageAdapter;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.SizeUtils;

/**
 * 去哪儿玩-内容详情儿子View
 */
public class NonTicketChildInfoChildView extends LinearLayout {
    private TextView mTitleView;
    private RecyclerView mImgBodyLayout;
    private LinearLayout mDescBodyLayout;
    private Context mContext;

    public NonTicketChildInfoChildView(Context context) {
        this(context, null);
    }

    public NonTicketChildInfoChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketChildInfoChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Each piece becomes its own PolicyView with 5dp extra line spacing, a 1.1 multiplier and 15sp
     * text; an empty piece still adds a view.
     */
    private void getContent(String[] strings) {
        for (String item : strings) {
            PolicyView child = new PolicyView(mContext);
            child.getContentView().setLineSpacing(SizeUtils.dp2px(5), 1.1f);
            child.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mDescBodyLayout.addView(child);
            child.setContent(item);
        }
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_childinfo_child, this, true);
        mTitleView = findViewById(R.id.title_tv);
        mDescBodyLayout = findViewById(R.id.child_desc_body_layout);
        mImgBodyLayout = findViewById(R.id.child_img_body_layout);
        mImgBodyLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pausing loads during scrolling avoids starting requests for images that scroll
                // past; requests resume once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext).resumeRequests();
                } else {
                    Glide.with(mContext).pauseRequests();
                }
            }
        });
    }

    public void setData(String contentBean) {
        PlayProductDescBean.ContentBean item = GsonUtil.parseJsonWithGson(contentBean, PlayProductDescBean.ContentBean.class);
        // When parsing yields null, the method returns early, so previous content and visibility
        // remain as they were.
        if (item == null) return;
        mDescBodyLayout.removeAllViews();
        mImgBodyLayout.removeAllViews();
        if (!TextUtils.isEmpty(item.getContent())) {
            mDescBodyLayout.setVisibility(VISIBLE);
            // Paragraphs are separated by '&': "a&b" yields two views, "a" and "b".
            getContent(item.getContent().split("&"));
        } else {
            mDescBodyLayout.setVisibility(GONE);
        }
        if (item.getUrls() != null && !item.getUrls().isEmpty()) {
            mImgBodyLayout.setVisibility(VISIBLE);
            // A new layout manager and adapter are installed on each call, replacing whatever list
            // was shown before.
            mImgBodyLayout.setLayoutManager(new LinearLayoutManager(mContext));
            ChildImageAdapter adapter = new ChildImageAdapter(mContext);
            mImgBodyLayout.setAdapter(adapter);
            adapter.setData(item.getUrls());
        } else {
            mImgBodyLayout.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}

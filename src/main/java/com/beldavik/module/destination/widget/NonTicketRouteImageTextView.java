/*
 * Renders a JSON array of route content entries as a vertical stack. For each entry, every
 * '&'-separated text segment becomes a PolicyView with content size 14. If the entry has images, a
 * RecyclerView of them follows its text. setData rebuilds the whole stack on every call and hides
 * the view when the input is empty or parses to no entries. Each image list pauses Glide requests
 * while it scrolls and resumes them when it goes idle.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.beldavik.model.play.PlayRouteBean;
import com.beldavik.module.destination.adapter.TextImageAdapter;
import com.beldavik.module.hotel.widget.PolicyView;

import java.util.List;

/**
 * 非交通路线显示：图片和文字
 * 包含TextImageAdapter 适配器
 */
public class NonTicketRouteImageTextView extends LinearLayout {

    private Context mContext;

    public NonTicketRouteImageTextView(Context context) {
        this(context, null);
    }

    public NonTicketRouteImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketRouteImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.setOrientation(VERTICAL);
    }


    /**
     * Builds one text block for a segment and appends it at the end, so the segments keep their
     * input order.
     */
    private void getContentTv(String content) {
        PolicyView policyView = new PolicyView(mContext);
        policyView.setContentSize(14);
        policyView.setContent(content);
        this.addView(policyView);
    }

    public void setData(String content) {
        // Children are cleared before any check, so an empty or entry-less call also drops the
        // content from the previous call.
        this.removeAllViews();
        if (TextUtils.isEmpty(content)) {
            setVisibility(GONE);
            return;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        List<PlayRouteBean.RouteContent> contentList = gson.fromJson(content, new TypeToken<List<PlayRouteBean.RouteContent>>() {
        }.getType());
        if (contentList == null || contentList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < contentList.size(); i++) {
            PlayRouteBean.RouteContent routeContent = contentList.get(i);
            String content1 = routeContent.getContent();
            // Example: "A&B" gives two blocks, "A" and "B"; "A&&B" gives three, the middle one
            // empty; "A&" gives only "A" because split drops trailing empty strings.
            String[] split = content1.split("&");
            for (String item : split) {
                getContentTv(item);
            }
            List<PlayRouteBean.ImgInfo> imgInfoList = routeContent.getImages();
            if (imgInfoList != null && !imgInfoList.isEmpty()) {
                // A new RecyclerView and adapter are created for each entry that has images, and
                // placed right after that entry's text blocks.
                RecyclerView rv = new RecyclerView(mContext);
                rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        // Pausing goes through the RequestManager that Glide.with returns for
                        // mContext, so it covers more than this list's own images.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Glide.with(mContext).resumeRequests();
                        } else {
                            Glide.with(mContext).pauseRequests();
                        }
                    }
                });
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                rv.setLayoutManager(manager);
                TextImageAdapter adapter = new TextImageAdapter(mContext);
                rv.setAdapter(adapter);
                this.addView(rv);
                // The list is attached to this layout before its adapter receives the images.
                adapter.setData(imgInfoList);
            }
        }
    }

}

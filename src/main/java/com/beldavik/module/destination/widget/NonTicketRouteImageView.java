/*
 * A vertical RecyclerView that shows a JSON array of route images through one
 * TicketRouteImageAdapter created in the constructor. setData parses the JSON and either hides the
 * view, or shows it and hands the parsed list to the adapter. Scrolling pauses Glide requests for
 * the view's context, and the idle state resumes them.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldavik.model.play.PlayRouteBean;
import com.beldavik.module.destination.adapter.TicketRouteImageAdapter;

import java.util.List;

/**
 * 非交通路线显示：图片
 */
public class NonTicketRouteImageView extends RecyclerView {

    private Context mContext;
    /**
     * Created once in the constructor and reused by every setData call.
     */
    private TicketRouteImageAdapter mRouteImageAdapter;

    public NonTicketRouteImageView(Context context) {
        this(context, null);
    }

    public NonTicketRouteImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketRouteImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LinearLayoutManager manager = new LinearLayoutManager(context);
        setLayoutManager(manager);
        mRouteImageAdapter = new TicketRouteImageAdapter(mContext);
        setAdapter(mRouteImageAdapter);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext).resumeRequests();
                } else {
                    Glide.with(mContext).pauseRequests();
                }
            }
        });
    }

    public void setData(String imgJson) {
        // Gson returns null for an empty JSON string, which the check below treats the same as an
        // empty list.
        Gson gson = new Gson();
        List<PlayRouteBean.ImgInfo> imgInfoList = gson.fromJson(imgJson, new TypeToken<List<PlayRouteBean.ImgInfo>>() {
        }.getType());
        // Once hidden, a later non-empty call shows the view again.
        if (imgInfoList == null || imgInfoList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mRouteImageAdapter.setData(imgInfoList);
    }
}

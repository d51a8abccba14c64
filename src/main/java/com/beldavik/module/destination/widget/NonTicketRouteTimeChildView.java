/*
 * Shows one item of a day's trip: a title, a description, a three-column grid of images taken from
 * a comma-separated string, and a list of scenic spots. initView wires both lists once. setData
 * fills them and keeps the image list in a field. A tap on a grid cell opens the gallery with that
 * full list. Neither list scrolls on its own.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.play.PlayTripDetailResultsBean;
import com.beldavik.module.destination.adapter.PlayRouteTimeAdapter;
import com.beldavik.module.destination.adapter.RouteImageAdapter;
import com.beldavik.module.hotel.activity.ImgGalleryActivity;
import com.beldavik.module.hotel.widget.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 非交通路线显示：时间
 */
public class NonTicketRouteTimeChildView extends LinearLayout {

    private Context mContext;
    private TextView mTitleTv;
    private TextView mDescTv;
    private RecyclerView mBottomRlv;
    private RouteImageAdapter mRouteImageAdapter;
    private PlayRouteTimeAdapter mPlayRouteTimeAdapter;
    /**
     * Set by each setData call and read by the grid's click handler when it opens the gallery.
     */
    private List<String> mImageList;

    public NonTicketRouteTimeChildView(Context context) {
        this(context, null);
    }

    public NonTicketRouteTimeChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketRouteTimeChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_route_timechild, this, true);
        mTitleTv = findViewById(R.id.info_title_tv);
        mDescTv = findViewById(R.id.info_desc_tv);
        mBottomRlv = findViewById(R.id.day_bottom_rlv);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(mContext);
        // Scrolling of the scenic spot list is turned off through MyLinearLayoutManager's own
        // switch.
        manager.setScrollEnabled(false);
        mBottomRlv.setLayoutManager(manager);
        mPlayRouteTimeAdapter = new PlayRouteTimeAdapter(mContext);
        mBottomRlv.setAdapter(mPlayRouteTimeAdapter);
        RecyclerView routeRlv = findViewById(R.id.time_child_rlv);
        // Three columns. canScrollVertically returns false, so the grid does not scroll itself.
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        routeRlv.setLayoutManager(manager1);
        mRouteImageAdapter = new RouteImageAdapter(mContext);
        routeRlv.setAdapter(mRouteImageAdapter);
        mRouteImageAdapter.setClickListener(position -> {
            // The gallery gets the whole image list and position + 1, so a tap on the first cell
            // passes 1.
            ImgGalleryActivity.startActivityGallery(mContext, mImageList, position + 1);
        });
    }

    public void setData(PlayTripDetailResultsBean.TripDetailChildResultsBean childResultsBean) {
        mTitleTv.setText(childResultsBean.getTitle());
        mDescTv.setText(childResultsBean.getDesc());
        if (!TextUtils.isEmpty(childResultsBean.getImages())) {
            // Example: "a.jpg,b.jpg" gives two grid cells. Arrays.asList wraps the array as a
            // fixed-size list.
            String[] imgArray = childResultsBean.getImages().split(",");
            mImageList = Arrays.asList(imgArray);
            mRouteImageAdapter.setDataList(mImageList);
        } else {
            // An empty list is still handed to the adapter, so images from an earlier call are
            // replaced.
            mImageList = new ArrayList<>();
            mRouteImageAdapter.setDataList(mImageList);
        }
        if (childResultsBean.getScenicSpots() != null && !childResultsBean.getScenicSpots().isEmpty()) {
            mPlayRouteTimeAdapter.setList(childResultsBean.getScenicSpots());
            mBottomRlv.setVisibility(VISIBLE);
        } else {
            // With no spots only the list is hidden; its adapter keeps whatever it was last given.
            mBottomRlv.setVisibility(GONE);
        }
    }
}

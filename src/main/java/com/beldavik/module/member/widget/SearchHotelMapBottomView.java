/*
 * Shows hotel markers as horizontally swiped cards in a ViewPager and slides the card strip in or
 * out by animating its height. mDatas is the one list handed to the adapter and indexed by page
 * position. Swiping reports the new marker to the OnChangeLister, while changeTag moves the pager
 * to the card for a given result, so both paths end in onPageSelected.
 */
package com.beldavik.module.member.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.Marker;
import com.beldavik.R;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.adapter.SearchHotelMapBottomAdapter;
import com.beldavik.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHotelMapBottomView extends FrameLayout {

    private Context mContext;
    private SearchHotelMapBottomAdapter mLightTravelRecommendAdapter;
    private List<Marker> mDatas = new ArrayList<>();
    /**
     * Index of the last page reported to the listener; it blocks repeat reports and tells
     * changeTag whether the pager already shows a card.
     */
    private int mOldPosition;
    private ViewPager mViewPager;
    private OnChangeLister listener;
    public boolean isShow = true;
    private int mRealHeight = SizeUtils.dp2px(155);

    public SearchHotelMapBottomView(Context context) {
        this(context, null);
    }

    public SearchHotelMapBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHotelMapBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.view_search_hotel_map_bottom, this, true);
        mViewPager = itemView.findViewById(R.id.recommend_viewpager);
        mLightTravelRecommendAdapter = new SearchHotelMapBottomAdapter(mContext);
        mViewPager.setAdapter(mLightTravelRecommendAdapter);

        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports only a real change to a page that has data; reaching the last card also
                // asks the listener to load more results.
                if (listener != null && mOldPosition != position && position < mDatas.size()) {
                    listener.selectHotel(mDatas.get(position));
                    mOldPosition = position;
                    if (position == mDatas.size() - 1) {
                        listener.loadMore();
                    }
                } else if (mOldPosition >= mDatas.size()) {
                    mOldPosition = mDatas.size() - 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void addList(List<Marker> list) {
        // Appends rather than replaces, and the adapter receives the same list object each time.
        mDatas.addAll(list);
        mLightTravelRecommendAdapter.setDatas(mDatas);
    }

    public void changeTag(SearchResultModel resultModel) {
        int i = 0;
        for (; i < mDatas.size(); i++) {
            // Matches on object identity of the marker's "hotel_data" extra, so a separate but
            // equal SearchResultModel is not found.
            if (mDatas.get(i).getExtraInfo().get("hotel_data") instanceof SearchResultModel) {
                SearchResultModel bean = (SearchResultModel) mDatas.get(i).getExtraInfo().get("hotel_data");
                if (bean == resultModel) {
                    break;
                }
            }
        }
        if (i == mDatas.size()) {
            return;
        }
        // setCurrentItem on the page already shown does not fire onPageSelected, so the listener
        // is told directly here.
        if (i == mOldPosition) {
            if (listener != null) {
                listener.selectHotel(mDatas.get(i));
            }
        } else {
            // A jump without animation fires onPageSelected, which reports the marker and updates
            // mOldPosition.
            mViewPager.setCurrentItem(i, false);
        }
    }

    public void clearData() {
        mDatas.clear();
        mLightTravelRecommendAdapter.setDatas(mDatas);
    }

    public int getTotal() {
        return mDatas.size();
    }

    public void hideView() {
        // isShow stops repeat calls from starting a second animation; only hiding notifies the
        // listener through hideCard.
        if (!isShow) {
            return;
        }
        isShow = false;
        if (listener != null) {
            listener.hideCard();
        }
        ValueAnimator anim = ValueAnimator.ofInt(mRealHeight, 0);// 高度变化 从mRealHeight到0
        anim.setDuration(300);  // 动画持续时间300ms
        anim.addUpdateListener(animation -> {
            int currHeight = (int) animation.getAnimatedValue();
            // The cast requires the parent to be a LinearLayout. Each frame writes the new height,
            // going from 155dp to 0 over 300ms.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            params.height = currHeight;
            setLayoutParams(params);
            requestLayout();
        });
        anim.start();
    }

    public void setListener(OnChangeLister listener) {
        this.listener = listener;
    }

    public void showView() {
        if (isShow) {
            return;
        }
        isShow = true;
        // Grows back to the fixed 155dp height, not to any height measured earlier.
        ValueAnimator anim = ValueAnimator.ofInt(0, mRealHeight);// 高度变化 从0到mRealHeight
        anim.setDuration(300);  // 动画持续时间300ms
        anim.addUpdateListener(animation -> {
            int currHeight = (int) animation.getAnimatedValue();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            params.height = currHeight;
            setLayoutParams(params);
            requestLayout();
        });
        anim.start();
    }

    public interface OnChangeLister {
        void selectHotel(Marker marker);

        void loadMore();

        void hideCard();
    }
}

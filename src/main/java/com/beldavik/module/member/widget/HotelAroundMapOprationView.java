/*
 * Runs a collapsible bottom panel over a map screen: a tab strip bound to a four-page ViewPager of
 * nearby points, plus buttons to recenter on the hotel or the user and an arrow that folds the
 * panel. The host calls setOnChangeTabDatas, then initTags to build the tabs and pick the starting
 * page, then initTagsWithData to fill them; initTagsWithData and clearCurrentSelect index
 * mTabList, which only initTags fills. Opening and closing animate the pager height between 0 and
 * mRealHeight, isShow tracks the target state, and the host activity's map margin is moved to
 * match. Category loads and recentering go out through OnChangeTabDatas, while point selection is
 * broadcast as PoiListRefreshEvent posts on the default EventBus.
 */
package com.beldavik.module.member.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.Marker;
import com.beldavik.R;
import com.beldavik.model.HotelAroundOprationTabBean;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.model.location.PoiBean;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.explore.adapter.HotelAroundOprationAdapter;
import com.beldavik.module.explore.event.PoiListRefreshEvent;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts with isShow true, so the first hideView call animates down from the open height and the
 * first showView call returns at once.
 */
public class HotelAroundMapOprationView extends FrameLayout implements View.OnClickListener{

    private Context mContext;
    private MagicIndicator mMagicIndicator;
    private ViewPager mCustomViewPager;
    private ImageView mPoiLocIv;
    private View mBottomView;
    private RelativeLayout mContainer;

    /**
     * Target state of the panel, flipped before each show or hide animation starts rather than
     * when it ends, so a second tap during an animation toggles against the new state; hindAll
     * leaves it unchanged.
     */
    public boolean isShow = true;
    /**
     * Open ViewPager height in pixels, converted from 221dp once when the view is built.
     */
    private int mRealHeight = SizeUtils.dp2px(221);
    private int mAnimatorTime = 200;
    private ImageView mTopHint;
    private ArrayList<HotelAroundOprationTabBean> mTabList = new ArrayList<>();
    private HotelAroundOprationAdapter mHotelAroundOprationAdapter;
    /**
     * Index of the current tab in mTabList, 0 to 3, updated by the page-change listener and by
     * taps on the plain tab strip.
     */
    private int mPosition;
    private OnChangeTabDatas mOnChangeTabDatas;
    /**
     * True while the plain strip from initNoViewMagic is installed; showView and the arrow click
     * use it to swap in the highlighted strip and reload the current category when the panel next
     * opens.
     */
    private boolean isNoDrawBottomLine;
    /**
     * Set when showData picks a marker while the panel is folded, so the select-data event is
     * posted once showView's animation ends, then cleared.
     */
    private boolean isNeedShowSelect;
    /**
     * Last marker passed to showData; isSelectSingle compares against it by reference.
     */
    private Marker mShowMarker;

    public HotelAroundMapOprationView(Context context) {
        this(context, null);
    }

    public HotelAroundMapOprationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here, so initView inflates the layout and looks up the child views
     * once per instance.
     */
    public HotelAroundMapOprationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * Installs the plain tab strip used when the panel starts folded: no selected colour, no bold
     * and no bottom line. It sets isNoDrawBottomLine so that the highlighted strip replaces it on
     * the next open.
     */
    private void initNoViewMagic(MagicIndicator mMagicIndicator) {
        isNoDrawBottomLine = true;
        LetvCommonTabAdapter commonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return UIsUtils.getScreenWidth();
            }
        };
        commonTabAdapter.setTextInCenter(true);
        commonTabAdapter.setViewPager(mCustomViewPager);
        commonTabAdapter.setNormalColor(0xff555555);
        commonTabAdapter.setTextSize(UIsUtils.spToPx(15));
        commonTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        commonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonTabAdapter.setLineYOffset(0);
        commonTabAdapter.setSelectedBold(false);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonTabAdapter.setNoTitleClip(true);
        commonTabAdapter.setTitleNotGradualChange(true);
        commonTabAdapter.setNoDrawBottomLine(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonTabAdapter.setOnTitleClickListener(new LetvCommonTabAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClickListener(int index) {
                // Tapping the tab that is already current re-requests that category with
                // isLoadSelect false; any index above 3 falls through without a callback.
                if (index == mPosition) {
                    if (index == 0) {
                        if (mOnChangeTabDatas != null) {
                            mOnChangeTabDatas.onLoadTraffic(false);
                        }
                    } else if (1 == index) {
                        if (mOnChangeTabDatas != null) {
                            mOnChangeTabDatas.onLoadTrafficSpot(false);
                        }
                    } else if (2 == index) {
                        if (mOnChangeTabDatas != null) {
                            mOnChangeTabDatas.onLoadTrafficFood(false);
                        }
                    } else if (3 == index) {
                        if (mOnChangeTabDatas != null) {
                            mOnChangeTabDatas.onLoadTrafficShopping(false);
                        }
                    }
                }
                // Unlike the highlighted strip, this handler records the tapped index itself and
                // then opens the panel; showView rebuilds the strip and re-selects this index.
                mPosition = index;
                showView();
            }
        });
        // The navigator keeps tabs centred, scrolls smoothly and does not follow finger drags;
        // ViewPagerHelper.bind keeps the indicator in step with page swipes.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(commonTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setCenter(true);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setSkimOver(true);
        commonNavigator.setSmoothScroll(true);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mCustomViewPager);
    }


    private void initView() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById on this view reaches them.
        LayoutInflater.from(mContext).inflate(R.layout.view_hotel_around_map_opration, this, true);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magicindicator_view);
        mCustomViewPager = (ViewPager) findViewById(R.id.custom_viewpager);
        mPoiLocIv = findViewById(R.id.hotel_location);
        // The hotel button, the person button and the top arrow all route to onClick, which tells
        // them apart by view id.
        mPoiLocIv.setOnClickListener(this);
        findViewById(R.id.person_location).setOnClickListener(this);
        mTopHint = findViewById(R.id.ic_top_hint);
        mTopHint.setOnClickListener(this);
        mBottomView = findViewById(R.id.bottom_view);
        mContainer = (RelativeLayout) findViewById(R.id.rl_container);
    }

    /**
     * Installs the highlighted tab strip, with a selected colour and a bold selected title, and
     * clears isNoDrawBottomLine; it replaces whatever navigator the indicator held before.
     */
    private void initViewMagic(MagicIndicator mMagicIndicator) {
        isNoDrawBottomLine = false;
        LetvCommonTabAdapter commonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return UIsUtils.getScreenWidth();
            }
        };
        commonTabAdapter.setTextInCenter(true);
        commonTabAdapter.setViewPager(mCustomViewPager);
        commonTabAdapter.setNormalColor(0xff555555);
        commonTabAdapter.setSelectedColor(0xffffcb00);
        commonTabAdapter.setTextSize(UIsUtils.spToPx(15));
        commonTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        commonTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        commonTabAdapter.setLineYOffset(0);
        commonTabAdapter.setSelectedBold(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonTabAdapter.setNoTitleClip(true);
        commonTabAdapter.setTitleNotGradualChange(true);
        commonTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        commonTabAdapter.setOnTitleClickListener(new LetvCommonTabAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClickListener(int index) {
                // The same same-tab reload as the plain strip; here mPosition is left to the
                // page-change listener from initTags.
                if (index == mPosition) {
                    if (index == 0) {
                        if (mOnChangeTabDatas != null) {
                            mOnChangeTabDatas.onLoadTraffic(false);
                        }
                    } else if (1 == index) {
                        if (mOnChangeTabDatas != null) {
                            mOnChangeTabDatas.onLoadTrafficSpot(false);
                        }
                    } else if (2 == index) {
                        if (mOnChangeTabDatas != null) {
                            mOnChangeTabDatas.onLoadTrafficFood(false);
                        }
                    } else if (3 == index) {
                        if (mOnChangeTabDatas != null) {
                            mOnChangeTabDatas.onLoadTrafficShopping(false);
                        }
                    }
                }
                // Opens the panel if it is folded; showView returns at once when isShow is already
                // true.
                showView();
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(commonTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setCenter(true);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setSkimOver(true);
        commonNavigator.setSmoothScroll(true);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mCustomViewPager);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each callback is guarded by a null check, so location taps made before
        // setOnChangeTabDatas do nothing but get tracked.
        switch (view.getId()) {
            case R.id.hotel_location:
                if (mOnChangeTabDatas != null) {
                    mOnChangeTabDatas.resetHotelLocation();
                }
                break;
            case R.id.person_location:
                if (mOnChangeTabDatas != null) {
                    mOnChangeTabDatas.resetPersonLocation();
                }
                break;
            case R.id.ic_top_hint:
                // The arrow toggles the panel. When it opens from the plain strip, the current
                // category is reloaded first, and then showView swaps in the highlighted strip.
                if (isShow) {
                    hideView();
                } else {
                    if (isNoDrawBottomLine) {
                        if (mPosition == 0) {
                            if (mOnChangeTabDatas != null) {
                                mOnChangeTabDatas.onLoadTraffic(false);
                            }
                        } else if (1 == mPosition) {
                            if (mOnChangeTabDatas != null) {
                                mOnChangeTabDatas.onLoadTrafficSpot(false);
                            }
                        } else if (2 == mPosition) {
                            if (mOnChangeTabDatas != null) {
                                mOnChangeTabDatas.onLoadTrafficFood(false);
                            }
                        } else if (3 == mPosition) {
                            if (mOnChangeTabDatas != null) {
                                mOnChangeTabDatas.onLoadTrafficShopping(false);
                            }
                        }
                    }
                    showView();
                }
                break;
        }
        // Every click, whichever branch ran, is reported to the SensorsData auto-track helper
        // after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns at once when the panel is already open, so repeated calls start no second animation.
     */
    public void showView() {
        if (isShow) {
            return;
        }
        isShow = true;
        // Opening from the plain strip rebuilds the navigator in the highlighted style and calls
        // onPageSelected with mPosition so the new strip marks the current tab.
        if (isNoDrawBottomLine) {
            initViewMagic(mMagicIndicator);
            mMagicIndicator.onPageSelected(mPosition);
        }
        // Each frame writes the animated value into the pager's RelativeLayout params; at a
        // density of 3, 221dp gives a run from 0 to 663 pixels over mAnimatorTime milliseconds.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mRealHeight);
        valueAnimator.setDuration(mAnimatorTime);
        mAnimatorTime = 200;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentHeight = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mCustomViewPager.getLayoutParams();
                layoutParams.height = currentHeight;
                mCustomViewPager.setLayoutParams(layoutParams);
                mCustomViewPager.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The arrow drawable and the map's 266dp bottom margin change only after the pager
                // has finished growing, while hideView moves the margin as shrinking begins.
                mTopHint.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_map_top_down));
                if (mContext instanceof HotelAroundMapActivity) {
                    ((HotelAroundMapActivity) mContext).setMapViewMarginBottom(SizeUtils.dp2px(266));
                }
                // Posts the select-data event that showData deferred while the panel was folded,
                // then clears the flag so it fires once.
                if (isNeedShowSelect) {
                    EventBus.getDefault().post(new PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_SHOW_SELECT_DATA));
                    isNeedShowSelect = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Mirrors showView without the style swap: it returns when already folded, otherwise it
     * shrinks the pager from mRealHeight to 0.
     */
    public void hideView() {
        if (!isShow) {
            return;
        }
        isShow = false;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mRealHeight, 0);
        valueAnimator.setDuration(mAnimatorTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentHeight = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mCustomViewPager.getLayoutParams();
                layoutParams.height = currentHeight;
                mCustomViewPager.setLayoutParams(layoutParams);
                mCustomViewPager.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The map margin drops to 46dp as the shrink begins.
                if (mContext instanceof HotelAroundMapActivity) {
                    ((HotelAroundMapActivity) mContext).setMapViewMarginBottom(SizeUtils.dp2px(46));
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Swaps in the arrow drawable for the folded state once the pager reaches zero
                // height.
                mTopHint.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_map_top_up));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Must run before initTagsWithData, clearCurrentSelect or any tab tap, because it fills
     * mTabList with the four categories; the host context must be a FragmentActivity for the cast
     * below. An indexNum of 0 starts folded with the plain strip, and any other value starts open.
     */
    public void initTags(int indexNum) {
        // Clearing first keeps the list at exactly four entries if initTags runs again.
        mTabList.clear();
        mTabList.add(new HotelAroundOprationTabBean("交通", 1,new ArrayList<>()));
        mTabList.add(new HotelAroundOprationTabBean("景点", 1,new ArrayList<>()));
        mTabList.add(new HotelAroundOprationTabBean("美食", 1,new ArrayList<>()));
        mTabList.add(new HotelAroundOprationTabBean("购物", 1,new ArrayList<>()));
        mHotelAroundOprationAdapter = new HotelAroundOprationAdapter(
                ((FragmentActivity) mContext).getSupportFragmentManager(), mTabList);
        mCustomViewPager.setAdapter(mHotelAroundOprationAdapter);
        // clearCurrentSelect runs before mPosition is updated, so it unselects points on the page
        // being left; the new page's category is then requested with isLoadSelect false.
        mCustomViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                clearCurrentSelect();
                mPosition = i;
                if (i == 0) {
                    if (mOnChangeTabDatas != null) {
                        mOnChangeTabDatas.onLoadTraffic(false);
                    }
                } else if (1 == i) {
                    if (mOnChangeTabDatas != null) {
                        mOnChangeTabDatas.onLoadTrafficSpot(false);
                    }
                } else if (2 == i) {
                    if (mOnChangeTabDatas != null) {
                        mOnChangeTabDatas.onLoadTrafficFood(false);
                    }
                } else if (3 == i) {
                    if (mOnChangeTabDatas != null) {
                        mOnChangeTabDatas.onLoadTrafficShopping(false);
                    }
                }
            }
        });
        // With indexNum 0 the panel folds at once, since isShow starts true, and the plain strip
        // shows tabs without a selected colour or bold.
        if (indexNum == 0) {
            initNoViewMagic(mMagicIndicator);
            hideView();
        } else {
            // The margin is set directly here because, while isShow is still true from
            // construction, showView returns at once and never reaches its animation-end handler.
            if (mContext instanceof HotelAroundMapActivity) {
                ((HotelAroundMapActivity) mContext).setMapViewMarginBottom(SizeUtils.dp2px(266));
            }
            showView();
            initViewMagic(mMagicIndicator);
            // Maps indexNum to a page: 2 to page 1, 3 to page 2, 4 to page 3, and 1 or any other
            // non-zero value to page 0. For example, initTags(3) opens on the third tab without a
            // scroll animation.
            if (2 == indexNum) {
                mCustomViewPager.setCurrentItem(1, false);
            } else if (3 == indexNum) {
                mCustomViewPager.setCurrentItem(2, false);
            } else if (4 == indexNum) {
                mCustomViewPager.setCurrentItem(3, false);
            }else {
                mCustomViewPager.setCurrentItem(0, false);
            }
        }
    }

    /**
     * Each category takes the point list of only the first PoiInfo entry in its result; null data,
     * a null result, an empty info list or an empty first list leaves that tab empty.
     */
    public void initTagsWithData(HotelPoiBean data) {
        // isHide is set only when the first (traffic) category is empty and cleared by any later
        // non-empty one, so hindAll runs only when all four are empty. Empty traffic with three
        // scenic points gives true, then false, and the panel stays.
        boolean isHide = false;
        if (data != null && data.getTrafficPoiResult() != null && data.getTrafficPoiResult().getPoiInfo() != null
                && data.getTrafficPoiResult().getPoiInfo().size() > 0 && data.getTrafficPoiResult().getPoiInfo().get(0).getPois() != null
                && !data.getTrafficPoiResult().getPoiInfo().get(0).getPois().isEmpty()) {
            mTabList.get(0).getPois().clear();
            mTabList.get(0).getPois().addAll(data.getTrafficPoiResult().getPoiInfo().get(0).getPois());
        } else {
            mTabList.get(0).getPois().clear();
            isHide = true;
        }
        if (data != null && data.getScenicPoiResult() != null && data.getScenicPoiResult().getPoiInfo() != null
                && data.getScenicPoiResult().getPoiInfo().size() > 0 && data.getScenicPoiResult().getPoiInfo().get(0).getPois() != null
                && !data.getScenicPoiResult().getPoiInfo().get(0).getPois().isEmpty()) {
            mTabList.get(1).getPois().clear();
            mTabList.get(1).getPois().addAll(data.getScenicPoiResult().getPoiInfo().get(0).getPois());
            isHide = false;
        } else {
            mTabList.get(1).getPois().clear();
        }
        if (data != null && data.getFoodPoiResult() != null && data.getFoodPoiResult().getPoiInfo() != null
                && data.getFoodPoiResult().getPoiInfo().size() > 0 && data.getFoodPoiResult().getPoiInfo().get(0).getPois() != null
                && !data.getFoodPoiResult().getPoiInfo().get(0).getPois().isEmpty()) {
            mTabList.get(2).getPois().clear();
            mTabList.get(2).getPois().addAll(data.getFoodPoiResult().getPoiInfo().get(0).getPois());
            isHide = false;
        } else {
            mTabList.get(2).getPois().clear();
        }
        if (data != null && data.getShoopingPoiResult() != null && data.getShoopingPoiResult().getPoiInfo() != null
                && data.getShoopingPoiResult().getPoiInfo().size() > 0 && data.getShoopingPoiResult().getPoiInfo().get(0).getPois() != null
                && !data.getShoopingPoiResult().getPoiInfo().get(0).getPois().isEmpty()) {
            mTabList.get(3).getPois().clear();
            mTabList.get(3).getPois().addAll(data.getShoopingPoiResult().getPoiInfo().get(0).getPois());
            isHide = false;
        } else {
            mTabList.get(3).getPois().clear();
        }
        // When there is something to show, the adapter is refreshed and the current tab's category
        // requested with isLoadSelect equal to !isShow, which is true while the panel is folded.
        if (isHide) {
            hindAll();
        }else {
            mHotelAroundOprationAdapter.notifyDataSetChanged();
            if (mPosition == 0) {
                if (mOnChangeTabDatas != null) {
                    mOnChangeTabDatas.onLoadTraffic(!isShow);
                }
            } else if (1 == mPosition) {
                if (mOnChangeTabDatas != null) {
                    mOnChangeTabDatas.onLoadTrafficSpot(!isShow);
                }
            } else if (2 == mPosition) {
                if (mOnChangeTabDatas != null) {
                    mOnChangeTabDatas.onLoadTrafficFood(!isShow);
                }
            } else if (3 == mPosition) {
                if (mOnChangeTabDatas != null) {
                    mOnChangeTabDatas.onLoadTrafficShopping(!isShow);
                }
            }
        }
    }

    /**
     * Leaves isShow and the pager alone; it shows the bottom view, tells the host activity there
     * is no data, and shrinks the outer container to zero.
     */
    public void hindAll() {
        mBottomView.setVisibility(VISIBLE);
        if (mContext instanceof HotelAroundMapActivity) {
            ((HotelAroundMapActivity) mContext).showNoData();
        }
        ValueAnimator valueAnimator = null;
        // The start height depends on whether the pager is open: open starts at 281dp, folded at
        // 281dp minus mRealHeight, which is 60dp; both end at 0.
        if (isShow) {
            valueAnimator = ValueAnimator.ofInt(SizeUtils.dp2px(281), 0);
        }else {
            valueAnimator = ValueAnimator.ofInt(SizeUtils.dp2px(281)-mRealHeight, 0);
        }
        valueAnimator.setDuration(mAnimatorTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentHeight = (Integer) animation.getAnimatedValue();
                // The container's params are cast to LinearLayout params, so the layout must keep
                // rl_container inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) mContainer.getLayoutParams();
                layoutParams.height = currentHeight;
                mContainer.setLayoutParams(layoutParams);
                mContainer.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The map margin goes to 0 as soon as the collapse begins.
                if (mContext instanceof HotelAroundMapActivity) {
                    ((HotelAroundMapActivity) mContext).setMapViewMarginBottom(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Holds a single listener and replaces any earlier one; passing null turns all callbacks off.
     */
    public void setOnChangeTabDatas(OnChangeTabDatas onChangeTabDatas) {
        mOnChangeTabDatas = onChangeTabDatas;
    }

    /**
     * Callbacks the host implements: four category loads, each receiving the isLoadSelect flag
     * chosen by this view, and two recentering requests from the location buttons.
     */
    public interface OnChangeTabDatas {
        void onLoadTraffic(boolean isLoadSelect);

        void onLoadTrafficSpot(boolean isLoadSelect);

        void onLoadTrafficFood(boolean isLoadSelect);

        void onLoadTrafficShopping(boolean isLoadSelect);

        void resetHotelLocation();

        void resetPersonLocation();
    }

    /**
     * Sets the hotel button's background to the given drawable resource id.
     */
    public void setPoiLocIv(int checkedHoteId) {
        mPoiLocIv.setBackgroundResource(checkedHoteId);
    }

    /**
     * Expects the marker's extra Bundle to hold a PoiBean under the key below. The clear-select
     * event is posted before the new point is flagged, and the show-select event is sent now if
     * the panel is open, or deferred to showView otherwise.
     */
    public void showData(Marker marker) {
        mShowMarker = marker;
        Bundle bundle = marker.getExtraInfo();
        PoiBean poiBean = (PoiBean) bundle.get("MARKER_BIND_DATA_MAP");
        EventBus.getDefault().post(new PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_SHOW_CLEAR_SELECT));
        poiBean.setSelect(true);
        if (isShow) {
            EventBus.getDefault().post(new PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_SHOW_SELECT_DATA));
        }else {
            isNeedShowSelect = true;
        }
    }

    /**
     * Acts only on the tab at mPosition, so other tabs keep their selected flags, then posts a
     * refresh-only event.
     */
    public void clearCurrentSelect() {
        ArrayList<PoiBean> poiBeans = mTabList.get(mPosition).getPois();
        for (PoiBean bean: poiBeans) {
            if (bean.isSelect()) {
                bean.setSelect(false);
            }
        }
        EventBus.getDefault().post(new PoiListRefreshEvent(PoiListRefreshEvent.POI_REFRESH_LIST_SHOW_ONLY_Refresh));
    }

    /**
     * True only when the given marker is the same object last passed to showData; false before any
     * showData call.
     */
    public boolean isSelectSingle(Marker clickMarker) {
        if (mShowMarker == null) {
            return false;
        }
        if (mShowMarker == clickMarker) {
            return true;
        }
        return false;
    }
}

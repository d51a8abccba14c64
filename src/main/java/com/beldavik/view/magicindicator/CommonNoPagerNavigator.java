/*
 * A tab strip, driven without a ViewPager, that shows one title view per PlayDestCategory and a
 * single LinePagerIndicator under them. The setters only store values; init, run from
 * onAttachToMagicIndicator, inflates one of two layouts and builds the titles and indicator from
 * those values, so configuration must happen before attaching. Page events go both to a
 * NavigatorHelper, which has this class registered as its scroll listener, and to the indicator.
 * onLayout measures every title into mPositionDataList, gives that list to the indicator and
 * replays the current index, so a selection made before layout still takes effect.
 */
package com.beldavik.view.magicindicator;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.abs.IPagerNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.SarrsHorizontalScrollView;
import com.beldavik.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.model.PositionData;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipNoPagerWithBadgeView;
import com.beldavik.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNoPagerNavigator extends FrameLayout implements
    IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {

  private boolean mNeedAverage;
  private boolean isSelectedBold = false;
  private List<PlayDestCategory> datas = new ArrayList<>();
  private int mLeftResId;
  private float mXOffSet;
  private boolean isTitleNotGradualChange;
  private NavigatorHelper mNavigatorHelper;
  private boolean mCenter;
  private int mLeftPadding, mRightPadding;
  private LinearLayout mIndicatorContainer, mTitleContainer;
  private Runnable mTabSelector;
  private boolean mIndicatorOnTop;
  private SarrsHorizontalScrollView mScrollView;
  /**
   * Fraction of the scroll view's width at which the selected title's center is placed; 0.5 puts
   * it in the middle, 0 at the left edge.
   */
  private float mScrollPivotX = 0.5f;
  private boolean mSmoothScroll = true;
  private boolean mReselectWhenLayout = true;
  /**
   * Only read in centered mode, where it is divided by the tab count to give each title's width.
   */
  private int mNavigatorWidth = UIsUtils.getScreenWidth();
  private boolean mEnablePivotScroll;
  /**
   * When true, onPageScrolled moves the strip continuously with the offset; when false, scrolling
   * happens only in onSelected.
   */
  private boolean mFollowTouch = true;
  private boolean mSkimOver;

  /**
   * One entry per tab, index-aligned with the title views, rebuilt on every layout; it is empty
   * until the first layout, and the scroll code checks for that.
   */
  private List<PositionData> mPositionDataList = new ArrayList<>();
  private LinePagerIndicator lineIndicator;

  protected int textSize = UIsUtils.dipToPx(17);
  protected int normalColor;
  protected int selectedColor;
  protected int lineMeasureMode = LinePagerIndicator.MODE_EXACTLY;
  protected int lineYOffsetMode = LinePagerIndicator.Y_OFFSET_FROM_BOTTOM;
  protected int lineYOffset = UIsUtils.dipToPx(4);
  protected int lineWidth = UIsUtils.dipToPx(14);
  protected int lineHeight = UIsUtils.dipToPx(2);
  protected int lineScaleHeight = UIsUtils.dipToPx(2);
  protected int selectedLineColor;
  private float mRoundRadius;
  private boolean isShadow;

  /**
   * data must be non-null because its size is read here; the tab count is fixed at this point, so
   * tabs are built only for the entries present now.
   */
  public CommonNoPagerNavigator(Context context, List<PlayDestCategory> data) {
    super(context);
    datas = data;
    // Normal and selected colors start out equal, so titles look the same until setSelectedColor
    // or setNormalColor is called.
    normalColor = ContextCompat.getColor(LyApp.getInstance(), R.color.cFF000000);
    selectedLineColor = selectedColor = ContextCompat
        .getColor(LyApp.getInstance(), R.color.cFF000000);

    mNavigatorHelper = new NavigatorHelper();
    mNavigatorHelper.setNavigatorScrollListener(this);
    mNavigatorHelper.setTotalCount(data.size());
  }

  private boolean mInCenter = false;

  private void init() {
    // Clears the previous children so a second attach rebuilds the strip rather than stacking a
    // second copy.
    removeAllViews();
    View root;
    // Centered mode uses the non-scrolling layout, and the other layout allows horizontal
    // scrolling; both must supply scroll_view, title_container and indicator_container.
    if (mCenter) {
      root = LayoutInflater.from(getContext())
          .inflate(R.layout.pager_navigator_layout_no_scroll, this);
    } else {
      root = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout, this);
    }
    mScrollView = root.findViewById(R.id.scroll_view);
    mTitleContainer = root.findViewById(R.id.title_container);
    mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
    mIndicatorContainer = root.findViewById(R.id.indicator_container);

    // Moving the indicator container to the end of its parent's child list makes it draw after the
    // titles, so the line is not hidden behind them.
    mIndicatorContainer.getParent().bringChildToFront(mIndicatorContainer);

    if (mCenter) {
      mTitleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
      mIndicatorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    initTitlesAndIndicator();
  }

  private int mLeftTitlePadding = SizeUtils.dp2px(24);
  private int mRightTitlePadding = SizeUtils.dp2px(10);

  /**
   * Builds the title views and then the indicator from the current field values; later setter
   * calls do not change views already built.
   */
  private void initTitlesAndIndicator() {
    for (int i = 0, j = mNavigatorHelper.getTotalCount(); i < j; i++) {
      PlayDestCategory playDestCategory = datas.get(i);
      ClipNoPagerWithBadgeView clipPagerTitleView;
      // The first title gets type 0, the last gets 2 and the others 1; with a single item the
      // first branch wins, so it gets 0.
      if (i == 0) {
        clipPagerTitleView = new ClipNoPagerWithBadgeView(getContext(), 0, mLeftTitlePadding,
            mRightTitlePadding);
      } else if (i == datas.size() - 1) {
        clipPagerTitleView = new ClipNoPagerWithBadgeView(getContext(), 2, mLeftTitlePadding,
            mRightTitlePadding);
      } else {
        clipPagerTitleView = new ClipNoPagerWithBadgeView(getContext(), 1, mLeftTitlePadding,
            mRightTitlePadding);
      }
      clipPagerTitleView.setText(playDestCategory.labelName);
      clipPagerTitleView.setTextColor(normalColor);
      clipPagerTitleView.setClipColor(selectedColor);
      clipPagerTitleView.setTextSize(textSize);
      clipPagerTitleView.setLeftView(mLeftResId);
      clipPagerTitleView.setIsCenter(mCenter);
      if (mCenter) {
        // With weightSum equal to the count and each child at weight 1, the titles split the width
        // equally; with a width of 1080 and 4 tabs, each title is told 270.
        mTitleContainer.setWeightSum(mNavigatorHelper.getTotalCount());
        clipPagerTitleView.setCenterInParent(mNavigatorWidth / (mNavigatorHelper.getTotalCount()));
      }
      // Copied into a final local so each click listener reports its own index.
      final int position = i;
      clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          if (commonNoPagerNavigatorItemClickListener != null) {
            commonNoPagerNavigatorItemClickListener
                .onItemClick(v, position);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      clipPagerTitleView.setTitleNotGradualChange(true);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.MATCH_PARENT);
      if (mCenter) {
        lp.weight = 1;
      }
      mTitleContainer.addView(clipPagerTitleView, lp);
    }
    // The line width set here is only the starting value; onSelected replaces it with the measured
    // width of the selected label.
    lineIndicator = new LinePagerIndicator(getContext());
    lineIndicator.setMode(lineMeasureMode);
    lineIndicator.setYOffset(lineYOffset, lineYOffsetMode);
    lineIndicator.setLineWidth(lineWidth);
    lineIndicator.setLineHeight(lineHeight);
    lineIndicator.setScaleHeight(lineScaleHeight);
    lineIndicator.setXOffset(mXOffSet);
    lineIndicator.setRoundRadius(mRoundRadius);
    lineIndicator.setShadow(isShadow);
    lineIndicator.setStartInterpolator(new AccelerateInterpolator());
    lineIndicator.setEndInterpolator(new DecelerateInterpolator());
    lineIndicator.setColors(selectedLineColor);

    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    mIndicatorContainer.addView(lineIndicator, lp);
    LogUtils.d("initTitlesAndIndicator: " + lineIndicator);
  }

  /**
   * Reads each title's bounds after layout; measurable titles also report their text bounds, and
   * other titles use their full bounds as content.
   */
  private void preparePositionData() {
    mPositionDataList.clear();
    for (int i = 0, j = mNavigatorHelper.getTotalCount(); i < j; i++) {
      PositionData data = new PositionData();
      View v = mTitleContainer.getChildAt(i);
      // A missing child still adds an empty PositionData, so list indexes stay in line with tab
      // positions.
      if (v != null) {
        data.mLeft = v.getLeft();
        data.mTop = v.getTop();
        data.mRight = v.getRight();
        data.mBottom = v.getBottom();
        if (v instanceof IMeasurablePagerTitleView) {
          IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
          data.mContentLeft = view.getContentLeft();
          data.mContentTop = view.getContentTop();
          data.mContentRight = view.getContentRight();
          data.mContentBottom = view.getContentBottom();
        } else {
          data.mContentLeft = data.mLeft;
          data.mContentTop = data.mTop;
          data.mContentRight = data.mRight;
          data.mContentBottom = data.mBottom;
        }
      }
      mPositionDataList.add(data);
    }
  }

  /**
   * Any pending scroll is cancelled first, so only the latest target runs; posting defers the
   * smooth scroll until the current message has finished.
   */
  protected void smoothScrollToOffset(final float offset) {
    if (mTabSelector != null) {
      removeCallbacks(mTabSelector);
    }
    mTabSelector = new Runnable() {
      @Override
      public void run() {
        if (mScrollView != null) {
          mScrollView.smoothScrollTo((int) offset, 0);
        }
        mTabSelector = null;
      }
    };

    post(mTabSelector);
  }

  @Override
  public void onAttachToMagicIndicator() {
    LogUtils.d("onAttachToMagicIndicator");
    init();
  }

  @Override
  public void onDetachFromMagicIndicator() {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    LogUtils.d("onPageScrolled");
    if (datas == null) {
      return;
    }
    mNavigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);

    LogUtils.d("onPageScrolled: " + lineIndicator);
    if (lineIndicator != null) {
      lineIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    if (mScrollView != null && mPositionDataList.size() > 0 && position >= 0
        && position < mPositionDataList.size() && mFollowTouch) {
      int currentPosition = Math.min(mPositionDataList.size() - 1, position);
      // On the last tab the clamp makes next equal to current, so the target does not move past
      // the final title.
      int nextPosition = Math.min(mPositionDataList.size() - 1, position + 1);
      PositionData current = mPositionDataList.get(currentPosition);
      PositionData next = mPositionDataList.get(nextPosition);
      float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
      float nextScrollTo = next.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
      int scrollOffset = (int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset);
      // 绝对滚动：在当前与下一项的中心之间按偏移比例插值
      mScrollView.scrollTo(scrollOffset, 0);
    }
  }

  @Override
  public void onPageSelected(int position) {
    LogUtils.d("onPageSelected");
    if (datas == null) {
      return;
    }
    mNavigatorHelper.onPageSelected(position);

    LogUtils.d("onPageSelected: " + lineIndicator);
    if (lineIndicator != null) {
      lineIndicator.onPageSelected(position);
    }

    if (mPositionDataList.size() == 0) {
      return;
    }
    position = Math.min(mPositionDataList.size() - 1, position);
    PositionData current = mPositionDataList.get(position);
    if (mCenter) {
      return;
    }
    float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
    smoothScrollToOffset(scrollTo);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    LogUtils.d("onPageScrollStateChanged");
    if (datas == null) {
      return;
    }
    mNavigatorHelper.onPageScrollStateChanged(state);

    if (lineIndicator != null) {
      lineIndicator.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void notifyDataSetChanged() {
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (datas != null) {
      preparePositionData();

      // The indicator is taken back from the container's first child, which is where
      // initTitlesAndIndicator added it.
      lineIndicator = (LinePagerIndicator) mIndicatorContainer.getChildAt(0);

      LogUtils.d("onLayout: " + lineIndicator);
      if (lineIndicator != null) {
        lineIndicator.onPositionDataProvide(mPositionDataList);
      }

      // 0: 滚动处于空闲状态
      if (mReselectWhenLayout && mNavigatorHelper.getScrollState() == 0) {
        // Selecting and then scrolling with offset 0 snaps both the indicator and the strip to the
        // current tab.
        onPageSelected(mNavigatorHelper.getCurrentIndex());
        onPageScrolled(mNavigatorHelper.getCurrentIndex(), 0f, 0);
      }
      // 当页面点击某个Tab时，在布局尚未完成情况下直接调onPageSelected是没有效果的，这里重新调一下
    }
  }

  @Override
  public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    if (mTitleContainer == null) {
      return;
    }
    mTitleContainer.getChildAt(index);
  }

  @Override
  public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    if (mTitleContainer == null) {
      return;
    }
    View view = mTitleContainer.getChildAt(index);
    if (view instanceof IPagerTitleView) {
      IPagerTitleView pagerTitleView = (IPagerTitleView) view;
      pagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }
  }

  @Override
  public void onSelected(int index, int totalCount) {
    if (mTitleContainer == null) {
      return;
    }
    View view = mTitleContainer.getChildAt(index);
    if (view instanceof ClipNoPagerWithBadgeView) {
      PlayDestCategory playDestCategory = datas.get(index);
      ClipNoPagerWithBadgeView clipPagerIndicator = ((ClipNoPagerWithBadgeView) view);
      clipPagerIndicator.setSelectedBold(isSelectedBold);
      int itemW = ClipPagerTitleView.getItemWidth(playDestCategory.labelName, textSize);
      LogUtils.d("itemW: " + itemW + " ,isSelectedBold: " + isSelectedBold);
      lineIndicator.setLineWidth(itemW);
      clipPagerIndicator.setTitleNotGradualChange(true);
      view.invalidate();
    }
    // When the strip does not follow touch, this is the only place it scrolls, using the same
    // pivot formula as onPageScrolled, either animated or at once.
    if (!mFollowTouch && mScrollView != null && mPositionDataList.size() > 0) {
      index = Math.min(mPositionDataList.size() - 1, index);
      PositionData current = mPositionDataList.get(index);
      float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
      if (mSmoothScroll) {
        mScrollView.smoothScrollTo((int) scrollTo, 0);
      } else {
        mScrollView.scrollTo((int) scrollTo, 0);
      }
    }
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    if (mTitleContainer == null) {
      return;
    }
    View view = mTitleContainer.getChildAt(index);
    if (view instanceof IPagerTitleView) {
      IPagerTitleView pagerTitleView = (IPagerTitleView) view;
      pagerTitleView.onDeselected(index, totalCount);
    }
    if (view instanceof ClipNoPagerWithBadgeView) {
      ClipNoPagerWithBadgeView clipPagerIndicator = ((ClipNoPagerWithBadgeView) view);
      clipPagerIndicator.setSelectedBold(false);
      view.invalidate();
    }
  }

  /**
   * Gets every title click; clicks only report to it and do not change the selection themselves.
   */
  private CommonNoPagerNavigatorItemClickListener commonNoPagerNavigatorItemClickListener;

  public CommonNoPagerNavigatorItemClickListener getCommonNoPagerNavigatorItemClickListener() {
    return commonNoPagerNavigatorItemClickListener;
  }

  public void setCommonNoPagerNavigatorItemClickListener(
      CommonNoPagerNavigatorItemClickListener commonNoPagerNavigatorItemClickListener) {
    this.commonNoPagerNavigatorItemClickListener = commonNoPagerNavigatorItemClickListener;
  }

  public interface CommonNoPagerNavigatorItemClickListener {

    void onItemClick(View clickedView, int position);
  }

  /**
   * Rejects any index outside the list: with 3 items, 3 gives 3 + 1 > 3 and returns. Valid indexes
   * run the same select-then-scroll sequence as onLayout.
   */
  public void onCommonNoPagerNavigatorItemSelected(int selectedPostion) {
    if (selectedPostion < 0 || selectedPostion + 1 > datas.size()) {
      return;
    }
    onPageSelected(selectedPostion);
    onPageScrolled(selectedPostion, 0f, 0);
  }

  /**
   * Requires a non-empty list, because index size - 1 is read without a check.
   */
  public int getLastLabelId() {
    return datas.get(datas.size() - 1).labelId;
  }

  /**
   * Linear search that returns the first match, or -1 when no category has this id.
   */
  public int getPositionByLabelId(int labelId) {
    for (int index = 0; index < datas.size(); index++) {
      PlayDestCategory category = datas.get(index);
      if (category.labelId == labelId) {
        return index;
      }
    }
    return -1;
  }

  /**
   * The int is stored as a float and passed to the indicator's X offset when the strip is built.
   */
  public void setXOffSet(int xOffSet) {
    mXOffSet = xOffSet;
  }

  public void setRoundRadius(float roundRadius) {
    mRoundRadius = roundRadius;
  }

  /**
   * This and the other line setters below only store values that initTitlesAndIndicator reads, so
   * they must be called before attaching.
   */
  public void setLineWidth(int lineWidth) {
    this.lineWidth = lineWidth;
  }

  public void setSelectedLineColor(int selectedColor) {
    this.selectedLineColor = selectedColor;
  }

  public void setShadowLayer(boolean shadow) {
    isShadow = shadow;
  }

  public void setLineMeasureMode(int lineMeasureMode) {
    this.lineMeasureMode = lineMeasureMode;
  }

  public void setLineYOffsetMode(int lineYOffsetMode) {
    this.lineYOffsetMode = lineYOffsetMode;
  }

  public void setLineYOffset(int lineYOffset) {
    this.lineYOffset = lineYOffset;
  }

  public void setLineScaleHeight(int lineScaleHeight) {
    this.lineScaleHeight = lineScaleHeight;
  }

  public void setLineHeight(int lineHeight) {
    this.lineHeight = lineHeight;
  }

  public void setSelectedBold(boolean selectedBold) {
    isSelectedBold = selectedBold;
  }

  /**
   * Returns null before init has run.
   */
  public SarrsHorizontalScrollView getScorrller() {
    return mScrollView;
  }

  /**
   * Returns null before init; getChildAt also returns null when the position is out of range.
   */
  public IPagerTitleView getPagerTitleView(int position) {
    if (mTitleContainer == null) {
      return null;
    }
    return (IPagerTitleView) mTitleContainer.getChildAt(position);
  }

  public int getLeftPadding() {
    return mLeftPadding;
  }

  /**
   * Applied as padding on the title container during init.
   */
  public void setLeftPadding(int leftPadding) {
    mLeftPadding = leftPadding;
  }

  public int getRightPadding() {
    return mRightPadding;
  }

  public void setRightPadding(int rightPadding) {
    mRightPadding = rightPadding;
  }

  public void setLeftView(int leftResId) {
    mLeftResId = leftResId;
  }


  /**
   * Passed to each title view's constructor, so it has to be set before the titles are built.
   */
  public void setTitleLeftPadding(int leftPadding) {
    mLeftTitlePadding = leftPadding;
  }

  public void setTitleRightPadding(int rightPadding) {
    mRightTitlePadding = rightPadding;
  }

  /**
   * Used both as the title text size and to measure the label width for the underline in
   * onSelected.
   */
  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

  /**
   * Also overwrites the line color, so setSelectedLineColor has to come after this call for the
   * two to differ.
   */
  public void setSelectedColor(int selectedColor) {
    this.selectedColor = selectedColor;
    this.selectedLineColor = this.selectedColor;
  }

  public void setNormalColor(int normalColor) {
    this.normalColor = normalColor;
  }

  public void setNavigatorWidth(int navigatorWidth) {
    mNavigatorWidth = navigatorWidth;
  }

  public void setTitleNotGradualChange(boolean titleNotGradualChange) {
    isTitleNotGradualChange = titleNotGradualChange;
  }

  public void setSkimOver(boolean skimOver) {
    mSkimOver = skimOver;
  }

  /**
   * Chooses the layout, equal-width weighting and whether onPageSelected scrolls, all fixed when
   * init runs.
   */
  public void setCenter(boolean center) {
    mCenter = center;
  }

  public void setTextInCenter(boolean inCenter) {
    mInCenter = inCenter;
  }

}

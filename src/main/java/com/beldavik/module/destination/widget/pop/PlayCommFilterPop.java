/*
 * Drop-down popup that shows one filter category in a RecyclerView, in one of two modes: a
 * single-choice list, where a tap posts a FilterEvent and closes the popup, or a multi-select
 * personalized panel with confirm and reset buttons that re-queries the result count after each
 * change. After construction, setData must be called before showing: it picks the mode from
 * whichever list in the PlayFilterBean is non-empty, seeds the selection map, sizes the list and
 * shadow, then builds the adapter. Food price choices live in the static cached price bean on
 * PlayCommFilterNewActivity, which the price header's listener, reset and confirm all read and
 * write. Count requests go through PlaySearchFilterPresenter, and their callbacks drive the
 * confirm button's text, color and clickability.
 */
package com.beldavik.module.destination.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.BaseResultExp;
import com.beldavik.model.FilterPriceBean;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.PlayFilterBean;
import com.beldavik.model.event.FilterEvent;
import com.beldavik.model.play.PlayBaseSearchResult;
import com.beldavik.module.destination.activity.PlayCommFilterNewActivity;
import com.beldavik.module.destination.adapter.PlayFilterRecyclerViewAdapter;
import com.beldavik.module.destination.helper.AType;
import com.beldavik.module.destination.helper.PlaySearchHelper;
import com.beldavik.module.destination.presenter.PlaySearchFilterPresenter;
import com.beldavik.module.destination.view.IPlaySearchFilterView;
import com.beldavik.view.PlayCommPriceFilterView;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.CustomPopupWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：玩乐筛选公共弹窗
 */
public class PlayCommFilterPop extends CustomPopupWindow implements View.OnClickListener {
	public int mSelectPos = -1; // 选中状态
	private Context mContext;
	private LinearLayout mParentFl;
	private RecyclerView mFilterRecyclerView;
	private ArrayList<PlayFilterBean.SubPersonalizedFilter> mPersonalizedData;
	private LinearLayout mContainerLl;
	private TextView mTvSelectOk;//确认
	private TextView mTvClearSelect;//清除
	private RelativeLayout mBottomLayoutRl;//底部布局
	private View mSplitView;
	private PlayFilterRecyclerViewAdapter mPlayFilterRecyclerViewAdapter;
	private PlaySearchFilterPresenter mPlaySearchFilterPresenter;
	/**
	 * True selects the personalized multi-select layout; isPersonFilter sets it, and
	 * personalizedData wins when both lists are non-empty.
	 */
	private boolean mIsPersonFilter = false;
	private PlayFilterBean mPlayFilterBean;
	private PlayDestCategory mPlayLabelBean;
	private TextView mShadowTv;
	private PlayCommPriceFilterView mPlayPriceFilterView;
	/**
	 * Its min, max and interval are divided by 100 with integer division before they reach the
	 * price view, so a min of 5000 is shown as 50.
	 */
	private PlayBaseSearchResult.PlaySearchPriceBean mFilterPriceBean;//美食价格区间
	/**
	 * For food layouts a non-null choice is copied into the shared cached price bean; a null
	 * choice resets the cache to the unbounded range. In every case the result count is then
	 * re-requested.
	 */
	private PlayCommPriceFilterView.PriceChangLisener mPrichChangeListener = bean -> {
		if (isFood()) {
			if (bean != null) {
				PlayCommFilterNewActivity.Companion.getMCachePriceBean().setName(bean.getName());
				PlayCommFilterNewActivity.Companion.getMCachePriceBean().setMax(bean.getMax());
				PlayCommFilterNewActivity.Companion.getMCachePriceBean().setMin(bean.getMin());
			}
		}
		if (bean == null) {
			resetPriceBean(PlayCommFilterNewActivity.Companion.getMCachePriceBean());
		}
		doRequest();
	};

	public PlayCommFilterPop(View parentView) {
		super(parentView);
		mContext = parentView.getContext();
		mPlaySearchFilterPresenter = new PlaySearchFilterPresenter(mContext);
		initUiViews();
	}

	/**
	 * 添加headerView
	 */
	private View addHeader() {
		// Restores the range bar from the cache when a point was saved; otherwise it publishes a
		// fresh unbounded cache. The slider bounds are set only when a price bean was passed to
		// setData.
		mPlayPriceFilterView = new PlayCommPriceFilterView(mContext);
		FilterPriceBean cachePriceBean = PlayCommFilterNewActivity.Companion.getMCachePriceBean();
		if (cachePriceBean != null && cachePriceBean.getRangeBarPointBean() != null) {
			mPlayPriceFilterView.setRangeBarPoint(cachePriceBean.getRangeBarPointBean());
		} else {
			resetPriceBean(cachePriceBean);
		}
		if (mFilterPriceBean != null) {
			mPlayPriceFilterView.setData(mFilterPriceBean.min / 100, mFilterPriceBean.max / 100,
					mFilterPriceBean.interval / 100, mPrichChangeListener);
		}
		return mPlayPriceFilterView;
	}

	/**
	 * Makes sure one default option is cached for each filter type. Cache keys have the form
	 * "code-type", and split[1] is compared with this bean's type. For example, with the map
	 * holding only "3-2" and a type of 5, needIn stays true and the first item is stored under
	 * "code-5". An empty map always gets the default.
	 */
	private void dealDefault(ArrayList<PlayFilterBean.SubPersonalizedFilter> data) {
		PlaySearchHelper playSearchHelper = PlaySearchHelper.getInstance();
		LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> labelfilterCndLinkedMap = playSearchHelper.getLabelfilterCndLinkedMap(mPlayLabelBean);
		if (labelfilterCndLinkedMap.isEmpty()) {
			storeInfo(data, labelfilterCndLinkedMap);
			return;
		}
		boolean needIn = true;
		for (String key : labelfilterCndLinkedMap.keySet()) {
			String[] split = key.split("-");
			if (String.valueOf(mPlayFilterBean.type).equals(split[1])) {
				needIn = false;
				break;
			}
		}
		if (needIn) {
			storeInfo(data, labelfilterCndLinkedMap);
		}
		return;
	}

	/**
	 * 请求接口
	 */
	private void doRequest() {
		// showProgress shows a searching label and disables the button. onGetSearchNum enables it
		// with the count text when the total is above zero, and otherwise greys it out and
		// disables it. onCompleted and onError leave the button as it is.
		IPlaySearchFilterView searchFilterView = null;
		searchFilterView = new IPlaySearchFilterView() {
			@Override
			public void onCompleted(int catagry) {
			}

			@Override
			public void onError(Throwable e, int catagry) {
			}

			@Override
			public void onGetSearchNum(BaseResultExp result) {
				int total = result.getTotal();
				if (total > 0) {
					mTvSelectOk.setText(setPlayNumText(total));
					mTvSelectOk.setClickable(true);
					mTvSelectOk.setTextColor(mContext.getResources().getColor(R.color.cFF333333));
					mTvSelectOk.setBackgroundResource(R.drawable.shape_ffffd919_round_100);
				} else {
					mTvSelectOk.setText(setPlayNumText(0));
					mTvSelectOk.setTextColor(mContext.getResources().getColor(R.color.cAAAAAA));
					mTvSelectOk.setBackgroundResource(R.drawable.shape_f4f4f4_all_corner_100);
					mTvSelectOk.setClickable(false);
				}
			}

			@Override
			public void showProgress(int catagry) {
				mTvSelectOk.setText(mContext.getString(R.string.searching_for));
				mTvSelectOk.setClickable(false);
				mTvSelectOk.setTextColor(mContext.getResources().getColor(R.color.cFF333333));
				mTvSelectOk.setBackgroundResource(R.drawable.shape_ffffd919_round_100);
			}
		};
		// Category 2 uses the POI count request; every other category uses the product count
		// request.
		int catagloryByType = AType.Companion.getCatagloryByType(mPlayLabelBean.searchType);
		if (catagloryByType == 2) {
			mPlaySearchFilterPresenter.playSearchProductNumPoi(mPlayLabelBean, searchFilterView);
		} else {
			mPlaySearchFilterPresenter.playSearchProductNum(mPlayLabelBean, searchFilterView);
		}
	}

	/**
	 * 获取数据最大高度
	 */
	private int getRecyclerViewMaxHeight() {
		// 80% of the screen height minus 128dp. For example, a 2000px screen at density 3 gives
		// 1600 - 384 = 1216px.
		double screenHeightPart = UIsUtils.getScreenHeight() * 0.8;
		int recyclerViewHeight = (int) (screenHeightPart - UIsUtils.dipToPx(128));
		return recyclerViewHeight;
	}

	/**
	 * 初始化设配器
	 */
	private void initAdapter() {
		ArrayList<PlayFilterBean.SubPersonalizedFilter> data = mPlayFilterBean.data;
		// Common mode stores the default first option before the list is bound.
		if (!mIsPersonFilter) {
			dealDefault(data);
			mPlayFilterRecyclerViewAdapter = new PlayFilterRecyclerViewAdapter(mContext,
					PlayFilterRecyclerViewAdapter.PlayFilterLayoutType.COMMON,
					mPlayLabelBean, mPlayFilterBean);
			mPlayFilterRecyclerViewAdapter.setDataList(data);
		}
		// Read in both modes; only personalized mode shows it.
		mPersonalizedData = mPlayFilterBean.personalizedData;
		if (mIsPersonFilter) {
			mPlayFilterRecyclerViewAdapter = new PlayFilterRecyclerViewAdapter(mContext,
					PlayFilterRecyclerViewAdapter.PlayFilterLayoutType.PERSIONAL,
					mPlayLabelBean, mPlayFilterBean);
			mPlayFilterRecyclerViewAdapter.setDataList(mPersonalizedData);
			// Only food layouts in personalized mode get the price header.
			if (isFood()) {
				mPlayFilterRecyclerViewAdapter.setHeadHolder(addHeader());
			}
		}
		if (mPlayFilterRecyclerViewAdapter == null) {
			return;
		}
		mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mFilterRecyclerView.setAdapter(mPlayFilterRecyclerViewAdapter);
		// In common mode a tap posts the item's name and code and closes the popup; in
		// personalized mode it only refreshes the count.
		mPlayFilterRecyclerViewAdapter.setItemViewClickListener((itemView, subPersonalizedFilter, type1) -> {
			if (PlayFilterRecyclerViewAdapter.PlayFilterLayoutType.COMMON.equals(type1)) {
				EventBus.getDefault().post(new FilterEvent(subPersonalizedFilter.name, subPersonalizedFilter.code));
				dismiss();
			} else {
				doRequest();
			}
		});
	}

	/**
	 * 初始化view
	 */
	private void initUiViews() {
		// Inflated with no parent, so the layout's own root params are not applied.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_play_delifood_filter, null);
		setContentView(view);
		// A color of 0 is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
		mParentFl = (LinearLayout) view.findViewById(R.id.parent_fl);
		mFilterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_recycler_view);
		mTvSelectOk = (TextView) view.findViewById(R.id.select_ok_tv);
		mTvClearSelect = (TextView) view.findViewById(R.id.clear_select_tv);
		mBottomLayoutRl = (RelativeLayout) view.findViewById(R.id.ll_bottom_layout);
		mSplitView = view.findViewById(R.id.view_split_line);
		mShadowTv = (TextView) view.findViewById(R.id.tv_shadow);
		mContainerLl = (LinearLayout) view.findViewById(R.id.ll_container);
		mTvSelectOk.setOnClickListener(this);
		mTvClearSelect.setOnClickListener(this);
		// Taps on the outer container dismiss the popup.
		view.findViewById(R.id.ll_container).setOnClickListener(this);
	}

	/**
	 * 是否是美食
	 */
	private boolean isFood() {
		// Looks up the layout type for this searchType in AType's map and compares it with the
		// food layout type.
		int layoutType = AType.Companion.getLayoutTypeMap().get(mPlayLabelBean.searchType);
		return layoutType == AType.Companion.getFOOD_LAYOUT_TYPE();
	}

	public void doBusiness() {
		//筛选视图数据
		if (mIsPersonFilter) {
			// A shallow clone, so entries added or removed in the popup leave the helper's map
			// unchanged. The result is put in the adapter's static query map, which every adapter
			// instance shares; an initial count request follows.
			LinkedHashMap selectPersonMap = (LinkedHashMap) PlaySearchHelper.getInstance().getLabelCndLinkedMap(mPlayLabelBean).clone();
			PlayFilterRecyclerViewAdapter.sSelectMapQuery = selectPersonMap;
			doRequest();
		}
	}

	/**
	 * The bottom bar is hidden for common data and shown for personalized data. When both lists
	 * are non-empty, the later check wins; when both are empty, the layout's own visibility stays.
	 */
	private void isHideOptBtn() {
		ArrayList<PlayFilterBean.SubPersonalizedFilter> data = mPlayFilterBean.data;
		if (data != null && data.size() > 0) {
			mBottomLayoutRl.setVisibility(View.GONE);
			mSplitView.setVisibility(View.GONE);
		}
		ArrayList<PlayFilterBean.SubPersonalizedFilter> dataPerson = mPlayFilterBean.personalizedData;
		if (dataPerson != null && dataPerson.size() > 0) {
			mBottomLayoutRl.setVisibility(View.VISIBLE);
			mSplitView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When both lists are empty, the flag keeps its previous value, which is false on first use.
	 */
	private void isPersonFilter() {
		ArrayList<PlayFilterBean.SubPersonalizedFilter> data = mPlayFilterBean.data;
		if (data != null && data.size() > 0) {
			mIsPersonFilter = false;
		}
		ArrayList<PlayFilterBean.SubPersonalizedFilter> dataPerson = mPlayFilterBean.personalizedData;
		if (dataPerson != null && dataPerson.size() > 0) {
			mIsPersonFilter = true;
		}
	}

	/**
	 * 重新尺寸布局
	 */
	private void reInitView() {
		// The mode must already be set. The list height is computed first because the shadow fills
		// the space the list leaves.
		isHideOptBtn();
		int height = setRecyclerViewHeight();
		setShadowHeight(height);
	}

	/**
	 * A null bean is replaced with a new one. The bean is set to 0..Integer.MAX_VALUE with the
	 * no-limit label, and its range bar point is cleared before it is published as the shared
	 * cache.
	 */
	private void resetPriceBean(FilterPriceBean cachePriceBean) {
		if (cachePriceBean == null) {
			cachePriceBean = new FilterPriceBean();
		}
		cachePriceBean.setMax(Integer.MAX_VALUE);
		cachePriceBean.setMin(0);
		cachePriceBean.setName("不限");
		cachePriceBean.setRangeBarPointBean(null);
		PlayCommFilterNewActivity.Companion.setMCachePriceBean(cachePriceBean);
	}

	/**
	 * Acts only when a range bar point is cached: it re-sets the slider bounds, resets the cache
	 * in place to the unbounded range, and clears the view's range point. With no cached point,
	 * nothing changes.
	 */
	private void resetPriceView() {
		FilterPriceBean cachePriceBean = PlayCommFilterNewActivity.Companion.getMCachePriceBean();
		if (cachePriceBean != null && cachePriceBean.getRangeBarPointBean() != null) {
			if (mPlayPriceFilterView != null && mFilterPriceBean != null) {
				mPlayPriceFilterView.setData(mFilterPriceBean.min / 100, mFilterPriceBean.max / 100,
						mFilterPriceBean.interval / 100, mPrichChangeListener);
			}
			cachePriceBean.setName("不限");
			cachePriceBean.setMax(Integer.MAX_VALUE);
			cachePriceBean.setMin(0);
			cachePriceBean.setRangeBarPointBean(null);
			if (mPlayPriceFilterView != null) {
				mPlayPriceFilterView.setRangeBarPoint(null);
			}
		}
	}

	/**
	 * Picks the count label from the searchType. A count of 0 gives a not-found message. Types not
	 * listed return a fixed label whatever the count.
	 */
	private String setPlayNumText(int count) {
		if (mPlayLabelBean.searchType == AType.Companion.getPREDEST_PLACE()) {//景点
			if (count > 0) {
				return String.format("查看%d个景点", count);
			}
			return "未找到相关景点";
		} else if (mPlayLabelBean.searchType == AType.Companion.getPREDEST_DAY_TRIP() ||
				mPlayLabelBean.searchType == AType.Companion.getPREDEST_TICKETS() ||
				mPlayLabelBean.searchType == AType.Companion.getPREDEST_TRAFFIC() ||
				mPlayLabelBean.searchType == AType.Companion.getPREDEST_NEWEXPER()) {
			if (count > 0) {
				return String.format("查看%d件好货", count);
			}
			return "未找到相关好货";
		} else if (mPlayLabelBean.searchType == AType.Companion.getPREDEST_FOOD()) { //餐厅
			if (count > 0) {
				return String.format("查看%d家餐厅", count);
			}
			return "未找到相关餐厅";
		} else if (mPlayLabelBean.searchType == AType.Companion.getPREDEST_SHOPPING()) { //去处
			if (count > 0) {
				return String.format("查看%d个购物好去处", count);
			}
			return "未找到相关去处";
		} else {
			return "餐厅";
		}
	}

	/**
	 * When a range was picked, the cached min and max go into the label bean and the result is the
	 * cached name with a change flag of "1". Otherwise the label bean is reset to 0..MAX_VALUE and
	 * the caller's name and flag pass through. The caller parses element 1 back to an int.
	 */
	private String[] setPriceInfo(String priceName, int priceChange) {
		FilterPriceBean cachePriceBean = PlayCommFilterNewActivity.Companion.getMCachePriceBean();
		if (cachePriceBean != null && cachePriceBean.getRangeBarPointBean() != null) {
			mPlayLabelBean.foodAvgStartPrice = cachePriceBean.getMin();
			mPlayLabelBean.foodAvgEndPrice = cachePriceBean.getMax();
			return new String[]{cachePriceBean.getName(), "1"};
		} else {
			mPlayLabelBean.foodAvgStartPrice = 0;
			mPlayLabelBean.foodAvgEndPrice = Integer.MAX_VALUE;
			return new String[]{priceName, priceChange + ""};
		}
	}

	/**
	 * 设置RecyclerView高度
	 */
	private int setRecyclerViewHeight() {
		// Personalized mode uses a fixed height of the maximum minus 65dp. Common mode allows 52dp
		// per row up to the maximum. For example, 4 rows give 208dp, which is 624px at density 3,
		// below the 1216px cap. Empty data gives a height of 0.
		int maxHeight = getRecyclerViewMaxHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFilterRecyclerView.getLayoutParams();
		if (mIsPersonFilter) { //个性化
			layoutParams.height = maxHeight - UIsUtils.dipToPx(65);
		} else {//普通
			int height = 0;
			if (mPlayFilterBean != null) {
				ArrayList<PlayFilterBean.SubPersonalizedFilter> data = mPlayFilterBean.data;
				if (data != null && data.size() > 0) {
					height = Math.max(0, UIsUtils.dipToPx(mPlayFilterBean.data.size() * 52));
					height = Math.min(height, maxHeight);
				}
			}
			layoutParams.height = height;
		}
		mFilterRecyclerView.setLayoutParams(layoutParams);
		return layoutParams.height;
	}

	/**
	 * The shadow fills the rest of the screen below the list, with 193dp reserved in personalized
	 * mode for the bottom bar and 128dp otherwise. For example, 2000 - 579 - 624 = 797px in
	 * personalized mode at density 3. Both modes set the same reset label.
	 */
	private void setShadowHeight(int height) {
		if (mIsPersonFilter) { //个性化有确定，清除
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mShadowTv.getLayoutParams();
			layoutParams.height = UIsUtils.getScreenHeight() - UIsUtils.dipToPx(193) - height;
			mShadowTv.setLayoutParams(layoutParams);
			mTvClearSelect.setText("重置");
		} else {//普通
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mShadowTv.getLayoutParams();
			layoutParams.height = UIsUtils.getScreenHeight() - UIsUtils.dipToPx(128) - height;
			mShadowTv.setLayoutParams(layoutParams);
			mTvClearSelect.setText("重置");
		}
	}

	/**
	 * 缓存默认的第一个筛选项
	 */
	private void storeInfo(ArrayList<PlayFilterBean.SubPersonalizedFilter> data, LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> mLabelCndLinkedMap) {
		// Empty or null data stores nothing. Otherwise the first item is put under "code-type",
		// for example "7-3" for code 7 and type 3, and the map is written back to the helper.
		if (data == null || data.isEmpty()) {
			return;
		}
		String keyStr = String.valueOf(data.get(0).code);
		keyStr += "-";
		keyStr += mPlayFilterBean.type;
		mLabelCndLinkedMap.put(keyStr, data.get(0));
		PlaySearchHelper playSearchHelper = PlaySearchHelper.getInstance();
		playSearchHelper.putLabelfilterCndLinkedMap(mPlayLabelBean, mLabelCndLinkedMap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_container:
				dismiss();
				break;
			case R.id.right_shadow_view://蒙层
				dismiss();
				break;
			// The confirm button is re-enabled first. The selections and price are then cleared,
			// and the new request's showProgress disables the button again until its count
			// arrives.
			case R.id.clear_select_tv:
				mTvSelectOk.setClickable(true);
				mTvSelectOk.setTextColor(mContext.getResources().getColor(R.color.cFF333333));
				mTvSelectOk.setBackgroundResource(R.drawable.shape_ffffd919_round_100);
				mPlayFilterRecyclerViewAdapter.setClearPersonalMap();
				resetPriceView();
				doRequest();
				break;
			case R.id.select_ok_tv:
				// The adapter returns a "name-number" string. A missing or non-numeric second part
				// leaves priceChange at 0; for example, "abc-1" gives the name "abc" and a change
				// of 1. setPriceInfo may replace both values with the cached price before the
				// event is posted.
				String personalCond = mPlayFilterRecyclerViewAdapter.addPersonalMap();
				String[] split = personalCond.split("-");
				int priceChange = 0;
				String priceName = split[0];
				if (split.length > 1) {
					try {
						priceChange = Integer.valueOf(split[1]);
					} catch (NumberFormatException e) {
						// 非数字时保持为0
					}
				}
				String[] strings = setPriceInfo(priceName, priceChange);
				EventBus.getDefault().post(new FilterEvent(strings[0], Integer.parseInt(strings[1])));
				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * The order matters. The mode must be known before doBusiness, reInitView and initAdapter
	 * branch on it, and doBusiness seeds the static query map before the adapter is created.
	 */
	public void setData(int selectPos, PlayFilterBean playFilterBean, PlayDestCategory playLabelBean, PlayBaseSearchResult.PlaySearchPriceBean priceBean) {
		this.mPlayFilterBean = playFilterBean;
		this.mPlayLabelBean = playLabelBean;
		this.mSelectPos = selectPos;
		this.mFilterPriceBean = priceBean;
		isPersonFilter();
		doBusiness();
		reInitView();
		initAdapter();
	}

	public void showPop() {
		// The container fades in while the panel runs its enter animation, and then the popup is
		// shown.
		Animation inAnim = AnimationUtils.loadAnimation(mContext, R.anim.alph_in);
		mContainerLl.startAnimation(inAnim);
		Animation enterAnum = AnimationUtils.loadAnimation(mContext, R.anim.pop_top_enter_anim);
		mParentFl.startAnimation(enterAnum);
		showDropDownFromUpNoTouch();
	}
}

/*
 * Keyword search screen that returns a picked result to the fragment that started it. Every text
 * change, the initial empty query in doBusiness and the adapter's reload request all call the
 * presenter's getSearchData. Results come back through getSearchDatas and failures through
 * onError. Both paths drive one adapter, whose type selects between a result list, an empty state
 * and an error row. Picking an item puts its name and id on the result intent and finishes the
 * screen.
 */
package com.beldavik.module.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.member.FbHotelSearchBean;
import com.beldavik.module.member.adapter.FbHotelSearchFeedAdapter;
import com.beldavik.module.member.presenter.FbHotelSearchPresenter;
import com.beldavik.module.member.view.IFbhotelSearchView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索
 */

public class FbHotelSearchActivity extends MvpBaseActivity<IFbhotelSearchView, FbHotelSearchPresenter>
		implements IFbhotelSearchView {
	public static final int REQUST_CODE_HOTEL = 0x201;
	private EditText mSearchEditText;
	private FbHotelSearchFeedAdapter mSearchFeedAdapter;
	private RecyclerView mRlv;
	private ImageView mClearIv;

	/**
	 * Started for a result from a fragment, so the chosen item goes back to that fragment under
	 * the given request code.
	 */
	public static void start(Fragment context, int requestCode) {
		Intent intent = new Intent(context.getActivity(), FbHotelSearchActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void initView(Bundle rootView, View view) {
		mSearchEditText = findViewById(R.id.search_tv);
		mClearIv = findViewById(R.id.clear_iv);
		mRlv = findViewById(R.id.search_rlv);
		TextView cancelTv = findViewById(R.id.cancel_tv);
		mSearchFeedAdapter = new FbHotelSearchFeedAdapter(currentActivity);
		mSearchEditText.addTextChangedListener(getWatcher());
		mClearIv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		mRlv.setLayoutManager(new LinearLayoutManager(this));
		mRlv.setAdapter(mSearchFeedAdapter);
		mSearchFeedAdapter.setOnItemClickListener(new FbHotelSearchFeedAdapter.OnItemListener() {
			@Override
			public void onItemClick(FbHotelSearchBean bean) {
				Utils.hideInput(currentActivity);
				// Reuses the launch intent to carry the result, with the keys "return_data_name"
				// and "return_data_id".
				Intent intent = getIntent();
				intent.putExtra("return_data_name", bean.name);
				intent.putExtra("return_data_id", bean.id);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onReload() {
				// Retries the search with whatever text the field holds now.
				getPresenter().getSearchData(mSearchEditText.getText().toString());
			}
		});
		CommonUtils.LimitsEditEnter(mSearchEditText);
		mSearchEditText.setHint(R.string.fb_hotel_search_hint);
		// Any change in scroll state hides the soft keyboard.
		mRlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				Utils.hideInput(currentActivity);
			}
		});
	}

	@Override
	public void doBusiness() {
		// Starts by searching with an empty keyword.
		getPresenter().getSearchData("");
	}

	@Override
	public void onWidgetClick(View view) {
		switch (view.getId()) {
			case R.id.cancel_tv:
				Utils.hideInput(currentActivity);
				finish();
				break;
			case R.id.clear_iv:
				// Clearing the text fires the watcher, which hides this icon and searches again
				// with "".
				mSearchEditText.setText(null);
				break;
		}
	}

	@Override
	public void showProgress(int requestCode) {
	}

	@Override
	public void onError(Throwable error, int requestCode) {
		// When results are already on screen, a failure only toasts and the list stays. Otherwise
		// the adapter switches to error mode with one placeholder bean so there is a row to show
		// the message in.
		if (mSearchFeedAdapter.getType() == FbHotelSearchFeedAdapter.SUCCESS_COED && mSearchFeedAdapter.getmData() != null && !mSearchFeedAdapter.getmData().isEmpty()) {
			ToastUtils.showShort(error.getMessage());
		} else {
			mSearchFeedAdapter.setErrorMsg(error.getMessage());
			mSearchFeedAdapter.setType(FbHotelSearchFeedAdapter.ERROR_COED);
			List<FbHotelSearchBean> datas = new ArrayList<>();
			datas.add(new FbHotelSearchBean());
			mSearchFeedAdapter.setDatas(datas);
		}
	}

	@Override
	public void onCompleted(int requestCode) {

	}

	@NonNull
	@Override
	public FbHotelSearchPresenter createPresenter() {
		return new FbHotelSearchPresenter(this);
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_fb_hotel_search;
	}

	@NonNull
	private TextWatcher getWatcher() {
		return new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The icon shows only when the text has a non-space character, but the query is
				// sent untrimmed. For example, "  " hides the icon yet still searches for two
				// spaces.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					mClearIv.setVisibility(View.VISIBLE);
				} else {
					mClearIv.setVisibility(View.GONE);
				}
				getPresenter().getSearchData(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
	}

	@Override
	public void getSearchDatas(List<FbHotelSearchBean> datas, String key) {
		// No results puts one placeholder item in empty mode, and the search key is left as it
		// was.
		if (datas.isEmpty()) {
			mSearchFeedAdapter.setType(FbHotelSearchFeedAdapter.EMPTY_COED);
			List<FbHotelSearchBean> tmp = new ArrayList<>();
			tmp.add(new FbHotelSearchBean());
			mSearchFeedAdapter.setDatas(tmp);
			return;
		}
		mSearchFeedAdapter.setType(FbHotelSearchFeedAdapter.SUCCESS_COED);
		// Sets the key along with the data so the adapter has the keyword for these results.
		mSearchFeedAdapter.setSearchKey(key);
		mSearchFeedAdapter.setDatas(datas);
	}
}

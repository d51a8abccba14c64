/*
 * Cancels the order named by the "ORDER_NO" extra. The screen lists fixed notices, a grid of
 * refund reasons from CommonUtils, and a free-text field with a length counter. The cancel button
 * needs a chosen reason, then passes the order id, the reason type and the text to
 * CancelOrderPresenter. On success it posts OrderListUpdateEvent on the default EventBus and
 * closes. Status 1 uses the inline loading view; other status values use the progress HUD.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.module.member.adapter.GridViewRefundAdapter;
import com.beldavik.module.member.event.OrderListUpdateEvent;
import com.beldavik.module.member.presenter.CancelOrderPresenter;
import com.beldavik.module.member.view.ICancelOrderView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PlayCancelOrderActivity extends MvpBaseActivity<ICancelOrderView, CancelOrderPresenter>
		implements ICancelOrderView {

	private String mOrderId;

	private int mSelectorPosition = -1; // 选中的取消原因类型，-1 表示未选择

	private EditText mEtReasion;

	private ArrayList<String> mList;

	/**
	 * initMustKnow turns each string into one PolicyView row.
	 */
	String[] mustKnowItems = {"1、 订单取消后无法恢复", "2、 支付前取消无任何影响"};

	/**
	 * Starts without a request code, so no result comes back to the caller.
	 */
	public static void startActivity(Context context, String orderNo) {
		Intent intent = new Intent(context, PlayCancelOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ORDER_NO", orderNo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void initData(Bundle bundle) {
		mOrderId = bundle.getString("ORDER_NO");
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_play_cancel_order;
	}

	@Override
	public void initView(Bundle bundle, View rootView) {
		findView(R.id.back).setOnClickListener(this);
		findView(R.id.tv_misoperation).setOnClickListener(this);
		findView(R.id.tv_cancel).setOnClickListener(this);
		initMustKnow();
		initReasonGrid();
		initInput();
	}

	@Override
	public void doBusiness() {
	}

	@Override
	public void onCancelOrderSuccess() {
		ToastUtils.showLong("订单取消成功!");
		// Posted before finish, so any subscriber to OrderListUpdateEvent can reload its list.
		EventBus.getDefault().post(new OrderListUpdateEvent());
		finish();
	}

	@Override
	public void onCompleted(int status) {
		// Status 1 matches the loading() call in showProgress; other values close the HUD opened
		// with the same status.
		if (1 == status) {
			loadComplete();
		} else {
			dismissProgressHUD(status);
		}
	}

	@Override
	public void onError(Throwable pE, int pStatus) {
		ToastUtils.showLong(pE.getMessage());
	}

	@Override
	public void onWidgetClick(View pView) {
		switch (pView.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_misoperation:
			finish();
			break;
		case R.id.tv_cancel:
			// The value stays -1 until a grid item is tapped.
			if (mSelectorPosition < 0) {
				ToastUtils.showShort("请选择取消原因！");
				return;
			}

			mEtReasion.clearFocus();
			// The free text may be empty; only the reason type is required.
			getPresenter().cancelOrder(mOrderId, mSelectorPosition, mEtReasion.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void showProgress(int pStatus) {
		if (1 == pStatus) {
			loading();
		} else {
			showProgressHUD(pStatus);
		}
	}

	/**
	 * 创建取消订单的 Presenter
	 */
	@NonNull
	@Override
	public CancelOrderPresenter createPresenter() {
		return new CancelOrderPresenter(this);
	}

	private void initMustKnow() {
		LinearLayout bodyLayout = (LinearLayout) findView(R.id.body_layout);
		for (String mustKnow : mustKnowItems) {
			PolicyView itemView = new PolicyView(this);
			itemView.setContent(mustKnow);
			// Sets the text size to 15 and hides the bullet point.
			itemView.setContentSize(15);
			itemView.isShowPointView(false);
			bodyLayout.addView(itemView);
		}
	}


	private void initReasonGrid(){
		mList = CommonUtils.getRefundList();
		GridView optionslv = (GridView) findView(R.id.vertical_grid_view);
		GridViewRefundAdapter adapter = new GridViewRefundAdapter(currentActivity, mList);
		optionslv.setAdapter(adapter);

		optionslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
				// Updates the adapter's selected item.
				adapter.changeState(pos);
				// Stores the type value, not the position; the two CommonUtils lists are read with
				// the same index, so tapping position 2 stores the third entry of
				// getRefundTypeList.
				mSelectorPosition = CommonUtils.getRefundTypeList().get(pos);
				// Reports the tap to Sensors Data analytics.
				SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
			}
		});
		initInput();
	}

	private void initInput() {
		mEtReasion = (EditText) findView(R.id.et_reasion);
		mEtReasion.setHint(R.string.refund_msg);
		TextView tvMax = (TextView) findView(R.id.tv_max);

		mEtReasion.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count uses trimmed text, so "  abc " shows 3/100.
				String charStr = mEtReasion.getText().toString().trim();
				tvMax.setText(charStr.length() + "/100");
			}
		});
	}

}

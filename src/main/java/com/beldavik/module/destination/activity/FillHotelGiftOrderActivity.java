/*
 * Hosts the order form for a hotel gift in a HotelGiftFragment that the layout declares. It passes
 * the product id and count from the launch extras to that fragment, and it sends activity results
 * back to the fragment. Tapping back asks for confirmation once the fragment reports loaded data.
 * The presenter hooks and request callbacks do nothing here.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.module.destination.fragment.HotelGiftFragment;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.titlebar.CommonTitleBar;

/**
 * 填写订单
 */
public class FillHotelGiftOrderActivity extends MvpBaseActivity {

    private HotelGiftFragment mHotelGiftFragment;

    /**
     * 跳转界面
     *
     * @param context
     * @param productId
     */
    public static void start(Context context, long productId, long integral) {
        Intent intent = new Intent(context, FillHotelGiftOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("PRODUCT_ID", productId);
        // The integral value travels under the "COUNT" key and is read back in initView.
        bundle.putLong("COUNT", integral);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fill_gift_order;
    }

    @Override
    public void initData(Bundle arguments) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        titleBar.setCenterTextView(getResources().getString(R.string.order_fill));
        // The fragment comes from the layout's giftFragment slot, not from a fragment transaction.
        mHotelGiftFragment = (HotelGiftFragment) getSupportFragmentManager().findFragmentById(R.id.giftFragment);
        Bundle bundle = getIntent().getExtras();
        // Without extras, setProductInfo is skipped and the fragment gets no product id or count.
        if (bundle != null) {
            mHotelGiftFragment.setProductInfo(bundle.getLong("PRODUCT_ID"), bundle.getLong("COUNT"));
        }
    }

    @Override
    protected void initTitleBar() {
        titleBar.hideBottomLine();
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                //返回和关闭
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON || CommonTitleBar.ACTION_LEFT_TEXT == action) {
                    //判断是否填写订单
                    if (mHotelGiftFragment.loadDataSuccess()) {
                        exitFillOrder();//提示是否退出
                    } else {
                        onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * 是否退出填写订单
     */
    private void exitFillOrder() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.sure_leave));
        confirmDialog.setMessage(getString(R.string.pay_not_finish_but_you_want_to_go));
        confirmDialog.setNoColor(R.color.black);
        // The leave button closes the screen through the normal back handling.
        confirmDialog.setNoOnclickListener(getString(R.string.date_pick_leave), new ConfirmDialog.OnNoOnclickListener() {
            @Override
            public void onNoClick() {
                onBackPressed();
            }
        });
        // The continue button's listener is empty, so choosing it keeps the user on the form.
        confirmDialog.setYesOnclickListener(getString(R.string.continue_pay), new ConfirmDialog.OnYesOnclickListener() {
            @Override
            public void onYesClick() {

            }
        });
        confirmDialog.show();
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored.
        if (data != null) {
            // Request code 4865 sends the returned data to setAddress; any other result that has
            // data goes to jdPayResult with its codes.
            if (requestCode == 4865 && mHotelGiftFragment != null) {
                mHotelGiftFragment.setAddress(data);
            } else {
                mHotelGiftFragment.jdPayResult(requestCode, resultCode, data);
            }
        }
    }

}

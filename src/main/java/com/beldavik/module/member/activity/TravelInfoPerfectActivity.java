/*
 * Collects the details of a travel note (destination, start date, trip days, per-person spending,
 * trip type and up to four labels) and hands them back to the calling activity as a result. The
 * bean arrives as the "travel_data" extra and is copied into the views in doBusiness. It is then
 * changed in place as the user picks a location (delivered by an EventBus event), a date, a trip
 * type or labels. Labels come from the presenter through onGetAllLabels, which splits the server
 * list into a selected list and a pool list that the two label layouts redraw from. Tapping the
 * right title text validates the form, copies the field values into the bean and finishes with
 * RESULT_OK and "return_data".
 */
package com.beldavik.module.member.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.LabelBean;
import com.beldavik.model.event.LocalPositionEvent;
import com.beldavik.model.member.TravelInforBean;
import com.beldavik.module.journey.activity.JourneyLocationActivity;
import com.beldavik.module.member.presenter.LightTravelInfoPerfectPresenter;
import com.beldavik.module.member.view.ILightTravelInfoPerfectView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SoftKeyboardManager;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.AutoNewLineLayout;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.titlebar.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ***********************************
 * Desciption:轻游记信息完善
 * ***********************************
 */
public class TravelInfoPerfectActivity extends MvpBaseActivity<ILightTravelInfoPerfectView, LightTravelInfoPerfectPresenter> implements ILightTravelInfoPerfectView{

    private TextView mDestinationTV;
    private TextView mStartDateTv;
    private EditText mTripDaysEt;
    private EditText mConsumptionPerPersonEt;
    /**
     * The first layout shows the chosen labels; the second shows the remaining pool that can still
     * be chosen.
     */
    private AutoNewLineLayout mSelectedLabelAnl, mAllLabelAnl;
    private FlowLayout mFlowLayout;
    private TimePickerView mPvTime;
    /**
     * The bean being edited. Pickers and listeners write into it directly, so the returned bean
     * carries every choice made on this screen.
     */
    private TravelInforBean mTravelInforBean;
    /**
     * Trip-type options. initLabelData replaces this list with a fixed-size list backed by a
     * string array resource.
     */
    private List<String> mTripTypes = new ArrayList<>();

    /**
     * The pool and the selected list are kept disjoint. A tap moves a label from one list to the
     * other, and onGetAllLabels removes selected labels from the pool by description.
     */
    private List<LabelBean> mAllLabelList = new ArrayList<>();
    private List<LabelBean> mSelectedLabelList = new ArrayList<>();

    /**
     * Starts this screen for a result. When the user completes valid input, the caller gets the
     * edited bean under "return_data".
     */
    public static void start(Activity context,TravelInforBean travelInforBean, int requestCode) {
        Intent intent = new Intent(context, TravelInfoPerfectActivity.class);
        intent.putExtra("travel_data", travelInforBean);
        context.startActivityForResult(intent, requestCode);
    }

    @NonNull
    @Override
    public LightTravelInfoPerfectPresenter createPresenter() {
        return new LightTravelInfoPerfectPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_travel_info_perfect;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Falls back to an empty bean when no "travel_data" parcelable is present, so later code
        // can write fields without null checks.
        mTravelInforBean = bundle.getParcelable("travel_data");//轻游记信息
        if (null == mTravelInforBean) {
            mTravelInforBean = new TravelInforBean();
        }
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Registered here and unregistered in onDestroy, so onEventReceiveLocation receives the
        // place chosen in JourneyLocationActivity while this screen exists.
        EventBusUtils.register(this);
        titleBar.setRightTextView("完成");
        titleBar.setRightBold();
        titleBar.setRightTextViewColor(ContextCompat.getColor(currentActivity,R.color.orange));
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action){
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                    case CommonTitleBar.ACTION_LEFT_TEXT:
                        onBackPressed();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                        // Hides the cursors of both numeric fields before their text is read.
                        clearFocus();
                        // A destination is required. The view text comes either from the incoming
                        // bean or from a location event.
                        if (TextUtils.isEmpty(mDestinationTV.getText())) {
                            ToastUtils.showShort("请选择出行目的地");
                            return;
                        }
                        // An empty start date defaults to today's date, formatted by TimeUtils.
                        if(TextUtils.isEmpty(mStartDateTv.getText().toString().trim())) {
                            mTravelInforBean.startDate = TimeUtils.millis2StringYMR(System.currentTimeMillis());
                        }else {
                            mTravelInforBean.startDate = mStartDateTv.getText().toString().trim();
                        }
                        // An empty field leaves the bean's earlier trip days untouched. Text that
                        // cannot be parsed, such as "3a" or a number beyond the int range, stores
                        // 0.
                        if(!TextUtils.isEmpty(mTripDaysEt.getText().toString().trim())) {
                            try {
                                mTravelInforBean.tripDays = Integer.parseInt(mTripDaysEt.getText().toString().trim());
                            }catch (Exception e) {
                                mTravelInforBean.tripDays = 0;
                            }
                        }
                        // Works the same way as trip days, but parses as a long, so larger amounts
                        // fit.
                        if(!TextUtils.isEmpty(mConsumptionPerPersonEt.getText().toString().trim())) {
                            try {
                                mTravelInforBean.consumptionPerPerson = Long.parseLong(mConsumptionPerPersonEt.getText().toString().trim());
                            }catch (Exception e) {
                                mTravelInforBean.consumptionPerPerson = 0L;
                            }
                        }
                        // At least one label is required. The number fields have already been
                        // written into the bean, so returning here still leaves those values
                        // updated.
                        if(mSelectedLabelList == null || mSelectedLabelList.size() <= 0) {
                            ToastUtils.showShort("请选择游记标签");
                            return;
                        }
                        // Joins the descriptions with commas and no trailing separator; for
                        // example, selected labels "A", "B", "C" give "A,B,C".
                        StringBuilder labels = new StringBuilder();
                        for(int i = 0; i < mSelectedLabelList.size(); i++) {
                            if(i == mSelectedLabelList.size() - 1) {
                                labels.append(mSelectedLabelList.get(i).getDesc());
                            }else {
                                labels.append(mSelectedLabelList.get(i).getDesc()).append(",");
                            }
                        }
                        mTravelInforBean.label = labels.toString();
                        // The bean's isPerfect makes the final completeness decision. If it fails,
                        // the user gets the required-field toast and stays on the screen.
                        if(mTravelInforBean.isPerfect()) {
                            Intent intent = new Intent();
                            intent.putExtra("return_data", mTravelInforBean);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else {
                            ToastUtils.showShort("带*的必须填");
                        }
                        break;
                        default:
                            break;
                }
            }
        });
        // The views are looked up after the title listener is set. This is fine because the
        // listener only reads them when clicked.
        mDestinationTV = findView(R.id.tv_destination);
        mStartDateTv = findView(R.id.tv_startDate);
        mTripDaysEt = findView(R.id.et_tripDays);
        mConsumptionPerPersonEt = findView(R.id.et_consumptionPerPerson);
        mSelectedLabelAnl = findViewById(R.id.selected_label_anl);
        mAllLabelAnl = findViewById(R.id.all_label_anl);
        mFlowLayout = findViewById(R.id.flowlayout);

        // initLabelData must run before showTripTypes, because it fills the list that
        // showTripTypes draws.
        initLabelData();
        showTripTypes();
        iniiClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void doBusiness() {
        // 显示已填写的信息
        if(null != mTravelInforBean) {
            mDestinationTV.setText(mTravelInforBean.destination);
            mStartDateTv.setText(mTravelInforBean.startDate);
            // Zero is treated as "not filled", so the field stays empty instead of showing "0".
            if(mTravelInforBean.tripDays != 0) {
                mTripDaysEt.setText(String.valueOf(mTravelInforBean.tripDays));
                // Puts the caret after the pre-filled text.
                mTripDaysEt.setSelection(mTripDaysEt.getText().length());
            }
            if(mTravelInforBean.consumptionPerPerson != 0) {
                mConsumptionPerPersonEt.setText(String.valueOf(mTravelInforBean.consumptionPerPerson));
                mConsumptionPerPersonEt.setSelection(mConsumptionPerPersonEt.getText().length());
            }
            // The cursor stays hidden until the field is touched. When the field loses focus, the
            // cursor is hidden again and the soft keyboard is closed.
            mTripDaysEt.setCursorVisible(false);
            mTripDaysEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        SoftKeyboardManager.newInstance(TravelInfoPerfectActivity.this).closeKeyboard(mTripDaysEt);
                        mTripDaysEt.setCursorVisible(false);
                    }
                }
            });
            mTripDaysEt.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        mTripDaysEt.setCursorVisible(true);
                    }
                    // Returning false lets the EditText handle the touch as usual, so it still
                    // takes focus and can open the keyboard.
                    return false;
                }
            });
            // Uses the same cursor and keyboard handling as the trip-days field.
            mConsumptionPerPersonEt.setCursorVisible(false);
            mConsumptionPerPersonEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        SoftKeyboardManager.newInstance(TravelInfoPerfectActivity.this).closeKeyboard(mConsumptionPerPersonEt);
                        mConsumptionPerPersonEt.setCursorVisible(false);
                    }
                }
            });
            mConsumptionPerPersonEt.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        mConsumptionPerPersonEt.setCursorVisible(true);
                    }
                    return false;
                }
            });
        }
        //请求标签数据
        getPresenter().getAllLabels(1);
    }

    /**
     * The progress, completion and error callbacks do nothing here. If the label request fails, no
     * message is shown and the label areas are never drawn.
     */
    @Override

    public void showProgress(int type) {
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching an activity that has
        // been destroyed.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_destination:
                // The place picked there comes back as a LocalPositionEvent handled by
                // onEventReceiveLocation.
                JourneyLocationActivity.startLocationActivity(this);
                break;
            case R.id.ll_startDate:
                // The picker is built on the first tap and the same instance is reused on later
                // taps.
                if(mPvTime == null) {
                    initTimePicker();
                }
                mPvTime.show();
                break;
                default:
                    break;
        }
    }

    /**
     * 设置出行日期
     */
    private void initTimePicker() {
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        // The selectable range runs from January 1 two years before the current year to the same
        // month and day five years ahead. For a current year Y, that is Y-2-01-01 through today's
        // month and day in Y+5.
        Calendar startCalendar = Calendar.getInstance(TimeUtils.getTimeZone());
        startCalendar.set(startCalendar.get(Calendar.YEAR) - 2, Calendar.JANUARY, 1);
        Calendar endCalendar = Calendar.getInstance(TimeUtils.getTimeZone());
        endCalendar.add(Calendar.YEAR, 5);
        mPvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, final View v) {//选中事件回调
                // Writes the chosen day as yyyy-MM-dd into the text view only. The bean takes the
                // value from there when the form is completed.
                String mTime = TimeUtils.date2StringNoTimeZone(date, new SimpleDateFormat("yyyy-MM-dd"));
                mStartDateTv.setText(mTime);
            }
        })
                //年月日时分秒的显示与否，不设置则默认全部显示
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getResources().getString(R.string.common_dialog_cancel))//取消按钮文字
                .setSubmitText(getResources().getString(R.string.common_dialog_submit))//确认按钮文字
                .setContentTextSize(15)//滚轮文字大小
                .setTitleSize(15)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setSubmitColor(Color.parseColor("#FFBA19"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#6D6D6D"))//取消按钮文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setDate(calendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startCalendar, endCalendar)//起始终止年月日设定
                .setLabel(getString(R.string.str_year_tips), getString(R.string.str_month_tips), getString(R.string.str_day_tips), getString(R.string.str_hour_tips), getString(R.string.str_minute_tips), getString(R.string.str_seconds_tips))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();

        // The picker runs in dialog mode. Its container is made full width and pinned to the
        // bottom, and its window slides in from the bottom.
        Dialog mDialog = mPvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            mPvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * 清空焦点
     */
    private void clearFocus() {
        // Only hides the two cursors. Focus stays where it is, so this does not close the
        // keyboard.
        mTripDaysEt.setCursorVisible(false);
        mConsumptionPerPersonEt.setCursorVisible(false);
    }

    // 监听点击事件
    private void iniiClick() {
        // Both rows use this activity as their listener, so their clicks reach onWidgetClick.
        findView(R.id.ll_destination).setOnClickListener(this);
        findView(R.id.ll_startDate).setOnClickListener(this);
    }

    /**
     * 初始化标签数据
     */
    private void initLabelData() {
        // Arrays.asList returns a fixed-size list. The code only reads it.
        mTripTypes = Arrays.asList(getResources().getStringArray(R.array.array_trip_type));
    }

    /**
     * 显示所有选择标签
     */
    private void showAllLabels() {
        // Rebuilds the pool from scratch on each call, so its views match mAllLabelList after
        // every move.
        mAllLabelAnl.removeAllViews();
        for (final LabelBean label : mAllLabelList) {
            TextView labelTv= (TextView) LayoutInflater.from(this).inflate(R.layout.label_journey_edit, null);
            labelTv.setText(label.getDesc());
            labelTv.setBackgroundResource(R.drawable.bg_f8f8f8_shape_corner_14);
            labelTv.setTextColor(getResources().getColor(R.color.cFF555555));
            labelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFocus();
                    // At most four labels can be selected. Once four are chosen, taps on the pool
                    // are ignored with no message.
                    if (mSelectedLabelList.size() < 4) {
                        mSelectedLabelList.add(label);
                        // Moves the label out of the pool, then redraws both areas.
                        mAllLabelList.remove(label);
                        showSelectedLabels();
                        showAllLabels();
                    }
                }
            });
            mAllLabelAnl.addView(labelTv);
        }
    }

    /**
     * 显示已选择标签
     */
    private void showSelectedLabels() {
        // The selected area is hidden while nothing is selected.
        if (mSelectedLabelList.size() > 0) {
            mSelectedLabelAnl.setVisibility(View.VISIBLE);
        } else {
            mSelectedLabelAnl.setVisibility(View.GONE);
        }
        mSelectedLabelAnl.removeAllViews();
        for (final LabelBean label : mSelectedLabelList) {
            TextView labelTv= (TextView) LayoutInflater.from(this).inflate(R.layout.label_journey_edit, null);
            labelTv.setText(label.getDesc());
            labelTv.setTextColor(getResources().getColor(R.color.cFFFFFF));
            // The background is picked by label type through CommonUtils. Pool labels all use one
            // neutral background instead.
            labelTv.setBackgroundResource(CommonUtils.getJourneyLabelBgResource(label.getType()));
            labelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFocus();
                    // A label that is deselected goes to the end of the pool, so the pool order
                    // can change after a few taps.
                    mAllLabelList.add(label);
                    mSelectedLabelList.remove(label);
                    showSelectedLabels();
                    showAllLabels();
                }
            });
            mSelectedLabelAnl.addView(labelTv);
        }
    }

    /**
     * 显示出行方式
     */
    private void showTripTypes() {
        // Rebuilt on each tap. The option equal to the bean's tripType gets a different background
        // from the others.
        if (mTripTypes.size() > 0) {
            mFlowLayout.removeAllViews();
            for (final String tripType : mTripTypes) {
                TextView textView = new TextView(currentActivity);
                textView.setTextColor(currentActivity.getResources().getColor(R.color.c4A90E2));
                if(tripType.equals(mTravelInforBean.tripType)) {
                    textView.setBackgroundResource(R.drawable.shape_ffeaf4ff_corner_4);
                }else {
                    textView.setBackgroundResource(R.drawable.shape_ff92bcee_corner_4);
                }
                textView.setText(tripType);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setPadding(SizeUtils.dp2px(10f), SizeUtils.dp2px(5f), SizeUtils.dp2px(10f), SizeUtils.dp2px(5f));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped option and redraws the list. Tapping the current
                        // option again keeps it selected; there is no way to clear the choice.
                        mTravelInforBean.tripType = tripType;
                        showTripTypes();
                    }
                });
                mFlowLayout.addView(textView);
            }
        }
    }

    /**
     * Delivered on the main thread, so the text view can be updated directly. The bean keeps the
     * location data and the view shows its address name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveLocation(LocalPositionEvent event) {
        if (event != null) {
            mTravelInforBean.setLocalInfo(event);
            mDestinationTV.setText(event.addressName);
        }
    }

    @Override
    public void onGetAllLabels(List<LabelBean> result) {
        // A null or empty result is ignored, and the earlier lists stay as they were.
        if(null != result && result.size() > 0) {
            mAllLabelList.clear();
            mAllLabelList.addAll(result);
            // Replaces the selected list with the labels that the bean's getLabels matches from
            // the server list. The click listeners read the field rather than a saved reference,
            // so they see the new list.
            mSelectedLabelList = mTravelInforBean.getLabels(result);
            List<String> labelDescs = new ArrayList<>();
            for(LabelBean temp : mSelectedLabelList) {
                labelDescs.add(temp.getDesc());
            }
            // Removes from the pool each label whose description matches a selected one. Matching
            // on text keeps the two lists disjoint even when they hold different objects.
            Iterator<LabelBean> iterator = mAllLabelList.iterator();
            while (iterator.hasNext()) {
                LabelBean temp = iterator.next();
                if(labelDescs.contains(temp.getDesc())) {
                    iterator.remove();
                }
            }
            showAllLabels();
            showSelectedLabels();
        }
    }
}

/*
 * Screen for creating a new journey post or editing an existing one: the user picks photos, a
 * title, a description, a shot date, a location and up to 4 labels, then publishes through
 * JourneyPresenter. The "STATE" extra picks the path. Create mode opens the photo picker at once
 * and defaults the date to today. Edit mode prefills everything from the TravelDetailBean passed
 * as "OBJ". The image adapter's list always ends with one extra empty JourneyImageBean, which is
 * excluded wherever real images are counted, dragged or sent, and firstFlag marks the image at
 * position 0 with 1 and all others with 2. Picked photos go to the presenter for upload and come
 * back one by one through onUploadImgs. Location and image edits arrive as EventBus events, so the
 * activity registers on the bus in initView and unregisters in onDestroy.
 */
package com.beldavik.module.journey.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.model.LabelBean;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.model.event.JourneyImgEvent;
import com.beldavik.model.event.LabelClickLogin;
import com.beldavik.model.event.LocalPositionEvent;
import com.beldavik.model.location.GeoConvertBean;
import com.beldavik.model.location.LocationBdItemBean;
import com.beldavik.model.location.LocationBean;
import com.beldavik.module.journey.adapter.JourneyEditImageAdapter;
import com.beldavik.module.journey.listener.ItemTouchHelperCallback;
import com.beldavik.module.journey.listener.OnRecyclerItemClickListener;
import com.beldavik.module.journey.listener.RecycleItemTouchHelper;
import com.beldavik.module.journey.presenter.JourneyPresenter;
import com.beldavik.module.journey.view.IJourneyView;
import com.beldavik.module.member.activity.TravelReleaseReultActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.AutoNewLineLayout;
import com.beldavik.view.EditScrollLinearLayout;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JourneyAddActivity extends MvpBaseActivity<IJourneyView, JourneyPresenter> implements IJourneyView {
    /**
     * Caps both the picker count and the adapter list: at most 9 real images plus the trailing
     * empty item, so a list size of 10 is full.
     */
    private static final int MAX_PHOTO_NUM = 9;

    /**
     * Result code of the picker opened on entry in create mode; cancelling it, or returning no
     * photos, leaves the screen.
     */
    private static final int REQUEST_PHOTO_CODE = 101;
    /**
     * Result code of the picker opened to add more photos; cancelling it only returns to the form.
     */
    private static final int REQUEST_PHOTO_CONTENT_CODE = 102;
    /**
     * Used only to colour the counter, which turns red from TITLE_MAX - 5 = 10 characters; the
     * shown code does not enforce the length.
     */
    private static final int TITLE_MAX = 15;
    /**
     * Used only to colour the description counter, which turns red from 140 - 5 = 135 characters.
     */
    private static final int DESC_MAX = 140;
    private EditText mTitleEt;
    private EditText mDescEt;
    private TextView mTitleLimitTv;
    private TextView mDescLimitTv;
    private TextView mTimeTv;
    private TextView mLocationTv;
    private AutoNewLineLayout mSelectedLabelAnl;
    private AutoNewLineLayout mAllLabelAnl;
    private TimePickerView mPvTime;
    private RecyclerView mRecyclerView;
    private JourneyEditImageAdapter mJourneyEditImageAdapter;
    private ConfirmDialog mConfirmDialog;
    private LinearLayout mTimeLl;
    private LinearLayout mLocationLl;
    private TravelDetailBean mDetailBean;
    private LocalPositionEvent mLocalPositionEvent;

    /**
     * Adapter position where a drag started, set on long press and compared with mOptDesposition
     * in onMoveEnd.
     */
    private int mOptFromPosition;
    /**
     * Latest target position of the current drag, overwritten on every onMove step, so at drag end
     * it holds the drop position.
     */
    private int mOptDesposition;
    /**
     * Each label sits in either mAllLabelList or mSelectedLabelList, and tapping a label moves it
     * to the other list.
     */
    private List<LabelBean> mAllLabelList;
    private List<LabelBean> mSelectedLabelList;
    /**
     * Seeded with the single trailing empty item in setListener and handed to the adapter as its
     * data list.
     */
    private List<JourneyImageBean> mImageList = new ArrayList<>();

    /**
     * create
     */
    public static final int STATE_CREATE = 0x01;
    /**
     * edit
     */
    public static final int STATE_EDIT = 0x02;

    /**
     * Upload type passed to the presenter with every picture upload.
     */
    public static final int TYPE_JOURNEY = 3;
    /**
     * current state
     */
    private int mState = STATE_CREATE;


    @Override
    @NonNull
    public JourneyPresenter createPresenter() {
        return new JourneyPresenter(this);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_journey_add;
    }

    @Override
    public void initData(Bundle bundle) {

        // A missing STATE falls back to create mode; "OBJ" is only put by the edit launcher, so
        // mDetailBean is null in create mode and only edit-path methods may read it.
        mState = bundle.getInt("STATE", STATE_CREATE);
        mDetailBean = (TravelDetailBean) bundle.getSerializable("OBJ");
    }


    @Override
    protected void initTitleBar() {
        titleBar.setCenterTextView(getString(R.string.journey_edit));
        titleBar.getRightTextView().setText(getString(R.string.journey_publish));
        titleBar.getRightTextView().setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.cFFBA19));
        // The left button or text asks before leaving; the right text publishes, behind a
        // fast-click guard so one tap cannot start two publish requests.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON || action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    showNoEditDialog();
                    return;
                }
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    if (!CommonUtils.isFastClick()) {
                        optAddJourneyData();
                    }
                }

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must be registered before any image or location event can arrive; onDestroy removes the
        // registration.
        EventBusUtils.register(this);
        // initView must run first because setListener reads its views, and setListener creates the
        // adapter that initPhotoList fills on the edit path.
        initView();
        setListener();
        switch (mState) {
            case STATE_CREATE:
                // Create mode opens the picker for up to 9 photos straight away; see
                // onActivityResult for what happens if the user backs out.
                startPhotos(MAX_PHOTO_NUM, REQUEST_PHOTO_CODE);
                initLabelData();
                initCreateData();
                getPresenter().getAllLabels(2);
                break;
            case STATE_EDIT:
                // Edit mode rebuilds the grid from the server images before prefilling the text
                // fields.
                initPhotoList();
                initLabelDataEdit();
                initEditData();
                getPresenter().getAllLabels(2);
                break;
            default:
                break;
        }

    }

    /**
     * init label data
     */
    private void initLabelData() {
        // Both lists start empty; mAllLabelList is filled when onGetAllLabels arrives.
        mAllLabelList = new ArrayList<>();
        mSelectedLabelList = new ArrayList<>();
    }

    /**
     * Same as initLabelData, so the selected labels also start empty in edit mode.
     */
    private void initLabelDataEdit() {
        mAllLabelList = new ArrayList<>();
        mSelectedLabelList = new ArrayList<>();
    }


    /**
     * get pic info
     */
    private void dealPicInfo(Photo photo) {
        // Treats the photo time as milliseconds when above 10^12 and as seconds when above 10^9.
        // For example, 1600000000 is taken as seconds and becomes 1600000000000 ms before
        // formatting. Smaller values leave the date text unchanged.
        if (photo.time > Math.pow(10, 12)) {
            mTimeTv.setText(TimeUtils.millis2String(photo.time, new SimpleDateFormat("yyyy-MM-dd")));
        } else if (photo.time > Math.pow(10, 9)) {
            mTimeTv.setText(TimeUtils.millis2String(photo.time * (long) (Math.pow(10, 3)), new SimpleDateFormat("yyyy-MM-dd")));
        }
    }

    private void initCreateData() {
        // Defaults the date to today as yyyy-MM-dd; onWidgetClick parses this text back, and
        // publishing sends it as it stands.
        mTimeTv.setText(TimeUtils.millis2String(Calendar.getInstance().getTimeInMillis(), new SimpleDateFormat("yyyy-MM-dd")));
    }

    private void initEditData() {
        // Prefilling mLocalPositionEvent from the detail lets publishing pass the location check
        // without picking a location again.
        mLocalPositionEvent = new LocalPositionEvent();
        mLocalPositionEvent.addressName = mDetailBean.getLocation();
        mLocalPositionEvent.countryName = mDetailBean.getCountryName();
        mLocalPositionEvent.provinceName = mDetailBean.getProvinceName();
        mLocalPositionEvent.cityName = mDetailBean.getCityName();
        mLocalPositionEvent.lat = mDetailBean.getLatitude();
        mLocalPositionEvent.lot = mDetailBean.getLongitude();


        mTimeTv.setText(TimeUtils.millis2String(mDetailBean.getShotTime(), TimeUtils.YMR_FORMAT));
        mLocationTv.setTextColor(getResources().getColor(R.color.cFF555555));
        // With a longitude of 0 the country is shown in front of the address, matching the format
        // onEventReceiveLocation stores for that case.
        if (mLocalPositionEvent.lot == 0) {
            mLocationTv.setText(mLocalPositionEvent.countryName + "-" + mLocalPositionEvent.addressName);
        } else {
            mLocationTv.setText(mLocalPositionEvent.addressName);
        }
        mTitleEt.setText(mDetailBean.getTitle());
        // Places the cursor after the prefilled text; the title and description from the detail
        // must not be null here.
        mTitleEt.setSelection(mDetailBean.getTitle().length());
        mDescEt.setText(mDetailBean.getDesc());
        mDescEt.setSelection(mDetailBean.getDesc().length());


    }

    private void initPhotoList() {
        List<JourneyImageBean> imgList = new ArrayList<>();
        // Copies URL, cover flag and id of each stored image; addItemsAtFront puts them ahead of
        // the trailing empty item seeded in setListener.
        for (TravelDetailBean.ImgsBean item : mDetailBean.getImgs()) {
            JourneyImageBean itemBean = new JourneyImageBean();
            itemBean.imgUrl = item.getImgUrl();
            itemBean.firstFlag = item.getFirstFlag();
            itemBean.id = item.getId();
            imgList.add(itemBean);
        }
        mJourneyEditImageAdapter.addItemsAtFront(imgList);
    }

    @Override
    public void doBusiness() {

    }

    private void setListener() {

        mTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length, grey below 10 characters and red from 10 on; for
                // example, a 12-character title shows "12" in red.
                if (TextUtils.isEmpty(mTitleEt.getText().toString())) {
                    mTitleLimitTv.setText("0");
                    mTitleLimitTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                } else {
                    int len = mTitleEt.getText().toString().length();
                    mTitleLimitTv.setText(String.valueOf(len));
                    if (len < TITLE_MAX - 5) {
                        mTitleLimitTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                    } else {
                        mTitleLimitTv.setTextColor(getResources().getColor(R.color.cFFFF8080));
                    }
                }
            }
        });

        mDescEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter logic as the title, with the red threshold at 135 characters.
                if (TextUtils.isEmpty(mDescEt.getText().toString())) {
                    mDescLimitTv.setText("0");
                    mDescLimitTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));

                } else {
                    int len = mDescEt.getText().toString().length();
                    mDescLimitTv.setText(String.valueOf(len));
                    if (len < DESC_MAX - 5) {
                        mDescLimitTv.setTextColor(getResources().getColor(R.color.cFFAAAAAA));
                    } else {
                        mDescLimitTv.setTextColor(getResources().getColor(R.color.cFFFF8080));
                    }
                }
            }
        });
        // The adapter is created here, so nothing may call getDataList before setListener has run.
        mJourneyEditImageAdapter = new JourneyEditImageAdapter();
        mJourneyEditImageAdapter.setOnOptClickListener(new JourneyEditImageAdapter.OnOptClickListener() {
            @Override
            public void onClick() {
                // Asks only for the remaining room; size counts the trailing item, so 3 images
                // give size 4 and 9 - (4 - 1) = 6 more.
                startPhotos(MAX_PHOTO_NUM - (mJourneyEditImageAdapter.getDataList().size() - 1), REQUEST_PHOTO_CONTENT_CODE);
            }

            @Override
            public void onImgClick(int position) {
                // Opens the photo viewer with the real image URLs, excluding the trailing item, at
                // the tapped position.
                JourneyPhotoDetailActivity.startJourneyPhotoActivity(JourneyAddActivity.this, onGetImgPhotos(), position);
            }
        });

        // The trailing empty item is added once here and stays last for the life of the list.
        mImageList.add(new JourneyImageBean());
        mJourneyEditImageAdapter.setDataList(mImageList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mJourneyEditImageAdapter);

        // Drag handling: onMove reorders the list step by step, and onMoveEnd fixes the cover
        // flags once the item is dropped.
        RecycleItemTouchHelper callback = new RecycleItemTouchHelper(new ItemTouchHelperCallback() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Moves the item by swapping neighbours so the others shift by one. For example,
                // moving 1 to 3 swaps (1,2) and then (2,3): the dragged item lands at 3 and the
                // items from 2 and 3 move up to 1 and 2.
                mOptDesposition = toPosition;
                if (fromPosition < toPosition) {
                    //往下移动
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mJourneyEditImageAdapter.getDataList(), i, i + 1);
                    }
                } else {
                    //往上移动
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mJourneyEditImageAdapter.getDataList(), i, i - 1);
                    }
                }
                mJourneyEditImageAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onMoveEnd() {
                //交换 1 2 标志位
                if (mOptFromPosition == mOptDesposition) {
                    return;
                }
                // The cover was dragged away: the item that slid into position 0 becomes the cover
                // (1), and the old cover at the drop position becomes 2.
                if (mOptFromPosition == 0) {
                    mJourneyEditImageAdapter.getDataList().get(mOptFromPosition).firstFlag = 1;
                    mJourneyEditImageAdapter.notifyItemChanged(mOptFromPosition);
                    mJourneyEditImageAdapter.getDataList().get(mOptDesposition).firstFlag = 2;
                    mJourneyEditImageAdapter.notifyItemChanged(mOptDesposition);
                }
                // An item was dropped onto position 0: it becomes the cover, and the old cover,
                // pushed to position 1, becomes 2.
                if (mOptDesposition == 0) {
                    mJourneyEditImageAdapter.getDataList().get(0).firstFlag = 1;
                    mJourneyEditImageAdapter.notifyItemChanged(mOptDesposition);
                    mJourneyEditImageAdapter.getDataList().get(1).firstFlag = 2;
                    mJourneyEditImageAdapter.notifyItemChanged(1);
                }
            }

            @Override
            public void onItemDelete(int position) {

            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemLOngClick(RecyclerView.ViewHolder vh) {
                // The trailing empty item cannot be dragged; for every other cell the start
                // position is stored before the drag begins.
                if (vh.getAdapterPosition() != mJourneyEditImageAdapter.getDataList().size() - 1) {
                    mOptFromPosition = vh.getAdapterPosition();
                    itemTouchHelper.startDrag(vh);
                }

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }
        });

        // Both rows are handled by the time_ll and location_ll cases of onWidgetClick.
        mTimeLl.setOnClickListener(this);
        mLocationLl.setOnClickListener(this);

    }

    private void initView() {

        mTitleEt = findViewById(R.id.title_et);
        mDescEt = findViewById(R.id.desc_et);
        mTitleLimitTv = findViewById(R.id.title_limit_tv);
        mDescLimitTv = findViewById(R.id.desc_limit_tv);
        mTimeTv = findViewById(R.id.time_tv);
        mRecyclerView = findViewById(R.id.recyclerview);
        mSelectedLabelAnl = findViewById(R.id.selected_label_anl);
        mAllLabelAnl = findViewById(R.id.all_label_anl);
        mTimeLl = findViewById(R.id.time_ll);
        mLocationLl = findViewById(R.id.location_ll);
        mLocationTv = findViewById(R.id.location_tv);
        // Links the description field to the outer scroll view through EditScrollLinearLayout.
        EditScrollLinearLayout linearLayout = findViewById(R.id.no_scrol_ll);
        ScrollView scrollView = findViewById(R.id.scrol_container);

        linearLayout.setParentScrollview(scrollView);
        linearLayout.setEditeText(mDescEt);


    }

    /**
     * These presenter location callbacks have no work on this screen.
     */
    @Override
    public void onLocationSearchSuccess(List<LocationBdItemBean> list) {

    }

    @Override
    public void onLocationSearchAbroadSuccess(List<LocationBean.BDLocationItemBean> list) {

    }

    @Override
    public void onGeoCoderSuccess(LocalPositionEvent bean) {

    }

    @Override
    public void onGeoConvertSuccess(GeoConvertBean.LocationPointBean list) {

    }

    @Override
    public void onNearbySearchSuccess(List<LocationBdItemBean> list) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.time_ll:
                // The picker is built once on first use and reused after that.
                if (mPvTime == null) {
                    initTimePicker();
                }
                Calendar calendar = Calendar.getInstance();
                // Presets the picker from the shown text, so that text must stay parseable as
                // yyyy-MM-dd.
                calendar.setTimeInMillis(TimeUtils.string2Millis(mTimeTv.getText().toString(), new SimpleDateFormat("yyyy-MM-dd")));

                mPvTime.setDate(calendar);

                mPvTime.show();
                break;
            case R.id.location_ll:

                // The chosen location comes back as a LocalPositionEvent handled in
                // onEventReceiveLocation.
                JourneyLocationActivity.startLocationActivity(this);
                break;
            default:
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImgStateChange(JourneyImgEvent stateEvent) {
        // optState 1 removes the image at the given position and refreshes the last cell; if the
        // cover was removed, the new first item gets firstFlag 1.
        if (stateEvent.optState == 1) {
            mJourneyEditImageAdapter.getDataList().remove(stateEvent.position);
            mJourneyEditImageAdapter.notifyItemRemoved(stateEvent.position);
            mJourneyEditImageAdapter.notifyItemChanged(mJourneyEditImageAdapter.getItemCount() - 1);
            if (stateEvent.position == 0) {
                mJourneyEditImageAdapter.getDataList().get(0).firstFlag = 1;
                mJourneyEditImageAdapter.notifyItemChanged(0);
            }

        } else {

            // Any other state passes the image and its position to the presenter; onUploadImgs
            // replaces an existing slot when given a position other than -1.
            getPresenter().getPicUrl(stateEvent.imgUrl, TYPE_JOURNEY, stateEvent.position);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveLocation(LocalPositionEvent event) {
        // With a longitude of 0, addressName is overwritten to carry a country and optional city
        // prefix. For example, country A, city B and address C give "A-B-C", and without a city
        // "A-C". This prefixed value is what publishing sends.
        mLocalPositionEvent = event;

        if (mLocalPositionEvent.lot == 0) {
            if (!TextUtils.isEmpty(event.cityName)) {
                mLocalPositionEvent.addressName = event.countryName + "-" + event.cityName + "-" + event.addressName;
            } else {
                mLocalPositionEvent.addressName = event.countryName + "-" + event.addressName;

            }
            mLocationTv.setText(mLocalPositionEvent.addressName);
        } else {
            mLocationTv.setText(event.addressName);
        }

    }


    /**
     * init time picker dialog
     */
    private void initTimePicker() {
        // The date range runs from 1 January ten years before the current year up to now, and only
        // year, month and day are pickable.
        Calendar startDate = Calendar.getInstance(TimeUtils.getTimeZone());
        startDate.set(startDate.get(Calendar.YEAR) - 10, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance(TimeUtils.getTimeZone());
        mPvTime = new TimePickerBuilder(this, (date, v) -> {
            String timeNo = TimeUtils.date2StringNoTimeZone(date, TimeUtils.YMR_FORMAT);
            mTimeTv.setText(timeNo);
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getResources().getString(R.string.common_dialog_cancel))
                .setSubmitText(getResources().getString(R.string.common_dialog_submit))
                .setContentTextSize(15).setTitleSize(15)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(Color.parseColor("#FFBA19"))
                .setCancelColor(Color.parseColor("#6D6D6D"))
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setRangDate(startDate, endDate)
                .setLabel(getString(R.string.str_year_tips), getString(R.string.str_month_tips), getString(R.string.str_day_tips)
                        , getString(R.string.str_hour_tips), getString(R.string.str_minute_tips), getString(R.string.str_seconds_tips))
                .isCenterLabel(false)
                .isDialog(true)
                .build();

        // In dialog mode the picker content is made full width and anchored to the bottom with a
        // slide animation.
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
     * Create launcher: the caller gets no result; success opens the release result screen instead.
     */
    public static void startJourneyActivity(Context context) {
        Intent intent = new Intent(context, JourneyAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("STATE", STATE_CREATE);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Edit launcher: started for a result, and onEditJourneySuccess answers RESULT_OK.
     */
    public static void startJourneyActivity(Activity activity, TravelDetailBean detailBean, int requestCode) {
        Intent intent = new Intent(activity, JourneyAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("OBJ", detailBean);
        bundle.putInt("STATE", STATE_EDIT);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * start select pics
     *
     * @param maxNum      max num of images shown
     * @param requestCode requestCode
     */
    private void startPhotos(int maxNum, int requestCode) {
        // The picked photos come back in onActivityResult under "keyOfEasyPhotosResult" with the
        // given request code.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setCount(maxNum)
                .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                .setAdView(new TextView(this), true, null, false)
                .start(requestCode);

    }


    /**
     * show selected labels
     */
    private void showSelectedLabels() {
        // Hides the row when nothing is selected and rebuilds every chip on each call. Tapping a
        // chip moves its label back to the end of mAllLabelList and redraws both rows.
        if (mSelectedLabelList.size() > 0) {
            mSelectedLabelAnl.setVisibility(View.VISIBLE);
        } else {
            mSelectedLabelAnl.setVisibility(View.GONE);
        }
        mSelectedLabelAnl.removeAllViews();
        for (LabelBean item : mSelectedLabelList) {
            TextView tvLabelBg = (TextView) LayoutInflater.from(this).inflate(R.layout.label_journey_edit, null);
            tvLabelBg.setText(item.getDesc());
            tvLabelBg.setTextColor(getResources().getColor(R.color.cFFFFFF));
            tvLabelBg.setTypeface(Typeface.DEFAULT_BOLD);
            tvLabelBg.setBackgroundResource(CommonUtils.getJourneyLabelBgResource(item.getType()));
            tvLabelBg.setOnClickListener(v -> {
                mAllLabelList.add(item);
                mSelectedLabelList.remove(item);
                showSelectedLabels();
                showAllLabels();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mSelectedLabelAnl.addView(tvLabelBg);

        }
    }


    /**
     * show all_labels
     */
    private void showAllLabels() {
        // Rebuilds the unselected chips; a tap moves a label into the selection only while fewer
        // than 4 are selected, and otherwise shows a toast.
        mAllLabelAnl.removeAllViews();
        for (LabelBean item : mAllLabelList) {
            TextView tvLabelBg = (TextView) LayoutInflater.from(this).inflate(R.layout.label_journey_edit, null);
            tvLabelBg.setText(item.getDesc());
            tvLabelBg.setBackgroundResource(R.drawable.bg_f8f8f8_shape_corner_14);
            tvLabelBg.setTextColor(getResources().getColor(R.color.cFF555555));
            tvLabelBg.setOnClickListener(v -> {
                if (mSelectedLabelList.size() < 4) {
                    mSelectedLabelList.add(item);
                    mAllLabelList.remove(item);
                    showSelectedLabels();
                    showAllLabels();
                } else {
                    ToastUtils.showShort("最多可选4个");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mAllLabelAnl.addView(tvLabelBg);
        }
    }


    /**
     * upload imgs
     *
     * @param imgBean      data
     * @param localPath
     * @param editPosition edit the position
     */
    @Override
    public void onUploadImgs(JourneyImageBean imgBean, String localPath, int editPosition) {

        // Results without a URL are dropped silently.
        if (imgBean == null || TextUtils.isEmpty(imgBean.imgUrl)) {
            return;
        }
        // A position other than -1 replaces URL and size in place, keeping that slot's firstFlag
        // and id.
        if (editPosition != -1) {
            //reset position
            mJourneyEditImageAdapter.getDataList().get(editPosition).imgUrl = imgBean.imgUrl;
            mJourneyEditImageAdapter.getDataList().get(editPosition).width = imgBean.width;
            mJourneyEditImageAdapter.getDataList().get(editPosition).height = imgBean.height;
            mJourneyEditImageAdapter.notifyItemChanged(editPosition);
            return;
        }
        JourneyImageBean imageBean = new JourneyImageBean();
        // A size of 1 means only the trailing item exists, so the first uploaded image becomes the
        // cover.
        if (mJourneyEditImageAdapter.getDataList().size() == 1) {
            imageBean.firstFlag = 1;
        } else {
            imageBean.firstFlag = 2;
        }
        imageBean.imgUrl = imgBean.imgUrl;
        imageBean.width = imgBean.width;
        imageBean.height = imgBean.height;
        // Inserts before the trailing item only while fewer than 9 images exist; with 9 images the
        // size is 10 and the upload is discarded.
        if (mJourneyEditImageAdapter.getDataList().size() < MAX_PHOTO_NUM + 1) {
            mJourneyEditImageAdapter.addItemAtIndex(imageBean, mJourneyEditImageAdapter.getDataList().size() - 1);
        }
    }

    /**
     * dispatch labels
     *
     * @param allList list
     */
    @Override
    public void onGetAllLabels(List<LabelBean> allList) {

        // A null or empty response keeps the current labels; otherwise the server list replaces
        // mAllLabelList, mSelectedLabelList is left as it is, and both rows are redrawn.
        if (allList != null && allList.size() > 0) {
            mAllLabelList.clear();
            mAllLabelList.addAll(allList);
            showAllLabels();
            showSelectedLabels();
        }
    }

    /**
     * add Journey success
     */
    @Override
    public void onAddJourneySuccess(String articleId) {
        // After a new post, a LabelClickLogin event is posted, the release result screen opens
        // with the new id, and this screen closes.
        EventBus.getDefault().post(new LabelClickLogin());
        TravelReleaseReultActivity.start(this, articleId, 2);
        finish();
    }

    /**
     * edit journey success
     */
    @Override
    public void onEditJourneySuccess() {
        ToastUtils.showShort(getString(R.string.journey_edit_success));
        EventBus.getDefault().post(new LabelClickLogin());
        // Tells the edit caller through RESULT_OK that the journey changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(Throwable e, int loading) {
        // Closes the loader for this request and shows the error text.
        dismissProgressHUD(loading);
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void showProgress(int status) {
        showProgressHUD(status);
    }

    @Override
    public void onCompleted(int loading) {
        dismissProgressHUD(loading);
    }

    /**
     * show no edit dialog
     */
    private void showNoEditDialog() {
        // The dialog is built once; "leave" calls onBackPressed directly, because onKeyDown
        // consumes the back key.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_10);
            mConfirmDialog.setMessage(getResources().getString(R.string.journey_edit_exit_tip));
            mConfirmDialog.setNoOnclickListener(getResources().getString(R.string.journey_edit_continue_edit), () -> {
            });
            mConfirmDialog.setYesOnclickListener(getResources().getString(R.string.journey_edit_leave), this::onBackPressed);
        }
        mConfirmDialog.show();
    }

    /**
     * back key shows the exit dialog
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always asks first instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoEditDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * add
     */
    private void optAddJourneyData() {
        // Checks run in order: non-blank title, at least one label, at least one image (size 2 or
        // more counting the trailing item), and a location; the first failing check shows a toast
        // and stops.
        if (TextUtils.isEmpty(mTitleEt.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.journey_edit_title_hint));
            return;
        }
        if (mSelectedLabelList.size() == 0) {
            ToastUtils.showShort(getString(R.string.journey_edit_select_labels));
            return;
        }
        if (mJourneyEditImageAdapter.getDataList().size() < 2) {
            ToastUtils.showShort(getString(R.string.journey_edit_select_photo));
            return;
        }
        if (mLocalPositionEvent == null) {
            ToastUtils.showShort(getString(R.string.journey_edit_select_location));
            return;
        }


        StringBuilder sbLabels = new StringBuilder();
        for (LabelBean item : mSelectedLabelList) {
            sbLabels.append(item.getDesc()).append(",");
        }

        // Joins the labels with commas and drops the last one, so "a" and "b" give "a,b"; the
        // label check above keeps the builder non-empty.
        String labels = sbLabels.substring(0, sbLabels.toString().length() - 1);
        //get first img
        JourneyImageBean imageBean = mJourneyEditImageAdapter.getDataList().get(0);
        switch (mState) {
            case STATE_CREATE:

                // Title and description are sent untrimmed, and the shot time is sent as the shown
                // date text.
                getPresenter().addJourney(mTitleEt.getText().toString(), mDescEt.getText().toString(),
                        mLocalPositionEvent.addressName, mLocalPositionEvent.countryName, mLocalPositionEvent.provinceName,
                        mLocalPositionEvent.cityName, mLocalPositionEvent.lat, mLocalPositionEvent.lot, mTimeTv.getText().toString(),
                        imageBean.imgUrl, labels, mJourneyEditImageAdapter.getDataList().subList(0, mJourneyEditImageAdapter.getDataList().size() - 1));
                break;
            case STATE_EDIT:

                getPresenter().editJourney(mDetailBean.getId(), mTitleEt.getText().toString(), mDescEt.getText().toString(),
                        mLocalPositionEvent.addressName, mLocalPositionEvent.countryName, mLocalPositionEvent.provinceName,
                        mLocalPositionEvent.cityName, mLocalPositionEvent.lat, mLocalPositionEvent.lot, mTimeTv.getText().toString(),
                        imageBean.imgUrl, labels, mJourneyEditImageAdapter.getDataList().subList(0, mJourneyEditImageAdapter.getDataList().size() - 1));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the real image URLs in grid order, excluding the trailing item.
     */
    public List<String> onGetImgPhotos() {
        List<String> items = new ArrayList<>();
        for (JourneyImageBean item : mJourneyEditImageAdapter.getDataList().subList(0, mJourneyEditImageAdapter.getDataList().size() - 1)) {
            items.add(item.imgUrl);
        }
        return items;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Unregisters after super.onDestroy, pairing with the registration in initView.
        EventBusUtils.unregister(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the first picker fills the date from the first photo and uploads all picked
        // photos, and an empty result leaves the screen; the add-more picker only uploads.
        // Cancelling only leaves when it was the first picker.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_PHOTO_CODE) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    dealPicInfo(resultPhotos.get(0));
                    getPresenter().getPicUrlForList(resultPhotos, TYPE_JOURNEY);
                } else {
                    onBackPressed();
                }

            } else if (requestCode == REQUEST_PHOTO_CONTENT_CODE) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos != null && resultPhotos.size() > 0) {

                    getPresenter().getPicUrlForList(resultPhotos, TYPE_JOURNEY);
                }
            }
        } else {
            if (requestCode == REQUEST_PHOTO_CODE) {
                onBackPressed();
            }
        }

    }

}

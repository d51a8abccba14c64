/*
 * Shows a hotel's pictures under two tabs, store photos and VR panoramas, each hosted by its own
 * fragment in its own container. initData reads the hotel id and the JSON category lists from the
 * launch bundle and parses them with Gson. initView wires the radio group so that checking a tab
 * swaps which container is visible, then addTab attaches both fragments synchronously with the
 * hotel id and a type string. The VR tab button is hidden when no VR categories were passed. The
 * parsed lists are exposed through public getters, and onGetPicList can replace the store list.
 */
package com.beldavik.module.hotel.activity;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HouseAlbumsCategoryItem;
import com.beldavik.model.HouseVrCategoryItem;
import com.beldavik.module.hotel.fragment.HouseAlbumsTitleBarFragment;
import com.beldavik.module.hotel.fragment.HouseVrTitleBarFragment;
import com.beldavik.module.hotel.presenter.HousePicListPresenter;
import com.beldavik.module.hotel.view.IHousePicListView;
import com.beldavik.util.GsonUtil;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SerializableMap;

import java.util.ArrayList;
import java.util.List;

public class HouseAlbumsActivity extends MvpBaseActivity<IHousePicListView, HousePicListPresenter> implements IHousePicListView {

    /**
     * Starts empty and is replaced in initData by whatever the Gson parse of the store JSON
     * returns.
     */
    private List<HouseAlbumsCategoryItem> categoryItemList = new ArrayList<>();

    /**
     * Stays the empty list unless non-empty VR JSON was passed; addTab reads it to decide whether
     * the VR tab is shown.
     */
    private List<HouseVrCategoryItem> categoryVrItemList = new ArrayList<>();
    private long hotelId;
    /**
     * Bundle keys shared by the launch extras and the arguments given to both fragments.
     */
    public static final String T_HOTEL_ID = "T_HOTEL_ID";
    public static final String T_HOTEL_IMG_DATA = "T_HOTEL_IMG_DATA";
    public static final String T_HOTEL_PIC_TYPE = "T_HOTEL_PIC_TYPE";
    public static final String T_HOTEL_VR_DATA = "T_HOTEL_VR_DATA";
    public static final String T_HOTEL_VR_TOTALCOUNT_DATA = "T_HOTEL_VR_TOTALCOUNT_DATA";
    /**
     * The fragment manager and the two fragment fields are kept so that onDestroy can refer to the
     * same fragment instances.
     */
    FragmentManager fragmentManager;
    Fragment houseAlbumsTitleBarFragment;
    Fragment houseAlbumsTitleBarFragment2;
    private FrameLayout huazhu_hotel_content_list, huazhu_vr_content_list;
    private RadioButton huazhu_top_title_mendian_tv, huazhu_top_title_vr_tv;
    private RadioGroup mRadioGroup;
    private String houseAlbumsCategoryItemsDATA;

    private String houseVrCategoryItemsDATA;

    /**
     * Replaced in initData by the serializable extra under T_HOTEL_VR_TOTALCOUNT_DATA.
     */
    private SerializableMap serializableMap = new SerializableMap();

    @Override
    public int bindLayout() {
        return R.layout.activity_house_albums;
    }

    @Override
    @NonNull
    public HousePicListPresenter createPresenter() {
        return new HousePicListPresenter(this);
    }

    /**
     * The progress, completion and error callbacks do nothing on this screen.
     */
    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    protected void initTitleBar() {
        // Calls super first so the base title bar exists before its centre text is set.
        super.initTitleBar();
        mCommonTitleBar.setCenterTextView("门店图片");
    }

    @Override
    public void initData(Bundle args) {
        super.initData(args);
        // args must be non-null. A missing hotel id reads as 0, since Bundle.getLong defaults to
        // 0.
        hotelId = args.getLong(T_HOTEL_ID);
        houseAlbumsCategoryItemsDATA = args.getString(T_HOTEL_IMG_DATA);
        // The store JSON is parsed without an emptiness check, while the VR JSON below is parsed
        // only when non-empty.
        categoryItemList = GsonUtil.parseJsonWithGson(houseAlbumsCategoryItemsDATA, new TypeToken<List<HouseAlbumsCategoryItem>>() {
        }.getType());

        houseVrCategoryItemsDATA = args.getString(T_HOTEL_VR_DATA);
        if (!TextUtils.isEmpty(houseVrCategoryItemsDATA)) {
            categoryVrItemList = GsonUtil.parseJsonWithGson(houseVrCategoryItemsDATA, new TypeToken<List<HouseVrCategoryItem>>() {
            }.getType());
        }
        // Overwrites the default empty map; Bundle.getSerializable gives null when the key is
        // absent.
        serializableMap = (SerializableMap) args.getSerializable(T_HOTEL_VR_TOTALCOUNT_DATA);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        fragmentManager = getSupportFragmentManager();
        huazhu_hotel_content_list = findView(R.id.huazhu_hotel_content_list);
        huazhu_vr_content_list = findView(R.id.huazhu_vr_content_list);
        mRadioGroup = findView(R.id.radio_group_button);
        huazhu_top_title_mendian_tv = findView(R.id.huazhu_top_title_mendian_tv);
        huazhu_top_title_vr_tv = findView(R.id.huazhu_top_title_vr_tv);
        // The listener is registered before the store button is checked, so that first check
        // already runs setTABChecked and shows the store container.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                LogUtils.d("checkedId: " + checkedId);
                setTABChecked(checkedId);
            }
        });

        huazhu_top_title_mendian_tv.setChecked(true);

        ((ImageView) findView(R.id.huazhu_back_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Fragments are added after the views are found, because addTab changes the visibility of
        // the tab buttons.
        addTab();
    }

    /**
     * Both fragments are always attached, whether or not VR data exists; only the VR tab button is
     * hidden. commitNowAllowingStateLoss runs each transaction at once, so both fragments are
     * attached before the tab buttons are adjusted.
     */
    void addTab() {
        //添加 门店 图片 模块
        houseAlbumsTitleBarFragment = HouseAlbumsTitleBarFragment.newInstance(HouseTitleBarType.hotel);
        Bundle bundle = new Bundle();
        bundle.putLong(T_HOTEL_ID, hotelId);
        // The type string is also put into the arguments, next to the hotel id.
        bundle.putString(T_HOTEL_PIC_TYPE, HouseTitleBarType.hotel);
        houseAlbumsTitleBarFragment.setArguments(bundle);
        fragmentManager.beginTransaction().add(R.id.huazhu_hotel_content_list, houseAlbumsTitleBarFragment).commitNowAllowingStateLoss();

        //添加 全景 VR 模块
        houseAlbumsTitleBarFragment2 = HouseVrTitleBarFragment.newInstance(HouseTitleBarType.vr);
        Bundle bundle2 = new Bundle();
        bundle2.putLong(T_HOTEL_ID, hotelId);
        bundle2.putString(T_HOTEL_PIC_TYPE, HouseTitleBarType.vr);
        houseAlbumsTitleBarFragment2.setArguments(bundle2);
        fragmentManager.beginTransaction().add(R.id.huazhu_vr_content_list, houseAlbumsTitleBarFragment2).commitNowAllowingStateLoss();

        // The VR tab is shown only when VR items exist. The empty case hides it and centres the store tab text.
        if (categoryVrItemList != null && categoryVrItemList.size() > 0) {//判断VR 门店 图片 是否存在
            huazhu_top_title_vr_tv.setVisibility(View.VISIBLE);
        } else {
            huazhu_top_title_vr_tv.setVisibility(View.GONE);
            huazhu_top_title_mendian_tv.setGravity(Gravity.CENTER);
        }

        // The store tab button is made visible in both branches, whatever the VR data.
        huazhu_top_title_mendian_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Shows exactly one of the two containers; any id other than the two tab buttons changes
     * nothing.
     */
    void setTABChecked(int checkId) {
        switch (checkId) {
            case R.id.huazhu_top_title_mendian_tv:
                huazhu_vr_content_list.setVisibility(View.GONE);
                huazhu_hotel_content_list.setVisibility(View.VISIBLE);
                break;
            case R.id.huazhu_top_title_vr_tv:
                huazhu_vr_content_list.setVisibility(View.VISIBLE);
                huazhu_hotel_content_list.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onWidgetClick(View v) {
        // On the store button both tab texts take c555555; on the VR button the VR text takes
        // cFFBA19 and the store text c555555.
        switch (v.getId()) {
            case R.id.huazhu_top_title_mendian_tv:
                huazhu_top_title_mendian_tv.setTextColor(getResources().getColor(R.color.c555555));
                huazhu_top_title_vr_tv.setTextColor(getResources().getColor(R.color.c555555));
                break;
            case R.id.huazhu_top_title_vr_tv:
                huazhu_top_title_vr_tv.setTextColor(getResources().getColor(R.color.cFFBA19));
                huazhu_top_title_mendian_tv.setTextColor(getResources().getColor(R.color.c555555));
                break;
        }
    }

    /**
     * Returns the field itself, not a copy, so callers see later replacements and get null after
     * onDestroy.
     */
    public List<HouseAlbumsCategoryItem> getCategoryItemList() {
        return categoryItemList;
    }

    public List<HouseVrCategoryItem> getCategoryVrItemList() {
        return categoryVrItemList;
    }

    @Override
    public void onGetPicList(List<HouseAlbumsCategoryItem> categoryItemList) {
        // Replaces the reference only; the fragments already attached receive no notice from this
        // method.
        this.categoryItemList = categoryItemList;
    }

    @Override
    protected void onDestroy() {
        fragmentManager.beginTransaction().remove(houseAlbumsTitleBarFragment);
        fragmentManager.beginTransaction().remove(houseAlbumsTitleBarFragment2);

        // clear() empties the list object itself, so any holder of the old reference also sees it
        // empty; nulling the fields then makes the getters return null.
        if (categoryItemList != null) {
            categoryItemList.clear();
            categoryItemList = null;
        }
        if (categoryVrItemList != null) {
            categoryVrItemList.clear();
            categoryVrItemList = null;
        }
        serializableMap = null;
        super.onDestroy();
    }

    /**
     * Type strings given to each fragment through both newInstance and the T_HOTEL_PIC_TYPE
     * argument.
     */
    public interface HouseTitleBarType {
        String hotel = "hotel";
        String vr = "vr";
    }
}

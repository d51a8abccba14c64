/*
 * A personalized-filter panel that builds one PersonFilterItemView for each filter group that has
 * data, and publishes the choices on confirm. setData seeds each item with copies of the
 * selections stored in SearchResultActivity.sPersonFilterMap, keyed by group type. Confirm writes
 * each item's map back to that static map, removes groups left empty, posts a FilterEvent with a
 * summary string, sends analytics and then posts a SearchDismissEvent. Clear only empties the
 * items' maps without saving, and tapping the shade dismisses the panel without saving.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PersonalizedFilterBean;
import com.beldavik.model.event.FilterEvent;
import com.beldavik.model.event.SearchDismissEvent;
import com.beldavik.module.explore.activity.SearchResultActivity;
import com.beldavik.module.hotel.adapter.HorizonAdapter;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPersonView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mBodyLayout;

    public SearchPersonView(Context context) {
        this(context,null);
    }

    public SearchPersonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Maps group types 1 to 7 to fixed analytics category labels; any other type gives "-".
     */
    private String getCategoryByType(int type){
        String value = "-";
        switch (type){
            case 1:
                value = "酒店特色";
                break;
            case 2:
                value = "酒店设施";
                break;
            case 3:
                value = "服务项目";
                break;
            case 4:
                value = "可住人数";
                break;
            case 5:
                value = "床型";
                break;
            case 6:
                value = "特色权益";
                break;
            case 7:
                value = "特色出行";
                break;
        }
        return value;
    }

    /**
     * Reports one group's picks as a comma-joined list of names; for example, picks A and B give
     * "A,B" once the trailing comma is cut. The caller must pass a group with a non-empty
     * selection, because on an empty map substring(0, -1) throws.
     */
    private void handleShence(PersonFilterItemView child) {

        String targetName = "";
        for (PersonDataBean personDataBean : child.getSelectMap().values()) {
            targetName += personDataBean.getName() + ",";
        }
        targetName = targetName.substring(0, targetName.length() - 1);

        String targetCategory = getCategoryByType(child.getType());

        SensorsUtils.hotelConditionScreen("搜索酒店列表页","个性筛选",targetCategory,targetName);

    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.search_person_layout,this,true);

        findViewById(R.id.clear_select_tv).setOnClickListener(this);
        findViewById(R.id.select_ok_tv).setOnClickListener(this);

        TextView rightShadowView = findViewById(R.id.right_shadow_view);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) rightShadowView.getLayoutParams();
        // The shade is 20% of the screen height, for example 480px on a 2400px screen.
        layoutParams.height = (int) (0.2 * UIsUtils.getScreenHeight());
        rightShadowView.setLayoutParams(layoutParams);
        rightShadowView.setOnClickListener(this);

        mBodyLayout = findViewById(R.id.body_layout);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.clear_select_tv) {

            // The casts rely on body_layout holding only the items that setData adds.
            for (int i = 0; i < mBodyLayout.getChildCount(); i++) {
                PersonFilterItemView child = (PersonFilterItemView) mBodyLayout.getChildAt(i);
                child.setClearMap();
            }

        } else if (id == R.id.right_shadow_view) {

            EventBus.getDefault().post(new SearchDismissEvent(3));

        } else if (id == R.id.select_ok_tv) {


            JSONArray feature = new JSONArray();
            JSONArray facility = new JSONArray();
            JSONArray service = new JSONArray();
            JSONObject property = new JSONObject();
            // Summary text for the FilterEvent. It accumulates across all groups and is never
            // reset between them.
            String typeName = "";

            for (int i = 0; i < mBodyLayout.getChildCount(); i++) {
                PersonFilterItemView child = (PersonFilterItemView) mBodyLayout.getChildAt(i);
                int type = child.getType();

                if (!child.getSelectMap().isEmpty()) {

                    //神策埋点
                    handleShence(child);

                    Collection<PersonDataBean> values = child.getSelectMap().values();
                    // Takes at most four names from each group: j counts 0 to 3, and the loop
                    // breaks when j reaches 4.
                    int j = 0;
                    for (PersonDataBean personDataBean : values) {
                        if(j > 3){
                            break;
                        }
                        typeName += personDataBean.getName()+",";
                        j++;
                    }

                    // Only types 1 to 3 feed the analytics arrays; groups of other types are still
                    // saved below but are not tracked here.
                    for (Object value : values.toArray()) {
                        String name = ((PersonDataBean) value).getName();
                        switch (type){
                            case 1:
                                feature.put(name);
                                break;
                            case 2:
                                facility.put(name);
                                break;
                            case 3:
                                service.put(name);
                                break;
                        }
                    }

                    // Types 1 to 3 put their array under a key only when the group has picks, so
                    // property ends up holding only the groups with selections.
                    switch (type){
                        case 1:
                            try {
                                property.put("feature",feature);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                property.put("facility",facility);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                property.put("service",service);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                    }

                    // Stores the item's current map under its type, and setData later reads it
                    // back as copies.
                    SearchResultActivity.sPersonFilterMap.put(child.getType(), child.getSelectMap());
                } else {

                    // When a type-1 group is emptied, the entries of sTypeOneList are also removed
                    // from HorizonAdapter.sSelectDataList, keeping that list in step with the
                    // cleared selection.
                    if(child.getType() == 1){
                        HorizonAdapter.sSelectDataList.removeAll(SearchResultActivity.sTypeOneList);
                    }

                    SearchResultActivity.sPersonFilterMap.remove(child.getType());
                }
            }
            // Cuts the final comma; an empty summary is left unchanged because no group had picks.
            if(!TextUtils.isEmpty(typeName)){
                typeName = typeName.substring(0, typeName.length() - 1);
            }
            EventBus.getDefault().post(new FilterEvent(typeName, 4));

            // The event is sent only when at least one group of type 1 to 3 had selections.
            if(property.length() != 0){
                SensorsDataAPI.sharedInstance().track("hotelListFilter3Click",property);
            }

            // Closes the panel after saving, with the same event that the shade tap posts.
            EventBus.getDefault().post(new SearchDismissEvent(3));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setData(ArrayList<PersonalizedFilterBean> personalizedFilterBeans) {

        // The body is rebuilt from scratch on every call, and a null list leaves it empty.
        mBodyLayout.removeAllViews();
        if (personalizedFilterBeans != null) {
            for (PersonalizedFilterBean personalizedFilterBean : personalizedFilterBeans) {

                // A group with no data is skipped, and the groups after it are still built.
                if (personalizedFilterBean.getData() == null || personalizedFilterBean.getData().isEmpty()) {
                    continue;
                }

                PersonFilterItemView view = new PersonFilterItemView(mContext);
                view.setLineVisible(View.INVISIBLE);
                view.setData(personalizedFilterBean);

                // Previously confirmed picks for this type, or null if none were saved.
                LinkedHashMap<String, PersonDataBean> linkedHashMap = SearchResultActivity.sPersonFilterMap.get(personalizedFilterBean.getType());
                LinkedHashMap<String, PersonDataBean> selectMap = new LinkedHashMap<>();
                if (linkedHashMap != null) {
                    for (PersonDataBean personDataBean : linkedHashMap.values()) {
                        // Name, code and icon are copied into new beans keyed by name, so the item
                        // is given fresh objects rather than the beans held in the static map.
                        PersonDataBean dataBean = new PersonDataBean();
                        dataBean.setName(personDataBean.getName());
                        dataBean.setCode(personDataBean.getCode());
                        dataBean.setIcon(personDataBean.getIcon());
                        selectMap.put(personDataBean.getName(), dataBean);
                    }
                }
                view.setSelectMap(selectMap);

                mBodyLayout.addView(view);
            }
        }
    }
}

/*
 * Collects the contact person and the travellers for a play order. addTravelUsers groups
 * travellers by person-type name in mAgeGroupMap and lists them in a non-scrolling RecyclerView
 * through OrderTravelUsersAdapter. The select rows and the adapter callbacks launch
 * SelectCommonInformationActivity or LinkMeActivity with one of the REQUEST_CODE constants.
 * setTravelUsers, setLinkuUser, setTravelUserWithPosition and setLinkmeEdit read the Intents that
 * come back. How a picked contact's phone fills the fields depends on the flag set by setShow86.
 * setRequestMap validates the contact and travellers and writes them into the order request map.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.model.play.PlayOrderInputResultBean;
import com.beldavik.model.play.PlayOrderTravelUserRequestBean;
import com.beldavik.module.destination.adapter.OrderTravelUsersAdapter;
import com.beldavik.module.member.activity.LinkMeActivity;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.util.CheckUtils;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayOrderLinkMeView extends FrameLayout implements View.OnClickListener, OrderTravelUsersAdapter.OnItemClichListener {
    private Context mContext;

    /**
     * Public request codes that tell apart the results of the screens this view launches.
     */
    public static final int REQUEST_CODE_USER_LINK = 4609;
    public static final int REQUEST_CODE_USER_TRAVELS = 4610;
    public static final int REQUEST_CODE_USER_TRAVEL_POSITION = 4611;
    public static final int REQUEST_CODE_EDIT_LINKME = 4612;

    private LinearLayout mTravels;
    private RelativeLayout mSelectTravelUsers;
    private RecyclerView mRecyclerView;
    private OrderTravelUsersAdapter mAdapter;

    private LyOrderUserInfoPerferenceLayout mLinkMe;
    private LyOrderUserInfoPerferenceLayout mLinkPhone;
    private LyOrderUserInfoPerferenceLayout mLinkEmail;

    /**
     * The contact picked from the selection screen. When it is non-null, the contact button passes
     * its id instead of the typed field values.
     */
    private LinkMeBean mLinkMeBean;

    private boolean isNeedLinkEmail;
    /**
     * Set by setShow86. When true, a picked contact's mobile fills the phone field only if its
     * country code is "86".
     */
    private boolean isCountryCodeNoChange;

    private PlayOrderTravelUserRequestBean mLimitBean;
    /**
     * The traveller row whose edit was last opened by itemEdit. setLinkmeEdit writes the edit
     * result into this row.
     */
    private PlayOrderInputResultBean.PersonInfo mPersonInfo;

    /**
     * Maps each person-type name to the travellers of that type. It is used to build the per-type
     * counts sent to the selection screen.
     */
    private HashMap<String, List<PlayOrderInputResultBean.PersonInfo>> mAgeGroupMap = new HashMap<>();

    public PlayOrderLinkMeView(@NonNull Context context) {
        this(context, null);
    }

    public PlayOrderLinkMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayOrderLinkMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_play_order_link_me, this, true);
        mTravels = findViewById(R.id.ll_select_travel);

        mSelectTravelUsers = findViewById(R.id.select_travel_users);
        mSelectTravelUsers.setOnClickListener(this);


        mRecyclerView = findViewById(R.id.travel_users);
        // Vertical scrolling, nested scrolling and focus are all turned off, so the list never
        // scrolls by itself or takes focus.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mAdapter = new OrderTravelUsersAdapter(mContext);
        mAdapter.setOnItemClichListener(this);
        mRecyclerView.setAdapter(mAdapter);


        findViewById(R.id.select_link_user).setOnClickListener(this);
        mLinkMe = findViewById(R.id.link_name);
        mLinkPhone = findViewById(R.id.link_phone);
        mLinkEmail = findViewById(R.id.link_email);

        // The name field is capped at 40 through setMaxLengthAndChinese, and the phone field at
        // 11.
        mLinkMe.setMaxLengthAndChinese(40);
        mLinkPhone.setMaxLength(11);
    }

    public void setLimitBean(PlayOrderTravelUserRequestBean limitBean) {
        mLimitBean = limitBean;
    }

    public void addTravelUsers(List<PlayOrderInputResultBean.PersonInfo> datas) {
        // A null or empty list only hides the traveller section. The adapter and the group map
        // keep their earlier contents.
        if (datas == null || datas.size() < 1) {
            mTravels.setVisibility(View.GONE);
            return;
        }

        mTravels.setVisibility(View.VISIBLE);

        // The adapter and mAgeGroupMap are both cleared, so each call rebuilds the groups from
        // datas alone.
        mAdapter.getDatas().clear();
        mAgeGroupMap.clear();

        for (PlayOrderInputResultBean.PersonInfo item : datas) {
            // An item without a personType gets a default type in place, so both the grouping and
            // the adapter see the same name.
            if (item.personType == null) {
                item.personType = new PlayOrderInputResultBean.PersonInfo.PersonType("出行人");
            }
            // Items are grouped by type name. Types "A", "A", "B" give {"A": two items, "B": one
            // item}.
            List<PlayOrderInputResultBean.PersonInfo> list = mAgeGroupMap.get(item.personType.name);
            if (list != null) {
                list.add(item);
                mAgeGroupMap.put(item.personType.name, list);
            } else {
                List<PlayOrderInputResultBean.PersonInfo> newDatas = new ArrayList<>();
                newDatas.add(item);
                mAgeGroupMap.put(item.personType.name, newDatas);
            }
            mAdapter.initDatas(item);
        }
    }

    public void setNeedLinkEmail(boolean isNeedLinkEmail) {
        this.isNeedLinkEmail = isNeedLinkEmail;
    }

    public void setLinkPhoneCountryCode(Intent intent) {
        mLinkPhone.setCounTryCode(intent);
    }

    public void setLinkuUser(Intent intent) {
        // The result list under "returen_travels" is read, and only its first entry is used. An id
        // of zero or less leaves every field unchanged.
        List<LinkMeBean> acts = (List<LinkMeBean>) intent.getSerializableExtra("returen_travels");
        if (acts != null && acts.size() > 0) {
            if (acts.get(0).id <= 0) {
                return;
            }

            mLinkMeBean = acts.get(0);
            mLinkMe.setEdit(mLinkMeBean.travellerName);
            String phoneNumber = mLinkMeBean.mobile;
            if (!TextUtils.isEmpty(phoneNumber)) {
                // The mobile is split on "-" into a country code and a number. "86-12345" sets the
                // code to "+86" and the field to "12345".
                String[] cCodeStr = phoneNumber.split("-");
                // With the flag false, any country code is applied. With it true, only "86"
                // numbers fill the phone field, and other numbers leave it as it was.
                if (!isCountryCodeNoChange || "86".equals(cCodeStr[0])) {
                    mLinkPhone.setCounTryCodeStr("+" + cCodeStr[0]);
                    mLinkPhone.setEdit(cCodeStr[1]);
                }
            }
            // The email is set even when the mobile is empty.
            mLinkEmail.setEdit(mLinkMeBean.email);
        }
    }

    @Override
    public void itemEdit(PlayOrderInputResultBean.PersonInfo person) {
        mPersonInfo = person;

        LinkMeActivity.start(mContext, person.linkMeBean, REQUEST_CODE_EDIT_LINKME, "出行人");
    }

    @Override
    public void itemSelect() {
        // Per-type counts such as {"A": 2, "B": 1} are passed to the selection screen. They go
        // along with the adapter's current ids, its content item count and mLimitBean.
        HashMap<String, Integer> famlist = new HashMap<>();
        Set<String> keySet = mAgeGroupMap.keySet();
        for (String key : keySet) {
            famlist.put(key, mAgeGroupMap.get(key).size());
        }
        SelectCommonInformationActivity.start(mContext, SelectCommonInformationActivity.TYPE_TRAVEL_INFORMATION,
                REQUEST_CODE_USER_TRAVELS, mAdapter.getids(), null, mAdapter.getContentItemCount(), null, false, famlist, mLimitBean);
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_travel_users:
                // Builds the same per-type counts and launch as itemSelect, plus an Umeng event.
                HashMap<String, Integer> famlist = new HashMap<>();
                Set<String> keySet = mAgeGroupMap.keySet();
                for (String key : keySet) {
                    famlist.put(key, mAgeGroupMap.get(key).size());
                }
                MobclickAgent.onEvent(mContext, "InputOrder_SelectTourist.Click");
                SelectCommonInformationActivity.start(mContext, SelectCommonInformationActivity.TYPE_TRAVEL_INFORMATION,
                        REQUEST_CODE_USER_TRAVELS, mAdapter.getids(), null, mAdapter.getContentItemCount(), null, false, famlist, mLimitBean);
                break;
            case R.id.select_link_user: {
                MobclickAgent.onEvent(mContext, "InputOrder_SelectContact.Click");
                // With a picked contact, only its id is passed. Otherwise, if any field has text,
                // the typed values go as one unsaved LinkMeBean. Its phone is the country code
                // followed directly by the number, or empty when no number was typed. If neither
                // case applies, both arguments stay null.
                HashSet<Long> ids = null;
                List<LinkMeBean> order_user = null;
                if (mLinkMeBean != null) {
                    ids = new HashSet<>();
                    ids.add(mLinkMeBean.id);
                } else if (!TextUtils.isEmpty(mLinkMe.getEditStr()) || !TextUtils.isEmpty(mLinkPhone.getEditStr()) ||
                        !TextUtils.isEmpty(mLinkEmail.getEditStr())) {
                    order_user = new ArrayList<>();
                    order_user.add(new LinkMeBean(mLinkMe.getEditStr(),
                            TextUtils.isEmpty(mLinkPhone.getEditStr()) ? "" :
                                    (mLinkPhone.getCountryCode() + mLinkPhone.getEditStr()),
                            mLinkEmail.getEditStr()));
                }
                SelectCommonInformationActivity.start(mContext, SelectCommonInformationActivity.TYPE_TRAVEL_INFORMATION_LINKME,
                        REQUEST_CODE_USER_LINK, ids, null, 1, order_user, false, isCountryCodeNoChange);
            }
            break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setTravelUsers(Intent data) {

        mAdapter.clearLinkme();

        // The result is a map from type name to a list of travellers, and the extra must be
        // present. Null or empty lists are skipped, and each other list goes to the adapter
        // together with its key.
        HashMap<String, List> returen_travels = (HashMap<String, List>) data.getSerializableExtra("returen_travels");


        Set<String> keySet = returen_travels.keySet();
        for (String key : keySet) {
            if (returen_travels.get(key) != null && returen_travels.get(key).size() > 0)
                mAdapter.setDatas(returen_travels.get(key), key);
        }
    }

    public void setTravelUserWithPosition(Intent data) {
        // Only the first returned entry is used; it goes to the adapter's setPositionData.
        List<LinkMeBean> acts = (List<LinkMeBean>) data.getSerializableExtra("returen_travels");
        if (acts != null && acts.size() > 0) {
            LinkMeBean linkMeBean = acts.get(0);
            mAdapter.setPositionData(linkMeBean);
        }
    }

    public void setUpdatLinkMe(LinkMeBean data) {
        // The contact fields are refreshed only when the edited entry has the current contact's
        // id. The adapter receives the update in every case.
        if (mLinkMeBean != null && mLinkMeBean.id == data.id) {
            mLinkMeBean = data;
            mLinkMe.setEdit(mLinkMeBean.travellerName);
            String phoneNumber = mLinkMeBean.mobile;
            if (!TextUtils.isEmpty(phoneNumber)) {
                String[] cCodeStr = phoneNumber.split("-");
                if (!isCountryCodeNoChange || "86".equals(cCodeStr[0])) {
                    mLinkPhone.setCounTryCodeStr("+" + cCodeStr[0]);
                    mLinkPhone.setEdit(cCodeStr[1]);
                }
            }
            mLinkEmail.setEdit(mLinkMeBean.email);
        }
        mAdapter.updataLinkme(data);
    }


    /**
     * Stores the flag used by setLinkuUser and setUpdatLinkMe, and also passes it on to the phone
     * field.
     */
    public void setShow86(boolean show86) {
        isCountryCodeNoChange = show86;
        mLinkPhone.setCountryCodeNoChange(show86);
    }

    public void setLinkmeEdit(Intent intent) {
        LinkMeBean back = (LinkMeBean) intent.getSerializableExtra("return_edit_linkme");
        // The result is ignored if nothing came back or no row edit was started. A deleted entry
        // unlinks the row; otherwise the returned bean replaces the row's link. The list then
        // redraws.
        if (back != null && mPersonInfo != null) {
            if (back.isDelete) {
                mPersonInfo.linkMeBean = null;
                mAdapter.notifyDataSetChanged();
            } else {
                mPersonInfo.linkMeBean = back;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the empty string on success, or the first validation message. The checks run in
     * order: name and phone present, phone legal, then email present and valid, but only if
     * isNeedLinkEmail is set. The contact keys are put before the traveller loop, so a traveller
     * error returns with those keys already in map.
     */
    public String setRequestMap(Map<String, Object> map) {

        if (TextUtils.isEmpty(mLinkMe.getEditStr()) || TextUtils.isEmpty(mLinkPhone.getEditStr())) {
            return "请完善联系人信息";
        }
        if (!CommonUtils.isLegalPhone(mLinkPhone.getEditStr())) {
            return "请输入正确的手机号";
        }
        if (isNeedLinkEmail && TextUtils.isEmpty(mLinkEmail.getEditStr())) {
            return "请完善联系人信息";
        }
        if (isNeedLinkEmail && !CheckUtils.checkEmail(mLinkEmail.getEditStr())) {
            return "请输入正确的邮箱";
        }

        map.put("linkman", mLinkMe.getEditStr());
        // Joins the country code and the number with "-".
        map.put("contactNumber", String.format("%s-%s", mLinkPhone.getCountryCode(), mLinkPhone.getEditStr()));
        map.put("email", mLinkEmail.getEditStr());

        List<PlayOrderInputResultBean.PersonInfo> datas = mAdapter.getDatas();
        List<TravelInfo> travelInfos = new ArrayList<>();

        for (PlayOrderInputResultBean.PersonInfo item : datas) {
            TravelInfo info = new TravelInfo();
            info.name = item.name;
            // Validation stops with a message at a row where isInfoAll() returns true, or at a row
            // with no linked entry.
            if (item.isInfoAll()) {
                return "出行人信息不完善";
            }

            if (item.linkMeBean == null) {
                return "请完善出行人信息";
            }
            info.value = item.linkMeBean.id;
            travelInfos.add(info);
        }
        // Each traveller becomes an object with its name and, as value, its linked entry's id, for
        // example [{"name":"A","value":7}].
        map.put("personInfos", new Gson().toJson(travelInfos));
        return "";
    }

    /**
     * Gson serializes its name and value fields as the JSON keys "name" and "value".
     */
    public class TravelInfo {
        public String name;
        public long value;
    }

}

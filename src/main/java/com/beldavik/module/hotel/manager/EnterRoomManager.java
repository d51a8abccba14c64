/*
 * Builds and runs the guest-entry part of a hotel booking form. dealView wires up the phone, email
 * and room-count controls in a given layout and fills a child container with one guest card per
 * room: a single-name card when the order's country is 1, a first/last-name card otherwise.
 * Changing the room count adds or removes cards and notifies the ICardClickListener. Picker
 * results, the contacts picker and EventBus events write back into the cards, and
 * getRoomPeopleInfo turns the cards into JSON. dealView must run first because it sets the views
 * the other methods read; clear undoes its state and its event registration.
 */
package com.beldavik.module.hotel.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.constant.ActivityCode;
import com.beldavik.model.CheckInPersonBean;
import com.beldavik.model.CountryCodeBean;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.module.hotel.widget.RoomContactForeignView;
import com.beldavik.module.hotel.widget.RoomContactView;
import com.beldavik.module.hotel.widget.RoomForeignChildView;
import com.beldavik.module.hotel.widget.dialog.OrderRoomPopView;
import com.beldavik.module.hotel.widget.dialog.TripTypeDialog;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the form views and selection state between dealView and later callbacks, so one instance
 * serves one form at a time.
 */
public class EnterRoomManager {
    private Context mContext;
    private AddReduceView mAddReduceView;
    private LinearLayout mChildBodyLinear;
    private LinearLayout mProLl;
    private TextView mPrePhoneTv;
    private EditText mPhoneEt;
    private EditText mEmailInfoEt;
    /**
     * Current room count; set from the counter in dealView and updated in onGetNum, and passed as
     * the guest limit for the domestic picker.
     */
    private int mNumber;

    /**
     * Receives guest-card clicks and room-count changes; every call site checks it for null, so
     * leaving it unset only disables those callbacks.
     */
    public ICardClickListener mListener;
    /**
     * Country flag copied from the order in dealView; 1 picks the domestic wording in showDialog.
     */
    private int mCountry;
    private TextView mRemainNumTv;
    /**
     * Non-zero ids of saved travellers already placed in the room being edited, or in all rooms
     * for the domestic layout; rebuilt before each picker call.
     */
    private HashSet<Long> mCheckedSet = new HashSet<>();
    /**
     * Ids of travellers bound in rooms other than the one being edited; only getForeignSet fills
     * it.
     */
    private HashSet<Long> mUnCheckedSet = new HashSet<>();
    /**
     * Guests typed by hand with no saved id, wrapped as LinkMeBean so the picker gets their names.
     */
    private List<LinkMeBean> mLinkMeBeanList = new ArrayList<>();
    /**
     * Becomes true once the counter reports a new count; dealView then skips inflating the body
     * and building cards, so a second dealView call cannot add a second body. clear resets it.
     */
    private boolean isNumChange;

    public void setCardClickListener(ICardClickListener listener) {
        mListener = listener;
    }

    public EnterRoomManager(Context context) {
        mContext = context;

    }

    /**
     * Resets counters and selection state and undoes the EventBus registration made in dealView;
     * the inflated views themselves are left in place.
     */
    public void clear(){
        if(mList!=null){
            mList.clear();
        }
        mCountry = 0;
        mNumber = 0;
        mCheckedSet.clear();
        mUnCheckedSet.clear();
        mLinkMeBeanList.clear();
        isNumChange = false;
        EventBusUtils.unregister(this);
    }

    /**
     * Appends the card for zero-based room index num, labelled num + 1, e.g. index 0 shows room 1.
     */
    private void addContactView(RoomOrderResultBean orderBean, int num) {
        if (orderBean.getCountry() == 1) {
            RoomContactView roomContact = new RoomContactView(mContext);
            // Domestic cards append a fixed note to the room label asking for one guest.
            roomContact.setRoomNumTv(mContext.getString(R.string.guest_room, num + 1) + "(需填一个入住人)");
            // Only the first domestic card gets the special label layout.
            if (num == 0) {
                roomContact.setRoomTvLayoutParam();
            }
            mChildBodyLinear.addView(roomContact);
        } else {
            final RoomContactForeignView roomContact = new RoomContactForeignView(mContext);
            // Foreign cards get the order's people count, which limits how many name rows the card
            // shows.
            roomContact.setPeopleNum(orderBean.getPeopleNum());
            roomContact.setRoomNumTv(mContext.getString(R.string.guest_room, num + 1));
            mChildBodyLinear.addView(roomContact);
            // Each foreign card captures its own index, so a click reports the room that was
            // tapped.
            roomContact.setListener(new RoomContactForeignView.ICardListener() {
                @Override
                public void onClick() {
                    if (mListener != null) {
                        // The sets are shared fields, so they are rebuilt for this room just
                        // before being handed to the listener.
                        getForeignSet(num);
                        mListener.onClick(num, mCheckedSet, mUnCheckedSet, orderBean.getPeopleNum(), mLinkMeBeanList, true);
                    }
                }
            });
        }
    }

    /**
     * 得到编辑框里面人员名字
     */
    public String getRoomPeopleInfo() {
        // Returns a JSON array of CheckInPersonBean, one per room numbered from 1, or an empty
        // string when any room fails validation. The type of the first card decides which loop
        // runs, so all cards are assumed to be of one kind.
        int childCount = mChildBodyLinear.getChildCount();
        List<CheckInPersonBean> personBeans = new ArrayList<>();
        View view = mChildBodyLinear.getChildAt(0);
        if (view instanceof RoomContactView) {
            for (int i = 0; i < childCount; i++) {
                CheckInPersonBean personBean = new CheckInPersonBean();
                personBean.setRoom(i + 1);
                List<CheckInPersonBean.TravellerBean> beanList = new ArrayList<>();
                personBean.setPeopleList(beanList);
                RoomContactView roomContact = (RoomContactView) mChildBodyLinear.getChildAt(i);
                // Error display is refreshed for each card the loop reaches; the loop stops at the
                // first invalid room, so later cards are not refreshed.
                roomContact.updateErrorView();
                // A domestic room passes only with a non-empty name accepted by
                // CommonUtils.isfilterChinese; one failing room makes the whole result empty.
                if (!TextUtils.isEmpty(roomContact.getRoomContactTv())
                        && CommonUtils.isfilterChinese(roomContact.getRoomContactTv())) {
                    CheckInPersonBean.TravellerBean travellerBean = new CheckInPersonBean.TravellerBean();
                    if (roomContact.getLinkMeBean() != null) {
                        travellerBean.setTravellerId(roomContact.getLinkMeBean().id);
                    } else {
                        // Id 0 marks a name typed by hand rather than taken from a saved
                        // traveller.
                        travellerBean.setTravellerId(0L);
                    }
                    travellerBean.setName(roomContact.getRoomContactTv());
                    beanList.add(travellerBean);
                    personBeans.add(personBean);
                } else {
                    return "";
                }
            }
        } else if (view instanceof RoomContactForeignView) {
            for (int i = 0; i < childCount; i++) {
                CheckInPersonBean personBean = new CheckInPersonBean();
                personBean.setRoom(i + 1);
                List<CheckInPersonBean.TravellerBean> beanList = new ArrayList<>();
                personBean.setPeopleList(beanList);
                RoomContactForeignView roomContact = (RoomContactForeignView) mChildBodyLinear.getChildAt(i);
                ViewGroup bodyLayout = roomContact.getBodyLayout();
                // j counts blank rows in this room; a room needs at least one filled row.
                int j = 0;
                for (int k = 0; k < bodyLayout.getChildCount(); k++) {
                    RoomForeignChildView resultView = (RoomForeignChildView) bodyLayout
                            .getChildAt(k);
                    if (TextUtils.isEmpty(resultView.getFirstNameEt())
                            && TextUtils.isEmpty(resultView.getLastNameEt())) {
                        j++;
                    }
                    // Runs after every row, but can only match at the last row when all rows were
                    // blank; e.g. two blank rows give j = 2 at k = 1, so the result is empty.
                    if (j == bodyLayout.getChildCount()) {
                        return "";
                    }
                    // A row with only one of the two names filled rejects the whole form.
                    if ((TextUtils.isEmpty(resultView.getFirstNameEt())
                            && !TextUtils.isEmpty(resultView.getLastNameEt()))
                            || (!TextUtils.isEmpty(resultView.getFirstNameEt())
                            && TextUtils.isEmpty(resultView.getLastNameEt()))) {
                        return "";
                    } else if (!TextUtils.isEmpty(resultView.getFirstNameEt())
                            && !TextUtils.isEmpty(resultView.getLastNameEt())) {
                        CheckInPersonBean.TravellerBean travellerBean = new CheckInPersonBean.TravellerBean();
                        if (resultView.getLinkMeBean() != null) {
                            travellerBean.setTravellerId(resultView.getLinkMeBean().id);
                        } else {
                            travellerBean.setTravellerId(0L);
                        }
                        // Stored as LAST/FIRST in upper case, e.g. first "wei", last "li" becomes
                        // "LI/WEI".
                        travellerBean.setName(resultView.getLastNameEt().toUpperCase() + "/" + resultView.getFirstNameEt().toUpperCase());
                        beanList.add(travellerBean);
                    }
                }
                // A foreign room is kept even when some rows are blank, as long as one row is
                // complete.
                personBeans.add(personBean);
            }
        }
        // The TypeToken keeps the generic list type so Gson serializes every element as
        // CheckInPersonBean.
        JsonArray jsonElements = new Gson().toJsonTree(personBeans, new TypeToken<List<CheckInPersonBean>>() {
        }.getType()).getAsJsonArray();
        // Also covers an empty container or a first child of neither card type, where no room was
        // collected.
        if (jsonElements.size() == 0) {
            return "";
        }
        return jsonElements.toString();
    }

    /**
     * 获取国内的入住人
     */
    private void getInlandLinkMeSet() {
        // Rebuilds the shared sets from every domestic card: saved travellers with a non-zero id
        // go into mCheckedSet and other non-empty names into mLinkMeBeanList. mUnCheckedSet is
        // cleared and left empty.
        int childCount = mChildBodyLinear.getChildCount();
        mCheckedSet.clear();
        mUnCheckedSet.clear();
        mLinkMeBeanList.clear();
        for (int j = 0; j < childCount; j++) {
            RoomContactView resultView = (RoomContactView) mChildBodyLinear
                    .getChildAt(j);
            if (!TextUtils.isEmpty(resultView.getRoomContactTv())) {
                // A bound traveller with id 0 is treated like a typed name.
                if (resultView.getLinkMeBean() != null && resultView.getLinkMeBean().id != 0) {
                    mCheckedSet.add(resultView.getLinkMeBean().id);
                } else {
                    mLinkMeBeanList.add(new LinkMeBean(resultView.getRoomContactTv()));
                }
            }

        }
    }

    /**
     * 获取国外的入住人
     */
    private void getForeignSet(int schedule) {
        // Rebuilds the shared sets for the foreign card at index schedule. Rows there with either
        // name filled are split into saved ids and typed names. In every other room, each row's
        // bound traveller id goes into mUnCheckedSet whatever the text fields hold.
        int childCount = mChildBodyLinear.getChildCount();
        mCheckedSet.clear();
        mUnCheckedSet.clear();
        mLinkMeBeanList.clear();
        for (int i = 0; i < childCount; i++) {
            RoomContactForeignView roomContact = (RoomContactForeignView) mChildBodyLinear
                    .getChildAt(i);
            ViewGroup bodyLayout = roomContact.getBodyLayout();
            if (i == schedule) {
                for (int j = 0; j < bodyLayout.getChildCount(); j++) {
                    RoomForeignChildView resultView = (RoomForeignChildView) bodyLayout
                            .getChildAt(j);
                    if (!TextUtils.isEmpty(resultView.getFirstNameEt())
                            || !TextUtils.isEmpty(resultView.getLastNameEt())) {
                        if (resultView.getLinkMeBean() != null && resultView.getLinkMeBean().id != 0) {
                            mCheckedSet.add(resultView.getLinkMeBean().id);
                        } else {
                            // Typed names are upper-cased to match the form used in
                            // getRoomPeopleInfo.
                            mLinkMeBeanList.add(new LinkMeBean(resultView.getLastNameEt().toUpperCase(), resultView.getFirstNameEt().toUpperCase()));
                        }
                    }
                }
            } else {
                for (int j = 0; j < bodyLayout.getChildCount(); j++) {
                    RoomForeignChildView resultView = (RoomForeignChildView) bodyLayout
                            .getChildAt(j);
                    if (resultView.getLinkMeBean() != null) {
                        mUnCheckedSet.add(resultView.getLinkMeBean().id);
                    }
                }
            }
        }
    }

    /**
     * Finds the controls in view by id, fills the phone from orderBean and, on first build,
     * inflates the domestic or foreign body into body_layout with one card per current room count.
     * It registers this object on the event bus, so each call should be matched by clear.
     */
    public void dealView(final LinearLayout view, final RoomOrderResultBean orderBean) {
        EventBusUtils.register(this);
        mAddReduceView = view.findViewById(R.id.add_reduce_view);
        mProLl = view.findViewById(R.id.promotion_ll);
        mAddReduceView.getReduceBtn().setEnabled(false);
        mPhoneEt = view.findViewById(R.id.real_phone_tv);
        mPrePhoneTv = view.findViewById(R.id.pre_phone_tv);
        final ImageView orderTanIv = view.findViewById(R.id.order_tan_iv);
        // The room_people row forwards its tap to the info icon, so both open the same instruction
        // dialog.
        view.findViewById(R.id.room_people).setOnClickListener(view12 -> {
            orderTanIv.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view12);
        });
        orderTanIv.setOnClickListener(view1 -> {
            showDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        View contactInfoIv = view.findViewById(R.id.call_phone_iv);
        contactInfoIv.setOnClickListener(view13 -> {
            gotoAddressBook();
            SensorsDataAutoTrackHelper.trackViewOnClick(view13);
        });
        mEmailInfoEt = view.findViewById(R.id.real_email_info);
        mPrePhoneTv.setOnClickListener(v -> {
            mContext.startActivity(new Intent(mContext, CountryCodeActivity.class));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The mobile is expected as code-number, e.g. "86-12345678" shows "+86" and "12345678".
        if (!TextUtils.isEmpty(orderBean.getMobile())) {
            String[] split = orderBean.getMobile().split("-");
            mPrePhoneTv.setText(String.format("+%s", split[0]));
            mPhoneEt.setText(split[1]);
        }
        mRemainNumTv = view.findViewById(R.id.remain_num_tv);
        // Must come after mRemainNumTv is found, because setMaxNum writes to it.
        setMaxNum(orderBean.getStock());
        final LinearLayout roomMoreView = view.findViewById(R.id.room_more_view);
        RelativeLayout foreignTipRl = view.findViewById(R.id.foreign_tip_rl);
        // The foreign tip banner is hidden only for country 1.
        foreignTipRl.setVisibility(orderBean.getCountry() == 1 ? View.GONE : View.VISIBLE);
        roomMoreView.setOnClickListener(view14 -> {
            // Casts the context to Activity, so the manager must be built with an Activity context
            // for this popup.
            OrderRoomPopView popView = new OrderRoomPopView((Activity) mContext);
            popView.setTv1(mContext.getString(R.string.enter_room1));
            popView.setTv2(mContext.getString(R.string.enter_room2));
            popView.showPop(view.findViewById(R.id.image_dot));
            SensorsDataAutoTrackHelper.trackViewOnClick(view14);
        });
        // The counter's current value sets how many cards are built below.
        mNumber = mAddReduceView.getNum();
        mCountry = orderBean.getCountry();
        LinearLayout bodyLayout = view.findViewById(R.id.body_layout);
        if (!isNumChange) {
            if (orderBean.getCountry() == 1) {
                View inflateView = LayoutInflater.from(mContext).inflate(
                        R.layout.room_item3_body_layout, bodyLayout, true);
                ImageView contactInfoIv1 = inflateView.findViewById(R.id.contact_info_iv);
                mChildBodyLinear = inflateView.findViewById(R.id.child_body_layout);
                contactInfoIv1.setOnClickListener(view15 -> {
                    MobclickAgent.onEvent(mContext, "HBooking_ChooseTraveler.Click");
                    if (mListener != null) {
                        getInlandLinkMeSet();
                        // Domestic picks cover all rooms at once, so the room is -1, there is no
                        // unchecked set and the limit is the room count.
                        mListener.onClick(-1, mCheckedSet, null, mNumber, mLinkMeBeanList, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view15);
                });
            } else {
                View inflateView = LayoutInflater.from(mContext).inflate(
                        R.layout.room_item3_foreign_body_layout, bodyLayout, true);
                mChildBodyLinear = inflateView.findViewById(R.id.child_body_layout);
            }
            for (int i = 0; i < mNumber; i++) {
                addContactView(orderBean, i);
            }
        }

        mAddReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
            @Override
            public void onGetMax(int max) {
                ToastUtils.showShort("房间最多可订" + max + "间");
            }

            @Override
            public void onGetMin(int min) {
                ToastUtils.showShort("至少预订" + min + "间房间");
            }

            @Override
            public void onGetNum(int num) {
                // Keeps the card count equal to the room count: 3 cards and num 1 removes the last
                // two, and 1 card and num 3 adds indices 1 and 2.
                mNumber = num;
                isNumChange = true;
                int childCount = mChildBodyLinear.getChildCount();
                if (childCount > num) {
                    mChildBodyLinear.removeViews(num, childCount - num);
                } else {
                    for (int i = childCount; i < num; i++) {
                        addContactView(orderBean, i);
                    }
                }
                if (mListener != null) {
                    mListener.onNumChange(num);
                }
            }
        });
        // Runs after the cards exist, so the order's default traveller can fill the first card.
        setDefaultLinkMeBean(orderBean.getTravellerInfo());
    }

    /**
     * Fills only the first card. A domestic card binds the bean only when the name it shows is
     * non-empty; a foreign row is filled only when both names are present.
     */
    private void setDefaultLinkMeBean(LinkMeBean linkMeBean) {
        if (linkMeBean == null) {
            return;
        }
        View view = mChildBodyLinear.getChildAt(0);
        if(view instanceof RoomContactView){
            RoomContactView resultView = (RoomContactView) view;
            resultView.setRoomContactTv(linkMeBean.travellerName);
            if(!TextUtils.isEmpty(resultView.getRoomContactTv())){
                resultView.setLinkMeBean(linkMeBean);
            }
        }else if(view instanceof RoomContactForeignView){
            final RoomContactForeignView roomContact = (RoomContactForeignView) view;
            RoomForeignChildView resultView = (RoomForeignChildView)roomContact.getBodyLayout()
                    .getChildAt(0);
            if(!TextUtils.isEmpty(linkMeBean.firstName)&&!TextUtils.isEmpty(linkMeBean.lastName)){
                resultView.setFirstNameEt(linkMeBean.firstName);
                resultView.setLastNameEt(linkMeBean.lastName);
                resultView.setLinkMeBean(linkMeBean);
            }
        }

    }

    /**
     * Builds the guest-entry instructions dialog on the top activity; the first rule shown depends
     * on mCountry, which dealView sets.
     */
    @FastClickFilter
    private void showDialog() {
        TripTypeDialog typeDialog = new TripTypeDialog(ActivityUtils.getTopActivity());
        typeDialog.setTitle("入住人填写说明");
        LinearLayout layout = new LinearLayout(ActivityUtils.getTopActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        PolicyView policyView1 = new PolicyView(ActivityUtils.getTopActivity());
        if (mCountry == 1) {
            policyView1.setContent("填写姓名需与所持身份证保持一致");
        } else {
            policyView1.setContent("填写拼音姓、拼音名需与所持护照保持一致");
        }
        layout.addView(policyView1);
        PolicyView policyView = new PolicyView(ActivityUtils.getTopActivity());
        policyView.setContent("如果实际入住人与订单填写的入住人不一致，酒店有权拒绝接待");
        layout.addView(policyView);
        typeDialog.setShowView(layout);
        typeDialog.show();
    }

    public String getPhone() {
        return mPhoneEt.getText().toString();
    }

    /**
     * Drops the first character, the leading plus that dealView and the contacts result write
     * before the code.
     */
    public String getPrePhone() {
        return mPrePhoneTv.getText().toString().substring(1);
    }

    public String getEmail() {
        return mEmailInfoEt.getText().toString();
    }

    /**
     * Last list returned by the traveller picker; clear empties it.
     */
    private List<LinkMeBean> mList = new ArrayList<>();

    /**
     * Handles the contacts pick for REQUEST_CONTACT_PEOPLE and treats any other request code as a
     * traveller-picker result. schedule is the foreign room to fill and is ignored for domestic
     * cards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, int schedule) {
        if (requestCode == ActivityCode.REQUEST_CONTACT_PEOPLE) {
            if (data != null) {
                String[] orders = CommonUtils.getPhoneContacts(data.getData());
                if (orders != null) {
                    // Element 1 of the array from CommonUtils.getPhoneContacts is used as the
                    // phone number.
                    String dataNum = orders[1];
                    if (!TextUtils.isEmpty(dataNum)) {
                        // Spaces and dashes are removed, e.g. "138 0000-0000" becomes
                        // "13800000000".
                        dataNum = dataNum.replaceAll(" ", "").replaceAll("-", "");
                        String codeStr = "";
                        List<CountryCodeBean> countryCodeList = CommonUtils.getCountryCodeList();
                        // Takes the first country code in list order found anywhere in the number.
                        for (CountryCodeBean bean : countryCodeList) {
                            if (dataNum.contains(bean.number)) {
                                codeStr = bean.number;
                                break;
                            }
                        }
                        // The code is split off only when the number starts with it; otherwise the
                        // prefix falls back to +86 and the whole number goes in the field.
                        if (!TextUtils.isEmpty(codeStr) && dataNum.startsWith(codeStr)) {
                            mPrePhoneTv.setText(codeStr);
                            mPhoneEt.setText(dataNum.substring(codeStr.length()));
                        } else {
                            mPrePhoneTv.setText("+86");
                            mPhoneEt.setText(dataNum);
                        }
                    }
                }
            }
        } else {
            mList = (List<LinkMeBean>) data.getSerializableExtra(SelectCommonInformationActivity.RETURN_TRAVELS);
            int childCount = mChildBodyLinear.getChildCount();
            View view = mChildBodyLinear.getChildAt(0);
            int size = mList.size();
            if (view instanceof RoomContactView) {
                // Fills min(size, childCount) rooms in order; e.g. two travellers and three rooms
                // fill rooms 1 and 2 and clear room 3.
                int length = size >= childCount ? childCount : size;
                for (int i = 0; i < length; i++) {
                    RoomContactView resultView = (RoomContactView) mChildBodyLinear.getChildAt(i);
                    resultView.setRoomContactTv(mList.get(i).travellerName);
                    resultView.setLinkMeBean(mList.get(i));
                }
                if (length < childCount) {
                    for (int i = length; i < childCount; i++) {
                        RoomContactView resultView = (RoomContactView) mChildBodyLinear.getChildAt(i);
                        resultView.setRoomContactTv("");
                        resultView.setLinkMeBean(null);
                    }

                }
            } else if (view instanceof RoomContactForeignView) {
                // Only the foreign card at schedule changes; its rows past the returned list are
                // cleared and unbound.
                final RoomContactForeignView roomContact = (RoomContactForeignView) mChildBodyLinear.getChildAt(schedule);
                ViewGroup bodyLayout = roomContact.getBodyLayout();
                int length = size >= bodyLayout.getChildCount() ? bodyLayout.getChildCount() : size;
                for (int i = 0; i < bodyLayout.getChildCount(); i++) {
                    RoomForeignChildView resultView = (RoomForeignChildView) bodyLayout.getChildAt(i);
                    if (i < length) {
                        resultView.setFirstNameEt(mList.get(i).firstName);
                        resultView.setLastNameEt(mList.get(i).lastName);
                        resultView.setLinkMeBean(mList.get(i));
                    } else {
                        resultView.setFirstNameEt("");
                        resultView.setLastNameEt("");
                        resultView.setLinkMeBean(null);
                    }
                }
            }
        }
    }

    /**
     * Sets the counter's upper limit and shows the rooms-left hint when stock is 2 or less, e.g. 2
     * shows it and 3 hides it; zero also shows it.
     */
    public void setMaxNum(int num) {
        mAddReduceView.setMax(num);
        if (num <= 2) {
            mRemainNumTv.setVisibility(View.VISIBLE);
            mRemainNumTv.setText(mContext.getResources().getString(R.string.remain_room_num, num));
        } else {
            mRemainNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * 更新电话号码
     *
     * @param phone 电话号码
     */
    public void updatePhone(String phone) {
        // Replaces the prefix as given and empties the number, since the old number may not belong
        // to the new code.
        mPrePhoneTv.setText(phone);
        mPhoneEt.setText(null);
    }

    public int getRoomNum() {
        return mAddReduceView.getNum();
    }

    public void setNum(int num) {
        mAddReduceView.setNumEt(num);
    }

    /**
     * Needs both the contacts and phone-state permissions to go straight on; otherwise an
     * explanation dialog shows first and its confirm button carries on to the request.
     */
    private void gotoAddressBook() {
        if (PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE)) {
            executeAddressBook();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.setMessage(mContext.getString(R.string.request_contacts_permission_hint));
            confirmDialog.setYesOnclickListener(mContext.getString(R.string.i_know), this::executeAddressBook);
            confirmDialog.show();
        }
    }

    private void executeAddressBook() {
        SenCheUtils.appClickCustomize("酒店订单填写_点击通讯录");
        // Only READ_CONTACTS is requested, under PERMISSION_CONTACT_PEOPLE; the result is
        // delivered to the top activity.
        PermissionHelper helper = PermissionHelper.with(ActivityUtils.getTopActivity())
                .requestPermissions(Manifest.permission.READ_CONTACTS)
                .requestCode(ActivityCode.PERMISSION_CONTACT_PEOPLE);
        helper.request();
    }

    /**
     * Runs on the main thread for each posted LinkMeBean and unbinds any card whose bound
     * traveller has the same id, leaving the typed text as it is. Domestic cards are all scanned;
     * in foreign cards the scan ends at the first match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLinkMeChange(LinkMeBean linkMeBean) {
        if (linkMeBean == null) {
            return;
        }
        int childCount = mChildBodyLinear.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mChildBodyLinear.getChildAt(i);
            if (view instanceof RoomContactView) {
                RoomContactView resultView = (RoomContactView) view;
                if (resultView.getLinkMeBean() != null) {
                    if(linkMeBean.id==resultView.getLinkMeBean().id){
                        resultView.setLinkMeBean(null);
                    }
                }
            } else {
                final RoomContactForeignView roomContact = (RoomContactForeignView) view;
                ViewGroup bodyLayout = roomContact.getBodyLayout();
                for (int j = 0; j < bodyLayout.getChildCount(); j++) {
                    RoomForeignChildView resultView = (RoomForeignChildView) bodyLayout
                            .getChildAt(j);
                    if (resultView.getLinkMeBean() != null) {
                        if(linkMeBean.id==resultView.getLinkMeBean().id){
                            resultView.setLinkMeBean(null);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the promotion area from the order's tips and shows at most the first two (indices 0
     * and 1); with no tips the area stays empty.
     */
    public void updateProView(RoomOrderResultBean orderResultBean) {
        mProLl.removeAllViews();
        List<RoomOrderResultBean.TipBean> orderInfos = orderResultBean.getOrderInfos();
        if (orderInfos == null || orderInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < orderInfos.size(); i++) {
            RoomOrderResultBean.TipBean orderInfosBean = orderInfos.get(i);
            addTipView(orderInfosBean);
            if (i == 1) {
                return;
            }
        }
    }

    /**
     * Tip types 2, 3 and 4 get their own icon and text color, and any other type uses the price
     * style.
     */
    private void addTipView(RoomOrderResultBean.TipBean orderInfosBean) {
        int tripImage;
        int tripColor;
        switch (orderInfosBean.getType()) {
            case 2:
                tripImage = R.drawable.order_cancel;
                tripColor = R.color.c60B800;
                break;
            case 3:
                tripImage = R.drawable.order_cancel4;
                tripColor = R.color.c808080;
                break;
            case 4:
                tripImage = R.drawable.order_stock;
                tripColor = R.color.cFF8080;
                break;
            default:
                tripImage = R.drawable.order_price;
                tripColor = R.color.cFFFF8B00;
                break;
        }
        // Inflated with no parent, so the layout params exist only after addView; they are read
        // afterwards and cast to LinearLayout params because mProLl is a LinearLayout.
        View tipView = LayoutInflater.from(mContext).inflate(R.layout.item_ordertip_info, null);
        ImageView trip_iv = tipView.findViewById(R.id.trip_iv);
        TextView trip_name = tipView.findViewById(R.id.trip_name);
        trip_iv.setBackgroundResource(tripImage);
        trip_name.setText(orderInfosBean.getDesc());
        trip_name.setTextColor(mContext.getResources().getColor(tripColor));
        mProLl.addView(tipView);
        ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).topMargin = SizeUtils.dp2px(5);
        tipView.setLayoutParams(layoutParams);
    }

    /**
     * Callbacks for the screen that owns the form: opening a guest picker and reacting to a new
     * room count.
     */
    public interface ICardClickListener {

        /**
         * room is -1 for the domestic picker and a zero-based room index for foreign cards;
         * unCheckedSet is null in the domestic case, and foreign is true only for foreign cards.
         */
        void onClick(int room, HashSet<Long> set, HashSet<Long> unCheckedSet, int maxPeople, List<LinkMeBean> linkMeBeanList, boolean foreign);

        void onNumChange(int num);
    }
}

/*
 * Holds the order-form data returned for a play product: names, prices, coupons, extra questions,
 * contact rules and booking notes, and the class and each nested type implement Serializable.
 * getPrices copies the passenger counts from a PlayOrderInputBean into the stored Price list, and
 * getDisCountCoupon reads only the first usable coupon. Each PersonInfo pairs a list of Rule
 * entries with the chosen LinkMeBean. getShowInfo turns those rules into display lines and
 * isInfoAll reports whether any required field is empty; neither does anything until a contact
 * with a positive id is set. AdditionalInfo keeps the options of a question and joins the checked
 * ones into one comma-separated string.
 */
package com.beldavik.model.play;

import android.text.TextUtils;

import com.beldavik.model.member.CouponModel;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.destination.adapter.OrderTravelUserInfoItemAdapter;
import com.beldavik.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are public and are read or set directly. Only prices, supplierType and requiredEmail
 * are private, and they are reached through the methods below.
 */
public class PlayOrderInputResultBean implements Serializable {
    public String productName;
    public String goodName;
    public long marketPrice;           //结算价格
    /**
     * Only the first element is read by getDisCountCoupon, so the order of this list decides whose
     * reducedPrice applies.
     */
    public ArrayList<CouponModel> usableCouponList;
    public List<AdditionalInfo> additionalInfos;  //附加问题
    /**
     * Returns 0.0 for a null or empty list; otherwise it returns the reducedPrice of element 0 as
     * a double. For example, coupons [A with reducedPrice 20, B with reducedPrice 50] give 20.0,
     * never 50.
     */
    public double getDisCountCoupon(){
        if(usableCouponList==null||usableCouponList.isEmpty())return 0.0;
        return usableCouponList.get(0).reducedPrice;
    }

    public long totalPrice;
    public int soldNum;
    public String validStartDate;
    public String validEndDate;
    public int ticketFlag;                //0 不是一票制
    public String tripDate;               //出行日期
    public int needLimitGustAge;//1:需要限制年龄 0：不用
    public int needShippingAddress;
    public TicketType ticketType;
    public List<AgeScopeBean> ageScopeList;
    public List<PersonInfo> personInfos;
    public String numInfo;
    public List<BookingInformation> bookingInformationList;

    /**
     * getPrices writes into these same Price objects, so counts set by one call stay on them until
     * the next call overwrites them.
     */
    private List<Price> prices;
    private int supplierType;       //供应商类别：1 86, 2 only86 ,3 hk
    /**
     * Sets each Price.num from the count in pB chosen by priceCode and returns the stored list
     * itself, not a copy. A null list gives a fresh empty list that is not kept. For example,
     * codes "adult", "baby" and "student" with adultNum 2, babyNum 1 and otherNum 3 end with num
     * 2, 1 and 3.
     */
    public List<Price> getPrices(PlayOrderInputBean pB){
        if(prices==null)return new ArrayList<>();
        for (Price price : prices) {
            if(price.priceCode.equals("adult")){
                price.num=pB.adultNum;
            }else if(price.priceCode.equals("children")){
                price.num=pB.childrenNum;
            }else if(price.priceCode.equals("oldman")){
                price.num=pB.oldmanNum;
            }else if(price.priceCode.equals("baby")){
                price.num=pB.babyNum;
            }else{
                price.num=pB.otherNum;
            }
        }
        return prices;
    }
    //需要邮件
    private int requiredEmail;     //0,不需邮件,1,需要邮件
    /**
     * Only the value 1 counts; any other value, including the default 0, gives false.
     */
    public boolean isNeedLinkEmail(){
        return 1==requiredEmail;
    }
    //只有86
    public boolean isOnly86(){
        return 2==supplierType;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing PlayOrderInputResultBean.
     * num is filled in by getPrices rather than sent with the price.
     */
    public class Price implements Serializable {
        public String priceCode;
        public String priceName;
        public long price;
        public int num;
    }
    //附加问题
    public class AdditionalInfo implements Serializable {
        public int required;
        public String name;
        public String hint;
        public int widgetType;  //1:单行文本输入   5:多行文本输入   12:下拉控件
        public int maxLength;
        public List<SelectionCondition> selectionConditions;
        public int code;
        public String value;

        /**
         * Returns the names of options whose isCheck is true, in list order; a null option list
         * gives an empty list.
         */
        private List<String> getSelectioednConditions(){
            List<String> stringList=new ArrayList<>();
            if(selectionConditions!=null)
                for (SelectionCondition selectionCondition : selectionConditions) {
                    if(selectionCondition.isCheck)stringList.add(selectionCondition.name);
                }
            return stringList;
        }
        /**
         * Returns all option names in list order, whether checked or not; a null option list gives
         * an empty list.
         */
        public List<String> getSelectionConditions(){
            List<String> stringList=new ArrayList<>();
            if(selectionConditions!=null)
                for (SelectionCondition selectionCondition : selectionConditions) {
                    stringList.add(selectionCondition.name);
                }
            return stringList;
        }
        /**
         * Appends each checked name followed by a comma, then drops the last comma. For example,
         * checked names "A" and "C" become "A,C", not "A,C,".
         */
        public String getgetSelectionStrings(){
            StringBuilder stringList=new StringBuilder();
            List<String> selectedNames=getSelectioednConditions();
            for(String selectedName:selectedNames){
                stringList.append(selectedName).append(",");
            }
            // The length guard handles the case of no checked option: the builder is empty,
            // deleteCharAt(-1) would throw, and so "" is returned instead.
            if(stringList.length()>0)stringList.deleteCharAt(stringList.length()-1);
            return stringList.toString();
        }
        /**
         * isCheck defaults to false, so an option counts as unchecked until it is set.
         */
        public class SelectionCondition implements Serializable {
            public String name;
            public boolean isCheck;
        }
    }
    //联系人
    public static class PersonInfo implements Serializable {
        public PersonType personType;
        public String name;
        public List<Rule> personInfo;
        public LinkMeBean linkMeBean;

        //需要显示的简略联系人信息
        public List<OrderTravelnfoUserItem> getShowInfo(){
            List<OrderTravelnfoUserItem> items=new ArrayList<>();
            if(!isSelected()){
                return items;
            }
            if(!personInfo.isEmpty())
                for (Rule r : personInfo) {
                    OrderTravelnfoUserItem item=r.getdate(linkMeBean);
                    if(item!=null){
                        items.add(item);
                    }
                }
            return items;
        }
        //联系人信息是否有缺失
        public boolean isInfoAll(){
            if(!isSelected()){
                return false;
            }
            if(!personInfo.isEmpty())
                for (Rule r : personInfo) {
                    // The first defect ends the scan; later rules are not checked.
                    if(r.isDefect(linkMeBean)){
                        return true;
                    }
                }
            return false;
        }

        /**
         * A contact counts as chosen only when linkMeBean is set and its id is positive; an id of
         * 0 or below counts as no contact.
         */
        public boolean isSelected(){
            return linkMeBean!=null&&linkMeBean.id>0;
        }

        /**
         * Has both a no-argument constructor and a name constructor, so it can also be created
         * empty and filled by setting name.
         */
        public static class PersonType implements Serializable{
            public String name;

            public PersonType(){}
            public PersonType(String name) {
                this.name = name;
            }
        }
        //用户需要啥信息
        class Rule implements Serializable {
            public int required;
            public int code;

            /**
             * For a required rule, every handled code returns an item; an empty field gives the
             * errorEnd text with flag true. For an optional rule, an item with flag false is
             * returned only when the field has a value. In both branches, codes outside the
             * handled set return null. l must not be null.
             */
            public OrderTravelnfoUserItem getdate(LinkMeBean l) {
                if(1==required){
                    switch (code) {
                        case 1:
                            return TextUtils.isEmpty(l.travellerName) ? new OrderTravelnfoUserItem(String.format("姓名 %s", OrderTravelUserInfoItemAdapter.errorEnd), true) : new OrderTravelnfoUserItem(String.format("姓名 %s", l.travellerName), false);
                        case 2:
                            // Both parts are needed here; if either is empty, the whole line is
                            // marked missing.
                            return TextUtils.isEmpty(l.firstName)||TextUtils.isEmpty(l.lastName)?
                                    new OrderTravelnfoUserItem(String.format("英文名 %s", OrderTravelUserInfoItemAdapter.errorEnd), true) :
                                    new OrderTravelnfoUserItem(String.format("英文名 %s %s", l.firstName, l.lastName), false);
                        case 3:
                            if (TextUtils.isEmpty(l.birthday))
                                return new OrderTravelnfoUserItem(String.format("出生日期 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                            else {
                                // birthday is parsed as a long and formatted by
                                // TimeUtils.millis2StringYMR. If anything throws, the raw string
                                // is shown instead, so a value like "1990-01-01" is displayed
                                // unchanged.
                                try {
                                    return new OrderTravelnfoUserItem(String.format("出生日期 %s", TimeUtils.millis2StringYMR(Long.parseLong(l.birthday))), false);
                                } catch (Exception e) {
                                    return new OrderTravelnfoUserItem(String.format("出生日期 %s", l.birthday), false);
                                }
                            }
                        case 5:
                            // The stored number gets a leading "+" and every hyphen becomes a
                            // space, so "86-13800000000" shows as "+86 13800000000".
                            return TextUtils.isEmpty(l.mobile) ? new OrderTravelnfoUserItem(String.format("手机号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true) : new OrderTravelnfoUserItem(String.format("手机号 %s", "+" + l.mobile.replace("-", " ")), false);
                        case 6:
                            // Only 1 and 2 have labels; any other value, such as the default 0,
                            // falls through to the missing line.
                            if(1==l.sex)return new OrderTravelnfoUserItem(String.format("性别 %s", "男"), false);
                            if(2==l.sex)return new OrderTravelnfoUserItem(String.format("性别 %s", "女"), false);
                            return new OrderTravelnfoUserItem(String.format("性别 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                        case 21:
                            // Takes the first entry whose identificationType is 1 and whose number
                            // is non-empty. An entry of that type with an empty number is passed
                            // over. A null or empty list, or no match, gives the missing line.
                            // Cases 22 and 24 to 27 repeat this with types 2, 8, 13, 7 and 6.
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (1 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return new OrderTravelnfoUserItem(String.format("身份证号 %s", i.identificationNo), false);
                                    }
                                }
                                return new OrderTravelnfoUserItem(String.format("身份证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                            } else
                                return new OrderTravelnfoUserItem(String.format("身份证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                        case 22:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (2 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return new OrderTravelnfoUserItem(String.format("护照号 %s", i.identificationNo), false);
                                    }
                                }
                                return new OrderTravelnfoUserItem(String.format("护照号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                            } else
                                return new OrderTravelnfoUserItem(String.format("护照号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                        case 24:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (8 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return new OrderTravelnfoUserItem(String.format("港澳通行证号 %s", i.identificationNo), false);
                                    }
                                }
                                return new OrderTravelnfoUserItem(String.format("港澳通行证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                            } else
                                return new OrderTravelnfoUserItem(String.format("港澳通行证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                        case 25:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (13 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return new OrderTravelnfoUserItem(String.format("台湾通行证号 %s", i.identificationNo), false);
                                    }
                                }
                                return new OrderTravelnfoUserItem(String.format("台湾通行证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                            } else
                                return new OrderTravelnfoUserItem(String.format("台湾通行证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                        case 26:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (7 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return new OrderTravelnfoUserItem(String.format("台胞证号 %s", i.identificationNo), false);
                                    }
                                }
                                return new OrderTravelnfoUserItem(String.format("台胞证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                            } else
                                return new OrderTravelnfoUserItem(String.format("台胞证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                        case 27:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (6 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return new OrderTravelnfoUserItem(String.format("回乡证号 %s", i.identificationNo), false);
                                    }
                                }
                                return new OrderTravelnfoUserItem(String.format("回乡证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                            } else
                                return new OrderTravelnfoUserItem(String.format("回乡证号 %s", OrderTravelUserInfoItemAdapter.errorEnd), true);
                        // Codes such as 4 or 23 return null even when required, so they add no
                        // line and never count as defects.
                        default:
                            break;
                    }
                }else{
                    // Optional fields produce a line only when filled and never carry the missing
                    // flag; empty ones break out to the null return.
                    switch (code) {
                        case 1: {
                            if (!TextUtils.isEmpty(l.travellerName))
                                return new OrderTravelnfoUserItem(String.format("姓名 %s", l.travellerName), false);
                            break;
                        }
                        case 2:{
                            // Unlike the required case, one filled part is enough to show the
                            // line.
                            if(!TextUtils.isEmpty(l.firstName)||!TextUtils.isEmpty(l.lastName)){
                                return new OrderTravelnfoUserItem(String.format("英文名 %s %s", l.firstName,l.lastName), false);
                            }
                            break;
                        }
                        case 3:{
                            if (!TextUtils.isEmpty(l.birthday)){
                                try {
                                    return new OrderTravelnfoUserItem(String.format("出生日期 %s", TimeUtils.millis2StringYMR(Long.parseLong(l.birthday))), false);
                                } catch (Exception e) {
                                    return new OrderTravelnfoUserItem(String.format("出生日期 %s", l.birthday), false);
                                }
                            }
                            break;
                        }
                        case 5:{
                            if(!TextUtils.isEmpty(l.mobile))return new OrderTravelnfoUserItem(String.format("手机号 %s", "+" + l.mobile.replace("-", " ")), false);
                            break;
                        }
                        case 6: {
                            if(1==l.sex)return new OrderTravelnfoUserItem(String.format("性别 %s", "男"), false);
                            if(2==l.sex)return new OrderTravelnfoUserItem(String.format("性别 %s", "女"), false);
                            break;
                        }
                        case 21:{
                            // Same scan as the required case for type 1. With no filled entry of
                            // that type, it breaks to the null return instead of building a
                            // missing line; cases 22 and 24 to 27 do the same for their types.
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (1 == i.identificationType) {
                                        if(!TextUtils.isEmpty(i.identificationNo))
                                            return new OrderTravelnfoUserItem(String.format("身份证号 %s", i.identificationNo), false);
                                    }
                                }
                            }
                            break;
                        }
                        case 22: {
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (2 == i.identificationType) {
                                        if(!TextUtils.isEmpty(i.identificationNo))
                                            return new OrderTravelnfoUserItem(String.format("护照号 %s", i.identificationNo), false);
                                    }
                                }
                            }
                            break;
                        }
                        case 24: {
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (8 == i.identificationType) {
                                        if(!TextUtils.isEmpty(i.identificationNo))
                                            return new OrderTravelnfoUserItem(String.format("港澳通行证号 %s", i.identificationNo), false);
                                    }
                                }
                            }
                            break;
                        }
                        case 25: {
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (13 == i.identificationType) {
                                        if(!TextUtils.isEmpty(i.identificationNo))
                                            return new OrderTravelnfoUserItem(String.format("台湾通行证号 %s", i.identificationNo), false);
                                    }
                                }
                            }
                            break;
                        }
                        case 26: {
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (7 == i.identificationType) {
                                        if(!TextUtils.isEmpty(i.identificationNo))
                                            return new OrderTravelnfoUserItem(String.format("台胞证号 %s", i.identificationNo), false);
                                    }
                                }
                            }
                            break;
                        }
                        case 27: {
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (6 == i.identificationType) {
                                        if(!TextUtils.isEmpty(i.identificationNo))
                                            return new OrderTravelnfoUserItem(String.format("回乡证号 %s", i.identificationNo), false);
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                // Reached by empty optional fields and by unhandled codes; getShowInfo drops these
                // nulls.
                return null;
            }

            /**
             * Mirrors the required branch of getdate: it returns true exactly when getdate would
             * build a line flagged true. An optional rule, or an unhandled code, never counts as a
             * defect.
             */
            public boolean isDefect(LinkMeBean l) {
                if(1==required){
                    switch (code) {
                        case 1:
                            return TextUtils.isEmpty(l.travellerName) ;
                        case 2:
                            return TextUtils.isEmpty(l.firstName)||TextUtils.isEmpty(l.lastName);
                        case 3:
                            return TextUtils.isEmpty(l.birthday);
                        case 5:
                            return TextUtils.isEmpty(l.mobile);
                        case 6:
                            // Any value other than 1 or 2 is treated as missing, as in getdate.
                            return 1!=l.sex&&2!=l.sex;
                        case 21:
                            // Returns false as soon as an entry of this type has a non-empty number.
                            // A null or empty identificationList, or no such entry, returns true.
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (1 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return false;
                                    }
                                }
                                return true;
                            } return true;
                        case 22:
                            // Same scan as case 21 but for type 2; cases 24 to 27 use types 8, 13,
                            // 7 and 6, matching the types getdate looks for.
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (2 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return false;
                                    }
                                }
                                return true;
                            } return true;
                        case 24:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (8 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return false;
                                    }
                                }
                                return true;
                            } return true;
                        case 25:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (13 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return false;
                                    }
                                }
                                return true;
                            } return true;
                        case 26:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (7 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return false;
                                    }
                                }
                                return true;
                            } return true;
                        case 27:
                            if (l.identificationList != null && !l.identificationList.isEmpty()) {
                                for (LinkMeBean.Identification i : l.identificationList) {
                                    if (6 == i.identificationType && !TextUtils.isEmpty(i.identificationNo)) {
                                        return false;
                                    }
                                }
                                return true;
                            } return true;
                        default:
                            break;
                    }
                }
                // Reached only by optional rules and by codes the required switch does not handle.
                return false;
            }
        }
    }
    /**
     * Inner class holding only a name; instances need an enclosing PlayOrderInputResultBean.
     */
    public class TicketType implements Serializable{
        public String name;
    }
    /**
     * Recursive: data holds child entries of the same type, so each title and desc can carry a
     * nested list of further entries to any depth.
     */
    public class BookingInformation implements Serializable {
        public String title;
        public String desc;
        public List<BookingInformation> data;
    }
}

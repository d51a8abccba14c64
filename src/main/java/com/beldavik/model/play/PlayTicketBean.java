/*
 * Holds a ticket's fields as a Serializable bean and turns its text fields into an ordered list of
 * title-and-description rows through getDescList. Each row is added only when its source has
 * content, so the list holds anywhere from zero to twelve rows. The remaining getters and setters
 * just copy values. eticketCheckWay, goodName, id, ticketForm and ticketType never reach the row
 * list.
 */
package com.beldavik.model.play;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses Java's default serialization, so the stream form follows this field list and the computed
 * serialVersionUID changes whenever fields change.
 */
public class PlayTicketBean implements Serializable {

    private String costExclude;
    private String costInclude;
    private String enterLimit;
    private String enterTime;
    private String enterWay;
    private int eticketCheckWay;
    private String goodName;
    private int id;
    private String importantNotice;
    private int needTicketFlag;
    private String refundRuleNotice;
    private String takeTicketAddress;
    private String takeTicketTime;
    private String ticketDescription;
    private int ticketForm;
    private int ticketType;
    private String visitAddress;

    /**
     * Builds a new list on each call in a fixed order: ticketDescription, costInclude,
     * costExclude, needTicketFlag, takeTicketTime, takeTicketAddress, enterWay, enterTime,
     * visitAddress, enterLimit, refundRuleNotice, importantNotice. TextUtils.isEmpty treats null
     * and "" alike, so both skip the row, but a string of spaces still produces one. For example,
     * ticketDescription "A" with needTicketFlag 2 and everything else empty gives two rows:
     * 票种说明/A, then 是否取票/否.
     */
    public List<DescModel> getDescList() {
        List<DescModel> descList = new ArrayList<>();
        if (!TextUtils.isEmpty(ticketDescription)) {
            DescModel descModel = new DescModel();
            // Each row gets its own DescModel; reusing one instance would make every entry show
            // the last title and text set.
            descModel.setTitle("票种说明");
            descModel.setDesc(ticketDescription);
            descList.add(descModel);
        }
        // The two cost rows are independent of each other, so costExclude can appear without
        // costInclude.
        if(!TextUtils.isEmpty(costInclude)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("费用包含");
            descModel.setDesc(costInclude);
            descList.add(descModel);
        }
        if(!TextUtils.isEmpty(costExclude)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("费用不含");
            descModel.setDesc(costExclude);
            descList.add(descModel);
        }
        // Only 1 and 2 produce a row, shown as "是" and "否" respectively. 0, which is the default
        // for an unset int, or any other value leaves the row out.
        if (needTicketFlag == 1 || needTicketFlag == 2) {
            DescModel descModel = new DescModel();
            descModel.setTitle("是否取票");
            descModel.setDesc(needTicketFlag == 1 ? "是" : "否");
            descList.add(descModel);
        }
        // The pickup time and place rows depend only on their own strings, not on needTicketFlag,
        // so they appear even when the flag is 2 or unset.
        if (!TextUtils.isEmpty(takeTicketTime)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("取票时间");
            descModel.setDesc(takeTicketTime);
            descList.add(descModel);
        }
        if (!TextUtils.isEmpty(takeTicketAddress)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("取票地点");
            descModel.setDesc(takeTicketAddress);
            descList.add(descModel);
        }
        if (!TextUtils.isEmpty(enterWay)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("入园方式");
            descModel.setDesc(enterWay);
            descList.add(descModel);
        }
        if (!TextUtils.isEmpty(enterTime)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("入园时间");
            descModel.setDesc(enterTime);
            descList.add(descModel);
        }
        // visitAddress, not takeTicketAddress, feeds this entry-place row, which comes after the
        // entry time.
        if (!TextUtils.isEmpty(visitAddress)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("入园地点");
            descModel.setDesc(visitAddress);
            descList.add(descModel);
        }
        if (!TextUtils.isEmpty(enterLimit)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("入园限制");
            descModel.setDesc(enterLimit);
            descList.add(descModel);
        }
        // These last two rows follow all the entry details, so refund rules and the important
        // notice end the list whenever they are present.
        if (!TextUtils.isEmpty(refundRuleNotice)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("退改规则");
            descModel.setDesc(refundRuleNotice);
            descList.add(descModel);
        }
        if (!TextUtils.isEmpty(importantNotice)) {
            DescModel descModel = new DescModel();
            descModel.setTitle("重要提示");
            descModel.setDesc(importantNotice);
            descList.add(descModel);
        }
        return descList;
    }

    public String getCostExclude() {
        return costExclude;
    }

    public String getCostInclude() {
        return costInclude;
    }

    public String getEnterLimit() {
        return enterLimit;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getEnterWay() {
        return enterWay;
    }

    public int getEticketCheckWay() {
        return eticketCheckWay;
    }

    public String getGoodName() {
        return goodName;
    }

    public int getId() {
        return id;
    }

    public String getImportantNotice() {
        return importantNotice;
    }

    public int getNeedTicketFlag() {
        return needTicketFlag;
    }

    public String getRefundRuleNotice() {
        return refundRuleNotice;
    }

    public String getTakeTicketAddress() {
        return takeTicketAddress;
    }

    public String getTakeTicketTime() {
        return takeTicketTime;
    }

    public String getTicketDescription() {
        return ticketDescription;
    }

    public int getTicketForm() {
        return ticketForm;
    }

    public int getTicketType() {
        return ticketType;
    }

    public String getVisitAddress() {
        return visitAddress;
    }

    public void setCostExclude(String costExclude) {
        this.costExclude = costExclude;
    }

    public void setCostInclude(String costInclude) {
        this.costInclude = costInclude;
    }

    public void setEnterLimit(String enterLimit) {
        this.enterLimit = enterLimit;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setEnterWay(String enterWay) {
        this.enterWay = enterWay;
    }

    public void setEticketCheckWay(int eticketCheckWay) {
        this.eticketCheckWay = eticketCheckWay;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImportantNotice(String importantNotice) {
        this.importantNotice = importantNotice;
    }

    public void setNeedTicketFlag(int needTicketFlag) {
        this.needTicketFlag = needTicketFlag;
    }

    public void setRefundRuleNotice(String refundRuleNotice) {
        this.refundRuleNotice = refundRuleNotice;
    }

    public void setTakeTicketAddress(String takeTicketAddress) {
        this.takeTicketAddress = takeTicketAddress;
    }

    public void setTakeTicketTime(String takeTicketTime) {
        this.takeTicketTime = takeTicketTime;
    }

    public void setTicketDescription(String ticketDescription) {
        this.ticketDescription = ticketDescription;
    }

    public void setTicketForm(int ticketForm) {
        this.ticketForm = ticketForm;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public void setVisitAddress(String visitAddress) {
        this.visitAddress = visitAddress;
    }

    /**
     * 需要展示的关键字信息
     */
    public static class DescModel {
        /**
         * Title is one of the fixed labels set in getDescList. Desc is the field's raw text or the
         * 是/否 choice. Both are plain strings set after construction, since no constructor takes
         * them.
         */
        private String title;

        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

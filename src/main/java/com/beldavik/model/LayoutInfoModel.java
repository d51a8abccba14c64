/*
 * Holds one room layout record as plain mutable state. The top-level class carries scalar values,
 * several lists of the nested bean types and a RoomOrderModel, and each nested static class is
 * itself a flat holder with getters and setters. No method computes, validates or copies anything:
 * every setter stores the given reference and every getter hands back that same reference. Unset
 * numeric fields read as 0, and unset String, List and RoomOrderModel fields read as null, so
 * callers must null-check before iterating.
 */
package com.beldavik.model;

import java.util.List;

public class LayoutInfoModel {
    /**
     * hotelId and layoutId are long here, while PoliciesBean, ImagesBean and BedTypesBean declare
     * their own hotelId and layoutId as int, so passing these values into those setters needs an
     * explicit narrowing cast.
     */
    private long hotelId;
    private long layoutId;
    private String layoutName;
    private String bedDesc;
    private int featured;
    private int timezone;
    /**
     * price is a whole-number long and no scaling or currency is applied in this class, so any
     * unit conversion is up to the caller.
     */
    private long price;
    private int putawayState;
    private int vas;
    private String roomfloor;
    private int remainNum;
    private int bedCategory;
    /**
     * labels is a single String, separate from the baseLabels and bedLabels lists below, and
     * setting one does not touch the others.
     */
    private String labels;
    private List<PoliciesBean> policies;
    private List<ImagesBean> images;
    private List<BedTypesBean> bedTypes;
    private List<ItemResultsBean> itemResults;
    /**
     * baseInfo and newBaseInfo are independent lists of strings, and nothing here keeps them in
     * step.
     */
    private List<String> baseInfo;
    private List<String> newBaseInfo;
    /**
     * baseLabels and bedLabels share the LabelsBean element type, so one LabelsBean instance can
     * sit in both lists, and a change to it shows through either.
     */
    private List<LabelsBean> baseLabels;
    private List<LabelsBean> bedLabels;
    /**
     * roomOrderModel is held by reference and stays null until setRoomOrderModel is called.
     */
    private RoomOrderModel roomOrderModel;
    private int vrFlag;

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this model
     * directly.
     */
    public List<String> getBaseInfo() {
        return baseInfo;
    }

    public List<LabelsBean> getBaseLabels() {
        return baseLabels;
    }

    public int getBedCategory() {
        return bedCategory;
    }

    public String getBedDesc() {
        return bedDesc;
    }

    public List<LabelsBean> getBedLabels() {
        return bedLabels;
    }

    public List<BedTypesBean> getBedTypes() {
        return bedTypes;
    }

    public int getFeatured() {
        return featured;
    }

    public long getHotelId() {
        return hotelId;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<ItemResultsBean> getItemResults() {
        return itemResults;
    }

    public String getLabels() {
        return labels;
    }

    public long getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public List<String> getNewBaseInfo() {
        return newBaseInfo;
    }

    public List<PoliciesBean> getPolicies() {
        return policies;
    }

    public long getPrice() {
        return price;
    }

    public int getPutawayState() {
        return putawayState;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public String getRoomfloor() {
        return roomfloor;
    }

    public int getTimezone() {
        return timezone;
    }

    public int getVas() {
        return vas;
    }

    public int getVrFlag() {
        return vrFlag;
    }

    /**
     * The list passed in is kept as it is, not copied, so later changes the caller makes to it are
     * visible through getBaseInfo.
     */
    public void setBaseInfo(List<String> baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setBaseLabels(List<LabelsBean> baseLabels) {
        this.baseLabels = baseLabels;
    }

    public void setBedCategory(int bedCategory) {
        this.bedCategory = bedCategory;
    }

    public void setBedDesc(String bedDesc) {
        this.bedDesc = bedDesc;
    }

    public void setBedLabels(List<LabelsBean> bedLabels) {
        this.bedLabels = bedLabels;
    }

    public void setBedTypes(List<BedTypesBean> bedTypes) {
        this.bedTypes = bedTypes;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setItemResults(List<ItemResultsBean> itemResults) {
        this.itemResults = itemResults;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLayoutId(long layoutId) {
        this.layoutId = layoutId;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setNewBaseInfo(List<String> newBaseInfo) {
        this.newBaseInfo = newBaseInfo;
    }

    public void setPolicies(List<PoliciesBean> policies) {
        this.policies = policies;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setPutawayState(int putawayState) {
        this.putawayState = putawayState;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public void setRoomfloor(String roomfloor) {
        this.roomfloor = roomfloor;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public void setVas(int vas) {
        this.vas = vas;
    }

    public void setVrFlag(int vrFlag) {
        this.vrFlag = vrFlag;
    }

    /**
     * The RoomOrderModel accessors come after the others but behave the same way, as a plain read
     * and write of one reference.
     */
    public RoomOrderModel getRoomOrderModel() {
        return roomOrderModel;
    }

    public void setRoomOrderModel(RoomOrderModel roomOrderModel) {
        this.roomOrderModel = roomOrderModel;
    }

    /**
     * PoliciesBean holds one policy entry with int ids and an int type, a text description, and
     * createTime and updateTime as long values with no unit applied here.
     */
    public static class PoliciesBean {
        private int hotelId;
        private int policyId;
        private int type;
        private String desc;
        private long createTime;
        private long updateTime;
        /**
         * cancelRules is declared List<?>, so elements come back as Object and the reader must
         * cast each one to the type it expects.
         */
        private List<?> cancelRules;

        /**
         * Because of the wildcard, nothing except null can be added through the returned list.
         */
        public List<?> getCancelRules() {
            return cancelRules;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDesc() {
            return desc;
        }

        public int getHotelId() {
            return hotelId;
        }

        public int getPolicyId() {
            return policyId;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        /**
         * Any List type is accepted here, so the element type is not checked when the list is
         * stored.
         */
        public void setCancelRules(List<?> cancelRules) {
            this.cancelRules = cancelRules;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHotelId(int hotelId) {
            this.hotelId = hotelId;
        }

        public void setPolicyId(int policyId) {
            this.policyId = policyId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * ImagesBean describes one image entry: an int id, the owning hotel and layout ids, an int
     * type, a url string, two long timestamps and the three int values headFlag, headWeight and
     * weight, which this class only stores and never sorts or compares.
     */
    public static class ImagesBean {
        private int id;
        private int hotelId;
        private int layoutId;
        private int type;
        /**
         * url is stored exactly as given and is not parsed or checked.
         */
        private String url;
        private long createTime;
        private long updateTime;
        private int headFlag;
        private int headWeight;
        private int weight;

        public long getCreateTime() {
            return createTime;
        }

        public int getHeadFlag() {
            return headFlag;
        }

        public int getHeadWeight() {
            return headWeight;
        }

        public int getHotelId() {
            return hotelId;
        }

        public int getId() {
            return id;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUrl() {
            return url;
        }

        public int getWeight() {
            return weight;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setHeadFlag(int headFlag) {
            this.headFlag = headFlag;
        }

        public void setHeadWeight(int headWeight) {
            this.headWeight = headWeight;
        }

        public void setHotelId(int hotelId) {
            this.hotelId = hotelId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * BedTypesBean describes one bed type with int category, length, width, type and num, plus a
     * name and two long timestamps; no unit is applied to length or width in this class.
     */
    public static class BedTypesBean {
        private int id;
        private int layoutId;
        private int hotelId;
        /**
         * category is an int like the outer bedCategory, but the two are separate fields and
         * nothing keeps them equal.
         */
        private int category;
        private int length;
        private int width;
        private int type;
        private String name;
        private int num;
        private long createTime;
        private long updateTime;

        public int getCategory() {
            return category;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getHotelId() {
            return hotelId;
        }

        public int getId() {
            return id;
        }

        public int getLayoutId() {
            return layoutId;
        }

        public int getLength() {
            return length;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getWidth() {
            return width;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setHotelId(int hotelId) {
            this.hotelId = hotelId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * LabelsBean is the smallest holder, with a name, an int type and a url, and it is the element
     * type of both baseLabels and bedLabels.
     */
    public static class LabelsBean {
        private String name;
        private int type;
        private String url;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

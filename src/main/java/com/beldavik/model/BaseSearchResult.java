/*
 * Wraps one search response: status code, message, total, cost, server time, a success string, a
 * payload of type T, an errors payload of type V and an AttachmentsBean of extra sections. Gson
 * fills data from the JSON key "data". As a Parcelable it carries only the six scalar fields, in
 * one fixed order that the constructor and writeToParcel share. Attachments, data and errors are
 * not written, so an instance rebuilt through CREATOR has them null.
 */
package com.beldavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the type of the payload in data and V the type of the errors payload; both are chosen by
 * the caller and play no part in parceling.
 */
public class BaseSearchResult<T, V> implements Parcelable {
    private int code;
    private String msg;
    private int total;
    private int cost;
    private long serverTime;
    private String success;

    private AttachmentsBean attachments;
    /**
     * The annotation fixes the JSON key, so renaming the field would not change how Gson maps it.
     */
    @SerializedName("data")
    public T data;
    private V errors;

    /**
     * Reads in exactly the order writeToParcel writes: int, string, int, int, long, string.
     * Changing one side alone misaligns every later read, for example taking part of serverTime's
     * eight bytes as an int.
     */
    protected BaseSearchResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        total = in.readInt();
        cost = in.readInt();
        serverTime = in.readLong();
        success = in.readString();
    }

    /**
     * Uses the raw BaseSearchResult type, so a rebuilt object carries no type arguments and its
     * data and errors start null.
     */
    public static final Creator<BaseSearchResult> CREATOR = new Creator<BaseSearchResult>() {
        @Override
        public BaseSearchResult createFromParcel(Parcel in) {
            return new BaseSearchResult(in);
        }

        @Override
        public BaseSearchResult[] newArray(int size) {
            return new BaseSearchResult[size];
        }
    };

    public AttachmentsBean getAttachments() {
        return attachments;
    }

    public int getCode() {
        return code;
    }

    public int getCost() {
        return cost;
    }

    public T getData() {
        return data;
    }

    public V getErrors() {
        return errors;
    }

    public String getMsg() {
        return msg;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public void setAttachments(AttachmentsBean attachments) {
        this.attachments = attachments;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrors(V errors) {
        this.errors = errors;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the six scalar fields; this order is the parcel layout the protected constructor
     * reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeInt(total);
        dest.writeInt(cost);
        dest.writeLong(serverTime);
        dest.writeString(success);
    }

    /**
     * Holds extra sections that arrive alongside the main payload: a list of SearchResultModel
     * entries, two HotelPraiseBean values, string labels, the search criteria and the noDisplayPoi
     * flag. It is not Parcelable and is dropped when the outer result is parceled.
     */
    public static class AttachmentsBean {
        private ArrayList<SearchResultModel> choicenessAndPromotionHotel;
        private HotelPraiseBean headUrl;
        private List<String> outerLabels;
        private SearchCriteriaBean searchCriteria;
        private HotelPraiseBean praiseInfo;
        private boolean noDisplayPoi;

        public ArrayList<SearchResultModel> getChoicenessAndPromotionHotel() {
            return choicenessAndPromotionHotel;
        }

        public HotelPraiseBean getHeadUrl() {
            return headUrl;
        }

        public List<String> getOuterLabels() {
            return outerLabels;
        }

        public HotelPraiseBean getPraiseInfo() {
            return praiseInfo;
        }

        public SearchCriteriaBean getSearchCriteria() {
            return searchCriteria;
        }

        public boolean isNoDisplayPoi() {
            return noDisplayPoi;
        }

        public void setChoicenessAndPromotionHotel(ArrayList<SearchResultModel> choicenessAndPromotionHotel) {
            this.choicenessAndPromotionHotel = choicenessAndPromotionHotel;
        }

        public void setHeadUrl(HotelPraiseBean headUrl) {
            this.headUrl = headUrl;
        }

        public void setNoDisplayPoi(boolean noDisplayPoi) {
            this.noDisplayPoi = noDisplayPoi;
        }

        public void setOuterLabels(List<String> outerLabels) {
            this.outerLabels = outerLabels;
        }

        public void setPraiseInfo(HotelPraiseBean praiseInfo) {
            this.praiseInfo = praiseInfo;
        }

        public void setSearchCriteria(SearchCriteriaBean searchCriteria) {
            this.searchCriteria = searchCriteria;
        }


        /**
         * Groups the filter and sort options returned with a search: area entries, the brand and
         * price block in two forms, BrandAndPriceBean and BrandPriceNewBean, personalized filters
         * and sort choices. Getters return the stored lists themselves, so edits made through them
         * change this object.
         */
        public static class SearchCriteriaBean {

            private ArrayList<AreaInfoBean> areaInfo;
            private BrandAndPriceBean brandAndPrice;
            private BrandPriceNewBean brandNewPrice;
            private ArrayList<PersonalizedFilterBean> personalizedFilter;
            private ArrayList<FilterSortBean> sort;

            public ArrayList<AreaInfoBean> getAreaInfo() {
                return areaInfo;
            }

            public BrandAndPriceBean getBrandAndPrice() {
                return brandAndPrice;
            }

            public BrandPriceNewBean getBrandNewPrice() {
                return brandNewPrice;
            }

            public ArrayList<PersonalizedFilterBean> getPersonalizedFilter() {
                return personalizedFilter;
            }

            public ArrayList<FilterSortBean> getSort() {
                return sort;
            }

            public void setAreaInfo(ArrayList<AreaInfoBean> areaInfo) {
                this.areaInfo = areaInfo;
            }

            public void setBrandAndPrice(BrandAndPriceBean brandAndPrice) {
                this.brandAndPrice = brandAndPrice;
            }

            public void setBrandNewPrice(BrandPriceNewBean brandNewPrice) {
                this.brandNewPrice = brandNewPrice;
            }

            public void setPersonalizedFilter(ArrayList<PersonalizedFilterBean> personalizedFilter) {
                this.personalizedFilter = personalizedFilter;
            }

            public void setSort(ArrayList<FilterSortBean> sort) {
                this.sort = sort;
            }
        }
    }

}

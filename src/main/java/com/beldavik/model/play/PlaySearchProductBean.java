/*
 * Holds one search-result product parsed from JSON and presents it through IPoiBean getters.
 * @SerializedName maps the JSON keys name, cityId and cityName onto differently named fields. The
 * IPoiBean getters pick particular fields (price from foodAvgPrice, feature from styleOfCooking)
 * and build display text for the address and the recommendation reason. The object also moves
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * walk the fields in one shared order. The nested PoiAct entries follow the same rule before
 * getPoiLabels turns them into LabelBean labels.
 */
package com.beldavik.model.play;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.beldavik.model.PlayHomeModel;
import com.beldavik.model.common.IPoiBean;
import com.beldavik.model.common.LabelBean;
import com.beldavik.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaySearchProductBean implements Parcelable, IPoiBean {

    public long id;
    public long subCategoryId;
    public String subCategoryName;
    @SerializedName("name")
    public String productName;
    @SerializedName("cityId")
    public int originCityId;
    @SerializedName("cityName")
    public String originCityName;
    public String cover;
    public long sellNum;
    public long startingPrice;
    public int colourType;
    public List<PlayHomeModel.Tag> tag;
    public int mainCategoryId;
    public double commentScore;
    public String productDes;
    public String productDistance;
    /**
     * Starts as an empty list but can still become null: Gson sets it from an explicit JSON null,
     * and createTypedArrayList returns null when a null list was written, so readers must check it
     * as getPoiLabels does.
     */
    public List<PoiAct> poiAct = new ArrayList<>();
    public String nameEn;
    public int poiType;
    public String poiLevel;
    public String recommendReason;
    public String styleOfCooking;
    public long foodAvgPrice;
    public double distance;
    public String address;


    @Override
    public String getPoiCoverUrl() {
        return cover;
    }

    @Override
    public String getPoiName() {
        return productName;
    }

    /**
     * The IPoiBean price comes from foodAvgPrice, not startingPrice, so a product with only
     * startingPrice set reports 0.
     */
    @Override
    public long getPoiPrice() {
        return foodAvgPrice;
    }

    @Override
    public String getPoiFeature() {
        return styleOfCooking;
    }

    @Override
    public String getPoiAddress() {
        // A positive distance wins over the address, giving "距酒店" followed by the text from
        // CommonUtils.getDistance. With distance 0 and a non-empty address, the address gets the
        // "位于" prefix. With neither, the raw address is returned, so callers may get null or an
        // empty string.
        if (distance > 0) {
            return String.format("距酒店%s", CommonUtils.getDistance(distance));
        } else if (!TextUtils.isEmpty(address)) {
            return "位于" + address;
        }
        return address;
    }

    @Override
    public String getPoiScenicLevel() {
        return poiLevel;
    }

    @Override
    public String getPoiRecommendReason() {
        // Adds the "推荐理由：" prefix only to a non-empty reason; a null or empty reason is returned
        // unchanged rather than as a bare prefix.
        if (!TextUtils.isEmpty(recommendReason)) {
            return "推荐理由：" + recommendReason;
        }
        return recommendReason;
    }

    @Override
    public List<LabelBean> getPoiLabels() {
        // Builds a new list on every call, with one LabelBean per PoiAct taken from its name and
        // type in list order; a null poiAct yields an empty list, never null.
        List<LabelBean> poiLabels = new ArrayList<>();
        if (this.poiAct != null) {
            for (PoiAct act : this.poiAct) {
                poiLabels.add(new LabelBean(act.name, act.type));
            }
        }
        return poiLabels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field, because a Parcel is
        // read by position; adding or moving a field in one place without the other shifts every
        // later read.
        dest.writeLong(this.id);
        dest.writeLong(this.subCategoryId);
        dest.writeString(this.subCategoryName);
        dest.writeString(this.productName);
        dest.writeInt(this.originCityId);
        dest.writeString(this.originCityName);
        dest.writeString(this.cover);
        dest.writeLong(this.sellNum);
        dest.writeLong(this.startingPrice);
        dest.writeInt(this.colourType);
        // A null tag list is written as a null marker and read back as null, not as an empty list.
        dest.writeTypedList(this.tag);
        dest.writeInt(this.mainCategoryId);
        dest.writeDouble(this.commentScore);
        dest.writeString(this.productDes);
        dest.writeString(this.productDistance);
        dest.writeTypedList(this.poiAct);
        dest.writeString(this.nameEn);
        dest.writeInt(this.poiType);
        dest.writeString(this.poiLevel);
        dest.writeString(this.recommendReason);
        dest.writeString(this.styleOfCooking);
        dest.writeLong(this.foodAvgPrice);
        dest.writeDouble(this.distance);
        dest.writeString(this.address);
    }

    public PlaySearchProductBean() {
    }

    protected PlaySearchProductBean(Parcel in) {
        this.id = in.readLong();
        this.subCategoryId = in.readLong();
        this.subCategoryName = in.readString();
        this.productName = in.readString();
        this.originCityId = in.readInt();
        this.originCityName = in.readString();
        this.cover = in.readString();
        this.sellNum = in.readLong();
        this.startingPrice = in.readLong();
        this.colourType = in.readInt();
        // Rebuilds the Tag entries with Tag.CREATOR; the element type must match what
        // writeToParcel wrote at this position.
        this.tag = in.createTypedArrayList(PlayHomeModel.Tag.CREATOR);
        this.mainCategoryId = in.readInt();
        this.commentScore = in.readDouble();
        this.productDes = in.readString();
        this.productDistance = in.readString();
        this.poiAct = in.createTypedArrayList(PoiAct.CREATOR);
        this.nameEn = in.readString();
        this.poiType = in.readInt();
        this.poiLevel = in.readString();
        this.recommendReason = in.readString();
        this.styleOfCooking = in.readString();
        this.foodAvgPrice = in.readLong();
        this.distance = in.readDouble();
        this.address = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; it delegates
     * to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PlaySearchProductBean> CREATOR = new Parcelable.Creator<PlaySearchProductBean>() {
        @Override
        public PlaySearchProductBean createFromParcel(Parcel source) {
            return new PlaySearchProductBean(source);
        }

        @Override
        public PlaySearchProductBean[] newArray(int size) {
            return new PlaySearchProductBean[size];
        }
    };

    /**
     * One poiAct entry. getPoiLabels uses only name and type, while code, sortIndex and sysDefault
     * are only carried through Parcel copies.
     */
    public static class PoiAct implements Parcelable {
        public int code;
        public String name;
        public int sortIndex;
        public int type;
        public int sysDefault;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.code);
            dest.writeString(this.name);
            dest.writeInt(this.sortIndex);
            dest.writeInt(this.type);
            dest.writeInt(this.sysDefault);
        }

        public PoiAct() {
        }

        protected PoiAct(Parcel in) {
            // Reads the five fields in exactly the order writeToParcel writes them.
            this.code = in.readInt();
            this.name = in.readString();
            this.sortIndex = in.readInt();
            this.type = in.readInt();
            this.sysDefault = in.readInt();
        }

        public static final Creator<PoiAct> CREATOR = new Creator<PoiAct>() {
            @Override
            public PoiAct createFromParcel(Parcel source) {
                return new PoiAct(source);
            }

            @Override
            public PoiAct[] newArray(int size) {
                return new PoiAct[size];
            }
        };
    }
}

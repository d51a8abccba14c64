/*
 * Holds one category choice together with search settings such as keyword, city, destination and a
 * food price range, all as public mutable fields. Gson maps the JSON keys "type" and "name" onto
 * labelId and labelName. Equality and hashing use only those two fields.
 */
package com.beldavik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Description:玩乐-商品品类
 */
public class PlayDestCategory implements Serializable {

    public int searchType = 0;//业务类型
    public int level;//层级等级
    /**
     * Read from and written to JSON under the key "type", not "labelId".
     */
    @SerializedName("type")
    public int labelId;//标签id
    public long commonId;
    public int code = 0;
    @SerializedName("name")
    public String labelName;//标签名称
    public String searchText;        //搜索关键字
    public long cityCode;       //城市Code
    public String cityName;     //城市名称
    public String destName;     //目的地名称

    public boolean isNeedSearchText = true;//是否需要传递searchText
    public boolean isNeedType = false;//是否需要传递type

    public PlayDestCategory() {
    }

    public PlayDestCategory(int labelId, String name) {
        this.labelId = labelId;
        this.labelName = name;
    }

    public int cityType;

    public PlayDestCategory(int labelId, String name, int level) {
        this.labelId = labelId;
        this.labelName = name;
        this.level = level;
    }

    public int foodAvgStartPrice;//美食价格筛选的开始价格

    public int foodAvgEndPrice;//美食价格筛选的结束价格

    /**
     * Two categories are equal when labelId and labelName match, even if city, search text or
     * prices differ. Changing either field while the object is in a HashSet or is a HashMap key
     * makes it unfindable there.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlayDestCategory that = (PlayDestCategory) o;
        return labelId == that.labelId && Objects.equals(labelName, that.labelName);
    }

    /**
     * Hashes the same two fields that equals compares, so equal objects get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(labelName, labelId);
    }

    @Override
    public String toString() {
        return "PlayDestCategory{" + "labelId=" + labelId + ", labelName=" + labelName + ", cityCode=" + cityCode + " ,cityName= " + cityName + ", searchText=" + searchText + ", commonId= " + commonId + ", isNeedSearchText= " + isNeedSearchText + " ,isNeedType= " + isNeedType + " ,cityType= " + cityType + " , foodAvgStartPrice =" + foodAvgStartPrice + ", foodAvgEndPrice=" + foodAvgEndPrice + ",destName= " + destName + '}';
    }
}

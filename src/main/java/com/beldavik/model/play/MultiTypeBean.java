/*
 * Maps one article entry from parsed data. readNum is the only field with a setter, so it is the
 * only value that can change after parsing.
 */
package com.beldavik.model.play;

/**
 * An article (material): titles, cover pictures, page url, author, read count and whether the
 * user stored it (storeStatus 1).
 */
public class MultiTypeBean {
    /**
     * materialId is a String, so ids are held and compared as text, not as numbers.
     */
    private String materialId;
    private String title;
    private String subTitle;
    private String coverUrl;
    private String pcCoverUrl;
    private String url;
    private String author;
    private int readNum;
    private int storeStatus;

    public String getMaterialId() {
        return materialId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPcCoverUrl() {
        return pcCoverUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getStoreStatus() {
        return storeStatus;
    }
}

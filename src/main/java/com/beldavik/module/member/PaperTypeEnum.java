/*
 * Lists identity document types, each with a display name, a numeric code, an isUser flag and a
 * maximum number length. The static lookups scan values() in declaration order and return the
 * first match or null. getNames and getFirstNoUser skip entries whose flag is set. Enum constants
 * are single shared instances, so setUser and the other setters change an entry for every caller
 * in the process, and clearUser puts all flags back to false.
 */
package com.beldavik.module.member;

import java.util.ArrayList;
import java.util.List;

public enum PaperTypeEnum {
    SHENGFEN("身份证", 1, false, 18),
    HUZHA("护照", 2, false, 9),
    TAIBAOZHENG("台胞证", 7, false, 9),
    GANGAOTONGXING("港澳通行证", 8, false, 9),
    TAIWANTONGXING("台湾通行证", 13, false, 9),
    HUIXIANGZHENG("回乡证", 6, false, 11),//返乡证
    HUKOUBEN("户口本", 3, false, 9),
    /**
     * Codes are neither contiguous nor in declaration order (1, 2, 7, 8, 13, 6, 3, 14), so lookups
     * search every entry instead of indexing.
     */
    OTHER("其他", 14, false, 20);
    private String name;
    private int value;
    /**
     * Every constant starts with false. Only setUser changes it, and clearUser resets it.
     */
    private boolean isUser;
    private int maxLength;

    PaperTypeEnum(String name, int value, boolean isUser, int maxLength) {
        this.name = name;
        this.value = value;
        this.isUser = isUser;
        this.maxLength = maxLength;
    }

    /**
     * With no flags set this returns SHENGFEN, the first declared constant. It returns null once
     * every entry has been flagged.
     */
    public static PaperTypeEnum getFirstNoUser() {
        for (PaperTypeEnum paperTypeEnum : values()) {
            if (!paperTypeEnum.isUser()) {
                return paperTypeEnum;
            }
        }
        return null;
    }

    /**
     * For example, 6 gives HUIXIANGZHENG and 4 gives null, since no constant uses code 4.
     */
    public static PaperTypeEnum getDataFromValue(int value) {
        for (PaperTypeEnum paperTypeEnum : values()) {
            if (value == paperTypeEnum.getValue()) {
                return paperTypeEnum;
            }
        }
        return null;
    }

    /**
     * name must not be null, because equals is called on it. Matching is exact and case-sensitive
     * against the current name field.
     */
    public static PaperTypeEnum getDataFromName(String name) {
        for (PaperTypeEnum paperTypeEnum : values()) {
            if (name.equals(paperTypeEnum.getName())) {
                return paperTypeEnum;
            }
        }
        return null;
    }

    /**
     * Returns a new list in declaration order each call, so callers may change it without touching
     * the enum.
     */
    public static List<String> getNames() {
        List<String> result = new ArrayList<>();
        for (PaperTypeEnum paperTypeEnum : values()) {
            if (!paperTypeEnum.isUser()) {
                result.add(paperTypeEnum.getName());
            }
        }
        return result;
    }

    public static String getNameFromValue(int value) {
        for (PaperTypeEnum paperTypeEnum : values()) {
            if (value == paperTypeEnum.getValue()) {
                return paperTypeEnum.getName();
            }
        }
        return null;
    }

    /**
     * Resets the flag that getNames and getFirstNoUser filter on, so all eight entries show up in
     * them again.
     */
    public static void clearUser() {
        for (PaperTypeEnum paperTypeEnum : values()) {
            if (paperTypeEnum.isUser()) {
                paperTypeEnum.setUser(false);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}

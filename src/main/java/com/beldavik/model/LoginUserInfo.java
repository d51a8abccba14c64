package com.beldavik.model;

import com.google.gson.Gson;

/**
 * The signed-in user as the login calls return it and as UserCenter stores it (JSON). token and
 * newUser come from the login attachments and are set afterwards.
 */
public class LoginUserInfo {

    private long id;
    private String avatar;
    private String nickName;
    private String realName;
    private String mobile;
    private int level;
    private String levelName;
    private long birthday;
    private int sex;
    private long createTime;
    private String token;
    private boolean newUser;

    /**
     * The user as JSON, the form UserCenter keeps.
     */
    public static String parselistWithGson(LoginUserInfo userInfo) {
        return new Gson().toJson(userInfo);
    }

    public long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}

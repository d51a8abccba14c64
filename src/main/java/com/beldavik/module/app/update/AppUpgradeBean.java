package com.beldavik.module.app.update;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrade info returned by requestNewVersion (name=andupgrade), parsed from JSON by field name.
 * appcode is the newest version code, minVerCode the oldest code still allowed to run, and
 * disabledVeision lists version codes that must upgrade.
 */
public class AppUpgradeBean {
    private String url;
    private String appversion;
    private int appcode;
    private int minVerCode;
    private List<Integer> disabledVeision;
    private ArrayList<String> desc;

    public String getUrl() {
        return url;
    }

    public String getAppversion() {
        return appversion;
    }

    public int getAppcode() {
        return appcode;
    }

    public int getMinVerCode() {
        return minVerCode;
    }

    public List<Integer> getDisabledVeision() {
        return disabledVeision;
    }

    public ArrayList<String> getDesc() {
        return desc;
    }
}

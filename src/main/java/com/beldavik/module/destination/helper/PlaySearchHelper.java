/*
 * Keeps, per destination category, three ordered label maps for the personalized search: the
 * filter options, the original person-data labels and the currently selected ones. Callers share
 * one copy through getInstance, store maps with the put methods and read them back with the
 * getters, which never return null. The two clear methods reset this state, either the person-data
 * maps alone or all three.
 */
package com.beldavik.module.destination.helper;

import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.PlayFilterBean;

import java.util.LinkedHashMap;

public class PlaySearchHelper {
    /**
     * Filter options per category; for each category only the first map stored is kept until
     * clearSelectedDATA runs.
     */
    private LinkedHashMap<PlayDestCategory, LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter>> labelfilterCndLinkedMap;
    /**
     * Selected labels per category; each put replaces the previous map for that category.
     */
    private LinkedHashMap<PlayDestCategory, LinkedHashMap<String, PersonDataBean>> labelSelectedCndLinkedMap;
    /**
     * Original labels per category; like the filter map, only the first map stored per category is
     * kept.
     */
    private LinkedHashMap<PlayDestCategory, LinkedHashMap<String, PersonDataBean>> labelOriginCndLinkedMap;

    public static PlaySearchHelper getInstance() {
        return playSearchHelper;
    }

    /**
     * Objects built with the public constructor get their own empty maps and do not see this
     * instance's state.
     */
    private static PlaySearchHelper playSearchHelper = new PlaySearchHelper();

    public PlaySearchHelper() {
        labelfilterCndLinkedMap = new LinkedHashMap<>();
        labelSelectedCndLinkedMap = new LinkedHashMap<>();
        labelOriginCndLinkedMap = new LinkedHashMap<>();
    }

    public void clearSelectedDATA() {
        clearPersonalDATA();
        labelfilterCndLinkedMap.clear();
    }

    /**
     * Leaves the filter options in place, so a category's filters survive while its labels are
     * rebuilt.
     */
    public void clearPersonalDATA() {
        labelOriginCndLinkedMap.clear();
        labelSelectedCndLinkedMap.clear();
    }

    public LinkedHashMap<String, PersonDataBean> getLabelCndLinkedMap(PlayDestCategory playDest) {
        // When nothing is stored, a fresh empty map is returned without being stored, so entries
        // added to it are lost unless handed back through putLabelCndLinkedMap.
        return labelSelectedCndLinkedMap.get(playDest) == null ? new LinkedHashMap<String, PersonDataBean>() : labelSelectedCndLinkedMap.get(playDest);
    }

    public LinkedHashMap<String, PersonDataBean> getLabelOriginCndLinkedMap(PlayDestCategory playDest) {
        return labelOriginCndLinkedMap.get(playDest) == null ? new LinkedHashMap<String, PersonDataBean>() : labelOriginCndLinkedMap.get(playDest);
    }

    public LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> getLabelfilterCndLinkedMap(PlayDestCategory playDest) {
        return labelfilterCndLinkedMap.get(playDest) == null ? new LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter>() : labelfilterCndLinkedMap.get(playDest);
    }

    public void putLabelCndLinkedMap(PlayDestCategory playDest, LinkedHashMap<String, PersonDataBean> labelSelectedCndLinkedMap) {
        this.labelSelectedCndLinkedMap.put(playDest, labelSelectedCndLinkedMap);
    }

    public void putLabelOriginCndLinkedMap(PlayDestCategory playDest, LinkedHashMap<String, PersonDataBean> labelOriginCndLinkedMap) {
        // A second call for the same category is ignored; clear the data first to replace the map.
        if (!this.labelOriginCndLinkedMap.containsKey(playDest))
            this.labelOriginCndLinkedMap.put(playDest, labelOriginCndLinkedMap);
    }

    public void putLabelfilterCndLinkedMap(PlayDestCategory playDest, LinkedHashMap<String, PlayFilterBean.SubPersonalizedFilter> filterCndLinkedMap) {
        if (!labelfilterCndLinkedMap.containsKey(playDest))
            this.labelfilterCndLinkedMap.put(playDest, filterCndLinkedMap);
    }
}

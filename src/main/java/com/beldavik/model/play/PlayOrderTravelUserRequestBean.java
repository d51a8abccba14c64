package com.beldavik.model.play;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * What the traveller picker of a play order needs: the product and travel date (sent when the
 * traveller list is requested) and the guests' age limits.
 */
public class PlayOrderTravelUserRequestBean implements Serializable {
    public long goodId;
    public String travelDate;
    public boolean needLimitGustAge;
    public List<AgeScopeBean> ageScopeList;

    /**
     * goodId, and travelDate when there is one.
     */
    public HashMap<String, Object> getRequstMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodId", goodId);
        if (!TextUtils.isEmpty(travelDate)) {
            map.put("travelDate", travelDate);
        }
        return map;
    }
}

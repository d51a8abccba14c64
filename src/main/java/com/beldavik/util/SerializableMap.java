package com.beldavik.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A string map that can travel in a Bundle / Intent as a Serializable.
 */
public class SerializableMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}

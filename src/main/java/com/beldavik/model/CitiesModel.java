package com.beldavik.model;

/**
 * A city of the hot-search lists. id and type arrive as number text.
 */
public class CitiesModel {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}

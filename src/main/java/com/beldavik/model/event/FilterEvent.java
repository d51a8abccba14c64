package com.beldavik.model.event;

/**
 * A search filter was chosen: the text to show, the filter type (0 label, 1 sort, 2 price/brand,
 * 3 position, 4 people) and, for labels, the label id.
 */
public class FilterEvent {
    public String name;
    private final int type;
    private final int labelId;

    public FilterEvent(String name, int type) {
        this(name, type, -1);
    }

    public FilterEvent(String name, int type, int labelId) {
        this.name = name;
        this.type = type;
        this.labelId = labelId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

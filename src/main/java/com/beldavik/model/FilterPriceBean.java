package com.beldavik.model;

/**
 * A chosen price range (in fen; max Integer.MAX_VALUE means no upper limit) with its label and
 * the slider positions that produced it.
 */
public class FilterPriceBean {
    public String name;
    private int min;
    private int max;
    public RangeBarPointBean rangeBarPointBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public RangeBarPointBean getRangeBarPointBean() {
        return rangeBarPointBean;
    }

    public void setRangeBarPointBean(RangeBarPointBean rangeBarPointBean) {
        this.rangeBarPointBean = rangeBarPointBean;
    }
}

/*
 * Mutable holder that pairs one HotelPraiseBean with a list of search results and a total count,
 * read and written only through plain getters and setters.
 */
package com.beldavik.model;

import java.util.List;

public class HotelPraiseModel {

    private HotelPraiseBean praiseBean;
    private List<SearchResultModel> resultModelList;
    /**
     * Set on its own: getTotal returns whatever setTotal stored, not the size of resultModelList,
     * so a caller that needs them to agree must set both.
     */
    private int total;

    public HotelPraiseBean getPraiseBean() {
        return praiseBean;
    }

    public void setPraiseBean(HotelPraiseBean praiseBean) {
        this.praiseBean = praiseBean;
    }

    public List<SearchResultModel> getResultModelList() {
        return resultModelList;
    }

    public void setResultModelList(List<SearchResultModel> resultModelList) {
        this.resultModelList = resultModelList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

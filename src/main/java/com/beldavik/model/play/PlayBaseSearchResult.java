/*
 * Search result whose body is a list of PlaySearchProductBean, with Errors as its error type,
 * taken from BaseResultExp. It is extended with an attachments object that carries the filter
 * conditions returned alongside the products: a price range with an interval, a list of label
 * entries and a list of personalized filters.
 */
package com.beldavik.model.play;

import com.beldavik.model.BaseResultExp;
import com.beldavik.model.Errors;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PlayFilterBean;

import java.util.List;

public class PlayBaseSearchResult<T,E,F,V> extends BaseResultExp<List<PlaySearchProductBean>,Errors> {

    public PlaySearchConditionBean attachments;

    public PlaySearchConditionBean getAttachments() {
        return attachments;
    }

    public void setAttachments(PlaySearchConditionBean attachments) {
        this.attachments = attachments;
    }


    /**
     * Condition block exposed through getAttachments. Any of its fields may be absent, and then
     * stays null.
     */
    public static class PlaySearchConditionBean {
        public PlaySearchPriceBean         price;
        public List<PersonDataBean> labels;
        public List<PlayFilterBean> personalizedFilter;
    }

    /**
     * Integer price bounds plus an interval value, all of which default to 0 when unset.
     */
    public static class PlaySearchPriceBean {
        public int min;
        public int max;
        public int interval;
    }
}

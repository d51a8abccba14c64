/*
 * Holds an advertising payload: one slot object wrapping a list of elements, each carrying an
 * image URL.
 */
package com.beldavik.model.travel;

import java.util.List;

public class AdvertisingBean {

    public AdvertisingDataBean A0000000002;

    public class AdvertisingDataBean {
        public List<Element> elements;
    }

    public class Element {
        public String imgUrl;
    }
}

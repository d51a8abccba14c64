/*
 * Module whose items are search labels, each a text and a cover value; TemplateCollection maps
 * module type 15 here.
 */
package com.beldavik.module.explore.template.model;

import java.io.Serializable;

public class SearchTemplate extends Template<SearchTemplate.SearchLabel> {
    public class SearchLabel implements Serializable {
        public String label;
        /**
         * 标识图片  或者 #00cc00
         */
        public String coverImg;

    }
}

/*
 * Types a Template's payload as WildLife, an inner class of public fields for a titled item with a
 * cover, jump type and jump URL.
 */
package com.beldavik.module.explore.template.model;

public class WildLifeTemplate extends Template<WildLifeTemplate.WildLife> {

    public class WildLife {

        public String searchKey;
        public String title;
        public String playCover;
        public int jumpType;
        public String jumpUrl;
        public int id;

    }
}

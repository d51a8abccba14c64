/*
 * Module whose items are topics with a name, an image and an outlink; TemplateCollection maps
 * module type 1 here.
 */
package com.beldavik.module.explore.template.model;

public class CityExploreTemplate extends Template<CityExploreTemplate.CityExplore> {

    public class CityExplore {
        /**
         * topicName : 夜晚的空气都是独一无二的
         * img
         * outlink
         */

        public String topicName;
        public String img;
        public String outlink;
    }

}

/*
 * Module whose items are hotel brands with a numeric code, name and cover image;
 * TemplateCollection maps module type 14 here.
 */
package com.beldavik.module.explore.template.model;

import java.io.Serializable;

public class BrandTemplate extends Template<BrandTemplate.HotelBrand> {
    public class HotelBrand implements Serializable {
        /**
         * brandName
         * brandCode
         * coverImg
         */
        public int brandCode;
        public String brandName;
        public String coverImg;
    }
}

/*
 * Holds brand and price filter data as a plain object tree of a BrandGradeBean, a
 * DiamondLevelInfoBean and a PriceBean. The brand part nests three levels: BrandGradeBean has a
 * name and a list of BrandBeanX groups, each group has a code, description, name and a list of
 * BrandBean entries, and each entry has a code, icon and name. Nothing here is Parcelable and
 * there is no logic beyond getters and setters.
 */
package com.beldavik.model;

import java.util.List;

public class BrandAndPriceBean {

    private BrandGradeBean brandGrade;
    private DiamondLevelInfoBean diamondLevelInfo;
    private PriceBean price;

    public BrandGradeBean getBrandGrade() {
        return brandGrade;
    }

    public DiamondLevelInfoBean getDiamondLevelInfo() {
        return diamondLevelInfo;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setBrandGrade(BrandGradeBean brandGrade) {
        this.brandGrade = brandGrade;
    }

    public void setDiamondLevelInfo(DiamondLevelInfoBean diamondLevelInfo) {
        this.diamondLevelInfo = diamondLevelInfo;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    /**
     * Top level of the brand tree; its name field sits below the accessors but is an ordinary
     * field like the others.
     */
    public static class BrandGradeBean {
        private List<BrandBeanX> brand;

        public List<BrandBeanX> getBrand() {
            return brand;
        }

        public String getName() {
            return name;
        }

        public void setBrand(List<BrandBeanX> brand) {
            this.brand = brand;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;

        /**
         * One group of brands within the grade: code identifies the group and brand holds its
         * members, which stay null until set.
         */
        public static class BrandBeanX {
            private List<BrandBean> brand;
            private int code;
            private String desc;

            public List<BrandBean> getBrand() {
                return brand;
            }

            public int getCode() {
                return code;
            }

            public String getDesc() {
                return desc;
            }

            public String getName() {
                return name;
            }

            public void setBrand(List<BrandBean> brand) {
                this.brand = brand;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setName(String name) {
                this.name = name;
            }

            private String name;

            /**
             * Leaf of the brand tree: a single brand with a numeric code, an icon string and a
             * display name.
             */
            public static class BrandBean {
                private int code;
                private String icon;
                private String name;

                public int getCode() {
                    return code;
                }

                public String getIcon() {
                    return icon;
                }

                public String getName() {
                    return name;
                }

                public void setCode(int code) {
                    this.code = code;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}

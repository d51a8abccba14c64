/*
 * Models an operation slot template as a tree. The banner holds its identity, validity window,
 * display-rule flags and ordering, plus a list of ElementsBean slots, and each slot may hold a
 * SizeBean. Every String getter at both levels returns an empty string in place of null, except
 * ElementsBean.getText. The list, size and numeric getters return stored values as they are, so
 * elements and size may be null and ints default to 0. Setters store their argument unchanged.
 */
package com.beldavik.model.home;

import java.util.List;

/**
 * @describe 运营位 bean
 */

public class HomeBannerBean {

    /**
     * code : 20200127FT00001
     * description : 运营位模板【启航】模板内容
     * dspRule : [{"typeId":0}]
     * elements : [{"code":"20200319TELB00001","color":"","imgUrl":"","isLinked":0,"link":"","name":"启航模板-楼层最大唯2个槽位","orderNum":1,"size":{"h":200,"w":300},"text":"楼层最大唯2个槽位","type":"TITLE","typeName":"标题"}]
     * endTime : 2037-09-01T00:00:00
     * isDspRule : 0
     * isPermanentValidity : 0
     * lastOperationTime : 2020-02-27T10:18:22
     * name : 运营位模板【启航】
     * orderNum : 1
     * startTime : 2020-01-01T00:00:00
     * status : 0
     * templateCode : FT2222222222
     */

    private String code;
    private String description;
    /**
     * Holds the display rule as raw text; per the sample it is a JSON array of objects with a
     * typeId, left unparsed here.
     */
    private String dspRule;
    /**
     * Start and end of validity are kept as unparsed date-time text shaped like the sample;
     * nothing here compares them or checks that the end follows the start.
     */
    private String endTime;
    /**
     * Int flags whose sample value is 0; they also read 0 when the field is absent.
     */
    private int isDspRule;
    private int isPermanentValidity;
    private String lastOperationTime;
    private String lastOperator;
    private String name;
    /**
     * Ordering number, 1 in the sample; nothing in this class sorts by it.
     */
    private int orderNum;
    private String startTime;
    private int status;
    private String templateCode;
    /**
     * May be null when absent; getElements returns it without a null guard, so callers that
     * iterate it must check first.
     */
    private List<ElementsBean> elements;

    public String getCode() {
        // Every String getter repeats this null-to-empty guard: a banner built without a code
        // yields "" instead of null, so callers can call string methods on it directly.
        return code == null ? "" : code;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getDspRule() {
        return dspRule == null ? "" : dspRule;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public int getIsDspRule() {
        return isDspRule;
    }

    public int getIsPermanentValidity() {
        return isPermanentValidity;
    }

    public String getLastOperationTime() {
        return lastOperationTime == null ? "" : lastOperationTime;
    }

    public String getLastOperator() {
        return lastOperator == null ? "" : lastOperator;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTemplateCode() {
        return templateCode == null ? "" : templateCode;
    }

    public List<ElementsBean> getElements() {
        return elements;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDspRule(String dspRule) {
        this.dspRule = dspRule;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsDspRule(int isDspRule) {
        this.isDspRule = isDspRule;
    }

    public void setIsPermanentValidity(int isPermanentValidity) {
        this.isPermanentValidity = isPermanentValidity;
    }

    public void setLastOperationTime(String lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setElements(List<ElementsBean> elements) {
        this.elements = elements;
    }

    /**
     * One slot of the template; in the sample, a TITLE element with orderNum 1, isLinked 0 and a
     * size of w 300 by h 200.
     */
    public static class ElementsBean {
        /**
         * code : 20200319TELB00001
         * color :
         * imgUrl :
         * isLinked : 0
         * link :
         * name : 启航模板-楼层最大唯2个槽位
         * orderNum : 1
         * size : {"h":200,"w":300}
         * text : 楼层最大唯2个槽位
         * type : TITLE
         * typeName : 标题
         */

        private String code;
        private String color;
        private String imgUrl;
        /**
         * Int flag, 0 in the sample; link holds the target, and getLink turns a missing link into
         * "".
         */
        private int isLinked;
        /**
         * A 0/1 flag: 1 shows the text in color.
         */
        private int isColored;
        private String link;
        private String name;
        private int orderNum;
        private SizeBean size;
        private String text;
        private String type;
        private String typeName;

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getColor() {
            return color == null ? "" : color;
        }

        public String getImgUrl() {
            return imgUrl == null ? "" : imgUrl;
        }

        public int getIsLinked() {
            return isLinked;
        }

        public int getIsColored() {
            // No setter for isColored exists in this class, so it reads 0 unless something assigns
            // the field directly.
            return isColored;
        }

        public String getLink() {
            return link == null ? "" : link;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public SizeBean getSize() {
            // Returns size as stored, so it is null when the element has no size object.
            return size;
        }

        public String getText() {
            // Unlike the other String getters, returns text without the empty-string guard, so it
            // can be null.
            return text;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public String getTypeName() {
            return typeName == null ? "" : typeName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsLinked(int isLinked) {
            this.isLinked = isLinked;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public void setSize(SizeBean size) {
            this.size = size;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Height and width as ints, h 200 and w 300 in the sample; both are 0 when absent, and
         * nothing here checks them.
         */
        public static class SizeBean {
            /**
             * h : 200
             * w : 300
             */

            private int h;
            private int w;

            public int getH() {
                return h;
            }

            public int getW() {
                return w;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setW(int w) {
                this.w = w;
            }
        }
    }
}

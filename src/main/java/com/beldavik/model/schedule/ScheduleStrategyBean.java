/*
 * Strategy section of a schedule detail: a module header with a name and a type, and the items
 * listed under it. Both accessors pass their fields through unchanged, so either may be null.
 */
package com.beldavik.model.schedule;

import java.util.List;

public class ScheduleStrategyBean {



    private List<ScheduleStrategyItem> items;

    private ScheduleStrategyModule module;

    public List<ScheduleStrategyItem> getItems() {
        return items;
    }

    public ScheduleStrategyModule getModule() {
        return module;
    }

    public void setItems(List<ScheduleStrategyItem> items) {
        this.items = items;
    }

    public void setModule(ScheduleStrategyModule module) {
        this.module = module;
    }

    /**
     * Non-static inner class, so creating one with new requires an enclosing ScheduleStrategyBean
     * instance; all its fields are public and unvalidated.
     */
    public class ScheduleStrategyItem {

        /**
         * 名称
         */
        public String name;

        /**
         * 图标Url
         */
        public String imageUrl;

        /**
         * 代码
         */
        public String code;

        /**
         * 末梢名称
         */
        public String naviName;

        /**
         * id
         */
        public long id;

        /**
         * 类型
         */
        public int type;

        /**
         * 封面Url
         */
        public String cover;
    }


    /**
     * Also a non-static inner class, tied to an enclosing ScheduleStrategyBean instance in the
     * same way as ScheduleStrategyItem.
     */
    public class ScheduleStrategyModule {

        /**
         * 名称
         */
        public String name;

        /**
         * 类型
         */
        public int type;
    }

}

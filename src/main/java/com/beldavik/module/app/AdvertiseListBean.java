/*
 * Groups three advertising slots, each an AdTemplate with a code, a name, a template code and a
 * list of Advertise entries. Advertise is also an ORMLite table named Advertise, so the same
 * objects serve as parsed data and as stored rows. The stored rows carry extra columns such as
 * localPath and lastShowTime.
 */
package com.beldavik.module.app;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class AdvertiseListBean {

    public AdTemplate A0000000002;
    public AdTemplate A0000000006;
    public AdTemplate A0000000007;

    public static class AdTemplate {

        public String code;
        public String name;
        public String templateCode;
        public List<Advertise> elements;
    }

    /**
     * Each public field marked as a database field becomes a column of the Advertise table;
     * Serializable lets entries be passed in intents or bundles.
     */
    @DatabaseTable(tableName = "Advertise")
    public static class Advertise implements Serializable, Cloneable {

        /**
         * Marked as the table's id column, so each stored row needs a distinct id.
         */
        @DatabaseField(id = true)
        public String id;
        @DatabaseField
        public String color;
        @DatabaseField
        public String code;
        @DatabaseField
        public String type;
        @DatabaseField
        public String parentType;
        @DatabaseField
        public String imgUrl;
        @DatabaseField
        public String link;
        @DatabaseField
        public String name;
        @DatabaseField
        public String localPath;
        @DatabaseField
        public String lastShowTime;
        @DatabaseField
        public String schemeCode;
        @DatabaseField
        public String text;

    }

}

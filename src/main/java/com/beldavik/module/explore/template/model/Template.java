/*
 * Holds one server-driven page module: its numeric template id, action, string params, button text
 * maps, leave and exposed flags, module info and an items list whose element type each subclass
 * fixes through T. Gson fills the fields by their JSON keys, and TemplateCollection picks the
 * subclass from module.type. Params are read with defaults and type conversion, merged with
 * fillParam and written back as text; getTemplateType folds ids into view types.
 */
package com.beldavik.module.explore.template.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Template<T> implements Serializable {
    //--- template ids
    // item
    public static final int TEMPLATE_ID_CATALOGUE = 1;// 目录
    public static final int TEMPLATE_ID_PLAY_TOP = 2;// 玩法top
    public static final int TEMPLATE_ID_TICKET = 5;// 门票
    public static final int TEMPLATE_ID_DAY_TOUR = 6;// 一日游
    public static final int TEMPLATE_ID_FOOD = 7;// 美食
    public static final int TEMPLATE_ID_HOTEL = 8;
    public static final int TEMPLATE_ID_TIME_ACCOMPANY = 3;// 时间伙伴
    public static final int TEMPLATE_ID_CITY_EXPLORE = 1;// 城市目的地
    public static final int TEMPLATE_CITY_HOTEL = 2;// 城市目的位的酒店

    public static final int TEMPLATE_ID_PLUM_FLOWER = 10;
    public static final int TEMPLATE_ID_TRAVEL_NOTE = 3;
    public static final int TEMPLATE_ID_BRAND = 14;
    public static final int TEMPLATE_ID_NEW_HOTEL = 16;
    public static final int TEMPLATE_ID_DISCOUNT = 17;
    public static final int TEMPLATE_PAY_ORDER = 18;//支付订单
    // 报团
    public static final int TEMPLATE_ID_BUY = 9;
    public static final int TEMPLATE_ID_SEARCH = 15;
    // 旅拍
    public static final int TEMPLATE_ID_FLOWER_PLAY = 5;

    // 以下为 type
    public static final int TEMPLATE_TYPE_ITEM = 0;
    public static final int TEMPLATE_TYPE_CARD = 1;
    public static final int TEMPLATE_TYPE_TAB = 2;
    public static final int TEMPLATE_TYPE_WEATHER = 3;
    public static final int TEMPLATE_TYPE_HISTORY = 4;
    public static final int TEMPLATE_TYPE_CONTACTS = 5;
    public static final int TEMPLATE_TYPE_READING = 6;
    public static final int TEMPLATE_TYPE_MOVIE = 7;
    public static final int TEMPLATE_ID_AD_BANNER = 33;//广告
    public static final int TEMPLATE_ID_APP_ITEM = 37;//应用
    public static final int TEMPLATE_ID_GAME = 10011;//游戏


    // top
    public static final int TEMPLATE_ID_CONTAINER = 10000;
    public static final int TEMPLATE_ID_LIST = 10001;
    public static final int TEMPLATE_ID_GRID = 10003;
    public static final int TEMPLATE_ID_AD = 10013;

    public static final int TEMPLATE_ID_TAB_LIST = TEMPLATE_ID_CONTAINER;
    public static final int TEMPLATE_ID_TAB_GRID = 10002;
    public static final int TEMPLATE_ID_ITEM_WEATHER = 10;
    public static final int TEMPLATE_ID_HISTORY = 10008;// 历史记录
    public static final int TEMPLATE_ID_CONTACTS = 10009;// 常用联系人
    public static final int TEMPLATE_ID_READING = 10006;// 阅读

    public static final int TEMPLATE_ID_SCENIC_SPOT = 4; // 景点

    public static final int TEMPLATE_ID_ARTICLE = 11;//攻略
    public static final int TEMPLATE_ID_GAME_ITEM = 36;//应用格子 含游戏

    public static final int TEMPLATE_ID_MIDDLE_AD = 10014;//中部广告位
    public static final int TEMPLATE_ID_AD_APP = 10010;//底部导航广告位
    public static final int TEMPLATE_ID_APP = 10012;//应用列表标题
    public static final int TEMPLATE_ID_BANNER = 10015;

    public static final int TEMPLATE_ID_DESTINATION = 12;
    //--end template ids

    /**
     * 模板
     */
    public static final String TEMPLATE = "module";
    /**
     * 模板id
     */
    public static final String TEMPLATE_KEY_ID = "template";
    /**
     * 定位
     */
    public static final String TEMPLATE_PARAMS_KEY_POSITION = "position";
    /**
     * 模块id
     */
    public static final String TEMPLATE_PARAMS_KEY_MODULE = "module";
    /**
     * 点击区域
     */
    public static final String TEMPLATE_PARAMS_KEY_CLICK_AREA = "click_area";

    /**
     * 卡片id
     */
    public static final String TEMPLATE_PARAMS_KEY_CARD_ID = "card_id";
    /**
     * 首页 item模块id，统计曝光、点击
     */
    public static final String TEMPLATE_PARAMS_KEY_MODULE_ID = "home_page_module_id";

    public static final String TEMPLATE_PARAMS_KEY_MUSIC_HISTORY = "music_history";

    public static final String TEMPLATE_TYPE = "type";
    /**
     * 主题
     */
    public static final String TEMPLATE_KEY_ACTION = "action";
    /**
     * 参数
     */
    public static final String TEMPLATE_KEY_PARAMS = "params";
    /**
     * 下载
     */
    public static final String BUTTON_DOWNLOAD = "button_download";
    /**
     * 安装
     */
    public static final String BUTTON_INSTALLING = "button_installing";

    public static final String BUTTON_OPEN = "button_open";
    public static final String BUTTON_PAUSE = "button_pause";
    public static final String BUTTON_RESUME = "button_resume";

    public static final String BUTTON_TEXT = "button_text";
    public static final String BUTTON_URL = "button_url";
    public static final String BUTTON_WAIT = "button_wait";
    public static final String TEMPLATE_KEY_BUTTON_MORE = "button_more";
    public static final String TEMPLATE_KEY_BUTTON_STATUS = "button_status";
    @SerializedName("exposed")
    @Expose
    private boolean exposed;

    public Template copy(Template from) {
        // Takes id, action, params and leave from the source; params becomes the same map object,
        // so a setParam on either template shows in both. Items, module, exposed, hasMore and the
        // button maps are untouched, and a null source changes nothing.
        if (from != null) {
            template = from.template;
            action = from.action;
            params = from.params;
            leave = from.leave;
        }
        return this;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public class ModuleInfo {
        public String name;
        public String subName;
        public int type;
    }

    /**
     * Gson resolves T through the subclass's generic superclass, e.g. BrandTemplate yields
     * HotelBrand elements.
     */
    public List<T> items;
    @SerializedName(TEMPLATE_KEY_ID)
    @Expose
    private int template;
    public Template<T>.ModuleInfo module;

    /**
     * param for more
     */
    public int hasMore = 2;
    @SerializedName(TEMPLATE_KEY_BUTTON_MORE)
    @Expose
    private Map<String, String> buttonMore;

    @SerializedName(TEMPLATE_KEY_ACTION)
    @Expose
    private String action = "";
    @SerializedName(TEMPLATE_KEY_PARAMS)
    @Expose
    private Map<String, String> params = null;
    @SerializedName(TEMPLATE_KEY_BUTTON_STATUS)
    @Expose
    private Map<String, String> buttonStatus;
    @SerializedName("leave")
    @Expose
    private boolean leave;

    /**
     * Member-less annotations that only label which map a key argument belongs to; they check
     * nothing.
     */
    public @interface ButtonMore {

    }

    public @interface ButtonStatus {

    }
    /**
     * Equality looks only at the template id, so two different items with the same id are equal.
     * hashCode follows the template id to match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        else if (!(o instanceof Template))
            return false;
        else {
            Template<?> other = (Template<?>) o;
            // The subclass is ignored too: a BrandTemplate and a SearchTemplate with the same id
            // compare equal.
            return this.template == other.template;
        }
    }

    @Override
    public int hashCode() {
        return template;
    }

    public Template initModuleInfo(int type){
        // Replaces any module read from JSON with a fresh one holding only the type; name and
        // subName are null.
        module = new ModuleInfo();
        module.type = type;
        return this;
    }

    protected final void fillParam(Template tpl) {
        fillParam(tpl.params);
    }

    protected final void fillParam(Map<String, String> params) {
        // With no map of its own this template gets a new ArrayMap copying every incoming entry;
        // otherwise it keeps its own values and adds only missing keys with non-empty values. E.g.
        // own {a=1} plus {a=2, b=null, c=3} gives {a=1, c=3}, while a null own map gets all three.
        // A null argument changes nothing.
        if (params != null) {
            if (this.params == null) {
                this.params = new ArrayMap<>();
                this.params.putAll(params);
            } else {
                for (String key : params.keySet()) {
                    if (!this.params.containsKey(key)) {
                        String value = params.get(key);
                        if (!TextUtils.isEmpty(value))
                            this.params.put(key, value);
                    }
                }
            }
        }
    }

    @Nullable
    public String getAction() {
        return action;
    }
    public String getButtonMore(@ButtonMore String key) {
        return buttonMore != null ? buttonMore.get(key) : null;
    }
    public String getButtonText(@ButtonStatus String key) {
        // Reads the button_status map; null when that map or the key is absent.
        return buttonStatus != null ? buttonStatus.get(key) : null;
    }

    public boolean getParamBoolean(String key, boolean defaultValue) {
        // Any non-zero integer text is true: "1" and "2" give true, "0" false; non-integer text
        // such as "true" gives the default.
        return getParamInt(key, defaultValue ? 1 : 0) != 0;
    }

    public boolean getParamBoolean(String key) {
        return getParamBoolean(key, false);
    }

    public int getParamInt(String key, final int defaultValue) {
        try {
            // A null map, a missing key or text like "1.5" makes this throw, and the default is
            // returned.
            return Integer.parseInt(params.get(key));
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public int getParamInt(String key) {
        return getParamInt(key, 0);
    }

    public String getParamString(String key, final String defaultValue) {
        try {
            // A present value is returned even if it is empty.
            String v = params.get(key);
            if (v != null)
                return v;
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public String getParamString(String key) {
        return getParamString(key, null);
    }

    public int getTemplate() {
        return template;
    }

    public boolean leave(boolean leave) {
        // Reports whether the flag changed: leave(true) on a template already leaving returns
        // false.
        boolean changed = this.leave != leave;
        this.leave = leave;
        return changed;
    }
    public boolean leaving() {
        return leave;
    }

    void setAction(String action) {
        this.action = action;
    }
    public void passParams() {
    }

    public void passParams(List<Template> datas, int tabIndex, boolean isPv, Object... args) {
    }

    public Template setParam(String key, long v) {
        // Stores the decimal text and is dropped when there is no map; returns this for chaining.
        if (params != null) {
            params.put(key, String.valueOf(v));
        }
        return this;
    }

    public Template setParam(String key, String v) {
        // A null value is dropped, so an entry cannot be cleared this way.
        if (params != null && v != null) {
            params.put(key, v);
        }
        return this;
    }

    public boolean setParamBoolean(String key, boolean value) {
        return setParamInt(key, value ? 1 : 0);
    }
    public boolean setParamInt(String key, final int value) {
        try {
            // Returns whether the int read by getParamInt (default 0) differs from value. It
            // writes when it differs, or when the key is missing and value is 0, so 0 gets stored
            // explicitly while false is returned. E.g. on {}: 0 stores "0" and returns false; 3
            // stores "3" and returns true; 3 again writes nothing and returns false. With no map
            // the caught exception gives false.
            boolean isEmpty = !params.containsKey(key) && value == 0;
            boolean changed = !(getParamInt(key) == value);
            if (changed || isEmpty) {
                params.put(key, "" + value);
            }
            return changed;
        } catch (Exception ignored) {
        }
        return false;
    }

    public void setParams(Map<String, String> params) {
        // Keeps the caller's map itself, so later changes to it show here.
        this.params = params;
    }

    public Template setTemplate(int template) {
        this.template = template;
        return this;
    }
    @Override public String toString() {
        return String.format("{t:%d,act=%s,p=%s}", template, action, params);
    }

    /**
     * 转换成类型 item,card...
     */
    public static int getTemplateType(int template) {
        // Special ids: 10 gives TEMPLATE_TYPE_WEATHER (3), 10000 gives TAB (2), 10002 gives MOVIE
        // (7), and the listed ad, app, game and banner ids return themselves, e.g. 33 gives 33.
        switch (template) {
            case TEMPLATE_ID_PLUM_FLOWER:
                return TEMPLATE_TYPE_WEATHER;
            case TEMPLATE_ID_READING:
                return TEMPLATE_TYPE_READING;
            case TEMPLATE_ID_HISTORY:
                return TEMPLATE_TYPE_HISTORY;
            case TEMPLATE_ID_CONTACTS:
                return TEMPLATE_TYPE_CONTACTS;
            case TEMPLATE_ID_CONTAINER:
                return TEMPLATE_TYPE_TAB;
            case TEMPLATE_ID_TAB_GRID:
                return TEMPLATE_TYPE_MOVIE;
            case TEMPLATE_ID_AD_BANNER:
                return TEMPLATE_ID_AD_BANNER;
            case TEMPLATE_ID_GAME:
                return TEMPLATE_ID_GAME;
            case TEMPLATE_ID_AD_APP:
                return TEMPLATE_ID_AD_APP;
            case TEMPLATE_ID_APP:
                return TEMPLATE_ID_APP;
            case TEMPLATE_ID_AD:
                return TEMPLATE_ID_AD;
            case TEMPLATE_ID_MIDDLE_AD:
                return TEMPLATE_ID_MIDDLE_AD;
            case TEMPLATE_ID_BANNER:
                return TEMPLATE_ID_BANNER;
            default:
                // E.g. 16 gives TEMPLATE_TYPE_ITEM (0) and 10001 gives TEMPLATE_TYPE_CARD (1).
                return template < TEMPLATE_ID_CONTAINER ? TEMPLATE_TYPE_ITEM : TEMPLATE_TYPE_CARD;
        }
    }
}

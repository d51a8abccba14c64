/*
 * Collects the string keys that pages and flows use to hand values to each other, one public
 * static final String per key, grouped loosely by feature. A stored value can be read back only
 * through the identical string, so a new key must not reuse an existing value; as the class
 * stands, no two fields hold the same string. Many values equal their field name, but many do not
 * (URL_title is "title", INDEX is "index"), so check the values, not only the names, before adding
 * one.
 */
package com.beldavik.constant;

public class BundleConstants {
    //各种Url拼接的名称title
    public static final String URL_name = "URL_name";
    public static final String URL_imgurl = "URL_imgurl";
    public static final String URL_isTitleFlag = "URL_isTitleFlag";
    /**
     * URL_title and URL break the pattern of their group: their values are the plain words "title"
     * and "url", not the field names.
     */
    public static final String URL_title = "title";
    public static final String URL = "url";
    public static final String IS_MAIN_ORDER = "IS_MAIN_ORDER";


    /**
     * PARAM is a different string from PARAMS_PAY and FLUTTER_PAGE_PARAMS further down; the three
     * are not interchangeable.
     */
    public static final String PARAM = "PARAM";
    public static final String SHOW_DATA = "SHOW_DATA";

    /**
     * Only names a passed flag; the shared, mutable hour-room state is kept separately in
     * CommonConstants.isHourRoom, which starts as false.
     */
    public static final String IS_HOUR_ROOM = "IS_HOUR_ROOM";

    //分类
    public static final String TYPE_ID = "TYPE_ID";
    public static final String TYPE = "TYPE";

    public static final String TAG_NAME = "TAG_NAME";
    public static final String TAG_LOCATION = "TAG_LOCATION";
    public static final String COUNT = "COUNT";
    /**
     * Value is lower-case "index", unlike the upper-case values around it.
     */
    public static final String INDEX = "index";
    public static final String MATERIAL_TYPE = "MATERIAL_TYPE";
    public static final String COLLECTION_TYPE = "COLLECTION_TYPE";
    public static final String LAYOUT_ID = "LAYOUT_ID";
    public static final String TAB_TITLE = "TAB_TITLE";

    //id
    public static final String HOTEL_ID = "HOTEL_ID";
    public static final String GOOD_ID = "GOOD_ID";
    public static final String TOUR_ORDER_ID = "TOUR_ORDER_ID";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String REGION_ID = "REGION_ID";
    public static final String TIME_ZONE = "TIME_ZONE";
    public static final String ID_COLLECTION = "ID_COLLECTION";
    public static final String TICKET_PRODUCT_ID = "TICKET_PRODUCT_ID";

    //搜索
    public static final String KEYWORDS = "keywords";
    /**
     * Search input has two keys with different strings, KEYWORDS ("keywords") and SEARCH_TEXT, so
     * a value stored under one is not found under the other.
     */
    public static final String SEARCH_TEXT = "SEARCH_TEXT";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    public static final String KEY_Play_searchType = "KEY_Play_searchType";
    /**
     * The value is the simple name of the ECommCityListType enum, without the KEY_ prefix of the
     * field name.
     */
    public static final String KEY_ECommCityListType = "ECommCityListType";

    public static final String DESTINATION_TYPE = "DESTINATION_TYPE";
    /**
     * PLAY_search_labelBean and PLAY_search_filters keep their mixed case in the value, so lookups
     * must match it exactly.
     */
    public static final String PLAY_search_labelBean = "PLAY_search_labelBean";

    public static final String PLAY_search_filters = "PLAY_search_filters";

    //图片的链接的url_to
    public static final String LINK_DATA = "link_data";

    //评论hotel酒店头像 和名称
    public static final String HOTEL_AVATAR = "HOTEL_AVATAR";
    /**
     * HOTEL_NAME differs from the payment key IPayBundleConstants.PAY_hotelName, whose value is
     * "hotelName".
     */
    public static final String HOTEL_NAME = "HOTEL_NAME";
    public static final String HOTEL_LABEL = "HOTEL_LABEL";
    public static final String HOTEL_COUNTRY = "HOTEL_COUNTRY";

    public static final String IS_STAR_HOTEL = "IS_STAR_HOTEL";

    //POI的id
    public static final String POI_ID = "POI_ID";

    /**
     * Values change_step and from_home are the lower-case forms of their field names.
     */
    public static final String CHANGE_STEP = "change_step";
    public static final String FROM_HOME = "from_home";

    //轻旅游列表界面传入的列表数据titleName travelId labelType
    public static final String TRAVEL_DATA = "travel_data";
    /**
     * Upper-case value, while the neighbouring travel keys travel_data and travel_type are
     * lower-case.
     */
    public static final String TRAVEL_LABELTYPE = "TRAVEL_LABELTYPE";
    //订单确认页面轻旅行的id
    public static final String LIGHT_TRAVEL_ID = "LIGHT_TRAVEL_ID";
    //消息中心轻旅行作者中心的id
    public static final String LIGHT_TRAVEL_AUTHOR_CENTER = "light_travel_author_center";

    //景点信息
    public static final String SCENIC_DATA = "scenic_data";
    public static final String SCENIC_ID = "scenic_id";
    //使用说明
    public static final String USE_STATE = "USE_STATE";

    /**
     * Order keys mix styles: "order_status" is lower-case, while ORDER_TYPE, ORDER_NO and
     * ORDER_RESULT equal their upper-case names.
     */
    public static final String ORDER_STATUS = "order_status";

    /**
     * NUM is a bare generic word; each USE_RELATION_ key below holds its own field name as its
     * value.
     */
    public static final String NUM="NUM";
    public static final String USE_RELATION_USERID="USE_RELATION_USERID";
    public static final String CERTIFICATE_TYPE="CERTIFICATE_TYPE";
    public static final String USE_RELATION_OWNEROROTHER="USE_RELATION_OWNEROROTHER";
    public static final String USE_RELATION_POS="USE_RELATION_POS";

    // 轻旅游作者的id
    public static final String TRAVEL_AUTHOR_ID = "TRAVEL_AUTHOR_ID";

    // 轻旅游id
    public static final String TRAVEL_ID = "TRAVEL_ID";

    // travel_type
    public static final String TRAVEL_TYPE = "travel_type";

    public static final String ORDER_TYPE = "ORDER_TYPE";

    // return_data
    public static final String RETURN_DATA = "return_data";
    public static final String RETURN_DATA_ID = "return_data_id";
    /**
     * The value is "return_data_name", which lookups must use however the field name is spelled.
     */
    public static final String RETURN_DATA_NEMA = "return_data_name";

    // linkme_title
    public static final String LINKME_TITLE = "linkme_title";
    /**
     * ORDER_NO holds "ORDER_NO", a different string from ARG_PARAM2_orderNo's "orderNo", so an
     * order number stored under one cannot be read with the other.
     */
    public static final String ORDER_NO = "ORDER_NO";
    public static final String ORDER_RESULT = "ORDER_RESULT";
    public static final String FLUTTER_ROUTE="FLUTTER_ROUTE";

    public static final String FEED_BACK_TYPE="feed_back_type";

    public static final String WEB_SHOW_CLOSE="WEB_SHOW_CLOSE";
    //点击的是哪个分享按钮
    public static final String SHARE_TYPE="share_type";
    //酒店profiles
    public static final String HOTEL_INFO="HOTEL_INFO";

    public static final String RETURN_EDIT_LINKME="return_edit_linkme";
    public static final String EDIT_TYPE="edit_type";
    public static final String EDIT_VALUE="edit_value";

    public static final String BRAND_CODE="BRAND_CODE";
    public static final String COMMENT_ID="COMMENT_ID";
    public static final String COMMENT_INIT_BEAN="comment_init_bean";

    public static final String FINISH_ONE_LOGIN="FINISH_ONE_LOGIN";

    public static final String IS_CHECKED_DIAMOND = "IS_CHECKED_DIAMOND";

    /**
     * data_core, data_grade and phone_num use lower-case values, unlike the upper-case user keys
     * that follow.
     */
    public static final String DATA_CORE = "data_core";

    public static final String DATA_GRADE = "data_grade";

    public static final String PHONE_NUM = "phone_num";


    public static final String USER_INFO = "USER_INFO";
    public static final String PERSONAL_VALUE = "PERSONAL_VALUE";
    public static final String ADDRESS_DATA = "ADDRESS_DATA";
    // 搜索筛选地理位置弹窗id
    public static final String FILTER_AREA = "FILTER_AREA";

    /**
     * STATUS is distinct from ORDER_STATUS, whose value is lower-case "order_status".
     */
    public static final String STATUS = "STATUS";
    public static final String AROUND_DATA_TYPE = "AROUND_DATA_TYPE";
    public static final String HOTEL_ROOM_TYPE = "HOTEL_ROOM_TYPE";
    public static final String SCORE="SCORE";
    public static final String SNACK_INFO="SNACK_INFO";
    public static final String INVOICE_AMOUNT="INVOICE_AMOUNT";
    public static final String SNACK_ORDER_LIST="SNACK_ORDER_LIST";
    public static final String COUPON_MODELS="COUPON_MODELS";
    public static final String HIDE_MORE="HIDE_MORE";

    public static final String COMMENT_BEAN="COMMENT_BEAN";  //点评
    public static final String SELECT_COUPON="SELECT_COUPON";  //优惠券选择
    public static final String ORDER_BEAN="ORDER_BEAN"; //订单里面的优惠券
    public static final String POSITION="POSITION"; //插入到的位置
    //发票
    public static final String INVOICE_DATA="INVOICE_DATA"; //开票抬头
    public static final String INVOICE_FROM="INVOICE_FROM"; //发票來自
    public static final String INVOICE_INFO="INVOICE_INFO";

    //H5的界面来获取数据的key
    public static final String COUPON_REQUEST="COUPON_REQUEST"; //H5 返回的需要

    //Caledar
    public static final String OPEN_CALENDAR = "OPEN_CALENDAR";
    public static final String SELECT_DATE = "SELECT_DATE";
    /**
     * The only lower-case value among the calendar keys; CHECK_IN and CHECK_OUT keep their
     * upper-case names.
     */
    public static final String KEY_CALENDAR_MODEL = "key_calendar_model";
    public static final String CHECK_IN = "CHECK_IN";
    public static final String CHECK_OUT = "CHECK_OUT";

    public static final String SELECT_COUPON_USER = "SELECT_COUPON_USER"; //优惠券选择用户的需要
    public static final String MARKER_BIND_DATA_MAP = "MARKER_BIND_DATA_MAP";
    public static final String INTERACTIVE_DETAIL_TYPE = "INTERACTIVE_DETAIL_TYPE";
    public static final String INTERACTIVE_LIST_POSTION = "INTERACTIVE_LIST_POSTION";

    /**
     * PARAMS_PAY is a separate string from PARAM and from the ARG_ payment keys further down.
     */
    public static final String PARAMS_PAY = "PARAMS_PAY";
    public static final String ROOM_ORDER = "ROOM_ORDER";
    public static final String MONEY = "MONEY";
    public static final String PRIORITY_RESULT = "PRIORITY_RESULT";
    //酒店的相关

    public static final String HOTEL_DETAIL = "HOTEL_DETAIL"; // 酒店详情
    public static final String HOTEL_POI_INFO = "HOTEL_POI_INFO"; // POI信息
    public static final String HOTEL_AROUND_POIS = "HOTEL_AROUND_POIS"; // POI
    public static final String HOTEL_CONTACT = "HOTEL_CONTACT";// 详情页里面请求的联系人，去订单填写页面
    public static final String HOTEL_POLICY = "HOTEL_POLICY";// 取消政策

    // flutter 页面参数
    public static final String FLUTTER_PAGE_PARAMS = "FLUTTER_PAGE_PARAMS";
    public static final String IS_SCORE_MALL = "IS_SCORE_MALL";
    public static final String GIFT_ID = "GIFT_ID";
    public static final String SNACK_TIME_ZONE = "SNACK_TIME_ZONE"; // SNACK_TIME_ZONE
    public static final String CARD_INFO = "CARD_INFO"; // CARD_INFO

    public static final String TICKET_GOOD = "TICKET_GOOD"; // TICKET_GOOD

    public static final String TICKET_TYPE_PRICE = "TICKET_TYPE_PRICE";
    /**
     * The sharing keys share_type, share_info and share_vis are all lower-case and distinct from
     * one another.
     */
    public static final String SHARE_INFO = "share_info";

    public static final String CITY_ID = "CITY_ID";

    //消息中心
    public static final String MESSAGE_CENTER_TYPE = "MESSAGE_CENTER_TYPE";

    //积分的cityName
    public static final String CITY_NAME = "CITY_NAME";
    public static final String SHARE_VIS = "share_vis";

    //支付处其他信息
    public static final String ARG_PARAM2_orderNo = "orderNo";
    public static final String ARG_PARAM3_payType = "ARG_PARAM3_payType";
    /**
     * Most ARG_ keys keep the ARG_ prefix in their value, but this one is "price" and
     * ARG_PARAM2_orderNo is "orderNo"; the latter equals IPayBundleConstants.PAY_orderNo, so both
     * fields name the same key.
     */
    public static final String ARG_PARAM_price = "price";
    public static final String ARG_ProductId = "ARG_productId";
    public static final String ARG_TravelTime = "ARG_travelTime";
    public static final String ARG_SubOrderId = "ARG_subOrderId";
    public static final String ARG_CityId = "ARG_cityId";
    public static final String ARG_fromType = "ARG_fromType";
    public static final String ARG_CityName = "ARG_cityName";
    /**
     * ARG_memberTitle holds "ARG_memberTitle", a different string from
     * IPayBundleConstants.PAY_memberTitle, which is "memberTitle".
     */
    public static final String ARG_memberTitle ="ARG_memberTitle";
    public static final String ARG_memberDate ="ARG_memberDate";

    /**
     * Values "level" and "rights_id" drop the MEMBER_ prefix that their field names carry.
     */
    public static final String MEMBER_LEVEL="level";
    public static final String MEMBER_RIGHTS_ID="rights_id";

}

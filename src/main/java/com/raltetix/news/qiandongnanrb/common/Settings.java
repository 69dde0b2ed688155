/*
 * Holds app-wide configuration in static fields: fixed endpoint strings built by joining one of
 * two base hosts with a path suffix, and mutable static fields for screen size, status bar height
 * and storage paths that must be set at runtime before they are read. The URL fields are
 * compile-time constant expressions, so the compiler copies their values into the classes that
 * read them, and changing a base host only takes effect in classes recompiled afterwards.
 */
package com.raltetix.news.qiandongnanrb.common;

public class Settings {
    /**
     * A pair of bounds where the minimum (100) sits below the maximum (200); nothing in this class
     * enforces that order, so keep it when editing either value.
     */
    public static final int SAVE_SIZE_MIN = 100;
    public static final int SAVE_SIZE_MAX = 200;

    /**
     * Not final and never assigned here, so they read as 0 until other code sets them at runtime.
     */
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;

    /**
     * These start as empty strings rather than null, so calling String methods on them before
     * assignment does not throw, and a path built early comes out relative, e.g. "" + "a.jpg"
     * gives "a.jpg".
     */
    public static String TEMP_PATH = "";
    public static String CACHE_PATH = "";
    public static String RESERVE_PATH = "";
    public static String APK_SAVE = "";
    public static String DOWNLOAD_PATH = "";

    /**
     * Defaults to 0 until assigned at runtime, like the display size fields.
     */
    public static int STATUS_BAR_HEIGHT;

    /**
     * Almost every *_URL field below starts with one of these two hosts, so editing a base here
     * moves all the endpoints built from it.
     */
    public static final String BASE_URL = "http://content.example:9008";
    public static final String BASE_USERINFO_URL = "http://api.example";

    public static final String MAP_GOOGLE_URL = "http://maps.googleapis.com/maps/api/geocode/json";

    /**
     * Inserted as a path segment into the version-list, column and site URLs below.
     */
    public static final String RENT_CODE = "2147";

    public static final String PICTURE_TEMP_EXTENSION = ".tmp";

    public static final String DEFAULT_CITY = "凯里";
    public static final String DEFAULT_CITY_CODE = "101260501";

    public static final String ACTION_URL = "http://stats.example:85/Action";

    public static final String COLUMN_NEWS_URL = BASE_URL
            + "/api/Column?format=xml";

    public static final String WEATHER_URL = "http://www.weather.com.cn/data/cityinfo/";

    /**
     * Joining the int 1 turns it into text, so this resolves to BASE_USERINFO_URL +
     * "/api/Merchant/GetComments/1"; PUBLISH_MYCOMMENT_URL is the same path without the final
     * segment.
     */
    public static final String PUBLISH_COMMENTLIST_URL = BASE_USERINFO_URL
            + "/api/Merchant/GetComments/" + 1;

    public static final String PUBLISH_MYCOMMENT_URL = BASE_USERINFO_URL + "/api/Merchant/GetComments";
    public static final String PUBLISH_COMMENT_URL = BASE_USERINFO_URL + "/api/Merchant/PostComment/";

    public static final String FEEDBACK_URL = BASE_USERINFO_URL+"/api/PostFeedBack";

    /**
     * 版本列表
     */

    public static final String GET_PRO_VER_URL = BASE_USERINFO_URL
            + "/api/Newspaper/Get/" + RENT_CODE + "?JSON=TRUE";

    public static final String LOADING_NEWS_URL = BASE_URL
            + "/api/Column?format=xml";

    /**
     * Ends in a slash, so a relative path joined onto it needs no separator: "a/b.jpg" becomes
     * BASE_URL + "/a/b.jpg".
     */
    public static final String NEWS_CONTENT_OR_PHOTO_URL = BASE_URL + "/";

    /**
     * Resolves to a static XML file under a folder named by RENT_CODE, e.g. BASE_URL +
     * "/UserData/2147/Column.xml"; ABOUT_URL follows the same pattern with Site.xml.
     */
    public static final String COLUMNS_URL = BASE_URL +"/UserData/"+ RENT_CODE
            + "/Column.xml";

    public static final String FEEDBACKS_URL = BASE_USERINFO_URL + "/api/Device/Post";
    public static final String ABOUT_URL = BASE_URL +"/UserData/"+ RENT_CODE
            + "/Site.xml";

    /**
     * This one and INTERACTIVE_SUBMIT_WRIGHT write their host out in full instead of joining a
     * base field; the latter uses port 9005 while BASE_URL uses 9008, so neither follows edits to
     * the base fields.
     */
    public static final String SERVICE_URL = "http://api.example/ServiceLink/GetAll";

    public static final String FILE_UPLOAD_URL = BASE_URL + "/api/FileService/FileUpload?format=xml";

    public static final String INTERACTIVE_SUBMIT_WRIGHT = "http://content.example:9005/api/Mobile/SubmitDraft?format=xml";

    public static final String SERVICE_COLUMN_URL = BASE_URL + "/api/ServiceColumn?format=xml";

    public static final String USER_TONS_URL = BASE_USERINFO_URL + "/api/User/GetCheckUid";

    public static final String VERIFICATIONCODE_URL = BASE_USERINFO_URL + "/api/GetCaptcha";

    public static final String REGISTER_URL = BASE_USERINFO_URL + "/api/User/Register";

    public static final String FIND_PASSWORD_URL = BASE_USERINFO_URL + "/api/User/ForgetPassword";

    /**
     * Ends in a slash, so whatever segment a caller appends lands directly after it;
     * SHOP_DELETE_LIST_URL resolves to the same string.
     */
    public static final String SHOP_SET_URL = BASE_USERINFO_URL + "/api/Merchant/CanecelEnshrine/";

    public static final String SHOP_COUNT_URL = BASE_USERINFO_URL + "/api/Merchant/GetEnshrineCount";

    public static final String SHOP_DELETE_LIST_URL = BASE_USERINFO_URL + "/api/Merchant/CanecelEnshrine/";

    public static final String SHOP_DATA_URL = BASE_USERINFO_URL + "/api/Merchant/GetEnshrineByMerchants";

    public static final String INFO_SHARE = "http://share.example/ClassifiedAds-view-";

    public static final String SHOP_SHARE = "http://share.example/shop-view-";

    public static final String SHOP_GET_URL = BASE_USERINFO_URL + "/api/Merchant/PostEnshrine/";

    public static final String SQUARE_INFO_LIST_URL = BASE_USERINFO_URL + "/api/ClassifiedAds/GetPage";

    public static final String SQUARE_SHOP_LIST_URL = BASE_USERINFO_URL + "/api/Merchant/GetMerchants";

    public static final String AUTHORIZED_URL = BASE_USERINFO_URL + "/api/BindAccount";

    public static final String PERSONAL_URL = BASE_USERINFO_URL + "/api/User/Update";

    public static final String LOGIN_URL = BASE_USERINFO_URL + "/api/Auth/Post";

    public static final String COUPON_COUNT_LIST_URL = BASE_USERINFO_URL + "/api/Merchant/GetCoupon";

    public static final String LOGOUT_URL = BASE_USERINFO_URL + "/api/LoginOut";

    public static final String SHOP_DATA_ITEM_URL = BASE_USERINFO_URL + "/api/Merchant/Get/";

    public static final String SHOP_COUPON_URL = BASE_USERINFO_URL + "/api/Merchant/GetSalesPromotion";

    public static final String COUPON_COUNT_URL = BASE_USERINFO_URL + "/api/Merchant/GetEnshrineCountBySalesPromotion";

    public static final String COUPON_COMMENT_URL = BASE_USERINFO_URL + "/api/Merchant/GetCommentsCount";

    public static final String COUPON_DATA_URL = BASE_USERINFO_URL + "/api/Merchant/GetCoupon";

    public static final String COUPON_DELETE_LIST_URL = BASE_USERINFO_URL + "/api/Merchant/CanecelCoupon/";

    public static final String GET_USER_URL = BASE_USERINFO_URL + "/api/User/GetUserInfo";

    public static final String MDOIFY_PASSWORD_URL = BASE_USERINFO_URL + "/api/User/UpdatePassword";

    public static final String SQUARE_COLIMN_URL = BASE_USERINFO_URL + "/api/Classify/GetClassify";

    public static final String INFO_DATA_ITEM_URL = BASE_USERINFO_URL + "/api/ClassifiedAds/Get";

    public static final String SHOP_COUPON_GET_URL = BASE_USERINFO_URL + "/api/Merchant/PostCoupon/";

    public static final String INTERACTIVE_SUBMIT_UPDATA = BASE_USERINFO_URL + "/api/User/UpdateFact";

    public static final String FEEDBACK_URL_POST = BASE_USERINFO_URL + "/api/Feedback";

    public static final String SQUARE_CITY_LIST_URL = BASE_USERINFO_URL + "/api/Region/GetAll";

    public static final String MDOIFY_CHAHGEPASSWORD_URL = BASE_USERINFO_URL + "/api/User/ChangePassword";

    public static final String SHOP_PHOTO_LIST_URL = BASE_USERINFO_URL + "/api/Merchant/GetImages";

}

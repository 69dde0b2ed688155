/*
 * Gathers the app's shared constants: intent extra keys, string action and menu codes, list
 * display styles, keys into the PrefsFile SharedPreferences file that Parameters and Preferences
 * read, notification ids, activity request and result codes, and a weather term list. Values are
 * matched only by equality, so renaming a string breaks any sender or receiver still using the old
 * value and leaves values saved under an old preference key unread.
 */
package com.raltetix.news.qiandongnanrb.common;

/**
 * Application Constants class.
 * */
public class Constants {
	
	/** Category 最多分页条数*/
	public static final int PAGE_SIZE = 10;
	
	/** 分元素选择菜单**/
	public static final String INTENT_SELECT_MENU = "INTENT_SELECT_MENU";
	/** 分发目标Activity**/
	public static final String INTENT_DEST_ACTIVITY = "INTENT_DEST_ACTIVITY";
	
	/** 查看分类网站 */
	public static final String ACTION_CLASSIFY = "3";
	
	/**
	 * The single-digit action codes 0 to 4 (ARTICLE 0, PICTURE 1, SHOP 2, CLASSIFY 3, NEWSSERVE 4)
	 * are all distinct.
	 */
	public static final String ACTION_NEWSSERVE = "4";
	/** 查看文章条目**/
	public final static String ACTION_ARTICLE = "0";
	/** 查看图片列表**/
	public final static String ACTION_PICTURE = "1";
	/** 打开商家**/
	public final static String ACTION_SHOP = "2";
	/** 分发**/
	public final static String INTENT_INFO_POSITION = "INTENT_INFO_POSITION";
	/** 数据内容 Id**/
	public final static String INTENT_INFO_ID = "INTENT_INFO_ID";
	/** 栏目数据**/
	public final static String INTENT_INFO_DATA = "INTENT_INFO_DATA";
	/** 列表图片数据列表**/
	public final static String INTENT_LIST_PICTURES = "INTENT_LIST_TUPIAN";
	
	/** 分元素查看列表**/
	public static final String ACTION_NEWS = "01";
	/**
	 * The menu codes in this group are two-character strings, so "01" is not equal to the
	 * one-character "1" of ACTION_PICTURE, even though the numbers agree.
	 */
	public static final String ACTION_SERVE = "02";
	public static final String ACTION_SHARE = "03";
	public static final String ACTION_COUPON = "05";
	
	/**
	 * ACTION_NEWSS holds the same "01" as ACTION_NEWS, ACTION_GLANCE the same "05" as
	 * ACTION_COUPON, and ACTION_MINE the same "04" as ACTION_DOWLL, so a check on the value alone
	 * matches both members of each pair.
	 */
	public static final String ACTION_NEWSS = "01";
	public static final String ACTION_MINE = "04";
	public static final String ACTION_GLANCE = "05";
	public static final String ACTION_DISCLOSE = "06";
	
	/** Category Id**/
	public final static String INTENT_COLUMN_ID = "INTENT_COLUMN_ID";
	/** Category Name**/
	public final static String INTENT_COLUMN_NAME = "INTENT_COLUMN_NAME";
	/** News Id**/
	public final static String INTENT_NEWS_ID = "NEWS_ID";
	/** News Title**/
	public final static String INTENT_NEWS_TITLE = "NEWS_TITLE";
	/** Photo News **/
	public final static String INTENT_PHOTOURL = "PHOTO_NEWS_URL";
	/** News Type**/
	public final static String INTENT_NEWS_TYPE = "NEWS_TYPE";
	/** News Address**/
	public final static String INTENT_NEWS_ADDRESS = "NEWS_ADDRESS";
	/** SHARE URL ADDRESS ...**/
	public final static String INTENT_SHARE_ADDRESS = "SHARE_ADDRESS";
	/** News Contents**/
	public final static String INTENT_NEWS_CONTENTS = "NEWS_CONTENTS";
	/** News Position**/
	public final static String INTENT_NEWS_POSITION = "NEWS_POSITION";
	/** News Url**/
	public final static String INTENT_NEWS_URL = "INTENT_NEWS_URL";
	/** News From**/
	public final static String INTENT_NEWS_FROM = "NEWS_FROM";
	/** Description**/
	public final static String INTENT_DESCRIPTION = "INTENT_DESCRIPTION";
	/** News Data List**/
	public final static String INTENT_NEWS_DATA_LIST = "NEWS_DATA_LIST";
	/** 显示样式：图文列表**/
	public static final int SHOW_STYLE_PIC_TEXT = 1;
	/** 显示样式：文字列表**/
	public static final int SHOW_STYLE_TEXT = 2;
	/** 显示样式：头条列表**/
	public static final int SHOW_STYLE_HEADLINE = 3;
	/** 显示样式：混合列表**/
	public static final int SHOW_STYLE_MIX = 4;
	/** 显示类型：焦点图**/
	public static final int SHOW_TYPE_FOCUS = 1;
	/** 显示类型：栏目**/
	public static final int SHOW_TYPE_COLUMN = 2;
	
	/** 推送新闻**/
	public final static String INTENT_PUSH_NEWS = "INTENT_PUSH_NEWS";
	/** 推送链接**/
	public final static String INTENT_PUSH_URL = "INTENT_PUSH_URL";
	
	/** 显示链接页面.**/
	public final static String INTENT_LINK_TITLE = "INTENT_LINK_TITLE";
	public final static String INTENT_LINK_URL = "INTENT_LINK_URL";
	
	/** 显示天气城市.**/
	public final static String INTENT_CITY_ID = "INTENT_CITY_ID";
	public final static String INTENT_CITY_NAME = "INTENT_CITY_NAME";
	/** 分享商家门店 **/
	public final static String INTENT_SHOP_ID = "INTENT_SHOP_ID";
	/**
	 * Shop id, name and address travel as three separate extras, and getStringExtra returns null
	 * for any key the sender left out.
	 */
	public final static String INTENT_SHOP_NAME = "INTENT_SHOP_NAME";
	public final static String INTENT_SHOP_ADDRESS = "INTENT_SHOP_ADDRESS";
	
	public final static String INTENT_SERVICE_ID = "INTENT_SERVICE_ID";
	public final static String INTENT_SERVICE_NAME = "INTENT_SERVICE_NAME";	
	public final static String INTENT_RENT_CODE = "INTENT_RENT_CODE";
	
	/**
	 * Longitude and latitude go as two separate extras, unlike DeviceInfo.getLocation, which
	 * returns both in one "lat,lng" string.
	 */
	public final static String INTENT_LONGITUDE = "INTENT_LONGITUDE";
	public final static String INTENT_LATITUDE = "INTENT_LATITUDE";
	

	public final static String INTENT_CHECK_UPDATE = "INTENT_CHECK_UPDATE";
	/**
	 * The value ends in FLAGS while the constant name ends in FLAG; extras match on the value, so
	 * sender and receiver must both use this constant rather than a retyped string.
	 */
	public final static String INTENT_CLEAR_TOP_FLAG = "INTENT_CLEAR_TOP_FLAGS";
	/**
	 * Used as a broadcast Intent action, not an extra key: DeviceInfo sends it once a location fix
	 * has arrived.
	 */
	public final static String INTENT_ACTION_WEATHER = "INTENT_ACTION_WEATHER";
	
	public final static String INTENT_SCAN_CODE_RESULT = "INTENT_SCAN_CODE_RESULT";
	/**
	 * It is not final, so it starts at 2 and holds whatever code last assigned to it; it is a
	 * long, while PICTURE_NEWS_TYPE is the int 2.
	 */
	public static long PHOTO_COLUMN_TYPE = 2L;
	/** 接收推送消息广播**/
	public final static String ACTION_PUSH_RECEIVE = "com.raltetix.news.qiandongnanrb.ACTION_PUSH_RECEIVE";
	
	/** 推送消息通知 Notification ID**/
	public final static int NOTIFICATION_ID_PUSH = 2;
	/** 新版本下载通知 Notification ID**/
	public final static int NOTIFICATION_ID_UPDATE = 1;
	
	/** SharedPreferences File**/
	public final static String PREFS_NAME = "PrefsFile";
	
	/** 更新时间 Key**/ 
	public final static String PREF_KEY_LAST_UPDATE_TIME = "PREF_KEY_LAST_UPDATE_TIME"; 
	
	/** 上次选择天气城市 Key**/ 
	public final static String PREF_KEY_WEATHER_CITY = "PREF_KEY_WEATHER_CITY"; 
	/** 是否第一次启动**/
	public final static String PREF_KEY_FIRST = "PREF_KEY_FIRST";
	/** 是否拉取服务**/
	public final static String PREF_KEY_PULL_SERVICE = "PREF_KEY_PULL_SERVICE";
	/** 是否仅Wifi加载图片**/
	public final static String PREF_KEY_LOAD_PHOTO_ONLY_WIFI = "PREF_KEY_LOAD_PHOTO_ONLY_WIFI";
	/** 字体大小**/
	public final static String PREF_KEY_FONT_SIZE = "PREF_KEY_FONT_SIZE";
	
	/** 正文内容全屏显示**/
	public final static String PREF_KEY_CONTENT_FULL_SCREEN = "PREF_KEY_CONTENT_FULL_SCREEN";
	
	/** 清除新闻置顶**/
	public final static String PREF_KEY_CLEAR_NEWS_TOP = "PREF_KEY_CLEAR_NEWS_TOP";
	
	/** 清除相册置顶**/
	public final static String PREF_KEY_CLEAR_PHOTO_TOP = "PREF_KEY_CLEAR_PHOTO_TOP";
	
	/** Preference Session**/
	public final static String PREFS_KEY_SESSION = "PREFS_KEY_SESSION";
	
	/** Preference更新APK地址**/
	public final static String PREF_KEY_UPDATE_APK_URL = "PREF_KEY_UPDATE_APK_URL";
	
	/** 上次选择新闻栏目 Key**/ 
	public final static String PREF_KEY_NEWS_COLUMN_ID = "PREF_KEY_NEWS_COLUMN_ID";
	/** 上次选择相册栏目 Key**/ 
	public final static String PREF_KEY_PICTURE_COLUMN_ID = "PREF_KEY_PICTURE_COLUMN_ID";

	/** 百度地图key **/
	public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";
	
	/** DB名称 **/
	public static final String DB_NAME = "AheadNews.db";

	/** Preference用户名 Key**/ 
	public static final String PREF_KEY_USERNAME = "PREF_KEY_USERNAME";
	/** Preference密码 Key**/ 
	public static final String PREF_KEY_PASSWORD = "PREF_KEY_PASSWORD";
	
	/**
	 * Four preference keys per account: account, access token, expiry and registration time; the
	 * two groups below repeat the same shape, for twelve keys in all.
	 */
	public static final String PREF_KEY_SINA_ACCOUNT = "PREF_KEY_SINA_ACCOUNT";
	public static final String PREF_KEY_SINA_ACCESSTOKEN = "PREF_KEY_SINA_ACCESSTOKEN";
	public static final String PREF_KEY_SINA_EXPIRES = "PREF_KEY_SINA_EXPIRES";
	public static final String PREF_KEY_SINA_REGISTERTIME = "PREF_KEY_SINA_REGISTERTIME";
	
	public static final String PREF_KEY_RENREN_ACCOUNT = "PREF_KEY_RENREN_ACCOUNT";
	public static final String PREF_KEY_RENREN_ACCESSTOKEN = "PREF_KEY_RENREN_ACCESSTOKEN";
	public static final String PREF_KEY_RENREN_EXPIRES = "PREF_KEY_RENREN_EXPIRES";
	public static final String PREF_KEY_RENREN_REGISTERTIME = "PREF_KEY_RENREN_REGISTERTIME";
	
	public static final String PREF_KEY_TENCENT_ACCOUNT = "PREF_KEY_TENCENT_ACCOUNT";
	public static final String PREF_KEY_TENCENT_ACCESSTOKEN = "PREF_KEY_TENCENT_ACCESSTOKEN";
	public static final String PREF_KEY_TENCENT_EXPIRES = "PREF_KEY_TENCENT_EXPIRES";
	public static final String PREF_KEY_TENCENT_REGISTERTIME = "PREF_KEY_TENCENT_REGISTERTIME";
	
	/** 栏目常量**/
	public static final long COLUMN_ID_ROOT = -1;
	/**
	 * COLUMN_ID_ROOT (-1) equals the default Parameters returns when no news or picture column id
	 * has been saved, so an unsaved choice reads as the root.
	 */
	public static final long COLUMN_ID_MORE = 999;
	
	//新闻切换
	public static final int TEXT_NEWS_TYPE = 1;
	/**
	 * TEXT_NEWS_TYPE 1 and PICTURE_NEWS_TYPE 2 equal SHOW_STYLE_PIC_TEXT and SHOW_STYLE_TEXT, so
	 * once stored as plain ints, values from the two groups can't be told apart.
	 */
	public static final int PICTURE_NEWS_TYPE = 2;
	
	/** 结果常量**/
	//出错
	public static final int	ERROR = 1001;
	//无返回数据
	public static final int NO_RESULT = 9999;
	
	/** Activity请求码**/
	//文章结果
	public final static int RESULT_NEWS = 1;
	//文字结果
	public final static int RESULT_TEXT = 3;
	//本地应用结果
	public final static int RESULT_LOCAL = 4;
	//其他结果
	public final static int RESULT_OTHER = 5;
	//浏览器打开
	public final static int RESULT_BROWSER = 2;
	/**
	 * 3000 lies outside the 1 to 5 range of the result codes above, so it never equals one of
	 * them.
	 */
	public final static int REOCODER_RESULT = 3000;
	//请求修改栏目
	public final static int REQUEST_CODE_EDIT_COLUMN = 1;
	
	/**
	 * Differs from REQUEST_CODE_EDIT_COLUMN (1), so one onActivityResult can tell the two requests
	 * apart.
	 */
	public final static int REQUEST_CODE_TENCENT = 2;
	
	/**
	 * These extra keys use the EXTRA_ prefix instead of INTENT_; each key string equals its name.
	 */
	public final static String EXTRA_COLUMN_LIST = "EXTRA_COLUMN_LIST";
	public final static String EXTRA_DATA_ID = "EXTRA_DATA_ID";
	public final static String EXTRA_MODULE_ID = "EXTRA_MODULE_ID";
	
	public static final String ACTION_DOWLL = "04";
	
	/**
	 * Each _IDX string pairs with the _NAME below that has the same suffix: SINA 1, RENREN 2, QQ
	 * 3. The indexes are strings, so compare them with equals.
	 */
	public static final String ACTION_SHARE_RENREN_IDX = "2";
	public static final String ACTION_SHARE_SINA_IDX = "1";
	public static final String ACTION_SHARE_QQ_IDX = "3";
	public static final String ACTION_SHARE_QQ_NAME = "腾讯";
	public static final String ACTION_SHARE_RENREN_NAME = "人人";
	public static final String ACTION_SHARE_SINA_NAME = "新浪";
	
	/**
	 * Longer terms come before the shorter ones they contain (雨夹雪 and 暴雨 through 小雨 before 雨; 暴雪
	 * through 小雪 before 雪), so a scan that stops at the first substring match picks the most
	 * specific term.
	 */
	public static final String[] WEATHER_INFO_LIST = {
		"雨夹雪",
		"暴雨",
		"大雨",
		"中雨",
		"雷阵雨",
		"阵雨",
		"小雨",
		"雨",
		"暴雪",
		"大雪",
		"中雪",
		"小雪",
		"雪",
		"台风",
		"多云",
		"阴",
		"雾"
	};
	
	
	
}

/*
 * Holds shared string constants: a fully qualified class name, a version string, and lowercase key
 * names for login, guest, payment, dialog visibility, analysis and font settings.
 */
package com.mellerel.forgta;

public class Constants {
    /**
     * The value is a fully qualified class name in this package, not a file name.
     */
    public static final String JARNAME = "com.mellerel.forgta.GtaMellerelImpl";
    /**
     * Unlike the other fields, VERSIONCODE is not final, so any code can reassign it at run time.
     */
    public static String VERSIONCODE = "1.0.4";
    public static final String ISFLOFIN = "forcelogin";
    public static final String LOHINMODE = "loginmodel";
    public static final String ISGUEST = "enableguest";
    public static final String IS_DELETE_GUEST = "delete_guest";
    public static final String IS_READ_STORAGE = "readextstorage";
    public static final String GUEST_LOADING_SHOW = "guest_loading_show";
    public static final String IS_WEB_PAY = "web_pay";
    public static final String GAME_APP_NAME = "game_app_name";

    /**
     * The keys from here to FACEBOOK_USER_FRIENDS_FLAG all end in _visibility or _flag.
     */
    public static final String DIALOG_VISIBILITY = "dialog_visibility";
    public static final String FACEBOOK_VISIBILITY = "facebook_visibility";
    public static final String GOOGLE_VISIBILITY = "google_visibility";
    public static final String GTARCADE_VISIBILITY = "gtarcade_visibility";
    public static final String TWITTER_VISIBILITY = "twitter_visibility";
    public static final String JA_LOGIN_VISIBILITY = "ja_login_visibility";
    public static final String FACEBOOK_USER_FRIENDS_FLAG = "facebook_user_friends_flag";

    // 是否开启分析的开关
    public static final String KEY_OPEN_ANALYSIS = "open_analysis";
    // 是否开启支付限额
    public static final String KEY_PAY_RESTRAIN = "pay_restrain";
    // ja支付限额开关
    public static final String KEY_JA_PAY_RESTRAIN = "ja_pay_restrain";
    // OpenID上报开关
    public static final String OPID = "opid";

    // 实名验证注册地址
    public static final String MEET_POLITICAL_REGISTER_URL = "meet_political_register_url";
    
    public static final String GTA_FONTS = "gta_fonts";
}

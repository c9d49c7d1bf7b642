/*
 * Holds the keys used to read a share request map, the module and function names sent with each
 * result, and the integer codes placed in a result's "code" field.
 */
package com.elvano.bcore.module.mobshare;

public class MobShareConstants {

    public static final String MODULE_NAME = "mobsharesdk";

    public static final String MODULE_VERSION = "1.0.0";
    public static final String FUNC_MOBSHARE = "mobShare";

    public static final String PLATFORM = "platform";

    public static final String TITLE = "title";

    public static final String TITLE_URL = "titleUrl";

    public static final String CONTENT = "content";

    public static final String IMAGES = "images";

    public static final String URL = "url";

    public static final String VIDEOURL = "videoUrl";

    /**
     * SUCCESS, CANCLE and ERROR are the only values the handler writes into "code", so listeners
     * can tell the three outcomes apart.
     */
    public static final int SUCCESS = 1;

    public static final int CANCLE = 2;

    public static final int ERROR = 3;
}

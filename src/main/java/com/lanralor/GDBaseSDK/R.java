package com.lanralor.GDBaseSDK;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050001;
        public static final int BaseUnityTheme = 0x7f050007;
        public static final int LodingDialog = 0x7f050002;
        public static final int Theme_Transparent = 0x7f050003;
        public static final int Transparent = 0x7f050004;
        public static final int UnityThemeSelector = 0x7f050006;
        public static final int UnityThemeSelector_Translucent = 0x7f050008;
        public static final int gdtool_LoadingDialog = 0x7f050005;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int game_view_content_description = 0x7f070001;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
        public static final int ic_launcher_background = 0x7f030001;
        public static final int ic_launcher_foreground = 0x7f030002;
        public static final int ic_launcher_round = 0x7f030003;
    }
    public static final class layout {
        public static final int embedded_web = 0x7f040000;
        public static final int gdtool_loading = 0x7f040001;
        public static final int layout_progressbar = 0x7f040002;
    }
    public static final class id {
        public static final int content = 0x7f080001;
        public static final int gd_web_exit = 0x7f080005;
        public static final int gd_web_left = 0x7f080006;
        public static final int gd_web_progress = 0x7f080002;
        public static final int gd_web_right = 0x7f080007;
        public static final int gd_web_titleText = 0x7f080003;
        public static final int gd_web_webview = 0x7f080004;
        public static final int webActivity = 0x7f080000;
    }
    public static final class drawable {
        public static final int app_banner = 0x7f020000;
        public static final int app_icon = 0x7f020001;
        public static final int bg_btns = 0x7f020002;
        public static final int gd_web_background = 0x7f020003;
        public static final int gd_web_close = 0x7f020004;
        public static final int gd_web_leftarrow = 0x7f020005;
        public static final int gd_web_progress = 0x7f020006;
        public static final int gd_web_progress2 = 0x7f020007;
        public static final int gd_web_rightarrow = 0x7f020008;
        public static final int push_icon = 0x7f020009;
    }
    public static final class color {
        public static final int chooseArrow = 0x7f060000;
        public static final int chooseText = 0x7f060001;
        public static final int colorBrown = 0x7f060002;
        public static final int colorWebView = 0x7f060003;
        public static final int otherArrow = 0x7f060004;
        public static final int otherText = 0x7f060005;
    }
    public static final class attr {
    }
}

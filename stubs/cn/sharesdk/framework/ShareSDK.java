/*
 * Scans alternating name/package entries pairwise, wrapping the first matching name's package in a
 * Platform.
 */
package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK (not served on Maven Central): getPlatform names each platform's Android
 * app; an unknown name gives null.
 */
public class ShareSDK {
    private static final String[] APPS = {
            "SinaWeibo", "com.sina.weibo",
            "Wechat", "com.tencent.mm",
            "WechatMoments", "com.tencent.mm",
            "WechatFavorite", "com.tencent.mm",
            "QQ", "com.tencent.mobileqq",
            "QZone", "com.qzone",
            "Facebook", "com.facebook.katana",
            "Instagram", "com.instagram.android",
            "KakaoTalk", "com.kakao.talk",
            "KakaoStory", "com.kakao.story",
            "Line", "jp.naver.line.android",
            "Twitter", "com.twitter.android",
            "VKontakte", "com.vkontakte.android",
    };

    public static Platform getPlatform(String name) {
        for (int i = 0; i < APPS.length; i += 2) {
            if (APPS[i].equals(name)) {
                return new Platform(name, APPS[i + 1]);
            }
        }
        return null;
    }
}

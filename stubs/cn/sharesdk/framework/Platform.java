package cn.sharesdk.framework;

import android.content.pm.PackageManager;

import com.mob.MobSDK;

/**
 * Stand-in for ShareSDK's Platform (not served on Maven Central): a share target under its ShareSDK
 * name, backed by the package of its Android app (none for the system share sheet). Its client is
 * valid when that app is installed. ShareParams holds what one share sends.
 */
public class Platform {
    private final String name;
    public final String packageName;

    public Platform(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        if (packageName == null) {
            return true;
        }
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class ShareParams {
        public String title, text, titleUrl, imageUrl, imagePath, url, filePath;
        /** 6 sends filePath as a video; otherwise imagePath, if any, is sent as an image. */
        public int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}

package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share (not served on Maven Central). show applies the customize
 * callback, then shares through Android's share intent (ACTION_SEND): straight to the set
 * platform's app, or through the system chooser when no platform is set (directly when silent).
 * It reports onError when that app is not installed or the intent cannot start, onCancel when
 * there is nothing to share, and onComplete once the share intent has started.
 */
public class OnekeyShare {
    private static final int ACTION_SHARE = 1;
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private boolean silent;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** Shares here never sign in to a platform, so there is no single sign-on to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.title = title;
    }

    public void setText(String text) {
        params.text = text;
    }

    public void setTitleUrl(String titleUrl) {
        params.titleUrl = titleUrl;
    }

    public void setImageUrl(String imageUrl) {
        params.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        params.imagePath = imagePath;
    }

    public void setUrl(String url) {
        params.url = url;
    }

    public void setFilePath(String filePath) {
        params.filePath = filePath;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform target = platform == null ? new Platform("Android", null) : ShareSDK.getPlatform(platform);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        if (!target.isClientValid()) {
            callback.onError(target, ACTION_SHARE, new IllegalStateException(target.getName() + " app is not installed"));
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.text, params.titleUrl, params.url, params.imageUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        String path = params.shareType == 6 ? params.filePath : params.imagePath;
        if (text.length() == 0 && TextUtils.isEmpty(params.title) && TextUtils.isEmpty(path)) {
            callback.onCancel(target, ACTION_SHARE);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(TextUtils.isEmpty(path) ? "text/plain" : params.shareType == 6 ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .setPackage(target.packageName);
        if (!TextUtils.isEmpty(path)) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        Intent start = silent || target.packageName != null ? send : Intent.createChooser(send, params.title);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(start);
        } catch (RuntimeException e) {
            callback.onError(target, ACTION_SHARE, e);
            return;
        }
        callback.onComplete(target, ACTION_SHARE, new HashMap<String, Object>());
    }
}

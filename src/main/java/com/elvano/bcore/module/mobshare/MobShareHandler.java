/*
 * Turns a parameter map into a one-key share dialog and reports the outcome to the module listener
 * as JSON with a code and a msg. mobShare stores the map, the listener and a fresh result object,
 * then checks storage permission. If permission is missing, a permission activity is started and
 * onActivityResult resumes the flow; otherwise dealShare runs at once. dealShare maps the platform
 * code, fills the share content and shows the dialog. For Wechat, WechatMoments, WechatFavorite,
 * QQ and QZone, setCallBack reports as soon as the platform is chosen and the shared
 * PlatformActionListener stays silent; other platforms are reported by that listener.
 */
package com.elvano.bcore.module.mobshare;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobShareHandler {

    /**
     * Request map from the latest mobShare call; dealShare reads it, possibly after the permission
     * round trip, so a later mobShare call replaces it before the earlier share has run.
     */
    private Map<String, Object> map;
    /**
     * Set only by mobShare, so onActivityResult, dealShare and the share callbacks depend on
     * mobShare having run first.
     */
    private OnModuleListener listener;
    /**
     * Shared by every report of the current share except setCallBack's; each report overwrites
     * only its code and msg keys.
     */
    private JSONObject callBackResult;
    /**
     * Set only in the five platform cases that report through setCallBack; other cases leave the
     * previous value in place.
     */
    private String platformName;

    /**
     * Holder class: the JVM initializes it, and so creates the single handler, only when
     * getInstance first touches it.
     */
    private static class InstanceImpl {
        private static final MobShareHandler mInstance = new MobShareHandler();
    }

    public static final MobShareHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 分享
     */
    public void mobShare(Map<String, Object> map) {
        this.map = map;
        listener = MobShareModule.getInstance().getModuleListener();
        callBackResult = new JSONObject();
        // Sharing starts from the permission check, which calls dealShare directly or after the
        // permission activity returns.
        isShareNeedRequesetPermission();
    }

    /**
     * One listener for every dialog this handler shows; each method fills callBackResult and calls
     * the module listener once, except for the five platform names that setCallBack has already
     * reported for.
     */
    PlatformActionListener callback = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            try {
                BCoreLog.d("platform====" + platform.getName());
                // Returning here skips the listener call below, so these platforms get only the
                // report setCallBack sent when dealShare chose them.
                if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName())
                    || "WechatFavorite".equals(platform.getName()) || "QQ".equals(platform.getName())
                    || "QZone".equals(platform.getName())) {
                    // 这些平台的结果已在 setCallBack 中回调
                    return;
                } else {
                    BCoreLog.d("分享成功");
                    callBackResult.put("code", MobShareConstants.SUCCESS);
                    callBackResult.put("msg", "分享成功");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached after a JSONException, in which case the result object is sent as it
            // stood.
            listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            try {
                BCoreLog.d("platform====" + platform.getName() + "=====" + throwable.toString());
                if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName())
                    || "WechatFavorite".equals(platform.getName()) || "QQ".equals(platform.getName())
                    || "QZone".equals(platform.getName())) {
                    // 这些平台的结果已在 setCallBack 中回调
                    return;
                } else {
                    BCoreLog.d("分享错误，msg=" + throwable.toString());
                    callBackResult.put("code", MobShareConstants.ERROR);
                    // Throwable.toString gives the class name, followed by ": " and the message
                    // when there is one.
                    callBackResult.put("msg", throwable.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                BCoreLog.d("platform====" + platform.getName() + "=====" + throwable.toString());
            }
            listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            try {
                BCoreLog.d("platform====" + platform.getName());
                if ("Wechat".equals(platform.getName()) || "WechatMoments".equals(platform.getName())
                    || "WechatFavorite".equals(platform.getName()) || "QQ".equals(platform.getName())
                    || "QZone".equals(platform.getName())) {
                    // 这些平台的结果已在 setCallBack 中回调
                    return;
                } else {
                    BCoreLog.d("分享取消");
                    callBackResult.put("code", MobShareConstants.CANCLE);
                    callBackResult.put("msg", "分享取消");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
        }
    };

    /**
     * 确认是否分享成功
     */
    public void setCallBack(String platformName) {
        try {
            // The reported outcome depends on whether the platform's client is valid, not on the
            // share itself; dealShare calls this before the dialog is shown, so the listener hears
            // SUCCESS or ERROR first.
            Platform pf = ShareSDK.getPlatform(platformName);
            boolean isClientValid = pf.isClientValid();
            BCoreLog.d("isClientValid====" + isClientValid);
            // A local object shadows the field, so this report neither reads nor changes
            // callBackResult.
            JSONObject callBackResult = new JSONObject();
            if (isClientValid) {
                callBackResult.put("code", MobShareConstants.SUCCESS);
                callBackResult.put("msg", "分享成功");
                listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE,
                        callBackResult.toString());
            } else {
                callBackResult.put("code", MobShareConstants.ERROR);
                callBackResult.put("msg", "目前您的客户端版本过低或未安装，需要升级或安装才能使用");
                listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE,
                        callBackResult.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCoreLog.d("JSONException====" + e.toString());
        }

    }

    /**
     * 检查是否需要请求权限
     */
    public void isShareNeedRequesetPermission() {
        // Runtime permission checks exist from API 23 (M) on; older versions share without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isWritePermissionAllow = false;
            if (MobShareModule.getInstance().getActivity()
                    .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
                isWritePermissionAllow = true;
            } else {
                isWritePermissionAllow = false;
            }

            // Without write permission, the share is deferred: the permission activity is started
            // for a result with request code 5917, and onActivityResult resumes it.
            if (!isWritePermissionAllow) {
                Intent intent = new Intent();
                intent.setClass(MobShareModule.getInstance().getActivity(), PermissionActivity.class);
                // The same number goes in as an extra and as the request code; onActivityResult
                // acts only on that request code.
                intent.putExtra("REQUEST", 5917);
                MobShareModule.getInstance().getActivity()
                        .startActivityForResult(intent, 5917);
            } else {
                dealShare();
            }
        } else {
            dealShare();
        }
    }

    /**
     * 处理权限回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called through MobShareModule; request codes other than 5917 are ignored.
        switch (requestCode) {
            case 5917:
                // Any other result code, or missing data, ends here without sharing, and the
                // listener is told of the error.
                if (resultCode == requestCode && data != null) {
                    // RESULT defaults to 10 when absent; any value other than 11 only adds a log
                    // line, so sharing still proceeds, for example with RESULT 10.
                    int result = data.getIntExtra("RESULT", 10);
                    if (result != 11) {
                        BCoreLog.d("用户拒绝存储权限授权，仍可以分享，可能会导致图片分享不出去");
                    }
                    dealShare();
                } else {
                    BCoreLog.d("权限申请异常，缺少sd卡权限");
                    try {
                        callBackResult.put("code", MobShareConstants.ERROR);
                        callBackResult.put("msg", "权限申请异常，缺少sd卡权限");
                        listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds an OnekeyShare from the stored map, reading all seven keys through
     * StringUtil.toString, and shows it on the module's activity. Any exception on the way is
     * reported to the listener as ERROR with the exception text.
     */
    private void dealShare() {
        BCoreLog.d("enter" + " map:" + map);
        try {
            OnekeyShare oks = new OnekeyShare();
            String platform = StringUtil.toString(map.get(MobShareConstants.PLATFORM));
            String title = StringUtil.toString(map.get(MobShareConstants.TITLE));
            String titleUrl = StringUtil.toString(map.get(MobShareConstants.TITLE_URL));
            String content = StringUtil.toString(map.get(MobShareConstants.CONTENT));
            String images = StringUtil.toString(map.get(MobShareConstants.IMAGES));
            String url = StringUtil.toString(map.get(MobShareConstants.URL));
            String videoUrl = StringUtil.toString(map.get(MobShareConstants.VIDEOURL));
            BCoreLog.d(
                    "platform=" + platform +
                            ";title=" + title +
                            ";titleUrl=" + titleUrl +
                            ";content=" + content +
                            ";images=" + images +
                            ";url=" + url +
                            ";videoUrl=" + videoUrl
            );

            if (!TextUtils.isEmpty(platform)) {
                // Codes "1" to "13" select a platform; any other text or an empty value selects
                // none. Codes "2" to "6" also record platformName and report at once through
                // setCallBack, before the dialog exists.
                switch (platform) {
                    case "1":
                        oks.setPlatform("SinaWeibo");
                        break;
                    case "2":
                        platformName = "Wechat";
                        oks.setPlatform("Wechat");
                        setCallBack(platformName);
                        break;
                    case "3":
                        platformName = "WechatMoments";
                        oks.setPlatform("WechatMoments");
                        setCallBack(platformName);
                        break;
                    case "4":
                        platformName = "WechatFavorite";
                        oks.setPlatform("WechatFavorite");
                        setCallBack(platformName);
                        break;
                    case "5":
                        platformName = "QQ";
                        oks.setPlatform("QQ");
                        setCallBack(platformName);
                        break;
                    case "6":
                        platformName = "QZone";
                        oks.setPlatform("QZone");
                        setCallBack(platformName);
                        break;
                    case "7":
                        oks.setPlatform("Facebook");
                        break;
                    case "8":
                        oks.setPlatform("Instagram");
                        break;
                    case "9":
                        oks.setPlatform("KakaoTalk");
                        break;
                    case "10":
                        oks.setPlatform("KakaoStory");
                        break;
                    case "11":
                        oks.setPlatform("Line");
                        break;
                    case "12":
                        oks.setPlatform("Twitter");
                        break;
                    case "13":
                        oks.setPlatform("VKontakte");
                        break;
                    default:
                        break;
                }
            }
            oks.disableSSOWhenAuthorize();
            // Empty title, content and titleUrl are only logged and left unset; TextUtils.isEmpty
            // treats null and "" alike.
            if (TextUtils.isEmpty(title)) {
                BCoreLog.d("分享标题为空");
            } else {
                oks.setTitle(title);
            }
            if (TextUtils.isEmpty(content)) {
                BCoreLog.d("分享内容为空");
            } else {
                oks.setText(content);
            }
            if (TextUtils.isEmpty(titleUrl)) {
                BCoreLog.d("titleUrl为空");
            } else {
                oks.setTitleUrl(titleUrl);
            }
            if (!TextUtils.isEmpty(images)) {
                // A value starting with "http" goes to setImageUrl and anything else to
                // setImagePath; values starting with "https" match too, while "/sdcard/a.png" is
                // used as a local path.
                if (images.startsWith("http")) {
                    oks.setImageUrl(images);
                } else {
                    oks.setImagePath(images);
                }
            } else {
                BCoreLog.d("分享图片地址为空");
            }
            if (!TextUtils.isEmpty(url)) {
                oks.setUrl(url);
            } else {
                BCoreLog.d("分享url为空");
            }
            // With no video URL, share type 2 is forced only when content is also empty; when text
            // is present, no customize callback is set.
            if (TextUtils.isEmpty(videoUrl)) {
                BCoreLog.d("视频地址为空");
                if (TextUtils.isEmpty(content)) {
                    oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                        @Override
                        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                            BCoreLog.d("platform=====" + platform.getName());
                            paramsToShare.setShareType(2);
                        }
                    });
                }
            } else {
                // A video URL makes the share silent and forces share type 6 for whichever
                // platform runs.
                oks.setFilePath(videoUrl);
                oks.setSilent(true);
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        BCoreLog.d("platform=====" + platform.getName());
                        paramsToShare.setShareType(6);
                    }
                });
            }
            // The shared PlatformActionListener receives this dialog's outcome.
            oks.setCallback(callback);
            oks.show(MobShareModule.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("参数异常:" + e.toString());
            try {
                callBackResult.put("code", MobShareConstants.ERROR);
                callBackResult.put("msg", "参数错误:" + e.toString());
                listener.onModule(MobShareConstants.MODULE_NAME, MobShareConstants.FUNC_MOBSHARE, callBackResult.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}

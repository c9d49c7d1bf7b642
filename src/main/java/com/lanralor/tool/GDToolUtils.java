/*
 * Static helpers that the Unity game calls on Android, and nearly all of them act on
 * UnityPlayer.currentActivity, so that activity must be set first. Device queries return their
 * answer directly: network type codes, Wi-Fi and battery levels, model, OS version, device ID,
 * asset files and clipboard text. Screen-shape checks, emulator detection and permission requests
 * answer later with a JSON string holding "function" and "status" keys. That string goes either to
 * Unity's "Main" object through UnitySendMessage or to an OnGDToolCallback. Static fields keep
 * state between calls: the open notification dialog, the loading dialog and its timer, the pending
 * emulator callback and a cached battery filter.
 */
package com.lanralor.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanralor.tool.fragment.GDRequestPermissionsFragment;
import com.snail.antifake.IEmulatorCheck;
import com.snail.antifake.jni.EmulatorCheckService;
import com.unity3d.player.UnityPlayer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GDToolUtils
{

    /**
     * Target of every UnitySendMessage here is the "Main" object. Screen-shape results go to
     * UNITY_TOOL_RECIVE_METHOD, while the two permission dialogs send their cancel replies to
     * UNITY_RECIVE_METHOD instead.
     */
    private static final String UNITY_RECIVE_OBJ = "Main";
    private static final String UNITY_TOOL_RECIVE_METHOD = "UnityTooltoGameMessage";
    private static final String UNITY_RECIVE_METHOD = "GoodSDKtoGameMessage";

    public static final int GAME_PERMISSION_REST_CODE = 1001;
    /**
     * Holds the notification dialog while it is on screen. A non-null value makes
     * requestNotificationAuthorization do nothing, and the dialog's dismiss listener resets the
     * field so a later call can show it again.
     */
    private static PermissionDialog dialog = null;
    public final static String TAG = "GOOD321_GDToolUtils";
    /**
     * Generic result codes of getNetworkState: 0 means no usable network, -1 an unrecognised
     * mobile subtype, 1 Wi-Fi, and 2 to 5 a mobile generation.
     */
    private static final int NET_NONE = 0;
    private static final int NET_UNKNOW = -1;
    private static final int NET_WIFI = 1;
    private static final int NET_2G = 2;
    private static final int NET_3G = 3;
    private static final int NET_4G = 4;
    private static final int NET_5G = 5;
    /**
     * Carrier-specific codes are grouped by thousands, 1001–1004, 2001–2004 and 3001–3004, and the
     * last digit 1 to 4 stands for 2G to 5G. getNetworkState only produces the 2G and 3G ones.
     */
    private static final int CUCC_NET_2G = 1001;
    private static final int CUCC_NET_3G = 1002;
    private static final int CUCC_NET_4G = 1003;
    private static final int CUCC_NET_5G = 1004;
    private static final int CMCC_NET_2G = 2001;
    private static final int CMCC_NET_3G = 2002;
    private static final int CMCC_NET_4G = 2003;
    private static final int CMCC_NET_5G = 2004;
    private static final int CTCC_NET_2G = 3001;
    private static final int CTCC_NET_3G = 3002;
    private static final int CTCC_NET_4G = 3003;
    private static final int CTCC_NET_5G = 3004;
    /**
     * Created on the first getBatteryLevel call and reused afterwards.
     */
    private static IntentFilter batteryFilter = null;
    /**
     * Callback of the most recent isEmulator call. A second call made before the service connects
     * replaces the first callback, so only the latest caller is answered.
     */
    private static OnGDToolCallback _isEmulatorCallback;

    /**
     * Constant 1 with no runtime check.
     */
    public static int getOperatingSystem()
    {
        return 1;
    }

    /**
     * Returns NET_NONE unless an active network exists, is available and is connected or
     * connecting. Wi-Fi gives 1, and transports other than Wi-Fi and mobile also stay at 0. Mobile
     * results depend on the subtype: LTE gives 4, GPRS gives 1001, EVDO_A gives 3002 and HSPA
     * gives 3.
     */
    public static int getNetworkState()
    {
        int netState = NET_NONE;
        // A null ConnectivityManager leaves the result at NET_NONE.
        ConnectivityManager connManager = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null)
        {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null)
            {
                // A network that is still connecting already counts as reachable, so a link that
                // is coming up is reported by its type rather than as none.
                if (networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting())
                {
                    int nType = networkInfo.getType();
                    if (nType == ConnectivityManager.TYPE_WIFI)
                    {
                        netState = NET_WIFI;
                    } else if (nType == ConnectivityManager.TYPE_MOBILE)
                    {
                        // 按移动网络制式区分，部分制式对应到具体运营商
                        switch (networkInfo.getSubtype())
                        {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                netState = CUCC_NET_2G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                netState = CMCC_NET_2G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                                netState = CUCC_NET_3G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                netState = CTCC_NET_2G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                netState = CTCC_NET_3G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                netState = NET_2G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                netState = NET_3G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                netState = NET_4G;
                                break;
                            default:
                                // Reached for any subtype missing from the cases above, for
                                // example NR. The subtype name is compared without regard to case,
                                // so "wcdma" maps to NET_3G and every other name maps to
                                // NET_UNKNOW (-1).
                                String strSubTypeName = networkInfo.getSubtypeName();
                                if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("WCDMA") || strSubTypeName.equalsIgnoreCase("CDMA2000"))
                                {
                                    netState = NET_3G;
                                } else
                                {
                                    netState = NET_UNKNOW;
                                }
                                break;
                        }
                    }
                }
            }
        }

        return netState;
    }

    /**
     * Carrier 2G and 3G codes are named as their generic codes. The carrier 4G and 5G codes and
     * NET_5G, which getNetworkState never gives, match no branch and return "NotReachable".
     */
    public static String getNetworkStateName()
    {
        int ns = getNetworkState();
        // Starts as "NotReachable", so any code not matched below falls back to that label.
        String net = "NotReachable";
        if (ns == NET_WIFI)
            net = "WIFI";
        else if (ns == NET_2G || ns == CUCC_NET_2G || ns == CMCC_NET_2G || ns == CTCC_NET_2G)
            net = "2G";
        else if (ns == NET_3G || ns == CUCC_NET_3G || ns == CMCC_NET_3G || ns == CTCC_NET_3G)
            net = "3G";
        else if (ns == NET_4G)
            net = "4G";
        else if (ns == NET_UNKNOW)
            net = "UnKnown";
        else if (ns == NET_NONE)
            net = "NotReachable";

        return net;
    }

    /**
     * Returns a level from 0 to 100, or 0 when Wi-Fi is not associated with an access point.
     */
    public static int getWifiSignalLevel()
    {
        int level = 0;
        WifiManager wifiMgr = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null)
        {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // A null BSSID means there is no association, and the level then stays 0. Passing 101
            // levels to calculateSignalLevel spreads the RSSI over buckets 0 to 100, which reads
            // as a percentage.
            if (wifiInfo.getBSSID() != null)
                level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101);
        }
        return level;
    }

    /**
     * Returns 1 when the package manager knows the package and -1 when NameNotFoundException is
     * thrown. It never returns 0.
     */
    public static int isAppInstalled(String pkgName)
    {
        int isFind = -1;
        try
        {
            PackageInfo info = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(pkgName, 0);
            if (info != null)
                isFind = 1;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return isFind;
    }

    public static void openUrl(String url)
    {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        UnityPlayer.currentActivity.startActivity(it);
    }

    /**
     * The URL is opened only when isAppInstalled returns 1. The caller gets that same 1 or -1
     * back, whether or not the view intent finds a handler.
     */
    public static int launchAppWithURL(String packageName, String url)
    {
        int result = isAppInstalled(packageName);
        if (result == 1)
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            UnityPlayer.currentActivity.startActivity(intent);
        }
        return result;
    }

    /**
     * Opens the package's launcher intent only when isAppInstalled reports 1 and the package has
     * one.
     */
    public static int launchApp(String pkgName)
    {
        int result = isAppInstalled(pkgName);
        // This lookup runs even for a package that is not installed. A result of 1 does not prove
        // a launch happened, because a package with no launcher intent still returns 1.
        Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (result == 1 && intent != null)
            UnityPlayer.currentActivity.startActivity(intent);

        return result;
    }

    public static void openSettings()
    {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Returns the raw EXTRA_LEVEL value as it is, without dividing it by EXTRA_SCALE. It returns 0
     * when no battery broadcast is available.
     */
    public static int getBatteryLevel()
    {
        int level = 0;

        // 以空接收器注册，直接取回电量变化的粘性广播
        if (batteryFilter == null)
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver registers nothing. It only returns the last sticky
        // ACTION_BATTERY_CHANGED broadcast, so there is nothing to unregister later.
        Intent batteryInfoIntent = UnityPlayer.currentActivity.getApplicationContext().registerReceiver(null, batteryFilter);


        if (batteryInfoIntent != null)
            level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        return level;
    }

    public static String getMobileModel()
    {
        return android.os.Build.MODEL;
    }

    public static String getSystemVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceID()
    {

        // Returns Settings.Secure.ANDROID_ID for the current user and app signing context.
        return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setFullScreen()
    {
        Log.d(TAG, "设置全面屏");
        NotchPhoneUtils.setFullScreen(UnityPlayer.currentActivity);
    }


    /**
     * Asks NotchPhoneUtils whether the screen has rounded corners and returns at once. The answer
     * arrives later as {"function":"hasRoundScreen","status":"1"} or "0" and is sent to Unity's
     * tool method.
     */
    public static void hasRoundScreen()
    {
        NotchPhoneUtils.OnRoundScreenListener l = new NotchPhoneUtils.OnRoundScreenListener()
        {
            @Override
            public void isHasRound(boolean isHasround)
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    Log.d("GOODSDK", "是否有圆角屏结果：" + isHasround);
                    jsonObject.put("function", "hasRoundScreen");
                    jsonObject.put("status", isHasround ? "1" : "0");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Log.d("GOODSDK", "发送消息到unity：" + jsonObject.toString());
                UnityPlayer.UnitySendMessage(UNITY_RECIVE_OBJ, UNITY_TOOL_RECIVE_METHOD, jsonObject.toString());
            }
        };
        NotchPhoneUtils.hasRoundScreen(UnityPlayer.currentActivity, l);
    }



    /**
     * Unity-bound variant. It reports through UnitySendMessage whether the system setting that
     * hides the display area around the cutout is on, with "function" set to "IsHideDisplayArea".
     */
    public static void GetSetIsHideDisplayArea()
    {
        NotchPhoneUtils.OnIsHideDisplayAreaListener l = new NotchPhoneUtils.OnIsHideDisplayAreaListener()
        {
            @Override
            public void isHideDisplayArea(boolean isHide)
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    Log.d(TAG, "系统是否设置隐藏显示区域：" + isHide);
                    jsonObject.put("function", "IsHideDisplayArea");
                    jsonObject.put("status", isHide ? "1" : "0");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Log.d(TAG, "发送消息到unity：" + jsonObject.toString());
                UnityPlayer.UnitySendMessage(UNITY_RECIVE_OBJ, UNITY_TOOL_RECIVE_METHOD, jsonObject.toString());
            }
        };
        NotchPhoneUtils.IsHideDisplayArea(UnityPlayer.currentActivity, l);
    }

    /**
     * Builds the same JSON as the Unity-bound overload but hands it to the callback. With a null
     * callback the result is only logged.
     */
    public static void GetSetIsHideDisplayArea(OnGDToolCallback onGDToolCallback)
    {
        NotchPhoneUtils.OnIsHideDisplayAreaListener l = new NotchPhoneUtils.OnIsHideDisplayAreaListener()
        {
            @Override
            public void isHideDisplayArea(boolean isHide)
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    Log.d(TAG, "系统是否设置隐藏显示区域：" + isHide);
                    jsonObject.put("function", "IsHideDisplayArea");
                    jsonObject.put("status", isHide ? "1" : "0");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Log.d(TAG, "发送消息到unity：" + jsonObject.toString());
                if (onGDToolCallback != null)
                {
                    onGDToolCallback.onCallback(jsonObject.toString());
                }
            }
        };
        NotchPhoneUtils.IsHideDisplayArea(UnityPlayer.currentActivity, l);
    }

    /**
     * Unity-bound notch check. Status is "1" when NotchPhoneUtils reports a cutout, otherwise "0".
     */
    public static void hasNotch()
    {
        NotchPhoneUtils.OnCutoutListener listnner = new NotchPhoneUtils.OnCutoutListener()
        {
            @Override
            public void isHasCutout(boolean isHasCutout)
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    Log.d(TAG, "是否有刘海屏结果：" + isHasCutout);
                    jsonObject.put("function", "hasNotch");
                    jsonObject.put("status", isHasCutout ? "1" : "0");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Log.d(TAG, "发送消息到unity：" + jsonObject.toString());
                UnityPlayer.UnitySendMessage(UNITY_RECIVE_OBJ, UNITY_TOOL_RECIVE_METHOD, jsonObject.toString());
            }
        };
        NotchPhoneUtils.hasNotch(UnityPlayer.currentActivity, listnner);
    }

    /**
     * Callback variant of hasNotch, with the same JSON and the same handling of a null callback.
     */
    public static void hasNotch(OnGDToolCallback onGDToolCallback)
    {
        NotchPhoneUtils.OnCutoutListener listnner = new NotchPhoneUtils.OnCutoutListener()
        {
            @Override
            public void isHasCutout(boolean isHasCutout)
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    Log.d(TAG, "是否刘海屏结果：" + isHasCutout);
                    jsonObject.put("function", "hasNotch");
                    jsonObject.put("status", isHasCutout ? "1" : "0");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                if (onGDToolCallback != null)
                {
                    onGDToolCallback.onCallback(jsonObject.toString());
                }
            }
        };
        NotchPhoneUtils.hasNotch(UnityPlayer.currentActivity, listnner);
    }

    /**
     * 获取屏幕长宽比（高/宽）
     *
     * @return float
     */
    public static float getRate()
    {
        // Uses the display metrics of the application resources, so the ratio follows the current
        // orientation. For example, 2340 high by 1080 wide gives about 2.1667, and in landscape
        // the same screen gives about 0.4615.
        DisplayMetrics dm = UnityPlayer.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
        float x = dm.widthPixels;
        float y = dm.heightPixels;
        return y / x;
    }

    /**
     * Current display height in pixels, logged before it is returned.
     */
    private static float getScreenHeith()
    {
        DisplayMetrics dm = UnityPlayer.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
        float y = dm.heightPixels;
        Log.d("GOODSDK", "屏幕高度：" + y);
        return y;
    }

    /**
     * Current display width in pixels, which getNotchScale and getScale use as the divisor.
     */
    private static float getScreenWidth()
    {
        DisplayMetrics dm = UnityPlayer.currentActivity.getApplicationContext().getResources().getDisplayMetrics();
        float x = dm.widthPixels;
        Log.d("GOODSDK", "屏幕宽度：" + x);
        return x;
    }

    /**
     * 获取刘海高度与屏幕宽度的比例，通过回调返回；无刘海时为 0
     */
    public static void getNotchScale(OnGDToolCallback onGDToolCallback)
    {
        // A device without a notch is answered from isHasCutout with status "0". Otherwise the
        // ratio is built in onCutout. Both paths use "function" "getScale" and go to the callback
        // only when it is non-null.
        NotchPhoneUtils.OnCutoutDetailListener listnner = new NotchPhoneUtils.OnCutoutDetailListener()
        {
            @Override
            public void isHasCutout(boolean isHasCutout)
            {
                Log.d("GOODSDK", "getscale是否有刘海屏结果：" + isHasCutout);
                if (!isHasCutout)
                {
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("function", "getScale");
                        jsonObject.put("status", "0");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (onGDToolCallback != null)
                    {
                        onGDToolCallback.onCallback(jsonObject.toString());
                    }
                }
            }

            @Override
            public void onCutout(float notchHeight)
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("function", "getScale");
                    // The ratio is float division turned into text. For example, a notch height of
                    // 80 on a 1080-pixel-wide screen gives a status of about "0.074".
                    jsonObject.put("status", String.valueOf(notchHeight / getScreenWidth()));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                if (onGDToolCallback != null)
                {
                    onGDToolCallback.onCallback(jsonObject.toString());
                }
            }
        };
        NotchPhoneUtils.getNotchScreenHeight(UnityPlayer.currentActivity, listnner);
    }

    /**
     * Same as getNotchScale, except that both the "0" answer and the height/width ratio are sent
     * to Unity's tool method rather than to a callback.
     */
    public static void getScale()
    {
        NotchPhoneUtils.OnCutoutDetailListener listnner = new NotchPhoneUtils.OnCutoutDetailListener()
        {
            @Override
            public void isHasCutout(boolean isHasCutout)
            {
                Log.d("GOODSDK", "getscale是否有刘海屏结果：" + isHasCutout);
                if (!isHasCutout)
                {
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("function", "getScale");
                        jsonObject.put("status", "0");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    Log.d("GOODSDK", "发送消息到unity：" + jsonObject.toString());
                    UnityPlayer.UnitySendMessage(UNITY_RECIVE_OBJ, UNITY_TOOL_RECIVE_METHOD, jsonObject.toString());
                }
            }

            @Override
            public void onCutout(float notchHeight)
            {
                Log.d("GOODSDK", "刘海屏高度宽度：" + notchHeight);
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("function", "getScale");
                    jsonObject.put("status", String.valueOf(notchHeight / getScreenWidth()));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Log.d("GOODSDK", "发送消息到unity：" + jsonObject.toString());
                UnityPlayer.UnitySendMessage(UNITY_RECIVE_OBJ, UNITY_TOOL_RECIVE_METHOD, jsonObject.toString());
            }
        };
        NotchPhoneUtils.getNotchScreenHeight(UnityPlayer.currentActivity, listnner);
    }


    /**
     * Shows a non-cancelable dialog asking the user to enable notifications, but only when none
     * from this method is already showing. The OK button opens system Settings. Cancel tells Unity
     * {"function":"requestNotificationAuthorization","status":"false"}.
     */
    public static void requestNotificationAuthorization()
    {
        if (dialog == null)
        {
            dialog = PermissionDialog.newInstance();
            dialog.setTitle("权限不足");
            dialog.setCancelable(false);
            dialog.setMsg("请在手机的权限设置页面打开通知权限");
            // Clearing the static field on dismiss, from either button, lets the next call build a
            // fresh dialog.
            dialog.dismissListener = new PermissionDialog.DismissListener()
            {
                @Override
                public void onDismiss()
                {
                    dialog = null;
                }
            };
            dialog.cancelListener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface d, int which)
                {
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("function", "requestNotificationAuthorization");
                        jsonObject.put("status", "false");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    UnityPlayer.UnitySendMessage(UNITY_RECIVE_OBJ, UNITY_RECIVE_METHOD, jsonObject.toString());
                }
            };
            // The tag is shared with StoragePermissionAlert, but only the static field guards
            // against duplicates.
            dialog.show(UnityPlayer.currentActivity.getFragmentManager(), "PermissionDialog");
        }
    }

    /**
     * Builds a new storage-permission dialog on every call, with no single-instance guard. Cancel
     * reports {"function":"saveImageToGallery","cause":"PERMISSION_DENIED","status":"false"} to
     * Unity. The dismiss listener is empty, and OK opens Settings through PermissionDialog.
     */
    private static void StoragePermissionAlert()
    {
        PermissionDialog p_dialog = PermissionDialog.newInstance();
        p_dialog.setTitle("权限不足");
        p_dialog.setCancelable(false);
        p_dialog.setMsg("请在手机的权限设置页面打开存储权限");
        p_dialog.dismissListener = new PermissionDialog.DismissListener()
        {
            @Override
            public void onDismiss()
            {

            }
        };
        p_dialog.cancelListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface d, int which)
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("function", "saveImageToGallery");
                    jsonObject.put("cause", "PERMISSION_DENIED");
                    jsonObject.put("status", "false");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage(UNITY_RECIVE_OBJ, UNITY_RECIVE_METHOD, jsonObject.toString());
            }
        };
        p_dialog.show(UnityPlayer.currentActivity.getFragmentManager(), "PermissionDialog");
    }


    // 检测应用是否有读写外部储存器的权限
    // @return：返回值： 0-无权限 1-有权限
    public static int checkStoragePermission()
    {
        // Tests write access by actually creating and deleting a probe file in the external
        // storage root. It does not query the permission itself. Every failed step returns 0, and
        // any exception is logged and also leaves 0.
        int result = 0;

        try
        {
            File esd = Environment.getExternalStorageDirectory();
            if (esd != null)
            {
                // The probe path is the storage root followed by "good_tmp".
                String storePath = esd.getAbsolutePath() + File.separator + "good_tmp";
                File my_file = new File(storePath);
                if (my_file.exists())
                {
                    // A leftover probe from an earlier run is removed first. If it cannot be
                    // deleted, the check fails rather than treating the old file as proof of write
                    // access.
                    boolean delSuc = my_file.delete();
                    if (!delSuc)
                        return result;
                }

                if (!my_file.exists()) {
                    try
                    {
                        // createNewFile returns false when the file appeared in the meantime,
                        // which also counts as no permission. The follow-up delete must succeed
                        // too, so that no probe is left behind.
                        boolean createSuc = my_file.createNewFile();
                        if (createSuc)
                        {
                            boolean delSuc = my_file.delete();
                            if (!delSuc)
                                return result;
                        }
                        else
                            return result;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        return result;
                    }
                }
                // Reached only when the probe was created and removed again.
                result = 1;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Uses the same create-then-delete probe as checkStoragePermission, but inside the app's OBB
     * directory. Returns 1 on success and 0 on any failure or exception.
     */
    public static int checkObbDirRW() {

        int result = 0;

        try {

            String tmpPath = UnityPlayer.currentActivity.getObbDir().getAbsolutePath() + File.separator + "good_tmp";
            File obbDir = new File(UnityPlayer.currentActivity.getObbDir().getAbsolutePath());
            // The mkdir result is not checked. If the directory still does not exist,
            // createNewFile throws IOException, the outer catch handles it and the result is 0.
            if(!obbDir.exists())
                obbDir.mkdir();

            File tmpFile = new File(tmpPath);

            if(tmpFile.exists()) {

                boolean delSucc = tmpFile.delete();
                if(!delSucc)
                    return result;
            }

            if(!tmpFile.exists()) {

                boolean createSucc = tmpFile.createNewFile();
                if(!createSucc)
                    return result;

                boolean delSucc = tmpFile.delete();
                if(!delSucc)
                    return result;
            }

            result = 1;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 保存byte[]图片到相册中
     */
    public static int saveImageToGallery(byte[] bytes, String fileName)
    {
        // Delegates all work and the return code to GDPictureUtils.
        return GDPictureUtils.saveImageToGallery(bytes, fileName);
    }

    public static byte[] LoadFromAssets(String fileName)
    {
        byte[] data = null;
        try
        {
            InputStream is = UnityPlayer.currentActivity.getResources().getAssets().open(fileName);
            // available() sets the buffer size, so the asset's full length is expected to be
            // reported here. On any exception the method returns null rather than a partial array.
            int size = is.available();
            data = new byte[size];
            // One read may return fewer bytes than available, so read until the buffer is full.
            new DataInputStream(is).readFully(data);
            is.close();
        } catch (Exception ex)
        {
            Log.e("LoadFromAssets error:", ex.getMessage());
            data = null;
        }

        return data;
    }

    /**
     * Returns true only when an entry directly inside the asset folder equals the trimmed file
     * name. Only the name is trimmed, not the listed entries, and any exception leaves false.
     */
    public static boolean FileExists(String folder, String filename)
    {
        boolean res = false;
        try
        {
            String[] fileNames = UnityPlayer.currentActivity.getAssets().list(folder);
            for (String file : fileNames)
            {
                if (file.equals(filename.trim()))
                {
                    res = true;
                    break;
                }
            }
            if (res == false)
                System.out.println(filename + "文件不存在" + "folder = " + folder);
        } catch (Exception ex)
        {
            Log.e("FileExists error:", ex.getMessage());
        }
        return res;
    }

    /**
     * Returns AssetManager's list for the folder, or null when listing throws.
     */
    public static String[] GetFileList(String folder)
    {
        String[] list = null;
        try
        {
            list = UnityPlayer.currentActivity.getAssets().list(folder);
        } catch (Exception ex)
        {
            Log.e("FileExists error:", ex.getMessage());
        }
        return list;
    }

    /**
     * Copies either one asset or the direct entries of one asset folder into filePath. Names are
     * appended straight onto filePath, so it needs a trailing separator. Existing files are
     * overwritten, and errors are only logged.
     */
    public static void CopyAssetFilesToSDCard(String filePath, String srcFile)
    {
        try
        {
            // Whether srcFile counts as a file or a folder depends only on whether it contains a
            // dot. "data/a.txt" is copied as a file, while "data" is listed as a folder.
            if (srcFile.contains(".")) //文件
            {
                // Keeps the part after the last slash. For example, filePath "/sdcard/x/" with
                // srcFile "data/a.txt" writes to "/sdcard/x/a.txt"; a name with no slash is kept
                // whole because lastIndexOf returns -1.
                String fileName = srcFile.substring(srcFile.lastIndexOf("/") + 1, srcFile.length());
                File currentFile = new File(filePath + fileName);
                if (!currentFile.getParentFile().exists())
                    currentFile.getParentFile().mkdirs();

                currentFile.createNewFile();

                // FileOutputStream truncates the file, so an existing copy at this path is
                // overwritten. Both streams are closed even when the copy fails.
                try (InputStream is = UnityPlayer.currentActivity.getAssets().open(srcFile);
                     OutputStream fos = new FileOutputStream(currentFile))
                {
                    byte[] buffer = new byte[is.available()];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, byteCount);
                    }
                }
            } else //文件夹
            {
                // Copies only one level. Each entry of srcFile is read from "srcFile/name" and
                // written flat as filePath + name, so "data" containing a.txt ends up at
                // "/sdcard/x/a.txt".
                String fileNames[] = UnityPlayer.currentActivity.getAssets().list(srcFile);
                for (String fileName : fileNames)
                {
                    File currentFile = new File(filePath + fileName);
                    if (!currentFile.getParentFile().exists())
                        currentFile.getParentFile().mkdirs();

                    currentFile.createNewFile();

                    try (InputStream is = UnityPlayer.currentActivity.getAssets().open(srcFile + "/" + fileName);
                         OutputStream fos = new FileOutputStream(currentFile))
                    {
                        byte[] buffer = new byte[is.available()];
                        int byteCount;
                        while ((byteCount = is.read(buffer)) > 0)
                        {
                            fos.write(buffer, 0, byteCount);
                        }
                    }
                }
            }
        } catch (Exception ex)
        {
            Log.e("FileExists error:", ex.getMessage());
        }
    }

    public static void setTextToClipboard(String text)
    {
        ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null and only plain text is stored, replacing the current primary
        // clip.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns "" rather than null when the clipboard holds no clip or no first item. A first item
     * that is a link or an intent is returned as text.
     */
    public static String getTextFromClipboard()
    {
        String ret = null;
        ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null) // 如果剪切板中数据为空, 什么都不做
            ret = "";
        else
        { // 剪切板中数据不为空, 做如下几步操作
            ClipData.Item item = clipData.getItemAt(0); // 获取clipData中的第一个Item对象
            if (item == null) // 如果第一个Item对象为空, 什么都不做
                ret = "";
            else // 如果第一个Item对象不为空, 把它转换为字符串
                ret = item.coerceToText(UnityPlayer.currentActivity).toString();
        }

        return ret;
    }

    /**
     * Saves the callback in static state, then binds EmulatorCheckService with BIND_AUTO_CREATE.
     * The answer arrives later on the connection below, so the method returns before any result
     * exists.
     */
    public static void isEmulator(OnGDToolCallback callback)
    {
        _isEmulatorCallback = callback;
        Intent intent = new Intent(UnityPlayer.currentActivity, EmulatorCheckService.class);
        UnityPlayer.currentActivity.bindService(intent, isEmulatorServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Single shared connection object. It asks the bound service once and then unbinds itself, so
     * every isEmulator call needs a fresh bind.
     */
    private static final ServiceConnection isEmulatorServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            IEmulatorCheck iEmulatorCheck = IEmulatorCheck.Stub.asInterface(service);
            if (iEmulatorCheck != null)
            {
                try
                {
                    // A remote call through the AIDL interface. The JSON status is "1" for an
                    // emulator and "0" otherwise.
                    boolean isemulator = iEmulatorCheck.isEmulator();
                    String status;
                    if (isemulator)
                    {
                        status = "1";
                    }
                    else
                    {
                        status = "0";
                    }


                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("function", "isEmulator");
                        jsonObject.put("status", status);
                        if (_isEmulatorCallback != null)
                            _isEmulatorCallback.onCallback(jsonObject.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } catch (RemoteException e)
                {
                    // When the remote call fails, the callback still gets an answer, with status
                    // "-1", so the caller is not left waiting.
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("function", "isEmulator");
                        jsonObject.put("status", "-1");
                        if (_isEmulatorCallback != null)
                            _isEmulatorCallback.onCallback(jsonObject.toString());
                    } catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }
                    Log.e("GDTool isEmulator:", "模拟器检测失败");
                } finally
                {
                    Log.e("tester", "UnityPlayer.currentActivity.unbindService");
                    // Unbinding in finally runs after success and after a RemoteException alike,
                    // which ends the service binding once the single answer is delivered.
                    UnityPlayer.currentActivity.unbindService(this);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {

        }
    };

    /**
     * Opens this app's store page. It first tries the market URI in the Play Store app, then falls
     * back to the web URL in any browser. If neither resolves, it only logs.
     */
    public static void Review()
    {
        try
        {
            Context context = UnityPlayer.currentActivity;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");

            // resolveActivity checks that something can handle the intent before starting it, so
            // nothing is started when no match exists.
            if (intent.resolveActivity(context.getPackageManager()) != null)
            {
                // Google Play is installed and can handle the this intent.
                context.startActivity(intent);
            } else
            {
                // Google Play not installed (or it's disabled).
                // Launch a browser intent instead.
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (webIntent.resolveActivity(context.getPackageManager()) != null)
                    context.startActivity(webIntent);
                else
                    Log.e(GDToolUtils.TAG, "没有Google Play，也没有浏览器");
            }
        } catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 检测权限
     *
     * @param permission
     * @return true：已有权限；false：未添加权限
     */
    public static boolean checkPermission(String permission)
    {
        // Below API 23 permissions are granted at install time, so true is returned without
        // checking. From API 23 on, the result comes from the package manager's granted state for
        // this package.
        return !(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || UnityPlayer.currentActivity.getPackageManager().checkPermission(permission, UnityPlayer.currentActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isScreenOriatationPortrait(Context context)
    {
        // Only ORIENTATION_PORTRAIT returns true. Landscape and undefined orientations both return
        // false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A null permission string returns at once and the callback is never called. Any exception
     * while setting up is logged and likewise gives no callback.
     */
    public static void requestPermission(String permissions, OnGDToolCallback callback)
    {
        if (permissions == null)
        {
            return;
        }

        try
        {
            // The callback is stored statically on the fragment class before anything else,
            // because both branches below report through GDRequestPermissionsFragment.
            GDRequestPermissionsFragment.mRequestPermissionCallBack = callback;
            // Android 6.0 之前权限在安装时授予，直接调用回调函数
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                // On API levels below 23 the request is reported as granted at once, with an empty
                // second argument.
                GDRequestPermissionsFragment.RequestPermissionCallBackToUnity(true, "");
            } else  // Android 6.0 及之后的版本由 Fragment 处理权限申请
            {
                Fragment _fragment = GDRequestPermissionsFragment.newInstance(permissions);
                FragmentManager fragmentManager = UnityPlayer.currentActivity.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // A container id of 0 adds the fragment without a view. It exists only to run the
                // permission request and deliver the result.
                fragmentTransaction.add(0, _fragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }





    /**
     * At most one loading dialog and one auto-hide timer exist at a time. Both are replaced by
     * showLoading and cleared by hideLoading.
     */
    private static Dialog _loadingDialog = null;
    private static Timer _loadingTimer = null;
   /**
    * Shows a non-cancelable spinner dialog on the UI thread. Layout and style are looked up by
    * resource name at runtime. A duration in seconds above 0 hides it automatically; 0 or less
    * keeps it until hideLoading is called.
    */
   public static void showLoading(int duration) {

        // 转圈，文字提示框
        final Activity context = UnityPlayer.currentActivity;
        // Nothing is shown when there is no activity or it is finishing.
        if(context == null || context.isFinishing()) return;

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Already on the UI thread here, so runOnUiThread inside hideLoading runs straight
                // away. Any earlier dialog and timer are therefore gone before the new ones are
                // stored.
                hideLoading();

                // getIdentifier returns 0 when a resource name is not found in the app package.
                int loadingLayoutId  = context.getResources().getIdentifier("gdtool_loading", "layout",  context.getPackageName());
                int LoadingDialogStyleId = context.getResources().getIdentifier("gdtool_LoadingDialog", "style",  context.getPackageName());

                _loadingDialog = new Dialog(context, LoadingDialogStyleId);
                _loadingDialog.setContentView(loadingLayoutId);
                _loadingDialog.setCancelable(false);
                _loadingDialog.show();

                // For example, a duration of 3 schedules hideLoading after 3000 ms. The TimerTask
                // runs on the timer's own thread, and hideLoading moves the dismissal back to the
                // UI thread.
                if( duration > 0) {
                    _loadingTimer = new Timer();
                    _loadingTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            hideLoading();
                        }
                    }, duration * 1000);
                }
            }
        });
    }


  /**
   * Dismisses the dialog and cancels a pending timer on the UI thread. It is safe to call when
   * nothing is showing, and it does nothing when the activity is gone or finishing.
   */
  public static void hideLoading() {

        final Activity context = UnityPlayer.currentActivity;
        if(context == null || context.isFinishing()) return;

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Both fields are nulled, so a second call, or the timer firing after a manual
                // hide, finds nothing left to do.
                if(_loadingDialog != null) {

                    _loadingDialog.dismiss();
                    _loadingDialog = null;
                }

                if(_loadingTimer != null) {

                    _loadingTimer.cancel();
                    _loadingTimer = null;
                }
            }
        });
    }

    /**
     * Two-button permission dialog. OK always opens system Settings, and cancel is forwarded to
     * cancelListener. Callers set title, message and listeners on the instance before calling
     * show.
     */
    public static class PermissionDialog extends DialogFragment
    {
        /**
         * Default texts, used when the setters are never called or are given null.
         */
        private String title = "提示";
        private String msg = "权限不足，请到手机设置里开启相应权限。";
        public DismissListener dismissListener = null;
        public DialogInterface.OnClickListener cancelListener = null;

        interface DismissListener
        {
            public void onDismiss();
        }

        /**
         * Null is ignored, so the current title is kept.
         */
        public void setTitle(String _title)
        {
            if (_title != null)
                title = _title;
        }

        public void setMsg(String _msg)
        {
            if (_msg != null)
                msg = _msg;
        }

        /**
         * Attaches an empty arguments Bundle and carries no settings of its own.
         */
        public static PermissionDialog newInstance()
        {
            Bundle args = new Bundle();

            PermissionDialog fragment = new PermissionDialog();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            // The base class runs first, then the optional listener.
            super.onDismiss(dialog);
            if (dismissListener != null)
                dismissListener.onDismiss();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Built on UnityPlayer.currentActivity rather than on the fragment's host, and it uses
            // whatever title and message the fields hold when the dialog is created.
            AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
            builder.setTitle(title).setMessage(msg);

            // The OK button does not report anything back to Unity. It only opens Settings.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    openSettings();
                }
            });

            // With a null cancelListener the button just closes the dialog, and onDismiss still
            // runs.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (cancelListener != null)
                        cancelListener.onClick(dialog, which);
                }
            });

            return builder.create();
        }
    }
}

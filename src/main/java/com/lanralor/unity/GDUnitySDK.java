/*
 * Static bridge that lets Unity drive the SDK plugin channel. init reads the current Unity
 * activity and shares it with GDActivity and GDPluginChannelBase. It then creates the single
 * GDPluginChannelBase instance and reports the init status to the game through GDMsgService. The
 * login, bind and pay methods delegate to that instance, and the callback setters go straight to
 * static setters on GDPluginChannelBase. _pluginChannel is assigned only in init, so init must run
 * before any login, bind or pay call.
 */
package com.lanralor.unity;

import android.app.Activity;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.base.utils.GDPluginService;
import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.plugin.GDActivity;
import com.lanralor.plugin.GDApplication;
import com.lanralor.server.GDPluginChannelBase;
import com.lanralor.server.GDServerInfo;
import com.lanralor.server.log.GDLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**android调用unity 的
 * 好游SDK的 流程的接口
 *
 */
public class GDUnitySDK {
    /**
     * Refreshed from UnityPlayer.currentActivity at the start of init and of each login or bind
     * call.
     */
    private static Activity _activity;
    /**
     * Set only by init, which must run before the login, bind and pay methods use it.
     */
    private static GDPluginChannelBase _pluginChannel = null;

    //获取当前activity
    public static Activity GetActivity(){
        // The result can be null, and the callers check for that.
        return UnityPlayer.currentActivity;
    }

    public static void setInitCallback(GDHttpCallBack initCallback) {
        GDPluginChannelBase.setInitCallback(initCallback);
    }

    /**
     * 初始化
     */
    public static void init() throws JSONException {
        GDLog.log("GDUnitySDK Init");
        _activity = GetActivity();
        // The activity is published to GDActivity and GDPluginChannelBase before the checks below,
        // so both see it even when init then stops early.
        GDActivity.currentActivity = _activity;
        GDPluginChannelBase.setActivity(_activity);

        // The channel is created before the check, so it exists even when the early return is
        // taken.
        _pluginChannel = new GDPluginChannelBase();
        // On this early return the game gets the init message with status "2", as the login
        // calls report a missing activity.
        if (GDApplication.Instance == null || _activity == null
                || _pluginChannel == null) {
            GDLog.error("\u521d\u59cb\u5316\u5931\u8d25");
            GDMsgService.sendMsgToGame(new JSONObject().put("type",
                    GDPluginService.getPluginMethodID("GDPluginChannel","initial")).put("status", "2"));
            return;
        }
        // Client setup runs before the status "0" message, so the game hears of success only after
        // initSdkClient returns.
        GDPluginChannelBase.initSdkClient(_activity);

        JSONObject sendInitMsg= new JSONObject();
        try {
            String initMethodID = GDPluginService.getPluginMethodID("GDPluginChannel","initial");
            sendInitMsg.put("type", initMethodID);
            sendInitMsg.put("status", "0");
            GDMsgService.sendMsgToGame(sendInitMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置登录成功回调
     * @param loginSuccessCallback
     */
    public static void setLoginSuccessCallback(GDHttpCallBack loginSuccessCallback) {
        GDPluginChannelBase.setLoginSuccessCallback(loginSuccessCallback);
    }

    /**
     * 提交登录参数
     * @param postInfo 登录信息
     */
    public static void postClientLoginParame(String postInfo) throws JSONException {
        GDLog.log("GDUnitySDK postClientLoginParame");
        _activity = GetActivity();
        // Unlike the callback variant, a missing activity here is only logged, and nothing is
        // reported back to the caller.
        if (_activity == null) {
            GDLog.error("\u767b\u5f55\u5931\u8d25");
            return;
        }
        // postInfo must be a JSON object string; a parse error propagates to the caller as a
        // JSONException.
        JSONObject verfyinfo = new JSONObject(postInfo);
        _pluginChannel.postClientLoginParame(verfyinfo);
    }

    public static void postClientLoginParameWithCallback(String postInfo, GDLoginCallback callback) throws JSONException {
        GDLog.log("GDUnitySDK postClientLoginParameWithCallBack");
        _activity = GetActivity();
        if (_activity == null) {
            GDLog.error("\u767b\u5f55\u5931\u8d25");
            // Builds a failure result with status "2" and a message, then hands it as a string to
            // the callback when one was given.
            JSONObject loginFailResult = new JSONObject();
            try {
                loginFailResult.put("status", "2");
                loginFailResult.put("message", "_activity\u4e3a\u7a7a\uff0c\u5f02\u5e38");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback!= null){
                callback.onCallback(loginFailResult.toString());
            }
            return;
        }
        JSONObject verfyinfo = new JSONObject(postInfo);
        _pluginChannel.postClientLoginParameWithCallback(verfyinfo, callback);
    }

    public static void postClientBindParameWithCallback(String postInfo, GDBindCallback callback)throws JSONException {
        GDLog.log("GDUnitySDK postClientBindParameWithCallback");
        _activity = GetActivity();
        if (_activity == null) {
            // This uses the same error log text and failure JSON shape as the login variant.
            GDLog.error("\u767b\u5f55\u5931\u8d25");
            JSONObject bindFailResult = new JSONObject();
            try {
                bindFailResult.put("status", "2");
                bindFailResult.put("message", "_activity\u4e3a\u7a7a\uff0c\u5f02\u5e38");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null){
                callback.onCallback(bindFailResult.toString());
            }
            return;
        }
        JSONObject verfyinfo = new JSONObject(postInfo);
        _pluginChannel.postClientBindParameWithCallback(verfyinfo,callback);
    }

    public static void sendMsgToGame(String data){
        GDMsgService.sendMsgToGame(data);
    }

    /**
     * 设置支付回调
     * @param payCallback
     */
    public static void setPayCallback(GDHttpCallBack payCallback) {
        GDPluginChannelBase.setPayCallback(payCallback);
    }

    /**
     * 支付接口
     * @param jsonData 支付参数
     */
    public static void doBasePay(String jsonData){
        // jsonData is passed through as an unparsed string.
        _pluginChannel.pay(jsonData);
    }

    public static String isDebug(){
        // Reports the debug flag to the Unity side as the string "1" or "0".
        return GDServerInfo.isDebugMode?"1":"0";
    }
}

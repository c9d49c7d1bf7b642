/*
 * Runs the device-info reporting flow. report loads a cached token and its expiry from local
 * storage, fetches a fresh signed token when it is missing or expired, and then reportInfo
 * collects device data on a background looper and posts it, signed with the token. After the
 * report, the fingerprint id is read locally and requested from the server only if it is empty.
 * The ids, token and chosen URLs live in the singleton's fields and are filled by initConfig,
 * which report calls first, so getToken, reportInfo and getFingerprintId depend on it having run.
 */
package com.elvano.bcore.module.collect;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.mellerel.framework.util.StringUtil;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.collect.utils.BatInfoReceiver;
import com.elvano.bcore.module.collect.utils.CollectCallBack;
import com.elvano.bcore.module.collect.utils.CollectHttp;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.elvano.bcore.module.collect.utils.SPTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectHandler {

    private String url_report; // 上报的url
    private String url_device_id; // 获取device_id的url
    private String url_token; // 获取token的url
    private String app_id; // 应用id
    private OnModuleListener listener;
    private BatInfoReceiver receiver;
    private Activity mActivity;
    /**
     * Appended to the sorted parameter string before MD5 when signing reports and fingerprint
     * requests, and saved locally under the key "token".
     */
    private String token;
    private String op_id;
    private String game_id;
    /**
     * Millisecond timestamp taken when the delayed message runs, and passed into the collected
     * device object.
     */
    private long beginTime = 0;
    /**
     * Set on the first 507 reply and never cleared in this class, so a later 507 stops the flow
     * instead of fetching another token and reporting again.
     */
    private boolean flag = false;
    /**
     * Message code posted by reportInfo and matched in its handler.
     */
    private final int BEGIN = 0x01;


    /**
     * Holder-class singleton: the nested class, and with it the instance, is created on the first
     * call.
     */
    public static final CollectHandler getInstance(){
        return InstanceImpl.mInstance;
    }
    private static class InstanceImpl{
        private static final CollectHandler mInstance = new CollectHandler();
    }

    // 获取fingerprint_id
    public String getFingerprintId(Map<String, Object> params){
        // mActivity is only assigned in initConfig, and the params map is not read.
        String fingerprintId = DeviceInfoUtil.getFingerprintId(mActivity);
        BCoreLog.d("DeviceInfo getFingerprintId == " + fingerprintId);
        return fingerprintId;
    }

    // 获取client_id，即yzid
    public String getClientId(Map<String, Object> params){
        String clientId = DeviceInfoUtil.getYzid(mActivity);
        BCoreLog.d("DeviceInfo getClientId == " + clientId);
        return clientId;
    }

    /**
     * Entry point: stores the app id and loads the config, then either reports directly or
     * refreshes the token first.
     */
    public void report(String app_id){
        this.app_id = app_id;
        // 获取配置信息
        initConfig();
        // 判断本地有无token,有的话判断token是否过期，未过期直接上报
        token = SPTools.getString(mActivity,"token");
        long expiredTime = SPTools.getLong(mActivity,"expired");
        BCoreLog.d("DeviceInfo expiredTime==" + expiredTime);
        if (TextUtils.isEmpty(token)){
            BCoreLog.d("DeviceInfo 本地token为空，重新获取token");
            getToken();
        } else {
            BCoreLog.d("DeviceInfo currentTimeMillis==" + System.currentTimeMillis() / 1000);
            // The expiry is compared in seconds. For example, with expired = 1800 a current time
            // of 1700 s reports directly, while 1800 s or later fetches a new token.
            if (System.currentTimeMillis() / 1000 < expiredTime){
                // token未过期
                BCoreLog.d("DeviceInfo token未失效，直接上报");
                reportInfo();
            } else {
                // token已过期
                BCoreLog.d("DeviceInfo token已失效，重新获取token");
                getToken();
            }
        }
    }

    /**
     * 初始化数据
     */
    public void initConfig() {
        BCoreLog.d("DeviceInfo initConfig==");
        // Listener and activity are re-read from the module singleton on every call.
        listener = CollectModule.getInstance().getModuleListener();
        mActivity = CollectModule.getInstance().getActivity();
        // 获取当前是国内还是国外
        boolean urlType = BCoreUrls.getInstance().isForeign();

        if (urlType) {
            // 国外
            url_token = CollectConstants.GET_TOKEN_FOREIGN;
            url_report = CollectConstants.REPORT_INFO_FOREIGN;
            url_device_id = CollectConstants.GET_DEVICE_ID_FOREIGN;
        } else {
            // 国内
            url_token = CollectConstants.GET_TOKEN_CHINA;
            url_report = CollectConstants.REPORT_INFO_CHINA;
            url_device_id = CollectConstants.GET_DEVICE_ID_CHINA;
        }
        // 注册电池广播
        receiver = new BatInfoReceiver();
        // Each call creates and registers a new receiver, and onDestroy unregisters only the one
        // last stored in receiver.
        DeviceInfoUtil.registerBattery(mActivity, receiver);
        // 获取opid 和 游戏id
        Map<String, Object> params = new HashMap<>();
        // The same map is reused, so the second put replaces "key" and each lookup sees a single
        // key.
        params.put("key","opid");
        op_id = MelleRel.invokeString("elvano", "getValue", params);
        params.put("key","yz_game_id");
        game_id =  MelleRel.invokeString("config", "getValue", params);
    }

    /**
     * 包装采集的信息
     */
    private Map<String, String> signInfo() {
        // 请求参数
        Map<String, String> param = new HashMap<>();
        // Any exception while collecting returns null, which reportInfo treats as nothing to
        // report.
        try {
            param.put("app_id", app_id);
            param.put("op_id", op_id);
            param.put("game_id", game_id);
            //         获取时间戳
            param.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            //         包装采集信息
            param.put("data", DeviceInfoUtil.getDeviceObj(mActivity,beginTime,op_id,game_id).toString());

        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("DeviceInfo  collectInfo==采集信息出错");
            return null;
        }
        return param;

    }


    /**
     * Signs only app_id, game_id and op_id, with no token, by MD5 over the sorted parameter
     * string. On code 0 with a data object it saves the token and expiry and then reports. Any
     * other reply only logs, and the flow ends there.
     */
    public void getToken(){
        // 请求参数
        Map<String, String> params = new HashMap<>();
        params.put("app_id", app_id);
        params.put("game_id", game_id);
        params.put("op_id", op_id);
        // 获取签名
        String sign = Md5.getMD5(StringUtil.sortParamMap(params));
        params.put("sign", sign);
        BCoreLog.d("DeviceInfo getTokenParam=" + params.toString());
        CollectHttp.getToken(url_token, params, new CollectCallBack() {
            @Override
            public void callBack(JSONObject json) {
                int code = json.optInt("code");
                if (code == 0){
                    JSONObject jsonObject = json.optJSONObject("data");
                    // A code 0 reply without a data object also ends the flow without a report.
                    if (jsonObject != null){
                        BCoreLog.d("DeviceInfo rt success==");
                        token = jsonObject.optString("token");
                        long expired = jsonObject.optLong("expired");
                        // 保存token和过期时间到本地
                        SPTools.saveString(mActivity,"token",token);
                        SPTools.saveLong(mActivity,"expired",expired);
                        // 重新获取token后进行上报
                        reportInfo();
                    }
                } else {
                    BCoreLog.d("DeviceInfo getToken 请求失败");
                }
            }
        });
    }

    public void reportInfo(){
        // Collection runs on its own background looper, and the message is sent 2000 ms after this
        // call. The looper quits once that message is handled.
        HandlerThread handlerThread = new HandlerThread("ReportHandler");
        handlerThread.start();
        // The handler is bound to the new thread's looper, so signing and device collection run
        // off the caller's thread.
        collectHandler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case BEGIN:
                        // 获取当前时间戳
                        beginTime = System.currentTimeMillis();
                        // 获取包装后的信息
                        Map<String, String> urlParam = signInfo();
                        // Nothing was collected, so there is nothing to report.
                        if (urlParam == null) {
                            break;
                        }
                        // 计算签名
                        BCoreLog.d("DeviceInfo 签名参数=" + StringUtil.sortParamMap(urlParam));
                        // The signature covers all params, including the data string, with the
                        // token appended. buildParamString then drops data, so data is signed but
                        // not sent in the query.
                        String sign = Md5.getMD5(StringUtil.sortParamMap(urlParam) + token);
                        urlParam.put("sign",sign);
                        // The device object is built a second time with the same beginTime to form
                        // the POST body. The signed data string came from the first build inside
                        // signInfo.
                        JSONObject deviceInfoParam = DeviceInfoUtil.getDeviceObj(mActivity,beginTime,op_id,game_id);
                        // 上报信息
                        report(url_report + buildParamString(urlParam), deviceInfoParam.toString());
                        break;
                }
                // Also reached after the early break, so the thread ends after one message either
                // way.
                handlerThread.quitSafely();
            }
        };
        collectHandler.sendEmptyMessageDelayed(BEGIN,2000);
    }

    private Handler collectHandler;

    /**
     * Code 0 and any code other than 507 go on to the fingerprint lookup. Code 507 refreshes the
     * token at most once.
     */
    private void report(String url, String params){
        CollectHttp.httpPost(url, params, new CollectCallBack() {
            @Override
            public void callBack(JSONObject json) {
                int code = json.optInt("code");
                if (code == 0){
                    BCoreLog.d("DeviceInfo sd success==" + json);
                    // 上报成功，获取fp
                    getFingerprintId();
                } else if (code == 507){
                    if (flag){
                        BCoreLog.d("DeviceInfo token已过期一次，疑似触发死循环，直接return");
                        return;
                    } else {
                        flag = true;
                        // getToken calls reportInfo on success, which starts a new thread and a
                        // new report.
                        getToken();
                        BCoreLog.d("DeviceInfo token无效或者已过期" + json);
                    }
                } else {
                    BCoreLog.d("DeviceInfo 上报失败");
                    getFingerprintId();
                }
            }
        });
    }


    /**
     * 上报结束后，获取fingerprint_id
     */
    private void getFingerprintId(){
        // 本地获取指纹
        String fingerprintId = DeviceInfoUtil.getFingerprintId(mActivity);
        // 本地获取的设备指纹为空，再去获取一次，不为空跳出
        if (!TextUtils.isEmpty(fingerprintId)){
            BCoreLog.d("DeviceInfo getFingerprintId 本地设备指纹不为空==" + fingerprintId);
            return;
        }
        // 请求参数
        Map<String, String> urlParam = new HashMap<>();
        urlParam.put("app_id", app_id);
        urlParam.put("op_id", op_id);
        urlParam.put("game_id", game_id);
        //         获取时间戳
        urlParam.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        //         包装采集信息
        JSONObject params = new JSONObject();
        // If putting client_id fails, data is sent as an empty JSON object.
        try {
            params.put("client_id", DeviceInfoUtil.getYzid(mActivity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        urlParam.put("data",params.toString());
        // 计算签名
        BCoreLog.d("DeviceInfo getFingerprintId 签名参数==" + StringUtil.sortParamMap(urlParam));
        // Signed like the report: sorted params including data, plus the token.
        String sign = Md5.getMD5(StringUtil.sortParamMap(urlParam) + token);
        urlParam.put("sign",sign);
        //  获取设备指纹信息
        CollectHttp.httpPost(url_device_id + buildParamString(urlParam), params.toString(), new CollectCallBack() {
            @Override
            public void callBack(JSONObject json) {
                int code = json.optInt("code");
                if (code == 0){
                    BCoreLog.d("DeviceInfo getFingerprintId 获取成功" + json);
                    BCoreLog.d("DeviceInfo fp success==");
                    // The id is read from the top level of the reply, not from a data object, and
                    // is stored under "fingerprint_id".
                    String fingerprintId = json.optString("yoozoo_id");
                    // 保存到本地
                    SPTools.saveString(mActivity,"fingerprint_id",fingerprintId);
                    BCoreLog.d("DeviceInfo save success==");
                } else {
                    BCoreLog.d("DeviceInfo getFingerprintId 获取失败" + json);
                }
            }
        });
    }

    // 拼接字符串
    private RequestParams buildParamString(Map<String,String> params) {
        // This mutates the caller's map, so any signature must be computed before the call. Every
        // remaining entry becomes a query parameter.
        params.remove("data"); // 去掉data参数
        RequestParams request = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.addQueryStringParameter(entry.getKey(),entry.getValue());
        }
        BCoreLog.d("DeviceInfo request string = " + request);
        return request;
    }


    /**
     * SDK销毁时调用
     */
    public void onDestroy() {
        // 解注册电池
        DeviceInfoUtil.unRegisterBattery(mActivity, receiver);
    }

}

/*
 * Bridges a game host and a login/pay SDK server, keeping shared state in static fields that every
 * instance method reads. First `application_onCreate(Object[])` loads two asset property files
 * into `GDServerInfo`. Then `activity_onCreate(Object[])` stores the activity and, if enabled,
 * runs server initialisation with automatic retries. After that, login, bind and pay calls go
 * through `GDServerConnect`. Results reach the game as JSON messages whose "type" is the plugin
 * method ID and whose "status" is "0" for success and "1" for failure. Subclasses override the
 * empty lifecycle hooks and `onInitServerSuccess`/`onPayOrderSuccess` to add channel behaviour.
 */
package com.lanralor.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.base.lib.IGDPluginLifeCircle;
import com.lanralor.base.utils.GDPluginService;
import com.lanralor.core.GDDES;
import com.lanralor.core.GDToolService;
import com.lanralor.core.MacUtils;
import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.core.http.GDHttpClient;
import com.lanralor.server.log.GDLog;
import com.lanralor.unity.GDBindCallback;
import com.lanralor.unity.GDLoginCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for channel plugins; it implements every lifecycle callback as a no-op, so a subclass
 * overrides only the ones it needs.
 */
public class GDPluginChannelBase implements IGDPluginLifeCircle {
    public static final String PLUGIN_CHANNEL_CLASS_NAME = "GDPluginChannel";
    /**
     * Set by the constructor, so it holds the most recently constructed plugin; the retry paths
     * call `initServer` through it.
     */
    public static GDPluginChannelBase instance = null;
    /**
     * Needed by dialogs, device lookups and server calls; it is assigned in `activity_onCreate`
     * and stays null until then or until `setActivity` is called.
     */
    private static Activity _activity = null;
    /**
     * Written by the login success handlers; `pay` uses it as the account ID for net editions, so
     * paying before a login sends null.
     */
    protected static String _userID;

    private static GDHttpCallBack initCallback = null;
    /**
     * Remaining automatic retries for server init: a failure with 3 left retries and drops it to
     * 2, and so on. The initial attempt plus three retries therefore fail before the dialog
     * appears, and a success restores 3.
     */
    private static int initTimes = 3;
    // 点击确认后重新初始化SDK服务器
    private static DialogInterface.OnClickListener reInitListener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Retries from the error dialog's button. `initTimes` is still 0 at this point, so one
            // more failure shows the dialog again without automatic retries.
            if (null != instance && null != _activity) {
                try {
                    instance.initServer(_activity, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    protected static GDHttpCallBack loginSuccessCallback = null;
    private static GDHttpCallBack payCallback = null;

    /**
     * The constructor publishes itself as the shared instance, which the static retry paths depend
     * on.
     */
    public GDPluginChannelBase() {
        instance = this;
    }

    public static void setActivity(Activity _activity) {
        GDPluginChannelBase._activity = _activity;
    }
    /**
     * sdk初始化成功后触发的回调方法
     */
    public static void setInitCallback(GDHttpCallBack callback){
        initCallback = callback;
    }
    /**
     * sdk登录成功后触发的回调方法
     */
    public static void setLoginSuccessCallback(GDHttpCallBack callback) {
    	loginSuccessCallback = callback;
    }

    /**
     * sdk支付完成后触发的回调方法
     */
    public static void setPayCallback(GDHttpCallBack callback){
        payCallback = callback;
    }
    /**
     * 初始化SDK
     */
    public static void initSdkClient(Context context) {
        // Channel config is loaded first because it also applies the debug flag to the messaging,
        // HTTP and log layers.
        LoadChannelConfig(context);
        LoadGoodParamConfig(context);
        GDLog.log("读取配置文件完成");

    }

    /**
     *
     * @Description:
     * 读取goodParam配置文件
     */
    private static void LoadGoodParamConfig(Context context)
    {
		try {

			Properties goodParamsProperties = new Properties();
			// A missing asset throws IOException, which is logged; fields set before the failure
			// keep their new values.
			InputStream goodParamsIS =context.getAssets().open("GoodParam.properties");
			goodParamsProperties.load(goodParamsIS);
			goodParamsIS.close();
			GDServerInfo.gameId = (String) goodParamsProperties.get("GameId");
			String gameEditionStr = (String) goodParamsProperties.get("gameEdition");
			// A missing or non-numeric gameEdition throws here and is caught by the generic
			// handler, leaving the later fields unread.
			GDServerInfo.gameEdition = Integer.parseInt(gameEditionStr);
            GDServerInfo.serverIP = goodParamsProperties.getProperty("serverIP", "");
			String key = (String) goodParamsProperties.get("publicKey");
            // The stored key is DES-encrypted; it is decrypted with the SDK secret before use.
            GDServerInfo.publicKey = GDDES.decrypt(key, GDServerInfo.SECRET_GOODSDK);
			GDServerInfo.gamelogid = (String) goodParamsProperties.get("gamelogid");
			String logKey = (String) goodParamsProperties.get("logPublicKey");
			// The log key is optional: it is decrypted only when present and non-empty, and
			// otherwise the previous value stays.
			if (logKey != null && !logKey.equals("")){
                GDServerInfo.logPublicKey = GDDES.decrypt(logKey, GDServerInfo.SECRET_GOODSDK);
            }

		}
        catch (IOException e1) {
			Log.e("Good321", "no GoodParam.properties file" );
		} catch (Exception e2) {
			e2.printStackTrace();
		}
    }

    /**
     *
     * @Description:
     * 读取channel配置文件
     */
    private static void LoadChannelConfig(Context context)
    {
		try {

			Properties channelProperties = new Properties();

			InputStream is = context.getAssets().open("channel.properties");
			channelProperties.load(is);
			is.close();
            GDServerInfo.sdkVersion = (String) channelProperties.get("sdkVersion");
            GDServerInfo.platformId = (String) channelProperties.get("platID");
            GDServerInfo.channel = (String) channelProperties.get("Channel");
            GDServerInfo.childChannel = (String) channelProperties.get("childChannel");
            GDServerInfo.payType = (String) channelProperties.get("payType");
            GDServerInfo.chargeType = (String) channelProperties.get("chargeType");
            // A missing adchannel makes `parseInt` throw, so the remaining properties are skipped.
            GDServerInfo.adchannel = Integer.parseInt((String) channelProperties.get("adchannel"));
            GDServerInfo.adsubchannel = (String) channelProperties.get("adsubchannel");
            // Only the exact string "1" enables debug mode. If the key is missing, `get` returns
            // null and `equals` throws, which the generic catch absorbs.
            GDServerInfo.isDebugMode = channelProperties.get("isDebug").equals("1");//0表示关闭调试，1表示开启
		}
        catch (IOException e1) {
			Log.e("Good321", "no channel.properties file" );
		} catch (Exception e2) {
			e2.printStackTrace();
		}

        // These run outside the try, so the debug flag is propagated even when the file was
        // missing or only partly read.
        GDMsgService.isDebug = GDServerInfo.isDebugMode;
        GDHttpClient.isDebug = GDServerInfo.isDebugMode;
        GDLog.ChangeLevel(GDServerInfo.isDebugMode);
    }
    
    /**
     * sdk在01步初始化调用方法
     */
	public final void application_onCreate(Object[] param) {
		// The host passes the Application as the first array element; the subclass hook runs
		// before config is loaded, so it cannot rely on `GDServerInfo` values.
		Application context = (Application) param[0];
        application_onCreate(context);
        initSdkClient(context);
	}

    @Override
    public void application_onCreate(Application context) {
    }

    /**
     * sdk在02步初始化调用方法
     */
	public final void activity_onCreate(Object[] param) {
		Activity mainActivity = (Activity) param[0];
		Bundle mainInstanceState = (Bundle) param[1];
		activity_onCreate(mainActivity, mainInstanceState);
        // The activity is stored only after the subclass hook returns, so inside the hook
        // `_activity` still holds any earlier value.
        _activity = mainActivity;
        try {
            //GDServerInfo.needInitSvr决定了是否要连接我们的服务器，从服务器端获得配置信息
            if (GDServerInfo.needInitSvr) {
                // Server init starts only when the `needInitSvr` flag is set; otherwise no init
                // message is ever sent to the game.
                initServer(mainActivity, mainInstanceState);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

    @Override
    public void activity_onCreate(Activity mainActivity, Bundle mainInstanceState) {
    }
    
    /**
     * SDK初始化过程
     */
    public void initServer(Activity mainActivity, Bundle mainInstanceState) throws JSONException {
        //如果不想用前端callback的话，setInitCallback可以不执行

        GDServerConnect.Init(mainActivity, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject msg) {
                // On success the game first gets an "initial" message with status "0". Then the
                // subclass hook runs, the retry budget is reset, and finally the optional external
                // callback fires.
                GDLog.log("SDK服务器初始化成功");
                JSONObject result = new JSONObject();
                try {
                    String initMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "initial");
                    result.put("type", initMethodID);
                    result.put("status", "0");
                    GDMsgService.sendMsgToGame(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Subclasses receive the raw server reply here to read their configuration.
                onInitServerSuccess(msg);
                // Resets the budget so that a later failure gets the full three automatic retries
                // again.
                initTimes = 3;

                if(null != initCallback)
                    initCallback.onSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                String initMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "initial");
                JSONObject result = new JSONObject();
                try {
                    result.put("type", initMethodID);
                    result.put("status", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // While retries remain, the request is reissued through the shared instance with a
                // null bundle. Nothing is reported to the game or the callback until the retries
                // run out.
                if (0 < initTimes) {
                    initTimes -= 1;
                    if (null != instance && null != _activity) {
                        try {
                            instance.initServer(_activity, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{

                    if(null != initCallback)
                        initCallback.onFailure(msg);

                    // Once retries are exhausted, the external callback is told of the failure and
                    // a blocking dialog offers a manual retry through `reInitListener`.
                    showTips("网络异常，请重试!", reInitListener);
                    Log.e("Good321","SDK服务器初始化失败,msg:" + msg);
                }
            }
        });

        // Stand editions report the device once: a locally persisted flag gates the call, and a
        // UUID is generated and stored on first use so later reports reuse it.
        if (GDServerInfo.isStandEdition() && !GDLog.getInstance().GetLocalRecordBoolean("sendIDFAResult")) {
            String uuid = GDLog.getInstance().GetLocalRecordString("uuid");
            if (uuid == null) {
                uuid = GDLog.getUUID();
                GDLog.getInstance().SetLocalRecordString("uuid", uuid);
            }

            GDLog.getInstance().sendIDFAToSDKServer(uuid);
        }

    }

    private static void  showTips(String message, DialogInterface.OnClickListener listener) {
        // Builds the dialog on the stored activity, so `_activity` must be set before any init
        // failure can show it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(_activity);
        dialog.setMessage(message);
        dialog.setPositiveButton("确认", listener);
        // A non-cancelable dialog can be dismissed only through its button, which forces the retry
        // choice.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void activity_onDestroy() {
        // 关闭日志发送端
        GDLog.getInstance().OnDestory();
    }

    @Override
    public void activity_onBackPressed() {

    }

    @Override
    public void activity_onStart() {

    }

    @Override
    public void activity_onRestart() {

    }

    @Override
    public void activity_onResume() {

    }

    @Override
    public void activity_onPause() {

    }

    @Override
    public void activity_onStop() {

    }

    public void activity_onActivityResult(Object[] param) {
		// Unpacks the host's array as request code, result code and Intent in that order; the
		// casts throw if the host passes other types.
		int requestCode = (int) param[0];
		int resultCode = (int) param[1];
		Intent data = (Intent) param[2];
		activity_onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void activity_onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void activity_onNewIntent(Intent intent) {

    }

    @Override
    public void activity_onLowMemory() {

    }

    @Override
    public void activity_onTrimMemory(int level) {

    }

    @Override
    public void activity_onRequestPermissionsResult(Object[] params) {}

    @Override
    public void activity_onSaveInstanceState(Bundle outState) {}

    @Override
    public void activity_onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void activity_onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void activity_onConfigurationChanged(Configuration newConfig) {

    }

    public void initial(String msg){
    }
    public void onInitServerSuccess(JSONObject initData) {

    }

    public void pay(final String msgParam) {
        try {
            // Validates and builds an order from the game's JSON. The fields actorid, actorlevel,
            // areaid and edition are checked in that order, and the first one missing aborts with
            // a log line and no callback. Parse errors land in the outer catch.
            final JSONObject msg = new JSONObject(msgParam);
            JSONObject orderIdfa = new JSONObject();
            if (msg.has("actorid")) {
                orderIdfa.put("actorid", msg.getString("actorid"));
            } else {
                GDLog.log("sdk调试日志，actorid找不到，不可以进行充值");
                return;
            }
            if (msg.has("actorlevel")) {
                orderIdfa.put("actorlevel", msg.getString("actorlevel"));
            } else {
                GDLog.log("sdk调试日志，actorlevel找不到，不可以进行充值");
                return;
            }
            if (msg.has("areaid")) {
                orderIdfa.put("areaid", msg.getString("areaid"));
            } else {
                GDLog.log("sdk调试日志，areaid找不到，不可以进行充值");
                return;
            }

            // Fixed platform and channel fields are added to every order alongside those copied
            // from the game message.
            orderIdfa.put("opersys", "1");
            orderIdfa.put("adchannel", GDServerInfo.adchannel);
            orderIdfa.put("adsubchannel", GDServerInfo.adsubchannel);
            orderIdfa.put("logGameId", GDServerInfo.gamelogid);
            orderIdfa.put("language", GDToolService.getMobileLanguage());
            orderIdfa.put("bundleId", GDToolService.getPkName(_activity));
            String Deviceid = GDToolService.getAndroidID(_activity);
            // A null Android ID is sent as an empty string so that the key is always present.
            if (Deviceid != null) {
                orderIdfa.put("deviceid", Deviceid);
            } else {
                orderIdfa.put("deviceid", "");
            }

            String accountId = null;

            if (msg.has("edition")) {
                orderIdfa.put("edition", msg.getString("edition"));
            } else {
                GDLog.log("sdk调试日志，edition找不到，不可以进行充值");
                return;
            }

            // Net editions bill the logged-in user ID. Stand editions use the Android ID, or a
            // fresh UUID when that is null. Any other edition leaves the account ID null.
            if (GDServerInfo.isNetEdition()) {

                accountId = _userID;
                GDLog.log("存储的userid" + accountId);

            } else if (GDServerInfo.isStandEdition()) {
                if (Deviceid != null) {
                    accountId = Deviceid;
                } else {
                    accountId = GDLog.getUUID();
                }
            }

            String roleName = "";
            String gameName = "";
            if (msg.has("roleName"))
            {
                roleName = msg.getString("roleName");
            }
            if (msg.has("gameName"))
                gameName = msg.getString("gameName");
            if (msg.has("money"))
            {
                String money = msg.getString("money");

                String gameServerParam = "";
                // The key spelled "gameServerParame" wins over "gameServerParam" when both are
                // present; with neither, an empty string is sent.
                if (msg.has("gameServerParame")) {
                    gameServerParam = msg.getString("gameServerParame");
                } else if (msg.has("gameServerParam")) {
                    gameServerParam = msg.getString("gameServerParam");
                }

                // Without "money" no order is sent and only a debug log records it.
                String parame = getPayParame(msg);
                GDServerConnect.doPay(_activity, orderIdfa, roleName, gameName, accountId, money, parame, gameServerParam, new GDHttpCallBack() {

                    @Override
                    public void onSuccess(JSONObject reply) {
                        Log.e("Good321", "GDSDK Pay success");
                        // The subclass hook runs before the external callback, and the callback
                        // receives the server reply with the original request added under
                        // "payCallbackMsg".
                        onPayOrderSuccess(msg, reply);
                        if (payCallback != null) {
                            try {
                                // A failure to attach the request suppresses the external success
                                // callback entirely.
                                reply.put("payCallbackMsg", msg);
                                payCallback.onSuccess(reply);
                            } catch (JSONException exp) {
                                exp.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (payCallback != null)
                            payCallback.onFailure(errorMsg);
                        Log.e("Good321", "SDK服务器下单失败");
                    }
                });
            } else {
                GDLog.log("sdk调试日志，money找不到，不可以进行充值" + msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPayOrderSuccess(final JSONObject msg, JSONObject reply) {

    }

    /**
     * 发送结果给Game侧
     */
    public void sendLoginResultToGame(JSONObject sdkData){
        // Null input is ignored; the JSON is otherwise forwarded as-is, so it is used for login,
        // bind and failure messages alike.
        if (sdkData != null) {
            try {
                GDMsgService.sendMsgToGame(sdkData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getPayParame(JSONObject msg) {
        JSONObject parame = new JSONObject();
        // `optString` yields an empty string for absent keys. For example, {"productid":"p1"}
        // becomes {"version":<sdkVersion>,"productId":"p1","productType":""}.
        String productid = msg.optString("productid");// 商品id
        String productType = msg.optString("productType");// 商品类型

        try {
            parame.put("version", GDServerInfo.sdkVersion);
            parame.put("productId", productid);
            parame.put("productType", productType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parame.toString();
    }

    /**
     * Sends third-party login data to the server. On success the reply must hold "token" and a
     * "message" string that parses to JSON with userId and username; a missing key throws, is
     * printed, and the game receives no login message.
     */
    public void postClientLoginParame(JSONObject verfyinfo) throws JSONException{
        GDServerConnect.thirdLogin(_activity,verfyinfo, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject reply) {
                GDLog.log("login sdk succ");
                try {
                    String token = reply.getString("token");

                    JSONObject loginResult = new JSONObject();
                    String loginMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "login");
                    loginResult.put("type", loginMethodID);
                    loginResult.put("token", token);
                    JSONObject userInfo = new JSONObject(reply.getString("message"));
                    String userId = userInfo.getString("userId");
                    String username = userInfo.getString("username");
                    String macAddress = MacUtils.getMac();

                    loginResult.put("macAddress", macAddress);
                    loginResult.put("userId", userId);
                    loginResult.put("username", username);
                    loginResult.put("status", "0");

                    // The user ID is stored before anything is notified, so a pay request
                    // triggered from a callback already sees it.
                    _userID = userId;
                    if(null != loginSuccessCallback)
                        loginSuccessCallback.onSuccess(reply);

                    // The game hears of the login only after the external callback has run.
                    sendLoginResultToGame(loginResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("Good321", "login sdk fail");
                // On failure the game gets a "login" message with status "1" and the server's text
                // is shown to the user.
                String loginMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "login");
                JSONObject failResult = new JSONObject();
                try {
                    failResult.put("type", loginMethodID);
                    failResult.put("status", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendLoginResultToGame(failResult);
                GDToolService.showTip(_activity, msg);
            }
        });
    }

    /**
     * Same flow as `postClientLoginParame`, but the per-call callback also receives the JSON
     * string that the game is sent.
     */
    public void postClientLoginParameWithCallback(JSONObject verfyinfo, final GDLoginCallback callback) throws JSONException{
        GDServerConnect.thirdLogin(_activity,verfyinfo, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject reply) {
                GDLog.log("login sdk succ");
                try {
                    String token = reply.getString("token");

                    JSONObject loginResult = new JSONObject();
                    String loginMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "login");
                    loginResult.put("type", loginMethodID);
                    loginResult.put("token", token);
                    JSONObject userInfo = new JSONObject(reply.getString("message"));
                    String userId = userInfo.getString("userId");
                    String username = userInfo.getString("username");
                    String macAddress = MacUtils.getMac();

                    loginResult.put("macAddress", macAddress);
                    loginResult.put("userId", userId);
                    loginResult.put("username", username);
                    loginResult.put("status", "0");

                    _userID = userId;
                    if(null != loginSuccessCallback)
                        loginSuccessCallback.onSuccess(reply);
                    // The per-call callback runs after the global login callback and before the
                    // game message.
                    if (callback != null) {
                        callback.onCallback(loginResult.toString());
                    }
                    sendLoginResultToGame(loginResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("Good321", "login sdk fail");
                String loginMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "login");
                JSONObject failResult = new JSONObject();
                try {
                    failResult.put("type", loginMethodID);
                    failResult.put("status", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onCallback(failResult.toString());
                }
                sendLoginResultToGame(failResult);
                GDToolService.showTip(_activity, msg);
            }
        });
    }

    public void postClientBindParameWithCallback(JSONObject verfyinfo, final GDBindCallback callback) throws JSONException{
        GDServerConnect.bindThirdAccount(_activity,verfyinfo, new GDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject reply) {
                GDLog.log("bind succ:" + reply.toString());
                try {


                    // The bind status is the server's integer "result" passed through unchanged,
                    // while a transport failure uses the string "1", so the game can see either
                    // type.
                    int ret_code = reply.getInt("result");
                    JSONObject bindResult = new JSONObject();
                    String bindMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "bindPhone");
                    bindResult.put("type", bindMethodID);
                    // The server's message is included only when the reply has one.
                    bindResult.put("status", ret_code);
                    if(reply.has("message"))
                        bindResult.put("message", reply.getString("message"));

                    if (callback != null) {
                        callback.onCallback(bindResult.toString());
                    }
                    sendLoginResultToGame(bindResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e("Good321", "bind fail");
                String bindMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "bindPhone");
                JSONObject failResult = new JSONObject();
                try {
                    failResult.put("type", bindMethodID);
                    failResult.put("status", "1");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onCallback(failResult.toString());
                }
                sendLoginResultToGame(failResult);
                GDToolService.showTip(_activity, msg);
            }
        });
    }
 
    /**
     * Tells the game that logout succeeded; it sends only the method ID and status "0".
     */
    public final void sdkLogout(){
        JSONObject result = new JSONObject();
        try {
            String logoutMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "logout");
            result.put("type", logoutMethodID);
            result.put("status", "0");
            GDMsgService.sendMsgToGame(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the given status unchanged under the "loginSDKResult" method ID.
     */
    public final void sdkLoginSDKResult(final String status){
        JSONObject result = new JSONObject();
        try {

            String loginSDKResultMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "loginSDKResult");
            result.put("type", loginSDKResultMethodID);
            result.put("status", status);
            GDMsgService.sendMsgToGame(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Reports an exit with the caller's status under the "exit" method ID.
	 */
	public final void sdkExit(final String status){
		
		JSONObject result = new JSONObject();
        try {

            String exitMethodID = GDPluginService.getPluginMethodID(PLUGIN_CHANNEL_CLASS_NAME, "exit");
            result.put("type", exitMethodID);
            result.put("status", status);
            GDMsgService.sendMsgToGame(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

    public void handleUserInfo(String msg) {
        try {
            JSONObject msgInfo = new JSONObject(msg);
            String action = msgInfo.getString("action");

            // Dispatches on "action": "get" echoes channel data back, "set" goes to the subclass
            // hook, and any other value is ignored. A missing action throws and is printed.
            if (action.equals("set")) {
                handleSetUserInfo(msgInfo);
            } else if (action.equals("get")) {
                handleGetUserInfo(msgInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleGetUserInfo(JSONObject msgInfo) {

        try {
            // The incoming message is enriched in place and sent back, so the game gets its own
            // fields plus the four channel values.
            msgInfo.put("platformId", GDServerInfo.platformId);
            msgInfo.put("gameId", GDServerInfo.gameId);
            msgInfo.put("channel", GDServerInfo.channel);
            msgInfo.put("childChannel", GDServerInfo.childChannel);
            GDMsgService.sendMsgToGame(msgInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleSetUserInfo(JSONObject msgInfo) {
    }

    /**
     * Delegates custom log events to the shared logger instance.
     */
    private void doSendCustomLog(JSONObject msg) {
        GDLog.getInstance().doSendCustomLog(msg);
    }

    public void getDeviceInfo(String msg) {
        try {
            JSONObject sdkData = new JSONObject();
            // Channel and childChannel are parsed to integers here, so they must be numeric
            // strings in channel.properties.
            sdkData.put("type", 1007);
            sdkData.put("channel",  Integer.parseInt(GDServerInfo.channel));
            sdkData.put("subchannel",  Integer.parseInt(GDServerInfo.childChannel));
            sdkData.put("deviceid",  GDToolService.getAndroidID(_activity));
            sdkData.put("ip", GDToolService.getIp(_activity));
            // The "imei" field is filled from the same Android ID as "deviceid".
            sdkData.put("imei", GDToolService.getAndroidID(_activity));
            sdkData.put("language", GDToolService.getMobileLanguage());
            sdkData.put("adchannel", GDServerInfo.adchannel);
            sdkData.put("adsubchannel", GDServerInfo.adsubchannel);
            sdkData.put("gamelogid", GDServerInfo.gamelogid);
            sdkData.put("bundleId", GDToolService.getPkName(_activity));

            GDMsgService.sendMsgToGame(sdkData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

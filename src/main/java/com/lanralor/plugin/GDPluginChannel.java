/*
 * Stores the activity in activity_onCreate, clears GDServerInfo.needInitSvr and starts YzSDK;
 * later hooks depend on that stored activity. pay validates the game's order message, builds an
 * order object and a product parameter string, and sends them with GDServerConnect.doPay. Both
 * server success and network failure are turned into a {resultCode, resultMsg} JSON string for the
 * static order callback. For user-info "get" requests, server and device fields are added to the
 * request and sent back through GDMsgService.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.base.lib.IGDPluginChannel;
import com.lanralor.core.GDToolService;
import com.lanralor.core.http.GDHttpCallBack;
import com.lanralor.server.GDPluginChannelBase;
import com.lanralor.server.GDServerConnect;
import com.lanralor.server.GDServerInfo;
import com.lanralor.server.log.GDLog;
import com.mellerel.openapi.MelleRel;
import com.yz.unity.YzSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel plugin that links YzSDK and MelleRel to the GD lifecycle. Each hook runs the base class
 * first, then the matching MelleRel call.
 */
public class GDPluginChannel  extends GDPluginChannelBase  implements IGDPluginChannel {
	/**
	 * Static and assigned only in activity_onCreate. login, handleGetUserInfo and showDialog call
	 * methods on it directly, so that hook must run first.
	 */
	private static Activity mActivity;
	/**
	 * Static and shared by all instances; while null, pay results are dropped.
	 */
	public static GDOrderCallback mOrderCallback;
	
	@Override
	public void activity_onCreate(Activity mainActivity,
			Bundle mainInstanceState) {
		super.activity_onCreate(mainActivity, mainInstanceState);
		mActivity=mainActivity;
		
		// Set after the base onCreate, so the base hook still ran with the earlier value.
		GDServerInfo.needInitSvr = false;
		//SDK初始化
        YzSDK.init(mActivity);
	}
	
	@Override
	public void activity_onResume() {
		super.activity_onResume();
		 //SDK生命周期
        MelleRel.lifecycle.onResume();
	}
	
	@Override
	public void activity_onStart() {
		super.activity_onStart();
		 MelleRel.lifecycle.onStart();
	}
	
	@Override
	public void activity_onRestart() {
		super.activity_onRestart();
		 MelleRel.lifecycle.onRestart();
	}	
	
	@Override
	public void activity_onBackPressed() {
		super.activity_onBackPressed();
	}
	
	@Override
	public void activity_onPause() {
		super.activity_onPause();
		 MelleRel.lifecycle.onPause();
	}
	
	@Override
	public void activity_onStop() {
		super.activity_onStop();
		 MelleRel.lifecycle.onStop();
	}
	
	@Override
	public void activity_onDestroy() {
		super.activity_onDestroy();
		 MelleRel.lifecycle.onDestroy();
	}
	
	@Override
	public void activity_onNewIntent(Intent intent) {
		super.activity_onNewIntent(intent);
		 MelleRel.lifecycle.onNewIntent(intent);
	}
	
	@Override
	public void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
		super.activity_onActivityResult(requestCode, resultCode, data);
		  MelleRel.lifecycle.onActivityResult(requestCode, resultCode, data);
	}	
	
	@Override
	public void activity_onSaveInstanceState(Bundle outState) {
		super.activity_onSaveInstanceState(outState);
		 MelleRel.lifecycle.onSaveInstanceState(outState);
	}
	
	@Override
	public void activity_onConfigurationChanged(Configuration newConfig) {
		super.activity_onConfigurationChanged(newConfig);
		 MelleRel.lifecycle.onConfigurationChanged(newConfig);
	}

	@Override
	public void login(String param) {
		 GDLog.log("登录接口");
		 mActivity.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
			}
			
		});
	}
	
	@Override
	public void exit(String msg) {
		
	}

	@Override
	public void openUserCenter(String msg) {
		
	}

	@Override
	public void logout(String msg) {
		
	}

	@Override
	public void updateUserInfo(String msg) {
		
	}

	@Override
	public void setToolBarVisible(String msg) {
		
	}

	/**
	 * Parses msgParam as JSON and checks the required keys in a fixed order. At the first missing
	 * key, it logs and returns without contacting the server or invoking the callback. For
	 * example, a message with actorid and actorlevel but no areaid stops at areaid. Malformed JSON
	 * is caught by the outer catch, and no callback is made.
	 */
	@Override
	public void pay(String msgParam) {
		try {
			JSONObject msg = new JSONObject(msgParam);
			// Holds the order fields sent to the server: the game's actorid, actorlevel, areaid
			// and edition, plus fixed and GDServerInfo/GDToolService values.
			JSONObject orderIdfa = new JSONObject();

			if (!msg.has("actorid")) {
				GDLog.log("sdk调试日志，actorid找不到，不可以进行充值");
				return;
			}
			orderIdfa.put("actorid", msg.getString("actorid"));

			if(!msg.has("actorlevel")){
				GDLog.log("sdk调试日志，actorlevel找不到，不可以进行充值");
				return ;
			}
			orderIdfa.put("actorlevel", msg.getString("actorlevel"));

			if(!msg.has("areaid")){
				GDLog.log("sdk调试日志，areaid找不到，不可以进行充值");
				return ;
			}
			orderIdfa.put("areaid", msg.getString("areaid"));

			orderIdfa.put("opersys", "1");
			orderIdfa.put("adchannel", GDServerInfo.adchannel);
			orderIdfa.put("adsubchannel", GDServerInfo.adsubchannel);
			orderIdfa.put("logGameId", GDServerInfo.gamelogid);
			orderIdfa.put("language", GDToolService.getMobileLanguage());
			orderIdfa.put("bundleId", GDToolService.getPkName(mActivity));
			// A null device id is sent as an empty string, but Deviceid stays null for the account
			// choice below.
			String Deviceid = GDToolService.getIMEI(mActivity);
			if(Deviceid != null){
				orderIdfa.put("deviceid", Deviceid);
			}
			else{
				orderIdfa.put("deviceid", "");
			}


			if(!msg.has("edition")){
				GDLog.log("sdk调试日志，edition找不到，不可以进行充值");
				return ;
			}
			orderIdfa.put("edition", msg.getString("edition"));

			// The net edition uses _userID from the base class. The stand edition uses the device
			// id, or GDLog.getUUID() when that is null.
			String accountId = null;
			if (GDServerInfo.isNetEdition()) {
				accountId = _userID;
				GDLog.log("存储的userid"+accountId);
			} else if (GDServerInfo.isStandEdition()) {
				if(Deviceid != null){
					accountId = Deviceid;
				}
				else{
					accountId = GDLog.getUUID();
				}

			}

			// roleName, gameName and extraParam are optional and default to empty strings.
			String roleName = "";
			if(msg.has("roleName"))
				roleName = msg.getString("roleName");
			String gameName = "";
			if(msg.has("gameName"))
				gameName = msg.getString("gameName");


			if (!msg.has("money")) {
				GDLog.log("sdk调试日志，money找不到，不可以进行充值"+msg.toString());
				return ;
			}
			String money = msg.getString("money");

			// The key read is spelled "gameServerParame", so the game must send it with that
			// spelling.
			if(!msg.has("gameServerParame")){
				GDLog.log("sdk调试日志，gameServerParam找不到，不可以进行充值"+msg.toString());
				return ;
			}
			String gameServerParam = msg.getString("gameServerParame");

			if(!msg.has("productid")){
				GDLog.log("sdk调试日志，money找不到，不可以进行充值"+msg.toString());
				return ;
			}
			String productId = msg.getString("productid");
			String extraParam = "";
			if(msg.has("extraParam")){
				extraParam = msg.getString("extraParam");
			}
			// productId and extraParam are packed into one JSON string by getPayParame.
			String parame = getPayParame(productId, extraParam);
			GDLog.log("跟服务器下单的数据："+parame);

			GDServerConnect.doPay(mActivity,orderIdfa,roleName, gameName, accountId, money,parame,gameServerParam,new GDHttpCallBack(){
				@Override
				public void onSuccess(JSONObject result) {
					Log.d("Good321","GDSDK Pay success: "+result.toString());
					try {
						// Result "0" takes resultMsg from "param"; any other result takes it from
						// "message". For example, {"result":"0","param":"X"} becomes
						// {"resultCode":"0","resultMsg":"X"}. If a key is missing, the exception
						// is printed and no callback fires.
						String resultCode = result.getString("result");
						JSONObject msg = new JSONObject();
						if (resultCode.equals("0")) {//下单成功
							msg.put("resultCode", resultCode);
							msg.put("resultMsg", result.getString("param"));
						}
						else{
							msg.put("resultCode", resultCode);
							msg.put("resultMsg",result.getString("message"));
						}

						if(mOrderCallback != null){
							mOrderCallback.onCallback(msg.toString());
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String errorMsg) {
					Log.e("Good321","SDK服务器下单失败");
					try{
						JSONObject msg = new JSONObject();
						// Network failure is reported in the same shape, with resultCode "-1", so
						// the game parses both paths alike.
						msg.put("resultCode", "-1");
						msg.put("resultMsg","net error");

						if(mOrderCallback != null){
							mOrderCallback.onCallback(msg.toString());
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Always writes productId, and adds extraParam only when it is non-empty: ("p1", "") gives
	 * {"productId":"p1"}. extraParam must be non-null; pay always passes at least an empty string.
	 */
	private String getPayParame(String productId, String extraParam)
	{
		JSONObject parame = new JSONObject();
		try {

			parame.put("productId", productId);
			if (extraParam.length() != 0) {
				parame.put("extraParam", extraParam);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parame.toString();
	}
	
	// "set" 不做处理，"get" 返回用户信息给游戏
	@Override
	public void handleUserInfo(String msg) {
		// Actions other than "set" and "get" are ignored. A missing "action" key or bad JSON is
		// caught and printed.
		try {
			JSONObject msgInfo = new JSONObject(msg);
			String action =  msgInfo.getString("action");
			if(action.equals("set")){

			}
			else if(action.equals("get")){
				handleGetUserInfo(msgInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void handleGetUserInfo(JSONObject msgInfo) {
		try {
			// Fields are added to the game's own request object, so its keys, such as action, are
			// echoed back, and any key with the same name is overwritten.
			msgInfo.put("platformId", GDServerInfo.platformId);
			msgInfo.put("gameId", GDServerInfo.gameId);
			msgInfo.put("channel", GDServerInfo.channel);
			msgInfo.put("childChannel", GDServerInfo.childChannel);
			msgInfo.put("terminal", android.os.Build.MODEL);
			msgInfo.put("opersys", "1");
			// The device id here is the ANDROID_ID setting, not the GDToolService.getIMEI value
			// that pay uses.
			msgInfo.put("deviceid", Settings.Secure.getString(mActivity.getContentResolver(), "android_id"));
			msgInfo.put("osversion", android.os.Build.VERSION.RELEASE);
			GDMsgService.sendMsgToGame(msgInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces any previous callback; null stops result delivery.
	 */
	public static void setOrderCallback(GDOrderCallback callback){
		mOrderCallback = callback;
	}

	/**
	 * The dialog is not cancelable, so only OK closes it, and OK finishes the activity and ends
	 * the process with status 0.
	 */
	public static void showDialog(String title,String message){
		new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
						System.exit(0);
					}
				}).setCancelable(false).show();
	}
}

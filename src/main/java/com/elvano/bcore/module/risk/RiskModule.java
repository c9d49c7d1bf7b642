/*
 * A singleton "risk" module reads captcha credentials from its config and starts CaptchaManager
 * with them. attachBaseContext must run first: it sets up RiskHandler and picks appid and appkey
 * from the sdk_list entry. init then stores the activity, and riskModuleInitByYoozoo starts the
 * captcha SDK only when both init and the callFunction trigger have run, or when the URLs are
 * foreign. Any other function name goes by reflection to RiskHandler.
 */
package com.elvano.bcore.module.risk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.fengkong.CaptchaManager;

import java.util.Map;

public class RiskModule extends BCoreModule {

	/**
	 * Null until init runs; it is the context handed to CaptchaManager.
	 */
	private Activity mContext;
	private String appid = "";
	private String appkey = "";
	private boolean mInitFlag = false;
	private boolean mCallFunction = false;
	
	/**
	 * Holder class, so the instance is built on the first getInstance call, with JVM class-init
	 * locking.
	 */
	private static class InstanceImpl {
		private static final RiskModule mInstance = new RiskModule();
	}

	public static final RiskModule getInstance() {
		return InstanceImpl.mInstance;
	}

	private RiskModule() {

	}
	

	@Override
	public String getModuleName() {
		return "risk";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.0";
	}


	@Override
	public void attachBaseContext(Application application, Context context,String config) {
		BCoreLog.d("RiskModel attachBaseContext");
		
		// A failed RiskHandler setup marks the module forbidden, but the credential parsing below
		// still runs.
		if(!RiskHandler.getInstance().init(config)){
			BCoreLog.w("RiskModel riskControl moudle init failed");
			BCoreModuleManager.getInstance().setModuleForbid(getModuleName());
		}
		
		try {
			// Each sdk_list entry is re-parsed from its string form. A missing key or bad JSON
			// lands in the catch and leaves appid and appkey as "". If several entries match, the
			// last one wins.
			JSONArray jsonInfos = JsonUtils.parseObject(config).getJSONArray("sdk_list");
			if(jsonInfos!=null && jsonInfos.size()>0){
				for (int i = 0; i < jsonInfos.size(); i++) {
					JSONObject sdkObj = JsonUtils.parseObject(StringUtil.toString(jsonInfos.get(i)));
					if("0190001".equals(sdkObj.getString("sdk_id"))){
						JSONObject extrObj = sdkObj.getJSONObject("extr");
						appid = extrObj.getString("appid");
						appkey = extrObj.getString("appkey");
						BCoreLog.d("RiskModel appid==="+appid);
						BCoreLog.d("RiskModel appkey loaded");
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object callFunction(String functionName,
			Map<String, Object> extParams) {
		Object result = null;
		BCoreLog.d("RiskModel callFunction");
				
		// The flag is set before the call so the gate in riskModuleInitByYoozoo passes if init
		// already ran. This branch always returns null.
		if("riskModuleInitByYoozoo".equals(functionName)){
			mCallFunction = true;
			riskModuleInitByYoozoo(null);
			BCoreLog.d("callFunction funcName:"+ functionName);
			
		}else {
			
			// Other names are dispatched reflectively to RiskHandler, and whatever that returns
			// goes back to the caller.
			result = ClassUtils.invoke(RiskHandler.getInstance(), "risk", functionName, extParams);
		}
			
		
		return result;
	}

	@Override
	public void init(Activity context, Map<String, String> params,
			final OnModuleListener listener) {
		super.init(context, params, listener);
		BCoreLog.d("RiskModel init()... ");
		mContext = context;
		mInitFlag = true;
		riskModuleInitByYoozoo(null);
		
	}
	
	public void riskModuleInitByYoozoo(Map<String,String> params){

		BCoreLog.d("RiskModel riskModuleInitByYoozoo()... ");
	  // Domestic example: init alone sets only mInitFlag, so the SDK is skipped; a later
	  // riskModuleInitByYoozoo call through callFunction then starts it. When foreign, both init
	  // and that call start it.
	  if((mCallFunction &&mInitFlag) || BCoreUrls.getInstance().isForeign() ){
		  String gameid = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
			CaptchaManager.getInstance().init(mContext, appkey, appid, gameid);
	  }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BCoreLog.d("onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode + ",data" + data);
		// Only request code 9 is handled here, and result code 10 is excluded.
		if (requestCode == 9 && resultCode != 10) {
			CaptchaManager.getInstance().showRiskWindow();
		}
	}



}

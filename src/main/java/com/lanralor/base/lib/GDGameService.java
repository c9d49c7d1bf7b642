/*
 * Static hooks that the host app calls from its Application and Activity callbacks, plus an entry
 * point for game-to-SDK messages. Each lifecycle hook hands GDPluginService.doWithLifeCycleMethod
 * a fixed name string and the callback's arguments. Several arguments travel as an Object array, a
 * lone argument is passed as itself, and a callback with no arguments passes null. Game messages
 * arrive as JSON text and are parsed here. Only a parsed JSONObject reaches
 * GDPluginService.doWithGameRequest, together with the optional callback.
 */
package com.lanralor.base.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanralor.base.utils.GDPluginService;
import com.lanralor.base.utils.GameRequectCallback;

import org.json.JSONException;
import org.json.JSONObject;

public	class GDGameService{

	
	/**
	 * application created delegate
	 */
	public static  void application_onCreate(Context context){
        // The application Context travels as element 0 of a one-element array, the same array
        // shape the multi-argument hooks use.
        Object[] param = new Object[1];
        param[0] = context;
        GDPluginService.doWithLifeCycleMethod("application_onCreate", param);
	}

    /** 
     * activity onCreate delegate
     */
    public static void activity_onCreate(Activity activity,
                                         Bundle savedInstanceState) throws JSONException{
        // Element order is activity, then bundle; savedInstanceState is null on a fresh launch and
        // is forwarded as null.
        Object[] param = new Object[2];
        param[0] = activity;
        param[1] = savedInstanceState;
        GDPluginService.doWithLifeCycleMethod("activity_onCreate", param);
    }
    
    /** 
     * activity onDestroy delegate
     */
    public static void activity_onDestroy() {
    	// Null stands for a callback with no arguments, and every no-argument hook below uses the
    	// same convention.
    	GDPluginService.doWithLifeCycleMethod("activity_onDestroy", null);
    }
    
    /** 
     * activity onPause delegate
     */
    public static void activity_onPause() {
    	GDPluginService.doWithLifeCycleMethod("activity_onPause", null);
    } 
    
    /**
     * activity onActivityResult delegate
     */
    public static void activity_onActivityResult(int requestCode,
                                                 int resultCode, Intent data) {
    	
    	 // requestCode and resultCode are boxed to Integer inside the array; data can be null when
    	 // the finished activity returned no Intent.
    	 Object[] param = new Object[3];
         param[0] = requestCode;
         param[1] = resultCode;
         param[2] = data;
         GDPluginService.doWithLifeCycleMethod("activity_onActivityResult", param);
 	}
    
    /** 
     * activity onRequestPermissionsResult delegate
     */
    public static void activity_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    	
         // Order is requestCode, permissions, grantResults, where grantResults[i] is the outcome
         // for permissions[i].
         Object[] param = new Object[3];
         param[0] = requestCode;
         param[1] = permissions;
         param[2] = grantResults;
    	 GDPluginService.doWithLifeCycleMethod("activity_onRequestPermissionsResult", param);
    }

    
    
    /** 
     * activity onNewIntent delegate
     */
    public static void activity_onNewIntent(Intent intent) {
    	// With one argument, the Intent is passed as it is rather than wrapped in an array, unlike
    	// the multi-argument hooks above.
    	GDPluginService.doWithLifeCycleMethod("activity_onNewIntent", intent);
    }

    
    /** 
     * activity onBackPressed delegate
     */
    public static void activity_onBackPressed() {
    	GDPluginService.doWithLifeCycleMethod("activity_onBackPressed", null);
    }

    
    /** 
     * activity onLowMemory delegate
     */
    public static void activity_onLowMemory() {
    	GDPluginService.doWithLifeCycleMethod("activity_onLowMemory", null);
    }
    
    
    /** 
     * activity onStart delegate
     */
    public static void activity_onStart() {
    	GDPluginService.doWithLifeCycleMethod("activity_onStart", null);
    }
    
    /** 
     * activity onRestart delegate
     */
    public static void activity_onRestart() {
    	GDPluginService.doWithLifeCycleMethod("activity_onRestart", null);

    }
    
    /** 
     * activity onResume delegate
     */
    public static void activity_onResume() {
    	GDPluginService.doWithLifeCycleMethod("activity_onResume", null);
    }
       
    
    /** 
     * activity onStop delegate
     */
    public static void activity_onStop() {
        GDPluginService.doWithLifeCycleMethod("activity_onStop", null);
    }
    
    
    /** 
     *  activity onTrimMemory delegate
     */
    public static void activity_onTrimMemory(int level) {

		    GDPluginService.doWithLifeCycleMethod("activity_onTrimMemory", level);
    }
    
    
    
    /** 
     * activity onSaveInstanceState delegate
     */
    public static void activity_onSaveInstanceState(Bundle outState) {

		    // activity_onSaveInstanceState and activity_onWindowFocusChanged are the two names
		    // that GDMsgService's reflection helper lets pass without a log when no matching
		    // method exists.
		    GDPluginService.doWithLifeCycleMethod("activity_onSaveInstanceState", outState);
    }
    
    /** 
     * activity onRestoreInstanceState delegate
     */
    public static void activity_onRestoreInstanceState(Bundle savedInstanceState) {
		    
		    GDPluginService.doWithLifeCycleMethod("activity_onRestoreInstanceState", savedInstanceState);
    }
    
    /** 
     * activity onWindowFocusChanged delegate
     */
    public static void activity_onWindowFocusChanged(boolean hasFocus) {

		    GDPluginService.doWithLifeCycleMethod("activity_onWindowFocusChanged", hasFocus);
    }
    
    /**
     * activity onConfigurationChanged delegate
     */
    public static void activity_onConfigurationChanged(Configuration newConfig) {
  		    
  		    GDPluginService.doWithLifeCycleMethod("activity_onConfigurationChanged", newConfig);
      }
    
    
    /** 游戏发送消息给SDK*/
    public static void gameSendMsgToSDKBy(String jsonMsg){
    	// Without a callback the request is still dispatched, with null in the callback slot.
    	gameSendMsgToSDKBy(jsonMsg, null);
    }
    
    /**
     * 游戏发送消息给SDK
     */
    public static void gameSendMsgToSDKBy(String jsonMsg,GameRequectCallback callback){

    	JSONObject msg;
		try {
			// Malformed text such as "abc" makes this constructor throw, and the exception is only
			// printed. In that case doWithGameRequest is never called and the callback never hears
			// back. Text like {"a":1} parses and is passed on.
			msg = new JSONObject(jsonMsg);
			GDPluginService.doWithGameRequest(msg,callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    
    
}

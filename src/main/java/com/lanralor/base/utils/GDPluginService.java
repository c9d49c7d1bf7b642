/*
 * Routes numbered game requests to plugin classes in a fixed package, using a JSON asset read once
 * by init. The asset's top-level keys are plugin names, each holding tag objects whose members map
 * decimal ID strings to method names. Loading fills three static tables: an ID-to-method map, an
 * inclusive min/max ID range per plugin, and the class names of plugins that could be loaded.
 * doWithGameRequest finds the plugin whose range holds the request's "type" and calls
 * GDMsgService.selector. doWithLifeCycleMethod broadcasts to every loaded plugin. Before init has
 * run, the tables are empty, so requests and broadcasts do nothing.
 */
package com.lanralor.base.utils;

import android.content.Context;
import android.util.Log;

import com.lanralor.base.lib.GDMsgService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes game requests to plugin classes under com.lanralor.plugin, using a table read from assets
 * that maps numeric method IDs to method names, grouped by plugin.
 */
public class GDPluginService {

	private static final String PLUGIN_PACKAGE_NAME = "com.lanralor.plugin";
	/**
	 * Used only while init reads the asset.
	 */
	private static Context _context;
	/**
	 * Holds IDs from all plugins in one map, so a repeated ID keeps the method name read last.
	 */
	private static HashMap<Integer,String> _pluginsMethod = new HashMap<Integer,String>();
	/**
	 * Keyed by plugin name; routing matches a request ID against these inclusive ranges, not
	 * against exact IDs.
	 */
	private static HashMap<String,GDPluginLimitMapItem> _pluginsLimit = new HashMap<String,GDPluginLimitMapItem>();
	/**
	 * Gate for both dispatch paths: a plugin named in the asset but absent from this list is never
	 * called.
	 */
	private static List<String> _enablePlugins = new ArrayList<String>();
	private static boolean _isInit = false;
	
	public static void init(Context context){
		// Only the first call reads the asset; later calls, even with another context, change
		// nothing.
		if (!_isInit){
			_context = context;
			
			readPluginsConfig();
			
			_isInit = true;
		}
	}
	
	private static void readPluginsConfig(){
		if (_context!=null){
			String pluginsJsonStr = "";
			try {  
				InputStream is = _context.getAssets().open("GDBaseFunc.json");  
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(isr);
	            String lineStr = null;  
	            // Lines are joined without newlines, which JSON parsing does not need.
	            while ((lineStr = reader.readLine()) != null) {  
	                pluginsJsonStr += lineStr;  
	            }  
	            reader.close();  
	        } catch (IOException e) { 
	        	Log.e("Good321", "读取映射表失败");
	            e.printStackTrace();  
	        }
			// An empty result means the read failed or the file was empty, so parsing is skipped.
			if (pluginsJsonStr == ""){
				Log.e("Good321", "读取映射表失败");
			}
			else{
				try {
					JSONObject pluginsJson = new JSONObject(pluginsJsonStr);
					Iterator<String> pluginsIT = pluginsJson.keys();
					// One try wraps the whole loop, so a JSONException stops loading every plugin
					// after the failing one.
					while (pluginsIT.hasNext()){
						 String pluginName = pluginsIT.next();
						 JSONObject pluginInfo = (JSONObject)pluginsJson.get(pluginName);
						 handlePluginInfo(pluginName, pluginInfo);
			        }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void handlePluginInfo(String pluginName, JSONObject pluginInfo){
		String pluginClassName = getPluginFullClassName(pluginName);
		try {
			// A missing class still has its IDs and range registered below, so requests in its
			// range are logged and dropped.
			Class<?> classForName = Class.forName(pluginClassName);
			if (classForName != null){
				_enablePlugins.add(pluginClassName);
			}
			
		} catch (ClassNotFoundException e) {
		}
		
		Iterator<String> tagIT = pluginInfo.keys();
		while (tagIT.hasNext()){
			String tagName = tagIT.next();
			 try {
				 JSONObject tagInfo = (JSONObject)pluginInfo.get(tagName);
				 // Tag names are not kept; only the ID-to-name pairs inside each tag are used.
				 handlePluginsTagInfo(pluginName, tagInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
	}
	
	private static void handlePluginsTagInfo(String pluginName, JSONObject tagInfo){
		Iterator<String> methodIT = tagInfo.keys();
		while (methodIT.hasNext()){
			 String methodType = methodIT.next();
			 try {
				 String methodName = (String)tagInfo.get(methodType);
				 // Keys must parse as int, e.g. "1002" becomes 1002.
				 int methodID = Integer.parseInt(methodType);
				 _pluginsMethod.put(methodID, methodName);
				 handlePluginLimit(pluginName, methodID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void handlePluginLimit(String pluginName, int methodID){
		GDPluginLimitMapItem item = null;
		// A new item starts at MAX_VALUE/MIN_VALUE so its first ID sets both bounds; IDs 1005,
		// 1001, 1003 end as min 1001, max 1005.
		if (!_pluginsLimit.containsKey(pluginName)){
			item = new GDPluginLimitMapItem();
			item.min = Integer.MAX_VALUE;
			item.max = Integer.MIN_VALUE;
			_pluginsLimit.put(pluginName, item);
		}
		else{
			item = _pluginsLimit.get(pluginName);
		}
		
		if (methodID < item.min){
			item.min  =methodID;
		}
		
		if (methodID > item.max){
			item.max  =methodID;
		}
	}
	
	public static void doWithGameRequest(JSONObject gameMsg)throws JSONException{
		doWithGameRequest(gameMsg,null);
	}
    
	public static void doWithGameRequest(JSONObject gameMsg, Object callback)throws JSONException{
		if (gameMsg == null || gameMsg.toString() == null){
			Log.e("Good321", "无法处理游戏请求, 请求参数为空");
			return;
		}
		
		// A message without "type" is ignored without any log.
		if (!gameMsg.has("type")){
			return;
		}
		
		int methodID = Integer.parseInt(gameMsg.getString("type"));
		String pluginName = "";
		Iterator<Map.Entry<String, GDPluginLimitMapItem>> mit = _pluginsLimit.entrySet().iterator();
		while(mit.hasNext()){
			Map.Entry<String, GDPluginLimitMapItem> item = mit.next();
			GDPluginLimitMapItem limitItem = item.getValue();
			// When ranges overlap, the plugin chosen is whichever comes first in HashMap order. An
			// ID inside a range but missing from the table gives a null method name.
			if (methodID >= limitItem.min && methodID <= limitItem.max){
				pluginName = item.getKey();
				break;
			}
		}
		// No matching range means the request is dropped silently.
		if (pluginName != ""){
			String methodName = _pluginsMethod.get(methodID);
			String callClassName = getPluginFullClassName(pluginName);
			if (!_enablePlugins.contains(callClassName)){
				Log.e("Good321","找不到组件类型，请检查是否聚合相关类型组件:"+pluginName);
				return;
			}
			// The plugin receives the whole message serialized as a JSON string.
			GDMsgService.selector(callClassName, methodName, gameMsg.toString(),callback);
		}
	}
	
	public static void doWithLifeCycleMethod(String methodName, Object methodParam){
		for (String pluginClassName : _enablePlugins) {
           GDMsgService.selector(pluginClassName, methodName, methodParam);
        }
	}
	
	public static String getPluginFullClassName(String pluginName){
		return PLUGIN_PACKAGE_NAME+"."+pluginName;
	}
	
	/**
	 * Reverse lookup: the first ID inside the plugin's range whose method name equals pluginFunc,
	 * as a decimal string. Returns "" for an unknown plugin or no match.
	 */
	public static String getPluginMethodID(String pluginName, String pluginFunc){
		String id = "";
		if (!_pluginsLimit.containsKey(pluginName)){
			return id;
		}
		
		int pid = 0;
		GDPluginLimitMapItem limitItem = _pluginsLimit.get(pluginName);
		Iterator<Map.Entry<Integer, String>> mit = _pluginsMethod.entrySet().iterator();
		while(mit.hasNext()){
			Map.Entry<Integer, String> item = mit.next();
			String method = item.getValue();
			pid = item.getKey();
			if (pid < limitItem.min || pid > limitItem.max){
				continue;
			}
			if (method.equals(pluginFunc)){
				id = ""+pid;
				break;
			}
		}
		
		return id;
	}
	
    public final static class GDPluginLimitMapItem{
    	public int min;
    	public int max;
    }
}

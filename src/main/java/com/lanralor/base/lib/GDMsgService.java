/*
 * Carries messages in two directions. Outgoing text goes to Unity through
 * UnityPlayer.UnitySendMessage, by default to the GameObject "Main" and its method
 * "GoodSDKtoGameMessage", and the sendMsgToGame overloads drop null inputs before sending. The
 * selector methods call a public method on a class named at run time. CallReflection creates one
 * instance per class name with its no-argument constructor, caches it in _classInstanceMap, and
 * picks the method signature from the runtime type of the single argument. Reflection failures are
 * logged or printed and yield null instead of propagating.
 */
package com.lanralor.base.lib;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GDMsgService {
	
	
	/**
	 * Public and mutable; it only switches on the outgoing-JSON log in the JSONObject overload of
	 * sendMsgToGame.
	 */
	public static boolean isDebug = false;
	private static final String UNITY_RECIVE_OBJ = "Main";
	private static final String UNITY_RECIVE_METHOD = "GoodSDKtoGameMessage";
	public static final String LOG_TAG = "Good321";
	
	/**
	 * Keyed by fully qualified class name. Entries are never removed, so a class's first instance
	 * is reused for every later call.
	 */
	private static HashMap<String, Object> _classInstanceMap = new HashMap<String,Object>();
	
	/** SDK发送消息给游戏*/
	public static void sendMsgToGame(JSONObject msg) throws JSONException{
		if(msg == null){
			Log.e(LOG_TAG,"sdk 调试日志，发送消息标签消息为空，不可以发送");
			return;
		}
		if(isDebug) Log.d(LOG_TAG, "SDK发送给游戏：" + msg.toString());
		SendMsgToUnity(UNITY_RECIVE_OBJ, UNITY_RECIVE_METHOD, msg.toString());		 
	}
   /** SDK发送消息给游戏*/
	public static void sendMsgToGame(String msg){
		// Unlike the JSONObject overload, this one never logs the message, even when isDebug is
		// true.
		if(msg == null){
			Log.e(LOG_TAG,"sdk 调试日志，发送消息标签消息为空，不可以发送");
			return;
		}
		SendMsgToUnity(UNITY_RECIVE_OBJ, UNITY_RECIVE_METHOD, msg);		 
	}
	
	/** SDK发送消息给游戏*/
	public static void sendMsgToGame(String obj,String method,JSONObject msg)throws JSONException{
		
		// Checks run in the order msg, obj, method; the first null found is logged and ends the
		// call, so nothing reaches Unity.
		if(msg == null){
			Log.e(LOG_TAG,"sdk 调试日志，发送消息标签消息为空，不可以发送");
			return ;
		}
		if(obj == null){
			Log.e(LOG_TAG,"sdk 调试日志，发送消息标签消息为空，目标为空，不可以发送");
			return;
		}
		if(method == null){
			Log.e(LOG_TAG,"sdk 调试日志，发送消息标签消息为空，method为空，不可以发送");
			return;
		}
		
		SendMsgToUnity(obj, method, msg.toString());
	}
	/**SDK 调用Unity API 接口*/
	public static void SendMsgToUnity(String objName,String methodName,String msg){
		UnityPlayer.UnitySendMessage(objName, methodName, msg);
	}
	
	/**通过反射调用类方法，无返回值*/
	public static void selector(String className,String methodName,Object methodParam){
		CallReflection(className, methodName, methodParam);
	}
	/**通过反射调用类方法，带回调，无返回值*/
	public static void selector(String className,String methodName,Object methodParam,Object callback){
		CallReflection(className, methodName, methodParam, callback);
	}
	/**通过反射调用类方法，返回String*/
	public static String selectorBackString(String className,String methodName,String methodParam){
		// Null comes back when reflection failed, when the method returned null or is void, or
		// when it returned a non-String, so callers cannot tell these cases apart.
		Object obj = CallReflection(className, methodName, methodParam);
		
		if(obj instanceof String)
		    return (String)obj;
		else
			return null;
	}
	/**通过反射调用类方法，返回Bool*/
	public static Boolean selectorBackBool(String className,String methodName,String methodParam){
		Object obj = CallReflection(className, methodName, methodParam);
		
		if(obj instanceof Boolean)
		    return (Boolean)obj;
		else
			return null;
	}
	private static Object CallReflection(String className,String methodName,Object methodParam) { 
		return CallReflection(className, methodName, methodParam, null);
	}
	private static Object CallReflection(String className,String methodName,Object methodParam,Object _callback) {
		if( "".equals(className) || "".equals(methodName))
			return null;
		Object backValue = null;
		try {
			Object classInstance;
			
			// 每个类只创建一次实例并缓存
			if(!_classInstanceMap.containsKey(className)){
				Class<?> mClass = Class.forName(className);
				classInstance = mClass.newInstance();
				_classInstanceMap.put(className, classInstance);
			}else{
				classInstance = _classInstanceMap.get(className);
			}
		
			if(methodParam == null){
				// getMethod sees only public methods, including inherited ones, and throws
				// NoSuchMethodException when none match; that case is handled in the catch below.
				Method m = classInstance.getClass().getMethod(methodName);
				if(m == null){
					Log.e(LOG_TAG,"反射 getMethod faild className="+className+" methodName="+methodName+" noparam");
					return null;
				}
				backValue = m.invoke(classInstance);
			}else{
				Method m = null;
					
				// The lookup type comes from the argument's runtime class: Integer 5 finds
				// name(int) and true finds name(boolean), but 1.5f finds name(Float), not
				// name(float).
				if(methodParam instanceof Integer){
					m = classInstance.getClass().getMethod(methodName, int.class); 				 
				}else if(methodParam instanceof Float){
					m = classInstance.getClass().getMethod(methodName, Float.class);
				}else if(methodParam instanceof Double){
					m = classInstance.getClass().getMethod(methodName, Double.class);
				}else if(methodParam instanceof String){
					if(_callback != null){
						// With a callback, a String argument looks for name(String, Object), so
						// the target must declare its callback parameter as Object.
						m = classInstance.getClass().getMethod(methodName, String.class,Object.class);
					}else{
					    m = classInstance.getClass().getMethod(methodName, String.class);
					}
				}else if(methodParam instanceof Boolean){
				    m = classInstance.getClass().getMethod(methodName, boolean.class);
				}else{
					// Any other argument must match exactly: a HashMap argument finds
					// name(HashMap) but not name(Map).
					m = classInstance.getClass().getMethod(methodName, methodParam.getClass());
				}
				if(m == null){
					Log.e(LOG_TAG,"反射 getMethod faild className="+className+" methodName="+methodName+" paramType="+methodParam.getClass());
					return null;
				}
				if(_callback != null){
					backValue =  m.invoke(classInstance, methodParam,_callback);
				}else{
				    backValue =  m.invoke(classInstance, methodParam);
				}
				
			}
			
		} catch (ClassNotFoundException e) {
			Log.e(LOG_TAG, "反射调用出错：找不到类" + className);
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e(LOG_TAG, "反射调用出错：原因：" + e.getTargetException());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			// For these two names a missing method returns null quietly, with no log and no stack
			// trace.
			if( methodName.equals("activity_onWindowFocusChanged") || methodName.equals("activity_onSaveInstanceState")){
				return null;
		     }
			Log.e(LOG_TAG, "反射调用出错：找不到函数"+methodName+"在类"+className);
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e){
			e.printStackTrace();
		}
		return backValue;
}
	
	    

}

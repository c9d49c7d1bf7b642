/*
 * Connects the collect feature to the host module framework. attachBaseContext reads the app id
 * from the init JSON. init starts reporting at once for the foreign region, while other regions
 * wait for a checkPAStatus callback with code 1. isReport lets CollectHandler.report run at most
 * once per instance across both paths. Calls by function name are forwarded to CollectHandler
 * through ClassUtils.invoke, and onDestroy unregisters the battery receiver.
 */
package com.elvano.bcore.module.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectModule extends BCoreModule {

    private String appId;
    /**
     * Set to true just before report is called on either path, and never reset.
     */
    private Boolean isReport = false;

    public static final CollectModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private static final CollectModule mInstance = new CollectModule();
    }

    @Override
    public void attachBaseContext(Application application, Context context, String initConfig) {
        BCoreLog.e("DeviceInfo attachBaseContext==");
        BCoreLog.d("attachBaseContext" + initConfig);
        try {
            // Reads sdk_list[0].extr.app_id. A JSONException leaves appId null, and report then
            // stores that null as app_id.
            appId = new JSONObject(initConfig).getJSONArray("sdk_list").getJSONObject(0).getJSONObject("extr").getString("app_id");
            BCoreLog.d("DeviceInfo appId==" + appId);
        } catch (JSONException e) {
            BCoreLog.d("DeviceInfo 获取参数失败");
            e.printStackTrace();
        }
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
    }


    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        BCoreLog.d("DeviceInfo:callFunction|方法名为：" + funcName);
        // Passes the handler singleton, this module's name, the function name and params to
        // ClassUtils.invoke.
        return ClassUtils.invoke(CollectHandler.getInstance(), getModuleName(), funcName, params);
    }

    @Override
    public String getModuleName() {
        return "collectsdk";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        //获取当前是国内还是国外
        boolean urlType = BCoreUrls.getInstance().isForeign();
        // For non-foreign regions nothing starts here, and reporting waits for onModuleCallback.
        if (urlType) {
            BCoreLog.d("DeviceInfo 海外无需判断隐私合规，直接开始初始化");
            if (isReport) {
                BCoreLog.d("DeviceInfo 已调用一次上报，防止重复调用");
            } else {
                isReport = true;
                CollectHandler.getInstance().report(appId);
            }

        }
    }

    /**
     * 监听各模块回调
     */
    @Override
    public void onModuleCallback(String funcName, String result) {
        super.onModuleCallback(funcName, result);
        BCoreLog.d("DeviceInfo onModuleCallback funcName:" + funcName + ",result:" + result);
        switch (funcName) {
            case "checkPAStatus":
                //隐私合规接口
                try {
                    JSONObject resJson = new JSONObject(result);
                    int code = resJson.getInt("code");
                    // Only code 1 counts as consent. Any other code or a parse error leaves
                    // isReport false, so a later callback can still start reporting.
                    if (code == 1) {
                        BCoreLog.d("DeviceInfo onModuleCallback  隐私合规通过，开始初始化");
                        if (isReport) {
                            BCoreLog.d("DeviceInfo 已调用一次上报，防止重复调用");
                        } else {
                            isReport = true;
                            CollectHandler.getInstance().report(appId);
                        }

                    } else {
                        BCoreLog.d("DeviceInfo onModuleCallback 不同意隐私合规。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCoreLog.d("DeviceInfo onModuleCallback 隐私合规报错了");
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after the base class cleanup.
        CollectHandler.getInstance().onDestroy();
    }
}

/*
 * Registers the share feature as a BCore module: it initializes MobSDK when the app is created,
 * dispatches named function calls to the MobShareHandler singleton and forwards activity results
 * to it.
 */
package com.elvano.bcore.module.mobshare;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class MobShareModule extends BCoreModule {

    /**
     * Class initialization of the holder creates the module once, on the first getInstance call.
     */
    private static class InstanceImpl {
        private static final MobShareModule mInstance = new MobShareModule();
    }

    public static final MobShareModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 按方法名调用 MobShareHandler 中的方法
     */
    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        BCoreLog.d("MobShareModule:callFunction|方法名为：" + funcName);
        // The handler, the module name and funcName go to ClassUtils.invoke; a call named
        // "mobShare" matches MobShareHandler.mobShare.
        return ClassUtils.invoke(MobShareHandler.getInstance(), getModuleName(), funcName, params);
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
        MobSDK.init(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This forwarding lets the handler resume a share after the storage permission activity
        // returns.
        MobShareHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getModuleName() {
        return MobShareConstants.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return MobShareConstants.MODULE_VERSION;
    }

    @Override
    public void attachBaseContext(Application application, Context context, String config) {
        BCoreLog.d("attachBaseContext");
    }
}

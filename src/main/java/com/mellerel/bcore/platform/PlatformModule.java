/*
 * A single process-wide module that passes host lifecycle events and module callbacks on to
 * PlatformHandler. It also routes named function calls to that handler by reflection. init must
 * run before callFunction, which checks isInit, and before moduleCallback, which posts to the
 * handler that init creates. Callbacks to the module listener always run on the UI thread of the
 * current activity. moduleCallback waits on a background thread while the activity is paused,
 * using the flag that onResume sets and onPause clears.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * platform模块入口类,主要是将Android生命周期方法的调用转发到具体的sdk上,
 * 和sdk进行交互的方法全部基于反射
 */
public class PlatformModule extends BCoreModule {

    /**
     * Looper handler for the "platformcallback" thread started in init; it stays null until init
     * runs, so moduleCallback must not be called before init.
     */
    private Handler mHandler;

    /**
     * 延迟回调标记
     */
    private volatile boolean flag = true;


    /**
     * Private, so the only instance is the one getInstance returns.
     */
    private PlatformModule() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#getModuleName()
     */
    @Override
    public String getModuleName() {
        return "platform";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#getModuleVersion()
     */
    @Override
    public String getModuleVersion() {
        return "4.3.1";
    }

    /**
     * Holder class: mInstance is created the first time getInstance touches InstanceImpl, and JVM
     * class initialization makes that happen once even across threads.
     */
    private static class InstanceImpl {
        private static final PlatformModule mInstance = new PlatformModule();
    }

    public static final PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#attachBaseContext(android.app.Application,
     * android.content.Context, java.lang.String)
     */
    @Override
    public void attachBaseContext(Application appInstance, Context baseContext, String activityName) {
        BCoreLog.d("attachBaseContext");
        PlatformHandler.getInstance().attachBaseContext(baseContext, activityName);
    }

    /**
     * applicationOnCreate 在Application中调用,
     *
     * @param baseContext
     */
    @Override
    public void appOnCreate(Context baseContext) {
        BCoreLog.d("applicationOnCreate");
        // Passes the application context on, not the context that was handed in.
        PlatformHandler.getInstance().appOnCreate(baseContext.getApplicationContext());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#resetActivity(android.app.Activity)
     */
    @Override
    public void resetActivity(Activity act) {
        super.resetActivity(act);
        PlatformHandler.getInstance().resetActivity(act);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#init(android.app.Activity, java.util.Map)
     */
    @Override
    public void init(Activity act, Map<String, String> params,
                     OnModuleListener modulelistener) {
        super.init(act, params, modulelistener);
        BCoreLog.d("init");
        // Any non-zero mUrlType shows a short toast naming the first URL.
        if (BCoreUrls.getInstance().mUrlType != 0) {
            Toast.makeText(act,
                    "当前网络受到控制,首先链接为：" + BCoreUrls.getInstance().getFirstUrl(),
                    Toast.LENGTH_SHORT).show();
        }
        // Starts the background thread whose looper runs the delayed runnables posted by
        // moduleCallback.
        HandlerThread callbackThread = new HandlerThread("platformcallback");
        callbackThread.start();
        mHandler = new Handler(callbackThread.getLooper());
        // closeLogo receives the init params before PlatformHandler.init runs with the activity.
        PlatformHandler.getInstance().closeLogo(params);

        PlatformHandler.getInstance().init(act);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#callFunction(java.lang.String, java.util.Map)
     */
    @Override
    public Object callFunction(String method, Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // Before init this only logs a warning and returns null.
        if (isInit()) {
            Object classObj = null;
            // The do/while(false) body runs exactly once. If PlatformHandler itself declares a
            // method with this name, with any parameters or visibility (inherited methods are not
            // searched), the handler is the target. Otherwise getFuncClass supplies one. For
            // example, a name declared on PlatformHandler makes classObj the handler, and
            // getFuncClass is not called.
            do {
                Method[] methods = PlatformHandler.getInstance().getClass()
                        .getDeclaredMethods();
                for (Method declaredMethod : methods) {
                    if (declaredMethod.getName().equals(method)) {
                        classObj = PlatformHandler.getInstance();
                        break;
                    }
                }
                if (classObj == null) {
                    classObj = PlatformHandler.getInstance().getFuncClass(method);
                }
            } while (false);

            // ClassUtils.invoke does the actual call and argument matching, tagged with the module
            // name "platform".
            return ClassUtils.invoke(classObj, "platform", method, params);
        } else {
            BCoreLog.w("platform module uninit, please init");
        }
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onModuleCallback(java.lang.String, java.lang.String)
     */
    @Override
    public void onModuleCallback(String funcName, String data) {
        super.onModuleCallback(funcName, data);
        PlatformHandler.getInstance().onModuleCallback(funcName, data);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onStart()
     */
    @Override
    public void onStart() {
        BCoreLog.d("onStart");
        PlatformHandler.getInstance().onStart();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onResume()
     */
    @Override
    public void onResume() {
        BCoreLog.d("onResume");
        // Marks the activity as resumed; flag is volatile because the background runnable in
        // moduleCallback reads it while lifecycle calls write it.
        flag = true;
        PlatformHandler.getInstance().onResume();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onPause()
     */
    @Override
    public void onPause() {
        BCoreLog.d("onPause");
        // While flag is false, runnables already posted by moduleCallback keep polling instead of
        // delivering.
        flag = false;
        PlatformHandler.getInstance().onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onStop()
     */
    @Override
    public void onStop() {
        BCoreLog.d("onStop");
        PlatformHandler.getInstance().onStop();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onRestart()
     */
    @Override
    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformHandler.getInstance().onRestart();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onNewIntent(android.content.Intent)
     */
    @Override
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformHandler.getInstance().onNewIntent(intent);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
        PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        PlatformHandler.getInstance().onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        PlatformHandler.getInstance().onConfigurationChanged(newConfig);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onRequestPermissionsResult(int, java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
        PlatformHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elvano.bcore.base.BCoreModule#onDestroy()
     */
    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        PlatformHandler.getInstance().onDestroy();
    }

    /**
     * moduleCallback 延迟回调，在界面暂停期间等待恢复后再回调
     */
    public boolean moduleCallback(final String funcName, final String data) {
        // Returns false only when there is no listener, and true as soon as the runnable is
        // queued, not when it is delivered. The runnable starts after 150 ms and polls every 150
        // ms while the activity is paused. If paused at the post and resumed at 400 ms, it checks
        // at 150, 300 and 450 ms and delivers at about 450 ms.
        BCoreLog.d("moduleCallback: " + funcName + ", " + data);
        if (mModuleListener == null) {
            BCoreLog.w("modulelistener is null, callback failed");
            return false;
        } else {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    while (!flag) {
                        Activity act = PlatformModule.getInstance().getActivity();
                        if (act != null && !act.isFinishing()) {
                            try {
                                // An interrupt is ignored and polling simply continues.
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            // If the activity is gone or finishing while paused, the callback is
                            // dropped without any log.
                            return;
                        }
                    }
                    // The activity is checked again after waiting, because it may have finished
                    // meanwhile; in that case nothing is delivered.
                    Activity act = PlatformModule.getInstance().getActivity();
                    if (act != null && !act.isFinishing()) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BCoreLog.v("callback: " + funcName + ", " + data);
                                mModuleListener.onModule("platform", funcName, data);
                            }
                        });
                    }
                }
            }, 150);
            return true;
        }
    }

    /**
     * moduleCallbackNoDelay 立即回调
     */
    public boolean moduleCallbackNoDelay(final String funcName, final String data) {
        // Ignores flag and posts straight to the UI thread. It returns false when there is no
        // listener or no live activity, and true once the callback is queued.
        BCoreLog.d("moduleCallback: " + funcName + ", " + data);
        if (mModuleListener == null) {
            BCoreLog.w("modulelistener is null, callback failed");
            return false;
        } else {
            Activity act = PlatformModule.getInstance().getActivity();
            if (act != null && !act.isFinishing()) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BCoreLog.v("callback: " + funcName + ", " + data);
                        mModuleListener.onModule("platform", funcName, data);
                    }
                });
                return true;
            }
            return false;
        }
    }

    /**
     * Same path as moduleCallbackNoDelay but calls onModuleInner and returns nothing, so a
     * callback dropped for lack of a live activity leaves no trace.
     */
    public void onModuleinner(final String funcName, final String data) {
        BCoreLog.d("moduleCallback: " + funcName + ", " + data);
        if (mModuleListener == null) {
            BCoreLog.w("modulelistener is null, callback failed");
        } else {
            Activity act = PlatformModule.getInstance().getActivity();
            if (act != null && !act.isFinishing()) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BCoreLog.v("callback: " + funcName + ", " + data);
                        mModuleListener.onModuleInner("platform", funcName, data);
                    }
                });
            }
        }
    }

}

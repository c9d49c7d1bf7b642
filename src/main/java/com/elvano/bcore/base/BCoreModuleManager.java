/*
 * Singleton that reads assets/bcore_config.json on the first init and creates each listed module
 * through its class's static getInstance(), then calls attachBaseContext and appOnCreate. Every
 * init call passes the activity to each module's init. The "sdk" object becomes a string map that
 * ConfigHandler, BCoreUrls and each module's init receive. The manager is every module's
 * OnModuleListener: onModule spreads a result to all modules and then to the game as a JSON
 * message, onModuleInner to the modules only. Forbidden names are filtered out on every access
 * through getModules.
 */
package com.elvano.bcore.base;

import android.app.Activity;

import com.elvano.bcore.module.config.ConfigHandler;
import com.lanralor.base.lib.GDMsgService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates the modules listed in assets/bcore_config.json, hands them the activity and the SDK
 * values, and passes each module's results to the others and to the game.
 */
public class BCoreModuleManager implements OnModuleListener {
    public static final String CONFIG_FILE = "bcore_config.json";
    private static final BCoreModuleManager mInstance = new BCoreModuleManager();
    private final List<BCoreModule> mModules = new ArrayList<BCoreModule>();
    private final Set<String> mForbidden = new HashSet<String>();
    /**
     * Null until the first init; load sets it before reading, so even a failed read leaves an
     * empty map and the file is never read again.
     */
    private Map<String, String> mSdkValues;

    public static BCoreModuleManager getInstance() {
        return mInstance;
    }

    /**
     * The first call reads the config and creates the modules; every call inits them with act.
     */
    public void init(Activity act) {
        if (mSdkValues == null) {
            load(act);
        }
        // Runs on every init call, so later calls give modules the new activity with the same
        // values.
        for (BCoreModule module : getModules()) {
            module.init(act, mSdkValues, this);
        }
    }

    private void load(Activity act) {
        mSdkValues = new HashMap<String, String>();
        try {
            InputStream is = act.getAssets().open(CONFIG_FILE);
            byte[] data = new byte[is.available()];
            is.read(data);
            is.close();
            JSONObject config = new JSONObject(new String(data, "utf-8"));
            JSONObject sdk = config.getJSONObject("sdk");
            Iterator<String> keys = sdk.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is stored as its string form, so {"url_type":1} gives "1".
                mSdkValues.put(key, sdk.getString(key));
            }
            // ConfigHandler must hold the values before BCoreUrls.load, which reads url_type
            // through it.
            ConfigHandler.getInstance().setConfig(mSdkValues);
            BCoreUrls.getInstance().load();
            JSONArray list = config.getJSONArray("modules");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                try {
                    // The "class" entry must name a class with a public static no-argument
                    // getInstance() returning a BCoreModule; a failing entry is logged and skipped
                    // while the rest still load.
                    BCoreModule module = (BCoreModule) Class.forName(item.getString("class"))
                            .getMethod("getInstance").invoke(null);
                    mModules.add(module);
                    // The module is added before attachBaseContext, so it stays listed even if
                    // that call throws; a missing "config" is passed as "".
                    module.attachBaseContext(act.getApplication(), act, item.optString("config"));
                } catch (Exception e) {
                    BCoreLog.e("module " + item.optString("class") + " not loaded: " + e);
                }
            }
        } catch (Exception e) {
            BCoreLog.e("read " + CONFIG_FILE + " failed: " + e);
        }
        // Runs outside the try, so appOnCreate reaches the modules created so far even when
        // reading stopped partway.
        for (BCoreModule module : getModules()) {
            module.appOnCreate(act.getApplicationContext());
        }
    }

    /** A forbidden module gets no further calls. */
    public void setModuleForbid(String moduleName) {
        mForbidden.add(moduleName);
    }

    /** The modules that are not forbidden, in the order they are listed. */
    public List<BCoreModule> getModules() {
        // A fresh list on each call, so forbidding a module while a caller loops over the result
        // does not disturb that loop.
        List<BCoreModule> modules = new ArrayList<BCoreModule>();
        for (BCoreModule module : mModules) {
            if (!mForbidden.contains(module.getModuleName())) {
                modules.add(module);
            }
        }
        return modules;
    }

    public Object callFunction(String moduleName, String funcName, Map<String, Object> params) {
        for (BCoreModule module : getModules()) {
            // The first non-forbidden module with that name answers; a missing or forbidden name
            // gives null.
            if (module.getModuleName().equals(moduleName)) {
                return module.callFunction(funcName, params);
            }
        }
        BCoreLog.w("no module " + moduleName + " for " + funcName);
        return null;
    }

    @Override
    public void onModule(String moduleName, String funcName, String data) {
        // Modules hear the result first; a failure building or sending the game message is only
        // printed.
        onModuleInner(moduleName, funcName, data);
        try {
            JSONObject msg = new JSONObject();
            msg.put("module", moduleName);
            msg.put("func", funcName);
            msg.put("data", data);
            GDMsgService.sendMsgToGame(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModuleInner(String moduleName, String funcName, String data) {
        for (BCoreModule module : getModules()) {
            // Each module, the reporting one included, gets funcName and data; the module name is
            // not passed on.
            module.onModuleCallback(funcName, data);
        }
    }
}

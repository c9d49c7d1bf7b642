/*
 * Static entry into the BCoreModuleManager singleton. init hands it the activity, and invokeString
 * calls a named module function and returns its result as text. The single Lifecycle object passes
 * each activity callback to every module in the manager's getModules list, in list order.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;

import java.util.Map;

/**
 * The platform SDK's entry: starts the modules, forwards the activity lifecycle to each module that
 * is not forbidden, and calls a module's function by name.
 */
public class MelleRel {
    /**
     * One shared instance with no state of its own; each method asks the manager for the module
     * list again.
     */
    public static final Lifecycle lifecycle = new Lifecycle();

    public static void init(Activity act) {
        BCoreModuleManager.getInstance().init(act);
    }

    /** The function's result as text, or null when it gives none. */
    public static String invokeString(String moduleName, String funcName, Map<String, Object> params) {
        // Module name, function name and params go to the manager unchanged; the tests pass null
        // params.
        Object result = BCoreModuleManager.getInstance().callFunction(moduleName, funcName, params);
        // toString gives the text, so an Integer 1 comes back as "1".
        return result == null ? null : result.toString();
    }

    public static class Lifecycle {
        public void onStart() {
            // The host activity calls each method from its matching callback so that every module
            // sees the same order of events.
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules()) module.onStart();
        }

        public void onResume() {
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules()) module.onResume();
        }

        public void onRestart() {
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules()) module.onRestart();
        }

        public void onPause() {
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules()) module.onPause();
        }

        public void onStop() {
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules()) module.onStop();
        }

        public void onDestroy() {
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules()) module.onDestroy();
        }

        public void onNewIntent(Intent intent) {
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules()) module.onNewIntent(intent);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // All three values are forwarded unchanged, so each module filters by requestCode
            // itself.
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules())
                module.onActivityResult(requestCode, resultCode, data);
        }

        public void onSaveInstanceState(Bundle outState) {
            // Every module writes into the same Bundle, so keys from different modules share one
            // namespace.
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules()) module.onSaveInstanceState(outState);
        }

        public void onConfigurationChanged(Configuration newConfig) {
            for (BCoreModule module : BCoreModuleManager.getInstance().getModules())
                module.onConfigurationChanged(newConfig);
        }
    }
}

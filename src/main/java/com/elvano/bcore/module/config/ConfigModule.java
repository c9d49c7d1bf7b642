/*
 * Module whose callFunction works by reflection: ClassUtils finds a method named funcName on this
 * object, so getValue is reachable as a function name. Subclasses reuse this under their own
 * module name.
 */
package com.elvano.bcore.module.config;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/**
 * Module "config": getValue({"key":...}) answers from the SDK values.
 */
public class ConfigModule extends BCoreModule {

    private static class InstanceImpl {
        private static final ConfigModule mInstance = new ConfigModule();
    }

    public static ConfigModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Protected so subclasses such as ElvanoModule can extend it while outside code goes through
     * getInstance.
     */
    protected ConfigModule() {
    }

    @Override
    public String getModuleName() {
        return "config";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        return ClassUtils.invoke(this, getModuleName(), funcName, params);
    }

    public String getValue(Map<String, Object> params) {
        // A missing "key" param looks up "", and any key without a value answers "".
        return ConfigHandler.getInstance().getConfigInfo(StringUtil.toString(params.get("key")), "");
    }
}

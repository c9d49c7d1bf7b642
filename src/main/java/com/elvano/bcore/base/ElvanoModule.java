package com.elvano.bcore.base;

import com.elvano.bcore.module.config.ConfigModule;

/**
 * Module "elvano", the SDK core: getValue({"key":...}) answers from the SDK values.
 */
public class ElvanoModule extends ConfigModule {

    private static class InstanceImpl {
        private static final ElvanoModule mInstance = new ElvanoModule();
    }

    public static ElvanoModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public String getModuleName() {
        return "elvano";
    }
}

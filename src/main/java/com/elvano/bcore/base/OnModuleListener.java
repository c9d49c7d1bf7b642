package com.elvano.bcore.base;

/**
 * Where a module reports a result: onModule reaches the other modules and the game, onModuleInner
 * the modules only.
 */
public interface OnModuleListener {
    void onModule(String moduleName, String funcName, String data);

    void onModuleInner(String moduleName, String funcName, String data);
}

/*
 * Holds one eagerly created shared instance and the fixed name, matching the class name, under
 * which the web pages register it for script.
 */
package com.lanralor.tool.embeddedweb;

public class JavascriptCallbackHelper {
    private static final JavascriptCallbackHelper mInstance = new JavascriptCallbackHelper();

    public static JavascriptCallbackHelper getInstance()
    {
        return JavascriptCallbackHelper.mInstance;
    }

    public static String getJavaScriptName(){
        return "JavascriptCallbackHelper";
    }
}

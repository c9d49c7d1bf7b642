/*
 * Holds the module's name and version plus three endpoint pairs, one foreign and one China, for
 * reporting device info, fetching a token and fetching a device id. CollectHandler.initConfig
 * picks one member of each pair from the region flag.
 */
package com.elvano.bcore.module.collect;

/**
 * Description: 常量管理类
 */
public class CollectConstants {



    /**
     * CollectModule returns its own literals from getModuleName and getModuleVersion, not these
     * fields.
     */
    public static final String MODULE_NAME = "collectsdk";
    public static final String MODULE_VERSION = "1.0.0";


    // url中字段
    public static final String REPORT_INFO_FOREIGN = "https://saas-api.foreign-collect.example/api/report/report_device_info"; // 国外上报
    public static final String REPORT_INFO_CHINA = "https://saas-api.china-collect.example/api/report/report_device_info"; // 国内上报

    public static final String GET_TOKEN_FOREIGN = "https://saas-api.foreign-collect.example/api/get-token/report_device_info"; // 国外获取token
    public static final String GET_TOKEN_CHINA = "https://saas-api.china-collect.example/api/get-token/report_device_info"; // 国内获取token

    public static final String GET_DEVICE_ID_FOREIGN = "https://saas-api.foreign-collect.example/api/get-device-id/report_device_info"; // 国外获取设备id
    public static final String GET_DEVICE_ID_CHINA = "https://saas-api.china-collect.example/api/get-device-id/report_device_info"; // 国内获取设备id
}

/*
 * Gathers readings about the device, the app, the network and the runtime environment from Android
 * services, /proc and /sys files, and system properties. Each reading comes from a small static
 * getter that usually logs its value and falls back to "", 0 or "missing permissions" when a call
 * fails or a runtime permission is absent. deviceInfo calls the getters in a fixed order and packs
 * the results into a JSON envelope, with the nested device_info object stored as a string.
 * getDeviceObj keeps the first successful envelope in a static field. The battery string is the
 * one value pushed in from outside: setBattery stores it and the report reads whatever was stored
 * last.
 */
package com.elvano.bcore.module.collect.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.mellerel.openapi.MelleRel;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.collect.CollectModule;
import com.elvano.bcore.utils.DeviceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoUtil {
    /**
     * Holds the last non-empty string given to setBattery and is shared across the whole process.
     * It stays "" until the first value arrives, and getBattery returns it unchanged.
     */
    private static String mBattery = "";
    /**
     * Holds the envelope from the first deviceInfo call that succeeded. A failed build returns
     * null and leaves this null, so the next getDeviceObj call tries the whole collection again.
     */
    private static JSONObject deviceObj;

    public static void setBattery(String bat) {
        // Null or empty input is ignored, so once a battery string has been stored it can be
        // replaced but never cleared back to "".
        if (TextUtils.isEmpty(bat)) {
            return;
        }
        DeviceInfoUtil.mBattery = bat;
    }

    /**
     * 逻辑 abt_mac 字段非 6.0 和 8.0 上传本机abt_mac 6.0 上传接口地址 8.0 上传 空
     */
    public static String getAbtMac(Context context) {
        // The API level selects one of three paths. Below API 23 the adapter address is read
        // directly through getabtmac. From API 23 to 25 it is read through the reflective
        // getBluetoothAddress. From API 26 on the method returns "" and touches no Bluetooth API.
        // For example, SDK 24 passes the first test as false and the second as true, so it takes
        // the reflective path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getabtmac(context);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return getBluetoothAddress(context);
            } else {
                return "";
            }
        }
    }

    /**
     * 获取安卓id
     */
    public static String getAdid(Context context) {
        // The value can be null. Android's JSONObject.put removes a key whose value is null, so in
        // that case android_id is left out of the report.
        String android_id = android.provider.Settings.Secure.getString(
                context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        BCoreLog.d("DeviceInfo 安卓id==" + android_id);
        return android_id;
    }

    /**
     * 获取手机包名
     */
    public static String getPackageName(Context context) {
        String packageName = context.getPackageName();
        BCoreLog.d("DeviceInfo app包名==" + packageName);
        return packageName;
    }

    /**
     * 获取opid
     */
    public static String getOpid() {
        // Fetches the "opid" value through the invokeString bridge, passing a single-entry
        // parameter map. deviceInfo does not call this and takes op_id as a parameter instead.
        Map<String, Object> params = new HashMap<>();
        params.put("key", "opid");
        String opId = MelleRel.invokeString("elvano", "getValue", params);
        BCoreLog.d("DeviceInfo opId==" + opId);
        return opId;
    }

    /**
     * 获取APP版本
     */
    public static int getVersionCode(Context context) {
        // Keeps 0 when the package lookup throws, so callers cannot tell a failed lookup from a
        // real version code of 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            BCoreLog.d("DeviceInfo APP版本==" + versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取周边wifi信息列表
     */
    public static String getAps(Context context) {
        try {
            final WifiManager wSvc = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // getScanResults returns the results the system last cached and does not start a new
            // scan. The reported text is the List's toString, so its format follows
            // ScanResult.toString.
            final List<ScanResult> aps = wSvc.getScanResults();
            if (aps != null) {
                BCoreLog.d("DeviceInfo 周边wifi信息列表==" + aps.toString());
                return aps.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断进程是否有 xposed 框架
     */
    public static String getAxposed(Context context) {
        // Delegates the check to FindHook.isHook and encodes the result as "1" or "0".
        // getDebuggable, getVirtual, mockLoc and isInVPN use the same flag encoding.
        boolean isXposed = FindHook.isHook(context);
        BCoreLog.d("DeviceInfo 进程是否有 xposed 框架==" + isXposed);
        return isXposed ? "1" : "0";
    }

    /**
     * 获取手机可用空间
     */
    public static String getAvailableSpace(Context context) {
        String availSpace = "";
        try {
            // getAvailSpace has no catch of its own, so a failing StatFs constructor lands here
            // and the result stays "". Below API 18 getAvailSpace returns 0, so this method
            // returns "0".
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            availSpace = String.valueOf(getAvailSpace(path));
            BCoreLog.d("DeviceInfo 可用空间==" + availSpace);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availSpace;
    }

    /**
     * 获取手机总空间
     */
    public static String getTotalSpace(Context context) {
        String totalSize = "";
        // Below API 18 this returns "" without reading storage. From API 18 on it gives the total
        // bytes of the external storage root as computed by getSpace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            totalSize = String.valueOf(getSpace(path));
            BCoreLog.d("DeviceInfo 总空间==" + totalSize);
        }
        return totalSize;
    }


    /**
     * 获取手机可用内存
     */
    public static String getAvailableMem(Context context) {
        String memory = "";
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // availMem is in bytes. Any failure, including a null service, leaves memory as "".
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            memory = String.valueOf(mi.availMem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory;
    }

    /**
     * 获取手机总内存
     */
    public static String getMem(Context context) {
        String memory = "";
        try {
            String pathMemInfo = "/proc/meminfo";
            FileReader fileReader = new FileReader(pathMemInfo);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            // Only the first line of /proc/meminfo is parsed, and on Linux that line is MemTotal
            // in kB. For example, "MemTotal:  3891232 kB" splits on whitespace into ["MemTotal:",
            // "3891232", "kB"]. Index 1 is parsed as an int and multiplied by the long 1024L,
            // giving 3984621568 bytes. The long multiplication means the product does not
            // overflow.
            Long initial_memory = Integer.valueOf(bufferedReader
                    .readLine().split("\\s+")[1]) * 1024L;
            BCoreLog.d("DeviceInfo 总内存==" + initial_memory);
            bufferedReader.close();
            memory = String.valueOf(initial_memory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory;
    }

    /**
     * 手机无线电固件的版本
     */

    public static String getBand() {
        // Build.RADIO is the baseband version string the platform exposes. It is reported under
        // radio_version.
        String band = android.os.Build.RADIO;
        BCoreLog.d("DeviceInfo 无线电固件的版本==" + band);
        return band;
    }

    /**
     * 获取电池信息
     */

    public static String getBattery() {
        // Returns whatever setBattery stored last. If no battery value has arrived before the
        // report is built, battery_info is "".
        BCoreLog.d("DeviceInfo 电池信息==" + DeviceInfoUtil.mBattery);
        return DeviceInfoUtil.mBattery;
    }

    /**
     * 注册电池信息监听
     */

    public static void registerBattery(Context context, BatInfoReceiver batInfoReceiver) {
        // With a null context the method only logs and returns, so nothing is registered.
        if (context == null) {
            BCoreLog.d("DeviceInfo registerBattery context为空");
            return;
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver delivers the current
        // battery state right away. The same receiver and context must later be passed to
        // unRegisterBattery.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batInfoReceiver, intentFilter);
        BCoreLog.d("DeviceInfo registerBattery 已调用");

    }

    /**
     * 注册电池信息反注册
     */

    public static void unRegisterBattery(Context context, BatInfoReceiver batInfoReceiver) {
        if (context == null) {
            BCoreLog.d("DeviceInfo unRegisterBattery context为空");
            return;
        }
        // This requires an earlier registerBattery call with the same context and receiver,
        // because unregisterReceiver throws for a receiver it does not hold. A null receiver is
        // skipped.
        if (batInfoReceiver != null) {
            context.unregisterReceiver(batInfoReceiver);
        }
    }

    /**
     * 获取开机启动到现在的时间（毫秒）
     */

    public static long getBoot() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and wall-clock
        // changes do not affect it. The log line reads the clock a second time, so the logged
        // number can differ slightly from the returned one.
        long bootTime = SystemClock.elapsedRealtime();
        BCoreLog.d("DeviceInfo 手机启动时间==" + SystemClock.elapsedRealtime());
        return bootTime;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        String brand = android.os.Build.BRAND;
        BCoreLog.d("DeviceInfo 手机品牌==" + brand);
        return brand;
    }

    /**
     * 获取手机屏幕亮度
     */

    public static int getBrightness(Context context) {
        // 255 is used only when the SCREEN_BRIGHTNESS setting is missing. Otherwise the stored
        // setting is returned as it is.
        int brightness = android.provider.Settings.System.getInt(
                context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
        BCoreLog.d("DeviceInfo 手机屏幕亮度==" + brightness);
        return brightness;
    }

    /**
     * 当前wifi连接信息中的MAC地址，仅打印日志，返回空串
     */

    public static String getBssid(Context context) {
        try {
            final WifiManager wSvc = (WifiManager)
                    context.getApplicationContext().
                            getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wInf = wSvc.getConnectionInfo();
            // The MAC address read here only reaches the log. The method returns "" whether or not
            // this call succeeds.
            final String bssid = wInf.getMacAddress();
            BCoreLog.d("DeviceInfo wifi热点的MAC地址==" + bssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 基站信息
     */

    public static String getCell(Context context) {
        try {
            // This value is returned when API 23+ lacks both location permissions. A failure
            // inside the permitted branch returns "" instead.
            String cellInfo = "missing permissions";

            // Either fine or coarse location is enough. Below API 23 permissions are granted at
            // install time, so the check is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ((context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) || (context.checkSelfPermission(Manifest
                    .permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED))) {
                final TelephonyManager tm = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                CellLocation cl = tm.getCellLocation();
                JSONObject json = new JSONObject();
                // The cell location is cast according to the phone type. CDMA reports the base
                // station id as cid and the network id as lac, and every other phone type is
                // treated as GSM. An example result is {"cid":1234,"lac":56,"type":"gsm"}. If
                // getCellLocation returns null, or the location class does not match the cast, the
                // exception is caught and the method returns "".
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    CdmaCellLocation cc = (CdmaCellLocation) cl;
                    int cid = cc.getBaseStationId();
                    int lac = cc.getNetworkId();
                    json.put("cid", cid);
                    json.put("lac", lac);
                    json.put("type", "cdma");
                } else {
                    GsmCellLocation gc = (GsmCellLocation) cl;
                    int cid = gc.getCid();
                    int lac = gc.getLac();
                    json.put("cid", cid);
                    json.put("lac", lac);
                    json.put("type", "gsm");
                }
                BCoreLog.d("DeviceInfo 基站信息==" + json.toString());
                cellInfo = json.toString();
            }
            return cellInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取手机CPU核数
     */

    public static int getCpuCount() {
        // This counts the processors currently available to the VM, which can be fewer than the
        // physical cores when some are offline.
        int count = Runtime.getRuntime().availableProcessors();
        BCoreLog.d("DeviceInfo 手机CPU核数量==" + count);
        return count;
    }

    /**
     * 获取手机CPU频率
     */

    public static String getCpuFreq() {
        String result = "";
        // Runs cat on the sysfs file that holds cpu0's maximum frequency, which sysfs gives in
        // kHz. The process output is read in chunks of up to 24 bytes, and the joined text is
        // trimmed. Only cpu0 is read, so other clusters are not reflected. A failed process start
        // returns "".
        int byte_read = 24;
        try {
            ProcessBuilder ps = new ProcessBuilder(new String[]{"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"});
            Process process = ps.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[byte_read];
            while (in.read(re) != -1) {
                result += new String(re);
            }
            in.close();
            process.destroy();
            BCoreLog.d("DeviceInfo cpu频率==" + result.trim());
            return result.trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * 获取手机CPU型号
     */

    public static String getCpuModel() {
        try {
            // Only the first line of /proc/cpuinfo is used. The split limit of 2 cuts at the first
            // colon followed by whitespace, so any later colons stay in the value. For example,
            // "Processor\t: AArch64 Processor rev 4" yields "AArch64 Processor rev 4". A line
            // without that pattern gives "", and an empty file makes readLine return null, which
            // is caught and also gives "".
            FileReader frInfo = new FileReader("/proc/cpuinfo");
            BufferedReader brInfo = new BufferedReader(frInfo);
            String alInfo = brInfo.readLine();
            brInfo.close();
            String[] parts = alInfo.split(":\\s+", 2);
            if (parts.length >= 2) {
                BCoreLog.d("DeviceInfo cpu型号==" + parts[1]);
                return parts[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 获取手机调试状态
     */

    public static String getDebuggable(Context context) {
        // Tests this app's own FLAG_DEBUGGABLE bit and not whether a debugger is attached.
        // deviceInfo still reports it under debugger_running.
        boolean result = false;
        if (context.getApplicationInfo() != null) {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                result = true;
            }
        }
        BCoreLog.d("DeviceInfo 调试状态==" + result);
        return result ? "1" : "0";
    }

    /**
     * 获取应用files目录路径
     */

    public static String getFiles(Context context) {
        // This is the absolute path of the app's internal files directory.
        String path = context.getFilesDir().getAbsolutePath();
        BCoreLog.d("DeviceInfo files文件夹路径==" + path);
        return path;
    }

    /**
     * 当前设备插入设备上的sim卡的唯一识别号码。
     */

    public static String getIccid(Context context) {
        try {
            // Below API 23 the runtime permission check is skipped. When the first test fails, the
            // second test is always true, so "missing permissions" is returned. "" comes only from
            // an exception.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                            PackageManager.PERMISSION_GRANTED) {

                final TelephonyManager tm = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                // Recent Android versions can throw SecurityException here even for an app that
                // holds READ_PHONE_STATE. The catch then turns that into "". A null result drops
                // sim_number from the report.
                String iccid = tm.getSimSerialNumber();
                BCoreLog.d("DeviceInfo sim卡唯一识别号码==" + iccid);
                return iccid;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_GRANTED) {
                return "missing permissions";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取imei
     */
    public static String getImei(Context context) {
        String IMEI = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    context.checkSelfPermission(Manifest.permission
                            .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A missing telephony service gives "" rather than "missing permissions".
                if (telephonyManager == null) {
                    return "";
                }
                // Recent Android versions can also throw SecurityException here, and the catch
                // returns "". A null device id removes the imei key from the report.
                IMEI = telephonyManager.getDeviceId();
                BCoreLog.d("DeviceInfo IMEI==" + IMEI);
                return IMEI;
            } else {
                // Once the first test has failed this condition is always true, so this branch
                // always returns "missing permissions".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                                PackageManager.PERMISSION_GRANTED) {
                    return "missing permissions";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getImsi(Context context) {
        try {
            // Follows the same permission pattern as getIccid. It returns the subscriber id,
            // "missing permissions" when API 23+ lacks READ_PHONE_STATE, or "" on any exception.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    (context.checkSelfPermission(Manifest.permission
                            .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {

                final TelephonyManager tm = (TelephonyManager) context.
                        getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = tm.getSubscriberId();
                BCoreLog.d("DeviceInfo IMSI==" + imsi);
                return imsi;

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_GRANTED) {
                return "missing permissions";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 输入法列表
     */
    public static String getInput(Context context) {
        try {
            final InputMethodManager imm = (InputMethodManager) context.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // getInputMethodList lists every installed input method, not only the enabled ones.
            // The reported text is the List's toString.
            List<InputMethodInfo> iml = imm.getInputMethodList();
            BCoreLog.d("DeviceInfo 输入法列表I==" + iml.toString());
            return iml.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取mac
     */

    public static String getMac(Context context) {
        // The MAC address comes from MacUtil.getMac, and this method only logs and passes it
        // through.
        String mac = MacUtil.getMac(context);
        BCoreLog.d("DeviceInfo 本机wifi网卡mac地址==" + mac);
        return mac;
    }

    /**
     * 是否可模拟定位
     */
    public static String mockLoc(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Up to API 22 the method reads the developer "mock_location" secure setting. Any
            // non-zero value gives "1", and a missing setting defaults to 0 and gives "0".
            boolean openLocation = Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0) != 0;
            return openLocation ? "1" : "0";
        } else {
            //android6.0以上设备：尝试添加测试定位源
            boolean mockLocation;
            // From API 23 on the method probes instead of reading a setting. addTestProvider
            // throws SecurityException unless this app is allowed to supply mock locations, so
            // reaching the line after it means "1". Only SecurityException is caught. Any other
            // exception from these calls leaves the method and reaches its caller.
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                String mocLocationProvider = LocationManager.GPS_PROVIDER;
                LocationProvider provider = locationManager.getProvider(mocLocationProvider);

                if (provider != null) {
                    // When a real GPS provider exists, its properties are copied so the test
                    // provider matches it.
                    locationManager.addTestProvider(provider.getName()
                            , provider.requiresNetwork()
                            , provider.requiresSatellite()
                            , provider.requiresCell()
                            , provider.hasMonetaryCost()
                            , provider.supportsAltitude()
                            , provider.supportsSpeed()
                            , provider.supportsBearing()
                            , provider.getPowerRequirement()
                            , provider.getAccuracy());
                } else {
                    // With no GPS provider present, a fixed set of GPS-like flags is used,
                    // together with high power and fine accuracy.
                    locationManager.addTestProvider(mocLocationProvider, true, true,
                            false, false, true,
                            true, true, Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
                }

                locationManager.setTestProviderEnabled(mocLocationProvider, true);
                locationManager.setTestProviderStatus(mocLocationProvider, LocationProvider.AVAILABLE, null, System.currentTimeMillis());
                // 开启位置模拟后返回true，并移除该位置模拟
                mockLocation = true;
                // The test provider is disabled and removed again right away, so the device's GPS
                // provider is not left replaced after the probe.
                locationManager.setTestProviderEnabled(mocLocationProvider, false);
                locationManager.removeTestProvider(mocLocationProvider);

            } catch (SecurityException e) {
                mockLocation = false;
            }
            return mockLocation ? "1" : "0";
        }
    }

    /**
     * 手机型号
     */

    public static String getModel() {
        // Build.MODEL is the end-user model name. It is reported under machine.
        String model = android.os.Build.MODEL;
        BCoreLog.d("DeviceInfo 手机型号==" + model);
        return model;
    }

    /**
     * 获取应用名称
     */

    public static String getName(Context mContext) {
        String applicationName = "";
        PackageManager pm = mContext.getPackageManager();
        try {
            // Falls back to "" when the lookup throws. The label is cast from CharSequence to
            // String, and a failure of that cast is also caught and leaves "".
            ApplicationInfo applicationInfo = pm.getApplicationInfo(mContext.getPackageName(), 0);
            if (applicationInfo != null) {
                applicationName = (String) pm.getApplicationLabel(applicationInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    /**
     * 手机当前的网络状态
     */

    @SuppressLint("MissingPermission")
    public static String getNetwork(Context context) {
        // The method returns one of several results. A connected Wi-Fi network gives the type name
        // from NetworkInfo, mobile networks give "5G", "4G", "3G", "2G" or "WAP", and no connected
        // network or any other network type gives "NETWORK UNAVAILABLE". An exception gives "".
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return "NETWORK UNAVAILABLE";
            } else {
                NetworkInfo activeNetwork = connectivity
                        .getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (ConnectivityManager.TYPE_WIFI == activeNetwork
                            .getType()) return activeNetwork.getTypeName();

                    // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, skip
                    // this switch and reach the "NETWORK UNAVAILABLE" return.
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                        switch (activeNetwork.getSubtype()) {
                            // NETWORK_TYPE_NR is a compile-time constant. Devices whose platform
                            // never reports it simply never match this case.
                            case TelephonyManager.NETWORK_TYPE_NR:
                                return "5G";
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return "4G";
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                return "3G";
                            case TelephonyManager.NETWORK_TYPE_GSM:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return "2G";
                            default:
                                // Subtypes the switch does not list are matched by name. TD-SCDMA,
                                // WCDMA and CDMA2000, in any letter case, count as 3G, and
                                // everything else becomes "WAP".
                                String subtypeName = activeNetwork.getSubtypeName();
                                if ("TD-SCDMA".equalsIgnoreCase(subtypeName)
                                        || "WCDMA".equalsIgnoreCase(subtypeName)	//WCDMA
                                        || "CDMA2000".equalsIgnoreCase(subtypeName)) {	//1XEVDO/HSPD/EHRPD/1xRTT,电信
                                    return "3G";
                                }
                                return "WAP";
                        }
                }
                return "NETWORK UNAVAILABLE";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 运营商
     */

    public static String getOperator(Context context) {
        try {
            TelephonyManager teleManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the SIM's numeric MCC+MNC code, 5 or 6 digits, or "" when no
            // SIM is ready.
            String carrier = teleManager.getSimOperator();
            BCoreLog.d("DeviceInfo 运营商编码==" + carrier);
            return carrier;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 手机操作系统
     */

    public static String getOs() {
        // This is a constant, reported under os.
        return "Android";
    }

    /**
     * 操作系统版本
     */

    public static String getOsver() {
        // Build.VERSION.RELEASE is the user-visible version string, such as "13". It is not the
        // API level.
        String osVersion = Build.VERSION.RELEASE;
        BCoreLog.d("DeviceInfo 操作系统版本==" + osVersion);
        return osVersion;
    }

    /**
     * 获取权限情况
     */

    public static String getPermission(Context context) {
        try {
            // Builds a five-character flag string with one character per permission, always in
            // this order: storage write, phone state, camera, record audio and fine location. Each
            // character is "1" when the permission is not denied or the API level is below 23, and
            // "0" when it is denied. For example, on API 30 with only camera and location denied
            // the string is "11010". Any exception returns "" rather than a partial string.
            StringBuilder permissionInfo = new StringBuilder();
            //读取SD卡
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_DENIED) {   //返回结果未授权
                    permissionInfo.append("0");
                } else {
                    permissionInfo.append("1");
                }
            } else {
                permissionInfo.append("1");
            }
            //读取设备信息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_DENIED) {   //返回结果未授权
                    permissionInfo.append("0");
                } else {
                    permissionInfo.append("1");
                }
            } else {
                permissionInfo.append("1");
            }
            // 访问摄像头
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_DENIED) {
                    permissionInfo.append("0");
                } else {
                    permissionInfo.append("1");
                }
            } else {
                permissionInfo.append("1");
            }
            // 录音
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_DENIED) {
                    permissionInfo.append("0");
                } else {
                    permissionInfo.append("1");
                }
            } else {
                permissionInfo.append("1");
            }
            // 获取gps定位
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_DENIED) {
                    permissionInfo.append("0");
                } else {
                    permissionInfo.append("1");
                }
            } else {
                permissionInfo.append("1");
            }
            BCoreLog.d("DeviceInfo permission==" + permissionInfo.toString());
            return permissionInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("DeviceInfo 获取权限崩溃==");
        }
        return "";
    }

    /**
     * 获取进程id
     */

    public static int getPid(Context context) {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans the running processes for this process's own pid and returns myPid on a match.
            // When the list has no match, or getRunningAppProcesses returns null and the iterator
            // call throws, the result is 0.
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = i.next();
                if (info.pid == android.os.Process.myPid()) {
                    BCoreLog.d("DeviceInfo 进程id==" + android.os.Process.myPid());
                    return android.os.Process.myPid();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 进程名
     */

    public static String getPName(Context context) {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            // Uses the same scan as getPid but returns the matching entry's processName. No match
            // or any exception returns "".
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = i.next();
                if (info.pid == android.os.Process.myPid()) {
                    BCoreLog.d("DeviceInfo 进程名==" + info.processName);
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取代理信息
     */

    public static String getProxy() {
        String proxyInfo = "";
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(host)) {
            BCoreLog.d("DeviceInfo 代理信息==" + host + ":" + port);
            proxyInfo = host + ":" + port;
        }
        return proxyInfo;
    }


    /**
     * 获取屏幕宽度
     */

    public static int getScreenWidth(Context context) {
        // DisplayMetrics from the resources reflect the current orientation, so width and height
        // swap when the device rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        BCoreLog.d("DeviceInfo 屏幕宽==" + screenWidth);
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     */

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        BCoreLog.d("DeviceInfo 屏幕高==" + screenHeight);
        return screenHeight;
    }

    /**
     * 获取屏幕密度
     */
    public static int getScreenDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // densityDpi is the density bucket, such as 480, not a measured physical dpi.
        int screenDpi = dm.densityDpi;
        BCoreLog.d("DeviceInfo 屏幕Dpi==" + screenDpi);
        return screenDpi;
    }

    /**
     * 获取sdk版本
     */

    public static String getSdkVersion(Context context) {
        // This is a fixed string that does not depend on the context.
        String sdkVersion = "1.0.0";
        BCoreLog.d("DeviceInfo sdk版本==" + sdkVersion);
        return sdkVersion;
    }

    /**
     * 获取传感器信息
     */

    public static String getSensorList(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Each sensor becomes a map with the keys type and Vendor, and the list's toString is
        // returned, for example [{type=1, Vendor=...}, ...]. HashMap sets the key order inside
        // each entry, and a null sensor service throws to the caller.
        List<Sensor> sensorList = sm.getSensorList(Sensor.TYPE_ALL);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Sensor item : sensorList) {
            Map<String, Object> sensorInfo = new HashMap<>();
            sensorInfo.put("type", item.getType());
            sensorInfo.put("Vendor", item.getVendor());
            list.add(sensorInfo);
        }
        BCoreLog.d("DeviceInfo sdk版本==1.0.0");
        return list.toString();
    }

    /**
     * 获取数美id
     */
    public static String getSmid(Context context) {
        // Only reads a stored value through SPTools using a store name and a key. Nothing is
        // generated or written here.
        return SPTools.getString(context, "elvano_device_id_sp_name", "shumei_id");
    }

    /**
     * 获取有族id
     */
    public static String getYzid(Context context) {
        // This read also supplies both client_id and elvano_id in the report.
        return SPTools.getString(context, "yzid_sp_name", "elvano_id");
    }

    /**
     * 获取指纹id
     */
    public static String getFingerprintId(Context context) {
        // Uses the two-argument SPTools overload. In the report the value appears as
        // old_fingerprint_id at both the envelope and the device_info level.
        return SPTools.getString(context, "fingerprint_id");
    }

    /**
     * 当前设备所连接的wifi名称，仅打印日志，返回空串
     */

    public static String getSsid(Context context) {
        try {
            final WifiManager wSvc = (WifiManager) context.
                    getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wInf = wSvc.getConnectionInfo();
            String ssid = wInf.getSSID();
            BCoreLog.d("DeviceInfo wifi名称==" + ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取整体采集消耗时间
     */
    public static String getCostTime(long beginTime) {
        // beginTime must come from System.currentTimeMillis, the same clock used here. The
        // difference is divided by 1000.0, so a begin time of 1000 and an end time of 3500 gives
        // "2.5".
        long endTime = System.currentTimeMillis();
        return String.valueOf((endTime - beginTime) / 1000.0);
    }

    /**
     * 多开检测
     */

    public static String getVirtual(Context context) {
        // checkPkg returns a primitive, so unboxing here cannot meet a null.
        Boolean checkPkg = checkPkg(context);
        BCoreLog.d("DeviceInfo 多开检测==" + checkPkg);
        return checkPkg ? "1" : "0";
    }

    /**
     * wifi ip地址，仅打印日志，返回空串
     */
    public static String getWifiIp(Context context) {
        try {
            final WifiManager wSvc = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wInf = wSvc.getConnectionInfo();
            // intToIp turns the little-endian int from WifiInfo into dotted form. As the existing
            // comment says, the address is only logged and the method returns "".
            final String wifiIp = intToIp(wInf.getIpAddress());
            BCoreLog.d("DeviceInfo wifi热点的IP地址==" + wifiIp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getPropDebugable(Context context) {
        // Each getProp method below reads one system property through SystemPropertiesProxy, logs
        // it and returns it unchanged. What an unset property gives depends on
        // SystemPropertiesProxy.
        String debug = SystemPropertiesProxy.get(context, "ro.debuggable");
        BCoreLog.d("DeviceInfo ro.Debug==" + debug);
        return debug;
    }

    public static String getPropSerialno(Context context) {
        String serialno = SystemPropertiesProxy.get(context, "ro.serialno");
        BCoreLog.d("DeviceInfo serialno==" + serialno);
        return serialno;
    }

    public static String getPropBootSerialno(Context context) {
        String serialno = SystemPropertiesProxy.get(context, "ro.boot.serialno");
        BCoreLog.d("DeviceInfo boot.serialno==" + serialno);
        return serialno;
    }

    public static String getPropNetworkType(Context context) {
        // Unlike getNetwork, this reports the radio's own network-type property as raw text.
        String networktype = SystemPropertiesProxy.get(context, "gsm.network.type");
        BCoreLog.d("DeviceInfo network.type==" + networktype);
        return networktype;
    }


    public static String getPropSimState(Context context) {
        String simState = SystemPropertiesProxy.get(context, "gsm.sim.state");
        BCoreLog.d("DeviceInfo sim.state==" + simState);
        return simState;
    }


    /**
     * getPropSysCountry and getPropSysLanguage have no caller in this class. deviceInfo reports
     * country and language from Locale.getDefault instead.
     */
    public static String getPropSysCountry(Context context) {
        String syscountry = SystemPropertiesProxy.get(context, "persist.sys.country");
        BCoreLog.d("DeviceInfo sys.country==" + syscountry);
        return syscountry;
    }


    public static String getPropSysLanguage(Context context) {
        String syslanguage = SystemPropertiesProxy.get(context, "persist.sys.language");
        BCoreLog.d("DeviceInfo sys.language==" + syslanguage);
        return syslanguage;
    }

    public static String getPropUsbState(Context context) {
        String usbstate = SystemPropertiesProxy.get(context, "sys.usb.state");
        BCoreLog.d("DeviceInfo usb.state==" + usbstate);
        return usbstate;
    }

    public static String getLanguage() {
        // This is the default locale's language code, such as "en". It follows the process
        // default, which can differ from the system property read by getPropSysLanguage.
        return Locale.getDefault().getLanguage();
    }


    public static String getCountry() {
        // This is the country code, such as "US", or "" when the default locale has no country.
        return Locale.getDefault().getCountry();
    }


    public static String getAppInstallTime(Context context) {
        // The result stays "" when the package cannot be found. firstInstallTime is in
        // milliseconds since the epoch.
        String time = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            // Same seconds.millis form as collect_start_time. 12345 ms gives "12.345", 12005 ms
            // gives "12.005". Only NameNotFoundException is caught here.
            time = String.format(Locale.US, "%d.%03d", firstInstallTime / 1000, firstInstallTime % 1000);
            BCoreLog.d("DeviceInfo firstInstallTime==" + time);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String isInVPN() {
        try {
            // Interfaces that are down or have no addresses are skipped. The result is "1" as soon
            // as an interface named tun0, tun1 or ppp0 qualifies, and any other name gives "0". An
            // exception gives "0", including the NullPointerException Collections.list throws when
            // getNetworkInterfaces returns null.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.isUp() || nif.getInterfaceAddresses().size() == 0) {
                    continue;
                }
                if (nif.getName().equals("tun0") || nif.getName().equals("tun1") || nif.getName().equals("ppp0")) {
                    BCoreLog.d("DeviceInfo isInVPN==");
                    return "1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 多开检测
     * 已安装应用中出现多个与本应用同包名的包时视为多开
     */

    public static boolean checkPkg(Context mContext) {
        // Counts the installed packages whose name equals this app's package name and reports true
        // only when more than one matches. A null context or any exception gives false.
        if (mContext != null) {
            try {
                int count = 0;
                String name = mContext.getPackageName();
                PackageManager pm = mContext.getPackageManager();
                List<PackageInfo> pis = pm.getInstalledPackages(0);
                for (PackageInfo pi : pis) {
                    String pac = pi.packageName;
                    if (name.equals(pac)) {
                        ++count;
                    }
                }
                if (count > 1) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * The total size is the block size times the block count. For example, 4096 × 15,000,000 gives
     * 61,440,000,000 bytes. The result is 0 below API 18, and StatFs failures are caught and also
     * give 0.
     */
    public static long getSpace(String path) {
        StatFs sf;
        long size = 0L;
        try {
            sf = new StatFs(path);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = sf.getBlockSizeLong();
                long blockCount = sf.getBlockCountLong();
                size = blockSize * blockCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Multiplies the blocks available to apps, which exclude blocks reserved for the system, by
     * the block size. This method catches nothing, so a failing StatFs constructor reaches
     * getAvailableSpace's catch.
     */
    public static long getAvailSpace(String path) {
        BCoreLog.d("DeviceInfo path==" + path);
        StatFs sf;
        long size = 0L;
        sf = new StatFs(path);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long availCount = sf.getAvailableBlocksLong();
            long blockSize = sf.getBlockSizeLong();
            size = availCount * blockSize;
        }
        return size;
    }


    @SuppressLint("MissingPermission")
    public static String getabtmac(Context context) {
        try {
            // getAbtMac only calls this below API 23. A null adapter, or a null BluetoothManager
            // whose getAdapter call throws, ends in "".
            final BluetoothAdapter bta = ((BluetoothManager)
                    context.getApplicationContext().
                            getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (bta != null) {
                String address = bta.getAddress();
                BCoreLog.d("DeviceInfo 蓝牙地址==" + address);
                return address;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * 逻辑6.0 abt_mac字段主动上传用这个方法获取数据
     */
    @SuppressLint("MissingPermission")
    public static String getBluetoothAddress(Context context) {
        String abtmac = "";
        try {
            // On API 23+ the method returns "missing permissions" without BLUETOOTH. Otherwise it
            // reads the adapter's private mService field by reflection and calls getAddress on
            // that object. A null service or a result that is not a String gives "". Reflection
            // failures, or a null default adapter, are caught and also give "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    context.checkSelfPermission(Manifest.permission.BLUETOOTH) !=
                            PackageManager.PERMISSION_GRANTED) {
                return "missing permissions";
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Field mServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object btManagerService = mServiceField.get(bluetoothAdapter);
            if (btManagerService == null) {
                return abtmac;
            } else {
                Method getAddressMethod = btManagerService.getClass().getMethod("getAddress");
                Object addressObj = getAddressMethod.invoke(btManagerService);
                if (addressObj == null || !(addressObj instanceof String)) {
                    return abtmac;
                } else {
                    abtmac = (String) addressObj;
                    BCoreLog.d("DeviceInfo 蓝牙地址==" + abtmac);
                    return abtmac;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return abtmac;
    }

    public static JSONObject getDeviceObj(Activity mActivity, long collectStartTime, String op_id, String game_id) {
        // Only the first successful call uses its arguments. Later calls return the cached object
        // even when they pass a different activity, start time, op_id or game_id. The "already
        // exists" log line is printed on every call, including the call that has just built the
        // report.
        if (deviceObj == null) {
            BCoreLog.d("DeviceInfo deviceObj未存在==");
            deviceObj = deviceInfo(mActivity, collectStartTime, op_id, game_id);
        }
        BCoreLog.d("DeviceInfo deviceObj已存在，直接返回==");
        return deviceObj;
    }

    /**
     * ReportDeviceInfo
     */

    private static JSONObject deviceInfo(Activity mActivity, long collectStartTime, String op_id, String game_id) {
        // Several envelope fields are fixed empty strings. op_id, game_id, client_id and
        // old_fingerprint_id are repeated inside device_info.
        JSONObject data = new JSONObject();
        try {
            data.put("event_id", "report_device_info");
            data.put("event_name", "");
            data.put("description", "ReportDeviceInfo");
            data.put("msg_id", "");
            data.put("token", "");
            data.put("user_id", "");
            data.put("server_id", "");
            data.put("role_id", "");
            data.put("op_id", op_id);
            data.put("game_id", game_id);
            data.put("client_id", DeviceInfoUtil.getYzid(mActivity));
            data.put("old_fingerprint_id", DeviceInfoUtil.getFingerprintId(mActivity));

            //device_info
            JSONObject device_info = new JSONObject();
            device_info.put("op_id", op_id);
            device_info.put("game_id", game_id);
            // client_id here and elvano_id below both come from getYzid.
            device_info.put("client_id", DeviceInfoUtil.getYzid(mActivity));
            device_info.put("old_fingerprint_id", DeviceInfoUtil.getFingerprintId(mActivity));
            // device_id takes the activity held by CollectModule, not the mActivity passed in. The
            // two can differ.
            device_info.put("device_id", DeviceUtil.getDeviceId(CollectModule.getInstance().getActivity()));
            device_info.put("abt_mac", DeviceInfoUtil.getAbtMac(mActivity));
            device_info.put("android_id", DeviceInfoUtil.getAdid(mActivity));
            device_info.put("app_name", DeviceInfoUtil.getName(mActivity));
            device_info.put("app_ver", String.valueOf(DeviceInfoUtil.getVersionCode(mActivity)));
            device_info.put("wifi_aps", DeviceInfoUtil.getAps(mActivity));
            device_info.put("xposed", DeviceInfoUtil.getAxposed(mActivity));
            device_info.put("total_disk_size", DeviceInfoUtil.getTotalSpace(mActivity));
            File storage = Environment.getExternalStorageDirectory();
            // Used space is computed inline as total minus free bytes of the external storage
            // directory. File.getFreeSpace counts reserved blocks, so this is not total minus
            // getAvailSpace.
            device_info.put("used_disk_size", String.valueOf(storage.getTotalSpace() - storage.getFreeSpace()));
            device_info.put("physical_memory_size", DeviceInfoUtil.getMem(mActivity));
            device_info.put("available_memory_size", DeviceInfoUtil.getAvailableMem(mActivity));
            device_info.put("radio_version", DeviceInfoUtil.getBand());
            device_info.put("brand", DeviceInfoUtil.getBrand());
            device_info.put("boot_time", String.valueOf(DeviceInfoUtil.getBoot()));
            device_info.put("bright_ness", String.valueOf(DeviceInfoUtil.getBrightness(mActivity)));
            device_info.put("bssid", DeviceInfoUtil.getBssid(mActivity));
            // The getters run in the order written here, and several of them call system services
            // or start processes. The whole collection therefore runs on the caller's thread, and
            // its length is what cost_time measures.
            device_info.put("cell_info", DeviceInfoUtil.getCell(mActivity));
            device_info.put("cpu_count", String.valueOf(DeviceInfoUtil.getCpuCount()));
            device_info.put("cpu_freq", DeviceInfoUtil.getCpuFreq());
            device_info.put("cpu_type", DeviceInfoUtil.getCpuModel());
            device_info.put("debugger_running", DeviceInfoUtil.getDebuggable(mActivity));
            device_info.put("files_path", DeviceInfoUtil.getFiles(mActivity));
            device_info.put("sim_number", DeviceInfoUtil.getIccid(mActivity));
            device_info.put("imei", DeviceInfoUtil.getImei(mActivity));
            device_info.put("imsi", DeviceInfoUtil.getImsi(mActivity));
            device_info.put("input_list", DeviceInfoUtil.getInput(mActivity));
            device_info.put("wifi_mac", DeviceInfoUtil.getMac(mActivity));
            // mockLoc can throw exceptions other than SecurityException. Such an exception reaches
            // the catch below and discards the entire report.
            device_info.put("mock_position", DeviceInfoUtil.mockLoc(mActivity));
            device_info.put("machine", DeviceInfoUtil.getModel());
            device_info.put("app_packet_name", DeviceInfoUtil.getPackageName(mActivity));
            device_info.put("network_type", DeviceInfoUtil.getNetwork(mActivity));
            device_info.put("operator", DeviceInfoUtil.getOperator(mActivity));
            device_info.put("system_version", DeviceInfoUtil.getOsver());
            device_info.put("os", DeviceInfoUtil.getOs());
            device_info.put("permission", DeviceInfoUtil.getPermission(mActivity));
            device_info.put("process_id", String.valueOf(DeviceInfoUtil.getPid(mActivity)));
            device_info.put("process_name", DeviceInfoUtil.getPName(mActivity));
            device_info.put("proxy_info", DeviceInfoUtil.getProxy());
            device_info.put("width", String.valueOf(DeviceInfoUtil.getScreenWidth(mActivity)));
            device_info.put("height", String.valueOf(DeviceInfoUtil.getScreenHeight(mActivity)));
            device_info.put("scale", String.valueOf(DeviceInfoUtil.getScreenDpi(mActivity)));
            device_info.put("sdk_version", DeviceInfoUtil.getSdkVersion(mActivity));
            // Seconds with the millisecond remainder after the dot, in three digits. 12345 ms
            // gives "12.345" and 12005 ms gives "12.005".
            device_info.put("collect_start_time", String.format(Locale.US, "%d.%03d", collectStartTime / 1000L, collectStartTime % 1000L));
            device_info.put("sensor_info", DeviceInfoUtil.getSensorList(mActivity));
            device_info.put("shumei_id", DeviceInfoUtil.getSmid(mActivity));
            device_info.put("elvano_id", DeviceInfoUtil.getYzid(mActivity));
            device_info.put("ssid", DeviceInfoUtil.getSsid(mActivity));
            device_info.put("virtual_check", DeviceInfoUtil.getVirtual(mActivity));
            device_info.put("wifi_ip", DeviceInfoUtil.getWifiIp(mActivity));
            device_info.put("prop_debug", getPropDebugable(mActivity));
            device_info.put("prop_serialno", getPropSerialno(mActivity));
            device_info.put("prop_boot_serialno", getPropBootSerialno(mActivity));
            device_info.put("prop_network_type", getPropNetworkType(mActivity));
            device_info.put("prop_sim_state", getPropSimState(mActivity));
            device_info.put("prop_usb_state", getPropUsbState(mActivity));
            device_info.put("country", DeviceInfoUtil.getCountry());
            device_info.put("language", DeviceInfoUtil.getLanguage());
            device_info.put("app_install_time", getAppInstallTime(mActivity));
            device_info.put("vpn", isInVPN());
            // Reads the battery string stored when this line runs. If setBattery has not been
            // called yet, battery_info is "".
            device_info.put("battery_info", getBattery());
            // This is computed last, so it spans every getter above and runs from collectStartTime
            // to this point.
            device_info.put("cost_time", getCostTime(collectStartTime));
            // device_info is stored as a JSON string rather than a nested object, so readers must
            // parse the device_info value a second time.
            data.put("device_info", device_info.toString());
        } catch (Exception e) {
            // An uncaught exception from any getter, or from put, replaces the whole envelope with
            // null. getDeviceObj then caches nothing and rebuilds the report on its next call.
            e.printStackTrace();
            BCoreLog.d("DeviceInfo  collectInfo==采集信息出错");
            data = null;
        }
        return data;
    }
}

/*
 * Guesses whether the device is an emulator by looking for x86 in CPU-related system properties,
 * which it reads through the getprop shell command. isEmulator runs four checks and stops at the
 * first one that finds x86. A check that fails to run counts as not found, so a failure can only
 * lower the chance of a true result.
 */
package com.lanralor.tool;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

//使用命令：getprop
//x86 属性可以作为参考
public class EmulatorChecker {
    private static String TAG = "EmulatorChecker";

    /**
     * Scans the full getprop listing for an exact match of the ABI entry. The loop ends at the
     * first empty line or at end of output, because readLine then returns null and
     * TextUtils.isEmpty treats null as empty.
     */
    private static boolean checkX86FromSystemProp() {
        try {
            java.lang.Process process = Runtime.getRuntime().exec("getprop");
            InputStream inputstream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
            while (true) {
                String temp = reader.readLine();
                if (TextUtils.isEmpty(temp)) {
                    break;
                }
                if (temp.equals("[ro.product.cpu.abi]: [x86]")) {
                    Log.e(TAG, "checkX86FromSystemProp true");
                    reader.close();
                    process.destroy();
                    return true;
                }
            }
            reader.close();
            inputstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isEmulator() {
        // These checks use contains, so a value such as x86_64 also matches, unlike the
        // exact-match scan.
        boolean isEmulator = execCommand("getprop ro.product.cpu.abi").contains("x86")
                || checkX86FromSystemProp()
                || execCommand("getprop ro.arch").contains("x86")
                || execCommand("getprop ro.dalvik.vm.isa.arm").contains("x86");
        Log.e(TAG, "是否是模拟器：" + isEmulator);
        return isEmulator;
    }

    /**
     * Returns only the first output line, or an empty string when there is no output or any
     * exception, so callers can call contains without a null check.
     */
    private static String execCommand(String command) {
        String result = "";
        try {
            Runtime runtime = Runtime.getRuntime();

            Process process = runtime.exec(command);
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            result = reader.readLine();
            Log.e("EmulatorChecker", command + ":" + result);
            // 命令无输出时返回空串
            if (result == null) {
                result = "";
            }

            reader.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}

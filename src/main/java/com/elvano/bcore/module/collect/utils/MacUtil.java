/*
 * Formats the wlan0 interface's hardware address as colon-separated lower-case hex, returning ""
 * when the interface or its address is missing or the lookup throws.
 */
package com.elvano.bcore.module.collect.utils;

import android.content.Context;

import java.net.NetworkInterface;

/** The wifi interface's MAC address, "aa:bb:cc:dd:ee:ff", or "" where there is none. */
public class MacUtil {
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // A colon goes only between bytes, so 0x0a then 0xff gives "0a:ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Formats the hardware address of the first network interface that has one as lowercase hex pairs.
 * If no interface has an address, or listing fails, it returns a fixed address.
 */
package com.lanralor.core;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * MAC address of the first network interface that has one, as "aa:bb:cc:dd:ee:ff".
 */
public class MacUtils {
	public static String getMac() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// A byte of -1 formats as "ff:", because Formatter adds 256 to a negative
					// byte.
					sb.append(String.format("%02x:", b));
				}
				return sb.substring(0, sb.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}
}

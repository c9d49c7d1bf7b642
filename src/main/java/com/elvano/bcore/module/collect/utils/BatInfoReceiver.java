/*
 * Turns a battery broadcast's level and scale into a whole percent and passes it to
 * DeviceInfoUtil.setBattery.
 */
package com.elvano.bcore.module.collect.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Hands the battery level, in percent, to DeviceInfoUtil.setBattery.
 */
public class BatInfoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras default to -1 and are skipped; level 45 of scale 50 gives 90, rounding
        // down.
        if (level >= 0 && scale > 0) {
            DeviceInfoUtil.setBattery(String.valueOf(level * 100 / scale));
        }
    }
}

package com.snail.antifake.jni;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanralor.tool.EmulatorChecker;
import com.snail.antifake.IEmulatorCheck;

/**
 * Stand-in for the antifake library's emulator check service (not served on Maven Central):
 * its binder answers isEmulator with the project's own EmulatorChecker.
 */
public class EmulatorCheckService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new IEmulatorCheck.Stub() {
            @Override
            public boolean isEmulator() {
                return EmulatorChecker.isEmulator();
            }
        };
    }
}

package com.snail.antifake;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the antifake library's emulator check interface (not served on Maven Central):
 * an AIDL-style interface whose Stub is the binder EmulatorCheckService hands out. The service
 * runs in the app's process, so asInterface returns the local Stub.
 */
public interface IEmulatorCheck extends IInterface {
    boolean isEmulator() throws RemoteException;

    abstract class Stub extends Binder implements IEmulatorCheck {
        private static final String DESCRIPTOR = "com.snail.antifake.IEmulatorCheck";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The binder's local IEmulatorCheck, or null when it has none. */
        public static IEmulatorCheck asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEmulatorCheck ? (IEmulatorCheck) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

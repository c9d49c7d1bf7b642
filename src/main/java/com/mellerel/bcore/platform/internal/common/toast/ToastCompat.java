package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast built on the given one: it starts with that toast's duration, gravity and offsets, and
 * is then set up and shown as a Toast of its own.
 */
public class ToastCompat extends Toast {
    public ToastCompat(Context context, Toast base) {
        super(context);
        setDuration(base.getDuration());
        setGravity(base.getGravity(), base.getXOffset(), base.getYOffset());
    }
}

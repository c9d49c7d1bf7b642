package com.lanralor.plugin;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Gets first look at GDActivity's key and motion events; returning true consumes the event.
 */
public interface IActivityControlListener {
	public boolean dispatchKeyEvent(KeyEvent keyEvent);
	public boolean dispatchGenericMotionEvent(MotionEvent ev);
}

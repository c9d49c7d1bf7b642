package com.lanralor.unity;

/**
 * Receives the bind result as JSON text.
 */
public interface GDBindCallback {
	public void onCallback(String data);
}

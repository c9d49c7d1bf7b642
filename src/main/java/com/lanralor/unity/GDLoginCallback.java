package com.lanralor.unity;

/**
 * Receives the login result as JSON text.
 */
public interface GDLoginCallback {
	public void onCallback(String data);
}

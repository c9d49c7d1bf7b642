/*
 * Callback through which the channel hands a pay-order result to the game as JSON text.
 */
package com.lanralor.plugin;

public interface GDOrderCallback {
	public void onCallback(String data);
}

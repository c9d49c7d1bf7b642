package com.lanralor.base.utils;

/**
 * Callback handed along with a game request to the plugin method that serves it.
 */
public interface GameRequectCallback {
}

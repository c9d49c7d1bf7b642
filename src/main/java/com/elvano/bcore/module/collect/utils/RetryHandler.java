/*
 * Apache HttpClient retry policy that retries any IOException while the attempt count stays within
 * a fixed limit.
 */
package com.elvano.bcore.module.collect.utils;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/** Retries a failed request up to the given count. */
public class RetryHandler implements HttpRequestRetryHandler {
    private final int count;

    public RetryHandler(int count) {
        this.count = count;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // With count 3, failures on attempts 1, 2 and 3 are retried, allowing 4 attempts.
        return executionCount <= count;
    }
}

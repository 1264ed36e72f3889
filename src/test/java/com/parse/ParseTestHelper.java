package com.parse;

/**
 * Reaches Parse's package-private reset, so that each test's Application can initialize Parse,
 * and its retry delay, so that a test of an unreachable server need not wait for the retries.
 */
public class ParseTestHelper {
    public static void destroy() {
        Parse.destroy();
    }

    public static void setInitialRetryDelay(long milliseconds) {
        ParseRequest.setDefaultInitialRetryDelay(milliseconds);
    }
}

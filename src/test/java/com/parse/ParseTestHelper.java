package com.parse;

/**
 * Reaches Parse's package-private reset, so that each test's Application can initialize Parse.
 */
public class ParseTestHelper {
    public static void destroy() {
        Parse.destroy();
    }
}

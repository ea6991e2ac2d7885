/*
 * Holds a global debug flag that defaults to false and is set through init.
 */
package com.talvavia.framework;

public class ADBaseUtil {

    public static boolean DEBUG = false;

    public static void init(boolean isDebug) {
        DEBUG = isDebug;
    }
}

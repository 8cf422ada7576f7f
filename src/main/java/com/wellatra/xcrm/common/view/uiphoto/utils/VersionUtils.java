/*
 * Platform version checks; isAndroidQ returns false on every call.
 */
package com.wellatra.xcrm.common.view.uiphoto.utils;

public class VersionUtils {
    public static boolean isAndroidQ() {
        return false;
    }
}

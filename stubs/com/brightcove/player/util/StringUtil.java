/* Stand-in for the Brightcove player SDK (not served): its string helper. */
package com.brightcove.player.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

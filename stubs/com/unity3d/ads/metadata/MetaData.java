/* Stand-in for Unity Ads (not served): metadata entries are set, then applied together on
 * commit, as the SDK does; committed entries are kept for the app's later requests. */
package com.unity3d.ads.metadata;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> COMMITTED = new HashMap<>();
    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        entries.put(key, value);
        return true;
    }

    /**
     * Kept only in memory here; Unity Ads writes committed metadata to storage.
     */
    public void commit() {
        synchronized (COMMITTED) {
            COMMITTED.putAll(entries);
        }
    }
}

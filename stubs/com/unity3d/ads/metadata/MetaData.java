// Stand-in for the Unity Ads SDK: MetaData, a set of metadata values (such as "gdpr.consent")
// passed to Unity Ads. set keeps a value; commit makes the values set so far the committed ones.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();

    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public synchronized void set(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Only merges into a static map here, while Unity Ads stores committed metadata for its SDK to
     * use.
     */
    public synchronized void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
    }
}

// Stand-in for Firebase Remote Config, under its obfuscated name com.google.firebase.remoteconfig.a_2
// (the real library is not available here). The config the console would publish is the file
// remote_config.properties next to this class on the class path. Fetch-and-activate (h()) completes
// on the main thread and makes the file's values active. Before that, for a missing key, or for a
// value that does not parse as the asked type, a getter gives the static default: 0, false or "".
package com.google.firebase.remoteconfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import Q1.m_2;

public class a_2 {
    /** The published config, read from the class path. */
    public static final String CONFIG_RESOURCE = "remote_config.properties";

    private static a_2 sInstance;

    /**
     * Starts empty on each launch, while the real library keeps activated values on disk, so they
     * apply before the first fetch of a new launch.
     */
    private volatile Map<String, String> activeValues = Collections.emptyMap();
    private volatile m_2 settings;

    private a_2() {
    }

    /** The instance. */
    public static synchronized a_2 k() {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    /** Keeps the settings. */
    public void u(m_2 settings) {
        this.settings = settings;
    }

    /**
     * Fetches the published config and activates it. The task completes on the main thread, and
     * fails only when the file cannot be read (the active values then stay as they were).
     */
    public Task<Boolean> h() {
        final SimpleTask task = new SimpleTask();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each call re-reads the file at once, while the real fetch goes over the network
                // and honours a minimum fetch interval, serving cached values within it.
                Map<String, String> fetched = readPublishedConfig();
                if (fetched != null) {
                    activeValues = fetched;
                }
                task.complete(fetched != null);
            }
        });
        return task;
    }

    /** The value as a double, or 0. */
    public double j(String key) {
        String value = value(key);
        if (value == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** The value as a boolean ("true" or "false", any case), or false. */
    public boolean i(String key) {
        String value = value(key);
        return value != null && value.equalsIgnoreCase("true");
    }

    /** The value as a String, or "". */
    public String n(String key) {
        String value = key == null ? null : activeValues.get(key);
        return value == null ? "" : value;
    }

    /** The value as a long, or 0. */
    public long m(String key) {
        String value = value(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private String value(String key) {
        String value = key == null ? null : activeValues.get(key);
        return value == null ? null : value.trim();
    }

    private static Map<String, String> readPublishedConfig() {
        try (InputStream in = a_2.class.getResourceAsStream(CONFIG_RESOURCE)) {
            if (in == null) {
                return null;
            }
            Properties properties = new Properties();
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            Map<String, String> values = new HashMap<>();
            for (String name : properties.stringPropertyNames()) {
                values.put(name, properties.getProperty(name));
            }
            return Collections.unmodifiableMap(values);
        } catch (IOException e) {
            return null;
        }
    }

    /** A task completed once, on the main thread; its listeners run on the main thread. */
    private static final class SimpleTask extends Task<Boolean> {
        private final List<OnCompleteListener<Boolean>> listeners = new ArrayList<>();
        private boolean complete;
        private boolean successful;

        @Override
        public Task<Boolean> addOnCompleteListener(Activity activity, final OnCompleteListener<Boolean> listener) {
            synchronized (this) {
                if (!complete) {
                    listeners.add(listener);
                    return this;
                }
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(SimpleTask.this);
                }
            });
            return this;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && successful;
        }

        void complete(boolean success) {
            List<OnCompleteListener<Boolean>> toCall;
            synchronized (this) {
                complete = true;
                successful = success;
                toCall = new ArrayList<>(listeners);
                listeners.clear();
            }
            for (OnCompleteListener<Boolean> listener : toCall) {
                listener.onComplete(this);
            }
        }
    }
}

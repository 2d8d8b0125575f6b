// Stand-in for the CleverTap Android SDK (com.clevertap.android.sdk): analytics kept in memory.
package com.clevertap.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics client. There is no CleverTap server here: pushed events and the user profile are
 * kept in memory, in one instance for the whole process.
 */
public class CleverTapAPI {
    private static CleverTapAPI defaultInstance;

    private final List<String> eventNames = new ArrayList<>();
    private final List<Map<String, Object>> eventProperties = new ArrayList<>();
    private final Map<String, Object> profile = new LinkedHashMap<>();

    private CleverTapAPI() {
    }

    /** The process's instance. */
    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        // Never null in this stub; the real SDK gives null when no account id and token are
        // configured.
        if (defaultInstance == null) {
            defaultInstance = new CleverTapAPI();
        }
        return defaultInstance;
    }

    /** Records an event with its properties. */
    public synchronized void pushEvent(String eventName, Map<String, Object> eventActions) {
        eventNames.add(eventName);
        eventProperties.add(eventActions == null ? new HashMap<String, Object>() : new HashMap<>(eventActions));
    }

    /** Adds the properties to the user profile, replacing same-named ones. */
    public synchronized void pushProfile(Map<String, Object> profileProperties) {
        profile.putAll(profileProperties);
    }

    /** Number of times the event was pushed. */
    public synchronized int getCount(String eventName) {
        return Collections.frequency(eventNames, eventName);
    }

    /** Value of a profile property, or null. */
    public synchronized Object getProfileProperty(String name) {
        return profile.get(name);
    }

    /** Test hook: properties of the latest push of the event, or null if never pushed. */
    public synchronized Map<String, Object> getLastEventProperties(String eventName) {
        int index = eventNames.lastIndexOf(eventName);
        return index < 0 ? null : Collections.unmodifiableMap(eventProperties.get(index));
    }

    /** Test hook: names of all pushed events, oldest first. */
    public synchronized List<String> getPushedEventNames() {
        return new ArrayList<>(eventNames);
    }
}

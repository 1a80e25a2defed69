/*
 * Keeps one static map from string keys to service objects; adding an existing key replaces it,
 * and unknown keys return null.
 */
package com.velmero.muse.model.http;

import androidx.collection.ArrayMap;

import java.util.Map;

public class ServiceFactory {

    protected static Map<String, Object> services = new ArrayMap<>();

    public static void addServices(String key,Object value){
        services.put(key,value);
    }

    public static Object getService(String key) {
        return  services.containsKey(key)?services.get(key):null;
    }
}

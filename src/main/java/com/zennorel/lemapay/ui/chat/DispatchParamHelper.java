/*
 * Hands one object per class between screens through a single process-wide map, so each stored
 * value is read once.
 */
package com.zennorel.lemapay.ui.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DispatchParamHelper {
    private static DispatchParamHelper instance;
    private final Map<Class<?>, Object> params = new ConcurrentHashMap<>();

    public static DispatchParamHelper getInstance() {
        if (instance == null) {
            synchronized (DispatchParamHelper.class) {
                if (instance == null) {
                    instance = new DispatchParamHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored, and removes the entry after reading. Keys are exact
     * runtime classes, so a subclass instance is not found by its superclass.
     */
    public <T> T takeParam(Class<T> clazz) {
        T param = clazz.cast(params.get(clazz));
        params.remove(clazz);
        return param;
    }

    public <T> void putParam(T param) {
        // Null is ignored; putting a second object of the same class replaces the first.
        if (param != null) params.put(param.getClass(), param);
    }
}

/*
 * Wraps one named MMKV instance. put dispatches on the runtime type to the matching typed encode,
 * and the typed getters read values back with a default.
 */
package com.meldenix.util;

import com.meldenix.util.json.JsonUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 键值对存储辅助工具
 */
public class KeyValueStore {
    private MMKV store;

    public KeyValueStore(String id) {
        store = MMKV.mmkvWithID(id);
    }

    public void put(String key, Object value) {
        if (value == null) {
            // A null value is stored as a null string under the key.
            store.encode(key, (String) null);
        } else if (value instanceof Boolean) {
            store.encode(key, (boolean) value);
        } else if (value instanceof Integer || value instanceof Byte) {
            // Byte is widened to int, so it is read back with getInt.
            store.encode(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            store.encode(key, (long) value);
        } else if (value instanceof Float) {
            store.encode(key, (float) value);
        } else if (value instanceof String) {
            store.encode(key, (String) value);
        } else if (value instanceof List) {
            store.encode(key, JsonUtil.toJson(value));
        } else {
            // Lists and any other type, including Short, Double and Character, are stored as JSON
            // strings.
            store.encode(key, JsonUtil.toJson(value));
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.decodeBool(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return store.decodeInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return store.decodeString(key, defaultValue);
    }

    /**
     * Returns null when the key holds no string or the JSON fails to parse; the parse error is
     * only printed.
     */
    public <T> List<T> getList(String key, Class<T> parser) {
        String json = store.decodeString(key, (String) null);
        if (json != null) {
            try {
                return JsonUtil.parseList(parser, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

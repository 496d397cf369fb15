package com.synovel.aio.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Values kept on the device across runs (login record "login_l", push switches, the home menu
 * layout "menu_list"), in one SharedPreferences file. Every value is text: a list of objects is
 * kept as a JSON array of their fields. getValue answers "" for a key never set and for an empty
 * list, which is how the home menus tell a first run. The screens write the same calls under
 * several names (putValue/putString/putString2, remove/remove2, getObjectList/getList,
 * putObjectList/putList); each pair does the same.
 */
public class PrefsStore {

    private static final String PREFS_NAME = "aio";
    private static final String EMPTY_LIST = "[]";

    private final SharedPreferences preferences;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        String value = preferences.getString(key, "");
        return value.equals(EMPTY_LIST) ? "" : value;
    }

    /** commit() writes before it returns, so the next screen reads the new value. */
    public void putValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    public void putString2(String key, String value) {
        putValue(key, value);
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    public void remove2(String key) {
        remove(key);
    }

    /** Stores each object's own fields (numbers and text) as one JSON object of the array. */
    public <T> void putObjectList(String key, ArrayList<T> list) {
        JSONArray array = new JSONArray();
        try {
            for (T item : list) {
                JSONObject object = new JSONObject();
                for (Field field : fieldsOf(item.getClass())) {
                    Object value = field.get(item);
                    object.put(field.getName(), value == null ? JSONObject.NULL : value);
                }
                array.put(object);
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException("can't store " + key, e);
        }
        putValue(key, array.toString());
    }

    public <T> void putList(String key, ArrayList<T> list) {
        putObjectList(key, list);
    }

    /**
     * Reads back a list stored by putObjectList as objects of type, made through its no-argument
     * constructor (private or not). A key never set gives an empty list.
     */
    public ArrayList<Object> getObjectList(String key, Class<?> type) {
        ArrayList<Object> list = new ArrayList<Object>();
        String text = getValue(key);
        if (text.equals("")) {
            return list;
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Object item = constructor.newInstance();
                for (Field field : fieldsOf(type)) {
                    String name = field.getName();
                    if (!object.has(name)) {
                        continue;
                    }
                    Class<?> fieldType = field.getType();
                    if (fieldType == int.class) {
                        field.setInt(item, object.getInt(name));
                    } else if (fieldType == long.class) {
                        field.setLong(item, object.getLong(name));
                    } else if (fieldType == boolean.class) {
                        field.setBoolean(item, object.getBoolean(name));
                    } else if (fieldType == double.class) {
                        field.setDouble(item, object.getDouble(name));
                    } else if (fieldType == String.class) {
                        field.set(item, object.isNull(name) ? null : object.getString(name));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("can't read " + key, e);
        }
        return list;
    }

    public ArrayList<Object> getList(String key, Class<?> type) {
        return getObjectList(key, type);
    }

    /** The class's own instance fields, made accessible. */
    private static ArrayList<Field> fieldsOf(Class<?> type) {
        ArrayList<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }
}

/*
 * Stores and reads values in one private SharedPreferences file, SHARE_DATA_NAME, and picks the
 * typed getter or setter from the runtime type of the value passed. Writes go through commit,
 * which writes to disk before it returns. EditorCompat prefers apply when the Editor class has it
 * and falls back to commit otherwise.
 */
package com.dravivan.sdklib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences 工具
 *
 */
public class PreferencesUtils {
    public static final String SHARE_DATA_NAME = "dravivan_share_data";

    public static Object get(Context ctx, String key, Object defValue) {

        SharedPreferences sd = ctx.getSharedPreferences(SHARE_DATA_NAME, Context.MODE_PRIVATE);
        // The default decides which typed getter runs, so a null default, or a default of any
        // other type, returns null. A key stored under a different type makes the getter throw
        // ClassCastException.
        if (defValue instanceof String) {
            return sd.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sd.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sd.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sd.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sd.getLong(key, (Long) defValue);
        } else {
            return null;
        }
    }

    public static void put(Context ctx, String key, Object defValue) {

        SharedPreferences sd = ctx.getSharedPreferences(SHARE_DATA_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sd.edit();
        // A value of any other type is stored as its toString text, so reading it back needs a
        // String default. A null value throws NullPointerException at that toString call.
        if (defValue instanceof String) {
            edit.putString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            edit.putInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            edit.putBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            edit.putFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            edit.putLong(key, (Long) defValue);
        } else {
            edit.putString(key, defValue.toString());
        }
        edit.commit();
    }

    /**
     * Removes every key in this file, not only the keys put through this class.
     */
    public static void clear(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(SHARE_DATA_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor sharedata = settings.edit();
        sharedata.clear();
        sharedata.commit();
    }

    public static void remove(Context ctx, String key) {
        SharedPreferences settings = ctx.getSharedPreferences(SHARE_DATA_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor sharedata = settings.edit();
        sharedata.remove(key);
        sharedata.commit();
    }
	/**
	 * Compatibility class to safely handle SharedPreferences.Editor. This will
	 * use the apply() method if available, or fall back to commit() if not.
	 */
    private static class EditorCompat {

        /**
         * Looked up once, when EditorCompat is first used, and it stays null if Editor has no
         * apply method.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                unused.printStackTrace();
            }
            return null;
        }

        /**
         * apply writes in the background and returns at once. If the method is missing or the
         * invoke fails, the error is printed and the edit is saved with commit instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (Exception unused) {
                // fall through
                unused.printStackTrace();
            }
            editor.commit();
        }
    }
    
    public static boolean contains2(Context ctx, String key) {
    	SharedPreferences settings = ctx.getSharedPreferences(SHARE_DATA_NAME, Context.MODE_PRIVATE);
    	return settings.contains(key);
    }
    
    public static Map<String, ?> getAll2(Context ctx) {
    	SharedPreferences settings = ctx.getSharedPreferences(SHARE_DATA_NAME, Context.MODE_PRIVATE);
    	return settings.getAll();
    }
}

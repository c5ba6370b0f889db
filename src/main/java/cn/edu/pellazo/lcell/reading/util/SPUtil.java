/*
 * Stores and reads single values in SharedPreferences files opened in private mode, choosing the
 * method by runtime type. put picks the editor method from the value's class, and get picks the
 * getter from the default's class. A value must therefore be read back with a default of the type
 * it was stored with. The overloads without a file name use FILE_NAME, and isCreator builds on get
 * to read the stored user JSON.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * SharedPreferences access. The type of the default value decides the type read; put stores by
 * the type of the value. The 4-argument forms use a named preferences file instead of the app's
 * default one.
 */
public class SPUtil {

    /**
     * The file used by the overloads without a file name, and by remove and contains.
     */
    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        put(context, FILE_NAME, key, object);
    }

    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other classes, such as Double, are saved as their toString text. A null value is
            // passed as a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk asynchronously, so put returns before the file is saved, though
        // later reads in this process already see the new value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, FILE_NAME, key, defaultObject);
    }

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of another class, reads a string with null as the fallback. This
        // matches how put saves other classes.
        return sp.getString(key, null);
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static boolean contains(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * Whether the stored user (SP_USER) is the creator with the given id.
     */
    public static boolean isCreator(Context context, String creatorId) {
        // A null or empty creatorId never matches.
        if (TextUtils.isEmpty(creatorId)) {
            return false;
        }
        String json = (String) get(context, ConstUtil.SP_USER, "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // The user JSON must be an object; the id is compared as a string, so a numeric id 12
        // matches creatorId "12".
        JsonObject user = JsonParser.parseString(json).getAsJsonObject();
        JsonElement id = user.get("id");
        // A missing or JSON-null id means the user is not the creator.
        return id != null && !id.isJsonNull() && TextUtils.equals(id.getAsString(), creatorId);
    }
}

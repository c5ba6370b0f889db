/*
 * Converts between JSON and objects with one shared Gson instance and reads a single text field
 * with org.json. Each method prints errors and returns a fallback instead of throwing.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static GsonBuilder builder = new GsonBuilder();
    private static Gson gson = builder.create();

    /**
     * JSON字符串转成object对象
     * 如：JsonUtil.toObject(result, NickModel.class);
     *
     * @param jsonString
     * @param cls
     * @return
     */
    public static <T> T toObject(String jsonString, Class<T> cls) {
        // Null or empty input gives null without calling Gson; parse or type errors below give
        // null too.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * turn a object to a json
     * 如：String json = JsonUtil.toString(nicknameEntity);
     *
     * @param obj
     * @return
     */
    public static String toString(Object obj) {
        try {
            // Gson writes a null obj as the string null; an exception gives "".
            return gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param result （获取jsonobject中text的值，并去掉空格）
     * @return
     */
    public static String getOneAttrFromJsonObject(String result) {
        String name = "";
        //调试代码
        Log.e("PyDial response",result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString gives "" when there is no text key. Only space characters are removed, so
            // "a b c" becomes "abc" while tabs stay. Input that is not a JSON object leaves the
            // result "".
            name = jsonObject.optString("text").replaceAll(" ", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }
}

/*
 * Turns JSON text into model objects with Gson, either one object or a list converted element by
 * element from a JSON array.
 */
package com.pelrovia.agent.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * JSON 数据转换工具
 */
public class GsonUtil {
    /**
     * Created on the first fromJson call and reused by later ones.
     */
    private static Gson gson = null;

    /**
     * 从json语句创建对象
     *
     * @param jsonstr JSON数据
     * @param cls     对象类型
     * @return 单个对象数据
     */
    public static <T> T fromJson(String jsonstr, Class<T> cls) {
        if (null == gson) {
            gson = new Gson();
        }

        return gson.fromJson(jsonstr, cls);
    }

    /**
     * 从json数组创建包含T的List对象
     *
     * @param jsonString JSON数据
     * @return 包含T的List对象
     */
    public static <T> List<T> fromJsonArray(String jsonString, Class<T> cls) {
        // A syntax error partway through keeps the elements converted so far, and bad input from
        // the start yields an empty list rather than null; a root that is not an array makes
        // getAsJsonArray throw IllegalStateException, which is not caught here.
        List<T> mList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // 获取JsonElement集合
            JsonArray jsonArray = new JsonParser().parse(jsonString).getAsJsonArray();
            // 将每个JsonElement转成T类型，再组装成List<T>集合
            for (JsonElement element : jsonArray) {
                mList.add(gson.fromJson(element, cls));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * org.json variant: each element is turned back into text and parsed through fromJson; any
     * failure returns null instead of a partial list.
     */
    public static <T> List<T> fromJsonArrayLegacy(String jsonString,
                                                  Class<T> cls) {
        List<T> res = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(jsonString);
            for (int i = 0; i < arr.length(); i++) {
                res.add(fromJson(arr.get(i).toString(), cls));
            }
        } catch (Exception e) {
            Log.e("getJsonArrayToModel", "error");
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    /**
     * Anonymous TypeToken piece of this class (was GsonUtil$1); no method here creates one.
     */
    static final class TypeToken1 extends TypeToken {}
}

/*
 * Wraps one named private SharedPreferences file with string and boolean getters, batch setters
 * and removal. Each write method opens a new editor, keeps it in the editor field and applies it
 * asynchronously, so commit and apply only act on the most recent editor. loadString also
 * remembers the value it read, and getObject parses that remembered text as JSON. loadString must
 * therefore be called first for the intended key.
 */
package com.pelrovia.agent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

public class SharedPreferenceUtil
{

    //上一次取值
    private String lastValue;

    /**
     * 构造函数
     *
     *
     * @param mContext 上下文
     * @param preferenceName  文件名
     */
    public SharedPreferenceUtil(Context mContext, String preferenceName)
    {
        this.preferences = mContext.getSharedPreferences(preferenceName,Context.MODE_PRIVATE);
    }

    /**
     * 取值
     */
    public String loadString(String loadKey)
    {
        // Missing keys read as "", which getObject treats as no object.
        lastValue = preferences.getString(loadKey,"");
        return lastValue;
    }

    public boolean getBoolean(String key)
    {
        // Missing keys read as false, and getFlag gives the same answer.
        return preferences.getBoolean(key,false);
    }

    public String getString(String key)
    {
        return preferences.getString(key,"");
    }

    public String getSaveTime()
    {
        // Reads the fixed key "save_time"; no method in this class writes it.
        return preferences.getString("save_time","");
    }

    /**
     * All entries go into one editor and are written in a single apply, and an empty map applies
     * no changes.
     */
    public void putStrings (Map<String ,String> map){
        editor = preferences.edit();
        for(Map.Entry<String, String> entry : map.entrySet()){
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void putBooleans (Map<String ,Boolean> map){
        editor = preferences.edit();
        for(Map.Entry<String, Boolean> entry : map.entrySet()){
            editor.putBoolean(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public void putBoolean (String key, boolean value){

        editor = preferences.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    public boolean getFlag(String key)
    {
        return preferences.getBoolean(key,false);
    }
    /**
     * 清除所有数据
     */
    public void clear()
    {
        // Removes every key in this file, not just the ones written through this class.
        editor = preferences.edit();
        editor
                .clear()
                .apply();
    }

    public void remove(String key)
    {
        editor = preferences.edit();
        editor
                .remove(key);
        editor.apply();
    }


    public <T> T getObject(Class<T> clazz)
    {
        // Uses the value from the latest loadString call, whatever key it came from. It returns
        // null before any load or when that value was empty.
        if(TextUtils.isEmpty(lastValue))
            return null;
        else
            return GsonUtil.fromJson(lastValue, clazz);
    }

    private SharedPreferences preferences;//设置
    private SharedPreferences.Editor editor;//设置

    /**
     * Writes the last editor's changes to disk at once. The put and remove methods have already
     * applied them, so this only waits for the write.
     */
    public void commit()
    {
        if (editor != null)
            editor.commit();
    }

    /**
     * Applies the last editor's changes again; the put and remove methods already did so.
     */
    public void apply()
    {
        if (editor != null)
            editor.apply();
    }
}

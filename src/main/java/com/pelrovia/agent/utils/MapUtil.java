/*
 * Fluent builder for a String-to-Object map: create() starts a fresh map, put chains entries, and
 * getValues returns the map. The map is static, so every instance shares it, and each create()
 * replaces the map that earlier builders write to.
 */
package com.pelrovia.agent.utils;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {
    private static Map<String,Object> values;

    public static MapUtil create()
    {
        values = new HashMap<>();
        return new MapUtil();
    }

    public MapUtil put(String key,Object value)
    {
        ensureMap();
        values.put(key,value);
        return this;
    }

    public Map<String,Object> getValues()
    {
        ensureMap();
        return values;
    }

    private void ensureMap()
    {
        // Covers put or getValues on an instance made with new rather than with create().
        if(values==null)
            values = new HashMap<>();
    }
}

/*
 * Serializable holder of a String-to-String HashMap. setMap and getMap hand the same map reference
 * in and out, so any changes are shared.
 */
package com.pelrovia.agent.model.common;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可放进 Intent 传递的筛选参数表。
 */
public class SerializableHashMap implements Serializable {

    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}

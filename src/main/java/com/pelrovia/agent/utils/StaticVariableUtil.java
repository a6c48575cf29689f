package com.pelrovia.agent.utils;

public class StaticVariableUtil {
    /**
     * One process-wide mutable string, empty until something sets it.
     */
    public static String value = "";
}

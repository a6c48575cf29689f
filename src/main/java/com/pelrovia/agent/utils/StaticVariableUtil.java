package com.pelrovia.agent.utils;

public class StaticVariableUtil {
    /**
     * One process-wide mutable string, empty until something sets it.
     */
    public static String value = "";

    /**
     * Web console address shown on the QR code help screen.
     */
    public static final String WEB_ADDRESS = "www.service.example";
}

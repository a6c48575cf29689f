/*
 * Reports whether a path exists on disk; any exception thrown while checking is swallowed and
 * treated as absent.
 */
package com.pelrovia.agent.utils;

import java.io.File;

/**
 * 文件相关操作类
 */
public class FileUtils {

    /**
     * 文件是否存在，存在则返回true，否则返回false
     *
     * @param abspath 文件的绝对路径
     */
    public static boolean fileExists(String abspath) {
        try {
            File f = new File(abspath);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}

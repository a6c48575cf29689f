/*
 * Null-safe emptiness check: a null list counts as empty, like one without elements.
 */
package com.pelrovia.agent.utils;

import java.util.List;

/**
 * 数组相关操作
 */
public class ListUtil {
    /**
     * 判断是否为空的list，为null或没有元素时返回true
     *
     * @param list 待判断的List
     */
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}

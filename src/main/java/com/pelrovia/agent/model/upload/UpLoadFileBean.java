/*
 * Serializable pair of strings, a key and a path, with plain accessors and no checks or link
 * between the two values.
 */
package com.pelrovia.agent.model.upload;

import java.io.Serializable;

/**
 * 七牛上传结果：文件 key 与可访问的完整地址。
 */
public class UpLoadFileBean implements Serializable {
    private String key;
    private String path;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

/*
 * Reply of the picture upload call: the shared BaseResponse envelope, whose result is one
 * UploadPicture record holding the stored file's name, size, sha1, ext and url as read from JSON.
 */
package com.pelrovia.agent.model;

import com.pelrovia.agent.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片上传接口的返回
 */
public class UploadPictureResponse extends BaseResponse<UploadPictureResponse.UploadPicture> {

    /**
     * All five fields are Strings, size included, and none has an accessor.
     */
    public static class UploadPicture implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("size")
        public String size;
        @SerializedName("sha1")
        public String sha1;
        @SerializedName("ext")
        public String ext;
        @SerializedName("url")
        public String url;
    }
}

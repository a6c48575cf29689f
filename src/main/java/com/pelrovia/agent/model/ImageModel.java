/*
 * Serializable image record with an id, a url, and thumb and large variants, each bound from its
 * JSON key.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

public class ImageModel extends Base {

    public ImageModel() {
    }

    public ImageModel(int id, String url) {
        this.id = id;
        this.url = url;
    }

    /**
     * Delegates with id 0; thumb and large stay null.
     */
    public ImageModel(String url) {
        this(0, url);
    }

    @SerializedName("id")
    public int id;

    @SerializedName("url")
    public String url;

    @SerializedName("thumb")
    public String thumb;

    @SerializedName("large")
    public String large;
}

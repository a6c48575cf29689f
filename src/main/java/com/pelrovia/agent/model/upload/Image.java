/*
 * Serializable record of an uploaded image: name, size, sha1, ext and url, all kept as strings.
 */
package com.pelrovia.agent.model.upload;

import java.io.Serializable;

public class Image implements Serializable {
    public String name;
    public String size;
    public String sha1;
    public String ext;
    public String url;
}

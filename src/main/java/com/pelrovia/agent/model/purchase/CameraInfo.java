/*
 * Gson response extending Base that lists devices, each identified by a device serial string and a
 * name.
 */
package com.pelrovia.agent.model.purchase;

import com.pelrovia.agent.model.Base;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CameraInfo extends Base {

    @SerializedName("devices")
    public List<Devices> devices;

    public static class Devices implements Serializable {
        @SerializedName("device_sn")
        public String deviceSn;
        @SerializedName("name")
        public String name;
    }
}

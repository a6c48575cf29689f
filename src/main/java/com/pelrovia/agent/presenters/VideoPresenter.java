/*
 * Drives a camera video screen. init reads a device serial, a device name and an optional
 * CameraInfo from the launching Intent, then builds the list of device names and shows it.
 * playDevice or loadLiveUrl then requests a live stream address for one device and gives it to the
 * view. loadRecordUrl requests a recorded-stream address for a given time. Both requests share one
 * params map that is cleared before each use, and both fall back to the last serial stored by init
 * or loadLiveUrl when they get an empty serial.
 */
package com.pelrovia.agent.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.framework.base.NewBaseInterface;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.framework.base.NewBaseResponse;
import com.pelrovia.agent.framework.http.RequestUtil;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.pelrovia.agent.interfaces.IVideo;
import com.pelrovia.agent.model.VideoModel;
import com.pelrovia.agent.model.purchase.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPresenter extends NewBasePresenter {
    /**
     * Set only when the Intent carried a CameraInfo under "device_all"; playDevice looks up
     * devices by position in it.
     */
    private CameraInfo cameraInfo;
    private String deviceSn;
    private String deviceName;
    private IVideo view;
    /**
     * Shared by both loaders; each load clears it first, so keys from an earlier request are not
     * sent with the next one.
     */
    private Map params = new HashMap();
    private List deviceNames;
    /**
     * Last requested quality level, which playDevice reuses; it starts at 0.
     */
    private int rateLevel = 0;
    @Override
    protected void init(Context context, Handler handler, NewBaseInterface view, Intent intent) {
        if (view instanceof IVideo) this.view = (IVideo) view;
        deviceSn = intent.getStringExtra("device_sn");
        deviceName = intent.getStringExtra("device_name");
        Object obj = intent.getSerializableExtra("device_all");
        if (obj instanceof CameraInfo) {
            cameraInfo = (CameraInfo)intent.getSerializableExtra("device_all");
            deviceNames = new ArrayList();
            if (cameraInfo.devices.size() >0){
                // Names are added in device order, so position i in the shown list matches
                // devices.get(i) in playDevice.
                for (int i = 0; i < cameraInfo.devices.size(); i++) {
                    deviceNames.add(cameraInfo.devices.get(i).name);
                }
            }
            showDevices();
        }
    }

    public void showDevices(){
        view.showVideoList(deviceNames,deviceName);
    }

    /**
     * pos is a position in the list shown by showDevices. It is mapped back to that device's
     * serial, and the current quality level is kept.
     */
    public void playDevice(int pos){
        loadLiveUrl(cameraInfo.devices.get(pos).deviceSn,rateLevel);
    }

    /**
     * 加载直播m3u8流
     * @param deviceSn 根据设备sn获取M3U8地址
     * @param rateLevel 清晰度等级
     */
    public void loadLiveUrl(String deviceSn, int rateLevel){
        // An empty or null serial falls back to the last one. For example, after device A was
        // played, loadLiveUrl("", 2) plays A again at level 2, and both values are stored for
        // later calls.
        if (TextUtils.isEmpty(deviceSn)) deviceSn = this.deviceSn;
        this.deviceSn = deviceSn;
        this.rateLevel = rateLevel;
        params.clear();
        params.put("token", AppContext.getToken());
        params.put("device_sn", deviceSn);
        params.put("rate_level", rateLevel);
        view.showProgress();
        RequestUtil.request("goods/ulucu/get-video-live-url", params, new IResponse<NewBaseResponse<VideoModel>>() {
            @Override
            public void onSuccess(NewBaseResponse<VideoModel> result) {
                // Only a non-empty m3u8 address reaches the view, and the live address goes to
                // showVideo.
                if (!TextUtils.isEmpty(result.getResult().m3u8)){
                    view.showVideo(result.getResult().m3u8);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();
            }
        });
    }

    public void loadRecordUrl(String deviceSn, String time){
        // Unlike loadLiveUrl, the resolved serial is not stored back, so the remembered device
        // stays the same.
        if (TextUtils.isEmpty(deviceSn)) deviceSn = this.deviceSn;
        params.clear();
        params.put("token", AppContext.getToken());
        params.put("device_sn", deviceSn);
        params.put("time", time);
        view.showProgress();
        RequestUtil.request("goods/ulucu/get-video-record-url", params, new IResponse<NewBaseResponse<VideoModel>>() {
            @Override
            public void onSuccess(NewBaseResponse<VideoModel> result) {
                if (!TextUtils.isEmpty(result.getResult().m3u8)){
                    // The recorded-stream address goes to showMessage, not to showVideo.
                    view.showMessage(result.getResult().m3u8);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress();
            }
        });
    }
    @Override
    protected void handleMessage(Message msg) {

    }
}

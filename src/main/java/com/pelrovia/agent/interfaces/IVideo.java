/*
 * View contract extending NewBaseInterface, for showing a video, a video list with a total,
 * messages and completion.
 */
package com.pelrovia.agent.interfaces;

import com.pelrovia.agent.framework.base.NewBaseInterface;

import java.util.List;

public interface IVideo extends NewBaseInterface {
    void showVideo(String url);

    void showVideoList(List videoList, String total);

    void showMessage(String message);

    void onComplete();
}

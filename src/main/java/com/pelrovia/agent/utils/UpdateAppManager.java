/*
 * Asks the server whether a newer app version exists and, if so, shows a dialog whose confirm
 * button opens the download address with an ACTION_VIEW intent. checkUpdate sends the installed
 * versionName as the version query parameter. On a reply it compares latestVersion with that name
 * through compareVersion, and only a strictly newer version reaches showUpdateDialog. The wrapped
 * activity supplies the package info and the dialog window, so it must still be usable when the
 * reply arrives.
 */
package com.pelrovia.agent.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.model.AppUpdateParameter;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.pelrovia.agent.utils.http.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查应用新版本：有新版本时弹框提示，确认后用浏览器打开下载地址；强制更新时不能取消。
 */
public class UpdateAppManager {

    private final Activity activity;

    public UpdateAppManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param silent 为 true 时已是最新版本不提示
     */
    public void checkUpdate(final boolean silent) {
        final String currentVersion = getVersionName();
        Map<String, String> params = new HashMap<>();
        params.put("version", currentVersion);
        OkHttpClientManager.requestAsync("/version/app-check", new RequestCallback<BaseResponse<AppUpdateParameter>>() {
            @Override
            public void onSuccess(BaseResponse<AppUpdateParameter> response) {
                AppUpdateParameter parameter = response.getResult();
                // Equal or older versions, an empty latestVersion and a null result all fall to
                // the else branch. Example: installed 1.9.2 and server 1.10.0 give compareVersion
                // 1, so the dialog is shown.
                if (parameter != null && !TextUtils.isEmpty(parameter.latestVersion)
                        && compareVersion(parameter.latestVersion, currentVersion) > 0) {
                    showUpdateDialog(parameter);
                } else if (!silent) {
                    AppContext.showToast("已是最新版本");
                }
            }
        }, params);
    }

    private void showUpdateDialog(final AppUpdateParameter parameter) {
        // The reply arrives asynchronously, possibly after the user has left the screen, and
        // showing a dialog on a finishing activity can fail, so the prompt is dropped.
        if (activity.isFinishing()) {
            return;
        }
        // Only the value 1 forces the update; any other value leaves the dialog cancelable and
        // adds the dismiss button.
        boolean force = parameter.forceUpdate == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + parameter.latestVersion)
                .setMessage(parameter.updateMessage)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parameter.downloadUrl)));
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.show();
        if (force) {
            // Replacing the button's View listener after show() bypasses the dialog's own click
            // handling, which would dismiss it. The forced dialog therefore stays open after the
            // download is launched, and setCancelable(false) blocks back and outside taps.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parameter.downloadUrl)));
                }
            });
        }
    }

    private String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按点分隔的数字逐段比较，例如 1.10.0 大于 1.9.2。
     */
    private static int compareVersion(String v1, String v2) {
        // Missing trailing segments count as 0, so 1.2 and 1.2.0 compare equal; segments are
        // compared as numbers, not as text.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? StringUtils.toInt(a[i]) : 0;
            int y = i < b.length ? StringUtils.toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}

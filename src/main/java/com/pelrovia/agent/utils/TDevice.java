/*
 * Static device helpers: network presence and app version read through the application instance, a
 * dp-to-pixel conversion, and the authority of the app's declared FileProvider.
 */
package com.pelrovia.agent.utils;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;

import com.pelrovia.agent.base.BaseApplication;

/**
 * 手机设备帮助类
 */
@TargetApi(14)
public class TDevice {


    /**
     * 判断是否有网络连接可用
     */
    public static boolean isNetworkAvailable() {
        Context context = BaseApplication.getInstance();
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // True whenever an active network exists, without checking that it is connected.
        return (info != null);
    }


    /**
     * 获取当前应用程序的版本号
     *
     * @return String 应用版本号
     */
    public static String getAppVersion() {
        Context context = BaseApplication.getInstance();

        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Prefixes the manifest versionName, so "1.2.0" gives "V1.2.0". If the package lookup
        // fails, the result is just "V".
        return "V" + version;
    }

    /**
     * dp转px
     */
    public static int dpToPx(final Context context, float dpVal)
    {
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 获取FileProvider的authority
     */
    public static String getFileProviderAuthority(Context context)
    {
        String authority = "";
        // Matches only a provider declared with the support FileProvider class itself under this
        // app's package.
        ComponentName providerComponent = new ComponentName(context, FileProvider.class);

        try {

            PackageManager packageManager = context.getPackageManager();
            int flags = PackageManager.MATCH_ALL;

            ProviderInfo providerInfo = packageManager.getProviderInfo(providerComponent, flags);
            authority = providerInfo.authority;
        } catch(PackageManager.NameNotFoundException exception) {

            exception.printStackTrace();
        }
        // Returns "" when no such provider is declared.
        return authority;
    }
}

/*
 * Shows the app version, refreshes DataCache when a network is available, then after one second
 * opens LoginActivity or IndexActivity depending on AppContext.isLoggedIn. For a logged-in user
 * whose installed version code is 31, it first clears every shared-preferences file in the app's
 * directory and saves the current user again. An "is_delete" flag in a dedicated preferences file
 * stops that clearing from happening twice. The splash finishes itself after starting the next
 * screen.
 */
package com.pelrovia.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.model.User;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.pelrovia.agent.utils.TDevice;
import com.pelrovia.agent.utils.cache.DataCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {

    private SharedPreferenceUtil prefUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initAndNavigate();
    }

    private void initAndNavigate() {
        TextView versionTextView = (TextView) findViewById(R.id.tv_version);
        versionTextView.setText(TDevice.getAppVersion());

        // 更新缓存
        if (TDevice.isNetworkAvailable()) {
            DataCache.getInstance().refresh();
        }

        // navigateNext runs 1000 ms later on the thread that created this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, 1000);
    }

    private void navigateNext() {
        Intent intent;
        if (!AppContext.isLoggedIn()) {
            intent = new Intent(this, LoginActivity.class);
        }else {
            if(getVersionCode() == 31){
                // 该版本只清除一次旧的本地缓存
                prefUtil = new SharedPreferenceUtil(this, "delete_cache_vesion_2.1.3");
                // The flag is set by deleteOldPrefs after it clears the files; once set, this
                // branch skips the clearing.
                boolean isDeleted = prefUtil.getBoolean("is_delete");
                if(!isDeleted){
                    clearOldCachesAndSaveUser(AppContext.getCurrentUser(), this);
                }
            }
            intent = new Intent(this, IndexActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Returns 0 if the package lookup throws, which fails the check against 31.
     */
    private int getVersionCode() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * The caller reads the user before anything is deleted, and saveUser writes it back once the
     * clear is done.
     */
    private void clearOldCachesAndSaveUser(User user, Context mContext){

        File file = new File("/data/data/" + mContext.getPackageName() + "/shared_prefs");

        deleteOldPrefs(file, mContext);

        AppContext.saveUser(user);
    }


    private void deleteOldPrefs(File file, Context mContext){
        File[] files;
        if (file != null && file.exists() && file.isDirectory()) {
            files = file.listFiles();
            for (File prefFile : files) {
                // The preference name is the file name without its extension, for example
                // "account_login.xml" gives "account_login".
                String prefName = prefFile.getName().substring(0, prefFile.getName().lastIndexOf("."));
                SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil(mContext, prefName);
                if (preferenceUtil != null) {
                    preferenceUtil.clear();
                }
            }

            // The flag is written after the loop, so clearing the flag's own file inside the loop
            // cannot undo it.
            prefUtil = new SharedPreferenceUtil(this,"delete_cache_vesion_2.1.3");
            Map<String, Boolean> keyValues = new HashMap<>();
            keyValues.put("is_delete", true);
            prefUtil.putBooleans(keyValues);
        }
    }

}

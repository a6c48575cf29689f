/*
 * Base activity that keeps a draft of a screen's data as JSON in a per-screen preference file and
 * offers to restore it. saveCache runs in both onSaveInstanceState overloads and in onDestroy, and
 * also every 60 seconds once a 531 message starts that loop; it stores getCacheData's result with
 * a save time when shouldCache is true and otherwise clears the file. showCachePopupIfExists opens
 * a CachePopup when saved JSON exists, and subclasses react through the abstract hooks.
 */
package com.pelrovia.agent.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.app.view.popup.CachePopup;
import com.pelrovia.agent.base.BaseActivity;
import com.pelrovia.agent.interfaces.CachePopupCallBack;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.SharedPreferenceUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 具有缓存逻辑的Activity 可实现
 */

public abstract class BaseCacheActivity<T extends Class> extends BaseActivity {
    private CachePopup cachePopup;
    /**
     * Runs the delayed popup display (530) and the periodic autosave (531); it holds the activity
     * only weakly and does nothing once that is gone.
     */
    private final Handler handler = new MyHandler(this);
    protected SharedPreferenceUtil prefs;

    /**
     * Class handed to prefs.getObject when the cached JSON is restored.
     */
    protected T dataClass;

    private class MyHandler extends Handler {
        private final WeakReference<BaseCacheActivity> activityRef;

        private MyHandler(BaseCacheActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseCacheActivity activity = activityRef.get();

            if (activity == null) return;

            switch (msg.what) {
                case 530:
                    try {
                        // 530 is sent with a 500 ms delay, so nothing sleeps here. If show throws,
                        // the popup is rebuilt, which sends 530 again, so this repeats until show
                        // succeeds.
                        cachePopup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        cachePopup = null;
                        showCachePopupIfExists();
                    }

                    break;
                case 531:
                    // Each run saves and then sends 531 again, which schedules the next save 60
                    // seconds later; the chain stops only when onDestroy removes the handler's
                    // callbacks.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveCache();
                            handler.sendEmptyMessage(531);
                        }
                    }, 60000);

                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void showCachePopupIfExists() {
        // saveCache writes through prefs and creates it itself if this method has not run.
        prefs = new SharedPreferenceUtil(this, getCacheName());

        // Any non-empty json_name counts as a saved draft; otherwise onNoCacheFound runs and no
        // popup is built.
        if (!TextUtils.isEmpty(prefs.getString("json_name"))) {
            // The first ten characters of the save time are formatted by DateUtil into the popup's
            // time label.
            String time = DateUtil.formatDateMinute(prefs.getSaveTime().substring(0, 10), ".", "");
            // Callback to hook mapping: onRestoreCache restores the data, onDiscardCache calls
            // onCacheDismissed, onClose calls onCacheKept, and onClosedWithoutChoice calls
            // onCacheDeleted.
            cachePopup = new CachePopup(this, time, new CachePopupCallBack() {
                @Override
                public void onRestoreCache() {
                    restoreData(prefs.getObject(dataClass));
                }

                @Override
                public void onDiscardCache() {
                    onCacheDismissed();
                }

                @Override
                public void onClose() {
                    onCacheKept();
                }

                @Override
                public void onClosedWithoutChoice() {
                    onCacheDeleted();
                }
            });
            // Showing is deferred by 500 ms through message 530 rather than done here.
            handler.sendEmptyMessageDelayed(530, 500);
        } else {
            onNoCacheFound();
        }
    }

    protected abstract boolean shouldCache();

    protected abstract String getCacheName();

    protected abstract <T> T getCacheData();

    protected abstract void restoreData(Object obj);

    protected abstract void onNoCacheFound();

    protected abstract void onCacheKept();

    protected abstract void onCacheCleared();

    protected abstract void onCacheDismissed();

    protected abstract void onCacheDeleted();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCache();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        saveCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending autosave and popup messages are removed before the final save, so no delayed
        // save runs after this one.
        handler.removeCallbacksAndMessages(null);
        saveCache();
    }

    private void saveCache() {
        if (prefs == null) {
            prefs = new SharedPreferenceUtil(this, getCacheName());
        }
        if (shouldCache()) {
            Map<String, String> map = new HashMap<>();
            map.put("save_time", String.valueOf(System.currentTimeMillis()));
            // Gson serializes whatever getCacheData returns; restoring reads it back as dataClass.
            map.put("json_name", new Gson().toJson(getCacheData()));
            prefs.putStrings(map);
        } else {
            // When caching is off, the subclass hook runs before the stored draft is cleared.
            onCacheCleared();
            prefs.clear();
        }
    }
}

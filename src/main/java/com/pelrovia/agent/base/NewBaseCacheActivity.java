package com.pelrovia.agent.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.app.view.popup.CachePopup;
import com.google.gson.Gson;
import com.pelrovia.agent.framework.base.NewBaseActivity;
import com.pelrovia.agent.framework.base.NewBasePresenter;
import com.pelrovia.agent.interfaces.CachePopupCallBack;
import com.pelrovia.agent.utils.DateUtil;
import com.pelrovia.agent.utils.GsonUtil;
import com.pelrovia.agent.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * NewBaseActivity with a draft cache. Every screen keeps its draft as JSON in the preferences
 * file named getCacheName() (shared with the screens of its chain, which pass that name on), under
 * the key getCacheName(), next to its save time. restoreCache either
 * applies the draft at once (isCacheFresh) or asks the user with a CachePopup first; saveCache
 * writes it back, and a last save runs when the screen is destroyed.
 */
public abstract class NewBaseCacheActivity<Pre extends NewBasePresenter> extends NewBaseActivity<Pre> {
    private static final String SAVE_TIME_SUFFIX = "_save_time";

    /**
     * The cache file. It is created by restoreCache (or the first saveCache), so it is null
     * on screens that never took part in caching.
     */
    protected SharedPreferenceUtil prefUtil;
    protected CachePopup cachePopup;
    /**
     * Set once the draft has been submitted. No draft is written after that.
     */
    protected boolean saved;
    private final Handler popupHandler = new Handler();
    /**
     * True while the cache popup waits for the user's choice; the stored draft is kept meanwhile.
     */
    private boolean cachePending;

    protected abstract String getCacheName();

    protected abstract Class getCacheClass();

    protected abstract <T> T getCacheData();

    protected abstract boolean shouldSaveCache();

    /**
     * True applies a stored draft directly, without asking the user.
     */
    protected abstract boolean isCacheFresh();

    protected abstract void applyCacheData(Object data);

    protected abstract void onCacheApplied();

    /**
     * Called when there is no draft to restore.
     */
    protected abstract void loadDefaults();

    /**
     * Called when the user declines the stored draft.
     */
    protected abstract void discardCache();

    /**
     * Called whenever the cache popup closes.
     */
    protected abstract void onCacheIgnored();

    /**
     * Called when the cache popup is closed without choosing; the screen then finishes.
     */
    protected abstract void onCacheSkipped();

    /**
     * Called when a save finds nothing to keep and the stored draft is wiped.
     */
    protected abstract void resetData();

    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * Ends in applyCacheData and onCacheApplied, in discardCache, or in loadDefaults.
     */
    @SuppressWarnings("unchecked")
    protected void restoreCache() {
        prefUtil = new SharedPreferenceUtil(this, getCacheName());
        String json = isCacheEnabled() ? prefUtil.getString(getCacheName()) : "";
        if (TextUtils.isEmpty(json)) {
            loadDefaults();
            return;
        }

        final Object data = GsonUtil.fromJson(json, getCacheClass());
        if (isCacheFresh()) {
            applyCache(data);
            return;
        }

        // The save time is stored in milliseconds; its first 10 digits are the seconds the date
        // formatter expects.
        String time = DateUtil.formatDateMinute(prefUtil.getString(getCacheName() + SAVE_TIME_SUFFIX).substring(0, 10), ".", "");
        // Callback to hook mapping as in BaseCacheActivity: onRestoreCache restores the draft,
        // onDiscardCache discards it, onClose runs on every close, and onClosedWithoutChoice runs
        // when the popup was closed without a choice.
        cachePopup = new CachePopup(this, time, new CachePopupCallBack() {
            @Override
            public void onRestoreCache() {
                cachePending = false;
                applyCache(data);
            }

            @Override
            public void onDiscardCache() {
                cachePending = false;
                discardCache();
            }

            @Override
            public void onClose() {
                cachePending = false;
                onCacheIgnored();
            }

            @Override
            public void onClosedWithoutChoice() {
                onCacheSkipped();
            }
        });
        cachePending = true;
        showCachePopup();
    }

    private void applyCache(Object data) {
        applyCacheData(data);
        onCacheApplied();
    }

    /**
     * The popup needs an attached window, so it is shown 500 ms later and retried until showing
     * succeeds. onDestroy removes a pending retry.
     */
    private void showCachePopup() {
        popupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cachePopup.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    showCachePopup();
                }
            }
        }, 500);
    }

    /**
     * Writes the draft and its save time when shouldSaveCache is true and nothing was submitted.
     * Otherwise it calls resetData and removes this screen's draft.
     */
    protected void saveCache() {
        if (prefUtil == null) {
            prefUtil = new SharedPreferenceUtil(this, getCacheName());
        }
        if (!isCacheEnabled()) {
            return;
        }
        if (!saved && shouldSaveCache()) {
            Map<String, String> map = new HashMap<>();
            map.put(getCacheName() + SAVE_TIME_SUFFIX, String.valueOf(System.currentTimeMillis()));
            map.put(getCacheName(), new Gson().toJson((Object) getCacheData()));
            prefUtil.putStrings(map);
        } else {
            resetData();
            prefUtil.remove(getCacheName());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (prefUtil != null && !cachePending) {
            saveCache();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending popup retry is dropped first, then one final save runs unless the restore
        // choice is still open.
        popupHandler.removeCallbacksAndMessages(null);
        if (prefUtil != null && !cachePending) {
            saveCache();
        }
    }

    public void showLoading() {
        showDefaultLoading();
    }

    public void showProgressDialog() {
        showDefaultLoading();
    }

    public void showProgressDialog(int res) {
        showLoadingWithRes(res);
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }
}

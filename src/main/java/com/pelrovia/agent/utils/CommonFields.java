/*
 * One shared instance, created when getInstance first loads the holder class. Any screen reads and
 * writes its public fields directly, without locking. The booleans start false and keySuffix
 * starts null.
 */
package com.pelrovia.agent.utils;

/**
 * 页面之间共用的状态，进程内唯一一份。
 */
public class CommonFields {

    private static class SingletonHolder {
        private static final CommonFields INSTANCE = new CommonFields();
    }

    public static CommonFields getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CommonFields() {
    }

    /**
     * 最近一次加载的贷款详情的更新时间（loan.updatedAt），拼在草稿缓存名的末尾，贷款更新后旧草稿不再使用。
     */
    public String keySuffix;

    public boolean submitted;
    public boolean planSubmitted;
    public boolean stockSubmitted;
    public boolean hasSavedDraft;
    public boolean skipDraftSave;
    public boolean cacheRestored;
    public boolean skipCacheSave;
    public boolean needRefresh;
    public boolean keepDraft;
}

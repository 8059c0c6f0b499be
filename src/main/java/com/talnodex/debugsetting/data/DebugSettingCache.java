/*
 * Process-wide singleton that keeps two debug flags, log enable and tar cache enable, in memory
 * and in a private SharedPreferences file. Reads first load the file once and then return the
 * in-memory values under a read lock; writes update memory and the file together under the write
 * lock.
 */
package com.talnodex.debugsetting.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DebugSettingCache {

  private static String DEBUG_SETTINGS = "debug_setting";

  private static boolean TAR_CACHE_ENABLE_DEFAULT = true;
  private static boolean LOG_ENABLE_DEFAULT = false;
  private static final String TAR_CACHE_ENABLE = "tar_cache_enable";
  private static final String LOG_ENABLE = "log_enable";

  /**
   * volatile with the double check in getInstance makes a fully built instance visible to every
   * thread while locking only on first creation.
   */
  private static volatile DebugSettingCache instance;

  private final SharedPreferences mSP;
  private final ReentrantReadWriteLock mLock;
  private boolean mIsCacheValid;
  private boolean mTarCacheEnable;
  private boolean mLogEnable;

  public static DebugSettingCache getInstance() {
    if (null == instance) {
      synchronized (DebugSettingCache.class) {
        if (null == instance) {
          instance = new DebugSettingCache();
        }
      }
    }
    return instance;
  }

  private DebugSettingCache() {
    mSP = SOSApplication.getAppContext().getSharedPreferences(DEBUG_SETTINGS, Context.MODE_PRIVATE);
    mLock = new ReentrantReadWriteLock();
    mIsCacheValid = false;
  }


  /**
   * mIsCacheValid is read outside the lock, so two threads arriving together may both reload from
   * preferences; each load sets the same stored values.
   */
  private void checkCache() {
    if (!mIsCacheValid) {
      mLock.writeLock().lock();

      try {
        loadFileCache();
        mIsCacheValid = true;
      } finally {
        mLock.writeLock().unlock();
      }
    }
  }

  public boolean isTarCacheEnable() {
    checkCache();
    mLock.readLock().lock();
    try {
      return mTarCacheEnable;
    } finally {
      mLock.readLock().unlock();
    }
  }

  public boolean isLogEnable() {
    checkCache();
    mLock.readLock().lock();
    try {
      return mLogEnable;
    } finally {
      mLock.readLock().unlock();
    }
  }

  /**
   * apply() writes the preferences asynchronously, while the in-memory values change at once, so
   * readers see the new values immediately.
   */
  public void saveDebugSetting(boolean logEnable, boolean tarEnable) {
    mLock.writeLock().lock();
    try {
      saveInMemoryCache(logEnable, tarEnable);
      saveInFileCache(logEnable, tarEnable);
      mIsCacheValid = true;
    } finally {
      mLock.writeLock().unlock();
    }
  }

  private void loadFileCache() {
    // When a key is absent, logging defaults to off and tar cache defaults to on.
    boolean logEnable = mSP.getBoolean(LOG_ENABLE, LOG_ENABLE_DEFAULT);
    boolean tarCacheEnable = mSP.getBoolean(TAR_CACHE_ENABLE, TAR_CACHE_ENABLE_DEFAULT);
    saveInMemoryCache(logEnable, tarCacheEnable);
  }

  private void saveInFileCache(boolean logEnable, boolean tarCacheEnable) {
    mSP.edit().putBoolean(LOG_ENABLE, logEnable).putBoolean(TAR_CACHE_ENABLE, tarCacheEnable).apply();
  }

  private void saveInMemoryCache(boolean logEnable, boolean tarCacheEnable) {
    mLogEnable = logEnable;
    mTarCacheEnable = tarCacheEnable;
  }

  public void saveTarCacheEnable(boolean tarEnable) {
    // checkCache runs first so that mLogEnable holds the stored value; otherwise its field default
    // of false would be written back over the saved log setting.
    checkCache();
    saveDebugSetting(mLogEnable, tarEnable);
  }

  public void setLogEnable(boolean logEnable) {
    checkCache();
    saveDebugSetting(logEnable, mTarCacheEnable);
  }
}

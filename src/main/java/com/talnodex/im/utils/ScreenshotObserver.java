/*
 * Watches the external MediaStore images table and tells listeners when a new image whose path
 * contains "screenshot" was added within the last ten seconds. One shared instance exists; adding
 * the first listener registers it with the content resolver and removing the last one unregisters
 * it. On each change the row count is compared with the last seen count, so only a growing table
 * is examined, and then only its newest row.
 */
package com.talnodex.im.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenshotObserver extends ContentObserver {
    /**
     * Created lazily with double-checked locking; the context from the first getInstance call is
     * kept and later contexts are ignored.
     */
    private static ScreenshotObserver instance;
    /**
     * Zero means no baseline yet; the first change just records the count and still checks the
     * newest row.
     */
    private int lastCount;
    private List<ScreenshotListener> listeners;
    private final AtomicBoolean registered;
    private Context context;

    public interface ScreenshotListener {
        void onScreenshot(String path);
    }

    private ScreenshotObserver(Context ctx) {
        // No Handler is given, so onChange runs on the thread that delivers the change rather than
        // on the main thread, and listeners are called there too.
        super(null);
        this.registered = new AtomicBoolean(false);
        this.context = ctx;
    }

    public static ScreenshotObserver getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenshotObserver.class) {
                if (instance == null) {
                    instance = new ScreenshotObserver(context);
                }
            }
        }
        return instance;
    }

    public void addListener(ScreenshotListener listener) {
        // The list is created on first add and kept even after it empties.
        if (this.listeners == null) {
            this.listeners = Collections.synchronizedList(new ArrayList<ScreenshotListener>());
        }
        synchronized (this.listeners) {
            if (this.listeners != null) {
                // Adding the same listener twice has no effect.
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
            registerIfNeeded();
        }
    }

    public void removeListener(ScreenshotListener listener) {
        if (this.listeners != null) {
            synchronized (this.listeners) {
                if (this.listeners != null) {
                    this.listeners.remove(listener);
                }
                // Emptying the list unregisters the observer, so no queries run while nobody
                // listens.
                if (this.listeners.size() == 0) {
                    unregisterIfNeeded();
                }
            }
        }
    }

    private void registerIfNeeded() {
        if (!this.registered.get()) {
            // instance is this object, since the private constructor is only called from
            // getInstance.
            instance.register();
            this.registered.set(true);
        }
    }

    private void unregisterIfNeeded() {
        instance.unregister();
        this.registered.set(false);
    }

    private void register() {
        this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this);
    }

    private void unregister() {
        this.context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        // date_added is in seconds and _data holds the file path.
        String[] projection = new String[]{"date_added", "_data"};
        try {
            // Ordered by date_modified descending so moveToFirst lands on the most recently
            // modified image.
            cursor = this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified desc");
            if (cursor == null) {
                if (cursor != null) {
                    try {
                        cursor.close();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            int count = cursor.getCount();
            if (this.lastCount == 0) {
                this.lastCount = count;
            } else if (this.lastCount >= count) {
                // no new image was added
                if (cursor != null) {
                    try {
                        cursor.close();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            } else {
                // Example: with lastCount 120, a change showing 121 rows stores 121 and checks the
                // newest; a later change showing 121 or fewer, such as after a deletion, reports
                // nothing.
                this.lastCount = count;
            }
            if (cursor.moveToFirst()) {
                String data = cursor.getString(cursor.getColumnIndex("_data"));
                long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                // Both tests must pass, so a new non-screenshot image or an old screenshot indexed
                // late is ignored.
                if (isScreenshot(data) && isRecent(dateAdded)) {
                    dispatchReport(data);
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Any other throwable still closes the cursor before being rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
    }

    // date_added is in seconds
    private boolean isRecent(long dateAdded) {
        // Example: an image added 4 seconds ago gives 4000 ms, under 10000, so it counts; one
        // added 12 seconds ago does not.
        return System.currentTimeMillis() - (1000 * dateAdded) < 10000;
    }

    private boolean isScreenshot(String path) {
        // The test is a case-insensitive substring match on the whole path, so a folder named
        // Screenshots also matches; a null path throws and is logged by onChange's catch.
        return path.toLowerCase().contains("screenshot");
    }

    private void dispatchReport(String file) {
        LogUtils2.debug("ScreenshotContentObserver", "dispatchReport filePath = " + file);
        if (this.listeners != null) {
            synchronized (this.listeners) {
                if (this.listeners != null) {
                    // Listeners run while the list's lock is held, so add and remove calls from
                    // other threads wait until dispatch ends.
                    for (ScreenshotListener listener : this.listeners) {
                        listener.onScreenshot(file);
                    }
                }
            }
        }
    }
}

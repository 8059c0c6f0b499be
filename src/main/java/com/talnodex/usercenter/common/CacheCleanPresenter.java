/*
 * Scans the image loader's cache directory on a background thread and splits device storage into
 * cache, other used space and free space, then shows the result as percentages, a three-slice pie
 * chart and formatted sizes. startCalculate resets the view and starts the worker thread. The
 * worker fills the four size fields and then calls updateChart, which reads them, so the fields
 * must be written before that call. clearCache deletes the cache files on the calling thread and
 * reports whether any deletion succeeded.
 */
package com.talnodex.usercenter.common;

import android.graphics.Color;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.usercenter.util.FileSizeFormatter;
import com.talnodex.usercenter.view.CleanDataView;
import com.talnodex.widget.PieChartView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 清除无用数据
 */
public class CacheCleanPresenter {

    private final CleanDataView view;
    private int progress;
    private boolean calculating;

    /**
     * The worker thread writes these four sizes and updateChart reads them. cacheSize is a sum of
     * File.length() values, so it is in bytes.
     */
    private long cacheSize;//缓存大小
    private long otherSize;//其他大小
    private long availableSize;//可用空间大小
    private long totalSize;//总空间大小
    /**
     * Holds the most recently created worker; each startCalculate replaces it with a new thread.
     */
    private Thread calcThread;

    public CacheCleanPresenter(CleanDataView view) {
        super();
        this.view = view;
    }

    public void back() {
        view.back();
    }

    /**
     * Hides the old result and disables clearing until updateChart turns it back on, so clearing
     * cannot start while a scan is running.
     */
    public void startCalculate() {
        progress = 0;
        calculating = true;

        view.hideUsageItems();
        view.hideScanResult();
        view.setClearEnabled(false);
        view.startScanAnimation();
        createCalcThread().start();
    }

    private Thread createCalcThread() {
        calcThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Waits 10 ms before scanning. An interrupt is only printed, and the scan
                        // still goes ahead.
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        long mgmSpace = 0L;

                        File cacheDir = ImageLoader.getCacheDir(SOSApplication.getAppContext());
                        // listFiles returns null when the directory is missing or cannot be read,
                        // and then the cache counts as 0. Only direct children are summed; the
                        // contents of subdirectories are not walked.
                        File[] cacheFiles = cacheDir.listFiles();
                        if (null != cacheFiles && cacheFiles.length > 0) {
                            for (File file : cacheFiles) {
                                mgmSpace += file.length();
                            }
                        }

                        long total = FileSizeFormatter.getTotalSize();
                        long available = FileSizeFormatter.getAvailableSize();
                        long used = total - available;

                        // Used space minus cache. For example, total 64 GB and available 20 GB
                        // give used 44 GB; with 1 GB of cache, other is 43 GB.
                        long other = used - mgmSpace;
                        cacheSize = mgmSpace;
                        otherSize = other;
                        availableSize = available;
                        totalSize = total;

                        updateChart();
                    }
                });

        return calcThread;
    }

    private void updateChart() {
        // Uses float division, so the percentage is truncated only when cast to int. A cache under
        // 1% is raised to 1, so it still shows a slice, and a zero cache is forced back to 0.
        // Example: cache 1 of total 64 gives 1.5625, which becomes 1.
        int mgmPercent = (int) ((float) cacheSize * 100 / totalSize);
        if (mgmPercent < 1) {
            mgmPercent = 1;
        }
        if (cacheSize <= 0) {
            mgmPercent = 0;
        }

        int otherPercent = (int) ((float) otherSize * 100 / totalSize);

        // Free space gets the remainder, and both it and other are kept at least 1. With cache 1,
        // other 43 and total 64, other is 67 and available is 100 - 1 - 67 = 32.
        otherPercent = otherPercent < 1 ? 1 : otherPercent;
        int availablePercent = 100 - mgmPercent - otherPercent;
        availablePercent = availablePercent < 1 ? 1 : availablePercent;

        view.hideScanProgressImage();
        view.hideScanProgressText();
        view.showUsageItems();
        view.showScanResult();

        // The percentage is an int, so this prints it with one decimal place, for example 1
        // becomes "1.0".
        DecimalFormat df = new DecimalFormat("0.0");

        view.showScanProgress(df.format(mgmPercent));
        view.setClearEnabled(true);
        ArrayList<PieChartView.PieChartItem> chartItems = new ArrayList<PieChartView.PieChartItem>();
        chartItems.add(new PieChartView.PieChartItem(true, Color.parseColor("#e15151"),
                mgmPercent));
        chartItems.add(new PieChartView.PieChartItem(false, Color.parseColor("#a5b6cd"),
                otherPercent));
        chartItems.add(new PieChartView.PieChartItem(false, Color.parseColor("#eae6e8"),
                availablePercent));

        view.showPieChart(chartItems);

        view.setMgmSpace(FileSizeFormatter.format(cacheSize, false));
        view.setOtherSpace(FileSizeFormatter.format(otherSize, false));
        view.setUsableSpace(FileSizeFormatter.format(availableSize, false));

    }

    /**
     * Only direct children are deleted; File.delete returns false for a directory that is not
     * empty. Success means at least one file was deleted, so an empty or missing cache directory
     * reports failure.
     */
    public void clearCache() {
        File cacheDir = ImageLoader.getCacheDir(SOSApplication.getAppContext());
        File[] cacheFiles = cacheDir.listFiles();
        boolean isSuccess = false;
        if (null != cacheFiles && cacheFiles.length > 0) {
            for (File file : cacheFiles) {
                if (file.delete()) {
                    isSuccess = true;
                }
            }
        }
        if (isSuccess) {
            view.onClearSuccess();
        } else {
            view.onClearFailure();
        }

    }

}

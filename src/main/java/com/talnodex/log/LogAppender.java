/*
 * Buffers log events in memory and writes them on one background thread, appending to a per-day
 * file named after the prefix. A full buffer or flush() swaps in a new list and queues the old one
 * for writing, while rollOver() queues a move to the next numbered file. Because the executor has
 * one thread, batches are written in the order they were submitted, and lastDate and index change
 * only inside its tasks.
 */
package com.talnodex.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class LogAppender {
    private static final int BUFFER_SIZE = 256;
    private List<LogEvent> buffer = Collections.synchronizedList(new ArrayList<LogEvent>());
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private String dir;
    private String prefix;

    private String lastDate;
    private int index;

    public LogAppender(String dir, String prefix) {
        this.dir = dir;
        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdir();
        }

        this.prefix = prefix;
        this.index = 0;
    }

    public void append(LogEvent event) {
        List<LogEvent> flushList = null;
        synchronized (this) {
            // With BUFFER_SIZE 256, the 257th append hands off the 256 buffered events, and its
            // own event starts the new list.
            boolean isFull = buffer.size() >= BUFFER_SIZE;
            if (isFull) {
                flushList = buffer;
                // 释放原引用，创建新队列
                resetBuffer();
            }
            buffer.add(event);
        }

        // Submitting outside the lock keeps the locked section down to the list swap.
        if (flushList != null) {
            submit(flushList);
        }
    }

    public String getDir() {
        return dir;
    }

    public synchronized void flush() {
        List<LogEvent> flushList = buffer;
        resetBuffer();

        // An empty buffer is still swapped, but nothing is queued.
        if (flushList.size() != 0) {
            submit(flushList);
        }
    }

    public synchronized void rollOver() {
        flush();
        // This task is queued after the flush's batch, so those events go to the current file
        // before index moves on.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                index++;
            }
        });
    }

    private void submit(final List<LogEvent> events) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeEvents(events);
                events.clear();
            }
        });
    }

    private void writeEvents(List<LogEvent> readyList) {
        if (readyList.size() == 0) {
            Log.i("Appender", "没有需要保存的日志项");
            return;
        }

        try {
            String filePath = availableFileName();
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(filePath), true));
            try {
                for (LogEvent event : readyList) {
                    writer.write(event.toString());
                    writer.newLine();
                }
            } finally {
                writer.close();
            }
            Log.i("Appender", "保存" + readyList.size() + "条日志到文件:" + filePath);
        } catch (IOException e) {
            Log.e("Appender", "保存日志文件时发生异常", e);
        }
    }

    private String currentFileName() {
        String today = LogUtils2.getTodayDate();
        // A date change since the last name resets index, so numbering starts again at the plain
        // file for the new day.
        if (lastDate != null && !lastDate.equals(today)) {
            index = 0;
        }
        String name = dir + File.separator + prefix + "_" + today;

        // Index 0 gives prefix_<date>.log, and index 3 gives prefix_<date>_3.log.
        if (index == 0)
            name += ".log";
        else
            name += "_" + index + ".log";
        lastDate = today;
        return name;
    }

    private String availableFileName() {
        int maxNominalFileSize = 1 * 1024 * 1024;
        final int MAX_INDEX = 1000;
        String filename = currentFileName();
        File file = new File(filename);

        // Files over 1 MiB are skipped: if prefix_<date>.log holds 1.2 MiB, index becomes 1 and
        // prefix_<date>_1.log is used. Size is checked only before a batch, and at index 1000 the
        // search stops.
        while (file.exists() && file.length() > maxNominalFileSize && index < MAX_INDEX) {
            index++;
            filename = currentFileName();
            file = new File(filename);
        }

        return filename;
    }

    private void resetBuffer() {
        buffer = Collections.synchronizedList(new ArrayList<LogEvent>());
    }

}

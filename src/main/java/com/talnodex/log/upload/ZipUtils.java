/*
 * Helpers behind the log upload: they pick files by modification time, clear the staging directory
 * and pack files into zip chunks of about 512 KiB that LogUploader sends one by one. uploadAllLogs
 * is a ready-made entry point that uploads every known log file on a new thread. It tags the
 * upload with the user id or, failing that, the device id.
 */
package com.talnodex.log.upload;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talnodex.data.UserInfo;
import com.talnodex.log.Logs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static String getUserIdOrDeviceId(Context context) {
        String id = null;
        if (UserInfo.getUserInfo() != null) {
            id = UserInfo.getUserInfo().getUid();
        }

        // Falls back to the telephony device id when no user is set or the uid is empty. A null
        // device id becomes the literal text "null", so the file name and URL still get a value.
        if (TextUtils.isEmpty(id)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
            if (id == null) {
                id = "null";
            }
        }

        return id;
    }

    public static void uploadAllLogs(final Context context, final UploadCallback callback) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                List<String> logPathList = Logs.getLogFiles();
                String deviceId = getUserIdOrDeviceId(context);

                String logDir = Logs.getLogDir() + File.separator + "tmp";
                DeviceLogUploader deviceLogUploader = new DeviceLogUploader(deviceId, logDir, context);
                // Each path goes through addFile, so directories contribute only files from the
                // last 30 days and no date range applies.
                for (String path : logPathList) {
                    deviceLogUploader.addFile(new File(path));
                }

                deviceLogUploader.upload(callback);
            }
        }).start();


    }

    public static List<File> listRecentFiles(File dir) {
        List<File> fileList = new ArrayList();
        File[] files = dir.listFiles();
        if (files != null) {
            // The cutoff is midnight 29 days before today, and only files modified strictly after
            // it are kept, so today plus the 29 previous days are covered. Subdirectories are
            // skipped.
            Calendar filterDate = Calendar.getInstance();
            filterDate.setTime(new Date());
            filterDate.set(Calendar.HOUR_OF_DAY, 0);
            filterDate.set(Calendar.MINUTE, 0);
            filterDate.set(Calendar.SECOND, 0);
            filterDate.set(Calendar.MILLISECOND, 0);
            filterDate.add(Calendar.DATE, -29);
            Calendar date = Calendar.getInstance();
            int length = files.length;

            for (int i = 0; i < length; ++i) {
                File file = files[i];
                if (file.isFile()) {
                    date.setTimeInMillis(file.lastModified());
                    if (date.after(filterDate)) {
                        fileList.add(file);
                    }
                }
            }
        }

        return fileList;
    }

    private static Calendar parseDate(String str) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // An unparsable date keeps the current time, so a bad dateFrom or dateTo acts as now.
        Date date = new Date();

        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendar.setTime(date);
        return calendar;
    }

    public static List<File> listFilesInRange(File dir, String dateFrom, String dateTo) {
        List<File> fileList = new ArrayList();
        File[] files = dir.listFiles();
        if (files != null) {
            if (!TextUtils.isEmpty(dateFrom)) {
                if (!TextUtils.isEmpty(dateTo)) {
                    Calendar startDate = parseDate(dateFrom);
                    Calendar endDate = parseDate(dateTo);
                    // Both bounds are inclusive, and the end moves to the midnight after dateTo.
                    // Example: a range from day A to day B keeps files modified from A 00:00 up to
                    // the midnight that ends B, so anything written during B counts.
                    endDate.add(Calendar.DAY_OF_MONTH, 1);
                    Calendar date = Calendar.getInstance();
                    int length = files.length;

                    for (int i = 0; i < length; ++i) {
                        File file = files[i];
                        if (file.isFile()) {
                            date.setTimeInMillis(file.lastModified());
                            if ((date.after(startDate) || date.equals(startDate)) && (date.before(endDate) || date.equals(endDate))) {
                                fileList.add(file);
                            }
                        }
                    }
                }
            }
        }

        return fileList;
    }

    public static void deleteFilesIn(String dir) {
        // Only direct children are deleted; a non-empty subdirectory stays because File.delete
        // fails on it.
        File[] files = (new File(dir)).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }

    }

    private static ZipOutputStream createZipStream(String zipFilename) {
        ZipOutputStream zipoutputstream = null;

        try {
            CheckedOutputStream checkedStream = new CheckedOutputStream(new FileOutputStream(zipFilename), new CRC32());
            zipoutputstream = new ZipOutputStream(checkedStream);
        } catch (Exception e) {
            // null is returned when the zip file cannot be opened
        }

        return zipoutputstream;
    }

    public static List<ZipChunk> zipLogs(List<File> logFiles, String zipDir, FileNameProvider nameProvider) {
        List<ZipChunk> chunkList = new ArrayList();
        // Chunks are written one after another into zipDir, each under a fresh name from
        // nameProvider.
        String zipPath = zipDir + File.separator + nameProvider.generateName();
        ZipOutputStream zipOutputStream = createZipStream(zipPath);
        List<File> curFiles = new ArrayList();
        Logs.debug("Log", "zip = " + zipPath);
        int lastIndex = logFiles.size() - 1;
        // Finds the last input that still exists as a regular file, so the final chunk closes on
        // that file even when missing entries follow it.
        while (lastIndex >= 0 && !(logFiles.get(lastIndex).exists() && logFiles.get(lastIndex).isFile())) {
            --lastIndex;
        }

        for (int i = 0; i < logFiles.size(); ++i) {
            File file = logFiles.get(i);
            if (file.exists() && file.isFile()) {
                Logs.debug("Log", "zip add file = " + file.getAbsolutePath());
                boolean isLastFile = i == lastIndex;
                // A failed write stops zipping and returns only the chunks closed so far; the
                // partial current zip is left out.
                if (!writeFileToZip(file, zipOutputStream)) {
                    return chunkList;
                }

                curFiles.add(file);
                File zipFile = new File(zipPath);
                // The size is checked on disk after each whole file, so a chunk closes once it
                // passes 524288 bytes (512 KiB) and can exceed that by up to one file. Example:
                // inputs that compress to 300, 300 and 100 KiB make the first two one chunk, and
                // the third, being last, a second.
                boolean isZipTooLarge = zipFile.exists() && zipFile.length() > 524288L;
                if (isLastFile || isZipTooLarge) {
                    try {
                        zipOutputStream.closeEntry();
                        zipOutputStream.close();
                        chunkList.add(new ZipChunk(zipFile, curFiles));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // A new zip opens only when more files follow; after the last file the stream
                // stays closed.
                if (isZipTooLarge && !isLastFile) {
                    zipPath = zipDir + File.separator + nameProvider.generateName();
                    zipOutputStream = createZipStream(zipPath);
                    curFiles = new ArrayList();
                    Logs.debug("Log", "zip is too large, add new zip = " + zipPath);
                }
            }
        }

        return chunkList;
    }

    private static boolean writeFileToZip(File logFile, ZipOutputStream zipoutputstream) {
        try {
            // Entries use the bare file name, so two inputs with the same name from different
            // folders make putNextEntry throw, which ends zipping through the false result.
            ZipEntry entry = new ZipEntry(logFile.getName());
            zipoutputstream.putNextEntry(entry);
            BufferedInputStream origin = new BufferedInputStream(new FileInputStream(logFile));
            try {
                byte[] data = new byte[1024];

                int count;
                while ((count = origin.read(data, 0, 1024)) != -1) {
                    zipoutputstream.write(data, 0, count);
                }
            } finally {
                origin.close();
            }

            // On failure the whole zip stream is closed, so the caller must not write to it again.
            zipoutputstream.flush();
            return true;
        } catch (Exception e) {
            if (zipoutputstream != null) {
                try {
                    zipoutputstream.close();
                } catch (IOException closeException) {
                }
            }

            return false;
        }
    }
}

/*
 * Supplies one device identifier per process through a lazily created singleton. getUid tries
 * UtdidProvider first. Only if that throws does it read or create a UUID in a file on external
 * storage. If the file path yields nothing, it falls back to DeviceInfo.getLegacyDeviceId. The
 * result is cached in uid, and double-checked locking stops concurrent first callers from each
 * running the lookup.
 */
package com.talnodex.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.device.utdid.UtdidProvider;
import com.talnodex.log.Logs;
import com.talnodex.permission.PermissionHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class UidManager {
	/**
	 * volatile so the unlocked fast-path read in getUid sees a value written under the lock by
	 * another thread.
	 */
	private volatile String uid;

	private UidManager() {

	}

	/**
	 * The holder class initialises on the first getInstance call, which gives lazy, thread-safe
	 * construction through class loading.
	 */
	private static class InstanceHolder {
		static UidManager instance = new UidManager();
	}

	public static UidManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 获取当前平台的uid <br>
	 * 优先通过UTDevice获取，其次通过读写外部sd卡的方式，最后都失败的时候通过DeviceInfo获取
	 */
	public String getUid(Context context) {
		if (!TextUtils.isEmpty(uid)) {
			Logs.info("UIDGenerator", "getUID, uid = " + uid);
			return uid;
		}

		synchronized (this) {
			// Checked again under the lock because another thread may have filled uid while this
			// one waited.
			if (!TextUtils.isEmpty(uid)) {
				return uid;
			}
			try {
				uid = UtdidProvider.getUtdid(context);
				Logs.info("UIDGenerator", "通过UTDevice获取uid成功, uid = " + uid);
				return uid;
			} catch (Exception e) {
				e.printStackTrace();
				// This returns null when no file path is available or any read or write fails,
				// which moves on to the DeviceInfo fallback.
				uid = loadOrCreateUid(context);
				if (uid != null) {
					Logs.info("UIDGenerator", "通过读写外部sd卡的方式获取uid成功，uid = " + uid);
					return uid;
				}
				uid = DeviceInfo.getLegacyDeviceId(context);
				Logs.info("UIDGenerator", "通过DeviceInfo.getDeviceId获取,uid = " + uid);
				Logs.flush();
				return uid;
			}
		}
	}

	/**
	 * 确定uid存储的文件路径
	 */
	private String getUidFilePath(Context context) throws Exception {
		boolean canRead = false;
		boolean canWrite = false;
		String requiredPermissions = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		boolean hasPermissions = PermissionHelper.hasAllPermissions(context,
				requiredPermissions);
		// Storage counts as writable when it is mounted or built in (not removable). Otherwise no
		// path is produced.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			//we can read and write the media 
			canRead = canWrite = true;
		} else {
			//we can only read the media
			canRead = true;
			canWrite = false;
		}
		String filepath = null;
		if (canRead && canWrite && hasPermissions) {
			File parent = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "talnodex//qwiueskfdbaib/");
			if (!parent.exists()) {
				parent.mkdirs();
			}

			File uidFile = new File(parent, ".qwdsavas");
			if (!uidFile.exists()) {
				uidFile.createNewFile();
			}
			filepath = uidFile.getAbsolutePath();
		}

		return filepath;
	}

	/**
	 * 读取已有的uid或者创建新的uid
	 */
	private String loadOrCreateUid(Context context) {
		String uid = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			String filepath = getUidFilePath(context);
			// A null filepath makes the File constructor throw NullPointerException; the catch
			// below absorbs it and uid stays null.
			File uidFile = new File(filepath);
			fileReader = new FileReader(uidFile);
			bufferedReader = new BufferedReader(fileReader);
			// Only the first line is read. A freshly created, empty file leads to generating and
			// storing a new UUID.
			String filecontent = bufferedReader.readLine();
			if (!TextUtils.isEmpty(filecontent)) {
				uid = filecontent;
			} else {
				String newUid = UUID.randomUUID().toString();
				fileWriter = new FileWriter(uidFile);
				bufferedWriter = new BufferedWriter(fileWriter);
				bufferedWriter.write(newUid);
				bufferedWriter.flush();
				// only report the new uid once it has been stored
				uid = newUid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Null checks are needed because a failure before a stream opened leaves its
				// variable null.
				if (bufferedReader != null) {
					bufferedReader.close();
				}

				if (fileReader != null) {
					fileReader.close();
				}

				if (bufferedWriter != null) {
					bufferedWriter.close();
				}

				if (fileWriter != null) {
					fileWriter.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return uid;
	}
}

/*
 * Helpers for the logging package: finding the log directory, deleting old log files, getting a
 * class's package, and formatting today's date for file names.
 */
package com.talnodex.log;

import android.content.Context;

import com.talnodex.lib.common.utils.DirectoryUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class LogUtils2 {
	    
	public static String getLogDirectory(Context context) {
		return DirectoryUtil.getDirectory(context, "TalnodexLog").getAbsolutePath();
	}
	
	/**
	 * 清除制定天之前的文件
	 * @param storeRoot 日志根目录
	 * @param saveDays 保留天数
	 */
	public static void deleteOldFiles(File storeRoot, int saveDays){
	     
	     Calendar cal = Calendar.getInstance();
	     cal.setTime(new Date());
	     // The cutoff is now minus saveDays days, so with 14 a file last modified 15 days ago is
	     // deleted.
	     cal.add(Calendar.DAY_OF_MONTH, -1*saveDays);
	     
	     if(storeRoot.exists() && storeRoot.isDirectory()){
	    	 for (File childFile : storeRoot.listFiles()) {
	    	        if (childFile.isDirectory()) {
	    	        	// Subdirectories are walked recursively; only files are deleted, and
	    	        	// directories are kept.
	    	        	deleteOldFiles(childFile, saveDays);
	    	        } else if (childFile.isFile() && childFile.exists()) {
	    	        	Calendar lastModify = Calendar.getInstance();
	    	        	lastModify.setTimeInMillis(childFile.lastModified());
	    	            if (lastModify.before(cal)) {
	    	                childFile.delete();
	    	            }
	    	    	}
	    	 }
	     }
	}

	public static String getPackage(String className) {
		int index = className.lastIndexOf('.');
		if (index == -1) {
			// A class name without a dot maps to "."; com.x.Foo maps to com.x.
			return ".";
		} else {
			return className.substring(0, index);
		}
	}

	public static String getTodayDate() {
		// A new formatter for each call means threads share no SimpleDateFormat state.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date());
	}
}

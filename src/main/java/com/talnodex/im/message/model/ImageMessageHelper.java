/*
 * Chat image utilities: EXIF orientation read and write, download of a message's original image,
 * copying an image into the device gallery, and bitmap decoding with subsampling. A download takes
 * its URL and target path from ImageMessageModel; success marks the message downloaded and reports
 * the path, and failure deletes the partial file. saveImageToAlbum runs on a cached thread pool
 * and calls saveToAlbum, which copies the image into "chatPic" and skips the gallery insert when
 * an image with the same title already exists. Otherwise it decodes a subsampled bitmap, inserts
 * it and writes the original orientation back onto it.
 */
package com.talnodex.im.message.model;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.im.message.callback.MessageOpenCallback;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.UriPathUtil;
import com.talnodex.log.Logs;
import com.talnodex.util.FileDownloader;
import com.talnodex.util.FileUtils2;
import com.hyphenate.EMCallBack;

import java.io.File;
import java.io.IOException;

/**
 * UI 耦合 {@link MessageModel}
 */
public class ImageMessageHelper {
	private static final String TAG = ImageMessageHelper.class.getSimpleName();
    /**
     * Targets for the subsampling done while saving to the gallery; a decoded image can still be
     * larger, because the sample size only ever reduces it by powers of 2.
     */
    private static final int MAXWIDTH = 2000;
    private static final int MAXHEIGHT = 3000;

	/**
	 * Returns the raw EXIF orientation tag value; if the tag is missing or the file can't be read,
	 * the result is ORIENTATION_NORMAL and the IOException is logged.
	 */
	public static int readPictureOrientation(String path) {
		int degree = ExifInterface.ORIENTATION_NORMAL;
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(path);
			degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			Logs.error(TAG, "readPictureOrientation: " + Log.getStackTraceString(e));
		}
		return degree;
	}

	/**
	 * Writes the value as the orientation tag and saves the file in place; an IOException is only
	 * logged.
	 */
	public static void setPictureOrientation(String path, int degree) {
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(path);
			exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(degree));
			exifInterface.saveAttributes();
		} catch (IOException e) {
			Logs.error(TAG, "setPictrueOrientation: " + Log.getStackTraceString(e));
		}
	}


    public void downloadImage(Context context, final MessageInfo message, final FileDownloadListener listener) {
        // The listener is optional; every use of it is null-checked.
        if (listener != null)
            listener.onStart();
        String remoteUrl = ImageMessageModel.getInstance().getRemoteUrl(message);
        String localFolder = ImageMessageModel.getInstance().getLocalPath(message);
        // The file name comes from the message id, so repeated downloads of the same message write
        // to the same path.
        final String localFilePath = ImageMessageModel.getInstance().generateOriginalLocalPath(localFolder, message.getMsgId());
        final File file = new File(localFilePath);

        FileDownloader.downloadFile(context, remoteUrl, localFilePath, null, new EMCallBack() {

            @Override
            public void onSuccess() {

                ImageMessageModel.getInstance().markResourceDownloaded(message, true);

                if (listener != null)
                    listener.onSuccess(localFilePath);
            }

            @Override
            public void onError(int i, String s) {
                // On error, a partially written file at the target path is deleted.
                if (file.exists() && file.isFile()) {
                    file.delete();
                }

            }

            @Override
            public void onProgress(int i, String s) {
                if (listener != null)
                    listener.onProgress(i);
            }
        });
    }

    /**
     * Runs off the caller's thread, so the callback is invoked on a pool worker thread. An empty
     * display path or a missing file counts as failure.
     */
    public void saveImageToAlbum(final Activity activity, final MessageInfo message, final MessageOpenCallback callback){
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String path = ImageMessageModel.getInstance().getDisplayPath(message);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        File f = new File(path);
                        boolean isSuccess = saveToAlbum(activity, f);
                        if (isSuccess) {
                            callback.onOpenSuccess();
                        } else {
                            callback.onOpenFailure();
                        }
                        return;
                    }
                }
                callback.onOpenFailure();
            }
        });

    }

    private boolean saveToAlbum(Activity activity, File file) {
		Bitmap bitmap = null;

		ContentResolver cr = activity.getContentResolver();
		String[] proj = {"title"};
		String fileName = file.getName();
		// Forces a JPEG extension on the copy's name, e.g. "a.png" becomes "a.png.jpg"; this name
		// is also the gallery title.
		if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg")) {
			fileName = fileName + ".jpg";
		}
		File picDir = new File(ApiUrls.getOrCreateDir("chatPic"), fileName);
		// The copy in chatPic is the file that is checked, scanned and, when no URI comes back,
		// referenced by the fallback row.
		FileUtils2.copyFile(file, picDir, false);
		if (picDir.exists()) {
			String picPath = picDir.getAbsolutePath();
			boolean hasPic = false;
			// Scans every image title in external storage; a title equal to the copy's name counts
			// as already saved, so insertion is skipped but true is still returned.
			Cursor cursor = MediaStore.Images.Media.query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj);
			while (cursor.moveToNext()) {
				String oldPicName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
				String newPicName = picDir.getName();
				if (newPicName.equals(oldPicName)) {

					hasPic = true;
					break;
				}
			}
			cursor.close();
			// Read from the copy before inserting, because insertImage stores a newly encoded
			// image from the bitmap, which has no EXIF data from the source.
			int degree = ImageMessageHelper.readPictureOrientation(picPath);
			if (!hasPic) {
				try {
					DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
					int widthPixels = metrics.widthPixels;
					int heightPixels = metrics.heightPixels;

					// Decodes at most at the subsampled size worked out by calculateInSampleSize,
					// which limits memory use for large photos.
					bitmap = decodeSampledBitmap(picDir, MAXWIDTH, MAXHEIGHT);

					String insertedBitmapUrl = MediaStore.Images.Media.insertImage(cr, bitmap, picDir.getName(), "");
					// If insertImage gives no URI, a row is added whose DATA points at the copy
					// in chatPic.
					if (TextUtils.isEmpty(insertedBitmapUrl)) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
						values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
						values.put(MediaStore.Images.Media.DATA, picPath);
						cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					} else {
						// write the original orientation to the inserted image
						String filePathAfterInsert = UriPathUtil.getPath(activity, Uri.parse(insertedBitmapUrl));
						ImageMessageHelper.setPictureOrientation(filePathAfterInsert, degree);
					}
					// Requests a media scan of the chatPic copy so that the copy is indexed as
					// well.
					activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://" + picPath)));

				} catch (Exception ex) {
					// Any failure while decoding or inserting returns false; the finally block
					// recycles the bitmap on both the success path and the failure path.
					Logs.info(TAG, "save picture: " + Log.getStackTraceString(ex));
					return false;
				} finally {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}

			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从文件中读取图像 判断是否需要采样
	 */
	public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
		// Two passes: the first reads only the dimensions, without allocating pixels, and the
		// second decodes with the sample size those dimensions give.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		// Calculate inSampleSize
		options.inSampleSize = ImageMessageHelper.calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Returns the largest power of 2 that keeps both halved dimensions at or above the targets.
	 * For a 4000x6000 image with targets 2000x3000, the sample size doubles once, from 1 to 2
	 * (3000/1 ≥ 3000 and 2000/1 ≥ 2000, then 3000/2 < 3000), giving 2000x3000. A 5000x1000 image
	 * passes the first check, but 500 < 3000 stops the loop at 1, so the image is not reduced.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
}

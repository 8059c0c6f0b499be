/*
 * Writes the bitmap shown in an ImageView to a JPEG file, and can then hand that file to a share
 * screen. saveImage works out a folder and file name from the image URL, writes the file only if
 * it is missing or empty, and reports the location through a SaveCallback. shareImage runs
 * saveImage and builds the share Intent inside that callback. Failures are reported as a text
 * message to the MessageCallback attached as the presenter's view in the constructor, so a failed
 * save never reaches the share step.
 */
package com.talnodex.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.camera.ImageCallbacks.MessageCallback;
import com.talnodex.camera.ImageCallbacks.SaveCallback;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageSaver extends BasePresenter<MessageCallback> {

    public ImageSaver(MessageCallback messageCallback) {
        attachView(messageCallback);
    }

    /**
     * The URL only picks the target path and the ImageView supplies the pixels; nothing is
     * downloaded here. The view must already show a GlideBitmapDrawable, or the save fails.
     */
    public void saveImage(final ImageView imageView, String imgUrl, final SaveCallback callback) {
        String dir;
        String imageName;
        if (imgUrl.startsWith("file://")) {
            File file = new File(Uri.parse(imgUrl).getPath());
            imageName = file.getName();
            // A file under an app's Android/data folder is written instead into the common picture
            // folder, under the same name.
            if (imgUrl.contains("/Android/data/")) {
                dir = CommonUtils.getPicDirPath();
            } else {
                dir = file.getParent();
            }
        } else {
            // Any other URL is named from the MD5 of the URL plus .jpg, so saving the same URL
            // again finds the earlier file.
            imageName = StringUtils.md5(imgUrl) + ".jpg";
            dir = CommonUtils.getPicDirPath();
        }
        String filePath = dir + "/" + imageName;
        File file = new File(filePath);
        Log.e("IMG", "imgUrl: " + imgUrl + "\nimageName: " + imageName + "\ndirPath: " + dir);
        // An existing non-empty file counts as already saved. A zero-length file, such as one left
        // by an interrupted write, is written again.
        if (!file.exists() || file.length() <= 0) {
            FileOutputStream outputStream = null;
            try {
                file.createNewFile();
                // A drawable of another type, or no drawable, throws here and ends in the catch
                // below.
                GlideBitmapDrawable drawable = (GlideBitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                // The media scan and the success callback run only after the flush, so listeners
                // see the finished file.
                CommonUtils.scanMediaFile(filePath);
                callback.onSaved(dir, imageName);
            } catch (Exception e) {
                // Removes the partly written file, since a non-empty leftover would be taken as
                // already saved on the next call.
                if(file.exists()) {
                    file.delete();
                }
                getView().onMessage(ResourceHelper.getString2(R.string.save_failure));
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            callback.onSaved(dir, imageName);
        }
    }

    /**
     * Sharing always goes through saveImage, so the shared Uri points at a file on disk. When the
     * save fails, the callback never runs and no share screen opens.
     */
    public void shareImage(final ImageView imageView, final String fileUrl, final boolean canThirdShare) {
        saveImage(imageView, fileUrl, new SaveCallback() {
            @Override
            public void onSaved(String dir, String imageName) {
                String filePath = dir + "/" + imageName;
                Uri uri = Uri.fromFile(new File(filePath));
                Intent shareIntent = new Intent();
                // The in-app share screen gets a one-item Uri list, plus extras naming the MIME
                // type, the multi-send action and its start mode.
                if (canThirdShare) {
                    ArrayList<Uri> imageUris = new ArrayList<>();   //保存多个图片的URI
                    imageUris.add(uri);
                    shareIntent.setClass(getActivity2(), ShareActivity.class);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    shareIntent.putExtra("thirdshareactivity_mimetype", "image/*");
                    shareIntent.putExtra("thirdshareactivity_action", Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra("start_mode", "start_mode_third_share");
                    getActivity2().startActivity(shareIntent);
                } else {
                    // Otherwise a plain ACTION_SEND with a single stream Uri is shown in the
                    // system chooser.
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    getActivity2().startActivity(Intent.createChooser(shareIntent, "分享图片"));
                }
            }
        });
    }
}

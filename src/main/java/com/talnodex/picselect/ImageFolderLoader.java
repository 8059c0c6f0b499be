/*
 * Reads every image row from the device media store, newest first by date added, and groups the
 * images whose files still exist into one ImageFolder per parent directory. loadFolders fills the
 * shared images and folders lists. It then puts a folder holding all images at index 0 and returns
 * it, and getFolders later hands out that same list. The all-images folder keeps the images list
 * itself, so a later loadFolders call clears and refills what it holds.
 */
package com.talnodex.picselect;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 数据加载，获取手机所有的图片及其文件夹
 */
public class ImageFolderLoader {


    /**
     * Filled by loadFolders in query order; it also becomes the image list of the all-images
     * folder.
     */
    private List<ImageItem> images;
    private List<ImageFolder> folders;
    private Context context;

    public ImageFolderLoader(Context context) {
        // Holds the application context rather than the caller's, so a long-lived loader does not
        // keep an activity alive.
        this.context = context.getApplicationContext();
        images = new ArrayList<>();
        folders = new ArrayList<>();
    }

    /**
     * 文件夹加载
     *
     * @return
     */
    public ImageFolder loadFolders() {
        Cursor imageCursor = null;
        try {
            // DATE_ADDED descending, so within each directory the first image seen is the newest,
            // and it becomes the cover.
            String sortOrder = IMAGE_COLUMNS[2] + " desc";
            imageCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_COLUMNS, null, null, sortOrder);

            // Clearing both lists makes repeated calls rebuild from scratch instead of appending
            // duplicates.
            folders.clear();
            images.clear();
            while (imageCursor != null && imageCursor.getCount() > 0
                    && imageCursor.moveToNext()) {
                String path = imageCursor.getString(imageCursor
                        .getColumnIndexOrThrow(IMAGE_COLUMNS[0]));

                String name = imageCursor.getString(imageCursor
                        .getColumnIndexOrThrow(IMAGE_COLUMNS[1]));

                long date = imageCursor.getLong(imageCursor
                        .getColumnIndexOrThrow(IMAGE_COLUMNS[2]));

                // Rows whose path is empty or whose file no longer exists are skipped.
                if (!isExistingImage(path))
                    continue;

                ImageItem image = null;
                // An image with an empty display name is not kept, and with image left null it is
                // not put in any folder either.
                if (!TextUtils.isEmpty(name)) {
                    image = new ImageItem(path);
                    image.name = name;
                    image.date = date;
                    images.add(image);
                }

                File thisFolder = new File(path).getParentFile();
                if (image == null || thisFolder == null || !thisFolder.exists()) {
                    continue;
                }

                String dirPath = thisFolder.getAbsolutePath();
                // Linear search over the folders built so far; e.g. two rows under the same DCIM
                // directory yield one folder of two images, with the newer one as cover.
                ImageFolder parentFolder = findFolderByPath(dirPath);
                if (parentFolder == null) {
                    ImageFolder folder = new ImageFolder();
                    folder.name = thisFolder.getName();
                    folder.path = dirPath;
                    folder.cover = image;
                    List<ImageItem> imageList = new ArrayList<>();
                    imageList.add(image);
                    folder.images = imageList;
                    folders.add(folder);
                } else {
                    parentFolder.images.add(image);
                }

            }
        } catch (Exception e) {
            // Any failure is only logged; images read before it remain, and the all-images folder
            // is still built below.
            e.printStackTrace();
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
        }

        //设置所有图片的目录
        folders.add(0, buildAllImagesFolder(images));
        return folders.get(0);
    }


    /**
     * loadFolders reads only the first three columns: path, display name and date added.
     */
    private static final String[] IMAGE_COLUMNS = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID
    };

    /**
     * 创建包含所有图片的目录
     */
    private ImageFolder buildAllImagesFolder(List<ImageItem> images) {
        ImageFolder folder = new ImageFolder();
        folder.name = ResourceHelper.getString2(R.string.xiangjijiaojuan);
        if (images.size() > 0) {
            // The first image is the newest because of the query's sort order.
            folder.cover = images.get(0);
        }
        folder.images = images;
        return folder;
    }

    private ImageFolder findFolderByPath(String path) {
        if (folders != null) {
            for (ImageFolder folder : folders) {
                // TextUtils.equals treats two nulls as equal and does not throw on null.
                if (TextUtils.equals(folder.path, path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    private boolean isExistingImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            return file.exists();
        }
        // Null or empty paths count as missing.
        return false;
    }

    /**
     * 获取所有的图片目录
     *
     * @return
     */
    public List<ImageFolder> getFolders() {
        return folders;
    }

}

/*
 * Compresses a batch of picked images off the UI thread and reports the resulting paths to a
 * PickerView. The constructor reads the user's picture save rank once to fix a JPEG quality and a
 * size threshold. doInBackground then walks the items in order, re-encoding only files above the
 * threshold into savePath and keeping the original path for the rest. resetView runs before the
 * work, and showEmpty then showSelectedPaths run after it.
 */
package com.talnodex.picselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片保存任务
 */
public class ImageSaveTask extends AsyncTask<Void, Void, String[]>
{


    private List<ImageItem> items;
    private PickerView      view;
    private String          savePath;// 图片压缩后保存的路径前缀，采用jpg压缩
    private int             quality; // 待压缩生成的图片质量
    private int             maxSize;//待压缩图片的最大尺寸,大于这个才需要被压缩

    public ImageSaveTask(PickerView view, List<ImageItem> items, String savePath)
    {

        this.items = items;
        this.view = view;
        this.savePath = savePath;
        // Example: at rank 2, a 300 KB file (307200 bytes) exceeds 204800, so it is re-encoded at
        // quality 60, while a 150 KB file keeps its path. Ranks outside 1 to 3 use the default.
        switch (UserInfo.getUserInfo().getPicSaveRank())
        {
            case 1: //高清原始
                quality = 80;
                maxSize = 2* 1024 * 1024; // 2M
                break;
            case 2: //清晰，大于200kb则压缩
                quality = 60;
                maxSize = 200 * 1024; // 200kb
                break;
            case 3: //标准，大于100kb则压缩
                quality = 40;
                maxSize = 100 * 1024; // 100kb
                break;

            default: // Hi-极清原始
                quality = 100;
                maxSize = 2* 1024 * 1024; // 2M
                break;

        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        view.resetView();

    }

    @Override
    protected String[] doInBackground(Void... params)
    {
        return compressAll(params);
    }

    protected String[] compressAll(Void... params)
    {

        String[] imagePaths = new String[items.size()];

        try
        {
            for (int i = 0; i < imagePaths.length; i++)
            {
                if (needsCompression(items.get(i)))
                {
                    imagePaths[i] = compressToFile(items.get(i));
                }
                else
                {
                    imagePaths[i] = items.get(i).path;
                }
            }
        }
        catch (IOException | OutOfMemoryError e)
        {
            e.printStackTrace();
            if (e instanceof FileNotFoundException)
            {
                view.setMaxCount(R.string.file_not_find_excp);
            }else if (e instanceof OutOfMemoryError)
            {
                view.setMaxCount(R.string.oom_error);
            }

            return null;

        }
        return imagePaths;
    }

    private boolean needsCompression(ImageItem image)
    {
        // File.length() is 0 for a missing path, so such an item is passed through unchanged
        // rather than compressed.
        return new File(image.path).length() > maxSize;
    }

    private String compressToFile(ImageItem image) throws IOException
    {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four. The dimensions are kept, so only the
        // JPEG quality shrinks the file.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // 原尺寸压缩
        Bitmap bitmap = BitmapFactory.decodeFile(image.path, options);
        if (bitmap == null)
        {
            throw new IOException("cannot decode " + image.path);
        }

        String newName = null;
        // IMG_1.png gives dot 5 and becomes IMG_1.jpg. A name without a dot, or with only a
        // leading one, just gets .jpg appended.
        int dot = image.name.lastIndexOf(".");
        if (dot > 0)
        {
            newName = image.name.substring(0, dot) + ".jpg";
        }
        else
        {
            newName = image.name + ".jpg";
        }
        // Prefix with the source path hash so same-named files from different folders stay apart.
        newName = Integer.toHexString(image.path.hashCode()) + "_" + newName;


        // savePath is joined without a separator, so it must end with one. A file already at this
        // path is overwritten.
        String path = savePath + newName;

        File file = new File(path);
        FileOutputStream fos = new FileOutputStream(file);

        try
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        }
        finally
        {
            fos.close();
        }
        bitmap.recycle();

        return path;
    }

    protected void onSaveFinished(String[] compressedPaths)
    {
        super.onPostExecute(compressedPaths);
        view.showEmpty();
        // showEmpty comes first so that the progress dialog from resetView closes even when the
        // batch failed and the result is null.
        if (compressedPaths != null)
        {
            view.showSelectedPaths(compressedPaths);
        }
    }

    @Override
    protected void onPostExecute(String[] comPath)
    {
        onSaveFinished(comPath);
    }
}

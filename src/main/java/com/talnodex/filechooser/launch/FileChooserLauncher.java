/*
 * Opens FileChooseActivity for a result. It packs the root folder, preselected paths, multi-select
 * flag, count limit, byte size limit and request code into Intent extras named by ChooserParams,
 * and the chooser reads them back through ChooserParams.build. The Activity entry point goes
 * through a storage permission request and a mounted check before calling startChooser. The
 * Fragment entry point calls startChooserForFragment directly. Both fixed entry points root the
 * chooser at external storage, with multi-select on and a 200 MB limit.
 */
package com.talnodex.filechooser.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.filechooser.model.ChooserParams;
import com.talnodex.filechooser.view.impl.FileChooseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionHelper;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择器启动类
 */
public class FileChooserLauncher {

    /**
     * Asks for the Permission.STORAGE permission first. The chooser opens only if it is granted and external
     * storage is mounted; otherwise a toast is shown. It opens with multi-select on, rooted at
     * external storage, with a size limit of 200 × 1024 × 1024 = 209,715,200 bytes.
     */
    static public void startChooserFromActivity(final Activity activity, final ArrayList<String> selectedFiles, final int limit, final int requestCode) {

        PermissionHelper.requestPermissions(activity, Permission.STORAGE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions) {
                // The root path below comes from external storage, so the chooser is launched only
                // when the storage state reads as mounted, after permission is already granted.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    startChooser(activity, Environment.getExternalStorageDirectory().getAbsolutePath(), selectedFiles, true, limit, 200L * 1024L * 1024L, requestCode);
                } else {
                    Toast.makeText(activity, ResourceHelper.getString2(R.string.caozuoshibai), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDenied(@NonNull List<String> permissions) {
                Toast.makeText(activity, ResourceHelper.getString2(R.string.huoququanxianshibai), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The request code is sent twice: as an extra the chooser can read through
     * ChooserParams.getRequestCode, and to startActivityForResult so the result comes back to this
     * activity's onActivityResult under the same code.
     */
    static public void startChooser(Activity activity, String rootPath, ArrayList<String> selectedFiles, boolean isMulti, int limit, long fileSizeLimit, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, FileChooseActivity.class);
        intent.putExtra(ChooserParams.ROOTPATHKEY, rootPath);
        // When selectedFiles is null, the chooser reads no list and ChooserParams.getSelectedFiles
        // falls back to an empty list.
        intent.putStringArrayListExtra(ChooserParams.SELECTEDFILESKEYS, selectedFiles);
        intent.putExtra(ChooserParams.ISMULTIKEYS, isMulti);
        // ChooserParams.build raises any limit below 1 to 1, so passing 0 still allows one file.
        intent.putExtra(ChooserParams.LIMITKEY, limit);
        intent.putExtra(ChooserParams.FILESIZELIMIT, fileSizeLimit);
        intent.putExtra(ChooserParams.REQUESTCODEKEY, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    static public void startChooserFromFragment(Fragment fragment, ArrayList<String> selectedFiles, int limit, int requestCode) {
        // This path makes no permission request and no mounted check before reading the external
        // storage root.
        startChooserForFragment(fragment, Environment.getExternalStorageDirectory().getAbsolutePath(), selectedFiles, true, limit, 200L * 1024L * 1024L, requestCode);
    }

    /**
     * Sets the same extras as startChooser. The context comes from the fragment's host activity,
     * and starting through the fragment sends the result to the fragment's onActivityResult.
     */
    static public void startChooserForFragment(Fragment fragment, String rootPath, ArrayList<String> selectedFiles, boolean isMulti, int limit, long fileSizeLimit, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), FileChooseActivity.class);
        intent.putExtra(ChooserParams.ROOTPATHKEY, rootPath);
        intent.putStringArrayListExtra(ChooserParams.SELECTEDFILESKEYS, selectedFiles);
        intent.putExtra(ChooserParams.ISMULTIKEYS, isMulti);
        intent.putExtra(ChooserParams.LIMITKEY, limit);
        intent.putExtra(ChooserParams.FILESIZELIMIT, fileSizeLimit);
        intent.putExtra(ChooserParams.REQUESTCODEKEY, requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }


}

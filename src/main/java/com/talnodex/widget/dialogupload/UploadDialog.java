/*
 * Shows a small dialog offering three ways to pick files: the in-app image picker, the in-app file
 * chooser and the system ACTION_GET_CONTENT picker. The chosen one is launched for a result from
 * either an Activity or a Fragment. show() inflates the layout, binds the views and the click
 * handler, and shows the dialog; onClick starts a picker with the request code and count from
 * UploadConfig, then dismisses. The caller's onActivityResult passes the returned Intent to the
 * static getResultPaths, which turns any of the three result shapes into a list of paths.
 */
package com.talnodex.widget.dialogupload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.filechooser.launch.FileChooserLauncher;
import com.talnodex.filechooser.model.ChooserParams;
import com.talnodex.im.utils.UriPathUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.widget.dialogupload.model.UploadConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件对话框
 * 
 */
public class UploadDialog {

    @BindView(R.id.pic_select)
    TextView picSelect;
    @BindView(R.id.file_select)
    TextView fileSelect;
    @BindView(R.id.system_file)
    TextView systemFile;
    @BindView(R.id.line1)
    View line1;
    /**
     * Read only inside show(), so it must be set before show() to take effect.
     */
    private DialogInterface.OnCancelListener cancelListener;

    private UploadConfig options;
    private boolean showPicSelect;

    /**
     * Each constructor sets at most one of activity and fragment. onClick checks activity first
     * and launches through whichever is non-null.
     */
    private Activity activity;
    private Fragment fragment;

    public UploadDialog(Activity activity, UploadConfig options, boolean showPicSelect) {
        this.showPicSelect = showPicSelect;
        this.activity = activity;
        this.options = options;
    }
    public UploadDialog(Fragment fragment, UploadConfig options, boolean showPicSelect) {
        this.showPicSelect = showPicSelect;
        this.fragment = fragment;
        this.options = options;
    }
    /**
     * Defaults showPicSelect to true. There is no Fragment form of this two-argument constructor.
     */
    public UploadDialog(Activity activity, UploadConfig options) {
        this(activity, options, true);
    }

    /**
     * Replaced on every show(); onClick dismisses whichever dialog was shown last.
     */
    private Dialog dialog;

    public void show(Context context) {
        dialog = new Dialog(context, R.style.MyAlertDialog);
        if (null != cancelListener) {
            dialog.setOnCancelListener(cancelListener);
        }
        View view = View.inflate(context, R.layout.upload_file_dialog, null);
        // Binding fills picSelect, fileSelect, systemFile and line1 and wires their clicks to
        // onClick, so those fields stay null until show() has run.
        ButterKnife.bind(this, view);

        // With showPicSelect false, both the image option and its divider line1 are hidden.
        if (!showPicSelect) {
            picSelect.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        dialog.show();
    }

    @OnClick({ R.id.pic_select, R.id.file_select, R.id.system_file })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic_select:// 选择图片
                if (activity != null) {
                    ImageSelectorActivity.start(activity, options.getRequestCode(), options.getCount(),
                            true, true, null);
                } else if (fragment != null) {
                    ImageSelectorActivity.start(fragment, options.getRequestCode(), options.getCount(),
                            true, true, null);
                }
                break;
            case R.id.file_select: //选择文件
                if (activity != null) {
                    FileChooserLauncher.startChooserFromActivity(activity, options.getSelected(), options.getCount(), options.getRequestCode());
                } else if (fragment != null) {
                    FileChooserLauncher.startChooserFromFragment(fragment, options.getSelected(), options.getCount(), options.getRequestCode());
                }
                break;
            case R.id.system_file: // 通过系统选择文件
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (activity != null) {
                    activity.startActivityForResult(intent, options.getRequestCode());
                } else if (fragment != null) {
                    fragment.startActivityForResult(intent, options.getRequestCode());
                }
                break;
        }
        // Dismissal runs after every branch, including the case where neither activity nor
        // fragment is set and nothing was launched.
        dialog.dismiss();
    }

    /**
     * Checks the Intent in a fixed order: an "all_path" string array first, then the
     * ChooserParams.RESULT string list, and only if neither key is present the data Uri, resolved
     * to a path with UriPathUtil. For example, "all_path" = {"a.jpg","b.jpg"} yields those two
     * paths, while a bare Uri yields at most one. A null Intent, a null array or list, a null Uri
     * or an empty resolved path gives an empty list, never null.
     */
    public static List<String> getResultPaths(Intent data) {
        List<String> fileNames = new ArrayList<>();
        if (data == null) return fileNames;
        if (data.hasExtra("all_path")) {
            String[] paths = data.getExtras().getStringArray("all_path");
            if (paths != null) {
                for (String path : paths) {
                    fileNames.add(path);
                }
            }
        } else if (data.hasExtra(ChooserParams.RESULT)) {
            ArrayList<String> paths = data.getStringArrayListExtra(ChooserParams.RESULT);
            if (paths != null) {
                fileNames.addAll(paths);
            }
        } else {
            Uri uri = data.getData();
            if (uri == null) return fileNames;

            String path = UriPathUtil.getPath(SOSApplication.getAppContext(), uri);
            if (!TextUtils.isEmpty(path)) {
                fileNames.add(path);
            }
        }
        return fileNames;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}

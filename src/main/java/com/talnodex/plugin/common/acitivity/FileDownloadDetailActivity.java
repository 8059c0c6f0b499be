/*
 * Screen that shows one remote file's name, type icon and size, with a single button that either
 * downloads the file or opens the local copy. initData reads the start extras and attaches a
 * FileDownloadManager to this activity. The manager checks in the background whether the file is
 * already cached and calls back setOpenable, which switches the button mode. Progress, completion
 * and failure arrive through the FileDownloadView callbacks. Back presses go through the manager,
 * which either asks for confirmation while a download runs or finishes with a result telling the
 * caller whether the file is available.
 */
package com.talnodex.plugin.common.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.callback.OrderRefreshEvent;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.FileDownloadView;
import com.talnodex.plugin.common.attachment.AttachmentCache;
import com.talnodex.plugin.common.download.FileDownloadManager;

import de.greenrobot.event.EventBus;

/**
 * 文件下载详情
 */
public class FileDownloadDetailActivity extends FileBaseActivity implements FileDownloadView {

    private static final String EXTRA_FILE_URL = "DOWNLOAD_FILE_URL";
    private static final String EXTRA_FILE_NAME = "DOWNLOAD_FILE_NAME";
    private static final String EXTRA_FILE_MD5 = "DOWNLOAD_FILE_MD5";
    private static final String EXTRA_FILE_SIZE = "DOWNLOAD_FILE_SIZE";
    private static final String EXTRA_RESPONSE_DOWNLOAD_RESULT = "DOWNLOAD_RESULT";// 是否已下载 "1":已下载,"0":未下载

    String fileUrl;
    String fileName;
    String fileMd5;
    long fileSize;
    @BindView(R.id.operate)
    TextView operateView;
    @BindView(R.id.chat_item_file_type)
    ImageView fileTypeView;
    @BindView(R.id.tv_file_name)
    TextView fileNameView;
    @BindView(R.id.tv_file_size)
    TextView fileSizeView;
    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    /**
     * True once the file is known to be local. It selects open versus download on tap and becomes
     * the "1"/"0" result.
     */
    private boolean openable;
    private FileDownloadManager downloadManager;

    /**
     * Launched for a result, so the caller receives the download flag from finishWithResult under
     * its requestCode.
     */
    public static void start(Activity context, int requestCode, String fileUrl, String fileName, String fileMd5, long fileSize) {
        Intent intent = new Intent(context, FileDownloadDetailActivity.class);
        intent.putExtra(EXTRA_FILE_URL, fileUrl);
        intent.putExtra(EXTRA_FILE_MD5, fileMd5);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_FILE_SIZE, fileSize);

        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        fileUrl = intent.getStringExtra(EXTRA_FILE_URL);
        fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        fileMd5 = intent.getStringExtra(EXTRA_FILE_MD5);
        // A missing size defaults to 0, which updateViews shows as empty text.
        fileSize = intent.getLongExtra(EXTRA_FILE_SIZE, 0);

        // Created here, before initViews, because updateViews and onBackPressed both call into it.
        downloadManager = new FileDownloadManager();
        downloadManager.attachView(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_show_file);
        // Binding must follow setContentView, since the bindings look views up in the inflated
        // layout.
        ButterKnife.bind(this);

        titleBarView.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar back button takes the same path as the back key, so the cancel
                // confirmation applies to both.
                onBackPressed();
            }
        });
    }

    @Override
    public void updateViews() {
        // The existence check is asynchronous. Until setOpenable arrives on the main thread, the
        // button keeps its layout text and openable stays false.
        downloadManager.prepareFileInBackground(fileMd5, fileName);
        fileNameView.setText(fileName);
        // AttachmentCache picks the type icon resource from the file name.
        fileTypeView.setImageResource(AttachmentCache.getInstance().getHashCode(fileName));
        if (fileSize > 0) {
            fileSizeView.setText(FileSizeFormatter.formatFileSize(fileSize));
        } else {
            fileSizeView.setText("");
        }
    }

    @OnClick(R.id.operate)
    public void downloadOrOpenFile(View view) {
        if (openable) {
            downloadManager.openFile(this, fileMd5, fileName);
        } else {
            // The manager ignores this call while a download is already running, so repeated taps
            // start only one transfer.
            downloadManager.downloadFile(fileUrl, fileMd5, fileName);
        }
    }

    /**
     * 下载完毕
     */
    @Override
    public void onFinished(String filePath) {
        operateView.setText(ResourceHelper.getString2(R.string.dakai));
        // Posts ORDER_ATTACHMENT_UPDATE on the default EventBus so that its subscribers can react
        // to the new local file.
        EventBus.getDefault().post(OrderRefreshEvent.ORDER_ATTACHMENT_UPDATE);
    }

    /**
     * 下载失败
     */
    @Override
    public void onFailed() {
        Toast toast = Toast.makeText(FileDownloadDetailActivity.this, ResourceHelper.getString2(R.string.download_file_fail), Toast.LENGTH_SHORT);
        toast.show();
        //删除下载失败的文件
        FileUtils2.deleteFile(AttachmentCache.getInstance().getSubPath(fileMd5));
    }

    @Override
    public void setOpenable(boolean openable) {
        this.openable = openable;
        if (openable) {
            operateView.setText(ResourceHelper.getString2(R.string.dakai));
        } else {
            operateView.setText(ResourceHelper.getString2(R.string.xiazai));
        }
    }

    /**
     * 下载进度条
     */
    @Override
    public void onProgress(int progress) {
        // Shows the raw percentage as the button label; for example, 42 becomes "42%".
        operateView.setText(progress + "%");
    }

    @Override
    public void onCancelRequested() {
        // The left button only closes the dialog, and the download keeps running. The right button
        // stops delivery of callbacks, closes the dialog, finishes with a result, and deletes the
        // partial file.
        showTwoButtonDialog(ResourceHelper.getString2(R.string.download_unfinished_tip),
                ResourceHelper.getString2(R.string.download_unfinished_cancel),
                new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialogs();
                    }
                }, ResourceHelper.getString2(R.string.download_unfinished_confirm), new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the manager's cancelled flag, so later download callbacks no longer
                        // update this screen.
                        downloadManager.cancel();
                        dismissDialogs();
                        finishWithResult();
                        //删除未下载完成的文件
                        FileUtils2.deleteFile(AttachmentCache.getInstance().getSubPath(fileMd5));
                    }
                });
    }

    @Override
    public void finishWithResult() {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RESPONSE_DOWNLOAD_RESULT, openable ? "1" : "0");
        // Result extras are added to the launching intent and returned as data. The result code is
        // RESULT_OK whether or not anything was downloaded.
        setResult(RESULT_OK, getIntent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view attached in initData; the null check covers a manager that was never
        // created.
        if (downloadManager != null) {
            downloadManager.detachView();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only through finishWithResult.
        downloadManager.handleBack();
    }
}

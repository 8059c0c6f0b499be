/*
 * Detail screen for one downloadable attachment. It reads a DownloadEntity from its intent, shows
 * the file's name, type icon and size, and lets one button either download or open the file.
 * FileDownloadPresenter checks for the local file, runs the download and drives this activity back
 * through the FileDownloadView callbacks, which set the downloaded flag, the button label and the
 * progress. Back presses go to the presenter, which either asks to cancel a running download or
 * finishes with a result telling the caller whether the file is on disk.
 */
package com.talnodex.plugin.view.acitivity;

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
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.bridge.DownloadEntity;
import com.talnodex.plugin.view.FileDownloadView;
import com.talnodex.plugin.view.download.FileDownloadPresenter;
import com.talnodex.plugin.view.file.AttachmentCache;

public class FileAttachDetailActivity extends FileBaseActivity implements FileDownloadView {

    private FileDownloadPresenter presenter;

    @BindView(R.id.chat_item_file_type)
    ImageView fileTypeView;

    @BindView(R.id.tv_file_name)
    TextView fileNameView;

    @BindView(R.id.tv_file_size)
    TextView fileSizeView;

    @BindView(R.id.operate)
    TextView operateView;

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    /**
     * Set only through setDownloaded; it decides whether the button opens or downloads, and what
     * finishWithResult reports.
     */
    private boolean downloaded;

    private DownloadEntity fileEntity;


    @Override
    public void initData(Bundle bundle) {
        Intent intent = this.getIntent();
        // The entity must arrive under DOWNLOAD_ENTITY; bindData and the callbacks rely on it
        // being present.
        fileEntity = (DownloadEntity) intent.getSerializableExtra("DOWNLOAD_ENTITY");
        presenter = new FileDownloadPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_show_file);
        ButterKnife.bind(this);

        titleBarView.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                FileAttachDetailActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void bindData() {
        // The local check runs in the background and reports later through setDownloaded, so the
        // button keeps its layout text until then.
        presenter.checkLocalFile(fileEntity);

        String fileName = fileEntity.getFileInfo().getFileName();
        fileNameView.setText(fileName);
        fileTypeView.setImageResource(AttachmentCache.getInstance().parseInt(fileName));

        long size = fileEntity.getFileInfo().getFileSize();

        // A size of zero or less is shown as an empty label instead of a formatted 0.
        if(size > 0){
            fileSizeView.setText(FileSizeFormatter.formatFileSize(size));
        } else{
            fileSizeView.setText("");
        }
    }

    @OnClick(R.id.operate)
    public void downloadOrOpenFile(View view){

        if(downloaded){
            presenter.openFile(this, fileEntity);
        } else {
            presenter.download(fileEntity);
        }
    }

    @Override
    public void showOpenButton(String file) {
        operateView.setText(ResourceHelper.getString2(R.string.dakai));
    }

    @Override
    public void showDownloadFailed() {
        Toast toast = Toast.makeText(FileAttachDetailActivity.this, ResourceHelper.getString2(R.string.download_file_fail), Toast.LENGTH_SHORT);
        toast.show();
        // Removes the partial file kept under the md5-based child path of the attachment cache.
        FileUtils2.deleteFile(AttachmentCache.getInstance().getChildPath(fileEntity.getFileInfo().getMd5()));
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;

        if(downloaded){
            operateView.setText(ResourceHelper.getString2(R.string.dakai));
        } else{
            operateView.setText(ResourceHelper.getString2(R.string.xiazai));
        }
    }

    @Override
    public void showProgress(int progress) {
        operateView.setText(progress + "%");
    }

    @Override
    public void confirmCancelDownload() {

        // The left button only closes the dialog and the download goes on. The right button stops
        // listening to the download, closes the screen with the current result and deletes the
        // partial file.
        showTwoButtonDialog(ResourceHelper.getString2(R.string.download_unfinished_tip), ResourceHelper.getString2(R.string.download_unfinished_cancel),
                new BaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(View button) {
                dismissDialogs();
            }
        }, ResourceHelper.getString2(R.string.download_unfinished_confirm), new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        presenter.cancel();
                        dismissDialogs();
                        finishWithResult();
                        FileUtils2.deleteFile(AttachmentCache.getInstance().getChildPath(fileEntity.getFileInfo().getMd5()));
                    }
                });
    }

    @Override
    public void finishWithResult() {
        Bundle bundle = new Bundle();
        // 1 when the file is known to be on disk, otherwise 0; the caller's own intent is returned
        // with this extra added.
        bundle.putString("DOWNLOAD_RESULT", downloaded?"1":"0");
        setResult(RESULT_OK, getIntent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void onBackPressed(){
        // super is not called, so the screen closes only when the presenter calls finishWithResult
        // or the user confirms the cancel.
        presenter.refreshActionState();
    }
}

/*
 * Debug page with two buttons: one opens the file download detail page with a fixed sample image,
 * and the other opens the system file picker and uploads the chosen file. The picker result comes
 * back through onActivityResult, is turned into a path, checked and passed to AttachmentUploader.
 * Upload progress strings go through showStatus, which posts them to a main-thread Handler that
 * writes them into tvResult.
 */
package com.talnodex.debugsetting.pages;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.im.send.api.UploadHelper;
import com.talnodex.im.send.impl.AttachmentUploader;
import com.talnodex.im.utils.UriPathUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.acitivity.FileDownloadDetailActivity;

import java.io.File;
import java.util.List;

public class CommonFunctionTestActivity extends DebugSettingBaseActivity {

  @BindView(R.id.tv_result)
  TextView tvResult;
  /**
   * The request codes tell apart the results of the two started activities; only pickRequestCode
   * is handled in onActivityResult.
   */
  private final int downloadRequestCode = 1;
  private final int pickRequestCode = 2;
  private String imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000" +
      "&sec=1503396715486&di=6a6e694b75d93fa4903a7e01e980270a&imgtype=0&src=http%3A%2F%2Fpic" +
      ".jj20.com%2Fup%2Fallimg%2F911%2F092616135046%2F160926135046-18.jpg";
  private String sampleText = "ksjdkfjakjfiksjkjakjfkajifjqijkjaskjfdiqk2123123k1jkjfadfakjfk";
  private String imageName = "gaoqingtupian.jpg";
  private int fileSize = 1299123;
  /**
   * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
   * thread, so handleMessage can touch tvResult whatever thread sent the message.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      tvResult.setText((String)msg.obj);
    }
  };

  @Override
  protected void initView() {
    setContentView(R.layout.activity_test_comoon_fuction);
    // Binding must follow setContentView because ButterKnife looks the views up in the inflated
    // layout.
    ButterKnife.bind(this);
  }

  @Override
  protected void initListeners() {

  }

  @Override
  protected void initData() {

  }

  @OnClick({R.id.tv_back, R.id.btn_download, R.id.btn_upload})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_back:
        finish();
        break;
      case R.id.btn_download:
        openDownloadDetail();
        break;
      case R.id.btn_upload:
        openFilePicker();
        break;
    }
  }

  private void openDownloadDetail() {
    FileDownloadDetailActivity.start(this, downloadRequestCode, imageUrl, imageName, sampleText,
        fileSize);
  }

  private void openFilePicker() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    // Any MIME type may be picked, and CATEGORY_OPENABLE limits the choice to content that can be
    // opened as a stream.
    intent.setType("*/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);

    this.startActivityForResult(intent, pickRequestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      Uri uri;
      switch (requestCode) {
        case pickRequestCode: {
          // A successful result may still carry no Intent or no URI; both cases end without an
          // upload.
          uri = data == null? null: data.getData();
          if (uri != null) {
            uploadFromUri(uri);
          }
        }
        break;
      }
    }
  }

  /**
   * 上传URI中的文件
   */
  private void uploadFromUri(Uri data) {
    // A URI that cannot be resolved to a file path gives null, and then nothing happens and no
    // message is shown.
    String filePath = UriPathUtil.getPath(getApplicationContext(), data);
    if (filePath != null) {
      File uploadFile = new File(filePath);
      if (!uploadFile.exists()) {
        String msg = getResources().getString(R.string.File_does_not_exist);
        Toast t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        t.show();
        return;
      }
      // Zero-length files are refused with a toast before any upload is started.
      if (uploadFile.length() == 0) {
        String msg = getResources().getString(R.string.The_file_cannot_by_empty);
        Toast t = Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT);
        t.show();
        return;
      }
      //开始上传文件
      uploadFile(filePath);
    }
  }

  private void uploadFile(final String filePath) {
    File file = new File(filePath);
    if (file.exists()) {
      // Existence is checked again because uploadFile only takes a path.
      showStatus("开始上传 " + new File(filePath).getName());
      AttachmentUploader uploader = new AttachmentUploader();
      uploader.uploadFile(filePath, new UploadHelper.UploadCallback() {
        @Override
        public void onUploadSuccess(List<String> successIds) {
          showStatus("上传成功 " + new File(filePath).getName());
        }

        @Override
        public void onUploadFailedWithMessage(int i, String s) {
          showStatus("上传失败 " + new File(filePath).getName());
        }

        @Override
        public void onUploadFailed(int i) {
          showStatus("上传中 " + i);
        }
      });
    } else {
      showStatus("不存在 " + new File(filePath).getName());
    }
  }

  /**
   * Each status string goes through the Handler, so the upload callbacks can call this from any
   * thread.
   */
  private void showStatus(String status) {
    Message message = new Message();
    message.obj = status;
    handler.sendMessage(message);
  }

}

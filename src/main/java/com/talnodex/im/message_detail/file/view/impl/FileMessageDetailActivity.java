/*
 * Shows one file message: its name, type icon and size, plus a single button that downloads the
 * file or opens it once it is local. The static start methods turn a chat item or EMMessage into a
 * MessageInfo and pass it as a parcelable extra. initData reads that extra back, creates the
 * presenter and registers on EventBus. The presenter reports through the FileMessageDetailView
 * methods, and the setDownloaded result decides what the next tap does. A withdrawal event for
 * this message cancels the presenter and shows a dialog that finishes the screen, and onDestroy
 * detaches the view and unregisters.
 */
package com.talnodex.im.message_detail.file.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.message.model.helper.FileMessageModel;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_detail.file.presenter.FileMessageDetailPresenter;
import com.talnodex.im.message_detail.file.view.FileMessageDetailView;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

public class FileMessageDetailActivity extends BaseActivity implements FileMessageDetailView {

    public static void startFromChatItem(Context context, ChatMessageItem item) {
        startFromEMMessage(context, item.hxMessage());
    }

    public static void startFromEMMessage(Context context, EMMessage message) {
        // A new registry is built on every call to convert the platform message into the
        // parcelable MessageInfo this screen reads.
        MessageConverterRegistry registry = new MessageConverterRegistry();
        MessageInfo messageInfo = registry.convert(message);
        start(context, messageInfo);
    }

    public static void start(Context context, MessageInfo info) {
        Intent intent = new Intent(context, FileMessageDetailActivity.class);
        intent.putExtra("extra_message_INFO", info);
        // Only a FragmentActivity starts the screen without FLAG_ACTIVITY_NEW_TASK. An application
        // context fails both checks and a plain Activity fails the second, so both get the flag.
        if (!(context instanceof Activity) || !(context instanceof FragmentActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.tv_file_name)
    TextView fileNameView;
    @BindView(R.id.tv_file_size)
    TextView fileSizeView;
    @BindView(R.id.chat_item_file_type)
    ImageView fileTypeView;
    @BindView(R.id.operate)
    TextView operateView;

    private FileMessageDetailPresenter presenter;

    /**
     * Mirrors the last setDownloaded value and picks the button action. It starts false, so taps
     * download until the presenter reports the file as ready.
     */
    private boolean downloaded;

    private MessageInfo messageInfo;
    @Override
    public void initData(Bundle savedInstanceState) {
        // The key must match the one written in start; a missing extra leaves messageInfo null.
        messageInfo = getIntent().getParcelableExtra("extra_message_INFO");
        presenter = new FileMessageDetailPresenter();
        presenter.attachView(this);
        // This registration is paired with the unregister in onDestroy. The event handler compares
        // against messageInfo, which is read just above.
        EventBus.getDefault().register(this);
    }

    /**
     * By the EventBus naming convention this handler runs on the main thread. Only action 1 for
     * this exact message id is handled, and cancel runs before the dialog so no download update
     * reaches the screen behind it.
     */
    public void onEventMainThread(MessageEvent event) {
        // action 1: 消息被撤回
        if (event.getAction() == 1
                && TextUtils.equals(event.getMsgId(), messageInfo.getMsgId())) {
            if (null != presenter) {
                presenter.cancel(messageInfo);
            }
            showOneButtonDialog(com.talnodex.ResourceHelper.getString(R.string.ciwenjianyibeichehui),
                    com.talnodex.ResourceHelper.getString(R.string.zhidaole), false,
                    new BaseDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_show_file);
        ButterKnife.bind(this);
    }

    @Override
    public void initListeners() {
        // Uses the presenter created in initData, so initData must have run first. The result
        // arrives later and sets the button label.
        presenter.resolveFilePath(messageInfo);

        String fileName = FileMessageModel.getInstance().getFileName(messageInfo);
        fileNameView.setText(fileName);
        // The file name alone selects the icon resource shown for the file type.
        fileTypeView.setImageResource(FileMessageModel.getInstance().parseInt(fileName));

        long fileSize = FileMessageModel.getInstance().getFileSize(messageInfo);
        // A size of zero or less, for example an unknown size, leaves the size text blank instead
        // of showing a formatted zero.
        if (fileSize > 0) {
            fileSizeView.setText(FileSizeFormatter.formatFileSize(fileSize));
        } else {
            fileSizeView.setText("");
        }
    }

    @OnClick(R.id.operate)
    public void downloadOrOpenFile(View view) {
        // Bound to the button by the view binding class. The choice relies only on the cached
        // downloaded flag and does not check the file again.
        if (downloaded) {
            presenter.openFile(this, messageInfo);
        } else {
            presenter.downloadFile(this, messageInfo);
        }
    }

    @Override
    public void showOpenable(String filePath) {
        // The path is not shown; only the button label changes, to the same text that
        // setDownloaded(true) uses.
        operateView.setText(com.talnodex.ResourceHelper.getString(R.string.dakai));
    }

    @Override
    public void showDownloadError() {
        Toast.makeText(this, "下载文件失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
        if (downloaded) {
            operateView.setText(com.talnodex.ResourceHelper.getString(R.string.dakai));
        } else {
            operateView.setText(com.talnodex.ResourceHelper.getString(R.string.xiazai));
        }
    }

    @Override
    public void showProgress(int progress) {
        // Replaces the button label with the raw percentage, e.g. 42 becomes "42%". On success the
        // label is later overwritten with the open text.
        operateView.setText(progress + "%");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

}

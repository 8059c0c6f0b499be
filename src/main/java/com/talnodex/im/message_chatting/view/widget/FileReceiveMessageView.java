/*
 * Renders a received file message in a chat list. Each refresh fills the file name, a type icon
 * picked from that name, a formatted size and a download-state label. All of these values come
 * from the FileMessageModel singleton reading the bound message, so refresh must run after data is
 * bound. The refresh also wires the file container: a click opens the file detail screen, and a
 * long-click hands the message to the list callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message.display.ChatImageLoader;
import com.talnodex.im.message.model.FileMessageHandler;
import com.talnodex.im.message.model.helper.FileMessageModel;
import com.talnodex.im.message_detail.file.view.impl.FileMessageDetailActivity;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.mgm.jdy.R;

public class FileReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.id.ll_file_container)
    LinearLayout contentView;

    @BindView(R.id.chat_item_file_type)
    ImageView fileTypeView;

    @BindView(R.id.tv_file_name)
    TextView fileNameView;

    @BindView(R.id.tv_file_size)
    TextView fileSizeView;
    @BindView(R.id.tv_file_state)
    TextView downloadStatusView;

    /**
     * Created fresh for each view instance in initView, after the parent setup has run.
     */
    ChatImageLoader messageHelper;
    FileMessageHandler fileModel;


    public FileReceiveMessageView(@NonNull Context context) {
        this(context,null);
    }

    public FileReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_file;
    }


    @Override
    protected void initView() {
        super.initView();
        messageHelper = new ChatImageLoader();
        fileModel = new FileMessageHandler();
    }

    @Override
    public void refresh() {
        super.refresh();

        // Listeners are replaced on every refresh, and the anonymous classes call getData() when
        // fired, so they act on whatever message is bound at that moment.
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, so this view must be inflated from an
                // Activity context or a click throws ClassCastException.
                FileMessageDetailActivity.startFromChatItem((Activity) context, getData());
            }
        });

        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The callback receives only the View, so the message rides along as the R.id.data
                // tag for the callback to read back.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        String fileName = FileMessageModel.getInstance().getFileName(getData());
        fileNameView.setText(fileName);
        // parseInt turns the file name into a drawable resource id for the type icon.
        fileTypeView.setImageResource(FileMessageModel.getInstance().parseInt(fileName));

        long fileSize = FileMessageModel.getInstance().getFileSize(getData());
        // A size of 0 or less blanks the field instead of showing a formatted zero.
        if (fileSize > 0) {
            fileSizeView.setText(FileSizeFormatter.formatFileSize(fileSize));
        } else {
            fileSizeView.setText("");
        }

        // The label depends only on isDownloadReady: true shows R.string.yixiazai, false shows
        // R.string.weixiazai, recomputed on each refresh.
        if (FileMessageModel.getInstance().isDownloadReady(getData())) {
            downloadStatusView.setText(ResourceHelper.getString(R.string.yixiazai));
        } else {
            downloadStatusView.setText(ResourceHelper.getString(R.string.weixiazai));
        }
    }
}

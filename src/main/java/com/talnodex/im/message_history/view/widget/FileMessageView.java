/*
 * Shows a file message row. refresh fills the header via the base class, then asks the
 * FileMessageModel singleton for the file name, an icon resource derived from that name, the size
 * and whether the file is downloaded. Tapping the content area opens FileMessageDetailActivity for
 * the row's current message.
 */
package com.talnodex.im.message_history.view.widget;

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

public class FileMessageView extends BaseMessageView {

    @BindView(R.id.chat_item_file_type)
    ImageView fileTypeView;

    @BindView(R.id.tv_file_name)
    TextView fileNameView;

    @BindView(R.id.tv_file_size)
    TextView fileSizeView;

    @BindView(R.id.tv_file_state)
    TextView downloadStatusView;

    @BindView(R.id.content_container)
    LinearLayout contentView;

    ChatImageLoader fileHelper;

    FileMessageHandler fileModel;

    public FileMessageView(@NonNull Context context) {
        this(context, null);
    }

    public FileMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_file;
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        fileHelper = new ChatImageLoader();
        fileModel = new FileMessageHandler();
    }

    @Override
    public void refresh() {
        super.refresh();

        // A new listener is set on every refresh. The handler reads getData on click, so it
        // follows the message currently bound.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileMessageDetailActivity.start(context, getData());
            }
        });

        String fileName = FileMessageModel.getInstance().getFileName(getData());
        fileNameView.setText(fileName);
        // The icon is derived from the file name string rather than from a separate type value.
        fileTypeView.setImageResource(FileMessageModel.getInstance().parseInt(fileName));
        long fileSize = FileMessageModel.getInstance().getFileSize(getData());

        // A size of zero or below leaves the text empty instead of showing a formatted size. The
        // text is still set, so a reused row drops the old size.
        if (fileSize > 0) {
            fileSizeView.setText(FileSizeFormatter.formatFileSize(fileSize));
        } else {
            fileSizeView.setText("");
        }
        boolean downloadReady = FileMessageModel.getInstance().isDownloadReady(getData());
        // Picks one of two string resources, depending on whether the model reports the file as
        // already downloaded.
        if (downloadReady) {
            downloadStatusView.setText(ResourceHelper.getString2(R.string.yixiazai));
        } else {
            downloadStatusView.setText(ResourceHelper.getString2(R.string.weixiazai));
        }
    }
}

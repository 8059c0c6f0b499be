/*
 * Shows attachments that are being uploaded, turning each item's status code into a description
 * line. The delete and retry buttons are registered as child clicks, for whoever owns the adapter
 * to handle.
 */
package com.talnodex.visit.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.FormatUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.FileIconResolver;
import com.talnodex.visit.entity.Attachment;

import java.util.List;

public class AttachmentAddAdapter extends BaseQuickAdapter<Attachment, BaseViewHolder> {

    public AttachmentAddAdapter(List<Attachment> datas) {
        super(R.layout.rv_item_schedule_attachment_add, datas);
    }

    /**
     * A span that shows a toast when clicked and draws its text blue with no underline.
     */
    ClickableSpan clickSpan = new ClickableSpan() {

        @Override
        public void onClick(View view) {
            ToastUtils.showToast(mContext,"事件触发了");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }
    };

    @Override
    protected void convert(BaseViewHolder helper, Attachment item) {
        helper.setText(R.id.tv_file_name, item.getName());
        StringBuilder fileDesBuilder = new StringBuilder();
        fileDesBuilder.append(FormatUtils.formatFileSize(item.getSize())).append(", ");
        // Retry visibility and text colour are reset on every bind because a recycled row may
        // still carry a failed or too-large state.
        helper.setVisible(R.id.tv_file_retry, false);
        helper.setTextColor(R.id.tv_file_des, Color.parseColor("#999999"));

        // Status 0 shows upload progress as a percentage, 1 shows success, 2 shows failure plus
        // the retry button, and 3 shows a too-large message in red. Any other value leaves only
        // the size and a trailing comma.
        switch (item.getStatus()){
            case 0:
                fileDesBuilder.append(ResourceHelper.getString(R.string.file_upload_start)+" "+item.getProcess()+"%");
                break;
            case 2:
                fileDesBuilder.append(ResourceHelper.getString(R.string.file_upload_failed)+", ");
                helper.setVisible(R.id.tv_file_retry,true);
                break;
            case 3:
                helper.setTextColor(R.id.tv_file_des, Color.parseColor("#E15151"));
                fileDesBuilder.append(ResourceHelper.getString(R.string.file_upload_error_too_large));
                break;
            case 1:
                fileDesBuilder.append(ResourceHelper.getString(R.string.file_upload_success));
                break;
        }

        helper.setImageResource(R.id.iv_file_type, getFileIcon(item.getName()));
        helper.setText(R.id.tv_file_des, fileDesBuilder);
        helper.setVisible(R.id.divider,getItemCount() -1 != helper.getAdapterPosition());
        // Clicks on delete and retry go to the adapter's child-click listener, which the caller
        // sets.
        helper.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.tv_file_retry);
    }
    public int getFileIcon(String fileName){
        return FileIconResolver.resolve(fileName);
    }
}

/*
 * Binds a read-only list of attachments, showing each one's name, formatted size and type icon,
 * and whether a local copy already exists.
 */
package com.talnodex.visit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.FormatUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.view.file.AttachmentCache;
import com.talnodex.util.FileIconResolver;
import com.talnodex.visit.entity.Attachment;

import java.io.File;
import java.util.List;

public class AttachmentAdapter extends BaseQuickAdapter<Attachment, BaseViewHolder> {

    public AttachmentAdapter(List<Attachment> datas) {
        super(R.layout.rv_item_schedule_attachment, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Attachment item) {
        helper.setText(R.id.tv_file_name, item.getName());
        String size = FormatUtils.formatFileSize(item.getSize());
        // The cache path is built from the object key and the name; if a file exists there, the
        // description becomes the size followed by a comma and the downloaded label.
        String path = AttachmentCache.getInstance().getFilePath(item.getObjectKey(), item.getName());
        helper.setText(R.id.tv_file_des, new File(path).exists() ?
                 size+", "+ResourceHelper.getString(R.string.yixiazai) : size);
        // Hides the divider only on the last row; it is recomputed on every bind because rows are
        // recycled.
        helper.setVisible(R.id.divider,getItemCount() -1 != helper.getAdapterPosition());
        helper.setImageResource(R.id.iv_file_type, getFileIcon(item.getName()));
    }
    public int getFileIcon(String fileName){
        return FileIconResolver.resolve(fileName);
    }
}

/*
 * Callback for a tap on one attachment image, given the full attachment list, its position and the
 * tapped view.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.view.View;

import com.talnodex.customer.data.entity.WorkRecord;

import java.util.List;

public interface ImageClickListener {

    void onImageClick(List<WorkRecord.WorkRecordAttachment> workRecordAttachments, int position, View target);
}

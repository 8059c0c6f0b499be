/*
 * Applies the template chosen in a selection screen, read from the Intent's Template extra, by
 * showing its name on the view and in filterData's value. reset restores the quanbu text and
 * empties the result map.
 */
package com.talnodex.commonfilters.picker.handler;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.commonfilters.entity.ActivityFilterData;
import com.talnodex.commonfilters.picker.FilterHandler;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.ResourceHelper;

public class TemplateFilterHandler implements FilterHandler<TemplateEntity, ActivityFilterData> {
    @Override
    public TemplateEntity fromIntent(Intent data, ActivityFilterData filterData, TextView itemValueView) {
        TemplateEntity entity = (TemplateEntity) data.getSerializableExtra("Template");
        // A missing template leaves the view and value unchanged and returns null; fromIntent
        // never writes to the result map.
        if (entity != null) {
            itemValueView.setText(entity.getTemplateName());
            filterData.setValue(entity.getTemplateName());
        }
        return entity;
    }

    @Override
    public void reset(ActivityFilterData filterData, TextView itemValueView) {
        String resetStr = ResourceHelper.getString2(R.string.quanbu);
        itemValueView.setText(resetStr);
        filterData.setValue(resetStr);
        filterData.getResult().clear();
    }

}

/*
 * Labels leaf items as submitted or not submitted, depending on whether their code is in the given
 * list. Items with children get an empty label, and so does every item when showStatus is false. A
 * null code list marks every leaf as not submitted.
 */
package com.talnodex.treesift.label;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class SubmitStatusLabelProvider implements LabelProvider {
    private List<String> submittedCodes;
    private boolean showStatus;

    public SubmitStatusLabelProvider(List<String> submittedCodes, boolean showStatus) {
        this.submittedCodes = submittedCodes;
        this.showStatus = showStatus;
    }

    @Override
    public String getLabel(MenuItem item) {
        if (!showStatus || item.isHasChild()) {
            return "";
        }
        return submittedCodes != null && submittedCodes.contains(item.getCode()) ? ResourceHelper
                .getString2(R.string.yitijiao) : ResourceHelper.getString2(R.string.weitijiao);
    }
}

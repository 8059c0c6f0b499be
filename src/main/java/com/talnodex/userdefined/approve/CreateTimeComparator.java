/*
 * Sorts items with drafts first and then by createTime, newest first, ignoring status; for
 * example, non-drafts at 300 and 100 order as 300, 100, after every draft.
 */
package com.talnodex.userdefined.approve;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.Comparator;

public class CreateTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int cmp = -1;
        TemplateItem item1 = (TemplateItem) lhs;
        TemplateItem item2 = (TemplateItem) rhs;
        if (item1.isDraft() != item2.isDraft()) {
            cmp = item1.isDraft() ? -1 : 1;
        } else {
            // Equal times return 0, so a stable sort such as Collections.sort keeps such items in
            // their input order.
            long time1 = Long.parseLong(item1.createTime);
            long time2 = Long.parseLong(item2.createTime);
            if (time1 > time2) {
                cmp = -1;
            } else if (time1 < time2) {
                cmp = 1;
            } else {
                cmp = 0;
            }
        }
        return cmp;
    }
}

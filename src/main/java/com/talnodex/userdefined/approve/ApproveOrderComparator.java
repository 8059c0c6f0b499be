/*
 * Orders approval items for display. Drafts come before everything else and sort newest first
 * among themselves; among non-drafts, pending items (status "0") come before the rest, and each
 * group is sorted newest first by createTime.
 */
package com.talnodex.userdefined.approve;

import com.talnodex.plugin.template.event.TemplateItem;

import java.util.Comparator;

public class ApproveOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int cmp = -1;
        TemplateItem item1 = (TemplateItem) lhs;
        TemplateItem item2 = (TemplateItem) rhs;
        if (item1.isDraft() != item2.isDraft()) {
            cmp = item1.isDraft() ? -1 : 1;
        } else if (item1.isDraft()){
            // createTime is parsed as a decimal long at each time comparison; a value that is not
            // a number throws NumberFormatException out of compare.
            long time1 = Long.parseLong(item1.createTime);
            long time2 = Long.parseLong(item2.createTime);
            if (time1 > time2) {
                cmp = -1;
            } else if (time1 < time2) {
                cmp = 1;
            } else {
                cmp = 0;
            }
        } else {
            boolean isPending1 = "0".equals(item1.status);
            boolean isPending2 = "0".equals(item2.status);
            // Example: a status "0" item at time 100 sorts before a status "1" item at time 500;
            // only items with the same pending state fall through to the time check.
            if (isPending1 != isPending2) {
                cmp = isPending1 ? -1 : 1;
            } else {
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
        }
        return cmp;
    }
}

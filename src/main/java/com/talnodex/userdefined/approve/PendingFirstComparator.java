/*
 * Sorts approval items so that those waiting on the logged-in employee come first, with each group
 * ordered newest first by createTime parsed as a long. An item counts as waiting when its status
 * is "0" and the flow code in its extend JSON equals the current user's employee code.
 */
package com.talnodex.userdefined.approve;

import com.google.gson.JsonObject;
import com.talnodex.data.UserInfo;
import com.talnodex.plugin.template.event.TemplateItem;

import java.util.Comparator;

public class PendingFirstComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        int cmp;
        TemplateItem item1 = (TemplateItem) lhs;
        TemplateItem item2 = (TemplateItem) rhs;
        // The && short-circuits, so the flow lookup runs only for status "0" items, and those read
        // nextFlow.
        boolean isPending1 = "0".equals(item1.status) && isPendingForCurrentUser(item1);
        boolean isPending2 = "0".equals(item2.status) && isPendingForCurrentUser(item2);
        if (isPending1 == isPending2) {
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
            cmp = isPending1 ? -1 : 1;
        }
        return cmp;
    }

    /**
     * Picks currentFlow for status "1" or "2" and nextFlow for any other status, then compares
     * that flow's code with the employee code from UserInfo. A missing extend, flow or code leaves
     * the default code in place, and so does any exception while reading the JSON, such as extend
     * not being an object.
     */
    private boolean isPendingForCurrentUser(TemplateItem item) {
        String code = "";
        try {
            if (item.extend != null) {
                JsonObject jsonObject = item.extend.getAsJsonObject();
                if ("1".equals(item.status) || "2".equals(item.status)) {
                    if (jsonObject.has("currentFlow")) {
                        JsonObject flow = jsonObject.getAsJsonObject("currentFlow");
                        if (flow.has("code")) {
                            code = flow.get("code").getAsString();
                        }
                    }
                } else {
                    if (jsonObject.has("nextFlow")) {
                        JsonObject flow = jsonObject.getAsJsonObject("nextFlow");
                        if (flow.has("code")) {
                            code = flow.get("code").getAsString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // malformed extend data: no flow code
        }
        return UserInfo.getUserInfo().getEmpCode().equals(code);
    }
}

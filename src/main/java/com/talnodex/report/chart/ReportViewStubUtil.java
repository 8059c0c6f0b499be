/*
 * Switches among sibling views whose ids are a prefix plus a number, looking each id up by name at
 * run time. getTargetView walks the indexes from index to last, inflating a ViewStub only for the
 * target, showing the target and hiding the others that are already inflated. Stubs that are not
 * chosen stay uninflated, and the target view is returned.
 */
package com.talnodex.report.chart;

import android.view.View;
import android.view.ViewStub;

import com.talnodex.application.SOSApplication;

public class ReportViewStubUtil {
    /**
     * Shows (inflating if needed) the view with id {@code idPrefix + target} and hides the others in [index, last] under root.
     */
    public static View getTargetView(int target, int index, int last, String idPrefix, View root) throws Exception {
        View child;
        // target must lie within [index, last], or nothing could be shown; otherwise an Exception
        // is thrown.
        if (target < index || target > last) {
            throw new Exception("ReportViewStubUtil#getTargetView错误输入值");
        }
        View shown = null;
        while (index <= last) {
            int id = getIdByName(idPrefix + index);
            child = root.findViewById(id);
            if (child instanceof ViewStub) {
                if (index == target) {
                    child = ((ViewStub) child).inflate();
                    // Giving the inflated view the stub's id lets later calls find the real view
                    // under that name instead of a stub.
                    child.setId(id);
                } else {
                    // Keeps the view found so far, so the value returned after the loop is the
                    // target.
                    child = shown;
                }
            } else if (index == target) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
                // Keeps the view found so far, so the value returned after the loop is the target.
                child = shown;
            }
            index++;
            shown = child;
        }
        return shown;
    }

    private static int getIdByName(String name) {
        return SOSApplication.getAppContext().getResources().getIdentifier(name, "id", SOSApplication.getAppContext().getPackageName());
    }
}

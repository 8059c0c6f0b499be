package com.talnodex.report.chart;

import android.view.View;
import android.view.ViewStub;

import com.talnodex.application.SOSApplication;

public class ReportViewStubUtil {
    /**
     * Shows (inflating if needed) the view with id {@code str + i} and hides the others in [i2, i3].
     */
    public static View getTargetView(int i, int i2, int i3, String str, View view) throws Exception {
        View inflate;
        if (i < i2 || i > i3) {
            throw new Exception("ReportViewStubUtil#getTargetView错误输入值");
        }
        View view2 = null;
        while (i2 <= i3) {
            int id = getIdByName(str + i2);
            inflate = view.findViewById(id);
            if (inflate instanceof ViewStub) {
                if (i2 == i) {
                    inflate = ((ViewStub) inflate).inflate();
                    // The inflated view gets the stub's id back, so a later call finds it under
                    // the same name and takes the visibility path instead.
                    inflate.setId(id);
                } else {
                    inflate = view2;
                }
            } else if (i2 == i) {
                inflate.setVisibility(View.VISIBLE);
            } else {
                inflate.setVisibility(View.GONE);
                inflate = view2;
            }
            i2++;
            view2 = inflate;
        }
        return view2;
    }

    private static int getIdByName(String str) {
        return SOSApplication.getAppContext().getResources().getIdentifier(str, "id", SOSApplication.getAppContext().getPackageName());
    }
}

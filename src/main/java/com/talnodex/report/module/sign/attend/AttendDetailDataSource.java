/*
 * Contract for loading and saving one month of attendance detail for one employee, with load
 * results delivered through DetailCallback.
 */
package com.talnodex.report.module.sign.attend;

import com.talnodex.base.callback.ResultCallback;
import com.talnodex.report.module.sign.entity.AttendDetail;

public interface AttendDetailDataSource {

    void loadDetail(String employeeCode, String month, DetailCallback callback);

    void saveDetail(String employeeCode, String month, AttendDetail detail);

    interface DetailCallback extends ResultCallback{
        void onSuccess(AttendDetail detail);
    }


}

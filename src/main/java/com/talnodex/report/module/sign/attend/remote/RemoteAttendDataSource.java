/*
 * Network source for attendance detail. It sends an employee-and-month request through
 * ReportRequest and turns the response into a DetailCallback result. Only a non-null response
 * whose result is "0" and whose data is present counts as success, and its detail entries are
 * sorted newest first before delivery. Saving does nothing here. Every callback use is guarded, so
 * a null callback simply discards the outcome.
 */
package com.talnodex.report.module.sign.attend.remote;

import com.talnodex.ResourceHelper;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.net.entity.AttendDetailRequest;
import com.talnodex.report.net.entity.AttendDetailResponse;
import com.talnodex.report.request.ReportRequest;
import com.talnodex.report.module.sign.attend.AttendDetailDataSource;
import com.talnodex.report.module.sign.entity.AttendDetail;
import com.talnodex.util.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RemoteAttendDataSource implements AttendDetailDataSource {

    @Override
    public void loadDetail(final String employeeCode, String month, final DetailCallback callback) {


        AttendDetailRequest attendDetailRequest = new AttendDetailRequest();
        attendDetailRequest.setEmployeeCode(employeeCode);
        attendDetailRequest.setMonth(month);
        new ReportRequest().load(attendDetailRequest, new HttpCallback<AttendDetailResponse>() {
            @Override
            public void onSuccess(int code, AttendDetailResponse t) {

                // A null response, a result other than "0" and missing data all report the HTTP
                // success code with the same meiyouhuoqujieguo message.
                if (t == null) {
                    if (callback != null) {
                        callback.onFailure(code, ResourceHelper.getString(R.string.meiyouhuoqujieguo));
                    }
                    return;
                }

                String result = t.getResult();
                if (!"0".equals(result)) {
                    if (callback != null) {
                        callback.onFailure(code, ResourceHelper.getString(R.string.meiyouhuoqujieguo));
                    }

                    return;
                }

                AttendDetail data = t.getData();
                if (data == null) {
                    if (callback != null) {
                        callback.onFailure(code, ResourceHelper.getString(R.string.meiyouhuoqujieguo));
                    }
                } else {

                    List<AttendDetail.Detail> details = data.getDetail();

                    // The list returned by getDetail is sorted in place, so the data handed to the
                    // caller carries the new order.
                    if (!CollectionUtils.isEmpty(details)) {
                        // newest first, null entries last
                        Collections.sort(details, new Comparator<AttendDetail.Detail>() {
                            @Override
                            public int compare(AttendDetail.Detail o1, AttendDetail.Detail o2) {
                                // A null o1 sorts after a non-null o2 by returning 1, and two
                                // nulls compare equal.
                                if (o1 == null) {
                                    return o2 == null ? 0 : 1;
                                }

                                if (o2 == null) {
                                    return -1;
                                }

                                long signTime1 = o1.getDatTime();
                                long signTime2 = o2. getDatTime();
                                if (signTime1 == signTime2) {
                                    return 0;
                                }
                                // Descending by getDatTime: o1=100 and o2=200 give 200-100>0, so
                                // the result is 1 and the 200 entry comes first.
                                return signTime2 - signTime1 > 0 ? 1 : -1;
                            }

                        });
                    }

                    if (callback != null) {
                        callback.onSuccess(data);
                    }

                }


            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (callback != null) {
                    // The transport's errorCode is kept, but its message is replaced by the
                    // wangluolianjieshibai resource string.
                    callback.onFailure(errorCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
                }

            }
        });

    }

    /**
     * This source persists nothing; the cached data source writes through the local one instead.
     */
    @Override
    public void saveDetail(String employeeCode, String month, AttendDetail detail) {
    }
}

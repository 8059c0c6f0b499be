/*
 * Loads one employee's monthly attendance detail in the background and stores it on the model for
 * the view to read. loadDetail formats the timestamp as a yyyy-MM month, signals the handler with
 * message 2 and runs DetailLoadTask through TaskRunner's runWithCallback. The task requests the
 * detail by URL through NetManager and sorts the daily entries. DetailCallback then writes the
 * result into detail and sends message 1, which tells the owner to read getDetail.
 */
package com.talnodex.report.module.sign;

import android.text.TextUtils;

import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.entity.SignManageDetail;
import com.talnodex.report.entity.SignPersonalDetail;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.task.NetManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class PersonalDetailModel extends TaskRunner {

    public PersonalDetailModel(BaseView mBaseView) {
        super(mBaseView);
    }

    public SignPersonalDetail getDetail() {
        return detail;
    }

    /**
     * Written by DetailCallback.onResult on each completed load. It is null before the first load
     * and can be null after a failed one.
     */
    public SignPersonalDetail detail;

    public void loadDetail(ReportEmployee employee, long time) {
        // Without an employee code no request is made and no handler message is sent.
        if (employee == null || TextUtils.isEmpty(employee.getEmployeeCode())) {
            return;
        }
        mHandler.sendEmptyMessage(2);
        // Uses the device's default time zone, so the month follows local time. Only year and
        // month reach the request.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String month = format.format(new Date(time));
        runWithCallback(new DetailLoadTask(employee, month), new DetailCallback(this));
    }

    /**
     * Holds the model only weakly. If the model has been collected before the result arrives, the
     * result is dropped and no message is sent.
     */
    class DetailCallback implements ResultCallback2<SignPersonalDetail> {

        public DetailCallback(PersonalDetailModel detailModel) {
            modelRef = new WeakReference<>(detailModel);
        }

        public WeakReference<PersonalDetailModel> modelRef;

        @Override
        public void onResult(SignPersonalDetail data) {
            PersonalDetailModel detailModel = modelRef.get();
            if (detailModel != null) {
                detailModel.detail = data;
                // Sent only after detail has been assigned, so a reader reacting to message 1 sees
                // the new value.
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    class DetailLoadTask implements Callable<SignPersonalDetail> {
        private String month;
        private ReportEmployee employee;

        public DetailLoadTask(ReportEmployee employee, String month) {
            this.month = month;
            this.employee = employee;
        }

        @Override
        public SignPersonalDetail call() throws Exception {
            return fetchDetail();
        }

        /**
         * Any exception inside the try block is printed and swallowed. The return value is then
         * null if the fetch failed, or an unsorted bean if the failure came later.
         */
        public SignPersonalDetail fetchDetail() throws Exception{
            String employeeCode = employee.getEmployeeCode();
            SignPersonalDetail signPersonalDetail = null;
            try {
                JsonObject2 jsonObject = new JsonObject2();
                // The request parameters travel as one JSON string in the userStr query parameter.
                jsonObject.put("type", "attendDetail");
                jsonObject.put("employeeCode", employeeCode);
                jsonObject.put("month", month);
                String url = ApiUrls.getAttendDetailUrl();
                RequestParams requestParams = new RequestParams();
                requestParams.put("userStr", jsonObject.toString());
                // Builds a GET URL with the encoded query string, which is also the key NetManager
                // uses under the "report_visit" group.
                url = AsyncHttpClient.getUrlWithQueryString(true, url, requestParams);
                signPersonalDetail =
                        NetManager.getCacheBeanV2(null, url, "report_visit", SignPersonalDetail.class, true);
                List<SignManageDetail> details = signPersonalDetail.getDetail();
                // Sorts by SignManageDetail's natural ordering and writes the sorted list back to
                // the bean.
                Collections.sort(details);
                signPersonalDetail.setDetail(details);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return signPersonalDetail;
        }
    }
}

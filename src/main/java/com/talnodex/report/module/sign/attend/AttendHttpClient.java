/*
 * Two stateless helpers for attendance screens. One posts an employee-and-month detail request to
 * the server through the application's shared HTTP client. The other flattens a sign configuration
 * into a single list of sign entries. Neither keeps state, so they can be called in any order.
 */
package com.talnodex.report.module.sign.attend;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.report.module.sign.entity.SignDetail;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.List;

public class AttendHttpClient {
    /**
     * 获取考勤详情
     *
     * @param employeeCode 员工码
     * @param month      月份
     */
    public void fetchAttendDetail(String employeeCode, String month,
                                  ResponseHandlerInterface responseHandler) {

        RequestBuilder builder = RequestBuilder.create();
        // The month is sent under the parameter name dateTime, and the caller's responseHandler
        // receives the raw response.
        builder.put("employeeCode", employeeCode)
                .put("dateTime", month);
        RequestParams params = builder.buildParams();

        SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getEmpDetailAttendByDayUrl(), params, responseHandler);
    }

    /**
     * 签到的对象映射
     */
    public List<SignDetail> toSignMapInfos(SignConfig sc) {
        // A null config or a null class list yields an empty list, never null, and the output
        // keeps class order, then record order within each class.
        List<SignDetail> list = new ArrayList<>();
        if (sc != null && sc.getClassInfo() != null) {
            List<SignConfig.ClassInfo> cis = sc.getClassInfo();

            for (SignConfig.ClassInfo ci : cis) {
                List<SignConfig.SignRecord> records = ci.getInfo();
                if (ObjectUtils.isNotEmpty(records)) {
                    for (SignConfig.SignRecord record : records) {
                        // Invalid records are dropped, and each kept record is tagged with the
                        // name of the class it came from.
                        if (record.isValid()) {
                            SignDetail info = SignDetail.getSignMapInfo(record);
                            info.setClassName(ci.getName());
                            list.add(info);
                        }
                    }
                }
            }
        }
        return list;
    }
}

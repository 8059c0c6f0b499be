/*
 * Sends a customer's follow-up employee changes to the server and reports whether the call
 * succeeded, and separately removes a local customer-employee link row. updateCustomerEmployees
 * builds form parameters, posts them through the application's synchronous HTTP client and then
 * reads a flag that the response handler sets. delete works on the local database held in the
 * database field.
 */
package com.talnodex.deprecated._customernew.data;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.util.database.DbOperator;

public class CustomerEmployeeUpdater extends TaskRunner {

    public CustomerEmployeeUpdater(BaseView view) {
        super(view);
    }
    /**
     * Resolved once per instance from the application context when the object is built, and used
     * only by delete.
     */
    private DbOperator database = DbOperator.getDefault(SOSApplication.getAppContext());

    /**
     * 更新客户跟进人
     * @param customerCode
     * @param deleteEmployeeStr
     * @param addEmployeeStr
     * @return 请求是否成功
     */
    public boolean updateCustomerEmployees(String customerCode, String deleteEmployeeStr
            , String addEmployeeStr){
        // With both strings empty no request is made and the result is false.
        if(!TextUtils.isEmpty(deleteEmployeeStr) || !TextUtils.isEmpty(addEmployeeStr)){
            RequestBuilder builder = RequestBuilder.create();
            builder.put("customerCode", customerCode);
            if(!TextUtils.isEmpty(deleteEmployeeStr)){
                builder.put("deletedEmployeeCodes", deleteEmployeeStr);
            }
            if(!TextUtils.isEmpty(addEmployeeStr)){
                builder.put("addedEmployeeCodes", addEmployeeStr);
            }
            // A one-element array lets the anonymous handler write the result, because it can only
            // capture effectively final locals. It stays false unless onSuccess runs.
            final boolean[] success = {false};
            SOSApplication.getInstance().getSyncHttpClient().post(
                    ApiUrls.getEditCustomerFollowUpEmployeeUrl(),
                    builder.buildParams(), new ApiResponseHandler<JsonElement>() {

                        @Override
                        protected void onSuccess(ApiResponse<JsonElement> obj, String resultMessage) {
                            handleResult((ApiResponse) obj, resultMessage);
                        }

                        protected void handleResult(ApiResponse<JsonElement> response, String resultMessage) {
                            success[0] = true;
                        }
                        @Override
                        protected void onFailure(int statusCode, boolean netWorkError,
                                                 String resultMessage) {
                            success[0] = false;
                        }
                    });
            // Read right after post returns, so the value reflects whichever handler callback ran
            // during that call.
            return success[0];
        }
        return false;
    }

    /**
     * 按 id 删除本地的客户跟进人关联记录
     * @param code
     */
    public void delete(String code) {
        // Matches the id column against the given value and removes every matching row in
        // v30_ref_customer_employee.
        database.delete("v30_ref_customer_employee"
                , "id=?"
                , new String[]{code});
    }

}

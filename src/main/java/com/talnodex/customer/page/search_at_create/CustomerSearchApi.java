/*
 * Runs a customer name search and turns the HTTP outcome into one of three SearchCallback calls.
 * searchCustomers builds a CustomerContactRequest that carries only the name and hands it to
 * CustomerContactNetRequest. A result other than "0" goes to onError with the response's
 * description. A "0" result goes to onEmpty when its data list is empty and to onSuccess when it
 * is not. A transport failure also ends in onError, with a fixed resource string.
 */
package com.talnodex.customer.page.search_at_create;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.deprecated._customer.net.entity.CustomerContactEntity;
import com.talnodex.deprecated._customer.net.entity.CustomerContactRequest;
import com.talnodex.deprecated._customer.net.entity.CustomerContactResponse;
import com.talnodex.deprecated._customer.net.request.CustomerContactNetRequest;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class CustomerSearchApi {

    /**
     * 按客户名称搜索客户
     * @param name 客户名称
     */
    public void searchCustomers(final String name, final SearchCallback callback){
        // An empty or null name, or a null callback, returns before any request is made, so no
        // callback method is ever invoked in that case.
        if (TextUtils.isEmpty(name)||callback==null) {
            return;
        }
        CustomerContactRequest request=new CustomerContactRequest();
        request.setCustomerName(name);
        CustomerContactNetRequest netRequest=new CustomerContactNetRequest();
        netRequest.fetchCustomerContact(request, new HttpCallback<CustomerContactResponse>() {
            @Override
            public void onSuccess(int code, CustomerContactResponse response) {
                String result=response.getResult();
                // Only the literal result "0" counts as success; any other value, null included,
                // goes to onError.
                if(!"0".equals(result)){//请求失败
                    callback.onError(response.getDesc());
                }else{//请求成功
                    List<CustomerContactEntity> list=response.getData();
                    if(CollectionUtils.isEmpty(list)){
                        callback.onEmpty();
                    }else{
                        callback.onSuccess(list);
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // The HTTP code and message are dropped, and every transport failure reports the
                // same R.string.wangluolianjieshibai text.
                callback.onError(ResourceHelper.getString2(R.string.wangluolianjieshibai));
            }
        });
    }

    /**
     * Receives the outcome of searchCustomers; onSuccess is only handed a list that
     * CollectionUtils does not report as empty.
     */
    public interface SearchCallback{

        void onEmpty();

        void onError(String msg);

        void onSuccess(List<CustomerContactEntity> list);
    }
}

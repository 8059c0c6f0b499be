/*
 * Holds, per customer code, the authority record fetched for the customers that appear in the
 * application's IM customer map. loadAuthorityCache gathers those codes, asks CustomerRepository
 * for their records, and on success replaces the map contents and reports through LoadCallback.
 * isAuthority answers from the map and treats empty or unknown codes as allowed. The map is
 * cleared in the onUserChanged override.
 */
package com.talnodex.im.model.manager.cache;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.lib.common.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerAuthorityCache extends BaseManager {

    /**
     * Keyed by CustomerAuthority.getCode(); ConcurrentHashMap rejects null keys, so each loaded
     * record needs a non-null code.
     */
    private Map<String, CustomerAuthority> cache = new ConcurrentHashMap<>();

    private CustomerAuthorityCache(){

    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    /**
     * Returns the single instance held by InstanceHolder, which the JVM creates when the holder
     * class is first used.
     */
    public static CustomerAuthorityCache checkUserChanged(){
        return InstanceHolder.INSTANCE;
    }

    public void loadAuthorityCache(Context context, final LoadCallback callback){
        List<String> codes = collectImCustomerCodes();
        // No IM customers means no request and no callback call at all.
        if(ObjectUtils.isEmpty(codes)){
            return;
        }

        new CustomerRepository().loadCustomerInfoList(codes, new DataCallback<List<CustomerAuthority>>() {
            @Override
            public void onSuccess(List<CustomerAuthority> list) {
                // The old entries are dropped before the new list is applied, so an empty result
                // leaves the cache empty and reports false.
                cache.clear();
                if(ObjectUtils.isNotEmpty(list)){
                    for (CustomerAuthority ca : list){
                        cache.put(ca.getCode(), ca);
                    }

                    if(callback != null){
                        callback.onResult(true);
                    }

                }else{
                    if(callback != null){
                        callback.onResult(false);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if(callback != null){
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Defaults to true: an empty code or a code with no loaded record counts as having authority,
     * so only a loaded record with isAuthority() false returns false.
     */
    public boolean isAuthority(String csmCode){
        if(TextUtils.isEmpty(csmCode)){
            return true;
        }
        CustomerAuthority auth = cache.get(csmCode);
        return auth == null ? true : auth.isAuthority();
    }

    /**
     * Codes are the non-empty keys of the application's IM customer map.
     */
    private List<String> collectImCustomerCodes(){
        List<String> codes = new ArrayList<>();
        Map<String, CustomerConversation> result = SOSApplication.getInstance().getIMCustomerMap();
        if(ObjectUtils.isNotEmpty(result)){
            for(String key : result.keySet()){
                if(ObjectUtils.isNotEmpty(key)){
                    codes.add(key);
                }
            }
        }
        return codes;
    }

    @Override
    protected void onUserChanged() {
        if(cache != null){
            cache.clear();
        }
    }

    private static class InstanceHolder {
        private static final CustomerAuthorityCache INSTANCE = new CustomerAuthorityCache();
    }

    public interface LoadCallback{

        void onResult(boolean success);

        void onFailure();
    }
}

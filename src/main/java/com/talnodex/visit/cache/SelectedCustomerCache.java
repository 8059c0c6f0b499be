/*
 * Stores the customers selected for a visit plan as one JSON string in a per-user
 * SharedPreferences file and reads them back into a fresh list. Saving an empty or null list has
 * the same effect as clearing and empties that whole file.
 */
package com.talnodex.visit.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitCustomerItem2;

import java.util.ArrayList;
import java.util.List;

public class SelectedCustomerCache {
	private SharedPreferences preferences;
	/**
	 * The file is resolved once per instance, using the user id at first access; a later change of
	 * user does not move it.
	 */
	private SharedPreferences getPreferences(){
		if(preferences == null){
			preferences = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "visit_plan_cache_" + UserInfo.getUserInfo().getUid());
		}
		return preferences;
	}

	public List<VisitCustomerItem2> getSelectedCustomers(){
		List<VisitCustomerItem2> result = new ArrayList<>();
		String customersJson = PreferenceHelper.getString(getPreferences(), "selected_customer");
		// Missing, malformed or empty JSON all return an empty list, never null.
		if (!TextUtils.isEmpty(customersJson)) {
			List<VisitCustomerItem2> customerNamesList;
            try {
                customerNamesList = new Gson().fromJson(customersJson, new TypeToken<List<VisitCustomerItem2>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                customerNamesList = null;
            }
			if (!CollectionUtils.isEmpty(customerNamesList)) {
				result.addAll(customerNamesList);
			}
		}
		return result;
	}

	public void saveSelectedCustomers(List<VisitCustomerItem2> customers){
		if(!CollectionUtils.isEmpty(customers)){
			String json =  new Gson().toJson(customers);
			PreferenceHelper.putString(getPreferences(), "selected_customer", json);
		}else{
			clearSelectedCustomers();
		}
	}

	public void clearSelectedCustomers(){
		// Clears every key in the file, not just selected_customer.
		PreferenceHelper.clear(getPreferences());
	}
}

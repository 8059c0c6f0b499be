/*
 * Keeps a local table of customers in step with the server and maps its rows to list models.
 * syncCustomers replaces the whole table with the records the repository loads. followCustomer
 * posts a follow request and resyncs on success. unfollowCustomer posts the unfollow and, on
 * success, deletes just that customer's local row. Lookups and model building read the local table
 * on the calling thread.
 */
package com.talnodex.localdb;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.db.entity.CustomerInfo;
import com.talnodex.db.entity.RecordList;
import com.talnodex.db.repository.CustomerFollowRepository;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CustomerPresenter extends TaskRunner {

	private static final String TAG = CustomerPresenter.class.getSimpleName();
	private CustomerRepository dataSource;
	private CustomerFollowRepository customerDao;

	public CustomerPresenter(BaseView view) {
		super(view);
		dataSource = new CustomerRepository();
		customerDao = new CustomerFollowRepository();
	}

	public void syncCustomers() {
		dataSource.loadCachedEntity(new DataCallback<RecordList>() {
			@Override
			public void onSuccess(RecordList recordList) {
				try {
					// The table is cleared before the insert inside one try block, so if the
					// insert throws, the table stays empty until a later sync succeeds; the error
					// is only logged.
					customerDao.clearAll();
					customerDao.insertAll(recordList.getRecords());
				} catch (Exception e) {
					Logs.errorWithThrowable(TAG, e.getMessage(), e);
				}
			}

			// When the load fails, the local table is left unchanged.
			@Override
			public void onFailure(int errCode, String errMsg) {}
		});
	}

	public List<CustomerModel> getCustomerModels() {
		List<CustomerModel> models = new ArrayList<CustomerModel>();
		List<CustomerInfo> infos = customerDao.findAll();

		if (CollectionUtils.isEmpty(infos)) {
			return models;
		}

		for (CustomerInfo customerInfo : infos) {
			models.add(toCustomerModel(customerInfo));
		}

		return models;
	}

	private CustomerModel toCustomerModel(CustomerInfo customer) {
		// Every model is marked as top with the letter "#". Long.parseLong throws
		// NumberFormatException on a null or non-numeric createon, and that exception leaves
		// getCustomerModels with no list returned.
		CustomerModel customerModel = new CustomerModel();
		customerModel.setCode(customer.getCode());
		customerModel.setName(customer.getName());
		customerModel.setTop(true);
		customerModel.setLevel(customer.getLevelCode());
		customerModel.setLetter("#");
		customerModel.setCreateon(Long.parseLong(customer.getCreateon()));
		customerModel.setDynamicCreateon(customer.getLatestDynamicTime());
		customerModel.setDynamicType(customer.getLatestDynamicType());
		customerModel.setDynamicEmpName(customer.getLatestDynamicAuthor());
		customerModel.setCreateName(customer.getCreatorName());
		customerModel.setAddress(customer.getAddress());
		return customerModel;
	}

	public void followCustomer(String customerCode) {
		postFollowRequest(customerCode, "1", new HttpResponseHandler() {
			// A failed request leaves the local table unchanged and is not reported.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A full resync runs instead of a single local insert, so the new customer's row
				// comes from the loaded records.
				syncCustomers();
			}
		});
	}

	public void unfollowCustomer(final String customerCode) {
		postFollowRequest(customerCode, "0", new HttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Only the one local row is removed; no resync follows.
				customerDao.deleteByKey(customerCode);
			}
		});
	}

	private void postFollowRequest(String customerCode, String isFollow, HttpResponseHandler handler) {
		// The request sends customerCode and isFollow, where "1" follows and "0" unfollows, to the
		// set-follow URL.
		RequestBuilder builder = RequestBuilder.create();
		builder.put("customerCode", customerCode).put("isFollow", isFollow);
		SOSApplication.getInstance().getSyncHttpClient().post(
				ApiUrls.getSetFollowCustomerUrl(),
				builder.buildParams(),
				handler
				);
	}

	public boolean isCustomerLocal(String customerCode) {
		// True only when a row with this code exists in the local table.
		CustomerInfo customer = customerDao.findByKey(customerCode);
		return customer != null;
	}
}

/*
 * Holds the editable list of customer types for the level screen and pushes every change to the
 * view on the main thread. loadTypes reads the types from CustomerTypeCache on a background
 * executor, and records their codes so deleteType can tell loaded entries, which are deleted
 * through the repository, from entries added here, which are dropped locally. loadLevelSetting
 * fetches the "need level" flag through CustomerRepository into CustomerSettings, and
 * toggleNeedLevel flips that stored flag. The constructor attaches the view before anything else,
 * since every path ends in getView().
 */
package com.talnodex.customer.page.customerlevel;

import android.util.Log;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerCreateConfig;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.settings.CustomerSettings;
import com.talnodex.customer.data.settings.CustomerSettingsImpl;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomerLevelPresenter extends BasePresenter<CustomerLevelView> {

	private final CustomerTypeCache repository;
	private List<CustomerType> customerTypes;
	private CustomerSettings levelConfig;
	/**
	 * Codes of the types read from the cache; deleteType checks membership here to choose between
	 * a repository call and a local removal.
	 */
	private final Set<String> codes;
	private final CustomerRepository settingRepository;

	public CustomerLevelPresenter(CustomerLevelView view) {
		this.attachView(view);
		repository = CustomerTypeCache.getInstance();
		customerTypes = new ArrayList<CustomerType>();
		levelConfig = CustomerSettingsImpl.getInstance();
		codes = new HashSet<String>();
		settingRepository = CustomerRepository.newInstance();
	}

	/**
	 * Reads the cache off the main thread. addAll appends, so a second call duplicates entries, and codes is
	 * rebuilt from the whole list each time.
	 */
	public void loadTypes() {
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				// The cache is read on the executor; the list and the codes are touched only
				// inside the runnable posted to the main thread.
				final List<CustomerType> loaded = repository.getAllTypes();
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						customerTypes.addAll(loaded);
						codes.clear();
						codes.addAll(CollectionUtils.extractKeys(customerTypes, new CollectionUtils.KeyExtractor() {
							@Override
							public Object getKey(Object item) {
								return getCode((CustomerType) item);
							}

							public String getCode(CustomerType customerType) {
								return customerType.getCode();
							}
						}));
						getView().showTypes(customerTypes);
					}
				});
			}
		});
	}

	public void loadLevelSetting(){
		ThreadPools.getCachedExecutor().execute(new Runnable() {
			@Override
			public void run() {

				settingRepository.loadCustomerConfig(new DataCallback<CustomerCreateConfig>() {
					@Override
					public void onSuccess(CustomerCreateConfig data) {
						// Stores the fetched flag in the settings before posting, so the view and
						// the stored setting agree; on failure only a log line is written and the
						// view is not updated.
						final boolean needLevel = data.isNeedCustomerLevel();
						levelConfig.setNeedCustomerLevelOnNewCustomer(needLevel);
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								getView().showNeedLevel(needLevel);
							}
						});
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						Log.v("TAG", "desc = " + errorMsg);
					}
				});

			}
		});
	}

	public void toggleNeedLevel() {

		// Flips the stored setting alone; no repository call is made here.
		boolean needLevel = !levelConfig.isNeedCustomerLevelOnNewCustomer();
		levelConfig.setNeedCustomerLevelOnNewCustomer(needLevel);

		getView().showNeedLevel(needLevel);
	}
	
	public void addType() {
		CustomerType item = new CustomerType();
		// Only the name is set, so the new entry's code is whatever CustomerType gives by default,
		// and it appears as an empty row.
		item.setName("");
		customerTypes.add(item);
		getView().showTypes(customerTypes);
	}
	
	public void moveType(int from, int to) {
		CollectionUtils.move(customerTypes, from, to);
		getView().showTypes(customerTypes);
	}

	/**
	 * 删除客户级别
	 * @param position
	 */
	public void removeType(final int position) {
		if (!CollectionUtils.isValidIndex(customerTypes, position)) {
			return;
		}
		// The index is checked both here and in deleteType, since deleteType can also be called
		// directly.
		CustomerLevelPresenter.this.deleteType(position, customerTypes.get(position).getCode());
	}

	/**
	 * Levels with a loaded code are removed from the list only after the repository call succeeds.
	 * The item at the position when this is called is the one removed when the callback arrives.
	 */
	public void deleteType(final int position, final String code) {
		if (!CollectionUtils.isValidIndex(customerTypes, position)) {
			return;
		}

		final CustomerType item = customerTypes.get(position);
		// 只有在codes里面才会去走commit接口
		if (codes.contains(code)) {
			ThreadPools.getCachedExecutor().execute(new Runnable() {
				@Override
				public void run() {
					repository.loadTypes(code, new DataCallback<List<CustomerType>>() {
						@Override
						public void onSuccess(List<CustomerType> data) {
							postToMainThread(new Runnable() {
								@Override
								public void run() {
									customerTypes.remove(item);
									getView().showTypes(customerTypes);
								}
							});
						}

						@Override
						public void onFailure(int errorCode, final String errorMsg) {
							postToMainThread(new Runnable() {
								@Override
								public void run() {
									// Whether the server state for M_CUSTOMER_LEVEL_COMMIT is
									// degraded decides between showing success and showing the
									// error; in both cases the entry stays in the list.
									if (ServerStateManager.getInstance().isDegraded("M_CUSTOMER_LEVEL_COMMIT")) {
										getView().showDeleteSuccess();

									} else {
										getView().showError(errorMsg);
									}
								}
							});
						}
					});
				}
			});
		} else {
			// Local entries are removed at once on the calling thread; only the view refresh is
			// posted.
			customerTypes.remove(position);
			CustomerLevelPresenter.this.postToMainThread(new Runnable() {
				@Override
				public void run() {
					getView().showTypes(customerTypes);
				}
			});
		}
	}
}

/*
 * Drives a customer list screen: it turns view actions into customer queries, runs each request on
 * a cached thread pool, merges and sorts the rows that come back, and posts view updates back to
 * the main looper. There are three data sources. Sort codes 0 to 3 use a paged sort list, code 4 a
 * recently viewed list and code 5 a location-based nearby list. Each source has a load, refresh,
 * load-more and server-state-refresh variant, and all of them write the shared customers list,
 * pageIndex, maxCount and selectedIds. CustomerListPageStatus records which option group and item
 * are selected, a three-state sort panel status and per-source downgrade flags; handleServerError
 * updates these on every response and publishes them on the EventBus. Subclasses supply the page
 * status, default sort, page size and count display.
 */
package com.talnodex.customer.page.list;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.customer.data.event.PlaceholderItem;
import com.talnodex.customer.data.event.StringItem;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerFilter;
import com.talnodex.customer.data.entity.CustomerSortType;
import com.talnodex.customer.data.entity.QueryCustomerListResult;
import com.talnodex.customer.data.entity.QueryLatestViewCustomerResult;
import com.talnodex.customer.data.entity.QueryNearCustomersByPOIResult;
import com.talnodex.customer.data.util.CustomerFilterBuilder;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.data.UserInfo;
import com.talnodex.device.location.LocationCallback;
import com.talnodex.device.location.LocationPoint;
import com.talnodex.device.location.LocationProvider;
import com.talnodex.device.location.baidu.BaiduLocationProvider;
import com.talnodex.log.Logs;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateEvent2;
import com.talnodex.util.CollectionMapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;
import com.talnodex.util.StringUtils;
import com.talnodex.visit.schedule3.VisitScheduleHelper;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 客户列表展示对象
 */
public abstract class CustomerListPresenter implements FilterCallback,
		CustomerListContract.Presenter {
	/**
	 * Source of all three queries. Its two option lists are read once in the constructor and never
	 * reloaded.
	 */
	protected final CustomerRepository repository;
	/**
	 * Options of the sort group (groupIndex 0). selectTab reads them by tab position, so the order
	 * must match the tabs the view shows.
	 */
	private final List<CustomerSortType> sortOptions;
	/**
	 * Options of the second group (groupIndex 1). onMenuItemClick reads them by menu position with
	 * List.get, so positions must match the menu the view shows.
	 */
	private final List<CustomerSortType> groupOptions;

	/**
	 * Selection, panel and downgrade state, created by the subclass through createPageStatus.
	 */
	protected final CustomerListPageStatus pageStatus;

	private CustomerListContract.View2 view;
	private FilterLauncher filterManager;
	/**
	 * Same object as this. Anonymous runnables pass it to the filter launcher as the callback.
	 */
	private CustomerListPresenter self;
	/**
	 * Filter definitions for the filter screen. The field stays null until a background task
	 * builds it, and onScrollToTop checks for that before launching.
	 */
	private ArrayList<FilterData> filters;

	private final CustomerFilterBuilder filterDataSource;
	/**
	 * Current filter query. onFilterChanged replaces it and resetFilters clears it. Its type picks
	 * the area cache key and decides whether the per-user server state event is posted.
	 */
	private CustomerFilter query;
	/**
	 * Its code drives loadByOption, onSearchClick, onScanClick, onExportClick and the comparator.
	 * defaultSort is the option restored when a filter changes or the sort group is re-entered.
	 */
	private  CustomerSortType currentSort;
	private CustomerSortType defaultSort;
	/**
	 * Rows shown by the view. Results are appended here, and distinctByKey may swap in a new list,
	 * so no other reference to this list should be kept. After a request, only main-thread
	 * runnables change it.
	 */
	private List<Customer> customers;

	/**
	 * Codes from the latest top list. mergeCustomers clears and refills this set on every call and
	 * uses it to mark top rows and to build the key set for the tail section.
	 */
	private final Set<String> topIds;
	/**
	 * Next 1-based page to request. Every full load or refresh resets it to 1, every success
	 * increments it, and load-more sends it unchanged.
	 */
	private int pageIndex;
	/**
	 * Page size sent with every request: the visit schedule count plus 20. Background threads
	 * write it, which is why it is volatile.
	 */
	private volatile int maxCount;

	/**
	 * Set by setSortType, onShareClick and resetFilters. onTransferClick consumes it and reruns
	 * the current query.
	 */
	private boolean needsRefresh;
	private Fragment fragment;
	public static String TAG = "CustomerListPresenter";

	/**
	 * Location source for the nearby paths. Each nearby call replaces its callback and then calls
	 * start, so only the newest request's callback receives a fix.
	 */
	private final LocationProvider locationProvider;
	/**
	 * Customer codes from the visit schedule. They are sent with page-1 sort requests and used by
	 * mergeCustomers to build the head and tail sections.
	 */
	private Set<String> selectedIds;
	/**
	 * Set by onScanClick and cleared in every success, failure and location-error runnable of the
	 * load-more paths, so only one page request is in flight.
	 */
	private boolean loadingMore;

	/**
	 * The view must be a Fragment, because it is cast for the filter launcher and a
	 * ClassCastException follows otherwise. getPageSize, createPageStatus and createDefaultSort
	 * are subclass methods called here, so they run before the subclass's own field initialisers
	 * and must not rely on them.
	 */
	CustomerListPresenter(CustomerRepository repository,
						  CustomerListContract.View2 view) {
		setView(view);
		// Page size is read once and passed to both the query and the filter builder, so both use
		// the same size.
		final int pageSize = getPageSize();
		this.repository = repository;
		self = this;
		fragment = (Fragment) view;
		filterManager = new FilterLauncher();
		customers = new ArrayList<>();
		pageStatus = createPageStatus();


		sortOptions = repository.getDefaultSortTypes();
		groupOptions = repository.getLocationSortTypes();

		// Both fields start on the same option. They diverge only when selectTab picks a new tab
		// (both change) or a location option is picked (only currentSort changes).
		currentSort = createDefaultSort();
		defaultSort = currentSort;

		query = new CustomerFilter(pageSize);
		filterDataSource = new CustomerFilterBuilder(pageSize);
		locationProvider = new BaiduLocationProvider(SOSApplication.getAppContext());

		selectedIds = new HashSet<>();
		topIds = new HashSet<>();
		needsRefresh = false;

		loadingMore = false;
	}

	private void setView(CustomerListContract.View2 view) {
		this.view = view;
	}

	private CustomerListContract.View2 getView() {
		return view;
	}

	@Override
	public void onAddClick() {
		Logs.info(TAG, "loadData");
		// The sort group fills the filter option row and the location group fills the sort option
		// row, which is the order onMenuItemClick and selectTab rely on.
		getView().showFilterOptions(CustomerSortType.getSortTypeTexts(sortOptions));
		getView().showSortOptions(CustomerSortType.getSortTypeTexts(groupOptions));

		getView().setLoading(true);
		getView().showMessage(currentSort.getText());
		getView().showSubtitle(currentSort.getLoadingText());
		// The remembered sort-group item picks the layer shown first, so the view's initial tab
		// matches pageStatus.
		getView().setPageLayer(pageStatus.getSortGroupItemIndex());
		// Cleared before the request so that the response replaces any earlier rows instead of
		// extending them.
		customers.clear();

		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				// Filter data is built off the main thread and handed to the launcher before the
				// first request, so the filter screen can open without rebuilding.
				filters = filterDataSource.buildFilters();
				filterManager.prepareForFragment(fragment, self, filters, "customer_filter");

				// addAll keeps any codes already in the set, so selectedIds becomes the union of
				// earlier and current schedule codes. For example, 5 codes give maxCount 25.
				selectedIds.addAll(VisitScheduleHelper.getInstance().getVisitCustomerCodes());
				maxCount = computeMaxCount(selectedIds.size());
				pageIndex = 1;
				repository.loadCustomersWithFallback(pageIndex, maxCount,
						currentSort.getSortType(), CollectionMapper.toStringList(selectedIds), query.toJSONObject(),
						new CustomerService.CustomerItemCallback() {
							@Override
							public void onResult(@NonNull final QueryCustomerListResult result) {
								pageIndex++;

								final List<Customer> records = result.getRecords();
								final List<Customer> topList = result.getTopList();
								final List<Customer> extraList = result.getExtraList();
								final List<Customer> list = mergeCustomers(records, extraList, topList);
								// hasMore compares the page number, already incremented, with the
								// page count the result reports for maxCount. After page 1,
								// pageIndex is 2: with 3 pages, 2 − 3 = −1 and more is enabled;
								// with 1 page, 2 − 1 = 1 and it is not.
								final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
								Logs.info(TAG, "mPageIndex = " + pageIndex + ","
										+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
										+ "hasMore = " + hasMore);

								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										// Status 200 clears the list downgrade flag and posts a
										// normal server state before the rows are applied.
										finishLoading(0);

										if (!CollectionUtils.isEmpty(list)) {
											customers.addAll(list);
											// Deduplicates the list by customer code, so a row
											// returned in more than one section of the merged list
											// appears once.
											customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
												@Override
												public Object getKey(Object o) {
													return codeOf((Customer) o);
												}

												private String codeOf(Customer customer) {
													return customer.getCode();
												}
											});
										}

										Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
										getView().showLoadingView();
										getView().setMoreEnabled(hasMore);

										// Both the tab index and the subclass count use the
										// server's record count, not the deduplicated list size,
										// so the two can differ.
										getView().showTabIndex(result.getRecordCount());
										setCustomerCount(result.getRecordCount());
										getView().showCustomers(customers);
									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										getView().showLoadingView();
										// A 520 downgrade is already displayed by
										// handleServerError. Only other codes show the message and
										// call finishView.
										if (!handleServerError(code, 0)) {
											getView().showTitle(message);
											getView().finishView();
										}
									}
								});
							}
						}
				);
			}
		});
	}

	@Override
	public void onTransferClick() {
		getView().setFilterEnabled(true);
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				Set<String> oldIds = selectedIds;
				Set<String> currentIds = VisitScheduleHelper.getInstance().getVisitCustomerCodes();
				// Set comparison ignores order. A changed schedule also resizes maxCount before
				// the refresh reads it.
				if (!CollectionUtils.isEqualSet(oldIds, currentIds)) {
					selectedIds = currentIds;
					maxCount = computeMaxCount(CollectionUtils.size(selectedIds));
					needsRefresh = true;
				}

				if (needsRefresh) {
					// Cleared before posting so that a second call, before the first refresh
					// starts, does not queue another refresh.
					needsRefresh = false;
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							getView().setRefreshing2(query.hasFilter());
							onSearchClick();
						}
					});
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		EventBus.getDefault().post(new ServerStateEvent2(2));
	}

	/**
	 * Page size grows with the schedule: 0 codes give 20 and 7 codes give 27.
	 */
	private int computeMaxCount(int selectedIdCount) {
		return selectedIdCount + 20;
	}

	/**
	 * Each call creates a Handler on the main looper. Callbacks use it so that view updates and
	 * changes to customers run on the UI thread, in the order they were posted.
	 */
	private void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	// 筛选
	@Override
	public void onScrollToTop() {
		// If the list source is downgraded, the view only refreshes. Otherwise the filter screen
		// opens with request code 601, using area cache key customer1 for query type 0 and
		// customer2 for any other type.
		if (pageStatus.isListDowngrade()) {
			getView().refreshList();
		} else {
			getView().setFilterEnabled(false);
			// If filters were never built, building, preparing and launching all run on a worker
			// thread, in that order. Otherwise the already prepared launcher is reused.
			if (filters == null) {
				ThreadPools.getCachedExecutor().submit(new Runnable() {
					@Override
					public void run() {
						filters = filterDataSource.buildFilters();
						AreaChooseActivity.setCacheKey("customer"
								+ ((query.getType() == 0) ? "1" : "2"));
						filterManager.prepareForFragment(fragment, self, filters, "customer_filter");
						filterManager.startFilterForResult(601);
					}
				});
			} else {
				AreaChooseActivity.setCacheKey("customer"
						+ ((query.getType() == 0) ? "1" : "2"));
				filterManager.startFilterForResult(601);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, Intent data) {
		// Forwards the result with a fixed first argument of 0. The presenter is the launcher's
		// callback, so a change in filters arrives back in onFilterChanged.
		filterManager.onFilterResult(0, requestCode, data);
	}

	@Override
	public void onFilterChanged(Map requestBody) {
		// A new filter always returns to the sort group: a highlighted location item is
		// unselected, the default sort is restored, and the remembered sort item becomes current
		// again.
		if (pageStatus.getGroupIndex() == 1) {
			getView().setItemSelected(pageStatus.getItemIndex(), false);
		}
		currentSort = defaultSort;
		pageStatus.setSortGroupStatus(1);
		pageStatus.setGroupIndex(0);
		pageStatus.setItemIndex(pageStatus.getSortGroupItemIndex());
		getView().setLoading(true);

		// Type and template id carry over from the old query; only the filter body comes from
		// requestBody.
		query = filterDataSource.buildQuery(requestBody, query.getType(), query.getTemplateId());
		getView().setRefreshing2(query.hasFilter());
		getView().setFilterEnabled(true);
		loadByOption(currentSort, query);
	}

	@Override
	public void setFilterType(PlaceholderItem item) {
		// This method and onDeleteClick both clear the query and rebuild the filter data. The list
		// itself reloads on the next onTransferClick.
		resetFilters();
	}

	@Override
	public void setSortType(StringItem item) {
		// Only marks the list as stale. The reload happens in onTransferClick.
		needsRefresh = true;
	}

	@Override
	public void onDeleteClick() {
		resetFilters();
	}

	@Override
	public void onShareClick() {
		needsRefresh = true;
	}

	private void resetFilters() {
		// The flag is set first, so a later onTransferClick reloads even if the filter rebuild
		// below has not finished.
		needsRefresh = true;
		query.reset();
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				filters = filterDataSource.buildFilters();
				filterManager.prepareForFragment(fragment, self, filters, "customer_filter");
			}
		});
	}

	// 排序代码：0-3 排序列表，4 最近查看，5 附近客户
	private void loadByOption(CustomerSortType option, CustomerFilter filter) {
		// A code outside 0 to 5 matches no case and leaves the list and loading state untouched.
		switch (option.getCode()) {
			case 0:
			case 1:
			case 2:
			case 3:
				loadSortCustomers(option, filter);
				break;
			case 4:
				loadRecentlyViewedCustomers(option, filter.getType());
				break;
			case 5:
				loadNearbyCustomers(option, filter.getType());
				break;
		}
	}

	/**
	 * Full reload: it clears the rows and resets paging before submitting. The lock covers only
	 * this method body, which returns once the task is submitted; the request and its callbacks
	 * run later without it.
	 */
	private synchronized void loadSortCustomers(final CustomerSortType option,
												final CustomerFilter filter) {
		Logs.info(TAG, "loadSortCustomers");
		getView().showSubtitle(option.getLoadingText());

		pageIndex = 1;
		customers.clear();

		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				// Unlike onAddClick, the set is replaced by the current schedule rather than
				// merged with the earlier codes.
				selectedIds = VisitScheduleHelper.getInstance().getVisitCustomerCodes();
				maxCount = computeMaxCount(CollectionUtils.size(selectedIds));
				repository.loadCustomersWithFallback(pageIndex, maxCount,
						option.getSortType(), CollectionMapper.toStringList(selectedIds), filter.toJSONObject(),
						new CustomerService.CustomerItemCallback() {
							@Override
							public void onResult(final QueryCustomerListResult result) {
								pageIndex++;

								final List<Customer> records = result.getRecords();
								final List<Customer> topList = result.getTopList();
								final List<Customer> extraList = result.getExtraList();
								final List<Customer> list = mergeCustomers(records, extraList, topList);
								// Same page test as the initial load. For example, pageIndex 2
								// against 2 reported pages gives 0, so one more page is offered.
								final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
								Logs.info(TAG, "mPageIndex = " + pageIndex + ","
										+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
										+ "hasMore = " + hasMore);

								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										finishLoading(0);

										if (!CollectionUtils.isEmpty(list)) {
											customers.addAll(list);
											customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
												@Override
												public Object getKey(Object o) {
													return codeOf((Customer) o);
												}

												private String codeOf(Customer customer) {
													return customer.getCode();
												}
											});
										}

										Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
										getView().showLoadingView();
										getView().setMoreEnabled(hasMore);

										getView().showTabIndex(result.getRecordCount());
										setCustomerCount(result.getRecordCount());
										getView().showCustomers(customers);
									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										getView().showLoadingView();
										// Source 0 is the list. A downgrade keeps the screen open;
										// any other failure shows the message and finishes the
										// view.
										if (!handleServerError(code, 0)) {
											getView().showTitle(message);
											getView().finishView();
										}
									}
								});
							}
						}
				);
			}
		});
	}

	private synchronized void loadNearbyCustomers(final CustomerSortType option, final int customerType) {
		// Waits for a location fix, then requests customers near it with radius 3.0 on a worker
		// thread. Rows get distances from the fix, are sorted by the option and are tagged with
		// the current sort's view type.
		Logs.info(TAG, "loadNearbyCustomers");
		getView().showSubtitle(option.getLoadingText());

		pageIndex = 1;
		customers.clear();
		locationProvider.setLocationCallback(new LocationCallback() {
			@Override
			public void onLocation(final LocationPoint point) {
				ThreadPools.getCachedExecutor().submit(new Runnable() {
					@Override
					public void run() {
						// pageIndex and maxCount are read when the fix arrives, not when this
						// method runs, so a change in between is picked up.
						repository.loadNearbyCustomers(point.getLatitude(), point.getLongitude(),
								3.0F, pageIndex, maxCount, customerType,
								new DataCallback<QueryNearCustomersByPOIResult>() {
									@Override
									public void onSuccess(final QueryNearCustomersByPOIResult result) {
										pageIndex++;

										List<Customer> list = null;
										if (result != null) {
											list = result.getRecords();
											if (!CollectionUtils.isEmpty(list)) {
												calculateDistances(list, point);
												sortCustomers(list, option);
												applyViewType(list, currentSort);
											}
										}

										final List<Customer> extraList = list;
										final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
										Logs.info(TAG, "mPageIndex = " + pageIndex + ","
												+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
												+ "hasMore = " + hasMore);

										runOnMainThread(new Runnable() {
											@Override
											public void run() {
												finishLoading(1);

												// This path appends the rows without deduplicating
												// by code, unlike the sort and recently viewed
												// paths.
												if (!CollectionUtils.isEmpty(extraList)) {
													customers.addAll(extraList);
												}
												Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
												getView().showLoadingView();
												getView().hideLoadingView();
												getView().setMoreEnabled(hasMore);
												getView().showCustomers(customers);
											}
										});
									}

									@Override
									public void onFailure(final int code, final String message) {
										runOnMainThread(new Runnable() {
											@Override
											public void run() {
												getView().showLoadingView();
												// Source 1 is nearby, so only the nearby downgrade
												// flag changes here.
												if (!handleServerError(code, 1)) {
													getView().finishView();
													getView().showTitle(message);
												}
											}
										});
									}
								});
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				// A location failure changes no downgrade flag. It ends the loading state,
				// finishes the view and shows the message.
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						getView().showLoadingView();
						getView().finishView();
						getView().showTitle(message);
					}
				});
			}
		}).start();
	}

	private synchronized void loadRecentlyViewedCustomers(final CustomerSortType option, final int customerType) {
		// The recently viewed request has no page parameter, so load-more is turned off up front.
		// The request is keyed by the employee code and the query type as a string.
		getView().setMoreEnabled(false);
		getView().showSubtitle(option.getLoadingText());

		pageIndex = 1;
		customers.clear();

		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				repository.loadCustomerItem(UserInfo.getUserInfo().getEmpCode(), String.valueOf(customerType),
						new DataCallback<QueryLatestViewCustomerResult>() {
							@Override
							public void onSuccess(QueryLatestViewCustomerResult result) {
								// Incremented even though no page number is sent, which keeps the
								// counter consistent with the other paths.
								pageIndex++;

								List<Customer> list = null;
								if (result != null) {
									list = result.getRecords();
									if (!CollectionUtils.isEmpty(list)) {
										// Tagged with the chosen option, so every row renders with
										// code 4's view type.
										applyViewType(list, option);
									}
								}

								final List<Customer> extraList = list;
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										finishLoading(2);

										if (!CollectionUtils.isEmpty(extraList)) {
											customers.addAll(extraList);
											customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
												@Override
												public Object getKey(Object o) {
													return codeOf((Customer) o);
												}

												private String codeOf(Customer customer) {
													return customer.getCode();
												}
											});
										}

										Logs.info(TAG, "customerSize = " + customers.size());
										getView().showLoadingView();
										getView().hideLoadingView();
										getView().showCustomers(customers);
									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										getView().showLoadingView();
										if (!handleServerError(code, 2)) {
											getView().finishView();
											getView().showTitle(message);
										}
									}
								});
							}
						});
			}
		});
	}

	// 查询
	@Override
	public void onSearchClick() {
		// Reload that keeps the old rows on screen until the response arrives; onTransferClick and
		// onImportClick call it. A code outside 0 to 5 does nothing.
		switch (currentSort.getCode()) {
			case 0:
			case 1:
			case 2:
			case 3:
				refreshSortCustomers(currentSort, query);
				break;
			case 4:
				refreshRecentlyViewedCustomers(query.getType());
				break;
			case 5:
				refreshNearbyCustomers(currentSort, query.getType());
				break;
			default:
				break;
		}
	}

	@Override
	public void search(String keyword) {
	}

	private synchronized void refreshSortCustomers(final CustomerSortType option,
												   final CustomerFilter filter) {
		Logs.info(TAG, "refreshSortCustomers");
		getView().setSearchVisible(false);

		pageIndex = 1;

		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				selectedIds = VisitScheduleHelper.getInstance().getVisitCustomerCodes();
				maxCount = computeMaxCount(CollectionUtils.size(selectedIds));
				repository.loadCustomersWithFallback(pageIndex, maxCount,
						option.getSortType(), CollectionMapper.toStringList(selectedIds), filter.toJSONObject(),
						new CustomerService.CustomerItemCallback() {
							@Override
							public void onResult(final QueryCustomerListResult result) {
								pageIndex++;

								final List<Customer> records = result.getRecords();
								final List<Customer> topList = result.getTopList();
								final List<Customer> extraList = result.getExtraList();
								final List<Customer> list = mergeCustomers(records, extraList, topList);
								final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
								Logs.info(TAG, "mPageIndex = " + pageIndex + ","
										+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
										+ "hasMore = " + hasMore);

								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										finishLoading(0);
										// Clearing on the main thread just before adding means the
										// old list is replaced only when new data is ready. After
										// a failure the old rows stay.
										customers.clear();
										if (!CollectionUtils.isEmpty(list)) {
											customers.addAll(list);
											customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
												@Override
												public Object getKey(Object o) {
													return codeOf((Customer) o);
												}

												private String codeOf(Customer customer) {
													return customer.getCode();
												}
											});
										}

										Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
										getView().setSearchVisible(true);
										getView().showNetworkError();
										getView().setMoreEnabled(hasMore);

										getView().showTabIndex(result.getRecordCount());
										setCustomerCount(result.getRecordCount());
										getView().showCustomers(customers);
									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										getView().setSearchVisible(true);
										getView().showNetworkError();
										if (!handleServerError(code, 0)) {
											getView().showTitle(message);
										}
									}
								});
							}
						});
			}
		});
	}

	/**
	 * Refresh for the recently viewed source: the old rows stay until the response arrives, and
	 * load-more stays off because the request has no paging.
	 */
	private synchronized void refreshRecentlyViewedCustomers(final int customerType) {
		Logs.info(TAG, "refreshRecentlyViewedCustomers");

		pageIndex = 1;
		getView().setMoreEnabled(false);

		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				repository.loadCustomerItem(UserInfo.getUserInfo().getEmpCode(), String.valueOf(customerType),
						new DataCallback<QueryLatestViewCustomerResult>() {
							@Override
							public void onSuccess(QueryLatestViewCustomerResult result) {
								pageIndex++;

								List<Customer> list = null;
								if (result != null) {
									list = result.getRecords();
									if (!CollectionUtils.isEmpty(list)) {
										// Tagged with currentSort, which is the recently viewed
										// option whenever onSearchClick routes here.
										applyViewType(list, currentSort);
									}
								}

								final List<Customer> extraList = list;
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										finishLoading(2);
										customers.clear();
										if (!CollectionUtils.isEmpty(extraList)) {
											customers.addAll(extraList);
											customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
												@Override
												public Object getKey(Object o) {
													return codeOf((Customer) o);
												}

												private String codeOf(Customer customer) {
													return customer.getCode();
												}
											});
										}

										Logs.info(TAG, "customerSize = " + customers.size());
										getView().setSearchVisible(true);
										getView().showNetworkError();
										getView().hideLoadingView();
										getView().showCustomers(customers);
									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										getView().setSearchVisible(true);
										getView().showNetworkError();
										if (!handleServerError(code, 2)) {
											getView().showTitle(message);
										}
									}
								});
							}
						});
			}
		});
	}

	private synchronized void refreshNearbyCustomers(final CustomerSortType option,
													 final int customerType) {
		Logs.info(TAG, "refreshNearbyCustomers");
		getView().setSearchVisible(false);
		getView().setMoreEnabled(false);

		pageIndex = 1;
		locationProvider.setLocationCallback(new LocationCallback() {
			@Override
			public void onLocation(final LocationPoint point) {
				ThreadPools.getCachedExecutor().submit(new Runnable() {
					@Override
					public void run() {
						repository.loadNearbyCustomers(point.getLatitude(), point.getLongitude(),
								3.0F, pageIndex, maxCount, customerType,
								new DataCallback<QueryNearCustomersByPOIResult>() {
									@Override
									public void onSuccess(final QueryNearCustomersByPOIResult result) {
										pageIndex++;

										List<Customer> list = null;
										if (result != null) {
											list = result.getRecords();
											if (!CollectionUtils.isEmpty(list)) {
												calculateDistances(list, point);
												sortCustomers(list, option);
												applyViewType(list, option);
											}
										}

										final List<Customer> extraList = list;
										final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
										Logs.info(TAG, "mPageIndex = " + pageIndex + ","
												+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
												+ "hasMore = " + hasMore);

										runOnMainThread(new Runnable() {
											@Override
											public void run() {
												finishLoading(1);
												// The rows are replaced, not merged, so no
												// deduplication is needed for a single response.
												customers.clear();
												if (!CollectionUtils.isEmpty(extraList)) {
													customers.addAll(extraList);
												}
												Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
												getView().setSearchVisible(true);
												getView().setMoreEnabled(hasMore);
												getView().showNetworkError();
												getView().hideLoadingView();
												getView().showCustomers(customers);
											}
										});
									}

									@Override
									public void onFailure(final int code, final String message) {
										runOnMainThread(new Runnable() {
											@Override
											public void run() {
												getView().setSearchVisible(true);
												getView().showNetworkError();
												if (!handleServerError(code, 1)) {
													getView().showTitle(message);
												}
											}
										});
									}
								});
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						getView().setSearchVisible(true);
						getView().showNetworkError();
						getView().showTitle(message);
					}
				});
			}
		}).start();
	}

	@Override
	public void onScanClick() {
		// One load-more at a time: the flag is set here and cleared by the success and failure
		// runnables of the path that runs.
		if (!loadingMore) {
			loadingMore = true;
		} else {
			return;
		}

		switch (currentSort.getCode()) {
			case 0:
			case 1:
			case 2:
			case 3:
				loadMoreSortCustomers(currentSort, query);
				break;
			case 4:
				loadMoreRecentlyViewedCustomers(currentSort, query.getType());
				break;
			case 5:
				loadMoreNearbyCustomers(currentSort, query.getType());
				break;
			default:
				break;
		}
	}

	private synchronized void loadMoreSortCustomers(final CustomerSortType option,
													final CustomerFilter filter) {
		Logs.info(TAG, "loadMoreSortCustomers");

		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				repository.loadCustomersWithFallback(pageIndex, maxCount,
						option.getSortType(), null, filter.toJSONObject(),
						new CustomerService.CustomerItemCallback() {
							@Override
							public void onResult(final QueryCustomerListResult result) {
								pageIndex++;

								final List<Customer> records = result.getRecords();
								// With no filter, mergeCustomers empties topIds here because there
								// is no top list, so the tail filters the records by selectedIds
								// alone.
								final List<Customer> list = mergeCustomers(records, null, null);
								final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
								Logs.info(TAG, "mPageIndex = " + pageIndex + ","
										+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
										+ "hasMore = " + hasMore);

								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										finishLoading(0);

										if (!CollectionUtils.isEmpty(list)) {
											customers.addAll(list);
											customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
												@Override
												public Object getKey(Object o) {
													return codeOf((Customer) o);
												}

												private String codeOf(Customer customer) {
													return customer.getCode();
												}
											});
										}

										// Cleared only after the rows are appended, which allows
										// the next load-more.
										loadingMore = false;
										Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
										getView().onScrollUp();
										getView().setMoreEnabled(hasMore);

										getView().showTabIndex(result.getRecordCount());
										setCustomerCount(result.getRecordCount());
										// The count and tab are refreshed from each page's record
										// count, not from the number of rows loaded so far.
										getView().showCustomers(customers);
									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										loadingMore = false;
										getView().onScrollUp();
										if (!handleServerError(code, 0)) {
											getView().showTitle(message);
											getView().finishView();
										}
									}
								});
							}
						});
			}
		});
	}

	private synchronized void loadMoreNearbyCustomers(final CustomerSortType option, final int customerType) {
		// Takes a fresh location fix for every page. Each page is sorted only within itself, then
		// appended and deduplicated by code.
		Logs.info(TAG, "loadMoreNearbyCustomers");
		locationProvider.setLocationCallback(new LocationCallback() {
			@Override
			public void onLocation(final LocationPoint point) {
				ThreadPools.getCachedExecutor().submit(new Runnable() {
					@Override
					public void run() {
						repository.loadNearbyCustomers(point.getLatitude(), point.getLongitude(),
								3.0F, pageIndex, maxCount, customerType,
								new DataCallback<QueryNearCustomersByPOIResult>() {
									@Override
									public void onSuccess(final QueryNearCustomersByPOIResult result) {
										pageIndex++;

										List<Customer> list = null;
										if (result != null) {
											list = result.getRecords();
											if (!CollectionUtils.isEmpty(list)) {
												calculateDistances(list, point);
												sortCustomers(list, option);
												applyViewType(list, option);
											}
										}

										final List<Customer> extraList = list;
										final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
										Logs.info(TAG, "mPageIndex = " + pageIndex + ","
												+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
												+ "hasMore = " + hasMore);

										runOnMainThread(new Runnable() {
											@Override
											public void run() {
												finishLoading(1);

												if (!CollectionUtils.isEmpty(extraList)) {
													customers.addAll(extraList);
													customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
														@Override
														public Object getKey(Object o) {
															return codeOf((Customer) o);
														}

														private String codeOf(Customer customer) {
															return customer.getCode();
														}
													});
												}

												loadingMore = false;
												Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
												getView().setMoreEnabled(hasMore);
												getView().onScrollUp();
												getView().hideLoadingView();
												getView().showCustomers(customers);
											}
										});
									}

									@Override
									public void onFailure(final int code, final String message) {
										runOnMainThread(new Runnable() {
											@Override
											public void run() {
												loadingMore = false;
												// A failed page turns load-more off. It comes back
												// only when a later full load or refresh reports
												// that more pages remain.
												getView().setMoreEnabled(false);
												getView().onScrollUp();
												if (!handleServerError(code, 1)) {
													getView().showTitle(message);
												}
											}
										});
									}
								});
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						loadingMore = false;
						getView().setMoreEnabled(false);
						getView().onScrollUp();
						getView().showTitle(message);
					}
				});
			}
		}).start();
	}

	private synchronized void loadMoreRecentlyViewedCustomers(final CustomerSortType option, final int customerType) {
		// Repeats the same unpaged request. Deduplication by code drops rows already shown, so
		// usually only new entries are added.
		Logs.info(TAG, "loadMoreRecentlyViewedCustomers");
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				repository.loadCustomerItem(UserInfo.getUserInfo().getEmpCode(), String.valueOf(customerType),
						new DataCallback<QueryLatestViewCustomerResult>() {
							@Override
							public void onSuccess(final QueryLatestViewCustomerResult result) {
								pageIndex++;

								List<Customer> list = null;
								if (result != null) {
									list = result.getRecords();
									if (!CollectionUtils.isEmpty(list)) {
										applyViewType(list, option);
									}
								}

								final List<Customer> extraList = list;
								// Uses the page count from the recently viewed result with
								// maxCount, the same test as the paged sources.
								final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
								Logs.info(TAG, "mPageIndex = " + pageIndex + ","
										+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
										+ "hasMore = " + hasMore);

								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										finishLoading(2);

										if (!CollectionUtils.isEmpty(extraList)) {
											customers.addAll(extraList);
											customers = CollectionUtils.distinctByKey(customers,
													new CollectionUtils.KeyExtractor() {
														@Override
														public Object getKey(Object o) {
															return codeOf((Customer) o);
														}

														private String codeOf(Customer customer) {
															return customer.getCode();
														}
													});
										}

										loadingMore = false;

										Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
										getView().setMoreEnabled(hasMore);
										getView().onScrollUp();
										getView().hideLoadingView();
										getView().showCustomers(customers);
									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										loadingMore = false;
										getView().setMoreEnabled(false);
										getView().onScrollUp();
										if (!handleServerError(code, 2)) {
											getView().showTitle(message);
										}
									}
								});
							}
						});
			}
		});
	}

	@Override
	public void onEditClick() {
		getView().hideProgress();
	}

	@Override
	public void onRefresh() {
		// Acts as the sort panel toggle. If a location item is selected, it is unselected first
		// and the remembered sort item is restored.
		if (pageStatus.getGroupIndex() != 0) {
			getView().setItemSelected(pageStatus.getItemIndex(), false);
			getView().setLoading(true);
			pageStatus.setGroupIndex(0);
			pageStatus.setItemIndex(pageStatus.getSortGroupItemIndex());
		}

		// By status: 0 returns to the default sort and reloads; 1 opens the panel (status 2),
		// unless the list is downgraded, in which case the view refreshes; 2 closes the panel back
		// to 1 without reloading.
		switch (pageStatus.getSortGroupStatus()) {
			case 0:
				pageStatus.setSortGroupStatus(1);

				currentSort = defaultSort;
				getView().setRefreshing2(query.hasFilter());
				loadByOption(currentSort, query);
				break;
			case 1:
				if (pageStatus.isListDowngrade()) {
					getView().refreshList();
				} else {
					pageStatus.setSortGroupStatus(2);
					getView().showEmptyView();
				}
				break;
			case 2:
				pageStatus.setSortGroupStatus(1);
				getView().hideEmptyView();
				break;
			default:
				break;
		}
	}

	@Override
	public void onMenuItemClick(int position) {
		// Leaving the sort group sets its status to 0, after closing the panel or clearing its
		// loading mark. Moving between location items only unselects the old one.
		if (pageStatus.getGroupIndex() == 0) {
			switch (pageStatus.getSortGroupStatus()) {
				case 1:
					getView().setLoading(false);
					break;
				case 2:
					getView().hideEmptyView();
					break;
				default:
					break;
			}

			pageStatus.setSortGroupStatus(0);
			getView().setRefreshing2(false);
		} else if (pageStatus.getGroupIndex() == 1) {
			getView().setItemSelected(pageStatus.getItemIndex(), false);
		}
		getView().setLoading(false);

		getView().setItemSelected(position, true);
		pageStatus.setItemIndex(position);
		pageStatus.setGroupIndex(1);
		// position must be a valid index into groupOptions, because List.get throws otherwise. The
		// chosen entry becomes currentSort but not defaultSort.
		currentSort = groupOptions.get(position);
		getView().hideLoadingView();
		loadByOption(currentSort, query);
	}

	@Override
	public void selectTab(int position) {
		// Acts only while the panel is open (status 2). A different tab becomes the current sort,
		// the default sort and the remembered item; the panel then closes and the list reloads,
		// even when the same tab is tapped again.
		if (pageStatus.getSortGroupStatus() == 2) {
			if (pageStatus.getItemIndex() != position) {
				pageStatus.setItemIndex(position);
				pageStatus.setSortGroupItemIndex(position);

				currentSort = CollectionUtils.getAt(sortOptions, position);
				// Stops here when no option is found at position, before a null reaches the view
				// or loadByOption.
				Preconditions.checkNotNull(currentSort);
				defaultSort = currentSort;

				getView().showMessage(currentSort.getText());
				getView().setPageLayer(position);
			}
			pageStatus.setSortGroupStatus(1);

			getView().hideEmptyView();
			loadByOption(currentSort, query);
		}
	}

	@Override
	public void onDetailClick() {
		// Closes the sort panel if it is open, without reloading.
		if (pageStatus.getSortGroupStatus() == 2) {
			pageStatus.setSortGroupStatus(1);
			getView().hideEmptyView();
		}
	}

	@Override
	public void onFilterClick() {
		getView().setFabVisible(false);
	}

	@Override
	public void onSortClick() {
		getView().setFabVisible(false);
	}

	@Override
	public void onSmsClick() {
		getView().setFabVisible(true);
	}

	@Override
	public void selectCustomer(long id) {
		// The long id is used as a list position, and a row's code is shown only when a customer
		// is found there.
		Customer customer = CollectionUtils.getAt(customers, (int) id);
		if (customer != null) {
			getView().showHint(customer.getCode());
		}
	}

	@Override
	public void onMapClick() {
		getView().setMenuVisible(true);
	}

	@Override
	public void onCallClick() {
		getView().setMenuVisible(false);
	}

	@Override
	public void onLoadMore() {
		getView().showProgress();
	}

	/**
	 * With a filter, the result is just the records tagged with the view type. Without one, a head
	 * of visiting rows plus top rows is sorted by currentSort, so visiting rows lead and top rows
	 * follow. A tail of records, filtered against the schedule and top codes, is then appended in
	 * server order.
	 */
	private List<Customer> mergeCustomers(List<Customer> allList,
										  List<Customer> visitingList,
										  List<Customer> topList) {
		List<Customer> mergeList = new ArrayList<>();
		if (query.hasFilter()) {
			if (!CollectionUtils.isEmpty(allList)) {
				mergeList.addAll(allList);
			}
			applyViewType(mergeList, currentSort);
		} else {
			if (!CollectionUtils.isEmpty(visitingList)) {
				mergeList.addAll(visitingList);
				// Only rows from the extra list are marked as visiting.
				CollectionUtils.forEachItem(mergeList, new CollectionUtils.ItemOperator<Customer>() {
					@Override
					public void operate(Customer item, int index) {
						markVisiting(item, index);
					}

					private void markVisiting(Customer customer, int position) {
						customer.setVisiting(true);
					}
				});
			}

			// Cleared on every merge so that top marks never carry over from an earlier response.
			topIds.clear();
			if (!CollectionUtils.isEmpty(topList)) {
				topIds.addAll(CollectionUtils.extractKeys(topList, new CollectionUtils.KeyExtractor() {
					@Override
					public Object getKey(Object o) {
						return codeOf((Customer) o);
					}

					private String codeOf(Customer customer) {
						return customer.getCode();
					}
				}));

				// Top rows are filtered by selectedIds through the same helper that builds the
				// tail section.
				mergeList.addAll(CollectionUtils.selectByKeys(topList, selectedIds, new CollectionUtils.KeyExtractor() {
					@Override
					public Object getKey(Object o) {
						return codeOf((Customer) o);
					}

					private String codeOf(Customer customer) {
						return customer.getCode();
					}
				}));
				// Runs over the whole head, so a visiting row whose code is also in the top list
				// is marked top as well.
				CollectionUtils.forEachItem(mergeList, new CollectionUtils.ItemOperator<Customer>() {
					@Override
					public void operate(Customer item, int index) {
						markTop(item, index);
					}

					private void markTop(Customer customer, int position) {
						if (CustomerListPresenter.this.topIds.contains(customer.getCode())) {
							customer.setTop(true);
						}
					}
				});
			}

			if (!CollectionUtils.isEmpty(mergeList)) {
				sortCustomers(mergeList, currentSort);
			}

			// Schedule codes and top codes are combined into one key set for selectByKeys on
			// allList. Callers later deduplicate by code, which removes any row repeated across
			// the sections.
			Set<String> excludeIds = new HashSet<>();
			excludeIds.addAll(selectedIds);
			excludeIds.addAll(topIds);

			mergeList.addAll(CollectionUtils.selectByKeys(allList, excludeIds, new CollectionUtils.KeyExtractor() {
				@Override
				public Object getKey(Object o) {
					return codeOf((Customer) o);
				}

				private String codeOf(Customer customer) {
					return customer.getCode();
				}
			}));
			// The view type is set last, so head and tail rows alike render for currentSort.
			applyViewType(mergeList, currentSort);
		}
		return mergeList;
	}

	/**
	 * Sorts in place. Nulls go last, visiting rows come before others, then top rows, and only
	 * then does the option's code decide. Times that fail to parse count as 0.
	 */
	private void sortCustomers(List<Customer> list, final CustomerSortType option) {
		Collections.sort(list, new Comparator<Customer>() {
			@Override
			public int compare(Customer customer1, Customer customer2) {
				return compareCustomers(customer1, customer2);
			}

			private int compareCustomers(Customer customer1, Customer customer2) {
				if (customer1 == customer2) {
					return 0;
				}
				if (customer1 == null) {
					return 1;
				}
				if (customer2 == null) {
					return -1;
				}

				if (customer1.isVisiting() && !customer2.isVisiting()) {
					return -1;
				}
				if (!customer1.isVisiting() && customer2.isVisiting()) {
					return 1;
				}

				if (customer1.isTop() && !customer2.isTop()) {
					return -1;
				}
				if (!customer1.isTop() && customer2.isTop()) {
					return 1;
				}

				String firstLetter1 = customer1.getName_py();
				String firstLetter2 = customer2.getName_py();
				long createTime1 = StringUtils.parseLong(customer1.getCreateon(), 0L);
				long createTime2 = StringUtils.parseLong(customer2.getCreateon(), 0L);

				// 动态时间 -> 跟进时间 -> 首字母 -> 创建时间，依次兜底比较
				switch (option.getCode()) {
					case 5:
						// Nearest first. Distances 120 and 450 give −330, so the row at 120 comes
						// first.
						return customer1.getDistance() - customer2.getDistance();
					// Latest dynamic time first. With times 900 and 500, 500 > 900 is false, so −1
					// is returned and the 900 row leads. A tie falls through to the follow time.
					case 1: {
						long dynamicTime1 = StringUtils.parseLong(customer1.getLatestDynamicTime(), 0L);
						long dynamicTime2 = StringUtils.parseLong(customer2.getLatestDynamicTime(), 0L);
						if (dynamicTime1 != dynamicTime2) {
							return dynamicTime2 > dynamicTime1 ? 1 : -1;
						}
					}
					// Follow time ascending. With 300 against 800, the result is −1, so the
					// earlier follow-up comes first. A tie falls through to the name.
					case 3: {
						long followTime1 = StringUtils.parseLong(customer1.getLatestFollowTime(), 0L);
						long followTime2 = StringUtils.parseLong(customer2.getLatestFollowTime(), 0L);
						if (followTime1 != followTime2) {
							return followTime1 > followTime2 ? 1 : -1;
						}
					}
					// Pinyin name ascending, with a missing name placed after a present one. Two
					// missing names or equal names fall through to the creation time.
					case 0:
						if (firstLetter1 == null && firstLetter2 != null) {
							return 1;
						}
						if (firstLetter1 != null && firstLetter2 == null) {
							return -1;
						}
						if (firstLetter1 != null && !firstLetter1.equals(firstLetter2)) {
							return firstLetter1.compareTo(firstLetter2);
						}
					case 2:
						// Newest creation first. With createon 1700 against 1600, the result is
						// negative, so the 1700 row comes first.
						return createTime2 > createTime1 ? 1 : (createTime2 < createTime1 ? -1 : 0);
					// Any other code, including 4, keeps only the visiting and top order.
					default:
						return 0;
				}
			}
		});
	}

	/**
	 * Copies the option code, 0 to 5, onto each row as its view type. Any other code leaves the
	 * rows unchanged.
	 */
	private void applyViewType(List<Customer> list, final CustomerSortType option) {
		CollectionUtils.forEachItem(list, new CollectionUtils.ItemOperator<Customer>() {
			@Override
			public void operate(Customer item, int index) {
				updateViewType(item, index);
			}

			private void updateViewType(Customer customer, int position) {
				switch (option.getCode()) {
					case 0:
						customer.setViewType(0);
						break;
					case 1:
						customer.setViewType(1);
						break;
					case 2:
						customer.setViewType(2);
						break;
					case 3:
						customer.setViewType(3);
						break;
					case 4:
						customer.setViewType(4);
						break;
					case 5:
						customer.setViewType(5);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Sets each row's distance from the fix. It must run before sortCustomers for code 5 to order
	 * by distance.
	 */
	private void calculateDistances(List<Customer> list, final LocationPoint point) {
		CollectionUtils.forEachItem(list, new CollectionUtils.ItemOperator<Customer>() {
			@Override
			public void operate(Customer item, int index) {
				updateDistance(item, index);
			}

			private void updateDistance(Customer customer, int position) {
				customer.calculateDistance(point.getLatitude(), point.getLongitude());
			}
		});
	}

	@Override
	public void onExportClick() {
		// Same routing as onSearchClick, but the view shows only the server-state refresh
		// indicator instead of the search and error states.
		switch (currentSort.getCode()) {
			case 0:
			case 1:
			case 2:
			case 3:
				refreshServerStateBySortCustomers(currentSort, query);
				break;
			case 4:
				refreshServerStateByRecentlyViewedCustomers(query.getType());
				break;
			case 5:
				refreshServerStateByNearbyCustomers(currentSort, query.getType());
				break;
		}
	}

	private synchronized void refreshServerStateBySortCustomers(final CustomerSortType option,
																final CustomerFilter filter) {
		Logs.info(TAG, "refreshServerStateBySortCustomers");
		getView().setServerStateRefreshing(true);
		// The indicator is turned on before submitting and turned off on both outcomes.
		pageIndex = 1;

		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				selectedIds = VisitScheduleHelper.getInstance().getVisitCustomerCodes();
				maxCount = computeMaxCount(CollectionUtils.size(selectedIds));
				repository.loadCustomersWithFallback(pageIndex, maxCount,
						option.getSortType(), CollectionMapper.toStringList(selectedIds), filter.toJSONObject(),
						new CustomerService.CustomerItemCallback() {
							@Override
							public void onResult(final QueryCustomerListResult result) {
								pageIndex++;

								final List<Customer> records = result.getRecords();
								final List<Customer> topList = result.getTopList();
								final List<Customer> extraList = result.getExtraList();
								// The full merge with visit and top lists runs here, as on page 1
								// of a normal load.
								final List<Customer> list = mergeCustomers(records, extraList, topList);
								final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
								Logs.info(TAG, "mPageIndex = " + pageIndex + ","
										+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
										+ "hasMore = " + hasMore);

								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										finishLoading(0);
										customers.clear();
										if (!CollectionUtils.isEmpty(list)) {
											customers.addAll(list);
											customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
												@Override
												public Object getKey(Object o) {
													return codeOf((Customer) o);
												}

												private String codeOf(Customer customer) {
													return customer.getCode();
												}
											});
										}

										Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
										getView().setServerStateRefreshing(false);
										getView().setMoreEnabled(hasMore);

										getView().showTabIndex(result.getRecordCount());
										setCustomerCount(result.getRecordCount());
										getView().showCustomers(customers);

									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										getView().setServerStateRefreshing(false);
										// Failures leave the current rows on screen and never
										// close the view.
										if (!handleServerError(code, 0)) {
											getView().showTitle(message);
										}
									}
								});
							}
						});
			}
		});
	}

	private synchronized void refreshServerStateByRecentlyViewedCustomers(final int customerType) {
		Logs.info(TAG, "refreshServerStateByRecentlyViewedCustomers");
		pageIndex = 1;
		// Load-more stays off for this source, since its request has no paging.
		getView().setMoreEnabled(false);
		getView().setServerStateRefreshing(true);
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				repository.loadCustomerItem(UserInfo.getUserInfo().getEmpCode(), String.valueOf(customerType),
						new DataCallback<QueryLatestViewCustomerResult>() {
							@Override
							public void onSuccess(QueryLatestViewCustomerResult result) {
								pageIndex++;

								List<Customer> list = null;
								if (result != null) {
									list = result.getRecords();
									if (!CollectionUtils.isEmpty(list)) {
										applyViewType(list, currentSort);
									}
								}

								final List<Customer> extraList = list;
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										finishLoading(2);
										customers.clear();
										if (!CollectionUtils.isEmpty(extraList)) {
											customers.addAll(extraList);
											customers = CollectionUtils.distinctByKey(customers, new CollectionUtils.KeyExtractor() {
												@Override
												public Object getKey(Object o) {
													return codeOf((Customer) o);
												}

												private String codeOf(Customer customer) {
													return customer.getCode();
												}
											});
										}

										Logs.info(TAG, "customerSize = " + customers.size());
										getView().setServerStateRefreshing(false);
										getView().hideLoadingView();
										getView().showCustomers(customers);
									}
								});
							}

							@Override
							public void onFailure(final int code, final String message) {
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										getView().setServerStateRefreshing(false);
										if (!handleServerError(code, 2)) {
											getView().showTitle(message);
										}
									}
								});
							}
						});
			}
		});
	}

	private synchronized void refreshServerStateByNearbyCustomers(final CustomerSortType option,
																  final int customerType) {
		Logs.info(TAG, "refreshServerStateByNearbyCustomers");
		getView().setServerStateRefreshing(true);
		// Load-more is off until the response reports hasMore. A location error leaves it off.
		getView().setMoreEnabled(false);
		pageIndex = 1;
		locationProvider.setLocationCallback(new LocationCallback() {
			@Override
			public void onLocation(final LocationPoint point) {
				ThreadPools.getCachedExecutor().submit(new Runnable() {
					@Override
					public void run() {
						repository.loadNearbyCustomers(point.getLatitude(), point.getLongitude(),
								3.0F, pageIndex, maxCount, customerType,
								new DataCallback<QueryNearCustomersByPOIResult>() {
									@Override
									public void onSuccess(final QueryNearCustomersByPOIResult result) {
										pageIndex++;

										List<Customer> list = null;
										if (result != null) {
											list = result.getRecords();
											if (!CollectionUtils.isEmpty(list)) {
												calculateDistances(list, point);
												sortCustomers(list, option);
												applyViewType(list, option);
											}
										}

										final List<Customer> extraList = list;
										final boolean hasMore = pageIndex - result.getTotalPageSize(maxCount) <= 0;
										Logs.info(TAG, "mPageIndex = " + pageIndex + ","
												+ "getTotalPageSize = " + result.getTotalPageSize(maxCount) + ","
												+ "hasMore = " + hasMore);

										runOnMainThread(new Runnable() {
											@Override
											public void run() {
												finishLoading(1);
												customers.clear();
												if (!CollectionUtils.isEmpty(extraList)) {
													customers.addAll(extraList);
												}
												Logs.info(TAG, "mCustomers size = " + customers.size() + ", result size = " + result.getRecordCount());
												getView().setServerStateRefreshing(false);
												getView().setMoreEnabled(hasMore);
												getView().hideLoadingView();
												getView().showCustomers(customers);
											}
										});
									}

									@Override
									public void onFailure(final int code, final String message) {
										runOnMainThread(new Runnable() {
											@Override
											public void run() {
												getView().setServerStateRefreshing(false);
												if (!handleServerError(code, 1)) {
													getView().showTitle(message);
												}
											}
										});
									}
								});
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						getView().setServerStateRefreshing(false);
						// A location failure turns the indicator off and shows the message, with
						// no downgrade change.
						getView().showTitle(message);
					}
				});
			}
		}).start();
	}

	private void finishLoading(int sourceType) {
		// Passing 200 clears the source's downgrade flag and posts a normal state.
		handleServerError(200, sourceType);
	}

	// 520 表示服务端降级；sourceType：0 列表，1 附近，2 最近查看
	private boolean handleServerError(int errorType, int sourceType) {
		// Any code other than 520, including ordinary failures, clears the flag for the source
		// instead of setting it.
		boolean isError = errorType == 520;
		if (sourceType == 0) {
			pageStatus.setListDowngrade(isError);
		} else if (sourceType == 2) {
			pageStatus.setLastViewDowngrade(isError);
		} else if (sourceType == 1) {
			pageStatus.setNearDowngrade(isError);
		}

		// The banner follows the latest response from any source, so a success in one source hides
		// a banner raised by another.
		getView().showServerDowngrade(isError);

		// M_CUSTOMER_LIST_MY is posted for query type 0 on every call, with −902 on downgrade and
		// 200 otherwise. M_CUSTOMER_LIST gets −902 only on downgrade.
		if (query.getType() == 0) {
			EventBus.getDefault().post(new ServerStateEvent("M_CUSTOMER_LIST_MY",
					isError ? -902 : 200));
		}

		if (isError) {
			EventBus.getDefault().post(new ServerStateEvent("M_CUSTOMER_LIST",
					-902));
		}

		// Callers show their own message or close the view only when this returns false.
		return isError;
	}

	@Override
	public void onImportClick() {
		// Retry: it clears all three downgrade flags, reruns the current query, and posts a normal
		// state at once, before the response arrives.
		pageStatus.resetDowngrades();
		onSearchClick();
		EventBus.getDefault().post(new ServerStateEvent("M_CUSTOMER_LIST_MY",
				200));
	}

	/**
	 * Called from the constructor. The returned status's sort item index picks the first visible
	 * layer.
	 */
	protected abstract CustomerListPageStatus createPageStatus();

	/**
	 * Receives the server's record count after each sort-list response, including load-more pages.
	 */
	protected abstract void setCustomerCount(int totalCount);

	/**
	 * Called once in the constructor. The result starts as both currentSort and defaultSort.
	 */
	protected abstract CustomerSortType createDefaultSort();

	/**
	 * Called once in the constructor. It sizes both the query and the filter builder.
	 */
	protected abstract int getPageSize();

	/**
	 * Mutable holder with no synchronisation. groupIndex is 0 for the sort group and 1 for the
	 * location group. sortGroupStatus is 0 while a location item is active, 1 in the sort group
	 * with the panel closed, and 2 while the panel is open.
	 */
	public static class CustomerListPageStatus {
		private int sortGroupStatus;

		private int groupIndex;
		private int itemIndex;
		/**
		 * Last item picked in the sort group, restored when the user returns from the location
		 * group.
		 */
		private int sortGroupItemIndex;
		/**
		 * Only toString reports this value.
		 */
		private boolean hasFilter;

		private boolean listDowngrade;
		private boolean nearDowngrade;
		private boolean lastViewDowngrade;

		/**
		 * Source-retention marker for the sortGroupStatus parameter. It declares no allowed
		 * values.
		 */
		@Retention(RetentionPolicy.SOURCE)
		@interface ItemStatus {
		}

		CustomerListPageStatus(int defaultSortItemIndex) {
			// Starts in the sort group with the panel closed (status 1), the given item selected
			// and no filter.
			this(0, defaultSortItemIndex, 1, false);
		}

		CustomerListPageStatus(int groupIndex, int itemIndex,
							   @ItemStatus int sortGroupStatus, boolean hasFilter) {
			this.groupIndex = groupIndex;
			this.itemIndex = itemIndex;
			this.sortGroupStatus = sortGroupStatus;
			this.hasFilter = hasFilter;

			// For a non-zero group, sortGroupItemIndex keeps its default of 0.
			if (groupIndex == 0) {
				sortGroupItemIndex = itemIndex;
			}
			listDowngrade = false;
			nearDowngrade = false;
			lastViewDowngrade = false;
		}

		int getGroupIndex() {
			return groupIndex;
		}

		void setGroupIndex(int groupIndex) {
			this.groupIndex = groupIndex;
		}

		int getSortGroupStatus() {
			return sortGroupStatus;
		}

		void setSortGroupStatus(int sortGroupStatus) {
			this.sortGroupStatus = sortGroupStatus;
		}

		int getItemIndex() {
			return itemIndex;
		}

		void setItemIndex(int itemIndex) {
			this.itemIndex = itemIndex;
		}

		int getSortGroupItemIndex() {
			return sortGroupItemIndex;
		}

		void setSortGroupItemIndex(int sortGroupItemIndex) {
			this.sortGroupItemIndex = sortGroupItemIndex;
		}

		boolean isListDowngrade() {
			return listDowngrade;
		}

		void setListDowngrade(boolean listDowngrade) {
			this.listDowngrade = listDowngrade;
		}

		void setNearDowngrade(boolean nearDowngrade) {
			this.nearDowngrade = nearDowngrade;
		}

		void setLastViewDowngrade(boolean lastViewDowngrade) {
			this.lastViewDowngrade = lastViewDowngrade;
		}

		void resetDowngrades() {
			// Used by the retry path so that all three sources start again without a downgrade
			// mark.
			this.listDowngrade = false;
			this.nearDowngrade = false;
			this.lastViewDowngrade = false;
		}

		@Override
		public String toString() {
			return "CustomerListPageStatus{" +
					"sortGroupStatus=" + sortGroupStatus +
					", groupIndex=" + groupIndex +
					", itemIndex=" + itemIndex +
					", sortGroupItemIndex=" + sortGroupItemIndex +
					", hasFilter=" + hasFilter +
					", isListDowngrade=" + listDowngrade +
					", isNearDowngrade=" + nearDowngrade +
					", isLastViewDowngrade=" + lastViewDowngrade +
					'}';
		}
	}
}

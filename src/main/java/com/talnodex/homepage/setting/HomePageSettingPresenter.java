/*
 * Holds the logic for the settings screen and works on three lists owned by the Activity and
 * shared with its adapters. On a fresh start it loads settings on a background executor. The
 * results return on the main thread, are applied to the SubscriptionRepository singleton, and are
 * copied back into the lists. Adds and removes change the lists and then call refreshLists. Save
 * builds a SubscriptionSetting from the current lists, sends it in the background, and applies it
 * locally and closes the page only on success.
 */
package com.talnodex.homepage.setting;

import android.os.Bundle;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.homepage.data.subscription.SubscriptionRepository;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.homepage.data.repository.HomepageDataRepository;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.util.BundleParcelableUtil;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageSettingPresenter extends WeakViewPresenter<HomePageSettingContract.View2>
		implements HomePageSettingContract.Presenter {
	/**
	 * This repository fetches and saves settings. SubscriptionRepository.getInstance() is a
	 * separate singleton holding the applied configuration.
	 */
	private final HomepageDataRepository repository;

	/**
	 * These are the same instances the Activity's adapters show, so they are only changed in
	 * place.
	 */
	private List<SubscriptionItem> reports;
	private List<SubscriptionItem> modules;
	private List<SubscriptionItem> cards;

	public HomePageSettingPresenter(HomePageSettingContract.View2 view, List<SubscriptionItem> reports,
									List<SubscriptionItem> modules, List<SubscriptionItem> cards) {
		attachView(view);
		repository = HomepageDataRepository.create();

		this.reports = reports;
		this.modules = modules;
		this.cards = cards;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			fetchData();
		} else {
			restoreState(savedInstanceState);
		}
	}

	private void fetchData() {
		// showLoading runs on the calling thread before the background work is submitted.
		getView().showLoading();
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				repository.fetchSettings(new DataCallback<SubscriptionSetting>() {
					@Override
					public void onSuccess(final SubscriptionSetting setting) {
						// Callbacks are posted to the main thread before the lists or views are
						// touched, because the adapters read these lists there.
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								SubscriptionRepository repository = SubscriptionRepository.getInstance();
								// After applyConfig the lists are read back from the singleton.
								// clear plus addAll keeps each list's identity, so the adapters
								// see the new contents.
								repository.applyConfig(setting);

								reports.clear();
								reports.addAll(repository.getReports());
								modules.clear();
								modules.addAll(repository.getModules());
								cards.clear();
								cards.addAll(repository.getCards());
								getView().hideLoading();
								refreshViews();
							}
						});
					}

					@Override
					public void onFailure(int errorCode, final String errorMessage) {
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								getView().hideLoading();
								getView().showToast(errorMessage);
							}
						});
					}
				});
			}
		});
	}

	private void restoreState(Bundle savedInstance) {
		// The keys match those written by saveState.
		List<SubscriptionItem> reports = BundleParcelableUtil.getParcelableList(savedInstance, "reports");
		this.reports.addAll(reports);
		List<SubscriptionItem> modules = BundleParcelableUtil.getParcelableList(savedInstance, "modules");
		this.modules.addAll(modules);
		List<SubscriptionItem> cards = BundleParcelableUtil.getParcelableList(savedInstance, "cards");
		this.cards.addAll(cards);
	}

	@Override
	public void saveState(Bundle outState) {
		// putParcelableArrayList takes an ArrayList, so each list is copied into a new one. The
		// bundle then does not hold the live list.
		outState.putParcelableArrayList("reports", new ArrayList<SubscriptionItem>(reports));
		outState.putParcelableArrayList("modules", new ArrayList<SubscriptionItem>(modules));
		outState.putParcelableArrayList("cards", new ArrayList<SubscriptionItem>(cards));
	}

	@Override
	public void onBackClicked() {
		getView().closePage();
	}

	@Override
	public void onSaveClicked() {
		getView().showLoading();
		SubscriptionRepository repository = SubscriptionRepository.getInstance();
		// The setting takes the lists in their current order, after any drags or removals. The
		// hidden lists come from the singleton unchanged.
		final SubscriptionSetting setting = new SubscriptionSetting(reports, repository.getReportsHidden(),
				modules, repository.getModulesHidden(), cards, repository.getCardsHidden());
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				HomePageSettingPresenter.this.repository.saveSettings(setting, new SimpleCallback() {
					@Override
					public void onDone() {
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								// The singleton is updated only after a successful save. On
								// failure it keeps the old configuration, and the page stays open
								// with a toast.
								SubscriptionRepository.getInstance().applyConfig(setting);
								getView().hideLoading();
								getView().closePage();
							}
						});
					}

					@Override
					public void onFailure(int errorCode, final String errorMessage) {
						postToMainThread(new Runnable() {
							@Override
							public void run() {
								getView().hideLoading();
								getView().showToast(errorMessage);
							}
						});
					}
				});
			}
		});
	}

	@Override
	public void onAddReportClicked() {
		getView().openReportSelector(reports);
	}

	@Override
	public void onAddModuleClicked() {
		getView().openModuleSelector(modules);
	}

	@Override
	public void onAddCardClicked() {
		getView().openCardSelector(cards);
	}

	@Override
	public void addReports(List<SubscriptionItem> items) {
		appendItems(reports, items);
	}

	@Override
	public void addModules(List<SubscriptionItem> items) {
		appendItems(modules, items);
	}

	@Override
	public void addCards(List<SubscriptionItem> items) {
		appendItems(cards, items);
	}

	private void appendItems(List<SubscriptionItem> dstList, List<SubscriptionItem> items) {
		// A null or empty selection changes nothing and skips the refresh.
		if (CollectionUtils.isEmpty(items)) {
			return;
		}
		for (SubscriptionItem item : items) {
			// Each non-null item is marked valid before all of them are added to the end of the
			// list.
			if (item != null) {
				item.setValid(true);
			}
		}
		dstList.addAll(items);
		refreshViews();
	}

	@Override
	public void removeReport(SubscriptionItem item) {
		// List.remove(Object) removes the first element equal to item. If there is none, the list
		// stays as it is and the views are still refreshed.
		reports.remove(item);
		refreshViews();
	}

	@Override
	public void removeModule(SubscriptionItem item) {
		modules.remove(item);
		refreshViews();
	}

	@Override
	public void removeCard(SubscriptionItem item) {
		cards.remove(item);
		refreshViews();
	}

	private void refreshViews() {
		getView().refreshLists(reports, modules, cards);
	}
}

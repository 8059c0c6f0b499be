/*
 * Holds the logic shared by the three add-subscription presenters; subclasses only start a fetch
 * and set the title. The common loadCallback turns the fetch result into screen state. On success
 * it removes the items the caller already holds from each group, keeps the result as
 * filteredGroups, and shows either those groups or the empty view. On failure it shows the error
 * message and the empty view. Both paths switch to the main thread before touching the view. When
 * the user confirms, onConfirm gathers the items marked selected in filteredGroups.
 */
package com.talnodex.homepage.addsubscription;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.homepage.data.entity.HomepageEntry;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.repository.HomepageDataRepository;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

abstract class BaseSubscriptionPresenter
	extends BasePresenter<AddSubscriptionContract.ViewActions>
	implements AddSubscriptionContract.PresenterActions
{
	/**
	 * Assigned only by a successful load; onConfirm reads it to build the result.
	 */
	private List<HomepageEntry> filteredGroups;

	protected final HomepageDataRepository repository;
	private final List<SubscriptionItem> selectedItems;
	final DataCallback<List<HomepageEntry>> loadCallback;

	BaseSubscriptionPresenter(AddSubscriptionContract.ViewActions view, List<SubscriptionItem> selection) {
		attachView(view);
		repository = HomepageDataRepository.create();
		selectedItems = selection;

		loadCallback = new DataCallback<List<HomepageEntry>>() {
			@Override
			public void onSuccess(final List<HomepageEntry> entries) {
				// The fetch runs on an executor thread, so every view update is posted to the main
				// thread.
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						filteredGroups = excludeSelected(entries, selectedItems);
						getView().hideLoading();
						if (CollectionUtils.isEmpty(filteredGroups)) {
							getView().showEmpty();
						} else {
							getView().showContent();
							getView().showGroups(filteredGroups);
						}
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
						getView().showEmpty();
					}
				});
			}
		};
	}

	public void onCancel() {
		getView().finishCanceled();
	}

	public void onConfirm() {
		List<SubscriptionItem> selections = collectSelectedItems(filteredGroups);
		getView().finishWithSelection(selections);
	}

	/**
	 * Flattens the groups into one list of the items whose isSelected is true, in group order.
	 * Null groups, empty item lists and null items are skipped.
	 */
	private List<SubscriptionItem> collectSelectedItems(List<HomepageEntry> groups) {
		List<SubscriptionItem> selections = new ArrayList<>();
		if (!CollectionUtils.isEmpty(groups)) {
			for (HomepageEntry group : groups) {
				if (group == null) {
					continue;
				}

				List<SubscriptionItem> selection = group.getSelections();

				if (CollectionUtils.isEmpty(selection)) {
					continue;
				}

				for (SubscriptionItem item : selection) {
					if (item != null && item.isSelected()) {
						selections.add(item);
					}
				}
			}
		}
		return selections;
	}

	/**
	 * Example: a group holding A, B and C, with selected [B], keeps A and C. Removal uses the
	 * items' equals and edits each group's own list in place. Groups whose list is null are
	 * dropped, and groups left with no items stay in the result.
	 */
	protected List<HomepageEntry> excludeSelected(List<HomepageEntry> src, List<SubscriptionItem> selected) {
		if (src == null) {
			throw new IllegalArgumentException("src SubscribeSelection can not be null");
		}

		List<HomepageEntry> result = new ArrayList<>(src.size());
		for (int i = 0, size = src.size(); i < size; i++) {
			HomepageEntry group = src.get(i);
			if (group == null) {
				continue;
			}

			List<SubscriptionItem> selections = group.getSelections();
			if (selections == null) {
				continue;
			}

			selections.removeAll(selected);
			result.add(group);
		}
		return result;
	}
}

/*
 * Defines the two sides of the settings screen. View2 covers display actions: refreshing the
 * lists, the loading dialog, toasts, closing and opening selectors. Presenter receives the
 * screen's lifecycle and user events and the items added or removed.
 */
package com.talnodex.homepage.setting;

import android.os.Bundle;

import com.talnodex.homepage.data.entity.SubscriptionItem;

import java.util.List;

public interface HomePageSettingContract {
	interface View2 {

		void refreshLists(List<SubscriptionItem> reports, List<SubscriptionItem> modules,
						  List<SubscriptionItem> cards);

		void showLoading();

		void hideLoading();

		void closePage();

		void showToast(String toast);

		void openReportSelector(List<SubscriptionItem> currentItems);

		void openModuleSelector(List<SubscriptionItem> currentItems);

		void openCardSelector(List<SubscriptionItem> currentItems);
	}

	interface Presenter {
		void init(Bundle savedInstanceState);

		void saveState(Bundle outState);

		void onBackClicked();

		void onSaveClicked();

		void onAddReportClicked();

		void onAddModuleClicked();

		void onAddCardClicked();

		void addReports(List<SubscriptionItem> items);

		void addModules(List<SubscriptionItem> items);

		void addCards(List<SubscriptionItem> items);

		void removeReport(SubscriptionItem item);

		void removeModule(SubscriptionItem item);

		void removeCard(SubscriptionItem item);
	}
}

/*
 * Shows the home page settings screen, where the user edits, reorders and adds to three
 * subscription lists: reports, modules and cards. The Activity creates the three lists and hands
 * the same instances to the presenter and to one SubscriptionAdapter per RecyclerView. The
 * presenter changes those lists in place and then calls refreshLists, which only notifies the
 * adapters. Each list's header add button opens a selector for a result, and onActivityResult
 * returns the chosen items to the presenter. Deletes and drag-sorting act on the shared lists
 * through the adapters. A ServerStateEvent received over EventBus can raise an UpdatingDialog.
 */
package com.talnodex.homepage.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.homepage.addsubscription.AddSubscriptionActivity;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.widget.recyclerview.CommonViewHolder;
import com.talnodex.homepage.widget.recyclerview.DragSortCallback;
import com.talnodex.homepage.widget.recyclerview.WrapRecyclerView;
import com.talnodex.homepage.widget.recyclerview.adapter.BaseListAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomePageSettingActivity extends UserTrackActivity implements View.OnClickListener,
		HomePageSettingContract.View2 {
	/**
	 * Request codes for the three selector screens. onActivityResult matches on them to decide
	 * which list gets the returned items, so each one must be distinct.
	 */
	private static final int REQUEST_CODE_ADD_REPORT = 1000;
	private static final int REQUEST_CODE_ADD_MODULE = 1001;
	private static final int REQUEST_CODE_ADD_CARD = 1002;

	@BindView(R.id.rv_report) WrapRecyclerView rvReport;
	@BindView(R.id.rv_module) WrapRecyclerView rvModule;
	@BindView(R.id.rv_card) WrapRecyclerView rvCard;

	/**
	 * The dialogs and selector launches use the Activity itself. The context field holds the
	 * application context, used for inflating, toasts and dp conversion.
	 */
	private HomePageSettingActivity activity;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Each *Title field holds the header's add button, not its title text. onClick tells the three
	 * sections apart by comparing the clicked view with these references.
	 */
	private View reportHeader;
	private TextView reportTitle;
	private View moduleHeader;
	private TextView moduleTitle;
	private View cardHeader;
	private TextView cardTitle;

	private SubscriptionAdapter reportAdapter;
	private SubscriptionAdapter moduleAdapter;
	private SubscriptionAdapter cardAdapter;

	/**
	 * These lists are the screen's shared state: the presenter and the adapters hold the same
	 * instances. They must only be changed in place, never reassigned, or the adapters would stop
	 * seeing updates.
	 */
	private List<SubscriptionItem> reports;
	private List<SubscriptionItem> modules;
	private List<SubscriptionItem> cards;

	private HomePageSettingContract.Presenter presenter;

	private LoadingDialog loadingDialog;

	/**
	 * A request code of -1 is negative, which Android treats as a plain launch with no
	 * onActivityResult callback.
	 */
	public static void start(Fragment fragment) {
		start(fragment, -1);
	}

	public static void start(Fragment fragment, int requestCode) {
		Intent intent = new Intent();
		FragmentActivity activity = fragment.getActivity();
		// A fragment that is not attached has no activity, and the launch is then skipped without
		// notice.
		if (activity == null) {
			return;
		}
		intent.setClass(activity.getApplicationContext(), HomePageSettingActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets onEventMainThread receive ServerStateEvent. onDestroy undoes it.
		EventBus.getDefault().register(this);
		// Order matters. initAdapters sets context, inflater, the lists and the adapters, and
		// initViews uses all of them. loadData runs last because the presenter may call
		// showLoading or refreshLists at once.
		initAdapters();
		initViews();
		loadData(savedInstanceState);
	}

	private void initAdapters() {
		activity = this;
		context = getApplicationContext();
		inflater = LayoutInflater.from(context);

		reports = new ArrayList<>();
		modules = new ArrayList<>();
		cards = new ArrayList<>();

		// The presenter gets the same list instances the adapters below are built on.
		presenter = new HomePageSettingPresenter(this, reports, modules, cards);

		reportAdapter = new SubscriptionAdapter(context, reports, R.layout.layout_home_page_setting_item);
		// Each delete goes to the presenter, which removes the item from the shared list and calls
		// refreshLists.
		reportAdapter.setOnDeleteListener(new SubscriptionAdapter.OnDeleteListener<SubscriptionItem>() {
			@Override
			public void onDelete(int position, SubscriptionItem item) {
				presenter.removeReport(item);
			}
		});

		moduleAdapter = new SubscriptionAdapter(context, modules, R.layout.layout_home_page_setting_item);
		moduleAdapter.setOnDeleteListener(new SubscriptionAdapter.OnDeleteListener<SubscriptionItem>() {
			@Override
			public void onDelete(int position, SubscriptionItem item) {
				presenter.removeModule(item);
			}
		});

		cardAdapter = new SubscriptionAdapter(context, cards, R.layout.layout_home_page_setting_item);
		cardAdapter.setOnDeleteListener(new SubscriptionAdapter.OnDeleteListener<SubscriptionItem>() {
			@Override
			public void onDelete(int position, SubscriptionItem item) {
				presenter.removeCard(item);
			}
		});
	}

	private void initViews() {
		setContentView(R.layout.activity_home_page_setting_list);
		ButterKnife.bind(this);
		// The three sections are built the same way: a header with a title string and an add
		// button, then the recycler setup with that section's adapter and list.
		reportHeader = createHeader(rvReport);
		reportTitle = bindHeader(reportHeader, ResourceHelper.getString(R.string.shouyebaobiao));
		setupRecyclerView(rvReport, reportAdapter, reportHeader, reports);

		moduleHeader = createHeader(rvModule);
		moduleTitle = bindHeader(moduleHeader, ResourceHelper.getString(R.string.shouyeyingyong));
		setupRecyclerView(rvModule, moduleAdapter, moduleHeader, modules);

		cardHeader = createHeader(rvCard);
		cardTitle = bindHeader(cardHeader, ResourceHelper.getString(R.string.shouyexinxi));
		setupRecyclerView(rvCard, cardAdapter, cardHeader, cards);
	}

	private View createHeader(RecyclerView recyclerView) {
		// The layout manager is set here as a side effect, before setupRecyclerView runs.
		// Inflating with attachToRoot false gives the header the recycler's layout params without
		// adding it, because addHeaderView adds it later.
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		return inflater.inflate(R.layout.layout_home_page_setting_header, recyclerView, false);
	}

	private TextView bindHeader(View header, String title) {
		TextView contentView = (TextView) header.findViewById(R.id.tv_content);
		contentView.setText(title);

		// The add button is returned, not the title view, and the caller keeps it for identity
		// checks in onClick.
		TextView addButton = (TextView) header.findViewById(R.id.tv_add);
		addButton.setOnClickListener(this);
		return addButton;
	}

	private void setupRecyclerView(WrapRecyclerView recyclerView, SubscriptionAdapter adapter,
								   View header, List<SubscriptionItem> data) {
		// The lists are kept from taking focus.
		recyclerView.setFocusable(false);
		recyclerView.setFocusableInTouchMode(false);
		recyclerView.setAdapter(adapter);
		// The drag callback gets the same list and adapter the section is bound to. The adapter
		// keeps the touch helper so that its drag handles can start drags.
		DragSortCallback dragSortCallback = new DragSortCallback<>(data, adapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragSortCallback);
		itemTouchHelper.attachToRecyclerView(recyclerView);
		// This must run before any item is touched, because the drag handle's touch listener calls
		// touchHelper.startDrag directly.
		adapter.setTouchHelper(itemTouchHelper);
		recyclerView.addItemDecoration(new DividerItemDecoration2().setMarginLeft(ViewUtils.dpToPx(context, 15.0F)).setDividerHeight(1));
		recyclerView.addHeaderView(header);
		// the header view takes the first position
		adapter.setHeaderCount(1);
		// The drag callback gets the same header count as the adapter, and both must match the one
		// header added above.
		dragSortCallback.setHeaderCount(1);
	}

	private void loadData(Bundle savedInstanceState) {
		// A null bundle means a fresh start, and the presenter then fetches from the server.
		// Otherwise it refills the lists from the state saved in onSaveInstanceState.
		presenter.init(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The presenter writes the three lists under the keys its restoreState reads back.
		presenter.saveState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check avoids unregistering when no registration is in place.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// The loading dialog is dismissed so it is not left attached to a destroyed window.
		hideLoading();
	}

	@OnClick({R.id.tv_back, R.id.tv_save})
	public void onViewClicked(View view) {
		// Back closes the page at once. Save closes it only after the presenter's save succeeds.
		switch (view.getId()) {
			case R.id.tv_back:
				presenter.onBackClicked();
				break;
			case R.id.tv_save:
				presenter.onSaveClicked();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference against the stored add buttons. Any other view is
		// ignored.
		if (v == reportTitle) {
			presenter.onAddReportClicked();
		} else if (v == moduleTitle) {
			presenter.onAddModuleClicked();
		} else if (v == cardTitle) {
			presenter.onAddCardClicked();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_ADD_REPORT:
				// Only RESULT_OK with non-null data is used. A missing "selected_items" extra
				// gives null, and the presenter's appendItems ignores null or empty lists.
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<SubscriptionItem> items = data.getParcelableArrayListExtra("selected_items");
					presenter.addReports(items);
				}
				break;
			case REQUEST_CODE_ADD_MODULE:
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<SubscriptionItem> items = data.getParcelableArrayListExtra("selected_items");
					presenter.addModules(items);
				}
				break;
			case REQUEST_CODE_ADD_CARD:
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<SubscriptionItem> items = data.getParcelableArrayListExtra("selected_items");
					presenter.addCards(items);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void refreshLists(List<SubscriptionItem> reports, List<SubscriptionItem> modules,
							 List<SubscriptionItem> cards) {
		// The parameters are not read: the adapters already hold these same lists, so notifying
		// them is enough.
		reportAdapter.notifyDataSetChanged();
		moduleAdapter.notifyDataSetChanged();
		cardAdapter.notifyDataSetChanged();
	}

	@Override
	public void showLoading() {
		// Nothing is shown when isAlive reports false, so no dialog appears on a closing activity.
		if (!isAlive()) {
			return;
		}
		// The dialog is created once and reused.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		// A dialog that is already showing is dismissed and shown again, so repeated calls still
		// leave only one dialog.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void closePage() {
		finish();
	}

	@Override
	public void showToast(String message) {
		// Null or empty messages, such as a failure with no text, are skipped.
		if (!isAlive() || TextUtils.isEmpty(message)) {
			return;
		}
		ToastUtil.showLongToast(context, message);
	}

	@Override
	public void openReportSelector(List<SubscriptionItem> currentItems) {
		// The current list goes to the selector, along with this section's request code for
		// routing the result. The third argument is 0 here, 1 for modules and 2 for cards.
		AddSubscriptionActivity.start(activity, REQUEST_CODE_ADD_REPORT, 0, currentItems);
	}

	@Override
	public void openModuleSelector(List<SubscriptionItem> currentItems) {
		AddSubscriptionActivity.start(activity, REQUEST_CODE_ADD_MODULE, 1, currentItems);
	}

	@Override
	public void openCardSelector(List<SubscriptionItem> currentItems) {
		AddSubscriptionActivity.start(activity, REQUEST_CODE_ADD_CARD, 2, currentItems);
	}

	/**
	 * EventBus delivers events on the main thread to methods with this name. The dialog appears
	 * only when both the module string and the code match.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ServerStateEvent event) {
		if (TextUtils.equals("M_HOMEPAGE_SETTING", event.getModule()) && event.getCode() == -902) {
			new UpdatingDialog(activity).show();
		}
	}

	/**
	 * Binds each SubscriptionItem row with its name, a delete button and a drag handle. The
	 * Activity supplies the delete callback and the ItemTouchHelper.
	 */
	public static class SubscriptionAdapter extends BaseListAdapter<SubscriptionItem> {
		private ItemTouchHelper touchHelper;
		private OnDeleteListener<SubscriptionItem> onDeleteListener;

		public SubscriptionAdapter(Context context, List<SubscriptionItem> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		public void setOnDeleteListener(OnDeleteListener<SubscriptionItem> onDeleteListener) {
			this.onDeleteListener = onDeleteListener;
		}

		public void setTouchHelper(ItemTouchHelper touchHelper) {
			this.touchHelper = touchHelper;
		}

		@Override
		protected void convert(final CommonViewHolder holder, final SubscriptionItem t, int position) {
			holder.setText(R.id.tv_content, t.getName());
			// Listeners are set again on each bind because holders are recycled. The position
			// comes from getLayoutPosition at click time, and the item passed along is the one
			// bound here.
			holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onDeleteListener != null) {
						onDeleteListener.onDelete(holder.getLayoutPosition(), t);
					}
				}
			});
			// Pressing the drag handle (ACTION_DOWN) starts a drag at once. Returning false leaves
			// the touch event unconsumed.
			holder.itemView.findViewById(R.id.iv_drag).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = MotionEventCompat.getActionMasked(event);
					if (action == MotionEvent.ACTION_DOWN) {
						touchHelper.startDrag(holder);
					}
					return false;
				}
			});
		}

		/**
		 * Nested and private, so only code in this file can implement it.
		 */
		private interface OnDeleteListener<T> {
			void onDelete(int position, T t);
		}

	}
}

/*
 * Shows the birthday wishes the user has received, as a RecyclerView fed by a presenter created
 * for the "TYPE_WISHES_BROWSE" type. onViewCreated decides the first state: with no stored
 * birthday it shows an empty view that invites the user to set one, otherwise it asks the
 * presenter for page 1. The presenter then calls back showWishes or showLoadError, and both reuse
 * one lazily inflated empty view (headerView), toggling its sections. Setting a birthday opens a
 * bottom date-picker popup over a mask, posts the date to the server on confirm, stores it in
 * UserInfo, sets the activity result and reloads page 1. headerView, the presenter and the
 * ButterKnife bindings are reset in onDestroyView, so each new view starts clean.
 */
package com.talnodex.birthday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.adapter.BirthdayGroupAdapter;
import com.talnodex.birthday.model.BirthdayWish2;
import com.talnodex.birthday.presenter.BirthdayWishesPresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.decoration.DividerDecoration;
import com.talnodex.util.NavigationBarHelper;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 功能: 生日祝福浏览
 */
public class BirthdayWishesBrowseFragment extends BaseBaseFragment implements
	BirthdayWishesContract.BirthdayListView<BirthdayWish2> {

	@BindView(R.id.go_back)
	TextView goBack;

	@BindView(R.id.title_text)
	TextView titleText;

	@BindView(R.id.confirmButton)
	TextView confirmButton;

	@BindView(R.id.rl_list)
	RecyclerView rlList;

	/**
	 * Overlay view shown behind the date-picker popup and hidden again when the popup is
	 * dismissed.
	 */
	@BindView(R.id.fl_zhezhao)
	View flZhezhao;

	private Unbinder unbinder;

	private LoadingDialog loadingDialog;

	private View rootView;

	private BirthdayWishesPresenter presenter;

	private BirthdayGroupAdapter adapter;

	/**
	 * Handed to the adapter as its backing list, so it is cleared before each new adapter is
	 * built.
	 */
	private List<BirthdayWish2> wishes = new ArrayList<>();

	/**
	 * Empty view of the adapter, inflated on first need by onViewCreated, showWishes or
	 * showLoadError and then reused; its sections (no birthday, load error, before birthday) are
	 * switched by visibility.
	 */
	private View headerView;

	private LinearLayoutManager layoutManager;

	/**
	 * Set while the picker popup is open so a second tap cannot stack another popup; cleared in
	 * the popup's dismiss listener.
	 */
	private boolean popupShowing;

	private NavigationBarHelper insetsHelper;

	/**
	 * Holds the handle of the most recent birthday submission.
	 */
	private  RequestHandle requestHandle;


	public static BirthdayWishesBrowseFragment newInstance() {
		return new BirthdayWishesBrowseFragment();
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment and read in showBirthdayPicker to lift the popup above a
		// navigation bar.
		insetsHelper = NavigationBarHelper.forActivity(activity);
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_birthday_wishes, null);
		// The returned Unbinder must be kept, since onDestroyView uses it to clear the bound
		// fields and the back listener.
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		titleText.setText(ResourceHelper.getString2(R.string.woshoudaodezhufu));
		// A presenter is made and attached for each view, as onDestroyView detaches it for good.
		presenter = new BirthdayWishesPresenter("TYPE_WISHES_BROWSE");
		presenter.attachView(this);
		// The list field outlives the view, so without clearing a recreated view would show the
		// old items plus the reloaded page.
		wishes.clear();
		adapter = new BirthdayGroupAdapter(wishes);
		adapter.setEnableLoadMore(false);
		layoutManager = new LinearLayoutManager(getContext());
		rlList.setLayoutManager(layoutManager);
		// A transparent 2dp divider acts only as spacing between the rows.
		int dividerColor = ResourceHelper.getColorValue(R.color.transparent);
		int width = ViewUtils.dpToPx(getContext(), 2.0F);
		rlList.addItemDecoration(new DividerDecoration.Builder(getContext()).size(width).color(dividerColor).build());
		rlList.setAdapter(adapter);
		// An empty stored birthday means there is nothing to load yet, so the empty view shows the
		// no-birthday section with a link to the picker.
		if (TextUtils.isEmpty(UserInfo.getUserInfo().getBirthday())) {
			if (headerView == null) {
				headerView = View.inflate(activity, R.layout.birthday_empty_layout, null);
				headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				adapter.setEmptyView(headerView);
				headerView.findViewById(R.id.ll_no_birthday).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.tv_edit_birthday).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBirthdayPicker();
					}
				});
			}
		} else {
			// Page 1 is requested only when a birthday is known; the result arrives in showWishes
			// or showLoadError.
			loadWishes(1);
		}
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				BirthdayWish2 wish = ((BirthdayGroupAdapter) adapter).getItem(position);
				if (wish != null) {
					// nextInt(3) picks a style index of 0, 1 or 2 for the page opened from the
					// wish's image URL.
					Random random = new Random();
					PluginManager.openUrl(getContext(), ApiUrls.getStyledPageUrl(wish.getImageUrl(), random.nextInt(3)));
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching here pairs with the attach in onViewCreated, so the presenter never calls back
		// into a destroyed view.
		presenter.detachView();
		// Cleared so the next view builds a fresh empty view for its new adapter instead of
		// reusing one tied to the old adapter.
		headerView = null;
		unbinder.unbind();
	}

	@Override
	public void onDestroy() {
		if (insetsHelper != null) insetsHelper = null;
		super.onDestroy();
	}

	@Override
	public void showLoading() {
		// The dialog is created on first use, and an already showing one is dismissed before show
		// so repeated calls leave one dialog up.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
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

	/**
	 * Without a connection only a toast is shown and the presenter is not called, so neither
	 * showWishes nor showLoadError follows.
	 */
	public void loadWishes(int page) {
		boolean isNetworkConnected = CommonUtils.isNetworkConnected(SOSApplication.getAppContext());
		if (!isNetworkConnected) {
			ToastUtils.showToast(getContext(), ResourceHelper.getString2(R.string.wangluobukeyong_qingjianchashe));
		} else {
			presenter.loadPage(page);
		}
	}

	@Override
	public void showWishes(List<BirthdayWish2> wishes, boolean isSend) {
		// An empty result shows the before-birthday section of the empty view and hides the error
		// and no-birthday sections when the view already exists.
		if (CollectionUtils.isEmpty(wishes)) {
			if (headerView == null) {
				headerView = View.inflate(activity, R.layout.birthday_empty_layout, null);
				headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				adapter.setEmptyView(headerView);
				headerView.findViewById(R.id.fl_before_birthday).setVisibility(View.VISIBLE);
			} else {
				headerView.findViewById(R.id.ll_load_erro).setVisibility(View.GONE);
				headerView.findViewById(R.id.ll_no_birthday).setVisibility(View.GONE);
				headerView.findViewById(R.id.fl_before_birthday).setVisibility(View.VISIBLE);
			}
			// Only month and day are compared, so the year of birth is ignored: a stored
			// "1990-05-12" becomes "05-12" and matches any May 12.
			Date date = DateUtils3.parseDate(UserInfo.getUserInfo().getBirthday(), "yyyy-MM-dd");
			String dateStr = DateUtils3.formatMillis(date.getTime(), "MM-dd");
			String nowStr = DateUtils3.formatMillis(System.currentTimeMillis(), "MM-dd");
			if (TextUtils.equals(dateStr, nowStr)) {
				ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_birthday_popup);
				imageView.setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.ll_before_birthday).setVisibility(View.GONE);
				Random random = new Random();
				// nextInt(2) returns 0 or 1, choosing one of the two popup images at random.
				int randomInt = random.nextInt(2);
				if (randomInt == 0) {
					imageView.setImageResource(R.drawable.birthday_popup_01);
				} else if (randomInt == 1) {
					imageView.setImageResource(R.drawable.birthday_popup_02);
				}

			} else {
				headerView.findViewById(R.id.iv_birthday_popup).setVisibility(View.GONE);
				headerView.findViewById(R.id.ll_before_birthday).setVisibility(View.VISIBLE);
			}

		} else {
			// Non-empty pages are appended to the adapter's data, followed by an 8dp blank footer
			// view as bottom spacing.
			adapter.addData((Collection) wishes);
			View view = new View(getContext());
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 8.0F)));
			adapter.addFooterView(view);
		}
	}

	@Override
	public void showLoadError(boolean isSend) {
		// The error section replaces whatever the empty view showed, and the no-birthday and
		// before-birthday sections are hidden.
		if (headerView == null) {
			headerView = View.inflate(activity, R.layout.birthday_empty_layout, null);
			headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			adapter.setEmptyView(headerView);
			headerView.findViewById(R.id.ll_load_erro).setVisibility(View.VISIBLE);
		} else {
			headerView.findViewById(R.id.ll_load_erro).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.ll_no_birthday).setVisibility(View.GONE);
			headerView.findViewById(R.id.fl_before_birthday).setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.go_back)
	public void onViewClicked() {
		// Back closes the whole host activity rather than popping the fragment.
		getActivity().finish();
	}

	private void showBirthdayPicker() {
		// Taps while a picker is already open are ignored.
		if (!popupShowing) {
			popupShowing = true;
			View view = View.inflate(getContext(), R.layout.dialog_schedule_timepicker, null);
			final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable together with outside-touchable and focusable lets a touch
			// outside the popup or the back key dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.window_frombottom);
			final DatePicker picker = (DatePicker) view.findViewById(R.id.tp_datepicker);
			picker.setCalendarViewShown(false);
			final TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_timepicker);
			final Calendar calendar = Calendar.getInstance();
			timePicker.setVisibility(View.GONE);
			// The picker starts at today's date and the time picker is hidden, so only a date is
			// chosen.
			picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
			tvConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh Calendar keeps the current time of day and takes only year, month
					// and day from the picker.
					final Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, picker.getYear());
					calendar.set(Calendar.MONTH, picker.getMonth());
					calendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
					// The chosen moment is compared with the start of today; when it is later, a
					// toast asks for an earlier date and the popup stays open.
					boolean isBeforeCurrentDate = calendar.getTimeInMillis() > (DateUtils3.getDayStartMillis(System.currentTimeMillis()));
					if (isBeforeCurrentDate) {
						ToastUtils.showToast(getContext(), ResourceHelper.getString2(R.string.qingxuanzejintianyiqianderiqi));
						return;
					}
					boolean isNetworkConnected = CommonUtils.isNetworkConnected(SOSApplication.getAppContext());
					if (!isNetworkConnected) {
						ToastUtils.showToast(getContext(), ResourceHelper.getString2(R.string.wangluobukeyong_qingjianchashe));
					} else {
						// The date is sent as "yyyy-MM-dd" with type 5, the same format showWishes
						// parses back from UserInfo.
						final String birthday = DateUtils3.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
						submitBirthdayWish(5, birthday, new DataCallback<String>() {
							@Override
							public void onSuccess(String data) {
								try {
									JSONObject jsonObject = new JSONObject(data);
									Object result = jsonObject.opt("result");
									// A "0" result counts as saved; any other value shows the
									// server's desc text, and invalid JSON or a non-string result
									// lands in the catch as a save-failure toast.
									if (TextUtils.equals("0", (String) result)) {
										ToastUtils.showToast(getContext(), ResourceHelper.getString2(R.string.save_success));
										popupWindow.dismiss();
										// The local birthday is updated before loadWishes so that
										// showWishes can parse it when the reloaded page comes
										// back.
										UserInfo.getUserInfo().setBirthday(birthday);
										Intent intent = new Intent();
										intent.putExtra("birthay", "ok");
										// The "birthay" extra with RESULT_OK tells the host
										// activity's caller that a birthday was saved.
										activity.setResult(Activity.RESULT_OK, intent);
										loadWishes(1);
									} else {
										ToastUtils.showToast(activity, (String) jsonObject.opt("desc"));
									}
								} catch (Exception e) {
									ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.save_failure));
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int code, String errorMsg) {
								ToastUtils.showToast(getContext(), code + "|" + errorMsg);
							}
						});
					}
				}
			});
			// Every way the popup closes, whether cancel, a successful save or an outside touch,
			// goes through here to reset the guard flag and hide the mask.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popupShowing = false;
					hideMask();
				}
			});
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// The mask is shown just before the popup and removed only by the dismiss listener
			// above.
			showLoading2();
			int navigationBarHeight = 0;
			// With a navigation bar, its height becomes the popup's vertical offset from the
			// bottom so the popup is not covered.
			if (insetsHelper.hasNavigationBar()) {
				navigationBarHeight = insetsHelper.getNavigationBarHeight();
			}
			View mContentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
			//设置窗口的显示位置
			popupWindow.showAtLocation(mContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, navigationBarHeight);
		}
	}

	/**
	 * Posts uid, entCode, type and content to the employee-info upload URL and reports the outcome
	 * to the callback.
	 */
	private void submitBirthdayWish(final int type, final String content, final DataCallback<String> callback) {
		final RequestParams params = RequestBuilder.create()
			.put("uid", UserInfo.getUserInfo().getUid())
			.put("entCode", UserInfo.getUserInfo().getEntCode())
			.put("type", Integer.valueOf(type))
			.put("content", content).buildParams();
		// The raw response body goes to the callback unparsed; the caller reads its result and
		// desc fields itself.
		requestHandle = SOSApplication.getInstance().getHttpClient().post(ApiUrls.getUploadEmplInfoUrl(), params, new ApiResponseHandler<String>() {
			@Override
			protected void onSuccess(ApiResponse<String> response, String responseBody) {
				handleSuccess((ApiResponse) response, responseBody);
			}

			protected void handleSuccess(ApiResponse<String> response, final String responseBody) {

				// Callbacks are posted to the main thread because the caller's callbacks show
				// toasts and touch views.
				ThreadUtils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(responseBody);
					}
				});
			}

			@Override
			protected void onFailure(final int code, boolean cache, final String errorMsg) {
				ThreadUtils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(code, errorMsg);
					}
				});
			}
		});
	}

	/**
	 * The mask field is checked for null because it is cleared when the view is unbound.
	 */
	public void showLoading2() {
		if (flZhezhao != null) {
			flZhezhao.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reached from the popup's dismiss listener, which can run after the view's bindings have been
	 * cleared.
	 */
	public void hideMask() {
		if (flZhezhao != null) {
			flZhezhao.setVisibility(View.GONE);
		}
	}


}

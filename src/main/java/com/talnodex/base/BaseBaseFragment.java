/*
 * Base fragment that records fragment and view lifecycle flags and runs a page authority check
 * when its view is created. The check goes through an AuthorityChecker built on this fragment as
 * its RuleRepository, and its result is cached after the first call. On success the checker is
 * bound to the fragment; on failure onAuthorizeFailed runs. onActivityCreated throws if the base
 * onViewCreated never ran, so a subclass that overrides onViewCreated must call super. Both
 * repository lookups here return null.
 */
package com.talnodex.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.base.ui.view.BaseView;
import com.talnodex.base.ui.handler.MessageReceiver;
import com.talnodex.lib.authority.AuthorityResult;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.lib.authority.rule.AuthorityChecker;
import com.talnodex.lib.authority.rule.AuthorityCheckerImpl;
import com.talnodex.lib.authority.rule.RuleRepository;
import com.talnodex.mgm.jdy.R;

/**
 * Base fragment that records lifecycle flags, and checks page authority once in
 * onViewCreated.
 */
public class BaseBaseFragment extends Fragment implements MessageReceiver, RuleRepository {

	private boolean destroyed = false;

	private boolean created = false;

	private boolean viewDestroyed = false;

	private boolean viewCreated = false;

	@Override
	public final boolean isActive() {
		// True only between onCreate and onDestroy; once destroyed it stays false, because
		// destroyed is never reset.
		return created && !destroyed;
	}

	private AuthorityChecker authorityChecker = new AuthorityChecker(new AuthorityCheckerImpl(this));

	// 授权检查的结果，避免重复调用
	private boolean authorized = true;
	// 是否检查过授权
	private boolean authorityChecked = false;

	protected Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// A null token matches every pending item, so all queued work on messageHandler is dropped
		// before it can reach a destroyed fragment.
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void handleMessage2(Message message) {
		// Default receiver only logs; subclasses that expect messages must override this.
		Log.d("BaseBaseFragment", "MESSAGE被忽略, message=" + message);
	}

	public final boolean isViewActive() {
		// viewDestroyed is reset in onViewCreated, so a recreated view counts as active again
		// after onDestroyView.
		return viewCreated && !viewDestroyed;
	}

	protected final BaseView messageHandler = new BaseView(this);

	private boolean viewCreatedCalled = false;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be set before onActivityCreated runs, which the framework calls after
		// onViewCreated.
		viewCreatedCalled = true;
		if (checkAuthority()) {
			showLoading2();
		} else {
			onAuthorizeFailed();
		}
		// These are set after the authority step, so isViewActive is still false inside
		// showLoading2 and onAuthorizeFailed.
		viewCreated = true;
		viewDestroyed = false;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewDestroyed = true;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!viewCreatedCalled) {
			throw new IllegalStateException("父类的onViewCreated没有被调用");
		}
	}

	/**
	 * 授权失败时显示的view
	 */
	protected View createFailedView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's own root layout params are not applied;
		// container and savedInstanceState are unused.
		return inflater.inflate(R.layout.layout_fragment_authorized_failed, null);
	}

	/**
	 * 判定是否authorized，只检查一次
	 */
	protected synchronized boolean checkAuthority() {
		// Only the first call asks the checker. Later calls, even after the view is recreated,
		// return the stored value; synchronized keeps two threads from both querying.
		if (!authorityChecked) {
			authorized = authorityChecker.isAuthorized(getClass());
			authorityChecked = true;
		}
		return authorized;
	}

	/**
	 * 授权通过后在onViewCreated中绑定权限
	 */
	private void showLoading2() {
		AuthorityBinder.bind(this, authorityChecker);
	}

	protected void onAuthorizeFailed() {
		Log.d("BaseFragment", "onPageAuthorizeFailed");
	}

	/**
	 * 通过权限定位找到所对应的权限内容
	 */
	@Override
	public AuthorityResult findPermission(String moduleId, String activityId) {
		return null;
	}

	/**
	 * ruleCode 规则代码
	 */
	@Override
	public AuthorityResult findPermissionByCode(String ruleCode) {
		return null;
	}
}

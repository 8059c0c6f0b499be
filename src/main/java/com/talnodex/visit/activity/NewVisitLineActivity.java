/*
 * Runs a two-step screen for creating or editing a visit route, with one fragment per step in a
 * shared container. startCreate and startEdit put the operation type into the intent, and
 * startEdit also adds the route detail. onCreate reads these, shows step 1 and wires the top-right
 * button, both step tabs and back. Moving to step 2 requires step 1 to pass its map and visit-time
 * checks and to write the route map to a cached thumbnail file. Submitting fills a VisitRoutePlan
 * from both fragments and passes it with that file to NewVisitLinePresenter, which reports back
 * through the RouteSelectView methods.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.utils.DirectoryUtil;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.entity.VisitRoutePlan;
import com.talnodex.visit.fragment.NewVisitLineStep1Fragment;
import com.talnodex.visit.fragment.NewVisitLineStep2Fragment;
import com.talnodex.visit.presenter.NewVisitLinePresenter;
import com.talnodex.visit.state.NameHolder;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Description : 新建/编辑拜访线路
 */
public class NewVisitLineActivity extends UserTrackActivity implements RouteSelectView {

	/**
	 * 66 from startCreate, 88 from startEdit, or 0 when the extra is absent, which leaves the
	 * title unset and routeDetail null.
	 */
	private int operationType;
	private VisitRouteDetail routeDetail;

	private View step1Tab, step2Tab;
	private TextView topRightText;
	private FragmentManager fragmentManager;
	/**
	 * Either 1 or 2. It decides whether the top-right button advances or submits and what back
	 * does.
	 */
	private int currentStep;
	private NewVisitLineStep1Fragment step1Fragment;
	private NewVisitLineStep2Fragment step2Fragment;
	private NewVisitLinePresenter routeSubmitter;

	public static void startCreate(Activity activity) {
		Intent starter = new Intent(activity, NewVisitLineActivity.class);
		starter.putExtra("key_operation_type", 66);
		activity.startActivity(starter);
	}

	public static void startEdit(Activity activity, VisitRouteDetail visitRouteDetail) {
		Intent starter = new Intent(activity, NewVisitLineActivity.class);
		starter.putExtra("key_operation_type", 88);
		starter.putExtra("key_visit_route_detail", visitRouteDetail);
		activity.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_visit_line);
		Intent intent = getIntent();
		operationType = intent.getIntExtra("key_operation_type", 0);
		TextView activityName = (TextView) findViewById(R.id.top_activity_name);
		switch (operationType) {
			case 66:
				activityName.setText(R.string.xinjianxianlu);
				break;
			case 88:
				activityName.setText(R.string.bianjibaifangxianlu);
				// Only editing reads the detail; when creating, routeDetail stays null and the
				// fragments receive null.
				routeDetail = intent.getParcelableExtra("key_visit_route_detail");
				break;
		}

		topRightText = (TextView) findViewById(R.id.top_right_text);
		step1Tab = findViewById(R.id.new_line_tab_step1);
		step2Tab = findViewById(R.id.new_line_tab_step2);
		routeSubmitter = new NewVisitLinePresenter(NewVisitLineActivity.this);

		fragmentManager = getSupportFragmentManager();
		// Needs fragmentManager and the header views set above. It also sets currentStep and the
		// top-right button text.
		showStep1();

		topRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At step 1 the button validates and advances; at step 2 it submits.
				if (currentStep == 1) {
					validateAndNext();
				} else {
					submitRoute();
				}
			}
		});

		step1Tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentStep != 1) {
					showStep1();
				}
			}
		});

		step2Tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The step 2 tab goes through the same validation as the button, so it cannot skip
				// the step 1 checks.
				if (currentStep != 2) {
					validateAndNext();
				}
			}
		});

		findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back at step 2 returns to step 1 instead of leaving; at step 1 the presenter's
		// confirmAbandon decides.
		if (currentStep == 2) {
			showStep1();
		} else {
			routeSubmitter.confirmAbandon(NewVisitLineActivity.this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// step1Fragment is assigned by showStep1 during onCreate, so it is already set when a new
		// intent arrives.
		step1Fragment.showLoading2();
	}


	private void validateAndNext() {
		if (step1Fragment.isMapReady() && step1Fragment.checkVisitTimes()) {
			// The route map is rendered to the thumbnail path asynchronously. Step 2 appears only
			// if the callback reports success; otherwise the screen stays on step 1.
			step1Fragment.loadRouteMap(getThumbnailPath(NewVisitLineActivity.this), new NewVisitLineStep1Fragment.ResultCallback() {
				@Override
				public void onResult(boolean isSuc) {
					if (isSuc) {
						showStep2();
					}
				}
			});
		}
	}

	private void submitRoute() {
		VisitRoutePlan routePlan = new VisitRoutePlan();
		// The && short-circuits, so step 2 is not asked for data if step 1 fails. step2Fragment is
		// set here because submitting is only reachable at step 2.
		if (step1Fragment.fillRouteDetail(routePlan) && step2Fragment.collectRouteData(routePlan)) {
			// Edits carry the existing route id in the plan; for creation id is left unset.
			if (operationType == 88 && routeDetail != null) {
				routePlan.id = routeDetail.getId();
			}
			routeSubmitter.uploadThumbnail(getThumbnailPath(NewVisitLineActivity.this), routePlan, operationType);
		}
	}

	/**
	 * One fixed file in the cache subdirectory, shared by validateAndNext and submitRoute so the
	 * upload sends the image step 1 wrote.
	 */
	public static String getThumbnailPath(Context context) {
		File directory = DirectoryUtil.getCacheDirectory(context, "route_map_thumbnail");
		File file = new File(directory, "route_map_thumbnail_temp");
		return file.getAbsolutePath();
	}

	@Override
	public void showLoading() {
		DialogManager.getInstance(NewVisitLineActivity.this).showTipDialog(getString(R.string.qingshaohou));
	}

	@Override
	public void hideLoading() {
		DialogManager.getInstance(NewVisitLineActivity.this).dismissProgressDialog();
	}

	private void showStep1() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (step1Fragment == null) {
			// After recreation the fragment manager may already hold the fragment under its
			// class-name tag, so it is looked up before a new instance is added, avoiding a
			// duplicate.
			step1Fragment = (NewVisitLineStep1Fragment) fragmentManager.findFragmentByTag(NewVisitLineStep1Fragment.class.getSimpleName());
			if (step1Fragment == null) {
				step1Fragment = NewVisitLineStep1Fragment.newInstance(routeDetail);
				transaction.add(R.id.new_line_container, step1Fragment, NewVisitLineStep1Fragment.class.getSimpleName());
			} else {
				transaction.show(step1Fragment);
			}
		} else {
			transaction.show(step1Fragment);
		}
		// Step 2 may exist from an earlier visit or from restored state; if found it is hidden.
		if (step2Fragment == null) {
			step2Fragment = (NewVisitLineStep2Fragment) fragmentManager.findFragmentByTag(NewVisitLineStep2Fragment.class.getSimpleName());
		}
		if (step2Fragment != null) {
			transaction.hide(step2Fragment);
		}
		transaction.commit();
		// The commit runs asynchronously, but currentStep and the header change at once.
		currentStep = 1;
		topRightText.setText(R.string.xiayibu);
		step1Tab.setSelected(true);
		step2Tab.setSelected(false);
	}

	private void showStep2() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (step2Fragment == null) {
			step2Fragment = (NewVisitLineStep2Fragment) fragmentManager.findFragmentByTag(NewVisitLineStep2Fragment.class.getSimpleName());
			if (step2Fragment == null) {
				step2Fragment = NewVisitLineStep2Fragment.newInstance(routeDetail);
				transaction.add(R.id.new_line_container, step2Fragment, NewVisitLineStep2Fragment.class.getSimpleName());
			} else {
				transaction.show(step2Fragment);
			}
		} else {
			transaction.show(step2Fragment);
		}
		// Mirrors showStep1: step 1 already exists here, because step 2 is only reached from it.
		if (step1Fragment != null) {
			transaction.hide(step1Fragment);
		}
		transaction.commit();
		currentStep = 2;
		topRightText.setText(R.string.tijiao);
		step2Tab.setSelected(true);
		step1Tab.setSelected(false);
	}

	@Override
	public void showToast(String text) {
		ToastUtil.showToast(NewVisitLineActivity.this, text);
	}

	@Override
	public void onSaved(String routeId) {
		// Any type other than 66, including 0, gets the edit message.
		if (operationType == 66) {
			showToast(getString(R.string.new_visit_route_success));
		} else {
			showToast(getString(R.string.edit_visit_route_success));
		}
		// After an edit that returned an id, posts NameHolder with the old route id and opens the
		// list-mode detail screen with 1 and the returned id.
		if (operationType == 88 && !TextUtils.isEmpty(routeId)) {
			if (routeDetail != null) {
				EventBus.getDefault().post(new NameHolder(routeDetail.getId()));
			}
			VisitRouteDetailListModeActivity.start(NewVisitLineActivity.this, 1, routeId);
		}
		// The screen closes first, then the event goes out: 1013 only for type 66, 1014 for any
		// other type.
		finish();
		EventBusObject object = new EventBusObject();
		if (operationType == 66) {
			object.setType(1013);
		} else {
			object.setType(1014);
		}
		EventBus.getDefault().post(object);
	}
}

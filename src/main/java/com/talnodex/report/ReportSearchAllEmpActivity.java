/*
 * Hosts the all-employee search: it reads a category type from its launch intent and lets its
 * fragment fetch the member codes for that category. start writes the extra under the same key
 * that readCategoryType reads, and a missing extra defaults to 1.
 */
package com.talnodex.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.db.repository.ElectricalFenseManager;
import com.talnodex.db.repository.EmpLocationGroupManager;
import com.talnodex.mgm.jdy.R;

import java.util.HashSet;

public class ReportSearchAllEmpActivity extends UserTrackActivity {

	private int categoryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_search_all_emp);

		readCategoryType();
	}

	private void readCategoryType() {
		// The key must match the one start uses, spelling included, or the default 1 is used.
		categoryType = getIntent().getIntExtra("catagoryType", 1);
	}


	public static void start(Activity activity, int categoryType) {
		Intent intent = new Intent(activity, ReportSearchAllEmpActivity.class);
		intent.putExtra("catagoryType", categoryType);
		activity.startActivity(intent);
	}

	public HashSet<String> loadEmployeeIds() {
		// Type 1 takes codes from the location group manager; every other value goes to the fence
		// manager.
		return categoryType == 1
				? new EmpLocationGroupManager().collectMemberCodes()
				: new ElectricalFenseManager().collectMemberCodes();
	}

	public int getCategoryType() {
		return categoryType;
	}
}

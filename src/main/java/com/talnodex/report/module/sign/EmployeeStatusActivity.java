/*
 * Shows an employee status list by hosting one EmployeeStatusFragment and passing it an employee
 * list and a filter date. The list arrives through the static setEmployees before the activity
 * starts, and the date arrives through the "sift_date" intent extra. onCreate hands both to the
 * fragment, and the search button forwards the same list and date to SignManageSearchActivity.
 */
package com.talnodex.report.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.ReportEmployee;

import java.util.ArrayList;
import java.util.Calendar;

public class EmployeeStatusActivity extends UserTrackActivity implements View.OnClickListener{

    private TextView backButton;
    private ImageView searchButton;

    /**
     * Static so a caller can set it before starting the activity; it holds the last list set and
     * is shared by every instance.
     */
    private static ArrayList<ReportEmployee> employees;
    private ArrayList<ReportEmployee> employees2;

    public static void setEmployees(ArrayList<ReportEmployee> employees) {
        EmployeeStatusActivity.employees = employees;
    }

    /**
     * initFragment overwrites this with the intent's "sift_date" extra, which falls back to 0
     * rather than the current time when absent.
     */
    private long siftDate = Calendar.getInstance().getTimeInMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_status);
        initViews();
        initFragment();
    }

    private void initFragment() {
        employees2 = employees;
        searchButton.setVisibility(View.VISIBLE);

        siftDate = getIntent().getLongExtra("sift_date", 0L);
        EmployeeStatusFragment fragment = new EmployeeStatusFragment();
        Bundle argument = new Bundle();
        argument.putLong("sift_date", siftDate);
        fragment.setArguments(argument);
        EmployeeStatusFragment.employees = employees2;
        // A fragment already in the container, as after recreation, is kept instead of adding a
        // second one, though the fragment's static list is still reassigned above.
        if (getSupportFragmentManager().findFragmentById(R.id.employee_fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.employee_fragment, fragment).commit();
        }
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        backButton.setOnClickListener(this);

        searchButton = (ImageView) findViewById(R.id.employee_search);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_imgBtn:
                goBack();
                break;
            case R.id.employee_search:
                Intent intent = new Intent(this, SignManageSearchActivity.class);
                SignManageSearchActivity.setEmployees(employees2);
                intent.putExtra("sift_date", siftDate);
                startActivity(intent);
                break;
        }
    }

    protected void goBack() {
        finish();
    }
}

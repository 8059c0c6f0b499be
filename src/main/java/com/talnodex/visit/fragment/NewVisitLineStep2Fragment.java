/*
 * Second step of the route editor: collects the route's name, description, owning department and
 * assigned employees, and validates them in collectRouteData. Department and employees are chosen
 * through DataPickerLauncher with request codes 666 and 668, and the results arrive in
 * onActivityResult. onCreateView first shows the current user and enables the picker rows from
 * general permissions. fillFromDetail then either preselects the user as the only employee (create
 * mode) or loads the route's values and recomputes permissions against its department and
 * employees (update mode).
 */
package com.talnodex.visit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.data.UserInfo;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.params.OrgNode;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitRoutePlan;
import com.talnodex.visit.entity.VisitRouteDetail;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

public class NewVisitLineStep2Fragment extends BaseFragment {

    private View orgLayout;
    private View empLayout;
    private TextView orgView;
    private AutoEllipsisTextView empView;
    private ImageView orgIcon;
    private ImageView empIcon;


    private EditText nameEdit;
    private EditText descEdit;

    private OrgNode selectedOrg;
    /**
     * Employees currently chosen; entries with children are skipped when the plan is filled.
     */
    private List<MenuItem> selectedEmployees;

    /**
     * Without a detail the fragment runs in create mode.
     */
    public static NewVisitLineStep2Fragment newInstance(VisitRouteDetail detail) {
        Bundle args = new Bundle();
        NewVisitLineStep2Fragment fragment = new NewVisitLineStep2Fragment();

        if (detail != null) {
            args.putParcelable("key_visit_route_detail", detail);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_visit_line_step2, container, false);

        orgLayout = view.findViewById(R.id.new_visit_line_step2_org_layout);
        empLayout = view.findViewById(R.id.new_visit_line_step2_emp_layout);
        orgView = view.findViewById(R.id.new_visit_line_step2_org);
        empView = view.findViewById(R.id.new_visit_line_step2_emp);
        orgIcon = view.findViewById(R.id.new_visit_line_step2_org_icon);
        empIcon = view.findViewById(R.id.new_visit_line_step2_emp_icon);

        nameEdit = view.findViewById(R.id.new_visit_line_step2_name);
        descEdit = view.findViewById(R.id.new_visit_line_step2_desc);

        orgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = UserInfo.getUserInfo().getOrgCode();
                // Single-choice department picker that preselects the chosen department, or else
                // the user's own.
                PickerState pickerState = DataPickerBuilder.create()
                        .setTitle(getString(R.string.xuanzekehusuoshubumen))
                        .setCodes(selectedOrg != null ? selectedOrg.getCode() : code)
                        .setType("1")
                        .setParentCode("-1")
                        .setMultiple(false)
                        .setStyle(1)
                        .setBizCode(29)
                        .build();
                DataPickerLauncher.launch(NewVisitLineStep2Fragment.this, 666, pickerState);
            }
        });

        empLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo.getUserInfo().getOrgCode();
                // Codes already chosen are passed so the picker opens with them selected.
                ArrayList<String> selectCodes = new ArrayList<>();

                if (selectedEmployees != null) {
                    for (MenuItem item : selectedEmployees) {
                        selectCodes.add(item.getCode());
                    }
                }

                List<String> functionCodeList = new ArrayList<>();
                functionCodeList.add("F_CONTACT");

                // Employee picker of type "2" under the user's enterprise, with the "F_CONTACT"
                // function code; its result comes back with result code 1000, not RESULT_OK.
                Bundle bundle = DataPickerBuilder.create()
                        .setSelectCodes(selectCodes)
                        .setType("2")
                        .setParentCode(UserInfo.getUserInfo().getEntCode())
                        .setStyle(0)
                        .setBizCode(28)
                        .setFunctionCodeList(functionCodeList)
                        .build()
                        .getArgumentsBundle();

                DataPickerLauncher.launch(NewVisitLineStep2Fragment.this, 668, bundle);
            }
        });

        //初始化
        orgView.setText(UserInfo.getUserInfo().getOrgName());
        // These defaults show the current user; update mode replaces the department text when the
        // route has a department.
        empView.setText(UserInfo.getUserInfo().getName());

        // General permissions come first; fillFromDetail may override both rows in update mode.
        if (VisitPermissions.canTransferRouteDept()) {
            setOrgEnabled(true);
        } else {
            setOrgEnabled(false);
        }

        if (VisitPermissions.canAssignRouteEmployee()) {
            setEmpEnabled(true);
        } else {
            setEmpEnabled(false);
        }

        fillFromDetail();

        return view;
    }

    private void fillFromDetail() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            VisitRouteDetail routeDetail = arguments.getParcelable("key_visit_route_detail");
            if (routeDetail == null) {
                //create mode
                selectedEmployees = new ArrayList<>();
                // In create mode the user is the only preselected employee.
                MenuItem item = new MenuItem();
                item.setName(UserInfo.getUserInfo().getName());
                item.setCode(UserInfo.getUserInfo().getEmpCode());
                item.setHasChild(false);
                selectedEmployees.add(item);
            } else {
                //update mode
                nameEdit.setText(routeDetail.getName());

                // Only the route's first department is used. If the route has none, orgCode stays
                // null and is passed as null to the permission checks.
                String orgCode = null;
                //department
                List<VisitRouteDetail.organization> orgArray = routeDetail.getOrgArray();
                if (!CollectionUtils.isEmpty(orgArray)) {
                    VisitRouteDetail.organization organization = orgArray.get(0);
                    if (organization != null) {
                        selectedOrg = new OrgNode();
                        selectedOrg.setName(organization.getName());
                        selectedOrg.setCode(organization.getCode());
                        selectedOrg.setIsEmployee("0");

                        orgView.setText(selectedOrg.getName());
                        orgCode = organization.getCode();
                    }
                }

                List<VisitRouteDetail.Employee> employeeArray = routeDetail.getEmployeeArray();
                List<String> empCodes = new ArrayList<>();
                if (!CollectionUtils.isEmpty(employeeArray)) {
                    // Display names are looked up by employee code. If the route has no employees,
                    // selectedEmployees stays null.
                    selectedEmployees = new ArrayList<>(employeeArray.size());
                    for (VisitRouteDetail.Employee employee : employeeArray) {
                        MenuItem item = new MenuItem();
                        item.setName(ImMessageUtil.getUserDisplayName(employee.getCode()));
                        item.setCode(employee.getCode());
                        item.setHasChild(false);
                        selectedEmployees.add(item);
                        empCodes.add(employee.getCode());
                    }
                }
                refreshEmployees();

                String remark = routeDetail.getRemark();
                if (!StringUtils.isEmpty(remark)) {
                    descEdit.setText(remark);
                }

                // Route-specific checks replace the general ones set in onCreateView.
                if (VisitPermissions.canTransferRouteToDept(orgCode, empCodes)) {
                    setOrgEnabled(true);
                } else {
                    setOrgEnabled(false);
                }

                if (VisitPermissions.canAssignRouteToEmployees(orgCode, empCodes)) {
                    setEmpEnabled(true);
                } else {
                    setEmpEnabled(false);
                }
            }
        }
    }

    /**
     * A disabled row shows a lock icon in place of the arrow.
     */
    private void setOrgEnabled(boolean enabled) {
        orgLayout.setEnabled(enabled);
        orgIcon.setImageResource(enabled? R.drawable.list_next: R.drawable.schedule_lock);
    }

    private void setEmpEnabled(boolean enabled) {
        empLayout.setEnabled(enabled);
        empIcon.setImageResource(enabled? R.drawable.list_next: R.drawable.schedule_lock);
    }

    /**
     * Fills the plan step by step and stops at the first failure, so fields set earlier stay on
     * the plan. The name must be non-empty and at most 12 characters (13 fails). The department
     * falls back to the user's own.
     */
    public boolean collectRouteData(VisitRoutePlan routeDetail) {
        routeDetail.name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(routeDetail.name)) {
            showMessage(getString(R.string.qingshuruxianlumingcheng));
            return false;
        }

        if (routeDetail.name.length() > 12) {
            showMessage(getString(R.string.zuiduo12gezi));
            return false;
        }

        routeDetail.refRouteEmployees = new ArrayList<>();
        routeDetail.refRouteDepts = new ArrayList<>();

        String orgCode = selectedOrg == null ? UserInfo.getUserInfo().getOrgCode() : selectedOrg.getCode();
        routeDetail.refRouteDepts.add(orgCode);


        // Employees are required when the row is editable or a selection already exists; otherwise
        // only the current user is assigned.
        if (empLayout.isEnabled() || (selectedEmployees != null && selectedEmployees.size() != 0) ) {
            //可选择，必须指定人员
            if (CollectionUtils.isEmpty(selectedEmployees)) {
                showMessage(getString(R.string.qingxuanzeshiyongren));
                return false;
            }

            // Entries with children are not added, so a selection made only of such entries passes
            // with no employees.
            for (MenuItem item : selectedEmployees) {
                if (!item.isHasChild()) {
                    routeDetail.refRouteEmployees.add(item.getCode());
                }
            }
        } else {
            //不可选择
            routeDetail.refRouteEmployees.add(UserInfo.getUserInfo().getEmpCode());
        }

        // The description is optional and taken as typed.
        routeDetail.remark = descEdit.getText().toString();
        return true;
    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            // Only the first node is used; picking the same department again changes nothing.
            ArrayList<OrgNode> orgNodes = (ArrayList) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");

            if (!CollectionUtils.isEmpty(orgNodes)) {
                OrgNode orgNode = orgNodes.get(0);

                if (selectedOrg == null || !selectedOrg.getCode().equals(orgNode.getCode())) {
                    selectedOrg = orgNode;
                    //限制只选一个部门，所以只取第一个部门作为线路
                    orgView.setText(selectedOrg.getName());
                }
            }
        } else if (requestCode == 668 && resultCode == 1000) {
            //选择负责人结果
            selectedEmployees = FilterPicker.takePendingItems();
            // The new selection comes from FilterPicker's pending items rather than the intent,
            // and the label is redrawn from it.
            refreshEmployees();
        }
    }

    /**
     * Lets the ellipsizing label render the selected employees.
     */
    private void refreshEmployees() {
        empView.setAutoEllipsisData(selectedEmployees);
    }

}

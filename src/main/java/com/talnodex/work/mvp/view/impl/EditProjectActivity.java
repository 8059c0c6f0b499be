/*
 * Reuses the new-project screen to edit an existing project passed in the "edited_project" extra.
 * onSyncPrepare reads that project and, once the current main-thread work is done, fills the form
 * from it and resolves its linked customer off the UI thread. The finish button is rebound to
 * submitProject, which checks the form and sends the update through the logic manager, either at
 * once or after fetching the template's filled-in content from the web view. Replies arrive as
 * messages in handleMessage; success stores the returned project, posts a ProjectChangedEvent
 * through EventBus, and ends the activity with that project as its result.
 */
package com.talnodex.work.mvp.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.Project;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.util.ToastUtil;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.ui.activity.NewProjectActivity;
import com.talnodex.work.ui.entity.ProjectChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditProjectActivity extends NewProjectActivity {

    /**
     * The project being edited, read once from the intent; form filling and the customer lookup
     * are skipped when it is null.
     */
    private Project editingProject;

    private ProjectLogicManager dataManager;

    /**
     * Filled from the success message and returned to the caller by showAlertDialog; null until an
     * update succeeds.
     */
    private Project updatedProject;


    @Override
    public void handleMessage(Message msg) {
        // Every reply closes the progress dialog first, including codes not listed below.
        dismissDialog();
        switch (msg.what) {
            // Network error: the alert is shown with shouldFinish false, so the form stays open
            // for another try.
            case 2:
                showAlertDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang),
                        ResourceHelper.getString2(R.string.queding), false);
                break;

            // Success: the alert finishes the activity once its button is tapped, and a
            // ProjectChangedEvent with key 2 is posted for other listeners.
            case 800:
                // Kept so showAlertDialog can return it as "changed_project".
                updatedProject = (Project) msg.obj;
                showAlertDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.bianjichenggong), ResourceHelper.getString2(R.string.queding), true);
                
                // 广播发送更新操作
                ProjectChangedEvent event = new ProjectChangedEvent();
                event.setKey(2);
                EventBus.getDefault().post(event);
                break;

            case 801:

                String errorMsg = ResourceHelper.getString2(R.string.editshibai);
                // A failure reply may carry its own text in msg.obj, which then replaces the
                // default message.
                if (msg.obj != null) {
                    errorMsg = (String) msg.obj;
                }

                ToastUtil.showToastFromApp(this, errorMsg);
                break;

            // This failure code only shows a toast; the form stays open.
            case 802:
                ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.wangluoxinhaocha_qingshaohouzai));
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edit state is prepared after the parent's setup, so dataManager and editingProject
        // are set before the finish button can submit.
        onSyncPrepare();

        // setOnClickListener replaces any listener set earlier, so a tap on finish runs
        // submitProject.
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProject();
            }
        });
    }

    @Override
    public void onSyncPrepare() {

        dataManager = new ProjectLogicManager(uiHandler);

        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra gives null when the extra is absent, which skips all the
            // filling below.
            editingProject = (Project) intent.getSerializableExtra("edited_project");
        }

        if (editingProject != null) {
            if (TextUtils.isEmpty(editingProject.getTemplateId())) {
                // A project with no template id takes the value from getTemplateId(), the same value
                // submitProject sends as the template id.
                editingProject.setTemplateId(getTemplateId());
            }


            // Posting defers filling the form until the current main-thread work, including the
            // rest of onCreate, has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    if (editingProject != null) {
                        bindClickListeners();
                        loadTemplatePage(editingProject.getProjectId().toString());
                    }
                }
            });
        }
    }

    private void bindClickListeners() {

        if (editingProject != null) {
            titleEdit.setText(editingProject.getProjectName());
            // Puts the cursor at the end of the prefilled name.
            Selection.setSelection(titleEdit.getText(), titleEdit.getText().length());

            titleView.setText("编辑项目");

            // Only the value 1 turns the group toggle on; any other value shows it off, and
            // createGroup follows the icon so the update sends the same choice.
            if (1 == editingProject.getHavingCommunGroup()) {
                findViewById(R.id.show_create_group_img).setVisibility(View.VISIBLE);
                findViewById(R.id.hide_create_group_img).setVisibility(View.GONE);
                createGroup = true;
            } else {
                findViewById(R.id.show_create_group_img).setVisibility(View.GONE);
                findViewById(R.id.hide_create_group_img).setVisibility(View.VISIBLE);
                createGroup = false;
            }

            descriptionView.setText(editingProject.getProjectDesc());

            // memberCodes is a comma-separated list of user codes. Each code becomes a name-only
            // Employee. Codes with no uid are left out of memberImIds, so "a,b,c" with b
            // unresolved gives "uidA,uidC".
            memberCodes = editingProject.getEmployeeList();
            memberImIds = "";
            if (!TextUtils.isEmpty(memberCodes)) {
                String[] codes = memberCodes.split(",");
                final List<Employee> employees = new ArrayList<>();

                for (String str : codes) {
                    Employee e = new Employee();
                    e.setName(WorkUtils.getEmployeeNameByUserCode(str));
                    employees.add(e);

                    String uid = WorkUtils.getEmployeeUidByUserCode(str);
                    if (!TextUtils.isEmpty(uid)) {
                        memberImIds += uid + ",";
                    }

                }

                // Drops the trailing comma; the string stays empty when no code resolved to a uid.
                if (memberImIds.length() > 0) {
                    memberImIds = memberImIds.substring(0, memberImIds.length() - 1);
                }

                // employees is final so this delayed task can read it; the member view receives
                // the names 1000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        memberView.setAutoEllipsisData(employees);
                    }
                }, 1000);
            }

            // The lookup reads editingProject, which the check above has already confirmed is
            // non-null.
            startCustomerSelect();
        }
    }

    /**
     * Looks up the linked customer on a worker thread, and both success and failure move back to the
     * UI thread. An empty customer list skips the lookup and leaves customerCode as it was.
     */
    private void startCustomerSelect() {
        final CustomerRepository repository = new CustomerRepository();

        String customerList = editingProject.getCustomerList();
        if (!TextUtils.isEmpty(customerList)) {

            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {

                    repository.loadCustomerDetail(customerList, new DataCallback<CustomerDetail>() {
                        @Override
                        public void onSuccess(final CustomerDetail detail) {
                            // A null detail returns without touching the UI, so customerCode keeps
                            // its earlier value and submitProject falls back to the project's own
                            // customer list.
                            if (detail == null) {
                                return;
                            }

                            EditProjectActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // These fields are written on the UI thread, where
                                    // submitProject also reads them.
                                    customerCode = detail.getCode();
                                    customerName = detail.getName();
                                    if (!TextUtils.isEmpty(customerName)) {
                                        customerView.setVisibility(View.VISIBLE);
                                        customerView.setText(customerName);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // hide customer name if error occurred
                            EditProjectActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the view is hidden; customerCode is left as it was, so
                                    // submitProject's fallback rules still apply.
                                    customerView.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    private void submitProject() {
        // Checks run in the order name, members, description; the first one empty after trimming
        // stops the submit with its own toast.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.qingshuruxiangmumingcheng));
        } else if (TextUtils.isEmpty(memberView.getText().toString().trim())) {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.qingxuanzexiangmuchengyuan));
        } else if (TextUtils.isEmpty(descriptionView.getText().toString().trim())) {
            ToastUtil.showToast(context, ResourceHelper.getString2(R.string.qingshuruxiangmumiaoshu));
        } else {
            String employees;

            // With no member codes, the current user's employee code is sent as the member list.
            if (TextUtils.isEmpty(memberCodes)) {
                employees = UserInfo.getUserInfo().getEmpCode();
            } else {
                employees = memberCodes;
            }

            String projectCustomer;
            // A resolved customer code wins; otherwise the project's original customer list is
            // sent unchanged.
            if (TextUtils.isEmpty(customerCode)) {
                projectCustomer = editingProject.getCustomerList();
            } else {
                projectCustomer = customerCode;
            }

            // Without a template, the update goes out at once with an empty template id and empty
            // content.
            if (createWithoutTemplate) {
                showProgress(ResourceHelper.getString2(R.string.zhengzaitijiao));

                dataManager.updateProject(editingProject,
                        titleEdit.getText().toString().trim(),
                        descriptionView.getText().toString().trim(),
                        employees,
                        editingProject.getProjectManager(),
                        createGroup,
                        projectCustomer, "", "");
            } else {

                // Copies captured by the template callback below, which may run after this method
                // returns.
                final String customerCodeFinal = projectCustomer;
                final String memberCodesFinal = employees;

                webViewFragment.getUserInput(new JsBridge.TemplateCallback() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        // Null content leaves the form open with a toast and no progress dialog;
                        // title and description are read again at the moment the callback runs.
                        if (data != null) {
                            showProgress(ResourceHelper.getString2(R.string.zhengzaitijiao));
                            dataManager.updateProject(editingProject,
                                    titleEdit.getText().toString().trim(),
                                    descriptionView.getText().toString().trim(),
                                    memberCodesFinal,
                                    editingProject.getProjectManager(),
                                    createGroup,
                                    customerCodeFinal,
                                    getTemplateId(),
                                    data.getAsJsonObject().toString());
                        } else {
                            Toast toast = Toast.makeText(EditProjectActivity.this, "未获取到模板填写内容", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A null error text falls back to a generic message; the alert's button
                        // does nothing, so the user stays on the form.
                        DialogManager.getInstance(EditProjectActivity.this).showAlert(null, error == null ? "数据错误" : error, "确定", new DialogManager.DialogButtonListener() {
                            @Override
                            public void onDialogBottomButtonClick() {

                            }
                        });
                    }
                });
            }

        }
    }

    @Override
    public void showAlertDialog(String title, String message, String buttonTitle, final boolean shouldFinish) {
        DialogManager.getInstance(this).showAlert(title, message, buttonTitle, new DialogManager.DialogButtonListener() {
            @Override
            public void onDialogBottomButtonClick() {

                // Only the success reply passes true; the caller then receives updatedProject
                // under "changed_project" with RESULT_OK.
                if (shouldFinish) {
                    Intent intent = new Intent();
                    intent.putExtra("changed_project", updatedProject);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}

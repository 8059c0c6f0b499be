/*
 * Builds, searches and filters contact lists for a MemberListView by wrapping ContactListBuilder
 * queries. The three list methods run their query on the cached thread pool and pass the result
 * straight to the view from that pool thread, with no main-thread post, so the view must accept
 * calls off the main thread. buildReportItems instead runs synchronously on the caller's thread.
 * The view is held strongly and is set only in the constructor.
 */
package com.talnodex.im.presenter;

import android.content.Context;

import com.talnodex.base.ThreadPools;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.helper.ImPhoneHelper;
import com.talnodex.im.model.ContactListBuilder;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.im.view.MemberListView;
import com.talnodex.report.ReportSearchAllEmpActivity;
import com.talnodex.report.model.EmpReportItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择presenter
 *
 */
public class ContactListPresenter {
    private Context context;

    private ContactListBuilder model; //联系人列表数据模型
    private MemberListView view;

    public ContactListPresenter(Context context, MemberListView view) {
        this.context = context;
        this.view = view;
        initModel();
    }

    private void initModel() {
        model = new ContactListBuilder(context);
    }

    /**
     * 搜索联系人
     * @param keyword 关键字
     */
    public void searchContacts(final String keyword) {
        if (model != null) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The keyword goes to getEmployeesByUids. The result uses showAddedMembers,
                    // the same callback loadContacts uses.
                    List<ContactItem> results = model.getEmployeesByUids(keyword);
                    if (view != null) {
                        view.showAddedMembers(results);
                    }
                }
            });
        }
    }

    public void loadContacts() {
        loadContacts(false);
    }

    /**
     * 加载联系人
     * @param added 是否只加载已选联系人
     */
    public void loadContacts(final boolean added) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // With added true only the already selected contacts load; otherwise all contacts
                // load. Both go through the same telephone-status fill.
                List<ContactItem> results = added ? model.getSelectedContacts() : model.getAllContacts();

                // 填充电话状态
                results = ImPhoneHelper.checkUserChanged().fillTelStatus(results);
                if (view != null) {
                    view.showAddedMembers(results);
                }
            }
        });
    }

    /**
     * 过滤联系人列表
     * @param keyword 关键字
     * @param added 已选列表
     */
    public void filterContacts(final String keyword, final List<ContactItem> added) {
        if (model != null) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Filtered results go to showRemovedMembers, unlike search and load, which use
                    // showAddedMembers.
                    List<ContactItem> results = model.filterContacts(keyword, added);
                    if (view != null) {
                        view.showRemovedMembers(results);
                    }
                }
            });
        }
    }

    /**
     * 构建汇报数据
     * @param added 已选列表
     * @param keyword 关键字
     * @param reportSearchAll 汇报搜索
     * @return 汇报数据
     */
    public List<EmpReportItem> buildReportItems(List<ContactItem> added, String keyword, ReportSearchAllEmpActivity reportSearchAll) {
        // Returns null only when there is no model. A null or empty builder result gives an empty
        // list instead.
        if (model == null) {
            return null;
        }

        List<EmpReportItem> results = model.buildSearchReportItems(added, keyword, reportSearchAll);
        if (results != null && results.size() > 0) {
            // The builder's order is kept: items are only dropped, never reordered.
            List<EmpReportItem> selected = new ArrayList<EmpReportItem>();
            // Runs on the caller's thread and does one local DB lookup per item. Only items whose
            // employee code is within the contact authority are kept.
            for (EmpReportItem one : results) {
                String loginId = one.getLoginId();
                com.talnodex.db.entity.Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
                if (EmployeeManager.getInstance().hasEmployeeCode(emp.getCode())) {
                    selected.add(one);
                }
            }
            return selected;
        }
        return new ArrayList<EmpReportItem>();
    }
}

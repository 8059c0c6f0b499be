/*
 * Searches contacts by keyword and opens the trajectory screen for a tapped employee. loadData
 * asks the presenter to load contacts, which come back through showAddedMembers and are kept as
 * the full list. Each edit posts a delayed handler message and cancels the pending one. When it
 * fires, it stores the keyword and either clears the list or asks the presenter to filter the full
 * list. The filtered members return through showRemovedMembers, which builds report items from
 * them using the host activity, so that host must be a ReportSearchAllEmpActivity.
 */
package com.talnodex.report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.ContactMemberAdapter;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.im.presenter.ContactListPresenter;
import com.talnodex.im.view.MemberListView;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.model.EmpReportItem;
import com.talnodex.report.module.location.EmpTrajDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportSearchAllEmpFragment  extends BaseFragment implements MemberListView {
    private FrameLayout defaultLayout;
    private ListView listView;
    /**
     * The full list from the latest load; every search filters this list, not what is on screen.
     */
    private List<ContactItem> searchResults = new ArrayList<>();
    /**
     * Set only when the delayed message fires, so it holds the keyword last searched, which may
     * lag the typed text.
     */
    private String keyword;
    private ContactListPresenter presenter;
    private ContactMemberAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_search_emp;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new ContactListPresenter(getActivity().getApplication(), this);
    }

    @Override
    protected void initViews(View contentView) {
        EditText editText = (EditText) contentView.findViewById(R.id.et_keyword);
        defaultLayout = (FrameLayout) contentView.findViewById(R.id.ll_default);
        //搜索
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting down to empty also schedules a search, which then clears the list
                // instead of filtering.
                scheduleSearch(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        ((TextView) contentView.findViewById(R.id.btn_cancel_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        listView = (ListView)contentView.findViewById(R.id.list_content);
        adapter = new ContactMemberAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the report items built in showRemovedMembers, so the
                // cast matches what setItems received.
                EmpReportItem item = (EmpReportItem)adapter.getItem(position);
                if(item != null && item.isEmployee()) {
                    // The trajectory screen takes an employee code, so the login id is resolved
                    // first; with no match the tap does nothing.
                    Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, item.getLoginId());
                    if(emp != null) {
                        EmpTrajDetailActivity.startTrack(getActivity(), emp.getCode());
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.loadContacts();
    }

    // Debounces the search so it only runs once typing pauses
    private void scheduleSearch(String keyword) {
        // Dropping the pending message first means only the last edit within 200 ms searches:
        // typing "a" then "ab" quickly leaves one message carrying "ab".
        if (handler != null) {
            handler.removeMessages(RefreshMemberCount);
            Message msg = handler.obtainMessage();
            msg.what = RefreshMemberCount;
            msg.obj = keyword;
            handler.sendMessageDelayed(msg, CREATE_TIP_DELAY);
        }
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void showAddedMembers(List<ContactItem> members) {
        // Replaces rather than appends, so a reload does not duplicate contacts.
        searchResults.clear();
        searchResults.addAll(members);
    }

    @Override
    public void showRemovedMembers(List<ContactItem> members) {
        // Items are built on the thread the presenter calls from, and the adapter and empty view
        // are updated in the posted runnable.
        final List results = presenter.buildReportItems(members, keyword, (ReportSearchAllEmpActivity)getActivity());

        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(results);
                // A null or empty result shows the default layout instead of the list.
                if(results != null && results.size() > 0) {
                    defaultLayout.setVisibility(View.GONE);
                }else {
                    defaultLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private static final int RefreshMemberCount = 1002;
    /**
     * Milliseconds the handler waits after the last edit before searching.
     */
    private static final int CREATE_TIP_DELAY = 200;

    /**
     * Created with no looper argument, so messages run on the looper of the thread that creates
     * the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case RefreshMemberCount:
                    keyword =(String) msg.obj;
                    // An empty keyword skips the presenter and clears the adapter directly.
                    if(TextUtils.isEmpty(keyword)){
                        adapter.setItems(null);
                        defaultLayout.setVisibility(View.VISIBLE);
                    }else {
                        // The presenter is created in initData; a message handled before that does
                        // not search.
                        if(presenter != null) {
                            presenter.filterContacts(keyword, searchResults);
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
}

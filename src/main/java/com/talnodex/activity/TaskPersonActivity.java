/*
 * Builds the list of a task's creator and executors from login ids passed in the launching Intent,
 * showing each person's catalog label, name, phone, department and picture, with a footer that
 * shows the count. Typing in the search box refilters the full list on every change. shownContacts
 * always points at whichever list the adapter last received, so a tap maps the row position to the
 * right person and opens ContactInfoActivity with the id stored in that item's gender field.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.ContactMemberAdapter2;
import com.talnodex.adapter.ContactMemberAdapter2.ContactItem;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PinyinUtils;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 任务的创建者与执行人列表
 */
public class TaskPersonActivity extends BaseActivity implements TextWatcher {

    private ClearEditText searchEdit;
    private ListView listView;

    private ContactMemberAdapter2 adapter;
    private View footerView;
    private TextView totalText;
    private TextView emptyText;//无结果文字
    /**
     * Full unfiltered list, filled once in initView; filterContacts always filters from here,
     * never from the previous result.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    /**
     * The list the adapter currently shows, in display order.
     */
    private List<ContactItem> shownContacts = contacts;
    private PinyinUtils pinyinHelper;    //拼音转接工具
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinyinHelper = PinyinUtils.getInstance();
        // listView is only assigned in initView, so this line relies on initView having run inside
        // super.onCreate; otherwise it throws a NullPointerException.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is also a list row: with 3 contacts, a tap on the footer arrives as
                // position 3 and is ignored here.
                if (position < 0 || position >= shownContacts.size()) {
                    return;
                }
                Intent intent = new Intent(TaskPersonActivity.this, ContactInfoActivity.class);
                // The id passed on is whatever setGender received: the creator's login id, or an
                // executor's uid.
                intent.putExtra("im_contact_id", shownContacts.get(position).getGender());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSyncPrepare() {

    }

    @Override
    public void initView() {
        initTitleBar();
        LayoutInflater inflater = LayoutInflater.from(this);
        searchEdit = (ClearEditText) findViewById(R.id.search_group_name);
        listView = (ListView) findViewById(R.id.listview_select_group);
        adapter = new ContactMemberAdapter2(this);
        listView.setAdapter(adapter);

        // executeLoginId may hold several ids joined by commas; either extra may be missing or
        // empty, and that person type is then skipped.
        String createLoginId = getIntent().getStringExtra("createLoginId");
        String executeLoginId = getIntent().getStringExtra("executeLoginId");
        if (!TextUtils.isEmpty(createLoginId)) {
            // The creator row is added only when an employee with that login id is found, and it
            // is always first in the list.
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, createLoginId);
            if (employee != null) {
                ContactItem item = new ContactItem();
                item.setGender(createLoginId);
                item.setCatalog(ResourceHelper.getString(R.string.chuangjianzhe));
                item.setName(employee.getName());
                item.setPhone(employee.getTel());
                item.setDepartment(employee.getDeptName());
                item.setHeadImgUrl(employee.getImage());
                contacts.add(item);
            }
        }

        if (!TextUtils.isEmpty(executeLoginId)) {
            // For example, "a,b" gives ["a","b"]; trailing empty pieces are dropped by split.
            String[] executeLoginIds = executeLoginId.split("\\,");
            // A lone executor equal to the creator is not looked up, so the same person is not
            // listed twice; with "u1" as creator and "u1,u2" as executors, u1 still appears in
            // both roles.
            if (!isSingleLoginId(createLoginId, executeLoginIds)) {
                // The ids are passed as one batch; which employees come back, and in what order,
                // is up to the repository, and null entries are skipped below.
                List<? extends Employee> employees = DepartmentProviderFactory.createEmployeeRepository().findActiveByMobiles(Arrays.asList(executeLoginIds));
                for (Employee employee : employees) {
                    if (employee != null) {
                        ContactItem item = new ContactItem();
                        item.setGender(employee.getUid());
                        item.setCatalog(ResourceHelper.getString(R.string.zhixingren));
                        item.setName(employee.getName());
                        item.setPhone(employee.getTel());
                        item.setDepartment(employee.getDeptName());
                        item.setHeadImgUrl(employee.getImage());
                        contacts.add(item);
                    }
                }
            }
        }

        // The footer total is taken from the full list here; filterContacts later rewrites it with
        // the filtered count.
        adapter.setItems(contacts);
        footerView = inflater.inflate(R.layout.taskperson_listview_footer, listView, false);
        listView.addFooterView(footerView);
        totalText = (TextView) footerView.findViewById(R.id.total_number);
        totalText.setText(String.format(context.getString(R.string.total_taskperson), "" + contacts.size()));
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * True only for exactly one id equal to the creator's; a null creator never matches, since
     * split never yields null elements.
     */
    private boolean isSingleLoginId(String createLoginId, String[] executeLoginIds) {
        return executeLoginIds != null && executeLoginIds.length == 1 && TextUtils.equals(createLoginId, executeLoginIds[0]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_assign_person;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        filterContacts(key);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initTitleBar() {
        TextView returntext = (TextView) findViewById(R.id.top_left_text);
        TextView maptext = (TextView) findViewById(R.id.top_activity_name);
        emptyText = (TextView) findViewById(R.id.no_result_text);
        returntext.setText(ResourceHelper.getString(R.string.fanhui));
        maptext.setText(ResourceHelper.getString(R.string.renyuan));
        ((TextView) findViewById(R.id.top_right_text)).setVisibility(View.GONE);
        returntext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TaskPersonActivity.this.finish();
            }
        });
    }

    /**
     * A non-empty key is lowercased, then matches by substring of the raw name or by prefix of its
     * pinyin or initials, so only the key's case is normalized (for example, "ZH" is searched as
     * "zh").
     */
    private void filterContacts(String key) {
        List<ContactItem> filteredData = new ArrayList<ContactItem>();
        if (TextUtils.isEmpty(key)) {
            // An empty key shows the full list itself, so shownContacts again refers to contacts.
            filteredData = contacts;
        } else {
            filteredData.clear();
            key = key.toLowerCase();
            for (ContactItem contactItem : contacts) {
                String name = contactItem.getName();
                if (name.contains(key)
                        || pinyinHelper.toPinyin(name).startsWith(key)
                        || pinyinHelper.toInitials(name).startsWith(key)) {
                    filteredData.add(contactItem);
                }
            }
        }

        if (filteredData != null) {
            // With no match, the no-result text replaces the footer, and the count is left at its
            // last value until a later match updates it.
            if (filteredData.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                totalText.setText(String.format(context.getString(R.string.total_taskperson), "" + filteredData.size()));
            }
            // Set before the adapter refresh so a click always indexes the same list that is on
            // screen.
            shownContacts = filteredData;
            adapter.refreshItems(filteredData);
        }
    }
}

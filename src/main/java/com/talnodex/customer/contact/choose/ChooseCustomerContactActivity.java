/*
 * Lets the user pick one or several customer contacts from a grouped, letter-indexed list and
 * returns the choice to the caller as an activity result. Callers launch it through the static
 * start methods, which put the mode, customer code or project id, disabled ids, preselected ids
 * and title into the intent. initData reads these back, and initListeners asks the presenter for
 * contacts; the list is then filled in showContacts. Taps update singleSelected and selectedItems
 * together, and the choice is mirrored in a horizontal strip and in the confirm label.
 */
package com.talnodex.customer.contact.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.deprecated._customer.adapter.ChooseContactAdapter;
import com.talnodex.deprecated._customer.model.entity.CustomerContactGroupSection;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.deprecated._customer.view.CustomerContactView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.layout.ResizeableLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户联系人选择
 */
public class ChooseCustomerContactActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, ChooseContactAdapter.OnContactClickListener,
        CustomerContactView, SideBar.OnTouchingLetterChangedListener, ResizeableLinearLayout.OnResizeListener {
    private ResizeableLinearLayout rootLayout;
    private TextView backView;
    private ClearEditText searchEdit;
    private ListView listView;
    private RecyclerView selectedView;
    private TextView confirmView;
    private TextView sideIndexView;
    private SideBar sideBar;
    /**
     * Chosen contacts in the order they were picked. It backs the strip adapter, so it is changed
     * in place and only replaced in initListeners.
     */
    private ArrayList<CustomerContactItem> selectedItems;
    private ChooseContactAdapter selectedAdapter;
    private ChooseCustomerContactAdapter contactAdapter;
    private int selectMode;
    private Context appContext;
    private String customerCode;
    private List<String> disableIds;
    /**
     * In single mode, the one chosen item. After showContacts it is the last preselected item
     * found. It is compared by reference in onItemClick and showContactItem.
     */
    private CustomerContactItem singleSelected = null;
    private ChooseCustomerContactPresenter presenter;
    private String projectId;
    private String selectedIds;
    private String title;
    private TextView createView;

    // 0 单选，1 多选
    private static boolean isValidMode(int mode) {
        return mode == 0 || mode == 1;
    }


    /**
     * 启动Activity
     * @param customerCode  客户的code，编辑联系人时需要传这个参数
     * @param selectMode    0 单选, 1 多选
     */
    public static void start(Activity activity, int requestCode, String customerCode, int selectMode) {
        // Launches with no disabled ids.
        startWithDisabled(activity, requestCode, customerCode, selectMode, null);
    }

    public static void startWithDisabled(Activity activity, int requestCode, String customerCode, int selectMode, ArrayList<String> disableIds) {
        // A missing activity or an invalid mode returns silently without launching anything.
        if (activity == null || !isValidMode(selectMode)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("customer_code", customerCode);
        if (disableIds != null) {
            intent.putStringArrayListExtra("param_key_disable_contact_ids", disableIds);
        }
        ActivityNavigator.startActivityForResult(activity, ChooseCustomerContactActivity.class, intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, int requestCode, String customerCode, int selectMode, ArrayList<String> disableIds, String selectedIds) {
        startFromFragmentWithTitle(fragment, requestCode, customerCode, selectMode, disableIds, selectedIds, null);
    }

    public static void startFromFragmentWithTitle(Fragment fragment, int requestCode, String customerCode, int selectMode, ArrayList<String> disableIds, String selectedIds, String title) {
        if (fragment == null || fragment.getActivity() == null || !isValidMode(selectMode)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), ChooseCustomerContactActivity.class);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("customer_code", customerCode);
        if (disableIds != null) {
            intent.putStringArrayListExtra("param_key_disable_contact_ids", disableIds);
        }
        // Empty selected ids and an empty title are left out, so initData reads them as null.
        if (!TextUtils.isEmpty(selectedIds)) {
            intent.putExtra("PARAM_KEY_SELECTED_IDS", selectedIds);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("param_title", title);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    //通过项目id进入选择联系人页面
    public static void startForProject(Fragment fragment,
                                       int requestCode, String id, int selectMode,
                                       ArrayList<String> disableIds, String selectedIds) {
        // Same as the fragment launch, but keyed by project id instead of customer code.
        // initListeners uses the project id only when no customer code is present.
        if (fragment == null || fragment.getActivity() == null || !isValidMode(selectMode)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), ChooseCustomerContactActivity.class);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("PARAM_KEY_PROJECT_ID", id);
        if (disableIds != null) {
            intent.putStringArrayListExtra("param_key_disable_contact_ids", disableIds);
        }
        if (!TextUtils.isEmpty(selectedIds)) {
            intent.putExtra("PARAM_KEY_SELECTED_IDS", selectedIds);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        appContext = getApplicationContext();
        Intent data = getIntent();
        // A missing or unexpected value falls back to single selection, so later code only has to
        // handle 0 and 1.
        selectMode = data.getIntExtra("select_mode", 0);
        if (!isValidMode(selectMode)) {
            selectMode = 0;
        }
        customerCode = data.getStringExtra("customer_code");
        projectId = data.getStringExtra("PARAM_KEY_PROJECT_ID");
        disableIds = data.getStringArrayListExtra("param_key_disable_contact_ids");
        selectedIds = data.getStringExtra("PARAM_KEY_SELECTED_IDS");
        title = data.getStringExtra("param_title");

        presenter = new ChooseCustomerContactPresenter(this);
    }

    @Override
    public void initLayout() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.layout_activity_choose_customer_contact);
        bindViews();
        bindListeners();
    }

    @Override
    public void initListeners() {
        // Starts with an empty adapter so the list works before contacts arrive. In multiple mode
        // this method reruns after a contact is created, building a fresh empty selectedItems list
        // and strip adapter. Earlier choices come back only where showContacts finds items flagged
        // as selected.
        final ArrayList<CustomerContactGroupSection> emptyList = new ArrayList<>();
        contactAdapter = new ChooseCustomerContactAdapter(emptyList, appContext, disableIds);
        // The customer code wins over the project id. With neither, the presenter is queried with
        // null.
        if (!TextUtils.isEmpty(customerCode)) {
            presenter.queryContacts(customerCode);
        } else if (!TextUtils.isEmpty(projectId)) {
            presenter.queryContacts(projectId);
        } else {
            presenter.queryContacts(null);
        }
        listView.setAdapter(contactAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        selectedView.setLayoutManager(manager);
        selectedItems = new ArrayList<>();
        selectedAdapter = new ChooseContactAdapter(appContext, selectedItems);
        selectedAdapter.setListener(this);
        selectedView.setAdapter(selectedAdapter);
    }

    private void bindViews() {
        rootLayout = (ResizeableLinearLayout) findView(R.id.rll_root);
        backView = (TextView) findView(R.id.tv_back);
        searchEdit = (ClearEditText) findView(R.id.search_group_name);
        listView = (ListView) findView(R.id.lv_customer_contacts);
        selectedView = (RecyclerView) findView(R.id.rv_selected_container);
        confirmView = (TextView) findView(R.id.tv_confirm);
        sideIndexView = (TextView) findView(R.id.tv_side_bar_index);
        sideBar = (SideBar) findView(R.id.sb_side_index);
        TextView titleView = (TextView) findView(R.id.tv_title);
        createView = (TextView) findView(R.id.tv_create);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setTextView(sideIndexView);
        rootLayout.setResizeListener(this);
        searchEdit.addTextChangedListener(this);
        createView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == backView) {
            presenter.back();
        } else if (v == confirmView) {
            presenter.refresh();
        } else if (v == createView) {
            openCreateContact();
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void showContacts(final List<CustomerContactGroupSection> contacts) {
        // Replaces the list adapter on the UI thread, whichever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactAdapter = new ChooseCustomerContactAdapter(contacts, appContext, disableIds);
                listView.setAdapter(contactAdapter);
                contactAdapter.notifyDataSetChanged();
                // The selection is rebuilt from the items' own flags, replacing whatever was
                // chosen; a null or empty result keeps the current selection. For example,
                // preselected items A then B leave both in selectedItems and B as singleSelected.
                if (contacts != null && !contacts.isEmpty()) {
                    selectedItems.clear();
                    for (CustomerContactGroupSection contactGroupSection : contacts) {
                        for (CustomerContactItem item: contactGroupSection.getItems()) {
                            if (item.isSelected()) {
                                selectedItems.add(item);
                                singleSelected = item;
                            }
                        }
                    }
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void refreshView() {
        // The intent is set even on cancel. Single mode returns one item under "data", and
        // multiple mode returns the whole list under the same key. If nothing is chosen, the
        // result is RESULT_CANCELED.
        Intent intent = new Intent();
        int resultCode;
        if (selectMode == 0) {
            if (singleSelected != null) {
                intent.putExtra("data", singleSelected);
                resultCode = RESULT_OK;
            } else {
                resultCode = RESULT_CANCELED;
            }
        } else {
            if (!selectedItems.isEmpty()) {
                intent.putParcelableArrayListExtra("data", selectedItems);
                resultCode = RESULT_OK;
            } else {
                resultCode = RESULT_CANCELED;
            }

        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void showContactItem(CustomerContactItem item) {
        // Removes the contact from the selection, clears its flag and resets singleSelected if it
        // was that item. It then refreshes both lists and the label.
        selectedItems.remove(item);
        item.setSelected(false);
        if (item == singleSelected) {
            singleSelected = null;
        }
        refreshSelection();
    }

    @Override
    public boolean isEditable() {
        // Editing is allowed only when the screen was launched with a customer code.
        return !TextUtils.isEmpty(customerCode);
    }

    @Override
    public String getCustomerId() {
        // Returns the selected ids string from the launch intent, or null when it was empty or
        // missing.
        return selectedIds;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list can hold rows other than contacts; only CustomerContactItem rows react to a
        // tap.
        Object item = contactAdapter.getItem(position);
        if (item instanceof CustomerContactItem) {
            CustomerContactItem contactItem = (CustomerContactItem) item;

            /*判断单选模式或者多选模式*/
            if (selectMode == 1) {
                // Multiple mode toggles the tapped item's flag and adds or removes it from the
                // list to match.
                boolean state = !contactItem.isSelected();
                contactItem.setSelected(state);
                if (state) {
                    selectedItems.add(contactItem);
                } else {
                    selectedItems.remove(contactItem);
                }
            } else if (selectMode == 0) {
                // Single mode, worked through: with A chosen, tapping A clears it and leaves
                // nothing chosen, while tapping B clears A and chooses B. Either way at most one
                // item stays selected.
                if (singleSelected == null) {
                    singleSelected = contactItem;
                    contactItem.setSelected(true);
                    selectedItems.add(contactItem);
                } else {
                    //先把已选择的取消
                    singleSelected.setSelected(false);
                    selectedItems.remove(singleSelected);

                    //再把当前点击的选中
                    if (singleSelected == contactItem) {
                        singleSelected = null;
                    } else {
                        singleSelected = contactItem;
                        contactItem.setSelected(true);
                        selectedItems.add(contactItem);
                    }
                }
            }
            refreshSelection();
        }

    }

    private void refreshSelection() {
        // Both adapters show the same items' flags, so both are notified.
        contactAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        // Scrolls the strip toward its end so the latest pick shows.
        selectedView.smoothScrollToPosition(selectedAdapter.getItemCount());
        int size = selectedItems.size();

        // With three picks, the confirm label uses the count format with 3; with none, it shows
        // the plain label.
        if (size > 0) {
            confirmView.setText(String.format(getResources().getString(R.string.queding_shuzi), size));
        } else {
            confirmView.setText(getResources().getString(R.string.queding));
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // A letter with no matching group gives INVALID_POSITION, and the list stays where it is.
        int position = contactAdapter.findGroupPosition(letter);
        if (position != ListView.INVALID_POSITION) {
            listView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void updateSideBarVisibility(int w, int h, int oldw, int oldh) {
        // The side bar shows only when the root layout has grown taller. An equal or smaller
        // height hides it, and INVISIBLE keeps its space in the layout.
        if (h > oldh) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on every change to the search text, including when the text is cleared.
        presenter.filterContacts(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onContactClick(CustomerContactItem item) {
        // A tap on a chip in the selected strip is forwarded to the presenter.
        presenter.onItemClick(item);
    }

    /**
     * Holds the name text view of one selected-contact row.
     */
    public static class ContactHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public ContactHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_selected_contact);
        }

        public TextView getNameView() {
            return nameView;
        }
    }

    private void openCreateContact() {
        // Request code 200 is the one matched in onActivityResult.
        CustomerContactCreateOrUpdateActivity.start(this, 200, null, customerCode, null, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 201 with data counts as a created contact; any other result is ignored.
        if (requestCode == 200 && resultCode == 201 && data != null) {
            String detailStr = data.getStringExtra("contact_detail");
            CustomerContactDetail detail;
            // Unparseable JSON is logged and treated as no contact, which leaves the screen as it
            // is.
            try {
                Gson gson = new Gson();
                detail = gson.fromJson(detailStr, CustomerContactDetail.class);
            } catch (Exception e) {
                e.printStackTrace();
                detail = null;
            }

            if (detail != null) {
                // In single mode the new contact becomes the answer at once, built from its id,
                // name and phone number. In multiple mode the list is reloaded instead.
                if (selectMode == 0) {
                    Intent newData = new Intent();
                    CustomerContactItem newItem = new CustomerContactItem();
                    newItem.setId(detail.getId());
                    newItem.setContactName(detail.getName());
                    newItem.setPhoneNumber(detail.getPhoneNumber());
                    newData.putExtra("data", newItem);
                    setResult(RESULT_OK, newData);
                    finish();
                } else {
                    initListeners();
                }
            }
        }
    }

}

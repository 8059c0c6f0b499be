/*
 * Lists saved agenda filters for either the main schedule or customers, chosen by the PARAM_USEDIN
 * extra, and lets the user pick one or open create, edit, set-default and delete actions. The
 * activity is the FilterView of a SubAgendaFilterPresenter built over a FilterMenuStore or a
 * VisitFilterHelper. It asks the presenter to load or change filters, and the presenter answers
 * through showFilters, addFilter, showCodes, clearFilters, replaceFilter and removeFilterAt, which
 * change the adapter's list in place. Creating and editing go through a data picker started with
 * request 100, whose result codes 1000, 1001 and 1002 decide the next step. Tapping a row applies
 * that filter and finishes with result 3000.
 */
package com.talnodex.visit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customer.filter.FilterMenuStore;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.visit.presenter.SubAgendaFilterPresenter;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing View.OnClickListener lets one onClick handle every button by view id, including the
 * three inside operDialog.
 */
public class SubAgendaFiltersActivity extends UserTrackActivity implements View.OnClickListener, SubAgendaFilterPresenter.FilterView {

    private TextView backButton;

    private RelativeLayout selectEmpLayout;

    private RecyclerView recentReceiversView;

    private TextView addFilterView;

    private TextView bottomTipView;

    private TextView resetFilterView;

    private TextView topRightButton;

    private TextView chooseEmpView;

    private AgendaFilterAdapter adapter;

    private SubAgendaFilterPresenter presenter;

    private Dialog tipDialog;

    /**
     * Filter most recently passed to replaceFilter. The OK button of the single reused tipDialog
     * reads this field when it is clicked, so it always applies the latest filter.
     */
    private AgendaFilter pendingReplaceFilter;

    /**
     * Bottom sheet holding the edit, set-default and delete buttons. It is created in initViews
     * and set to null in onDestroy, which is why the button handlers check it for null.
     */
    private BottomSlideDialog operDialog;

    private TextView editButton;

    private TextView setDefaultButton;

    private TextView deleteButton;

    // 点击底部提示的次数，达到10次后显示重置按钮
    private int tipClickCount = 0;

    /** 此Activity用于主日程还是客户，1=主日程；2=客户 */
    private int usedIn = 1;

    /**
     * Serializable so a list of filters can be put in the saved-instance Bundle. Equality and
     * hashing use the code alone.
     */
    public static class AgendaFilter implements Serializable {
        private int code;
        private String name;
        private boolean isDefault;
        private boolean isFixed;
        /** 总条目，有弹出框负责具体内容*/
        private List<String> items;
        /**
         * Marked transient, so serialization skips it. A filter read back from serialized form has
         * null userItems, and its row shows a count of 0 until showCodes fills it.
         */
        private transient List<String> userItems;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public boolean isFixed() {
            return isFixed;
        }

        public void setFixed(boolean isFixed) {
            this.isFixed = isFixed;
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public List<String> getUserItems() {
            return userItems;
        }

        public void setUserItems(List<String> userItems) {
            this.userItems = userItems;
        }

        /**
         * Two filters are equal when their codes match, whatever their names or items, so list
         * lookups such as contains or remove(Object) match by code. hashCode returns the code so
         * it stays consistent with this.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AgendaFilter that = (AgendaFilter) o;

            if (code != that.code) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return code;
        }
    }

    /**
     * Inner rather than static, because row clicks need the activity's recentReceiversView and
     * applySelectedFilter. The list passed to the constructor or to setItems is held by reference,
     * and the presenter callbacks add to and remove from that same list before they notify.
     */
    public class AgendaFilterAdapter extends RecyclerView.Adapter {

        private Context context;

        private List<AgendaFilter> items;

        /**
         * Row that the operation buttons, showCodes and removeFilterAt act on. As an int field it
         * starts at 0 until a row is clicked or a saved index is restored.
         */
        private int selectedIndex;

        /**
         * Code of the filter that gets the check mark. It is set from the launching intent, so it
         * is -1 when no code extra was given.
         */
        private int defaultCode;

        public AgendaFilterAdapter(Context context, List<AgendaFilter> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.subagendafilters_adapter, null);
            FilterViewHolder holder = new FilterViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FilterViewHolder filterHolder = (FilterViewHolder)holder;
            if (items != null) {
                AgendaFilter filter = items.get(position);
                filterHolder.nameView.setText(filter.getName());
                // There are two separate markers. The default label follows the filter's own
                // isDefault flag, while the check mark at chooseView follows defaultCode through
                // isDefaultAt.
                if (filter.isDefault) {
                    filterHolder.defaultView.setVisibility(View.VISIBLE);
                } else {
                    filterHolder.defaultView.setVisibility(View.GONE);
                }
                List<String> userItems = filter.getUserItems();
                // A filter whose userItems is still null shows 0 selected.
                int count = userItems == null ? 0 : userItems.size();
                filterHolder.countView.setText(getString(R.string.sub_agenda_filters_select_num, count));
                filterHolder.chooseView.setVisibility(isDefaultAt(position) ? View.VISIBLE : View.INVISIBLE);

                // Holders are reused, so the listener is attached only on the first bind. It looks
                // up the adapter position on each click instead of capturing position, which would
                // go stale after insertions or removals.
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int newSelectedIndex =recentReceiversView.getChildAdapterPosition(v);
                            selectedIndex = newSelectedIndex;
                            applySelectedFilter();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * A null list is ignored, and the old list and display are kept.
         */
        public void setItems(List<AgendaFilter> items) {
            if (items != null) {
                this.items = items;
                notifyDataSetChanged();
            }
        }

        List<AgendaFilter> getItems() {
            return items;
        }

        int getSelectedIndex() {
            return selectedIndex;
        }

        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * Compares codes, not indices, so the mark follows the filter wherever it sits. For
         * example, defaultCode 5 marks whichever row holds code 5.
         */
        boolean isDefaultAt(int position) {
            AgendaFilter filter = items.get(position);
            return filter.getCode() == defaultCode;
        }

        void setDefaultCode(int defaultCode) {
            this.defaultCode = defaultCode;
        }

        class FilterViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;

            private TextView countView;

            private TextView defaultView;

            private ImageView chooseView;

            public FilterViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                countView = (TextView) itemView.findViewById(R.id.tv_count);
                defaultView = (TextView) itemView.findViewById(R.id.tv_defaultshow);
                chooseView = (ImageView) itemView.findViewById(R.id.iv_choose);
            }
        }
    }

    /**
     * Reads the items of the filter whose code the intent carries
     */
    public static List<String> getFilterItems(Intent intent, int usedIn){
        // A missing "code" extra counts as 1 here, while initContent uses -1. usedIn 2 reads from
        // FilterMenuStore, and any other value reads from VisitFilterHelper.
        List<String> filterItems = null;
        int filterCode = intent.getIntExtra("code", 1);
        if(usedIn == 2){
            FilterMenuStore store = new FilterMenuStore();
            filterItems = store.getAgendaFilter(filterCode).getItems();
        }else{
            VisitFilterHelper helper = new VisitFilterHelper();
            filterItems = helper.getAgendaFilter(filterCode).getItems();
        }
        return filterItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agendafilterlist);
        // readUsedIn must run before initContent, which picks the presenter from usedIn. initViews
        // must run before bindListeners, which sets listeners on the views it finds.
        readUsedIn();
        initViews();
        bindListeners();
        initContent(savedInstanceState);
    }

    private void readUsedIn(){
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra keeps the main-schedule value 1.
            usedIn = intent.getIntExtra("PARAM_USEDIN", 1);
        }
    }


    private void initViews() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        selectEmpLayout = (RelativeLayout) findViewById(R.id.rl_select_emp);
        recentReceiversView = (RecyclerView) findViewById(R.id.rv_recent_receivers);
        addFilterView = (TextView) findViewById(R.id.tv_addfilter);
        bottomTipView = (TextView) findViewById(R.id.tv_bottomtip);
        resetFilterView = (TextView) findViewById(R.id.tv_resetfilter);
        topRightButton = (TextView) findViewById(R.id.top_right_imgBtn);
        chooseEmpView = (TextView) findViewById(R.id.tv_chooseemp);

        // The operation dialog is built once, and its buttons are looked up from its content.
        // bindListeners checks each button for null before use.
        operDialog = new BottomSlideDialog(this, R.layout.dialog_agendafilter_oper, true);
        editButton = (TextView) operDialog.findContentView(R.id.btn_edit);
        setDefaultButton = (TextView) operDialog.findContentView(R.id.btn_setdefault);
        deleteButton = (TextView) operDialog.findContentView(R.id.btn_delete);
    }

    private void bindListeners() {
        selectEmpLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addFilterView.setOnClickListener(this);
        bottomTipView.setOnClickListener(this);
        resetFilterView.setOnClickListener(this);
        topRightButton.setOnClickListener(this);
        if (editButton != null) {
            editButton.setOnClickListener(this);
        }
        if (setDefaultButton != null) {
            setDefaultButton.setOnClickListener(this);
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this);
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // onActivityResult passes on result 1000 the same way when a started screen returns it, so
        // a 1000 from a child closes this screen as well and reaches this screen's caller.
        setResult(1000, intent);
        finish();
    }

    private void initContent(Bundle savedInstanceState) {
        // The adapter starts with an empty ArrayList, and setItems ignores null, so getItems never
        // returns null.
        adapter = new AgendaFilterAdapter(this, new ArrayList<AgendaFilter>());
        // 进入本页面时，用户选中的过滤条件将作为默认值高亮显示
        int selectedCode = getIntent().getIntExtra("code", -1);
        adapter.setDefaultCode(selectedCode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recentReceiversView.setLayoutManager(linearLayoutManager);
        recentReceiversView.addItemDecoration(new DividerItemDecoration(
                this, 0, 1, getResources().getColor(R.color.divider_line)));
        recentReceiversView.setItemAnimator(new DefaultItemAnimator());
        recentReceiversView.setAdapter(adapter);
        // 实例化不同的presenter，使得可以加载不同业务的过滤器
        if(usedIn == 2){
            presenter = new SubAgendaFilterPresenter(this, new FilterMenuStore());
        }else{
            presenter = new SubAgendaFilterPresenter(this, new VisitFilterHelper());
        }

        // On recreation a saved list is shown and the presenter is not asked to load; without one
        // the filters are loaded again. The index is restored only when a list was saved, which
        // onSaveInstanceState does only for a non-empty list.
        if(savedInstanceState != null){
            if(adapter != null) {
                Serializable items = savedInstanceState.getSerializable("adapterItems");
                if(items != null) {
                    showFilters((List)items);
                    // The restored index points into the restored list, because both are saved
                    // together.
                    adapter.setSelectedIndex(savedInstanceState.getInt("adapterSelect"));
                } else {
                    presenter.loadFilters(usedIn);
                }
            }
        } else {
            presenter.loadFilters(usedIn);
        }
    }

    private void openDataPicker(List<String> selectedItems, String actionType) {
        List<DeptScope> deptScopeList = new ArrayList<DeptScope>();
        // Scopes of the schedule and contact permissions are merged into one list for the picker.
        List<DeptScope> scopeList1 = AuthorityManager.getInstance().getScopes("F_SCHEDULE");
        List<DeptScope> scopeList2 = AuthorityManager.getInstance().getScopes("F_CONTACT");
        deptScopeList.addAll(scopeList1);
        deptScopeList.addAll(scopeList2);
        PickerState state = DataPickerBuilder
                .create()
                .setSelectCodes(selectedItems)
                .setHasSelf(false)
                .setParentCode(UserInfo.getUserInfo().getEntCode())
                .setStyle(1)
                .setBizCode(11)
                .setScopeList(deptScopeList)
                .build();

        // All three branches use request 100. The choose branch passes the built state. The edit
        // branch passes the selected filter itself and leaves the state unused. Any other action,
        // such as the ACTION_TYPE_CREATE sent by the add button, passes the state's argument
        // bundle with the action stored under PARAM_ACTION.
        if ("ACTION_TYPE_CHOOSE".equals(actionType)) {
            DataPickerLauncher.startForResult(this, 100, state);
        } else if ("ACTION_TYPE_EDIT".equals(actionType)) {
            AgendaFilter filter = adapter.getItems().get(adapter.getSelectedIndex());
            FilterPicker.startFilterEdit(this, filter, 100);
        } else {
            Bundle arguments = state.getArgumentsBundle();
            arguments.putString("PARAM_ACTION", actionType);
            DataPickerLauncher.startForResult(this, 100, arguments);
        }
    }

    private void applySelectedFilter() {
        // Runs from a row click after selectedIndex is set. The screen finishes only once the
        // presenter reports the save through onSaved.
        final AgendaFilter filter = adapter.getItems().get(adapter.getSelectedIndex());
        presenter.applyFilterWithCallback(filter, new SubAgendaFilterPresenter.FilterSaveCallback() {
            @Override
            public void onSaved() {
                Intent intent = new Intent();
                intent.putExtra("filterName", filter.getName());
                intent.putExtra("code", filter.getCode());
                // 使用3000作为确定的resultCode
                setResult(3000, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are checked before the request code, so 1000, 1001 and 1002 are handled
        // whichever screen returned them. Only the reload branch requires request 101.
        if (resultCode == 1000) {
            setResult(1000, new Intent());
            finish();
        } else if (resultCode == 1001 && data != null) {
            // 创建过滤器结束
            String filterName = data.getStringExtra("name");
            int receiversCount = data.getIntExtra("count", 0);
            // A new filter with zero or fewer selected people is refused with a toast. No pending
            // items are taken and nothing is saved.
            if (receiversCount <= 0) {
                ToastUtil.showToastFromApp(SubAgendaFiltersActivity.this, ResourceHelper.getString2(R
                        .string.xuanzederenshuzuishaowei1ren));
                return;
            }
            // The picked entries come back through FilterPicker rather than the result intent,
            // which carries only the name and count.
            ArrayList<MenuItem> pendingItems = FilterPicker.takePendingItems();

            presenter.saveNewFilter(filterName, pendingItems);

        } else if (resultCode == 1002 && data != null) {
            // 更新过滤器的内容时
            int updatedCode = data.getIntExtra("code", 0);
            // A code of 0 or below, including a missing extra, leaves the filter unchanged, and so
            // does a null pending list.
            if (updatedCode > 0) {
                ArrayList<MenuItem> pendingItems = FilterPicker.takePendingItems();
                if (pendingItems != null) {
                    presenter.updateFilterItems(updatedCode, pendingItems);
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // 从过滤器编辑页返回后重新加载
            presenter.loadFilters(usedIn);
        }
    }

    @Override
    public void showFilters(List<AgendaFilter> filters) {
        // Dismisses the progress shown by showLoading.
        DialogManager.getInstance(this).dismissProgressDialog();
        adapter.setItems(filters);
        // The top-right button opens the edit screen, so it is hidden when there is nothing to
        // edit. A null list also hides it, even though the adapter keeps its old list.
        if (filters != null && filters.size() > 0) {
            topRightButton.setVisibility(View.VISIBLE);
        } else {
            topRightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        DialogManager.getInstance(this).showProgress(getResources().getString(R.string.log_in_show_progress_tips), ResourceHelper.getString2(R.string.zhengzaijiazai___));
        // Cancellable, so the user can close the spinner without waiting for the load.
        DialogManager.getInstance(this).setDialogCancelable(true);
    }

    @Override
    public void addFilter(AgendaFilter filter) {
        // Appends to the adapter's own list and notifies the new last position. For example, with
        // 3 rows the filter lands at index 3, and getItemCount() - 1 is 3.
        adapter.getItems().add(filter);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
    }

    @Override
    public void showCodes(int filterCode, List<String> codes) {
        // Only the selected row is updated, and only when its code matches. Codes for any other
        // filter are not stored.
        int selectedIndex = adapter.getSelectedIndex();
        if (selectedIndex >= 0) {
            AgendaFilter filter = adapter.getItems().get(selectedIndex);
            if (filter.getCode() == filterCode) {
                filter.setUserItems(codes);
                adapter.notifyItemChanged(selectedIndex);
            }
        }
    }

    @Override
    public void clearFilters(int filterCode) {
        // Marks the filter with filterCode as default and clears the flag on every other default
        // one. For example, with codes [1, 2, 3] at indices 0 to 2, code 2 default and filterCode
        // 3, index 1 is set false and index 2 set true, each notified, and index 0 is untouched.
        List<AgendaFilter> filters  = adapter.getItems();
        int filterCount = filters.size();
        for (int i = 0; i < filterCount; i++) {
            AgendaFilter filter = filters.get(i);
            if (filter.getCode() == filterCode) {
                // 设置指定的Filter为默认
                filter.setDefault(true);
                adapter.notifyItemChanged(i);
            } else if (filter.isDefault()) {
                // 重置其他默认的Filter
                filter.setDefault(false);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void replaceFilter(final AgendaFilter filter) {
        pendingReplaceFilter = filter;
        // The dialog is created lazily on the first call and shown again on later calls. Its OK
        // button reads pendingReplaceFilter at click time.
        if (tipDialog == null) {
            // 实例化提示对话框
            tipDialog = new Dialog(this, R.style.DialogNoTitle);
            View tipView = LayoutInflater.from(this).inflate(R.layout.dialog_agendafiltertip, null);
            tipView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    // 替换旧的过滤器
                    presenter.applyFilter(pendingReplaceFilter);
                }
            });
            tipDialog.setContentView(tipView);
        }
        tipDialog.show();
    }

    @Override
    public Handler getHandler() {
        // Gives the presenter the handler that onDestroy clears, so anything still queued on it
        // when the activity is destroyed is dropped.
        return uiHandler;
    }

    @Override
    public void removeFilterAt(int filterCode) {
        // filterCode is a code, not a position, and the selected row is removed only when its code
        // matches. If that row was the default and rows remain, row 0 is made the default.
        int selectedIndex = adapter.getSelectedIndex();
        if (selectedIndex >= 0) {
            AgendaFilter filter = adapter.getItems().get(selectedIndex);
            if (filter.getCode() == filterCode) {
                boolean removeDefault = filter.isDefault();
                adapter.getItems().remove(selectedIndex);
                adapter.notifyItemRemoved(selectedIndex);
                if (removeDefault && !adapter.getItems().isEmpty()) {
                    adapter.getItems().get(0).setDefault(true);
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Queued handler work is removed first, so none of it runs against a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        // tipDialog is dismissed and cleared only while it is showing. operDialog is dismissed if
        // showing and then set to null, which the button handlers guard against.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        operDialog.dismissIfShowing();
        operDialog = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_addfilter) {
            openDataPicker(null, "ACTION_TYPE_CREATE");
            return;
        }
        if (id == R.id.rl_select_emp) {
            openDataPicker(null, "ACTION_TYPE_CHOOSE");
            return;
        }
        if (id == R.id.top_left_imgBtn) {
            finishWithResult();
            return;
        }
        if (id == R.id.btn_edit) {
            editClick();
            return;
        }
        if (id == R.id.btn_setdefault) {
            setDefaultFilter();
            return;
        }
        if (id == R.id.btn_delete) {
            deleteFilter();
            return;
        }
        if (id == R.id.tv_bottomtip) {
            // The count never resets, so the reset view stays revealed from the tenth tap on.
            tipClickCount++;
            if (tipClickCount >= 10) {
                resetFilterView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (id == R.id.tv_resetfilter) {
            // Runs off the main thread. For usedIn 1 or 2 it overwrites the stored filters with an
            // empty value and uploads the matching settings, then asks the presenter to reload
            // from this background thread. Any other usedIn only reloads.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if(usedIn == 1) {
                        PreferenceHelper.setSubagendaFilters("");
                        UserSettingsUploadAndSaveUtil.uploadAppSettings();
                    } else if(usedIn == 2){
                        PreferenceHelper.setCustomerFilters("");
                        UserSettingsUploadAndSaveUtil.uploadAlternateSettings();
                    }
                    // 重新读取一次
                    presenter.loadFilters(usedIn);
                }
            });
            return;
        }
        if (id == R.id.top_right_imgBtn) {
            Intent intent = new Intent(this, SubAgendaFiltersEditActivity.class);
            // The edit screen gets PARAM_USEDIN only for usedIn 2. It is started with request 101,
            // whose RESULT_OK reloads the list in onActivityResult.
            if(usedIn == 2){
                intent.putExtra("PARAM_USEDIN", usedIn);
            }
            startActivityForResult(intent, 101);
            return;
        }
    }

    private void deleteFilter() {
        // Hides the operation dialog, then hands the selected filter to the presenter for
        // deletion. A negative index does nothing.
        if (operDialog != null) {
            operDialog.hide();
        }
        int selectedIndex = adapter.getSelectedIndex();
        if (selectedIndex >= 0) {
            AgendaFilter filter = adapter.getItems().get(selectedIndex);
            presenter.deleteFilter(filter);
        }
    }

    private void setDefaultFilter() {
        if (operDialog != null) {
            operDialog.hide();
        }
        int selectedIndex = adapter.getSelectedIndex();
        if (selectedIndex >= 0) {
            AgendaFilter filter = adapter.getItems().get(selectedIndex);
            // The same presenter.applyFilter call is used by the replace dialog's OK button.
            presenter.applyFilter(filter);
        }
    }

    private void editClick() {
        if (operDialog != null) {
            operDialog.hide();
        }
        int selectedIndex = adapter.getSelectedIndex();
        if (selectedIndex >= 0) {
            AgendaFilter filter = adapter.getItems().get(selectedIndex);
            // The filter's stored items become the picker's selected codes, while the edit branch
            // of openDataPicker reads the selected filter from the adapter again.
            openDataPicker(filter.getItems(), "ACTION_TYPE_EDIT");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only when non-empty, and initContent treats a missing list as a reason
        // to load again. The cast requires the adapter's list to be an ArrayList.
        if(adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0){
            outState.putSerializable("adapterItems", (ArrayList)adapter.getItems());
            outState.putInt("adapterSelect", adapter.getSelectedIndex());
        }

    }
}

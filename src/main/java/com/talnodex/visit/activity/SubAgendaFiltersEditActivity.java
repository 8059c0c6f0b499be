/*
 * Lets the user edit a list of agenda filters: rename, delete, choose one default, and set each
 * filter's range in a picker screen, then save everything at once. `onCreate` reads the usage
 * value, picks a repository (`FilterMenuStore` for 2, `VisitFilterHelper` otherwise) and loads its
 * filters into `AgendaFilterAdapter`. Row holders forward taps to the adapter, which changes the
 * shared `AgendaFilter` objects in place. A range edit takes two steps: `goToSetRange` records
 * `pendingPosition` and starts the picker with request code 101. `onActivityResult` then loads the
 * codes on a pool thread, and `applyRange` writes them to that row. Save checks that no name is
 * empty, hands the list to the repository and finishes with `RESULT_OK`.
 */
package com.talnodex.visit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.deprecated._customer.filter.FilterMenuStore;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.presenter.SubAgendaFilterPresenter;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import java.util.Collections;
import java.util.List;

public class SubAgendaFiltersEditActivity extends UserTrackActivity {


    // 使用范围
    private int usedIn;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AgendaFilterAdapter filterAdapter;
    private SubAgendaFilterPresenter.FilterRepository filterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the repository is chosen, because `usedIn` decides which one is
        // used. With no intent, `usedIn` stays 0 and `VisitFilterHelper` is used.
        readIntentParams();
        setContentView(R.layout.activity_sub_agenda_filter_edit);
        if (usedIn == 2) {
            filterPresenter = new FilterMenuStore();
        } else {
            filterPresenter = new VisitFilterHelper();
        }
        // The adapter is only attached in `initRecyclerView`. That step uses the bound
        // `recyclerView`, so `ButterKnife.bind` must come before it.
        filterAdapter = new AgendaFilterAdapter(filterPresenter.queryFilters(usedIn), this);
        ButterKnife.bind(this);
        initRecyclerView();
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            usedIn = intent.getIntExtra("PARAM_USEDIN", 1);
        }
    }

    private void initRecyclerView() {
        initTitles();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(filterAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 0, TimeUtils.dpToPx(this, 0.5f), getResources().getColor(R.color.divider_line));
        recyclerView.addItemDecoration(decoration);
    }

    private void initTitles() {
        topActivityName.setText(R.string.agenda_filter_title_name);
        topRightText.setText(R.string.save);
    }

    /**
     * The left text closes the screen without setting a result or saving, so edits are discarded.
     * The right text saves.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            saveFilters();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 matches the request code sent in `goToSetRange`. Any other request or result code is
        // ignored, and `pendingPosition` stays set.
        if (requestCode == 101 && resultCode == 1002) {
            if (data == null) {
                return;
            }
            // `getEditingItem` is read on the pool thread and returns null when no row is pending.
            // The codes are then handed back to the UI thread, because `applyRange` changes the
            // adapter and notifies the `RecyclerView`.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final List<String> codeList = FilterPicker.loadFilterCodes(filterAdapter.getEditingItem(), data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            filterAdapter.applyRange(codeList);
                        }
                    });
                }
            });
        }
    }

    private void saveFilters() {
        // 名字不能为空
        if (!validateNames(filterAdapter.getItems())) {
            // `validateNames` has already shown a toast, and the screen stays open for correction.
            return;
        }
        // `getItems` is a read-only view, but its elements are the same objects the rows edited,
        // so all renames, default changes and ranges are saved.
        filterPresenter.saveAllFilters(filterAdapter.getItems());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Stops at the first name that is null or empty and shows a single toast. Duplicate names are
     * not checked here.
     */
    private boolean validateNames(List<SubAgendaFiltersActivity.AgendaFilter> items) {
        for (SubAgendaFiltersActivity.AgendaFilter filter : items) {
            String name = filter.getName();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(this, R.string.toast_agenda_filter_edit_empty_name);
                return false;
            }
        }
        return true;
    }


    /**
     * Each interaction method finds its row through `getAdapterPosition()` at the moment of the
     * tap, not through a position stored at bind time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SubAgendaFiltersActivity.AgendaFilter bean;
        AgendaFilterAdapter adapter;
        @BindView(R.id.ib_delete)
        ImageButton ibDelete;
        @BindView(R.id.et_name)
        EditText etName;
        @BindView(R.id.ckb_default)
        ImageButton ckbDefault;
        @BindView(R.id.btn_range)
        TextView btnRange;

        public ViewHolder(View itemView, AgendaFilterAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        void bindData(Context context) {
            // `bean` is the list's own object, so later writes in `onTextChange` change the filter
            // that `saveFilters` sends to the repository.
            bean = adapter.getItems().get(getAdapterPosition());
            // Fixed filters get a disabled delete button, so they cannot be removed from the list.
            ibDelete.setEnabled(!bean.isFixed());
            // `setText` fires the after-text watcher. When the field lacks focus, the duplicate
            // check is skipped and the same name is written back into `bean`.
            etName.setText(bean.getName());
            ckbDefault.setImageResource(bean.isDefault() ? R.drawable.pick_photo_press : R.drawable.pick_photo_normal_blank);
            int size = 0;
            if (bean.getUserItems() != null) {
                size = bean.getUserItems().size();
            }
            // The count is 0 when the user-item list is null. For example, three user items format
            // the range label with 3.
            btnRange.setText(context.getString(R.string.agenda_filter_edit_range_num, size));
        }


        @OnClick(R.id.ib_delete)
        public void delete() {
            adapter.confirmDelete(getAdapterPosition());
        }

        @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
        public void onTextChange(CharSequence s) {
            String input = s.toString();

            // Checks for duplicates only while the user is typing in the focused field and the
            // text is not empty. If another row already has `Visit` and the user types `Visi` then
            // `t`, the text is cut back to `Visi` and the cursor moves to the end. That `setText`
            // calls this method again with `Visi` before the trimmed text is stored.
            if (etName.hasFocus() && !TextUtils.isEmpty(input)) {
                int pos = getAdapterPosition();
                if (adapter.isDuplicateName(pos, input)) {
                    String text = s.toString();
                    etName.setText(text.substring(0, s.length() - 1));
                    etName.setSelection(etName.getText().length());
                    bean.setName(etName.getText().toString());
                    return;
                }
            }
            // Empty text and text set while the field is unfocused are stored unchecked. An empty
            // name can therefore reach `saveFilters`, where `validateNames` rejects it.
            bean.setName(input);
        }

        @OnClick(R.id.ckb_default)
        public void defaultChanged() {
            adapter.changeDefault(getAdapterPosition());
        }


        @OnClick(R.id.btn_range)
        public void go2SetRange() {
            adapter.goToSetRange(getAdapterPosition());
        }

    }

    /**
     * Owns the repository's list and changes it in place. `selectedItem` caches the current
     * default. `pendingPosition` is the row whose range is being edited, or -1 when none is.
     */
    private static class AgendaFilterAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<SubAgendaFiltersActivity.AgendaFilter> items;
        private SubAgendaFiltersEditActivity activity;
        private SubAgendaFiltersActivity.AgendaFilter selectedItem;

        private LayoutInflater inflater;
        private int pendingPosition = -1;

        public AgendaFilterAdapter(List<SubAgendaFiltersActivity.AgendaFilter> items, SubAgendaFiltersEditActivity context) {
            this.items = items;
            this.activity = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.agenda_filter_edit_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v, this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final SubAgendaFiltersActivity.AgendaFilter filter = items.get(position);

            // The first default row that gets bound is cached as `selectedItem`. The cache is
            // filled only while it is null.
            if (null == selectedItem && filter.isDefault()) {
                selectedItem = filter;
            }

            holder.bindData(activity);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * `position` is captured when the dialog opens. On confirm, whatever filter sits at that
         * index then is removed.
         */
        void confirmDelete(final int position) {
            SubAgendaFiltersActivity.AgendaFilter agendaFilter = items.get(position);
            DialogFragmentHelper.showCancelableConfirmWithTitle(activity.getSupportFragmentManager(),
                    activity.getString(R.string.dialog_agenda_filter_edit_title),
                    activity.getString(R.string.dialog_agenda_filter_edit_content, agendaFilter.getName()),
                    activity.getString(R.string.ok),
                    activity.getString(R.string.cancel), new ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            //NOP
                        }

                        @Override
                        public void onConfirm() {
                            SubAgendaFiltersActivity.AgendaFilter deleted = items.remove(position);
                            notifyItemRemoved(position);
                            // 如果删除的是默认过滤器，那么第一个过滤器成为默认
                            if (deleted.isDefault()) {
                                // If the list becomes empty, no filter is the default, and
                                // `selectedItem` is left unchanged.
                                if (items.size() > 0) {
                                    SubAgendaFiltersActivity.AgendaFilter first = items.get(0);
                                    first.setDefault(true);
                                    selectedItem = first;
                                    notifyItemChanged(0);
                                }
                            }
                        }
                    });

        }

        /**
         * When no default row has been bound yet, the list is searched for the current default.
         * Tapping the current default does nothing.
         */
        void changeDefault(int position) {
            SubAgendaFiltersActivity.AgendaFilter lastDefault = selectedItem;
            if (lastDefault == null) {
                for (SubAgendaFiltersActivity.AgendaFilter f : items) {
                    if (f.isDefault()) {
                        lastDefault = f;
                        break;
                    }
                }
            }
            SubAgendaFiltersActivity.AgendaFilter newDefault = items.get(position);
            // Example: with the default at row 0, tapping row 2 clears row 0 and redraws it (found
            // via `indexOf`), sets row 2 and caches it as `selectedItem`.
            if (!newDefault.equals(lastDefault)) {
                if (lastDefault != null) {
                    lastDefault.setDefault(false);
                    notifyItemChanged(items.indexOf(lastDefault));
                }
                newDefault.setDefault(true);
                notifyItemChanged(position);
                selectedItem = newDefault;
            }
        }


        /**
         * A read-only view, so callers cannot add or remove rows, though they can still change the
         * filters inside it.
         */
        List<SubAgendaFiltersActivity.AgendaFilter> getItems() {
            return Collections.unmodifiableList(items);
        }

        void goToSetRange(int position) {
            // Must be set before the picker starts, because `onActivityResult` and `applyRange`
            // use it to find the row the result belongs to.
            pendingPosition = position;
            FilterPicker.startFilterEdit(activity, items.get(position), 101);
        }

        void applyRange(List<String> markedCodes) {
            // A result with no pending edit is ignored. The reset at the end makes a repeated
            // result do nothing.
            if (pendingPosition == -1) {
                return;
            }
            int position = pendingPosition;
            SubAgendaFiltersActivity.AgendaFilter filter = items.get(position);
            filter.setUserItems(markedCodes);
            notifyItemChanged(position);
            pendingPosition = -1;
        }

        SubAgendaFiltersActivity.AgendaFilter getEditingItem() {
            // Returns null when no edit is pending or the list has shrunk below the stored
            // position.
            if (pendingPosition >= 0 && pendingPosition < getItemCount()) {
                return items.get(pendingPosition);
            } else {
                return null;
            }
        }


        boolean isDuplicateName(int pos, String input) {
            SubAgendaFiltersActivity.AgendaFilter current = items.get(pos);
            for (SubAgendaFiltersActivity.AgendaFilter afilter : items) {
                // The current row is skipped via `equals`, so its own name never counts as a
                // duplicate. The toast is shown here, on the first match.
                if (!current.equals(afilter) && input.equals(afilter.getName())) {
                    ToastUtil.showToast(activity, R.string.toast_agenda_filter_same_name);
                    return true;
                }
            }
            return false;
        }


    }


}

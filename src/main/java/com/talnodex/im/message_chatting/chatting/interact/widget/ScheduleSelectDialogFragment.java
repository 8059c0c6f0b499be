/*
 * A dialog anchored to the bottom of the screen that offers four schedule-creation entries in a
 * paged grid and opens AddOrEditScheduleActivity for the one tapped. Callers build the arguments
 * with ScheduleSelectArgsBuilder.toBundle, and initData reads them back into fields under the same
 * keys. The data provider builds the entry list on first request and pages it. A click maps the
 * entry's title to a type number and a heading, adds the stored context as extras, starts the
 * activity for a result and dismisses the dialog. The result goes to the parent fragment when
 * there is one, otherwise to the host activity.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message_chatting.chatting.interact.util.ListPartitioner;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridItemPagerView;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.PagerDataProvider;
import com.talnodex.im.message_chatting.chatting.interact.widget.adapter.FunctionColumnAdapter;
import com.talnodex.im.message_chatting.chatting.interact.widget.model.ScheduleItemInfo;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择日程选项框
 *
 */

public class ScheduleSelectDialogFragment extends BaseDialogFragment {


    /**
     * Filled by ButterKnife.bind in initViews; it shows the pages and adapter supplied by
     * ScheduleMenuDataProvider.
     */
    @BindView(R.id.grid_item_container)
    GridItemPagerView<ScheduleItemInfo> gridItemPagerView;

    /**
     * These fields mirror the builder's fields. With no arguments bundle they keep their defaults:
     * null for objects and 0 for requestCode.
     */
    private ArrayList<MenuItem> execs;
    private String note;
    private String customerCode;
    private String customerName;
    private String externalTitle;
    private String projectEmployeeList;
    private String projectName;
    private String projectCode;
    private int requestCode;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_grid_item_dialog;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NORMAL,R.style.Dialog_Fullscreen_notitle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key must match the one written in ScheduleSelectArgsBuilder.toBundle (for
            // example "sexectors" and "paramExternalTitle"), or the value silently reads as null.
            execs = bundle.getParcelableArrayList("sexectors");
            note = bundle.getString("note");
            customerCode = bundle.getString("customerCode");
            customerName = bundle.getString("customerName");
            externalTitle = bundle.getString("paramExternalTitle");
            projectEmployeeList = bundle.getString("projectEmployeeList");
            projectName = bundle.getString("projectName");
            projectCode = bundle.getString("projectCode");
            // Bundle.getInt returns 0 when the key is missing, so an unset request code becomes 0.
            requestCode = bundle.getInt("requestCode");
        }

    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);

        ScheduleMenuDataProvider dataProvider = new ScheduleMenuDataProvider();
        gridItemPagerView.setDataProvider(dataProvider);

    }

    class ScheduleMenuDataProvider implements PagerDataProvider<ScheduleItemInfo> {
        /**
         * Cached pages, built on the first getPages call and reused afterwards.
         */
        List<List<ScheduleItemInfo>> pages;
        @Override
        public List<List<ScheduleItemInfo>> getPages() {
            if (pages == null) {
                List<ScheduleItemInfo> menuItems = buildMenuItems();
                pages = ListPartitioner.partition(menuItems, 8);
            }
            return pages;
        }

        private List<ScheduleItemInfo> buildMenuItems() {

            List<ScheduleItemInfo> items = new ArrayList<>();
            // List order sets grid order. These title strings are also the ones openScheduleEditor
            // compares against, so changing a title here without changing it there drops the type
            // extras for that entry.
            items.add(ScheduleItemInfo.create(ResourceHelper.getString(R.string.xinjianbaifang), R.drawable.im_add_visit_btn));
            items.add(ScheduleItemInfo.create(ResourceHelper.getString(R.string.xinjianrenwu), R.drawable.im_add_task_btn));
            items.add(ScheduleItemInfo.create(ResourceHelper.getString(R.string.xinjianhuiyi), R.drawable.im_add_meeting_btn));
            items.add(ScheduleItemInfo.create(ResourceHelper.getString(R.string.xinjianpeixun), R.drawable.im_add_train_btn));
            return items;
        }

        @Override
        public ClickableAdapter createAdapter(List<ScheduleItemInfo> pageData) {
            return new FunctionColumnAdapter(pageData);
        }

        @Override
        public GridItemPagerView.ItemClickListener getClickListener() {
            return new GridItemPagerView.ItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The cast assumes the adapter tagged each item view with its ScheduleItemInfo
                    // under R.id.data.
                    ScheduleItemInfo info = (ScheduleItemInfo) view.getTag(R.id.data);
                    // The entry is identified by its title, not its position, so it is matched as
                    // text in openScheduleEditor.
                    openScheduleEditor(info.getTitle());
                    dismissSafely();
                }
            };
        }
    }

    /**
     * Builds the intent from the menu title plus the context fields read in initData. For example,
     * the xinjianhuiyi title yields type 3 with the xinzenghuiyi heading.
     */
    private void openScheduleEditor(String menuTitle) {
        Intent intent = new Intent();
        intent.setClass(activity, AddOrEditScheduleActivity.class);
        // A title that matches none of the four strings puts neither "type" nor "titleName" into
        // the intent.
        if (TextUtils.equals(menuTitle, ResourceHelper.getString(R.string.xinjianbaifang))) {
            intent.putExtra("type", 1);
            intent.putExtra("titleName", ResourceHelper.getString(R.string.xinzengbaifang));
        } else if (TextUtils.equals(menuTitle, ResourceHelper.getString(R.string.xinjianrenwu))) {
            intent.putExtra("titleName", ResourceHelper.getString(R.string.xinzengrenwu));
            intent.putExtra("type", 2);
        } else if (TextUtils.equals(menuTitle, ResourceHelper.getString(R.string.xinjianhuiyi))) {
            intent.putExtra("titleName", ResourceHelper.getString(R.string.xinzenghuiyi));
            intent.putExtra("type", 3);
        } else if (TextUtils.equals(menuTitle, ResourceHelper.getString(R.string.xinjianpeixun))) {
            intent.putExtra("titleName", ResourceHelper.getString(R.string.xinzengpeixun));
            intent.putExtra("type", 4);
        }

        // These extras are added only when they hold text, so an empty string from the caller is
        // treated the same as a missing value.
        if (!TextUtils.isEmpty(projectEmployeeList)) {
            intent.putExtra("projectEmployeeList", projectEmployeeList);
        }

        if (!TextUtils.isEmpty(externalTitle)) {
            intent.putExtra("external_title", externalTitle);
        }

        if (note != null && note.length() > 0) {
            intent.putExtra("desc", note);
        }

        // The executor list is passed only when it has at least one entry.
        if (execs != null && execs.size() > 0) {
            intent.putExtra("execs", execs);
        }

        // The project name travels only together with a non-empty project code; a project name
        // given without a code is dropped.
        if (!TextUtils.isEmpty(projectCode)) {
            intent.putExtra("proCode", projectCode);
            intent.putExtra("proName", projectName);
        }

        // Customer code and name are added unconditionally, so the activity may receive null for
        // both.
        intent.putExtra("cusCode", customerCode);
        intent.putExtra("cusName", customerName);

        // Starting through the parent fragment sends the result to that fragment's
        // onActivityResult; without a parent, the host activity receives it. In both cases the
        // request code comes from the arguments.
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Collects the dialog's arguments fluently. Any field left unset is written as null, and
     * requestCode is written as 0.
     */
    public static class ScheduleSelectArgsBuilder {
        private ArrayList<MenuItem> execs;
        private String note;
        private String customerCode;
        private String customerName;
        private String externalTitle;
        private String projectEmployeeList;
        private String projectName;
        private String projectCode;
        private int requestCode;

        public ScheduleSelectArgsBuilder setNote(String note) {
            this.note = note;
            return this;
        }

        public ScheduleSelectArgsBuilder setProjectCode(String projectCode) {
            this.projectCode = projectCode;
            return this;
        }

        public ScheduleSelectArgsBuilder setProjectEmployeeList(String projectEmployeeList) {
            this.projectEmployeeList = projectEmployeeList;
            return this;
        }

        public ScheduleSelectArgsBuilder setExternalTitle(String externalTitle) {
            this.externalTitle = externalTitle;
            return this;
        }

        public ScheduleSelectArgsBuilder setExecs(ArrayList<MenuItem> execs) {
            this.execs = execs;
            return this;
        }

        public ScheduleSelectArgsBuilder setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
            return this;
        }

        public ScheduleSelectArgsBuilder setCustomerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public ScheduleSelectArgsBuilder setProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }


        /**
         * This value is the one passed to startActivityForResult, so callers use it to recognise
         * the result.
         */
        public ScheduleSelectArgsBuilder setRequestCode(int code) {
            this.requestCode = code;
            return this;
        }

        /**
         * Every field is written whether or not it was set, under the keys that initData reads.
         */
        public Bundle toBundle() {

            Bundle args = new Bundle();
            args.putParcelableArrayList("sexectors", execs);
            args.putString("note", note);
            args.putString("customerCode", customerCode);
            args.putString("customerName", customerName);
            args.putString("paramExternalTitle", externalTitle);
            args.putString("projectEmployeeList", projectEmployeeList);
            args.putString("projectName", projectName);
            args.putString("projectCode", projectCode);
            args.putInt("requestCode", requestCode);

            return args;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The dialog or its window can be null, so both are checked before the dialog is pinned to
        // the bottom on each resume.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window win = dialog.getWindow();
            if(win != null) {
                win.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Bound to the cancel button and closes the dialog without starting any activity.
     */
    @OnClick(R.id.cancel)
    public void cancel(View view) {
        dismissSafely();
    }


}

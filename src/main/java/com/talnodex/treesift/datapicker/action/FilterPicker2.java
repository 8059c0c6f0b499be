/*
 * Ends a selection in one of three ways chosen by the restored action: returning the picked items,
 * naming and saving them through a dialog, or updating an entry identified by filterCode. The
 * items are not put in the result Intent but handed over through the static selectedItems field,
 * which onRestoreState clears and setSelectedItems fills just before finishing. launchFilterPicker
 * opens a picker with the flag that makes closing submit the current items. Selections whose page
 * size exceeds 500 are refused with a toast and the page stays open.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FilterPicker2 extends BasePicker {
    /**
     * Static, so it is shared by every instance and outlives the page until the next
     * onRestoreState resets it to null.
     */
    protected static ArrayList<MenuItem> selectedItems;

    private String action;
    private int filterCode;
    private boolean needSetData;

    private Dialog dialog;

    /**
     * Exclusions and parent code are always empty here, hasSelf is true and departments cannot be
     * chosen; scopes for "F_CONTACT" are copied into a fresh list.
     */
    public static void launchFilterPicker(Activity activity, String title, ArrayList<MenuItem> items, int actionCode, boolean multiple) {
        ArrayList<MenuItem> exceptItems = new ArrayList<>();
        List<DeptScope> list = new ArrayList<>();
        list.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        Bundle params = DataPickerBuilder.create()
                .setTitle(title)
                .setExceptItems(exceptItems)
                .setHasSelf(true)
                .setCanSelectDept(false)
                .setParentCode("")
                .setMultiple(multiple)
                .setItems(items)
                .setStyle(1)
                .setBizCode(11)
                .setScopeList(list)
                .build()
                .toBundle();

        // Same key that onRestoreState reads into needSetData, so a FilterPicker2 restored from
        // these params submits on close instead of just finishing.
        params.putBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", true);
        DataPickerLauncher.startForResult(activity, actionCode, params);
    }


    @Override
    public void onRestoreState(Bundle data) {
        super.onRestoreState(data);
        selectedItems = null;
        action = data.getString("PARAM_ACTION");
        // -1 when the key is absent, which the edit branch of hideList treats as no target.
        filterCode = data.getInt("PARAM_FILTER_CODE", -1);
        // A missing or empty action falls back to choose; any other unrecognised value makes
        // hideList do nothing beyond the size check.
        if(TextUtils.isEmpty(action)) {
            action = "ACTION_TYPE_CHOOSE";
        }
        needSetData = data.getBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", false);
    }

    @Override
    public boolean isChecked() {
        // Trace with 3 items: the item at index 1 is read; if it is null, or the code of the item
        // at index 2 equals the presenter's sort order, the page closes, otherwise index 1 is
        // unchecked and the page stays open. A single item always closes.
        int itemCount = presenter.getItemCount();
        if (itemCount == 1) {
            closeOrSubmit();
        } else {
            MenuItem lastButOneModel = presenter.getItemAt(itemCount - 2);
            if (lastButOneModel == null) {
                closeOrSubmit();
            } else {
                MenuItem lastItem = presenter.getItemAt(itemCount - 1);
                if (lastItem != null && lastItem.getCode().equals(presenter.getSortOrder())) {
                    closeOrSubmit();
                } else {
                    presenter.setItemCheckedAt(lastButOneModel, false, itemCount - 2);
                }
            }
        }
        return true;
    }

    private void closeOrSubmit() {
        // Without the flag from the launch params the page finishes with no result set.
        if (needSetData) {
            submitSelection();
        } else {
            getActivity().finish();
        }
    }

    private void submitSelection() {
        int count = presenter.getPageSize();
        // Exactly 500 is still accepted; 501 shows the toast.
        if (count > 500) {
            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.bunengchaoguo500ren), Toast.LENGTH_SHORT).show();
        } else {
            List<MenuItem> allItems = presenter.getAllItems();
            // A null list leaves the page open with no result and no message.
            if (allItems != null) {
                List<MenuItem> resultItems = new ArrayList<>();
                for (MenuItem item : allItems) {
                    // The stored list holds what cloneWithSimpleProp returns for each item, in the
                    // same order.
                    resultItems.add(item.cloneWithSimpleProp());
                }
                setSelectedItems((ArrayList)resultItems);
                Intent intent = new Intent();
                // Result 1003 with an empty Intent; the items travel only through selectedItems.
                getActivity().setResult(1003, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void hideList(List<MenuItem> items) {
        int count = presenter.getPageSize();
        if (count > 500) {
            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.bunengchaoguo500ren), Toast.LENGTH_SHORT).show();
        } else if("ACTION_TYPE_CHOOSE".equals(action)) {
            setSelectedItems((ArrayList)items);
            Intent intent = new Intent();
            getActivity().setResult(1000, intent);
            getActivity().finish();
        } else if("ACTION_TYPE_CREATE".equals(action)) {
            // A dialog that is not showing is rebuilt, so its text and the count and items captured
            // by its listeners come from this call.
            if(dialog == null || !dialog.isShowing()) {
                dialog = new Dialog(getActivity(), R.style.DialogNoTitle);
                View filterView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_createfilter, null);
                TextView cancel = (TextView)filterView.findViewById(R.id.tv_cancel);
                TextView ok = (TextView)filterView.findViewById(R.id.tv_ok);
                final ClearEditText filterName = (ClearEditText)filterView.findViewById(R.id.et_filtername);
                TextView tvcontent = (TextView)filterView.findViewById(R.id.tv_content);
                // count is captured here, so the text and the listeners keep the value from when
                // the dialog was built.
                tvcontent.setText(ResourceHelper.getString2(R.string.yixuanze) + count + ResourceHelper.getString2(R.string.ren));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String filterNameStr = filterName.getText().toString();
                        // The second check rejects names made only of whitespace; the saved name
                        // is trimmed.
                        if (TextUtils.isEmpty(filterNameStr) || TextUtils.isEmpty(filterNameStr.trim())) {
                            ToastUtil.showLongToast(getActivity(), ResourceHelper.getString2(R.string.mingchengbunengweikong));
                        } else {
                            // Uses the captured count, not a fresh page size.
                            if (count <= 0) {
                                ToastUtil.showLongToast(getActivity(), ResourceHelper.getString2(R.string.xuanzederenshuzuishaowei1ren));
                            }else {
                                dialog.dismiss();
                                saveFilterResult(filterNameStr.trim(), items);
                            }
                        }
                    }
                });
                dialog.setContentView(filterView);
            }
            dialog.show();
        } else if("ACTION_TYPE_EDIT".equals(action)) {
            // A zero count is refused before filterCode is looked at.
            if(count <= 0) {
                ToastUtil.showLongToast(getActivity(), ResourceHelper.getString2(R.string.xuanzederenshuzuishaowei1ren));
            } else {
                // With filterCode below 1, including the -1 default, nothing happens and the page
                // stays open.
                if(filterCode >= 1) {
                    setSelectedItems((ArrayList)items);
                    Intent intent = new Intent();
                    intent.putExtra("code", filterCode);
                    getActivity().setResult(1002, intent);
                    getActivity().finish();
                }
            }
        }
    }

    private void saveFilterResult(String filterName, List<MenuItem> items){
        // Read again at save time, so the "count" extra is the page size now rather than the
        // number shown in the dialog.
        int count = presenter.getPageSize();
        setSelectedItems((ArrayList)items);
        Intent intent = new Intent();
        intent.putExtra("name", filterName);
        intent.putExtra("count", count);
        // Result 1001 carries the trimmed name and the count; the items go through selectedItems.
        getActivity().setResult(1001, intent);
        getActivity().finish();
    }

    public static void setSelectedItems(ArrayList<MenuItem> items) {
        selectedItems = items;
    }
    @Override
    public void clearSelection() {
        // The dialog is dropped only while showing; a built but hidden dialog is rebuilt on the next create.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.clearSelection();
    }
}

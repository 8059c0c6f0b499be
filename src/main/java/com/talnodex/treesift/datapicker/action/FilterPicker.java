/*
 * Launches the shared data picker for visit-plan filters and handles what the picker returns for
 * three actions: choosing people, creating a named filter, and editing an existing filter. The
 * static start methods pack the title, items, excluded people, parent org code, permission scopes
 * and a close flag into a bundle for DataPickerLauncher, and onRestoreState reads the action and
 * flags back on the picker side. Confirm (hideList) and back (isChecked) end by storing the chosen
 * items in the static pendingItems and finishing with a result code: 1000 choose, 1001 create,
 * 1002 edit, 1003 close. The caller then reads the items once through takePendingItems or
 * loadFilterCodes, which clears the slot.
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
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 拜访计划筛选匹配器
 */
public class FilterPicker extends BasePicker {
    /**
     * Defaults to choose mode; onRestoreState replaces it with the bundle's "PARAM_ACTION" and
     * falls back to choose when that is empty.
     */
    private String actionType = "ACTION_TYPE_CHOOSE";
    /**
     * Static hand-off slot shared by every instance: the picker fills it before finishing and the
     * launching screen empties it with takePendingItems, so the items never go through the result
     * Intent.
     */
    protected static ArrayList<MenuItem> pendingItems;
    /**
     * Set from "PARAM_NEED_SET_DATA_WHEN_CLOSE"; when true, backing out at the top level returns
     * the current selection instead of only closing.
     */
    private boolean needSetDataOnClose = false;
    /**
     * Name-entry dialog for create mode, kept in a field so clearSelection can dismiss it.
     */
    private Dialog dialog;
    /**
     * Code of the filter being edited; it is -1 when the bundle has none, and then an edit-mode
     * confirm does nothing.
     */
    private int filterCode;

    /**
     * Visit picker with department selection on, the close flag off, self included and no
     * exclusions.
     */
    public static void startFilterPicker(Activity activity, String title,
                                         ArrayList<MenuItem> items,
                                         int requestCode, boolean isVisit) {

        startFilterPickerWithOptions(activity, title, items, requestCode, isVisit, true, false, true);
    }

    public static void startFilterPickerWithOptions(Activity activity, String title,
                                         ArrayList<MenuItem> items,
                                         int requestCode, boolean isVisit, boolean canSelectDept, boolean needSetDataWhenClose, boolean hasSelf) {
        startFilterPickerFull(activity, title, items, requestCode, isVisit, canSelectDept, needSetDataWhenClose, hasSelf, null);
    }

    /**
     * parentCode stays empty unless isVisit is set and the user is neither super admin nor owner,
     * in which case the user's org code is passed. Each uid in exceptUids is looked up as a login
     * id and turned into an item for setExceptItems. The close flag is added to the built bundle
     * under the key that onRestoreState reads.
     */
    public static void startFilterPickerFull(Activity activity, String title,
                                             ArrayList<MenuItem> items,
                                             int requestCode,
                                             boolean isVisit, boolean canSelectDept, boolean needSetDataWhenClose, boolean hasSelf, HashSet<String> exceptUids) {
        String parentCode = "";
        if (isVisit) {
            parentCode = ApiUrls.isSuperAdmin() || ApiUrls.isOwner() ? "" : UserInfo.getUserInfo().getOrgCode();
        }
        List<MenuItem> exceptItem = new ArrayList<>();
        if (!CollectionUtils.isEmpty(exceptUids)) {
            Iterator<String> it = exceptUids.iterator();
            while (it.hasNext()) {
                String s = it.next();
                Employee exceptEmployee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, s);
                exceptItem.add(DepartmentProviderFactory.createDepartmentService().employeeToItem(exceptEmployee));
            }
        }
        Bundle bundle = DataPickerBuilder.create()
                .setTitle(title)
                .setExceptItems(exceptItem)
                .setHasSelf(hasSelf)
                .setCanSelectDept(canSelectDept)
                .setParentCode(parentCode)
                .setItems(items)
                .setStyle(1)
                .setBizCode(11)
                .build()
                .toBundle();
        bundle.putBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", needSetDataWhenClose);
        DataPickerLauncher.launch(activity, requestCode, bundle);
    }

    /**
     * Opens a multi-select picker with no parent restriction and no exclusions, using the scopes
     * of both the F_CONTACT and F_SCHEDULE permissions. The close flag is always true here, so
     * backing out returns the selection with result 1003.
     */
    public static void startFilterPickerForAll(Activity activity, String title,
                                               ArrayList<MenuItem> items,
                                               int requestCode) {
        ArrayList<MenuItem> exceptItems = new ArrayList<>();
        List<DeptScope> scopeList = new ArrayList<>();
        List<DeptScope> contactPermissionScopes = AuthorityManager.getInstance().getScopes("F_CONTACT");
        scopeList.addAll(contactPermissionScopes);
        List<DeptScope> schedulePermissionScopes = AuthorityManager.getInstance().getScopes("F_SCHEDULE");
        scopeList.addAll(schedulePermissionScopes);

        Bundle bundle = DataPickerBuilder.create().setTitle(title)
                .setExceptItems(exceptItems)
                .setHasSelf(true)
                .setCanSelectDept(true)
                .setParentCode("")
                .setMultiple(true)
                .setItems(items)
                .setStyle(1)
                .setBizCode(11)
                .setScopeList(scopeList)
                .build()
                .toBundle();
        bundle.putBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", true);
        DataPickerLauncher.launch(activity, requestCode, bundle);
    }

    /**
     * Preselects the filter's stored user items and marks the bundle as edit mode with the
     * filter's own code. The filterCode argument is used only as the request code, so the result
     * comes back under it.
     */
    public static void startFilterEdit(Activity activity, SubAgendaFiltersActivity.AgendaFilter agendaFilter, int filterCode) {
        List<DeptScope> scopeList = new ArrayList<>();
        List<DeptScope> contactPermissionScopes = AuthorityManager.getInstance().getScopes("F_CONTACT");
        scopeList.addAll(contactPermissionScopes);
        List<DeptScope> schedulePermissionScopes = AuthorityManager.getInstance().getScopes("F_SCHEDULE");
        scopeList.addAll(schedulePermissionScopes);

        Bundle bundle = DataPickerBuilder.create()
                .setSelectCodes(agendaFilter.getUserItems())
                .setParentCode(!ApiUrls.isSuperAdmin() && !ApiUrls.isOwner() ? UserInfo.getUserInfo().getOrgCode() : "")
                .setStyle(1)
                .setBizCode(11)
                .setScopeList(scopeList)
                .build()
                .toBundle();
        bundle.putString("PARAM_ACTION", "ACTION_TYPE_EDIT");
        bundle.putInt("PARAM_FILTER_CODE", agendaFilter.getCode());
        DataPickerLauncher.launch(activity, filterCode, bundle);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        pendingItems = null;
        // pendingItems is cleared first so that items left by an earlier picker are not handed
        // back by this one.
        actionType = savedInstanceState.getString("PARAM_ACTION");
        filterCode = savedInstanceState.getInt("PARAM_FILTER_CODE", -1);
        if (TextUtils.isEmpty(actionType)) {
            actionType = "ACTION_TYPE_CHOOSE";
        }
        needSetDataOnClose = savedInstanceState.getBoolean("PARAM_NEED_SET_DATA_WHEN_CLOSE", false);
    }

    /**
     * Handles back and always consumes it. With one item it leaves through handleBack. Otherwise
     * it unchecks the second-to-last item, so with 3 items it unchecks index 1. It also leaves
     * through handleBack instead when that item is null or when the last item's code matches the
     * presenter's sort order.
     */
    @Override
    public boolean isChecked() {
        int itemCount = presenter.getItemCount();
        if ( itemCount == 1) {
            handleBack();
        } else  {
            MenuItem item = presenter.getItemAt(itemCount - 2);
            if (item == null) {
                handleBack();
                return true;
            }
            MenuItem lastItem = presenter.getItemAt(itemCount - 1);
            if (lastItem != null && lastItem.getCode().equals(presenter.getSortOrder())) {
                handleBack();
                return true;
            }
            presenter.setItemCheckedAt(item, false, itemCount - 2);
        }
        return true;
    }

    /**
     * Either returns the selection, when the close flag is set, or finishes without setting a
     * result here.
     */
    private void handleBack() {
        if (needSetDataOnClose) {
            confirmSelection();
        } else {
            getActivity().finish();
        }
    }

    /**
     * presenter.getPageSize() serves as the selected count; above 500 only a toast is shown and
     * the page stays open. Each item is copied with cloneWithSimpleProp before the hand-off. A
     * null list from getAllItems ends the call with nothing returned.
     */
    private void confirmSelection() {
        int count = presenter.getPageSize();
        if (count > 500) {
            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.bunengchaoguo500ren), Toast.LENGTH_SHORT).show();
        } else {
            List<MenuItem> menuItems = presenter.getAllItems();
            if (menuItems == null) {
                return;
            }
            List<MenuItem> cleanMenuItems = new ArrayList<>();
            for (MenuItem item : menuItems) {
                cleanMenuItems.add(item.cloneWithSimpleProp());
            }
            setPendingItems((ArrayList<MenuItem>) cleanMenuItems);

            Intent intent = new Intent();
            getActivity().setResult(1003, intent);
            getActivity().finish();
        }
    }

    @Override
    public void hideList(final List<MenuItem> selected) {
        // Uses the same 500 limit as confirmSelection; the create dialog's OK handler also
        // captures this count.
        final int count = presenter.getPageSize();
        if (count > 500) {
            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.bunengchaoguo500ren), Toast.LENGTH_SHORT).show();
        } else {
            if ("ACTION_TYPE_CHOOSE".equals(actionType)) {
                // Choose mode hands over the selected list as it is, without cloning, and returns
                // 1000.
                setPendingItems((ArrayList<MenuItem>) selected);

                Intent intent = new Intent();
                getActivity().setResult(1000, intent);
                getActivity().finish();
            } else if ("ACTION_TYPE_CREATE".equals(actionType)) {
                // The dialog is rebuilt on each confirm so it reflects the current selection.
                // clearSelection drops it only while it is showing.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new Dialog(getActivity(), R.style.DialogNoTitle);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout
                            .dialog_createfilter, null);
                    TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                    TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
                    final ClearEditText etFilterName = (ClearEditText) view.findViewById(R.id.et_filtername);
                    TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                    // Shows the selected count between two string resources.
                    tvContent.setText(ResourceHelper.getString2(R.string.yixuanze) + count + ResourceHelper.getString2(R.string.ren));
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = etFilterName.getText().toString();
                            // Whitespace-only names are rejected, and the name is stored trimmed.
                            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                                ToastUtil.showToastFromApp(getActivity(), ResourceHelper.getString2(R.string.mingchengbunengweikong));
                                return;
                            }
                            // With zero people selected, a toast is shown and the dialog stays
                            // open.
                            if (count <= 0) {
                                ToastUtil.showToastFromApp(getActivity(), ResourceHelper.getString2(R.string.xuanzederenshuzuishaowei1ren));
                                return;
                            }
                            dialog.dismiss();
                            saveFilter(name.trim(), selected);
                        }
                    });
                    dialog.setContentView(view);
                }
                dialog.show();
            } else if ("ACTION_TYPE_EDIT".equals(actionType)) {
                // Edit needs at least one person and a filter code of 1 or more before it returns
                // 1002 with that code under "code".
                if (count <= 0) {
                    ToastUtil.showToastFromApp(getActivity(), ResourceHelper.getString2(R.string.xuanzederenshuzuishaowei1ren));
                    return;
                }

                if (filterCode < 1) {
                    return;
                }

                setPendingItems((ArrayList<MenuItem>) selected);

                Intent intent = new Intent();
                intent.putExtra("code", filterCode);
                getActivity().setResult(1002, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Returns the trimmed name and the presenter's selected count as extras with result 1001; the
     * items themselves go through pendingItems.
     */
    private void saveFilter(String filterName, List<MenuItem> selected) {
        int itemSelectedCount = presenter.getPageSize();

        setPendingItems((ArrayList<MenuItem>) selected);

        Intent intent = new Intent();
        intent.putExtra("name", filterName);
        intent.putExtra("count", itemSelectedCount);

        getActivity().setResult(1001, intent);
        getActivity().finish();
    }

    public static void setPendingItems(ArrayList<MenuItem> items) {
        pendingItems = items;
    }

    @Override
    public void clearSelection() {
        // A dialog that is still showing is dismissed and dropped, so it cannot save the selection
        // being cleared.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.clearSelection();
    }


    /**
     * Reads the filter type from the "code" extra: 0 or a missing extra gives an empty list
     * without touching pendingItems. Otherwise the handed-over items' codes are stored on
     * agendaFilter and resolved by plain code for type 1, or by organisation for any other
     * positive type. For example, code 2 with items A and B stores [A, B] and calls
     * resolveFilterCodesByOrg(["A","B"]).
     */
    public static List<String> loadFilterCodes(SubAgendaFiltersActivity.AgendaFilter agendaFilter, Intent data) {
        List<String> filterCodes = null;
        int type = data.getIntExtra("code", 0);
        if (type > 0) {
            ArrayList<MenuItem> selectedItems = takePendingItems();
            // When there is no hand-off (the picker was never confirmed, or the items were already
            // taken), the result is an empty list and agendaFilter is left unchanged.
            if (selectedItems == null) {
                return new ArrayList<>();
            }
            JSONArray items = new JSONArray();

            ArrayList<String> stringItems = new ArrayList<>();
            for (MenuItem item : selectedItems) {
                items.put(item.getCode());
                stringItems.add(item.getCode());
            }
            agendaFilter.setItems(stringItems);
            filterCodes = type == 1 ? VisitFilterHelper.resolveFilterCodes(items) : VisitFilterHelper.resolveFilterCodesByOrg(items);
        } else {
            filterCodes = new ArrayList<>();
        }
        return filterCodes;
    }

    /**
     * Read-and-clear: a second call returns null until the picker sets items again.
     */
    public static ArrayList<MenuItem> takePendingItems() {
        ArrayList<MenuItem> tmp = pendingItems;
        pendingItems = null;
        return tmp;
    }
}

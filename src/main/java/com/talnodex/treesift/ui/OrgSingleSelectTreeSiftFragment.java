/*
 * Shows a department tree for picking one node, with a horizontal breadcrumb list of the levels
 * entered and a vertical list of the current level's children. initData starts an OrgSyncTask
 * whose onResult triggers LoadDataTask. That task applies scopeList to the DeptTreeFilter, builds
 * the tree in the background from parentCode or the enterprise code, and then fills both adapters.
 * Tapping a child that has children enters it and adds a breadcrumb, and tapping a leaf reports it
 * through onLeafItemSelected and the DailyMenuCallback. Breadcrumb taps and navigateBack return to
 * an earlier level.
 */
package com.talnodex.treesift.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.adapter.SiftAdapter;
import com.talnodex.treesift.label.LabelProvider;
import com.talnodex.treesift.organization.DeptTreeFilter;
import com.talnodex.treesift.organization.OrgSyncTask;
import com.talnodex.userdefined.daily.DailyMenuCallback;
import com.talnodex.util.task.BaseAsyncTask;
import com.talnodex.widget.popMenu.OrgTitleAdapter;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrgSingleSelectTreeSiftFragment extends BaseFragment implements OrgSyncTask.SyncListener {

    private static final String PARAM_PARENT_CODE = "PARAM_PARENT_CODE";
    private static final String PARAM_SCOPE_LIST = "PARAM_SCOPE_LIST";

    private RecyclerView horizontalList;
    private RecyclerView verticalList;

    private DailyMenuCallback selectListener;

    /**
     * Created in initData. LoadDataTask applies scopeList to it and builds paths before each tree
     * build.
     */
    private DeptTreeFilter treeDataSource;
    /**
     * The sync started in initData. Its onResult starts loadingTask.
     */
    private OrgSyncTask dataTask;
    private BaseAsyncTask loadingTask;

    protected OrgTitleAdapter menuAdapter;
    protected TreeMenuAdapter subMenuAdapter;

    /**
     * Breadcrumb levels, root first. LoadDataTask and refreshMenus replace this field with a new
     * list that holds only the root before handing it to menuAdapter.
     */
    protected List<MenuItem> breadcrumbItems = new ArrayList<MenuItem>();
    protected List<MenuItem> childItems = new ArrayList<MenuItem>();
    /**
     * Root of the loaded tree. It stays null until a build succeeds, and while it is null
     * loadIfNeeded starts a new load and navigateBack returns true without moving.
     */
    protected MenuItem selectedItem;
    protected String parentCode;

    private List<DeptScope> scopeList = new ArrayList<>();
    private LabelProvider listener;

    /**
     * The level whose children are shown. It starts as an empty MenuItem, so navigateBack returns
     * true before any tree is loaded.
     */
    protected MenuItem currentItem = new MenuItem();

    /**
     * Cancelling a cancelable loading dialog stops any running sync and starts a load if no tree
     * has loaded yet.
     */
    private final DialogManager.CancelListener loadingCallback = new DialogManager.CancelListener() {
        @Override
        public void onCancelled() {
            reload();
        }
    };

    /**
     * Arguments travel in a Bundle. The cast throws ClassCastException if scopes is not
     * Serializable, and initData reads the list back as an ArrayList.
     */
    public static OrgSingleSelectTreeSiftFragment newInstance(String parentCode, List<DeptScope> scopes) {
        OrgSingleSelectTreeSiftFragment f = new OrgSingleSelectTreeSiftFragment();
        Bundle b = new Bundle();
        b.putString(PARAM_PARENT_CODE, parentCode);
        b.putSerializable(PARAM_SCOPE_LIST, (Serializable) scopes);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_singletree_sift, null);
        initViews(root);
        // initViews runs first so that the adapters exist by the time the sync started here leads
        // to LoadDataTask filling them.
        initData();
        return root;
    }

    private void initData() {
        treeDataSource = new DeptTreeFilter(DepartmentProviderFactory.createDepartmentRepository(), DepartmentProviderFactory.createEmployeeRepository(), "");
        parentCode = getArguments().getString(PARAM_PARENT_CODE);
        List<DeptScope> scopes = (ArrayList<DeptScope>) getArguments().getSerializable(PARAM_SCOPE_LIST);
        scopeList.addAll(scopes);
        // Any earlier sync is cancelled, so only one sync reports back through onResult.
        cancelDataTask();
        dataTask = new OrgSyncTask(this);
        dataTask.executeOnPool();
    }

    private void loadIfNeeded() {
        // A load starts only while no root is loaded. A load that is still running is cancelled
        // and replaced, so at most one LoadDataTask is active.
        if (selectedItem == null) {
            cancelLoadingTask();
            loadingTask = createLoadingTask();
            loadingTask.executeOnPool();
        }
    }

    @Override
    public void onDestroy() {
        // Stops both tasks before the fragment goes away, so neither delivers results to a
        // destroyed fragment.
        cancelTasks();
        super.onDestroy();
    }

    private void initViews(View root) {
        horizontalList = (RecyclerView) root.findViewById(R.id.rv_horizontal);
        verticalList = (RecyclerView) root.findViewById(R.id.rv_vertical);
        horizontalList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        verticalList.setLayoutManager(new LinearLayoutManager(activity));

        menuAdapter = createMenuAdapter(activity, breadcrumbItems);
        menuAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem item) {
                onBreadcrumbClick(item, position);
            }
        });
        horizontalList.setAdapter(menuAdapter);
        subMenuAdapter = createSubMenuAdapter(activity, childItems);
        subMenuAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem item) {
                onSubItemClick(item, position);
            }
        });
        verticalList.setAdapter(subMenuAdapter);
        // listener holds whatever setListener set before the views were built. A later change
        // reaches the adapter only through refreshMenus.
        subMenuAdapter.setListener(listener);
    }

    public String getCurrentCode() {
        // Code of the deepest level in this breadcrumb field, or null while the list is empty,
        // which is the case before any tree has loaded.
        return breadcrumbItems.size() > 0 ? breadcrumbItems.get(breadcrumbItems.size() - 1).getCode() : null;
    }

    /**
     * Override this method to create a customized menu adapter.
     */
    protected OrgTitleAdapter createMenuAdapter(@NonNull Activity act, @NonNull List<MenuItem> data) {
        return new OrgTitleAdapter(act, data);
    }

    /**
     * Override this method to create a customized sub menu adapter.
     */
    protected TreeMenuAdapter createSubMenuAdapter(@NonNull Activity act, @NonNull List<MenuItem> data) {
        TreeMenuAdapter.TreeMenuAdapterBuilder builder = new TreeMenuAdapter.TreeMenuAdapterBuilder(act, data);
        // Rows show avatar and title without checkboxes, because only one item is picked.
        builder.setShowAvatar(true).setShowTitle(true).setCheckable(false);
        return (TreeMenuAdapter) builder.build();
    }

    /**
     * Called when a breadcrumb item is clicked. Remove the corresponding breadcrumb item and navigate
     * to the corresponding level.
     */
    @CallSuper
    protected void onBreadcrumbClick(MenuItem item, int position) {
        // Tapping the last breadcrumb does nothing, since that level is already shown.
        if (position != (breadcrumbItems.size() - 1)) {
            int offset = breadcrumbItems.size() - 1;
            // Walks from the last breadcrumb back toward the root, removing each one until the
            // tapped item is reached, and never removes index 0. For example, with [root, A, B, C]
            // and A tapped at position 1, indexes 3 and 2 are removed, leaving [root, A].
            for (int i = offset; i > 0 && !item.equals(breadcrumbItems.get(i)); i--) {
                menuAdapter.removeItem(i);
            }
            currentItem = item;
            subMenuAdapter.setItems(item.getChildMenuItems());
        }
    }

    /**
     * Called when a sub-level item is selected. If this item has sub-items, then navigate into the
     * item level. Never multi-select, so if a leaf item is clicked, returns it directly.
     */
    @CallSuper
    protected void onSubItemClick(MenuItem subItem, int position) {
        // The item is entered only when it is flagged as having children and its child list is
        // non-empty. An item flagged with children but with none loaded falls through both checks
        // and does nothing.
        if (subItem.isHasChild() && subItem.getChildMenuItems() != null && subItem.getChildMenuItems().size() > 0) {
            navigateTo(subItem, true);
        }
        if (!subItem.isHasChild()) {
            onLeafItemSelected(subItem, position);
            if (selectListener != null) {
                selectListener.onMenuItemSelected(subItem);
            }
        }
    }

    /**
     * Override this method to create a customized leaf selection behavior.
     */
    protected void onLeafItemSelected(MenuItem subItem, int position) {

    }

    /**
     * Navigate to the given level.
     *
     * @param targetItem The corresponding level which represented by a MenuItem.
     * @param forward    True if navigate into the item, and add a breadcrumb instead of remove it.
     */
    protected void navigateTo(MenuItem targetItem, boolean forward) {
        currentItem = targetItem;
        subMenuAdapter.setItems(targetItem.getChildMenuItems());
        if (forward) {
            menuAdapter.addItem(targetItem);
        } else {
            // Going back cuts the breadcrumbs off just after targetItem. For example, [root, A, B]
            // with target A gives index 1 + 1 = 2 and keeps [root, A]. A target that is not among
            // the breadcrumbs leaves them unchanged.
            List<MenuItem> horizontalItems = menuAdapter.getItems();
            int index = horizontalItems.indexOf(targetItem);
            if (index >= 0) {
                index++;
                List<MenuItem> leftItems = horizontalItems.subList(0, index);
                menuAdapter.setItems(leftItems);
            }
        }
        // Posted to the view's message queue so the scroll runs after the breadcrumb change has
        // been handled and uses the new item count.
        horizontalList.post(new Runnable() {
            @Override
            public void run() {
                // scroll to the last breadcrumb
                horizontalList.smoothScrollToPosition(menuAdapter.getItemCount() - 1);
            }
        });
        // Every move, forward or back, reports the new level's code to the select listener.
        if (selectListener != null) {
            selectListener.onValueSelected(targetItem.getCode());
        }
    }

    /**
     * Navigate back.
     *
     * @return True if successfully navigate back.
     */
    public boolean navigateBack() {
        // Returns false only when currentItem is null or when a loaded tree is at a level with no
        // parent. It moves up one level only once a tree is loaded.
        if (currentItem != null) {
            if (selectedItem != null) {
                MenuItem parent = currentItem.getParentMenuItem();
                if (parent == null) {
                    return false;
                }
                navigateTo(parent, false);
            }
            return true;
        } else {
            return false;
        }
    }

    public void setListener(LabelProvider listener) {
        this.listener = listener;
    }

    public void setSelectListener(DailyMenuCallback selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    protected BaseAsyncTask createLoadingTask() {
        return new LoadDataTask();
    }

    private void cancelLoadingTask() {
        if (loadingTask != null && !loadingTask.isCancelled()) {
            loadingTask.cancel(true);
        }
        loadingTask = null;
    }

    protected void showLoading(String hint, boolean cancelable) {
        Logs.info("OrgSingleSelectTreeSiftFragment", "showLoading");
        // Only the cancelable dialog takes loadingCallback, so cancelling it triggers reload.
        if (cancelable) {
            DialogManager.getInstance(activity).showCancelableProgress(ResourceHelper.getString(R.string.qingshaohou___), hint, loadingCallback);
        } else {
            DialogManager.getInstance(activity).showProgress(ResourceHelper.getString(R.string.qingshaohou___), hint);
        }
        DialogManager.getInstance(activity).setDialogCancelable(true);
    }

    public void hideLoading() {
        Logs.info("OrgSingleSelectTreeSiftFragment", "hideLoading");
        DialogManager.getInstance(activity).dismissProgressDialog();
    }

    protected void reload() {
        cancelDataTask();
        loadIfNeeded();
    }

    @CallSuper
    protected void cancelTasks() {
        cancelDataTask();
        // In this class only LoadDataTask shows the dialog, so it is hidden only when a load task
        // exists.
        if (loadingTask != null) {
            hideLoading();
        }
        cancelLoadingTask();
    }

    private void cancelDataTask() {
        if (dataTask != null && !dataTask.isCancelled()) {
            dataTask.cancel(true);
        }
        dataTask = null;
    }

    /**
     * Builds the organization tree in the background and shows it when done.
     */
    private class LoadDataTask extends BaseAsyncTask<Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Scopes are applied and paths are built on the background thread, before build reads
            // the filter.
            treeDataSource.updateScopes(scopeList, null);
            treeDataSource.buildPaths();
            MenuItem root = build();

            // The fields are set here off the main thread, and onPostExecute then hands them to
            // the adapters on the main thread.
            boolean ret = (root != null);
            if (ret) {
                selectedItem = root;
                breadcrumbItems = new ArrayList<>();
                breadcrumbItems.add(selectedItem);
                childItems = selectedItem.getChildMenuItems();
            }
            return ret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(ResourceHelper.getString(R.string.zhengzaijiazai), false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            hideLoading();
            if (result) {
                menuAdapter.setItems(breadcrumbItems);
                subMenuAdapter.setItems(childItems);
            }
        }

        /**
         * Returns null when the user is not logged in or has no enterprise code. That leaves
         * selectedItem null, so a later loadIfNeeded tries again.
         */
        protected MenuItem build() {
            MenuItem root = null;
            if (ApiUrls.isLoggedIn() && !TextUtils.isEmpty(UserInfo.getUserInfo().getEntCode())) {
                String code = parentCode;
                // An empty parentCode or "-1" starts the tree at the whole enterprise.
                if (TextUtils.isEmpty(code) || "-1".equals(code)) {
                    code = UserInfo.getUserInfo().getEntCode(); // set the root node to the enterprise code.
                }

                root = DepartmentProviderFactory.createDepartmentService().getSiftedOrgTree(code, true, treeDataSource);
            }
            return root;
        }
    }

    /**
     * Rows of type 1 are departments and use DeptViewHolder. Every other type is an employee row
     * with an extra label line supplied by labelProvider.
     */
    public static class TreeMenuAdapter extends SiftAdapter {

        private LabelProvider labelProvider;

        public void setListener(LabelProvider listener) {
            this.labelProvider = listener;
        }

        public TreeMenuAdapter(TreeMenuAdapterBuilder b) {
            super(b);
        }

        protected class TreeMenuItemViewHolder extends EmpViewHolder {

            private final TextView nameView;

            public TreeMenuItemViewHolder(View view) {
                super(view);
                nameView = ((TextView) view.findViewById(R.id.tv_render));
            }
        }

        @Override
        public int getLayoutRes(int type) {
            return type == 1 ? R.layout.sift_dept_item_base : R.layout.orgtree_empitem;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
            // The base adapter binds the shared fields first, and only the label line is handled
            // here.
            super.bindViewHolder(holder, position, type);
            MenuItem item = getItems().get(position);
            // Only employee rows get the label, which is hidden when no LabelProvider is set so a
            // recycled row shows no stale text.
            if (holder instanceof TreeMenuItemViewHolder) {
                final TextView nameView = ((TreeMenuItemViewHolder) holder).nameView;
                if (labelProvider != null) {
                    nameView.setVisibility(View.VISIBLE);
                    nameView.setText(labelProvider.getLabel(item));
                } else {
                    nameView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View convertView, int type, ViewGroup parent) {
            return type == 1 ? new DeptViewHolder(convertView) : new TreeMenuItemViewHolder(convertView);
        }

        public static class TreeMenuAdapterBuilder extends Builder {

            public TreeMenuAdapterBuilder(@NonNull Context act, @NonNull List<MenuItem> data) {
                super(act, data);
            }

            @Override
            public SiftAdapter build() {
                return new TreeMenuAdapter(this);
            }
        }
    }

    @Override
    public void onSyncStarted() {

    }

    @Override
    public void onResult(Boolean result) {
        // Any sync result, success or failure, leads to loading the tree if none is loaded yet.
        loadIfNeeded();
    }

    /**
     * When resetBread is true and a tree is loaded, returns to the root level with a single
     * breadcrumb. When it is false, only redraws the current children, for example after the label
     * provider changes.
     */
    public void refreshMenus(boolean resetBread) {
        // Pushes the current LabelProvider to the child adapter before any redraw, so new labels
        // take effect.
        subMenuAdapter.setListener(listener);
        if (resetBread) {
            if (selectedItem != null) {
                currentItem = selectedItem;
                breadcrumbItems = new ArrayList<>();
                breadcrumbItems.add(selectedItem);
                childItems = selectedItem.getChildMenuItems();
                if (selectedItem != null && menuAdapter != null)
                    menuAdapter.setItems(breadcrumbItems);
                if (childItems != null && subMenuAdapter != null) {
                    subMenuAdapter.setItems(childItems);
                }
            }
        } else {
            if (childItems != null && subMenuAdapter != null) {
                subMenuAdapter.notifyDataSetChanged();
            }
        }
    }
}

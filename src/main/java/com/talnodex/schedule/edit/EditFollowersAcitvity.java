/*
 * Runs a screen for editing the list of schedule followers, shown as a drag-sortable list with a
 * delete icon on each row. A single `followers` list is created once and handed to the presenter,
 * the adapter and the drag callback, so all of them see the same entries. The list is seeded from
 * the DATAS extra, or else from a picker result on the launching intent, or else fetched by the
 * presenter. Picker results are turned into employees, the current user and entries already
 * present are dropped, and the presenter is notified. Saving, dialogs and navigation are driven by
 * presenter callbacks through the view contract.
 */
package com.talnodex.schedule.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.homepage.widget.recyclerview.CommonViewHolder;
import com.talnodex.homepage.widget.recyclerview.DragSortCallback;
import com.talnodex.homepage.widget.recyclerview.WrapRecyclerView;
import com.talnodex.homepage.widget.recyclerview.adapter.BaseListAdapter;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.FollowersScheduleActivity;
import com.talnodex.schedule.entity.Employee;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget._dialogactivity.DialogCloseListener;
import com.talnodex.widget._dialogactivity.fragment.BaseDialogFragment;
import com.talnodex.widget._dialogactivity.fragment.TitleContentButtonDialogFragment;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditFollowersAcitvity extends UserTrackActivity implements EditFollowersContract.EditFollowersView, DialogCloseListener {

    /**
     * Made visible by showFollowers only when the shared list is empty.
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_report)
    WrapRecyclerView rvReport;

    /**
     * Tracks whether footerView is attached, so showFollowers adds or removes the footer once per
     * transition instead of on every refresh.
     */
    private boolean footerShown;

    private Context context;
    private View footerView;
    private TextView countView;

    private LayoutInflater inflater;

    private EditFollowersPresenter presenter;
    private FollowerAdapter adapter;

    /**
     * One list instance shared by the presenter, the adapter and DragSortCallback. It must be
     * changed in place and never reassigned, or those holders would keep reading the old list.
     */
    private List<Employee> followers;

    /**
     * Built from the signed-in UserInfo. handleSiftResult uses it only to strip the user from
     * picker results, which relies on Employee.equals matching this instance.
     */
    private Employee currentUser;

    /**
     * Used as the LoadingDialog's context, which gives the dialog an activity context rather than
     * the application context held in `context`.
     */
    private EditFollowersAcitvity activity;

    private BaseDialogFragment limit20Dialog;
    private BaseDialogFragment limit50Dialog;

    /**
     * Fragment tags used to find a dialog that is already in the fragment manager, so it is reused
     * instead of a second copy being created.
     */
    final String limit20Tag = "limited20Dialog";
    final String limit50Tag = "limited50Dialog";
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        initViews();
        loadFollowers();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog still showing, so it is not left attached to the destroyed
        // window.
        super.onDestroy();
        hideLoading();
    }

    private void initFields() {
        activity = this;
        // The application context is used for the inflater, the layout manager, the divider margin
        // and error toasts.
        context = getApplicationContext();
        inflater = LayoutInflater.from(context);
        followers = new ArrayList<>();
        presenter = new EditFollowersPresenter(this, followers);
        adapter = new FollowerAdapter(context, followers, R.layout.layout_edit_follower_item);
        // The delete icon on a row reaches the presenter through this listener. Only the item is
        // passed on; the position argument is not used.
        adapter.setOnItemActionListener(new FollowerAdapter.ItemActionListener<Employee>() {
            @Override
            public void onItemAction(int position, Employee item) {
                presenter.removeFollower(item);
            }
        });
        UserInfo userInfo = UserInfo.getUserInfo();
        currentUser = new Employee(userInfo.getEmpCode(), userInfo.getName(), false);
    }

    private void initViews() {
        // setContentView must run before ButterKnife.bind, so that llEmpty and rvReport can be
        // found.
        setContentView(R.layout.activity_edit_followers);
        ButterKnife.bind(this);
        rvReport.setLayoutManager(new LinearLayoutManager(context));
        setupRecycler(rvReport, adapter, followers);
        // Inflated with no parent, so the footer has no LayoutParams. showFollowers sets
        // MATCH_PARENT by WRAP_CONTENT when it attaches the footer.
        footerView = inflater.inflate(R.layout.footer_item_count, null);
        countView = (TextView) footerView.findViewById(R.id.tv_count);
    }

    /**
     * Attaches the adapter, an ItemTouchHelper driven by DragSortCallback over the same list, and
     * a divider inset 15dp on the left. The helper is handed to the adapter so each row's drag
     * handle can start a drag.
     */
    private void setupRecycler(WrapRecyclerView rv,
                               FollowerAdapter adapter,
                               List<Employee> reportDatas) {
        rv.setAdapter(adapter);
        DragSortCallback<Employee> sortCallback
                = new DragSortCallback<>(reportDatas, adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(sortCallback);
        touchHelper.attachToRecyclerView(rv);
        // This must happen before any row is bound, because the iv_drag touch listener calls
        // startDrag on this helper.
        adapter.setItemClickListener(touchHelper);
        rv.addItemDecoration(new DividerItemDecoration2()
                .setMarginLeft(ViewUtils.dpToPx(context, 15.0F)));
    }

    /**
     * Seed precedence: a non-empty DATAS extra wins; otherwise the launching intent is checked for
     * a picker result; if the list is still empty, the presenter loads it. For example, a launch
     * with three employees in DATAS shows those three and skips the presenter's load.
     */
    private void loadFollowers() {
        ArrayList<Employee> list = (ArrayList<Employee>) getIntent().getSerializableExtra("DATAS");
        if (CollectionUtils.isEmpty(list)) {
            handleSiftResult(getIntent());
        } else {
            followers.addAll(list);
        }
        // handleSiftResult may already have called presenter.onFollowersChanged before this check
        // runs.
        if (CollectionUtils.isEmpty(followers)) {
            presenter.loadFollowers();
        } else {
            showFollowers(followers);
        }
    }

    @OnClick({ R.id.tv_save, R.id.tv_back, R.id.fl_add })
    public void onViewClicked(View view) {
        // The back button and the system back key both go to presenter.onAddClick. The add button
        // asks the presenter to start the selection flow.
        switch (view.getId()) {
            case R.id.tv_save:  // save
                presenter.onSaveClick();
                break;
            case R.id.tv_back: // cancel
                presenter.onAddClick();
                break;
            case R.id.fl_add: // add follower
                presenter.displayFollowers();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The result is read from the new intent. setIntent is not called, so getIntent() still
        // returns the launching intent.
        handleSiftResult(intent);
        super.onNewIntent(intent);
    }

    /**
     * Turns picked entries into followers. A code that names a department adds every employee the
     * repository returns for its descendants. Any other code is looked up as a user, and codes
     * that match neither are dropped. Example: picking department D (employees A and B), user C
     * and the current user X, with B already a follower, gives [A, B, C, X]; X is removed and B is
     * skipped, so A and C are appended after the existing followers.
     */
    private void handleSiftResult(Intent intent) {
        final ArrayList<MenuItem> items = (ArrayList<MenuItem>) intent.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        // An absent or empty result returns early, and the presenter is not notified.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        ArrayList<MenuItem> userItems = new ArrayList<>();
        if (items != null) {
            for (int i = 0, len = items.size(); i < len; i++) {
                MenuItem menuItem = items.get(i);
                if (menuItem == null) {
                    continue;
                }
                String itemCode = menuItem.getCode();

                // Each code is tried as a department first; it is treated as a user code only when
                // no department matches.
                Department department = DepartmentProviderFactory
                        .createDepartmentRepository()
                        .getDepartment(itemCode);
                if (department == null) {
                    // not department
                    com.talnodex.db.entity.Employee contact
                            = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, itemCode);
                    if (contact != null) {
                        MenuItem menu = DepartmentProviderFactory
                                .createDepartmentService()
                                .employeeToItem(contact);
                        userItems.add(menu);
                    }
                } else {
                    // is department
                    List<com.talnodex.db.entity.Employee> employees = DepartmentProviderFactory
                            .createDepartmentRepository()
                            .getEmployeesInDescendants(department.getCode());
                    userItems.addAll(
                            DepartmentProviderFactory
                                    .createDepartmentService()
                                    .employeesToItems(employees));
                }
            }
        }
        // toEmployees looks each item up again by USER_CODE, so all followers are built from local
        // employee records.
        List<Employee> employees = toEmployees(userItems);
        // removeAll drops every entry equal to the current user.
        employees.removeAll(Collections.singleton(currentUser));
        for (Employee empItem : employees) {
            // contains relies on Employee.equals. Someone reached through two picked departments,
            // or already in the list, ends up only once.
            if (!followers.contains(empItem)) {
                followers.add(empItem);
            }
        }
        // Passes the shared list itself, not a copy.
        presenter.onFollowersChanged(followers);
    }

    /**
     * Binds each Employee row: avatar, name and rank, a delete icon wired to the action listener,
     * and a drag handle that starts an ItemTouchHelper drag.
     */
    public static class FollowerAdapter extends BaseListAdapter<Employee> {

        private ItemActionListener<Employee> itemActionListener;
        private ItemTouchHelper itemTouchHelper;

        public FollowerAdapter(Context context, List<Employee> data, int layoutId) {
            super(context, data, layoutId);
        }

        public void setOnItemActionListener(ItemActionListener<Employee> listener) {
            itemActionListener = listener;
        }

        public void setItemClickListener(ItemTouchHelper itemTouchHelper) {
            this.itemTouchHelper = itemTouchHelper;
        }

        @Override
        protected void convert(final CommonViewHolder holder, final Employee item, int itemPosition) {
            ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
            // While the avatar loads, a chat-head icon derived from the employee's uid is shown.
            ImageLoader.with(SOSApplication.getAppContext())
                    .load(item.getImage())
                    .placeholder(ConversationUtils.getChatHeadIcon(item.getUid()))
                    .centerCrop()
                    .build()
                    .into(ivHead);
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_rank, item.getRank());

            holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null ) {
                        // getPosition gives the holder's current position; the activity's listener
                        // uses only the item.
                        itemActionListener.onItemAction(holder.getPosition(), item);
                    }
                }
            });

            // pressing the drag handle starts dragging the row
            holder.itemView.findViewById(R.id.iv_drag).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        // Only ACTION_DOWN starts the drag, so the drag begins as soon as the
                        // handle is pressed.
                        itemTouchHelper.startDrag(holder);
                    }
                    // Returning false leaves the event unconsumed, so the touch still passes on to
                    // the rest of the view system.
                    return false;
                }
            });
        }

        private interface ItemActionListener<T> {

            void onItemAction(int position, T item);
        }
    }

    @Override
    public void showLoading() {
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void showLoadError(String errorHint) {
        if (isAlive()) {
            ToastUtil.showLongToast(context, errorHint);
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void showFollowers(List<Employee> followers) {
        if (CollectionUtils.isEmpty(this.followers)) {
            // show empty view
            // 显示空文本
            llEmpty.setVisibility(View.VISIBLE);
            if (footerShown) {
                footerShown = false;
                rvReport.removeFooterView(footerView);
            }
        } else {
            llEmpty.setVisibility(View.GONE);
            if (!footerShown) {
                footerShown = true;
                rvReport.addFooterView(footerView);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(lp);
            }
            countView.setText(ResourceHelper.getString2(R.string.gong) + this.followers.size() + ResourceHelper.getString2(R.string.ren));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSaveSuccess() {
        hideLoading();
        ToastUtils.showLongToast(this, ResourceHelper.getString2(R.string.save_success));
        Intent intent = new Intent(this, FollowersScheduleActivity.class);
        intent.putExtra("DATAS", (ArrayList<Employee>) followers);
        startActivity(intent);
        finishActivity();
    }

    @Override
    public void showSaveError(String message) {
        hideLoading();
        showLoadError(message);
    }

    @Override
    public void showSelectedFollowers(List<Employee> followers) {
        List<String> menuCodes = toUserCodes(this.followers);
        List<MenuItem> menuItems = DepartmentProviderFactory
                .createDepartmentService()
                .buildItemsFromCodes(menuCodes);
        List<String> functionList = new ArrayList<>();
        functionList.add("F_CONTACT");
        functionList.add("F_SCHEDULE");
        DataPickerLauncher.launch(
                this,
                300,
                DataPickerBuilder.create()
                        .setTitle(ResourceHelper.getString2(R.string.xuanzeguanzhurenyuan))
                        .setHasSelf(false)
                        .setShowDepTCode(UserInfo.getUserInfo().getOrgCode())
                        .setMultiple(true)
                        .setCanSelectDept(false)
                        .setNeedChooseOrgButton(true)
                        .setExceptItems(menuItems)
                        .setStyle(0)
                        .setBizCode(34)
                        .setFunctionCodeList(functionList)
                        .setCanSelectDept(true)
                        .build());
    }

    /**
     * Keeps the list order; an empty input gives an empty list.
     */
    private List<String> toUserCodes(List<Employee> followers) {
        List<String> codes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(followers)) {
            for (Employee follower : followers) {
                codes.add(follower.getCode());
            }
        }
        return codes;
    }

    /**
     * Each item is looked up by USER_CODE in EmployeeManager. Code, uid, name and image are
     * copied, and the employee's title becomes the rank.
     */
    private List<Employee> toEmployees(List<MenuItem> userItems) {
        final List<Employee> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(userItems)) {
            for (MenuItem item : userItems) {
                Employee follower = new Employee();
                com.talnodex.db.entity.Employee employee
                        = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                follower.setCode(employee.getCode());
                follower.setUid(employee.getUid());
                follower.setName(employee.getName());
                follower.setImage(employee.getImage());
                follower.setRank(employee.getTitle());
                list.add(follower);
            }
        }
        return list;
    }

    @Override
    public void showManyFollowersWarning() {
        limit20Dialog = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(limit20Tag);
        if (limit20Dialog == null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", ResourceHelper.getString2(R.string.guanzhurenshuyichaoguo20ren));
            bundle.putString("content", ResourceHelper.getString2(R.string.kenenghuiyingxiangjiazaisudu));
            bundle.putString("button_text", ResourceHelper.getString2(R.string.zhidaole));

            limit20Dialog = TitleContentButtonDialogFragment.newInstance(bundle);
            limit20Dialog.setDialogListener(new TitleContentButtonDialogFragment.ButtonListener() {
                @Override
                public void onButtonClick() {
                    limit20Dialog.dismiss();
                    presenter.saveFollowers();
                }
            });
        }
        limit20Dialog.show(getSupportFragmentManager(), limit20Tag);
    }

    @Override
    public void showTooManyFollowers() {
        limit50Dialog = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag(limit50Tag);
        if (limit50Dialog == null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", ResourceHelper.getString2(R.string.wenxintishi));
            bundle.putString("content", ResourceHelper.getString2(R.string.zuiduozhikeyiguanzhu));
            bundle.putString("button_text", ResourceHelper.getString2(R.string.zhidaole));

            limit50Dialog = TitleContentButtonDialogFragment.newInstance(bundle);
            limit50Dialog.setDialogListener(new TitleContentButtonDialogFragment.ButtonListener() {
                @Override
                public void onButtonClick() {
                    limit50Dialog.dismiss();
                }
            });
        }
        limit50Dialog.show(getSupportFragmentManager(), limit50Tag);
    }

    @Override
    public void openPicker() {
        Intent intent = new Intent(this, FollowersScheduleActivity.class);
        intent.putExtra("ONLY_FINISH", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        presenter.onAddClick();
    }

}

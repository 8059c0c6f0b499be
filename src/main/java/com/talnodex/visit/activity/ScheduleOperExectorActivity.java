/*
 * Edits the static executors list in place, so any code reading that field after this screen
 * closes sees the additions and removals. The adapter shows the same list object, and each change
 * is followed by setItems and a count refresh. New executors come from a data picker started with
 * request 0x12c; picked departments expand into all employees in their descendants. Rows swiped to
 * delete are kept when their code is in executorCodes. Leaving by the back key or the left title
 * text sets result code 301 and finishes.
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.schedule5.HeadImageLoader;
import com.talnodex.visit.widget.swipelistview.SwipeMenu;
import com.talnodex.visit.widget.swipelistview.SwipeMenuCreator;
import com.talnodex.visit.widget.swipelistview.SwipeMenuItem;
import com.talnodex.visit.widget.swipelistview.SwipeMenuListView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ScheduleOperExectorActivity extends BaseActivity implements View.OnClickListener , SwipeMenuListView.OnSwipeListener, SwipeMenuListView.OnMenuItemClickListener{
    private static final String TAG = ScheduleOperExectorActivity.class.getSimpleName() ;

    /**
     * Must be non-null before initView runs, because the adapter, exitWithResult and
     * onActivityResult all call methods on it; only getMapType2 checks for null.
     */
    public static List<MenuItem> executors = null;
    /**
     * Codes of rows that the swipe delete refuses to remove.
     */
    public static List<String> executorCodes = null;
    private TextView leftText, rightText, titleText;
    private TextView countText;
    private SwipeMenuListView listView;
    private ExecutorAdapter adapter;

    @Override
    public void onSyncPrepare() {
        getMapType2();
    }

    /**
     * Shows the gong_ prefix followed by the list size and a fixed suffix, so three executors give
     * the prefix, "3" and then the suffix.
     */
    private void getMapType2() {
        if (executors != null) {
            countText.setText(ResourceHelper.getString2(R.string.gong_) + executors.size() + "人");
        }
    }

    @Override
    public void initView() {
        leftText = (TextView) findViewById(R.id.top_left_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);

        rightText = (TextView) findViewById(R.id.top_right_text);
        countText = (TextView) findViewById(R.id.tv_count);
        listView = (SwipeMenuListView) findViewById(R.id.rv_operlist);
        // The menu holds a single delete item, which is why onMenuItemClick treats index 0 as
        // delete.
        SwipeMenuCreator mCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        SOSApplication.getAppContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(TimeUtils.dpToPx(
                        SOSApplication.getAppContext(), 50.0F));
                // set item title
                deleteItem.setTitle(ResourceHelper.getString2(R.string.shanchu));
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(mCreator);
        listView.setOnSwipeListener(this);
        listView.setOnMenuItemClickListener(this);
        // Shares the static list object, so removals and additions made through executors are what
        // the rows show after setItems.
        adapter = new ExecutorAdapter(executors);
        listView.setAdapter(adapter);
         
        rightText.setText(ResourceHelper.getString2(R.string.tianjia));
        titleText.setText(ResourceHelper.getString2(R.string.zhixingren));
        // Only attaches the title-bar click listeners.
        showEmpty();
        onSyncPrepare();
    }


    private void showEmpty() {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first key-down of back, not on repeats. It sets the result and
        // finishes, and the event still goes on to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            exitWithResult();
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_executoroper;
    }

    private void exitWithResult(){
        Logs.info(TAG, ">>>>>>>>>>>oper result size>>>>>"+executors.size()) ;
        // The empty intent carries nothing; the caller can only read the result code and the
        // static list.
        setResult(301, new Intent());
        finish() ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                exitWithResult() ;
                break;
            case R.id.top_right_text:
                List<DeptScope> scopeList = new ArrayList<>();
                // Merges the scopes of both authority keys into one list passed to the picker.
                scopeList.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
                scopeList.addAll(AuthorityManager.getInstance().getScopes("F_SCHEDULE"));
                 
                // 0x12c is 300, the request code matched in onActivityResult; the current
                // executors are passed as the picker's except items.
                DataPickerLauncher.launch(this, 0x12c, DataPickerBuilder.create()
                        .setTitle(ResourceHelper.getString2(R.string.tianjiazhixingren))
                        .setExceptItems(executors)
                        .setNeedChooseOrgButton(true)
                        .setStyle(0)
                        .setBizCode(33)
                        .setScopeList(scopeList)
                        .build());
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0x12c && resultCode == RESULT_OK && data != null) {
            ArrayList items = (ArrayList)data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            List<MenuItem> list = new ArrayList();
            if(items != null) {
                for(int i = 0; i < items.size(); ++i) {
                    MenuItem item = (MenuItem)items.get(i);
                    if(item != null) {
                        // Each picked code is tried as a department first; a match adds every
                        // employee in its descendants. Otherwise it is looked up as an employee,
                        // and a code matching neither is dropped.
                        Department department = DepartmentProviderFactory.createDepartmentRepository().getDepartment(item.getCode());
                        if(department == null) {
                            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                            if(employee != null) {
                                list.add(DepartmentProviderFactory.createDepartmentService().employeeToItem(employee));
                            }
                        } else {
                            List<Employee> employees = DepartmentProviderFactory.createDepartmentRepository().getEmployeesInDescendants(department.getCode());
                            list.addAll(DepartmentProviderFactory.createDepartmentService().employeesToItems(employees));
                        }
                    }
                }
            }

            // Duplicates are skipped through List.contains, so which items count as the same
            // depends on how MenuItem defines equality.
            for (MenuItem item2 : list) {
                if (!executors.contains(item2)) {
                    executors.add(item2);
                }
            }

            adapter.setItems(executors);
            getMapType2();
        }
    }

    @Override
    public void onSwipeStart(int position) {

    }

    @Override
    public void onSwipeEnd(int position) {

    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Acts only on the delete item and only when the position is still inside the list.
        if (index == 0 && executors.size() > position) {
            boolean flag = false ;
            // Marks the row as protected when its code is in a non-empty executorCodes.
            if (!CollectionUtils.isEmpty(executorCodes) && executors.get(position) != null) {
                flag = executorCodes.contains(executors.get(position).getCode()) ;
            }
            // A protected row is never removed. The toast is bunengshanchuziji only when there is
            // more than one protected code and the row is the current user's; otherwise it is
            // bunengshanchuchuangjianzhe.
            if (flag) {
                if (executorCodes.size() == 1) {
                    ToastUtil.showToastFromApp(this, ResourceHelper.getString2( R.string.bunengshanchuchuangjianzhe));
                    return false ;
                }

                if (UserInfo.getUserInfo().getEmpCode().equals(executors.get(position).getCode())) {
                    ToastUtil.showToastFromApp(this, ResourceHelper.getString2( R.string.bunengshanchuziji));
                    return false;
                }

                ToastUtil.showToastFromApp(this, ResourceHelper.getString2( R.string.bunengshanchuchuangjianzhe));
                return false ;
            }
            executors.remove(position);
            adapter.setItems(executors);
            getMapType2();
        }
        // Returns false on every path, including after a removal.
        return false ;
    }

    class ExecutorAdapter extends BaseAdapter {

        public void setItems(List<MenuItem> items2) {
            this.items = items2 ;
            notifyDataSetChanged();
        }

        /**
         * The empty initial list is replaced by the constructor argument straight away.
         */
        List<MenuItem> items = new ArrayList<>();

        public ExecutorAdapter(List<MenuItem> executors) {
            this.items = executors ;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null ;
            MenuItem item = (MenuItem) getItem(position);
            // Inflates a row only when no recycled view is given; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ScheduleOperExectorActivity.this).inflate(R.layout.scheduleexecutors_adapter, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.headerView = (ImageView) convertView.findViewById(R.id.iv_header);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.roleView = (TextView) convertView.findViewById(R.id.tv_role);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is rebound on every bind so that a recycled row opens the swipe menu at
            // its current position.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.openMenu(position);
                }
            });
            holder.nameView.setText(item.getName());

            // The second line shows the employee's department name, or "--" when the code matches
            // no employee.
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
            HeadImageLoader.loadUserHead(item.getCode(), holder.headerView);
            if (employee != null) {
                holder.roleView.setText(employee.getDeptName());
            } else {
                holder.roleView.setText("--");
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView iconView ;
            public ImageView headerView ;
            public TextView nameView, roleView ;
        }
    }
}

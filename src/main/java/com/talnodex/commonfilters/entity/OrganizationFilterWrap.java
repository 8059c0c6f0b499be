/*
 * Builds an organisation filter row with a picker launcher and, optionally, a grid of department
 * chips that are loaded off the UI thread from the scope list. The selected codes live in
 * organizationIntentData.getSelected(). Picker results, chip taps and clear() all update that
 * shared list. After each change the summary label is recomputed on a worker thread and applied
 * only if labelGeneration has not moved since. save() copies the checked chips into the
 * directly-depts list, and complete() returns both lists keyed by the filter index. generateViews
 * must run first, because it fills views and deptsByItems.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResUtil;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.base.ThreadPools;
import com.talnodex.commonfilters.entity.ListFilterData.FilterItem;
import com.talnodex.commonfilters.picker.FilterHandlerRegistry;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationFilterWrap implements FilterView {
    /**
     * Chip models built on the worker thread in generateViews; stays null until that job runs,
     * which is why save() checks for null.
     */
    private List<FilterItem> deptsByItems;
    private Activity mContext;
    private OrganizationIntentData organizationIntentData;
    /**
     * Summary label of the current selection; assigned in generateViews and rewritten by the
     * picker handler and by the label job in sync2ChangeSelect.
     */
    private AutoEllipsisTextView value;
    /**部门收缩*/
    private static final int DEPT_SHRINK_COLUMN_NUM=3;
    /**
     * The filter index is reused as the request code passed to DataPickerLauncher.launch.
     */
    public int getRequestCode() {
        return organizationIntentData.getIndex();
    }

    public OrganizationFilterWrap(Activity mContext, OrganizationIntentData organizationIntentData) {
        super ();
        this.mContext = mContext;
        this.organizationIntentData = organizationIntentData;
    }
    /**
     * Toggled by the show-more button; starts false because the grid starts collapsed once
     * measured.
     */
    private boolean depIsExpand;
    /**
     * Both heights are filled by the one-shot layout listener in makeLayout and read by
     * expandOrShrinkDepLayout.
     */
    private int orgTotalHeight=0;
    private int shrikHeight=0;
    /**
     * Bumped by clear, onActivityResult and every sync2ChangeSelect; a pending label job compares
     * its captured value with this so an older result cannot overwrite a newer label.
     */
    private int labelGeneration;
    @Override
    public void generateViews(final LinearLayout container) {
        // With empty data nothing is inflated or added to the container.
        if (organizationIntentData.isEmpty()) {
            return;
        }
        final View itemView = View.inflate (mContext, R.layout.activity_common_organization_filter, null);
        TextView upTitle = (TextView) itemView.findViewById (R.id.up_title);
        if (!TextUtils.isEmpty (organizationIntentData.getUpTitle ())) {
            upTitle.setText (organizationIntentData.getUpTitle ());
        }
        String title = organizationIntentData.getTitle ();
        if (!TextUtils.isEmpty (title)) {
            TextView name = (TextView) itemView.findViewById (R.id.name);
            name.setText (title);
        }
        RelativeLayout choosePerson = (RelativeLayout) itemView.findViewById (R.id.choose);
        value = (AutoEllipsisTextView) itemView.findViewById (R.id.value);
        // Falls back to a string resource when no value has been stored yet.
        value.setText (TextUtils.isEmpty (organizationIntentData.getValue ()) ? ResUtil.getString2(R.string.wode) : organizationIntentData.getValue ());
        choosePerson.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The picker root is the enterprise code when the scope contains the enterprise
                // root; otherwise it is the common department of the scope list, or the enterprise
                // code when that list is empty.
                PickerState state = DataPickerBuilder.create ()
                        .setSelectCodes (organizationIntentData.getSelected ())
                        .setParentCode (hasEntRoot (organizationIntentData.getScopeList ()) ? UserInfo.getUserInfo ().getEntCode () : getMinParentCode (organizationIntentData.getScopeList ()))
                        .setStyle (1)
                        .setScopeList (organizationIntentData.getScopeList ())
                        .setBizCode (11)
                        .build ();
                DataPickerLauncher.launch (mContext, getRequestCode (), state);
            }
        });
        // The item view is added to the container at once (end of this method), so chips appear
        // later, when the background job posts back.
        if (organizationIntentData.isShowDepts ()) {
            ThreadPools.getCachedExecutor ().execute (new Runnable () {
                @Override
                public void run() {
                    //根据scope获取到所有部门
                    deptsByItems = new ArrayList<FilterItem> ();
                    for (Department department : getDepartmentsByScope (organizationIntentData.getScopeList ())) {
                        FilterItem filterItem = new FilterItem ();
                        filterItem.code = department.getCode ();
                        // A chip starts checked when its department code is already among the
                        // selected codes.
                        for (String selected : organizationIntentData.getSelected ()) {
                            if (filterItem.code.equals (selected)) {
                                filterItem.isChecked = true;
                                break;
                            }
                        }
                        filterItem.name = department.getName ();
                        deptsByItems.add (filterItem);
                    }

                    // View creation and listener wiring must happen on the UI thread.
                    mContext.runOnUiThread (new Runnable () {
                        @Override
                        public void run() {
                            if (!deptsByItems.isEmpty ()) {
                                //如果部门列表有数据，才显示部门选择框
                                makeLayout(itemView, deptsByItems, CommonUtils.dp2px(mContext, 8), CommonUtils.dp2px(mContext, 8), views, 3);
                                for (View view : views) {
                                    view.setOnClickListener(multipleListener);
                                }
                            } else {
                                // Without any departments in scope the whole department section is
                                // hidden.
                                itemView.findViewById (R.id.dept).setVisibility (View.GONE);
                            }
                        }
                    });
                }
            });

        } else {
            //不显示部门选择框
            itemView.findViewById (R.id.dept).setVisibility (View.GONE);
        }
        container.addView (itemView);
    }

    /**
     * Department order is rules-based. With scopes [D1 include-sub, D2], where the current
     * employee's parent department is D1 with children C1 and C2, the result is [C1, C2, D1, D2].
     * Children are fetched only for the parent department's scope.
     */
    private List<Department> getDepartmentsByScope(List<DeptScope> scopes) {
        List<DeptScope> deptScopes = new ArrayList<DeptScope> ();
        // Works on a copy so removing parentScope below leaves the caller's scope list unchanged.
        deptScopes.addAll (scopes);
        List<Department> departments = new ArrayList<Department> ();
        if (!CollectionUtils.isEmpty (deptScopes)) {
            DepartmentCache repository = DepartmentProviderFactory.createDepartmentRepository ();
            //范围包含企业根部门时只返回根部门
            for (DeptScope deptScope : deptScopes) {
                String myEntCode = UserInfo.getUserInfo ().getEntCode ();
                // If any scope is the enterprise root, only that root department is returned and
                // the other scopes are ignored.
                if (myEntCode.equals (deptScope.getDeptCode ())) {
                    departments.add (repository.getDepartment (deptScope.getDeptCode ()));
                    return departments;
                }
            }
            Department rootDepartment = repository.getParentDepartment (UserInfo.getUserInfo ().getEmpCode ());
            // If no parent department is found for the current employee's code, the result is
            // empty even when other scopes exist.
            if (rootDepartment == null) {
                return departments;
            }
            //找出父部门对应的scope
            DeptScope parentScope = null;
            for (DeptScope scope : deptScopes) {
                if (rootDepartment.getCode ().equals (scope.getDeptCode ())) {
                    parentScope = scope;
                    break;
                }
            }
            //首先处理父部门对应的scope
            if (parentScope != null) {
                if (parentScope.isIncludeSub ()) {
                    List<Department> children = repository.getChildren (parentScope.getDeptCode ());
                    if (!CollectionUtils.isEmpty (children)) {
                        departments.addAll (children);
                    }
                }
                departments.add (rootDepartment);
                // Removed so the loop below does not add the parent department a second time.
                deptScopes.remove (parentScope);
            }
            //处理其他部门
            for (DeptScope scope : deptScopes) {
                Department department = repository.getDepartment (scope.getDeptCode ());
                // Scope codes with no cached department are skipped.
                if (department != null) {
                    departments.add (department);
                }
            }
        }

        return departments;
    }

    //判断scoped中是否有企业根部门
    private boolean hasEntRoot(List<DeptScope> scopeList){
        if (!CollectionUtils.isEmpty (scopeList)) {
            for (DeptScope deptScope: scopeList){
                String myEntCode = UserInfo.getUserInfo().getEntCode();
                if (myEntCode.equals(deptScope.getDeptCode())) {
                    return true;
                }
            }
        }
        return false;
    }
    /**返回组织选择中，parentCode对应的人或者部门在scopeList中的最小父部门*/
    private String getMinParentCode(List<DeptScope> scopeList){
        if (!CollectionUtils.isEmpty (scopeList)) {
            return AuthorityUtils.getCommonDeptCode (scopeList);
        } else {
            return UserInfo.getUserInfo().getEntCode();
        }
    }

    /**
     * Splits items into rows of specialColumn chips. For example, 7 items with 3 columns gives
     * rows of 3, 3 and 1, so rowNum = ceil(7/3.0) = 3. Only the last row gets a bottom margin.
     * When rowNum exceeds DEPT_SHRINK_COLUMN_NUM, the grid becomes collapsible.
     */
    private void makeLayout(final View itemView, List<FilterItem> items, int horizontalMargin, int verticalMargin, List<View> pickItems, final int specialColumn) {
        if (items.isEmpty()) {
            return;
        }
        final ViewGroup deptHolder = (ViewGroup) itemView.findViewById(R.id.dept_container);
        final ImageView iv_show_more=(ImageView)itemView.findViewById(R.id.iv_show_more);
        final ViewGroup container = deptHolder;
        int[] screenSize = CommonUtils.getScreenSize(SOSApplication.getAppContext());
        // Usable width is the screen width minus 40dp of padding.
        int itemWidth = getItemWidth(screenSize[0] - TimeUtils.dpToPx(mContext, 40), specialColumn, horizontalMargin);
        // items.size() divided by the column count as a double, so the ceiling below gives the
        // number of rows including a partial last one.
        double columnNum = items.size() / (specialColumn + 0.0);
        final int rowNum = (int) Math.ceil(columnNum);
        for (int i = 0, rowCursor = 0; i < items.size(); i += specialColumn, rowCursor++) {
            List<FilterItem> rowDatas;
            // The last row may be shorter and takes the remaining items up to the end.
            if (i + specialColumn > items.size()) {
                rowDatas = items.subList(i, items.size());
            } else {
                rowDatas = items.subList(i, i + specialColumn);
            }
            LinearLayout row = makeCols(rowDatas, itemWidth, horizontalMargin, verticalMargin, pickItems);
            if (rowCursor == rowNum - 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) row.getLayoutParams();
                layoutParams.bottomMargin = verticalMargin;
            }
            container.addView(row);
        }
        // For example, 10 items in 3 columns give 4 rows, which is more than 3, so the toggle is
        // shown.
        if(rowNum> DEPT_SHRINK_COLUMN_NUM){//如果行数超出展示最大行数，则增加收缩与展开
            iv_show_more.setVisibility(View.VISIBLE);
            iv_show_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!depIsExpand){//展开收缩布局
                        depIsExpand=true;
                        expandOrShrinkDepLayout(container,iv_show_more,true);
                    }else{
                        depIsExpand=false;
                        expandOrShrinkDepLayout(container,iv_show_more,false);
                    }
                }
            });
            // The full height is known only after layout, so it is read in a global-layout
            // callback. The callback removes itself first so it runs once. The collapsed height is
            // a proportional share: with 400px over 4 rows it is 400*3/4 = 300px.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)container.getLayoutParams();
                    //设置部门总高
                    orgTotalHeight=container.getHeight();
                    //设置部门收缩高
                    shrikHeight=orgTotalHeight*DEPT_SHRINK_COLUMN_NUM/rowNum;
                    params.height=shrikHeight;
                    container.setLayoutParams(params);
                }
            });

        }else{
            iv_show_more.setVisibility(View.GONE);
        }

    }
    /**部门展开收缩*/
    private void expandOrShrinkDepLayout(ViewGroup deptHolder,ImageView iv_show_more,boolean isExpand){
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)deptHolder.getLayoutParams();
        if(isExpand){
            iv_show_more.setImageDrawable( mContext.getResources().getDrawable(R.drawable.figures_customer_up));
            params.height=orgTotalHeight;
            deptHolder.setLayoutParams(params);
        }else{
            iv_show_more.setImageDrawable(mContext.getResources().getDrawable(R.drawable.figures_customer_down));
            params.height=shrikHeight;
            deptHolder.setLayoutParams(params);
        }
    }


    /**
     * 计算列宽度
     *
     * @param maxWidth 最大宽度
     */
    private int getItemWidth(int maxWidth, int colNum, int margin) {
        // Subtracts colNum+1 margins and divides the rest evenly. For example, maxWidth 1000, 3
        // columns and margin 24 give (1000-96)/3 = 301.
        return (maxWidth - (colNum == 0 ? 0 : ((colNum + 1) * margin))) / colNum;
    }

    /**
     * 生成一行
     */
    private LinearLayout makeCols(List<FilterItem> rowDatas, int itemWidth, int rightMargin, int topMargin, List<View> pickItems) {
        // Each cell gets a right margin, and every cell is also appended to pickItems so the
        // caller can attach click listeners.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        row.setLayoutParams(layoutParams);
        for (int i = 0; i < rowDatas.size(); i++) {
            RelativeLayout cols = makeItem(rowDatas.get(i).name, itemWidth, rowDatas.get(i));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cols.getLayoutParams();
            params.rightMargin = rightMargin;
            row.addView(cols);
            pickItems.add(cols);
        }
        return row;
    }

    /**
     * 生成一列
     */
    private RelativeLayout makeItem(String name, int itemWidth, FilterItem data) {
        // The FilterItem is stored as the view tag, which the click listener, clear and sync
        // methods read back. Each cell is 36dp high, and its background and text colour follow
        // isChecked.
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setTag(data);
        layout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, TimeUtils.dpToPx(mContext, 36)));
        if (data.isChecked) {
            layout.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else {
            layout.setBackgroundResource(R.drawable.text_corner_bg);
        }
        TextView textView = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setText(name);
        textView.setTextSize(12);
        if (data.isChecked) {
            textView.setTextColor(Color.parseColor("#e15151"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        layout.addView(textView, layoutParams);
        return layout;
    }

    /**
     * Chip views in creation order, filled on the UI thread by makeLayout.
     */
    private List<View> views = new ArrayList<View> ();
    /**
     * Flips the tagged item's checked state and look, then pushes the change into the shared
     * selection through sync2ChangeSelect.
     */
    private View.OnClickListener multipleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterItem filterItem = (FilterItem) v.getTag();
            if (!filterItem.isChecked) {
                showViewSelect(true, v);
                filterItem.isChecked = true;
            } else {
                showViewSelect(false, v);
                filterItem.isChecked = false;
            }
            sync2ChangeSelect();
        }
    };

    @Override
    public void clear() {
        // Bumping the counter makes any in-flight label job discard its result before the
        // FilterPicker handler resets the intent data and label.
        labelGeneration++;
        FilterHandlerRegistry.getInstance().getHandlerByClass(FilterPicker.class).reset(organizationIntentData, value);
        // Only checked chips are touched; each is returned to the unchecked background and text
        // colour.
        for (View view : views) {
            FilterItem filterItem = (FilterItem) view.getTag ();
            if (filterItem.isChecked) {
                view.setBackgroundResource (R.drawable.text_corner_bg);
                ((TextView) ((ViewGroup) view).getChildAt (0)).setTextColor (Color.rgb (0x33, 0x33, 0x33));
                filterItem.isChecked = false;
            }
        }
    }

    @Override
    public Map complete() {
        Map data = new HashMap();
        Map innerMap = new HashMap();
        if (organizationIntentData.getSelected () != null) {
            innerMap.put("select", organizationIntentData.getSelected ());
        }
        if (organizationIntentData.getDirectlyDepts () != null) {
            innerMap.put("depts", organizationIntentData.getDirectlyDepts ());
        }
        data.put(organizationIntentData.getIndex (), innerMap);
        return data;
    }

    /**
     * Depends on deptsByItems having been built by the background job started in generateViews.
     */
    public List<FilterItem> getSelectedItems() {
        List<FilterItem> selectedItems = new ArrayList<FilterItem>();
        for (FilterItem deptsByItem : deptsByItems) {
            if (deptsByItem.isChecked) {
                selectedItems.add(deptsByItem);
            }
        }
        return selectedItems;
    }

    @Override
    public void save() {
        // Clears and refills the shared directly-depts list; if the chips were never loaded, the
        // list is left empty.
        organizationIntentData.getDirectlyDepts().clear();
        if (deptsByItems != null) {
            for (FilterItem deptsByItem : deptsByItems) {
                if (deptsByItem.isChecked) {
                    organizationIntentData.getDirectlyDepts().add(deptsByItem.code);
                }
            }
        }
    }

    public void onActivityResult(Intent data) {
        // A null intent is ignored. Otherwise the counter is bumped, because the handler writes
        // the label itself, and the chips are then re-synced to the picked codes.
        if (data != null) {
            labelGeneration++;
            FilterHandlerRegistry.getInstance().getHandlerByClass(FilterPicker.class).fromIntent(data, organizationIntentData, value);
            sync2ChooseDept(organizationIntentData.getSelected());
        }
    }

    /**
     * Reconciles chip state into the shared selected list, adding checked chip codes and removing
     * unchecked ones while leaving codes chosen in the picker untouched. It then merges, stores
     * the result and rebuilds the label in the background.
     */
    private void sync2ChangeSelect() {
        List<String> selects = organizationIntentData.getSelected ();
        for (View view : views) {
            FilterItem filterItem = (FilterItem) view.getTag ();
            if (filterItem.isChecked) {
                // The contains check keeps a code from being added twice.
                if (!selects.contains (filterItem.code)) {
                    selects.add (filterItem.code);
                }
            } else {
                if (selects.contains (filterItem.code)) {
                    selects.remove (filterItem.code);
                }
            }
        }
        //最后一次数据合并
        List<String> mergeSelects = mergeList(selects);
        // The worker thread gets its own copy, so later edits to the stored list cannot change the
        // label being built.
        final List<String> mergedSelects = new ArrayList<String> (mergeSelects);
        final int generation = ++labelGeneration;
        organizationIntentData.setSelected (mergeSelects);
        ThreadPools.getCachedExecutor ().execute (new Runnable () {
            @Override
            public void run() {
                final StringBuilder stringBuilder = new StringBuilder ();
                if (mergedSelects != null && !mergedSelects.isEmpty ()) {
                    // More than three codes: only the first three names are shown, and the third
                    // is followed by 等 instead of a comma.
                    if(mergedSelects.size()>3){
                        for(int i=0;i<3;i++){
                            String code = mergedSelects.get(i);
                            String name = getNameByCode(code);
                            if (!TextUtils.isEmpty (name)) {
                                if (i == 3-1) {
                                    stringBuilder.append (name + "等");
                                } else {
                                    stringBuilder.append (name + ",");
                                }
                            }
                        }

                    }
                    else {
                        // At most three codes: names are comma-joined, so [A, B] becomes "A,B";
                        // codes that resolve to an empty name are skipped.
                        for (int i = 0; i < mergedSelects.size (); i++) {
                            String code = mergedSelects.get (i);
                            String name = getNameByCode (code);
                            if (!TextUtils.isEmpty (name)) {
                                if (i == mergedSelects.size () - 1) {
                                    stringBuilder.append (name);
                                } else {
                                    stringBuilder.append (name + ",");
                                }
                            }
                        }
                    }
                }
                // The value and the TextView are updated on the UI thread, unless a newer
                // selection change has started since.
                mContext.runOnUiThread (new Runnable () {
                    @Override
                    public void run() {
                        if (generation != labelGeneration) {
                            return;
                        }
                        organizationIntentData.setValue (stringBuilder.toString ());
                        value.setText (stringBuilder.toString ());
                    }
                });
            }
        });

    }

    //获取合并之后的selects列表
    private List<String> mergeList(List<String> selects) {
        DepartmentCache departmentCache = DepartmentProviderFactory.createDepartmentRepository ();
        EmployeeRepository employeeRepository = DepartmentProviderFactory.createEmployeeRepository ();
        List<Employee> employees = new ArrayList<Employee> ();
        List<DeptScope> deptScopes = new ArrayList<DeptScope> ();
        //权限包含的人员
        List<String> employeeCodes = new ArrayList<String> ();

        //添加部门
        for (String select : selects) {
            Department department = departmentCache.getDepartment (select);
            if (department != null) {
                DeptScope deptScope = new DeptScope ();
                deptScope.setDeptCode (department.getCode ());
                deptScope.setIncludeSub (true);
                deptScopes.add (deptScope);
                continue;
            }
            Employee employee = employeeRepository.findByCode (select);
            if (employee != null) {
                employees.add (employee);
            }
        }
        // Removal is only attempted when both departments and employees were selected.
        if (!CollectionUtils.isEmpty (employees) && !CollectionUtils.isEmpty (deptScopes)) {
            for (Employee employee : employees) {
                if (AuthorityUtils.isOwnerAllowed (employee.getCode (), deptScopes)) {
                    employeeCodes.add (employee.getCode ());
                }
            }
            for (String code : employeeCodes) {
                selects.remove (code);
            }
        }
        return selects;
    }

    //根据code查询名称
    private String getNameByCode(String code) {
        String name = "";
        DepartmentCache departmentCache = DepartmentProviderFactory.createDepartmentRepository ();
        Department department = departmentCache.getDepartment (code);
        if (department == null) {
            EmployeeRepository employeeRepository = DepartmentProviderFactory.createEmployeeRepository ();
            Employee employee = employeeRepository.findByCode (code);
            if (employee != null) {
                name = employee.getName ();
            }
        } else {
            name = department.getName ();
        }
        return name;
    }

    /**
     * Sets each chip checked exactly when its code is in codes, so chips match the picker result;
     * codes must be non-null.
     */
    private void sync2ChooseDept(List<String> codes) {
        for (View view : views) {
            FilterItem deptsByItem = (FilterItem) view.getTag ();
            deptsByItem.isChecked = codes.contains (deptsByItem.code);
            showViewSelect (deptsByItem.isChecked, view);
        }
    }

    /**
     * Relies on each chip's first child being the TextView added in makeItem.
     */
    private void showViewSelect(boolean select, View view) {
        if (select) {
            view.setBackgroundResource(R.drawable.text_corner_bg_selected);
            ((TextView) ((ViewGroup) view).getChildAt(0)).setTextColor(Color.rgb(0xe1, 0x51, 0x51));
        } else {
            view.setBackgroundResource(R.drawable.text_corner_bg);
            ((TextView) ((ViewGroup) view).getChildAt(0)).setTextColor(Color.rgb(0x33, 0x33, 0x33));
        }
    }
}

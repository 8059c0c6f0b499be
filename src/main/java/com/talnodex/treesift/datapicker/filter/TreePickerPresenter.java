/*
 * Implements the PickerCallback for a tree picker of departments and employees, reading its
 * settings from the PickerDataSource view and its data from the repositories and MenuTreeBuilder
 * supplied by DepartmentProviderFactory. Each entry point builds an RxJava chain that runs on the
 * io scheduler and is observed on the Android main thread, and it hands results to the view only
 * while view.isLoadingMore() returns true. isListEmpty and onKeySelected can first sync
 * departments and then employees from the server, and they share the networkLoaded flag so that
 * this sync is set up at most once per presenter. A tree page is built by buildDeptPath,
 * appendChildItems, collectCodes, removeExcludedCodes and markCheckedItems, in that order. The
 * toggle methods edit the caller's selection list in place, and when a descendant is unchecked
 * they replace a selected ancestor with that ancestor's remaining children.
 */
package com.talnodex.treesift.datapicker.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.duang.ReviewReceiversActivity;
import com.talnodex.employee.dao2.DepartmentCache;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.dao2.MenuTreeBuilder;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.support.NetworkUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.PickerCallback;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主presenter
 *
 * DataPicker框架的主要处理模块
 */
public class TreePickerPresenter implements PickerCallback {
    private static final String TAG = TreePickerPresenter.class.getSimpleName();
    /**
     * Serves as both input and output: it supplies every mode string and pre-selection list the
     * presenter reads, and it receives every result the presenter shows.
     */
    protected PickerDataSource view;
    protected EmployeeRepository employeeRepo;
    protected DepartmentCache deptRepo;
    protected MenuTreeBuilder menuItemMapper;
    /**
     * Set by buildTreeData to its showActivity argument, on the io thread that runs that
     * subscription.
     */
    protected ThreadLocal selectMode = new ThreadLocal();

    /**
     * The repositories and mapper are created once here and shared by all later calls.
     * showSeniorManager is also read only here, so a change to ApiUrls.isMsgEnabled() after
     * construction has no effect on this presenter.
     */
    public TreePickerPresenter(PickerDataSource pickerView) {
        view = pickerView;
        employeeRepo = DepartmentProviderFactory.createEmployeeRepository();
        deptRepo = DepartmentProviderFactory.createDepartmentRepository();
        menuItemMapper = DepartmentProviderFactory.createDepartmentService();
        showSeniorManager = ApiUrls.isMsgEnabled();
    }

    /**
     * Volatile, so a value written during one call is seen by a later call made on another thread.
     * The check and the set in isListEmpty and onKeySelected are separate steps rather than one
     * atomic step.
     */
    private volatile boolean networkLoaded;

    @Override
    public void isListEmpty() {
        io.reactivex.Observable<TreeData> pageObservable;
        // Syncs from the server only when the device is online and no earlier call has assembled
        // the sync chain. Otherwise it reads local data only.
        if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext()) && !networkLoaded) {
            Logs.info(TAG, "NetworkUtils-loadData");
            // The department and employee lists emitted by the two syncs are discarded. Their only
            // role is to make refreshPage wait until both syncs have emitted.
            pageObservable = deptRepo.syncDepartments(true)
                    .flatMap(new Function<List<Department>, io.reactivex.ObservableSource<List<Employee>>>() {
                        @Override
                        public io.reactivex.ObservableSource<List<Employee>> apply(List<Department> departments) throws Exception {
                            return employeeRepo.syncFromServer(true);
                        }
                    })
                    .flatMap(new Function<List<Employee>, io.reactivex.ObservableSource<List<MenuItem>>>() {
                        @Override
                        public io.reactivex.ObservableSource<List<MenuItem>> apply(List<Employee> employees) throws Exception {
                            return refreshPage();
                        }
                    }).flatMap(toTreeData());
            // Set as soon as the chain is assembled, before any network work runs. A later call
            // therefore skips the sync even if this one fails.
            networkLoaded = true;
        } else {
            // Offline, or already synced: the page is built from refreshPage alone.
            pageObservable = refreshPage().flatMap(toTreeData());
        }
        // Upstream work runs on the io scheduler, and both consumers run on the main thread, so
        // the view is only ever touched on the main thread.
        pageObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TreeData>() {
                    @Override
                    public void accept(TreeData data) throws Exception {
                        // A result that arrives while view.isLoadingMore() is false is dropped.
                        if (view.isLoadingMore()) {
                            view.showItemsWithSelection(data.items, data.checkedItems);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any error the view still gets a call, with two empty lists.
                        if (view.isLoadingMore()) {
                            view.showItemsWithSelection(new ArrayList<MenuItem>(0), new ArrayList<MenuItem>(0));
                        }
                    }
                });
    }

    /**
     * Chooses which items to display, based on the mode string from view.getSearchText(). In modes
     * "1" and "2" the returned list is the same object as the input, so removeExcluded and
     * applyCheckedState then work on one shared list. Any other mode returns a freshly built list.
     */
    protected List<MenuItem> showList(List<MenuItem> menuItemMapper1) {
        String selectMode = view.getSearchText();
        boolean singleCheck = view.isSelectAll();
        // Mode "1" clears the partial flag on every incoming item and sets each item's checked
        // state to view.isSelectAll().
        if ("1".equals(selectMode)) {
            for (MenuItem item : menuItemMapper1) {
                item.setHasCheckedPart(false);
                item.setHasChecked(singleCheck);
            }
            return menuItemMapper1;
        } else if ("2".equals(selectMode)) {
            return menuItemMapper1;
        }
        // A null, empty or "-1" subtitle roots the tree at the user's enterprise code.
        // view.isRefreshing() decides whether listEmployeeItems or collectAllItems builds the
        // list.
        if ("-1".equals(view.getSubtitle()) || TextUtils.isEmpty(view.getSubtitle())) {
            //先初始化组织、部门、员工树层级.
            if (view.isRefreshing()) {
                menuItemMapper1 = this.menuItemMapper.listEmployeeItems(UserInfo.getUserInfo().getEntCode(), view.isConfirmEnabled());
            } else {
                menuItemMapper1 = this.menuItemMapper.collectAllItems(UserInfo.getUserInfo().getEntCode(), view.isConfirmEnabled());
            }
        } else {
            if (view.isRefreshing()) {
                menuItemMapper1 = this.menuItemMapper.listEmployeeItems(view.getSubtitle(), view.isConfirmEnabled());
            } else {
                menuItemMapper1 = this.menuItemMapper.collectAllItems(view.getSubtitle(), view.isConfirmEnabled());
            }
        }
        return menuItemMapper1;
    }

    /**
     * The items returned by view.getSelectedItems() are treated as exclusions here and removed, by
     * equals, from both lists. showList must be non-null when there are exclusions. origin may be
     * null, as getPageName passes it.
     */
    protected void removeExcluded(List<MenuItem> origin, List<MenuItem> showList) {
        List<MenuItem> except = view.getSelectedItems();
        if (!CollectionUtils.isEmpty(except)) {
            // Walking backwards means each removal shifts only indices already visited, so no
            // element is skipped.
            for (int i = showList.size() - 1; i >= 0; i--) {
                if (except.contains(showList.get(i))) {
                    showList.remove(i);
                }
            }
            //从原始数据中删除排除项
            if (!CollectionUtils.isEmpty(origin)) {
                // When showList and origin are the same list, this second pass finds nothing left
                // to remove.
                for (int i = origin.size() - 1; i >= 0; i--) {
                    if (except.contains(origin.get(i))) {
                        origin.remove(i);
                    }
                }
            }
        }
    }

    /**
     * For each origin item that is also displayed, the displayed copy takes a state from the mode.
     * Mode "1" uses view.isSelectAll(), mode "2" unchecks it, and any other mode checks it. The
     * partial flag is always cleared. Origin items that are not displayed are left as they are.
     */
    protected void applyCheckedState(List<MenuItem> origin, List<MenuItem> showList) {
        String selectMode = view.getSearchText();
        boolean singleCheck = view.isSelectAll();
        //选中操作
        int index;
        if (!CollectionUtils.isEmpty(origin)) {
            for (MenuItem item : origin) {
                // indexOf matches by equals, so the instance that gets updated is the one in
                // showList, even when it is a different object from the origin item.
                index = showList.indexOf(item);
                if (index >= 0) {
                    MenuItem menuItem = showList.get(index);
                    menuItem.setHasCheckedPart(false);
                    // Uses the same mode strings as showList, also read from view.getSearchText().
                    if ("1".equals(selectMode)) {
                        menuItem.setHasChecked(singleCheck);
                    } else if ("2".equals(selectMode)) {
                        menuItem.setHasChecked(false);
                    } else {
                        menuItem.setHasChecked(true);
                    }
                }
            }
        }
    }

    @NonNull
    protected List<MenuItem> hideList(List<MenuItem> showAll) {
        List<MenuItem> checked = new ArrayList<>();
        for (MenuItem item : showAll) {
            if (item.isHasChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    /**
     * Turns the pre-selection list into a page. The order of steps matters. Exclusions are applied
     * before checked marks, and the list is sorted before checked items are collected, so the
     * checked list follows the sorted display order.
     */
    protected Function<List<MenuItem>, io.reactivex.ObservableSource<TreeData>> toTreeData() {
        return new Function<List<MenuItem>, io.reactivex.ObservableSource<TreeData>>() {
            @Override
            public io.reactivex.ObservableSource<TreeData> apply(List<MenuItem> origin) throws Exception {
                // origin is the list emitted by refreshPage. In modes "1" and "2" showList is this
                // same list.
                List<MenuItem> showList = showList(origin);
                removeExcluded(origin, showList);
                applyCheckedState(origin, showList);

                //排序处理
                Collections.sort(showList, new SortLetterComparator());
                //选中处理
                List<MenuItem> checked = hideList(showList);
                // Origin items whose getDesc() is one of the two flag strings join the checked
                // result whether or not they appear in the display list.
                for (MenuItem item : origin) {

                    if ("ITEM_TYPE_FLAG_CUSTOMER".equals(item.getDesc())
                            || "ITEM_TYPE_FLAG_PHONE".equals(item.getDesc())) {
                        checked.add(item);
                    }
                }

                TreeData data = new TreeData();
                data.items = showList;
                // In search mode the checked list is rearranged to follow the pre-selection order
                // instead of the sorted display order.
                if (view.isSearchMode()) {
                    data.checkedItems = reorderLike(checked, origin);
                } else {
                    data.checkedItems = checked;
                }
                return io.reactivex.Observable.just(data);
            }
        };
    }

    /**
     * Moves the items of list into the order of origin, then appends the items origin did not
     * mention. For example, list [C, A, X] with origin [A, B, C] gives [A, C, X]. The matched
     * items are removed from list, so the argument is consumed. If either list is empty, list
     * itself is returned unchanged.
     */
    private List<MenuItem> reorderLike(List<MenuItem> list, List<MenuItem> origin) {
        List<MenuItem> ordered = new ArrayList<>();
        // The new list is discarded on this path, and the caller receives its own list back.
        if (CollectionUtils.isEmpty(list) || CollectionUtils.isEmpty(origin)) {
            return list;
        }
        // Each origin entry takes at most one equal element, so an origin entry repeated twice
        // takes two equal elements when list has them.
        for (MenuItem item : origin) {
            int index = list.indexOf(item);
            if (index != -1) {
                ordered.add(list.get(index));
                list.remove(index);
            }
        }
        ordered.addAll(list);
        return ordered;
    }

    /**
     * Result holder for one page. selectedItems is filled only by buildTreeData; toTreeData leaves
     * it null.
     */
    class TreeData {
        public List<MenuItem> items;
        public List<MenuItem> checkedItems;
        /**
         * The pre-selection that buildTreeData used, after exclusions, so the view can show it
         * alongside the tree.
         */
        public List<MenuItem> selectedItems;
    }

    /**
     * Emits the initial selection at most once, trying sources in priority order. The first source
     * is view.getSelectedItems(). The second is the comma-separated codes from
     * view.getCurrentKey(). The third is view.getUserIds(). If none of these has data, an empty
     * list is emitted.
     */
    protected io.reactivex.Observable<List<MenuItem>> refreshPage() {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<List<MenuItem>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<MenuItem>> e) throws Exception {
                // These are the same items that removeExcluded later treats as exclusions.
                List<MenuItem> list = view.getSelectedItems();
                if (!CollectionUtils.isEmpty(list)) {
                    e.onNext(list);
                } else {
                    String codes = view.getCurrentKey();
                    if (!TextUtils.isEmpty(codes)) {
                        // String.split drops trailing empty strings, so for example "a,b" gives
                        // ["a", "b"] while ",," gives an empty array. In the second case the
                        // length check fails, and neither onNext nor onError is called.
                        String[] codeList = codes.split(",");
                        if (codeList != null && codeList.length > 0) {
                            List<String> temp = Arrays.asList(codeList);
                            try {
                                e.onNext(menuItemMapper.buildItemsFromCodes(temp));
                            } catch (Exception ex) {
                                e.onError(ex);
                            }
                        }
                    } else if (!CollectionUtils.isEmpty(view.getUserIds())) {
                        // Reached only when getCurrentKey() is empty. The user ids are passed
                        // straight to the mapper as codes.
                        List<String> mCodes = view.getUserIds();
                        try {
                            e.onNext(menuItemMapper.buildItemsFromCodes(mCodes));
                        } catch (Exception ex) {
                            e.onError(ex);
                        }
                    } else {
                        // No source has data: an empty list is emitted so that toTreeData still
                        // runs.
                        e.onNext(new ArrayList<MenuItem>(0));
                    }
                }
            }
        });
    }

    /**
     * Builds the pre-selection used when buildTreeData is called with showActivity true. It uses
     * the same source priority as refreshPage, but builds items with buildUniqueItemsFromCodes.
     * Every path returns a non-null list, so callers may iterate it without a check.
     */
    protected List<MenuItem> getActivity() {
        List<MenuItem> all = new ArrayList<>();
        if (view.isLoadingMore()) {
            // When view.isEmptyVisible() is true, the selection comes from
            // ReviewReceiversActivity.takeSelectedReceivers() instead of the view.
            if (view.isEmptyVisible()) {
                all = ReviewReceiversActivity.takeSelectedReceivers();
            } else {
                if (!CollectionUtils.isEmpty(view.getSelectedItems())) {
                    all = view.getSelectedItems();
                } else if (!TextUtils.isEmpty(view.getCurrentKey())) {
                    String[] codeList = view.getCurrentKey().split(",");
                    if (codeList != null && codeList.length > 0) {
                        List<String> temp = Arrays.asList(codeList);
                        all = menuItemMapper.buildUniqueItemsFromCodes(temp);
                    }
                } else if (!CollectionUtils.isEmpty(view.getUserIds())) {
                    all = menuItemMapper.buildUniqueItemsFromCodes(view.getUserIds());
                }
            }
            // Replaces a null or empty result with a fresh empty list.
            if (CollectionUtils.isEmpty(all)) {
                all = new ArrayList<MenuItem>(0);
            }
        }
        return all;
    }

    /**
     * Appends every item's code to codes and returns that same list. codes must be non-null
     * whenever all has items. While view.isLoadingMore() is false, codes is returned untouched.
     */
    protected List<String> collectCodes(List<String> codes, List<MenuItem> all) {
        if (view.isLoadingMore()) {
            if (!CollectionUtils.isEmpty(all)) {
                for (MenuItem item : all) {
                    codes.add(item.getCode());
                }
            }
            // A null or empty codes list becomes a new empty list.
            if (CollectionUtils.isEmpty(codes)) {
                codes = new ArrayList<String>(0);
            }
        }
        return codes;
    }

    /**
     * Builds the page for one department code on the subscribing thread. code is the department
     * being opened. selection is the caller's pre-selection, and showActivity replaces it with
     * getActivity(). The page has three parts: the path from the root down to code, the child
     * items with their checked states, and the pre-selection after exclusions.
     */
    protected io.reactivex.Observable<TreeData> buildTreeData(final String code, final List<MenuItem> selection, final boolean showActivity) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<TreeData>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<TreeData> e) throws Exception {
                // The value stays in this thread's slot after the subscription ends.
                selectMode.set(showActivity);
                Logs.debug(TAG, "=getTreeDatasByDeptCode start=");
                //第一步：完成树层级数据结构(MenuItem)
                List<MenuItem> items = buildDeptPath(e, code);

                //第二步：初始化已选人员编码(MenuItem)
                List<MenuItem> checkItems = new ArrayList<MenuItem>();
                List<String> checkCodes = new ArrayList<String>();
                //初始化已选中操作
                List<MenuItem> all = selection;
                // onKeySelected passes its selectAll argument here as showActivity.
                if (showActivity) {
                    all = getActivity();
                }
                Logs.debug(TAG, "=getTreeDatasByDeptCode calcTitles end=");
                // With RxJava 2's create emitter, onNext calls made after onError are dropped. So
                // if this block, or buildDeptPath, reports an error, the TreeData built below is
                // never delivered.
                try {
                    //第三步：初始化可选择的人员部门列表(MenuItem)
                    appendChildItems(checkItems, code);
                    Logs.debug(TAG, "=getTreeDatasByDeptCode prepareContent end=");

                    //第四步：初始化所需选择的编码(String)
                    List<String> codes = collectCodes(checkCodes, all);

                    //第五步：剔除排除项
                    removeExcludedCodes(codes, checkItems, all);
                    Logs.debug(TAG, "=getTreeDatasByDeptCode removeExcept end=");

                    //第六步：
                    //标记哪些人需要被选中
                    markCheckedItems(items, checkItems, codes);
                    Logs.debug(TAG, "=getTreeDatasByDeptCode calcSelect end=");
                } catch (Exception ex) {
                    Logs.errorWithThrowable(TAG, ex.getMessage(), ex);
                    e.onError(ex);
                }
                // Also runs after a caught exception; on that path the view gets only the error.
                TreeData data = new TreeData();
                data.items = items;
                data.checkedItems = checkItems;
                data.selectedItems = all;
                Logs.debug(TAG, "=getTreeDatasByDeptCode end=");
                e.onNext(data);
            }
        });
    }

    /**
     * items is the path from buildDeptPath, checkItems holds the listed children, and codes holds
     * the selected codes. If any department on the path is selected and view.isMultiSelect() is
     * true, every child is checked in full. Otherwise each child is checked by its own code, and
     * in multi-select mode each department child is then marked full, partial or empty from its
     * descendants.
     */
    protected void markCheckedItems(List<MenuItem> items, List<MenuItem> checkItems, List<String> codes) {
        //增加是否已全部选择标记
        boolean selectAll = false;
        // A single selected department on the path is enough to take the check-all branch, because
        // selecting a department covers everything below it.
        for (MenuItem item : items) {
            if(item==null) continue;
            if (codes.indexOf(item.getCode()) >= 0) {
                selectAll = true;
                break;
            }
        }
        //选中更新
        if (selectAll && view.isMultiSelect()) {
            for (MenuItem item : checkItems) {
                if (!item.isHasChild()) {
                    // In single-select mode a leaf whose employee isSeniorManager is skipped while
                    // showSeniorManager is false. Skipped leaves get neither the check nor the
                    // count.
                    if(view.isSingleSelect()){
                        Employee employee=employeeRepo.findByCode(item.getCode());
                        if(employee!=null) {
                            if (employee.isSeniorManager() && !showSeniorManager) {
                                continue;
                            }
                        }
                    }
                }
                item.setHasChecked(true);
                item.setSelectedChildCount(item.getChildCount());
            }
        } else {
            for (MenuItem item : checkItems) {
                // A child whose own code is selected is checked, with its selected count set to
                // its full child count.
                if (codes.indexOf(item.getCode()) >= 0) {
                    item.setHasChecked(true);
                    item.setSelectedChildCount(item.getChildCount());
                } else if (view.isMultiSelect()) {
                    //部门计算选中状态：部门下的人员和部门
                    if (item.isHasChild()) {
                        //计算部门被选中情况

                        // 监听不为空情况，只计算人, 为空情况计算部门
                        boolean isDializeMonitor = "".equals(view.getTitle());
                        // This set is rebuilt for every department child, from the whole
                        // selected-code list.
                        Set<String> chooseCodes = isDializeMonitor ? collectDeptCodes(codes) : collectEmployeeCodes(codes);
                        List<String> childrenCodes = isDializeMonitor ? menuItemMapper.listSubDeptCodes(item.getCode())
                                : menuItemMapper.listEmployeeCodes(item.getCode());

                        // A department whose code list is empty keeps whatever state it already
                        // had.
                        if (!CollectionUtils.isEmpty(childrenCodes)) {
                            int selectChildCount = 0;
                            boolean selectAllChild = false;
                            boolean isSelected = false;
                            // Empty codes are ignored. selectAllChild becomes true as soon as one
                            // code is missing from chooseCodes. For example, with children [e1,
                            // e2, e3] and chosen {e1, e3}, the department is marked partial with a
                            // count of 2.
                            for (String cd : childrenCodes) {
                                if (TextUtils.isEmpty(cd)) {
                                    continue;
                                }
                                if (!chooseCodes.contains(cd)) {
                                    selectAllChild = true;
                                } else {
                                    selectChildCount++;
                                    isSelected = true;
                                }
                            }

                            // Fully covered: the count is set to getChildCount(), not to the
                            // number of codes matched.
                            if (!selectAllChild) {
                                //全选
                                item.setHasChecked(true);
                                item.setSelectedChildCount(item.getChildCount());
                            } else if (isSelected) {
                                //非全选
                                item.setHasChecked(false);
                                item.setHasCheckedPart(true);
                                item.setSelectedChildCount(selectChildCount);
                            } else {
                                item.setHasChecked(false);
                                item.setHasCheckedPart(false);
                                item.setSelectedChildCount(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves each code as an employee code first. A code that is not an employee is treated as a
     * department code, and every employee in its descendants is added instead. For example, [e1,
     * d1], where d1 holds e2 and e3, gives {e1, e2, e3}. The set removes duplicates.
     */
    private Set<String> collectEmployeeCodes(List<String> codes) {
        Set<String> chooseCodes = new HashSet<>();
        for (String id : codes) {
            Employee emp = employeeRepo.findByCode(id);
            // An unknown code that also yields no descendants adds nothing.
            if (emp == null) {
                List<Employee> emps = deptRepo.getEmployeesInDescendants(id);
                if (!CollectionUtils.isEmpty(emps)) {
                    for (Employee employee : emps) {
                        chooseCodes.add(employee.getCode());
                    }
                }
            } else {
                chooseCodes.add(emp.getCode());
            }
        }
        return chooseCodes;
    }

    /**
     * Returns the union of getAllDescendantCodes for every selected code, with duplicates removed.
     */
    private Set<String> collectDeptCodes(List<String> codes) {
        Set<String> chooseCodes = new HashSet<>();
        for (String id : codes) {
            List<String> depts = deptRepo.getAllDescendantCodes(id);
            if (!CollectionUtils.isEmpty(depts)) {
                for (String str : depts) {
                    chooseCodes.add(str);
                }
            }
        }
        return chooseCodes;
    }

    /**
     * Applies the view.getSelectedItems() exclusions to all three inputs. checkItems and all are
     * matched by equals, and codes is matched by code string. all must be non-null when there are
     * exclusions.
     */
    private void removeExcludedCodes(List<String> codes, List<MenuItem> checkItems, List<MenuItem> all) {
        List<MenuItem> except = view.getSelectedItems();
        //删除不符合要求的选项
        if (!CollectionUtils.isEmpty(except)) {
            for (int i = checkItems.size() - 1; i >= 0; i--) {
                if (except.contains(checkItems.get(i))) {
                    checkItems.remove(i);
                }
            }
            // Null exclusion entries are skipped, so they can never match a code.
            List<String> exceptCodes = new ArrayList<String>();
            for (MenuItem code : except) {
                if (code != null) {
                    exceptCodes.add(code.getCode());
                }
            }
            // These loops, like the one above, run backwards so that removing an element does not
            // skip the next one.
            for (int i = codes.size() - 1; i >= 0; i--) {
                if (exceptCodes.contains(codes.get(i))) {
                    codes.remove(i);
                }
            }

            //剔除不满足要求的选人
            for (int i = all.size() - 1; i >= 0; i--) {
                if (except.contains(all.get(i))) {
                    all.remove(i);
                }
            }

        }
    }

    /**
     * 计算query的子项内容
     */
    protected void appendChildItems(List<MenuItem> menuItems, String query) {
        // The mode comes from view.getTitle(). "1" lists departments only, "2" lists employees
        // only, and any other value lists departments followed by employees. A query of "-1" means
        // the top level, which is the user's enterprise department. The caller passes an empty
        // menuItems list, and results are appended to it.
        String selectMode = view.getTitle();
        //选部门模式
        if ("1".equals(selectMode)) {
            // At the top level the only department listed is the enterprise department itself. Its
            // direct sub-department count is filled in here, as it is for the children below.
            if ("-1".equals(query)) {
                Department mainDept = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                MenuItem mainItem = menuItemMapper.deptToItem(mainDept);
                menuItemMapper.fillDirectChildDeptCount(mainItem);
                menuItems.add(mainItem);
            } else {
                List<Department> childDepts = deptRepo.getChildren(query);
                List<MenuItem> childMenuItems = menuItemMapper.shallowDeptsToItems(childDepts);
                for (MenuItem menuItem : childMenuItems) {
                    menuItemMapper.fillDirectChildDeptCount(menuItem);
                }
                menuItems.addAll(childMenuItems);
            }
            Collections.sort(menuItems, new SortLetterComparator());
        } else if ("2".equals(selectMode)) { //选人模式
            // The query code is passed through unchanged, including "-1".
            List<Employee> employeeList = employeeRepo.listByDepartment(query);
            if (!CollectionUtils.isEmpty(employeeList)) {
                List<MenuItem> departments = menuItemMapper.employeesToItems(employeeList);
                menuItems.addAll(departments);
            }

            Collections.sort(menuItems, new SortLetterComparator());
        } else { //选人和部门模式
            // Departments and employees are sorted separately and appended in that order, so all
            // departments stay above all employees.
            if ("-1".equals(query)) {
                Department mainDept = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                menuItems.add(menuItemMapper.deptToItem(mainDept));
            } else {
                List<Department> childDepts = deptRepo.getChildren(query);
                menuItems.addAll(menuItemMapper.deptsToItems(childDepts));
                Collections.sort(menuItems, new SortLetterComparator());
            }
            //员工项
            List<Employee> childEmployees = employeeRepo.listByDepartment(query);
            if (!CollectionUtils.isEmpty(childEmployees)) {
                List<MenuItem> childMenuItems = menuItemMapper.employeesToItems(childEmployees);
                Collections.sort(childMenuItems, new SortLetterComparator());
                menuItems.addAll(childMenuItems);
            }
        }
    }

    /**
     * Returns the ancestors of a department code, ordered from the root down, without the
     * department itself. For example, D3 under D2 under D1, whose parent is "-1", gives [D1, D2].
     * Every parent code on the chain must resolve to a department.
     */
    protected List<MenuItem> getLocalizedText(final String code) {
        List<MenuItem> texts = new ArrayList<MenuItem>();
        String templateCode = code;
        if (TextUtils.isEmpty(templateCode)) {
            return texts;
        }

        //主组织特殊处理
        if ("-1".equals(templateCode)) {
            // "-1" is the top level and has no ancestors.
            return texts;
        }

        // An unknown code gives an empty list.
        Department currentDept = deptRepo.getDepartment(templateCode);
        if (currentDept == null) {
            return texts;
        }
        String parentCode = currentDept.getParentCode();
        //向上遍历至根部门
        while (!TextUtils.isEmpty(parentCode) && !"-1".equals(parentCode)) {
            // The walk stops at an empty parent code or at "-1", and neither of these is added.
            Department parentDept = deptRepo.getDepartment(parentCode);
            texts.add(menuItemMapper.shallowDeptToItem(parentDept));
            parentCode = parentDept.getParentCode();
        }
        // The walk collects nearest-first, so the list is reversed to put the root first.
        Collections.reverse(texts);
        return texts;
    }

    /**
     * Like getLocalizedText, but for an employee code. The result includes the employee's own
     * department, so an employee in D3 gives [D1, D2, D3]. An empty or unknown code gives an empty
     * list.
     */
    protected List<MenuItem> getEmployeeAncestors(String code) {
        List<MenuItem> texts = new ArrayList<MenuItem>();
        if (TextUtils.isEmpty(code)) {
            return texts;
        }

        Employee employee = employeeRepo.findByCode(code);
        if (employee == null) {
            return texts;
        }

        //员工的路径为完整路径
        Department dept = deptRepo.getDepartment(employee.getDeptCode());
        // The employee's department must exist, because its parent code is read right away.
        texts.add(menuItemMapper.shallowDeptToItem(dept));
        String parentCode = dept.getParentCode();
        //向上遍历至根部门
        while (!TextUtils.isEmpty(parentCode) && !"-1".equals(parentCode)) {
            Department parentDept = deptRepo.getDepartment(parentCode);
            texts.add(menuItemMapper.shallowDeptToItem(parentDept));
            parentCode = parentDept.getParentCode();
        }
        Collections.reverse(texts);
        return texts;
    }

    /**
     * When false, and view.isSingleSelect() is true, senior managers are left out of check-all
     * marking and are not added back when an ancestor is expanded.
     */
    protected boolean showSeniorManager ;

    /**
     * Builds the path from the root down to code, including code itself, for the breadcrumb. An
     * empty code falls back to the user's enterprise code. An unknown code gives an empty path,
     * and a missing parent ends the walk early. An exception is reported through the emitter, and
     * the partial list is still returned.
     */
    @NonNull
    protected List<MenuItem> buildDeptPath(io.reactivex.ObservableEmitter<TreeData> e, String code) {
        List<MenuItem> items = new ArrayList<MenuItem>();

        try {
            if (TextUtils.isEmpty(code)) {
                code = UserInfo.getUserInfo().getEntCode();
            }

            // "-1" gets one hand-built item with code "0", titled from a string resource and
            // flagged as having children.
            if ("-1".equals(code)) {
                //特殊处理，主组织数据
                MenuItem mainmenu = new MenuItem();
                mainmenu.setCode("0");
                mainmenu.setParentCode("0");
                mainmenu.setName(ResourceHelper.getString(R.string.xuanzebumen));
                mainmenu.setHasChild(true);
                items.add(mainmenu);
            } else {
                // A null department is not added, and its null parent makes the loop below skip.
                Department company = deptRepo.getDepartment(code);
                if (company != null) {
                    items.add(menuItemMapper.shallowDeptToItem(company));
                }
                String parentCode = company != null ? company.getParentCode() : null;

                //向上遍历至根部门
                while (!TextUtils.isEmpty(parentCode) && !"-1".equals(parentCode)) {
                    // A parent code that resolves to nothing ends the walk on the next check.
                    Department dept = deptRepo.getDepartment(parentCode);
                    if (dept != null) {
                        items.add(menuItemMapper.shallowDeptToItem(dept));
                    }
                    parentCode = dept != null ? dept.getParentCode() : null;
                }
                // Reversed so the root comes first.
                Collections.reverse(items);
            }
        } catch (Exception ex) {
            // The emitter terminates here, so the onNext that buildTreeData makes later is
            // dropped.
            Logs.errorWithThrowable(TAG, ex.getMessage(), ex);
            e.onError(ex);
        }
        return items;
    }


    /**
     * Clearing the selection needs no work from the presenter.
     */
    @Override
    public void clearSelection() {

    }

    /**
     * Filters the candidates returned by getPageName by keyword, and sends the matches to
     * view.hideItems. On error, view.hideItems receives an empty list.
     */
    @Override
    public void onSearch(final String keyword) {
        //过滤选项
        searchItems(keyword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MenuItem>>() {
                    @Override
                    public void accept(List<MenuItem> items) throws Exception {
                        if (view.isLoadingMore()) {
                            view.hideItems(items);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view.isLoadingMore()) {
                            view.hideItems(new ArrayList<MenuItem>(0));
                        }
                    }
                });
    }

    /**
     * Opens the department given by key. The first call made while online, and before any sync
     * chain exists, syncs departments and employees before building the page. selectAll is passed
     * to buildTreeData as showActivity.
     */
    @Override
    public void onKeySelected(final String key, final List<MenuItem> selection, final boolean selectAll) {
        io.reactivex.Observable<TreeData> treeObservable;
        // Shares the networkLoaded flag with isListEmpty, so whichever of the two runs first is
        // the one that syncs.
        if (NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext()) && !networkLoaded) {
            Logs.info(TAG, "NetworkUtils-loadTreeDatas");
            treeObservable = deptRepo.syncDepartments(true)
                    .flatMap(new Function<List<Department>, io.reactivex.ObservableSource<List<Employee>>>() {
                        @Override
                        public io.reactivex.ObservableSource<List<Employee>> apply(List<Department> departments) throws Exception {
                            return employeeRepo.syncFromServer(true);
                        }
                    })
                    .flatMap(new Function<List<Employee>, io.reactivex.ObservableSource<TreeData>>() {
                        @Override
                        public io.reactivex.ObservableSource<TreeData> apply(List<Employee> employees) throws Exception {
                            return buildTreeData(key, selection, selectAll);
                        }
                    });
            // Set when the chain is assembled, before the sync completes or fails.
            networkLoaded = true;
        } else {
            treeObservable = buildTreeData(key, selection, selectAll);
        }
        treeObservable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TreeData>() {
                    @Override
                    public void accept(TreeData data) throws Exception {
                        if (view.isLoadingMore()) {
                            view.showItemsWithSelectionAndPending(data.items, data.checkedItems, data.selectedItems);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view still gets a call, with three empty lists.
                        throwable.printStackTrace();
                        if (view.isLoadingMore()) {
                            view.showItemsWithSelectionAndPending(new ArrayList<MenuItem>(0), new ArrayList<MenuItem>(0), new ArrayList<MenuItem>(0));
                        }
                    }
                });
    }

    /**
     * Applies one check or uncheck to the caller's selection list off the main thread, then shows
     * the same list. The error consumer is empty, so a failure leaves the view as it was.
     */
    @Override
    public void onItemSelected(final MenuItem item, final boolean checked, final List<MenuItem> selection) {
        toggleItem(item, checked, selection)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MenuItem>>() {
                    @Override
                    public void accept(List<MenuItem> selection) throws Exception {
                        if (view.isLoadingMore()) {
                            view.showItems(selection);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The batch form of onItemSelected. Every item gets the same checked value.
     */
    @Override
    public void onSelectionChanged(final List<MenuItem> items, final boolean checked, final List<MenuItem> selection) {
        toggleItems(items, checked, selection)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MenuItem>>() {
                    @Override
                    public void accept(List<MenuItem> selection) throws Exception {
                        if (view.isLoadingMore()) {
                            view.showItems(selection);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Keeps the selection free of overlaps. Checking a department removes every selected entry
     * below it. Unchecking an entry removes it, replaces each selected ancestor with that
     * ancestor's other children, and, for a department, also drops the selected employees under
     * it. The selection list is changed in place and then emitted.
     */
    protected Maybe<List<MenuItem>> toggleItem(final MenuItem item, final boolean checked, final List<MenuItem> selection) {
        return Maybe.create(new MaybeOnSubscribe<List<MenuItem>>() {
            @Override
            public void subscribe(io.reactivex.MaybeEmitter<List<MenuItem>> e) throws Exception {
                // isHasChild() separates department items from employee items.
                if (item.isHasChild()) {
                    if (checked) {
                        // Checking an item that is already selected changes nothing.
                        if (selection.indexOf(item) < 0) {
                            item.setSelectedChildCount(item.getChildCount());
                            selection.add(item);
                            //删除选项中item上级关系的其它选项
                            List<MenuItem> upstreamItems;
                            // An entry lies below item when item appears in that entry's ancestor
                            // list. item itself never appears in its own ancestor list, so it
                            // stays in the selection.
                            for (int i = selection.size() - 1; i >= 0; i--) {
                                MenuItem exist = selection.get(i);
                                if (exist.isHasChild()) {
                                    upstreamItems = getLocalizedText(exist.getCode());
                                } else {
                                    upstreamItems = getEmployeeAncestors(exist.getCode());
                                }
                                // contains relies on MenuItem equals, because the ancestor items
                                // are freshly built.
                                if (upstreamItems.contains(item)) {
                                    selection.remove(i);
                                }
                            }
                        }
                    } else {
                        //子项选中时其父项不会是选中状态
                        List<MenuItem> upstreamItems = getLocalizedText(item.getCode());
                        // The ancestors come root first. Expanding the topmost selected ancestor
                        // adds the next ancestor back into the selection, and the next loop pass
                        // then finds it selected and expands it in turn. For example, with D1
                        // selected and D3 under D2 under D1 being unchecked, D1 becomes D2 plus
                        // its siblings, and then D2 becomes its own children minus D3.
                        selection.remove(item);

                        //删除父项
                        removeFromSelection(upstreamItems);

                        //删除选项中item下级属于emp关系的其它选项，emp的id保存于codes
                        List<String> codes = menuItemMapper.listEmployeeCodes(item.getCode());
                        // Only employees are dropped here. listEmployeeCodes is the only source of
                        // the codes compared.
                        for (int i = selection.size() - 1; i >= 0; i--) {
                            if (codes.indexOf(selection.get(i).getCode()) >= 0) {
                                selection.remove(i);
                            }
                        }
                    }
                } else {
                    // An employee is added only if absent; no selected ancestor is collapsed into
                    // it.
                    if (checked) {
                        if (selection.indexOf(item) < 0) {
                            selection.add(item);
                        }
                    } else {
                        //子项选中时其父项不会是选中状态
                        List<MenuItem> upstreamItems = getEmployeeAncestors(item.getCode());
                        // An employee's ancestor list includes its own department, so a selected
                        // department of the employee is expanded too.
                        selection.remove(item);
                        //删除父项
                        removeFromSelection(upstreamItems);
                    }
                }
                // Success ends the Maybe, so the onComplete that follows adds nothing.
                e.onSuccess(selection);
                e.onComplete();
            }

            // Replaces each selected ancestor with its child departments and employees, minus the
            // item being unchecked. Ancestors that are not selected are skipped.
            protected void removeFromSelection(List<MenuItem> upstreamItems) {
                for (MenuItem upstreamItem : upstreamItems) {
                    //父项未被选中
                    if (selection.indexOf(upstreamItem) < 0) {
                        continue;
                    }

                    // When view.getTitle() is "", departments are built with shallowDeptsToItems
                    // and employees are never added.
                    boolean isDepartment = "".equals(view.getTitle());
                    //未被选择
                    selection.remove(upstreamItem);

                    //保留其同级部门
                    List<MenuItem> depts;
                    // The choice between the shallow and full department builders follows the same
                    // title check.
                    if (isDepartment) {
                        depts = menuItemMapper.shallowDeptsToItems(deptRepo.getChildren(upstreamItem.getCode()));
                    } else {
                        depts = menuItemMapper.deptsToItems(deptRepo.getChildren(upstreamItem.getCode()));
                    }

                    if (!CollectionUtils.isEmpty(depts)) {
                        // Removes the unchecked item, matched by equals, so that expanding its
                        // parent does not add it back.
                        depts.remove(item);
                        selection.addAll(depts);
                    }

                    // In this mode the loop ends after expanding the first selected ancestor, so
                    // any deeper selected ancestors are left as they are.
                    if (isDepartment) {//如果只选部门模式就跳过
                        break;
                    }

                    //保留其同级人员
                    List<Employee> employees = employeeRepo.listByDepartment(upstreamItem.getCode());
                    // Senior managers are removed here under the same rule as in markCheckedItems.
                    if (!CollectionUtils.isEmpty(employees)) {
                        for (int i = employees.size() - 1; i >= 0; i--) {
                            if (view.isSingleSelect()) {
                                if (employees.get(i).isSeniorManager() && !showSeniorManager) {
                                    employees.remove(i);
                                }
                            }

                        }
                    }

                    // The unchecked employee is removed from the rebuilt siblings before they are
                    // added.
                    List<MenuItem> emps = menuItemMapper.employeesToItems(employees);
                    if (!CollectionUtils.isEmpty(emps)) {
                        emps.remove(item);
                        selection.addAll(emps);
                    }
                }
            }
        });
    }

    /**
     * Applies toggleItem's rules to each item in order, against the one shared selection list, so
     * each item sees the changes made by the items before it. Its helper has no department-only
     * branch.
     */
    protected Maybe<List<MenuItem>> toggleItems(final List<MenuItem> items, final boolean checked, final List<MenuItem> selection) {
        return Maybe.create(new MaybeOnSubscribe<List<MenuItem>>() {
            @Override
            public void subscribe(io.reactivex.MaybeEmitter<List<MenuItem>> e) throws Exception {
                List<MenuItem> upstreamItems;
                // Every item in the batch uses the same checked value.
                for (MenuItem item : items) {
                    if (item.isHasChild()) {
                        if (checked) {
                            // An item already in the selection is skipped.
                            if (selection.indexOf(item) < 0) {

                                item.setSelectedChildCount(item.getChildCount());

                                selection.add(item);

                                //删除选项中item上级关系的其它选项
                                for (int i = selection.size() - 1; i >= 0; i--) {
                                    MenuItem exist = selection.get(i);
                                    if (exist.isHasChild()) {
                                        upstreamItems = getLocalizedText(exist.getCode());
                                    } else {
                                        upstreamItems = getEmployeeAncestors(exist.getCode());
                                    }

                                    if (upstreamItems.contains(item)) {
                                        selection.remove(i);
                                    }
                                }
                            }
                        } else {
                            //子项选中时其父项不会是选中状态
                            upstreamItems = getLocalizedText(item.getCode());
                            // Same root-first expansion as in toggleItem, with item passed in
                            // explicitly.
                            selection.remove(item);
                            //删除父项
                            removeFromSelection(upstreamItems, item);

                            //删除选项中item下级属于emp关系的其它选项，emp的id保存于codes
                            List<String> codes = menuItemMapper.listEmployeeCodes(item.getCode());
                            for (int i = selection.size() - 1; i >= 0; i--) {
                                if (codes.indexOf(selection.get(i).getCode()) >= 0) {
                                    selection.remove(i);
                                }
                            }
                        }
                    } else {
                        if (checked) {
                            if (selection.indexOf(item) < 0) {
                                selection.add(item);
                            }
                        } else {
                            //子项选中时其父项不会是选中状态
                            upstreamItems = getEmployeeAncestors(item.getCode());
                            selection.remove(item);
                            //删除父项
                            removeFromSelection(upstreamItems, item);
                        }
                    }
                }
                e.onSuccess(selection);
                e.onComplete();
            }

            // Always uses deptsToItems and always adds employees, whatever view.getTitle()
            // returns, and it expands every selected ancestor without stopping early.
            protected void removeFromSelection(List<MenuItem> upstreamItems, MenuItem item) {
                for (MenuItem upstreamItem : upstreamItems) {
                    if (selection.indexOf(upstreamItem) < 0) {
                        continue;
                    }
                    //未被选择
                    selection.remove(upstreamItem);

                    //保留其同级部门
                    List<MenuItem> depts = menuItemMapper.deptsToItems(deptRepo.getChildren(upstreamItem.getCode()));
                    // The removal matches by equals, as in toggleItem's helper.
                    if (!CollectionUtils.isEmpty(depts)) {
                        depts.remove(item);
                        selection.addAll(depts);
                    }

                    //保留其同级人员
                    List<Employee> employees = employeeRepo.listByDepartment(upstreamItem.getCode());
                    if (!CollectionUtils.isEmpty(employees)) {
                        for (int i = employees.size() - 1; i >= 0; i--) {
                            if (view.isSingleSelect()) {
                                if (employees.get(i).isSeniorManager() && !showSeniorManager) {
                                    employees.remove(i);
                                }
                            }
                        }
                    }

                    List<MenuItem> emps = menuItemMapper.employeesToItems(employees);
                    if (!CollectionUtils.isEmpty(emps)) {
                        emps.remove(item);
                        selection.addAll(emps);
                    }
                }
            }
        });
    }


    // 搜索部分
    private Maybe<List<MenuItem>> searchItems(final String keyword) {
        // An empty candidate list emits an empty result rather than an error.
        return Maybe.create(new MaybeOnSubscribe<List<MenuItem>>() {
            @Override
            public void subscribe(io.reactivex.MaybeEmitter<List<MenuItem>> e) throws Exception {
                // The candidates come from the view, or from the repositories when the view has
                // none.
                List<MenuItem> origin = getPageName();
                List<MenuItem> result = new ArrayList<>();
                if (!CollectionUtils.isEmpty(origin)) {
                    try {
                        filterItems(keyword, origin, result);
                    } catch (Exception ex) {
                        // onError terminates the Maybe, so the onSuccess that follows is dropped.
                        e.onError(ex);
                    }
                }

                e.onSuccess(result);
                e.onComplete();
            }
        });
    }

    /**
     * Only a null value from view.getPendingItems() triggers the fallback. An empty list is
     * returned as it is. In mode "1" the fallback is every descendant department of the subtitle,
     * or of the enterprise when the subtitle is empty or "-1". Otherwise it is every employee from
     * listActiveVisible, minus the exclusions.
     */
    protected List<MenuItem> getPageName() {
        List<MenuItem> menuItems = view.getPendingItems();
        // The fallback list is rebuilt from the repositories on every search.
        if (menuItems == null) {
            if ("1".equals(view.getTitle())) {
                List<Department> subs;
                if (TextUtils.isEmpty(view.getSubtitle()) || "-1".equals(view.getSubtitle())) {
                    subs = deptRepo.getAllDescendants(UserInfo.getUserInfo().getEntCode());
                } else {
                    subs = deptRepo.getAllDescendants(view.getSubtitle());
                }
                menuItems = menuItemMapper.deptsToItems(subs);
            } else {
                List<Employee> all = employeeRepo.listActiveVisible();
                menuItems = menuItemMapper.employeesToItems(all);
                //剔除排除项
                removeExcluded(null, menuItems);
            }
        }
        return menuItems;
    }

    /**
     * Adds the matching items to nodes in input order. Both highlight fields are reset on every
     * item, including items that do not match, so no highlight from an earlier search remains.
     */
    private void filterItems(String query, List<MenuItem> origins, List<MenuItem> nodes) {
        if (origins != null && origins.size() > 0) {
            String name;
            for (MenuItem item : origins) {
                name = item.getName();
                // The telephone highlight is only ever cleared here, never set.
                item.setNameDescSpannable(null);
                item.setTelDescSpannable(null);
                // For example, with query "ab", name "Xyz" and getName_py() "ABC", the item
                // matches through the pinyin field. It gets no name highlight, because the name
                // does not contain "ab".
                if (matchesKeyword(name, query, item.getName_py())) {
                    if (name.contains(query)) {
                        item.setNameDescSpannable(query);
                    }
                    nodes.add(item);
                }
            }
        }
    }

    /**
     * The name test is case-sensitive, and only the query is upper-cased for the pinyin test. An
     * empty query matches every item with a non-empty name. pinyin must be non-null whenever the
     * name does not contain the query.
     */
    private boolean matchesKeyword(String value, String query, String pinyin) {
        return !TextUtils.isEmpty(value) && (value.contains(query) || pinyin.contains(query.toUpperCase()));
    }

}

/*
 * Builds the picker's tree data from code. The path comes from buildDeptPath, and the children are
 * code's direct departments, each with its direct child count filled, plus code's employees unless
 * the title is "1". Children found in the checked list are marked, and one TreeData is emitted.
 * The checked list is getActivity() when deptSelected is true and customCheckedItems otherwise.
 */
package com.talnodex.treesift.datapicker.filter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用来构建左侧树
 */
public class PlainTreeLoader extends TreePickerPresenter {

    public PlainTreeLoader(final PickerDataSource dataSource) {
        super(dataSource);
    }

    @Override
    protected Observable<TreeData> buildTreeData(final String code, final List<MenuItem> customCheckedItems, final boolean deptSelected) {
        return Observable.create(new ObservableOnSubscribe<TreeData>() {
            @Override
            public void subscribe(ObservableEmitter<TreeData> emitter) throws Exception {
                List<MenuItem> deptPath = new ArrayList<>();
                List<MenuItem> childList = new ArrayList<>();
                List<MenuItem> checkList = getActivity();
                if (!deptSelected) {
                    checkList = customCheckedItems;
                }
                if (!TextUtils.isEmpty(code)) {
                    deptPath = buildDeptPath(emitter, code);
                    // Code "-1" lists only the enterprise department instead of children.
                    if ("-1".equals(code)) {
                        MenuItem item = menuItemMapper.deptToItem(deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode()));
                        menuItemMapper.fillDirectChildDeptCount(item);
                        childList.add(item);
                    } else {
                        List<Department> deptList = deptRepo.getChildren(code);
                        List<MenuItem> childs = menuItemMapper.deptsToItems(deptList);
                        for (MenuItem item : childs) {
                            menuItemMapper.fillDirectChildDeptCount(item);
                        }
                        childList.addAll(childs);
                    }
                    // Employees are sorted by SortLetterComparator and appended after the
                    // departments, which stay in repository order.
                    if (!"1".equals(view.getTitle())) {
                        List<Employee> userList = deptRepo.getDepartment(code).getEmployees();
                        List<MenuItem> items = menuItemMapper.employeesToItems(userList);
                        Collections.sort(items, new SortLetterComparator());
                        childList.addAll(items);
                    }
                    // Children found in the checked list are marked. Without multi select only the
                    // first match is marked.
                    for (MenuItem check : childList) {
                        if (checkList.contains(check)) {
                            check.setHasCheckedPart(false);
                            check.setHasChecked(true);
                            if (!view.isMultiSelect()) {
                                break;
                            }
                        }
                    }
                } else {
                    // An empty code gives a "0" placeholder path and the enterprise department as
                    // the only child. No child count is filled in and no check marks are applied.
                    MenuItem item = new MenuItem();
                    item.setCode("0");
                    item.setParentCode("0");
                    item.setName(ResourceHelper.getString2(R.string.xuanzebumen));
                    item.setHasChild(true);
                    deptPath.add(item);
                    item = menuItemMapper.deptToItem(deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode()));
                    childList.add(item);
                }
                TreeData data = new TreeData();
                data.items = deptPath;
                data.checkedItems = childList;
                data.selectedItems = checkList;

                emitter.onNext(data);
            }
        });
    }
}

/*
 * Supplies a department-only tree for the picker. The page list comes from collectAllItems for the
 * subtitle's department. The path is built upward from code and then reversed to run top-down.
 * Children are appended according to selectMode, which must be set before buildDeptPath or
 * appendChildItems run because both unbox it. Code "-1" maps to a "0" placeholder path and to the
 * enterprise department as the only child.
 */
package com.talnodex.treesift.datapicker.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 待选列表左侧树表示层
 */
public class FilterView extends TreePickerPresenter {

    public FilterView(final PickerDataSource dataSource) {
        super(dataSource);
    }

    /** 从0开始，表示根结点，从左至右表示在树中的层次深度 */
    @Override
    protected List<MenuItem> getPageName() {
        final String deptId = view.getSubtitle();
        return menuItemMapper.collectAllItems(deptId, true);
    }

    /**
     * 根据code构造组织树的路径列表。
     *
     * @param emitter 如出现异常，通知处理
     * @param code 当前子列表所属结点
     */
    @NonNull
    @Override
    protected List<MenuItem> buildDeptPath(final ObservableEmitter<TreeData> emitter, String code) {
        List<MenuItem> pathItems = new ArrayList<MenuItem>();
        try {
            if (TextUtils.isEmpty(code)) {
                code = UserInfo.getUserInfo().getEntCode();
            }
            if ("-1".equals(code)) {
                MenuItem item = new MenuItem();
                item.setCode("0");
                item.setParentCode("0");
                item.setName(ResourceHelper.getString2(R.string.xuanzebumen));
                item.setHasChild(true);
                pathItems.add(item);
            } else {
                Department deptRoot = deptRepo.getDepartment(code);
                // With selectMode true the path starts at the node's parent. Otherwise it starts
                // at the node, or at the parent of the subtitle's department when that department
                // sits directly under code. A null selectMode fails to unbox and is reported
                // through onError with an empty path.
                if ((Boolean) selectMode.get()) {
                    deptRoot = deptRoot.getParent();
                } else {
                    Department selfDept = deptRepo.getDepartment(view.getSubtitle());
                    if (selfDept != null && code.equals(selfDept.getParentCode())) {
                        deptRoot = selfDept.getParent();
                    }
                }
                // With no start department, the path is only the enterprise department.
                if (deptRoot == null) {
                    deptRoot = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
                    pathItems.add(menuItemMapper.deptToItem(deptRoot));
                } else {
                    pathItems.add(menuItemMapper.deptToItem(deptRoot));
                    String parentCode = deptRoot.getParentCode();
                    // Climbs parent codes until an empty code or "-1"; for example, C under B
                    // under A gives [C,B,A], reversed to [A,B,C].
                    while (!TextUtils.isEmpty(parentCode) && !"-1".equals(parentCode)) {
                        final Department node = deptRepo.getDepartment(parentCode);
                        pathItems.add(menuItemMapper.deptToItem(node));
                        parentCode = node.getParentCode();
                    }
                    Collections.reverse(pathItems);
                }
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
        return pathItems;
    }

    /**
     * 追加当前结点对应的子列表数据
     *
     * @param childItems
     * @param code
     */
    @Override
    protected void appendChildItems(List<MenuItem> childItems, final String code) {
        if ("-1".equals(code)) {
            Department root = deptRepo.getDepartment(UserInfo.getUserInfo().getEntCode());
            childItems.add(menuItemMapper.deptToItem(root));
        } else {
            List<Department> childList;
            Boolean selected = (Boolean) selectMode.get();
            Department currentNode = deptRepo.getDepartment(code);
            // Here a null selectMode throws out of the method, as there is no catch. When
            // selected, only the current node itself is listed.
            if (selected) {
                childItems.add(menuItemMapper.deptToItem(currentNode));
            } else {
                Department selfDept = deptRepo.getDepartment(view.getSubtitle());
                // When the subtitle's department is a direct child of code, only that department
                // is shown instead of every child.
                if (selfDept != null && code.equals(selfDept.getParentCode())) {
                    childItems.add(menuItemMapper.deptToItem(selfDept));
                } else {
                    childList = deptRepo.getChildren(code);
                    childItems.addAll(menuItemMapper.deptsToItems(childList));
                }
            }
        }
    }

}

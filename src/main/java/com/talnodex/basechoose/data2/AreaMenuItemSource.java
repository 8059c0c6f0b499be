/*
 * Builds an area tree for a pop-up menu from the m60_areas table, read through a DbOperator
 * obtained at construction. getItems makes one root item with code "0" and calls loadChildren.
 * loadChildren queries the rows whose parent_code matches the item's code, wraps each row as a
 * child MenuItem, and recurses through loadChildrenIfNeeded while the area's level is below 2 and
 * the area isn't skipped. getAreaPath works the other way, following PARENT_CODE lookups upward
 * from a given code.
 */
package com.talnodex.basechoose.data2;

import android.database.Cursor;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.basechoose.data.MenuPresenter.MenuItemProvider;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.util.database.DbOperator;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaMenuItemSource implements MenuItemProvider {

    private DbOperator dbHelper;

    public AreaMenuItemSource() {
        dbHelper = DbOperator.getInstance(SOSApplication.getAppContext()
                , SOSApplication.getInstance().areaTableNameString);
    }

    /**
     * Returns a one-element list holding the root item, with its whole loaded subtree already
     * attached.
     */
    @Override
    public List<MenuItem> getItems() {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        MenuItem menuItemCustomer = new MenuItem();
        menuItemCustomer.setName("全国");
        menuItemCustomer.setCode("0");
        loadChildren(menuItemCustomer);
        menuItems.add(menuItemCustomer);
        return menuItems;
    }


    /**
     * Codes "0" and "1" return at once as a single-entry path. Any other code follows parent
     * lookups upward until one yields no parent. The collected chain is then reversed so that
     * ancestors come before the given code.
     */
    public List<String> getAreaPath(String code) {
        List<String> result = new ArrayList<>();
        result.add(code);
        if ("0".equals(code) || "1".equals(code)) {
            return result;
        }
        while (code != null) {
            code = getParentCode(code);
            result.add(code);
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * Takes PARENT_CODE from the matching row. If several rows match, the last one wins. It
     * returns null when no row matches or the query gives no cursor, and that null ends the loop
     * in getAreaPath.
     */
    private String getParentCode(String code) {
        String parentCode = null;
        Cursor cursor = dbHelper.query("m60_areas", null, "code=?", new String[]{code}, null, null, "code");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                parentCode = cursor.getString(cursor.getColumnIndex("PARENT_CODE"));
            }
            cursor.close();
        }
        return parentCode;
    }

    /**
     * Collects the child rows in code order, reading CODE, NAME and LEVELS, and logs each row as
     * it is read.
     */
    private List<AreaEntity> getChildAreas(String parentCode) {
        List<AreaEntity> result = new ArrayList<>();
        Cursor cursor = dbHelper.query("m60_areas", null, "parent_code=?", new String[]{parentCode}, null, null, "code");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AreaEntity entity = new AreaEntity();
                entity.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
                entity.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                entity.setLevel(cursor.getInt(cursor.getColumnIndex("LEVELS")));
                Log.i("getAreaItem", "name=" + cursor.getString(cursor.getColumnIndex("NAME")) + ", code =" + cursor.getString(cursor.getColumnIndex("CODE")) + ", levels = " + cursor.getInt(cursor.getColumnIndex("LEVELS")));
                result.add(entity);
            }
            cursor.close();
        }
        return result;
    }

    private void loadChildren(MenuItem item) {

        List<AreaEntity> areas = getChildAreas(item.getCode());

        // A leaf gets hasChild false but a child count of 1, the same default that each new child
        // receives before its own children are loaded.
        if (areas.isEmpty()) {
            item.setHasChild(false);
            item.setChildCount(1);
        } else {
            item.setHasChild(true);
            ArrayList<MenuItem> childs = new ArrayList<MenuItem>();
            for (AreaEntity area : areas) {
                MenuItem child = new MenuItem();
                child.setHasParent(true);
                child.setParentMenuItem(item);
                child.setName(area.getName());
                child.setCode(area.getCode());
                child.setChildCount(1);
                child.setParentCode(item.getCode());
                childs.add(child);
                loadChildrenIfNeeded(child, area);
            }
            item.setChildMenuItems(childs);
            // Replaces the default count with the real number of children.
            item.setChildCount(childs.size());
        }

    }

    private void loadChildrenIfNeeded(MenuItem item, AreaEntity entity) {
        // For example, a level-0 area is expanded, and so is each of its level-1 children, but
        // their level-2 children stay leaves.
        if (entity.getLevel() < 2 && !shouldSkip(entity)) {
            loadChildren(item);
        }
    }

    // Areas whose children are not expanded
    private boolean shouldSkip(AreaEntity entity) {
        return "110000".equals(entity.getCode())
                || "310000".equals(entity.getCode())
                || "120000".equals(entity.getCode())
                || "500000".equals(entity.getCode());
    }
}

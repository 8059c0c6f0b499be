/*
 * Adapts a list of Product groups, each with its ProductStandard children, for an expandable list.
 * Group and child views use holder objects stored in the row's tag, so recycled rows skip repeated
 * view lookups. Group and child ids are plain positions, and hasStableIds is false. The
 * showCheckMark flag, set at construction, switches the group icon between a selection-mark mode
 * and a children-arrow mode.
 */
package com.talnodex.product.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.model.Product;
import com.talnodex.product.model.ProductStandard;

import java.util.ArrayList;
import java.util.List;

public class ProductGroupAdapter extends BaseExpandableListAdapter {


    /**
     * setGroups keeps the caller's list itself, not a copy; changes to it show after the caller
     * notifies the adapter.
     */
    private List<Product> groups;
    private LayoutInflater inflater;

    /**
     * When true, the group icon shows a check mark for selected groups that have no children. When
     * false, it only signals whether the group has children.
     */
    private boolean showCheckMark = false;

    public void setGroups(List<Product> groups) {
        this.groups = groups;
    }

    public ProductGroupAdapter() {
        this(false);
    }

    /**
     * Inflates with the application context, so the layouts get the app theme rather than an
     * activity theme.
     */
    public ProductGroupAdapter(boolean showCheckMark) {
        this.showCheckMark = showCheckMark;
        inflater = LayoutInflater.from(SOSApplication.getAppContext());
        groups = new ArrayList<Product>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every Product returns a non-null standard list; a null list throws here while
        // the list is being laid out.
        return groups.get(groupPosition).getProductStandardList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getProductGroup(groupPosition);
    }

    public Product getProductGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getProductChild(groupPosition, childPosition);
    }

    public ProductStandard getProductChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getProductStandardList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            // Inflated with a null parent, so the item layout's root layout params are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_product_select_item, null);
            groupHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        Product group = getProductGroup(groupPosition);
        groupHolder.nameView.setText(group.getName());

        boolean hasChild = group.hasChildren();
        if (showCheckMark) {
            // In check mode the icon starts hidden, and only the selected-leaf branch makes it
            // visible. A group with children gets the arrow image but keeps it invisible.
            groupHolder.iconView.setVisibility(View.INVISIBLE);

            if (hasChild) {
                groupHolder.iconView.setImageResource(R.drawable.arrow_gray_down);
            } else if (group.isSelect()) {
                groupHolder.iconView.setVisibility(View.VISIBLE);
                groupHolder.iconView.setImageResource(R.drawable.public_select_icon);
            } else {
                groupHolder.iconView.setImageResource(R.drawable.transparent);
            }
        } else {
            // In arrow mode, the image comes from the layout and is shown only for groups that
            // have children.
            groupHolder.iconView.setVisibility(hasChild ? View.VISIBLE : View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.adapter_product_select_child_item, null);
            childHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            childHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        ProductStandard child = getProductChild(groupPosition, childPosition);
        childHolder.nameView.setText(child.getName());
        if (child.isSelected()) {
        }
        // The child's icon is a per-row selection mark, shown only while isSelected is true.
        childHolder.iconView.setVisibility(child.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        ImageView iconView;
        TextView nameView;
    }

    class ChildHolder {
        ImageView iconView;
        TextView nameView;
    }
}

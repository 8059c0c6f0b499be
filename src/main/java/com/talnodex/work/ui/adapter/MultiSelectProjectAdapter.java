/*
 * Shows projects with one checkbox each for picking several, highlighting the current keyword
 * inside each name. The selection lives in selectedProjects (project id to name), which the caller
 * supplies through the constructor or setSelectedProjects and can read back from the public field.
 * selectedLevelNames tracks the level name of each checked id. Row taps and checkbox changes both
 * go through updateSelection, and every checkbox change reports the map's new size to the
 * SelectCountListener. setKeyword must be called before rows are bound, because getView reads the
 * keyword.
 */
package com.talnodex.work.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.work.entity.ProjectItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选项目adapter
 *
 */
public class MultiSelectProjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ProjectItem> items;
    /**
     * The constructor always replaces this initial map with its argument.
     */
    public Map<Long, String> selectedProjects = new HashMap();
    public Map<Long,String> selectedLevelNames = new HashMap<>();

    public MultiSelectProjectAdapter(Context context,Map<Long, String> selectedProjects) {
        this.selectedProjects= selectedProjects;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ProjectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ProjectItem getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectItemHolder holder ;
        if(convertView == null) {
            holder = new SelectItemHolder();
            convertView = inflater.inflate(R.layout.select_project_item, null);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_of_project);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_select_project_item_name);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (SelectItemHolder)convertView.getTag();
        }

        // The stored keyword is highlighted in common_red. A new keyword shows only once the rows
        // are bound again, because setKeyword does not redraw.
        holder.nameView.setText(ViewUtils.highlightText(items.get(position).getProjectName(),keyword, ResourceHelper.getColorValue(R.color.common_red)));
        // Passes the checked state before the toggle, then flips the box. The flip fires
        // onCheckedChanged, which calls updateSelection again with that same value, and the
        // containsKey guards make the second call do nothing. Example: tapping an unchecked row
        // adds its id here, then setChecked(true) gives b = true, and updateSelection(item, false)
        // finds the id already present. The listener then reports the count.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logs.verbose("CommonSelectAdapter", "jdoe---> convertView's onClick");
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox_of_project);
                updateSelection(items.get(position), checkBox.isChecked());
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSelection(items.get(position), !b);
                Logs.verbose("CommonSelectAdapter", "jdoe---> onCheckedChanged, mSelectItems.size = " + selectedProjects.size());
                selectCountListener.onSelectCountChanged(selectedProjects.size());

                // Level names follow the checkbox state directly: added on check, removed on
                // uncheck, whatever updateSelection did.
                ProjectItem item = items.get(position);
                if (b){
                    selectedLevelNames.put(item.getProjectId(),item.getLevelName());
                }else {
                    selectedLevelNames.remove(item.getProjectId());
                }
            }
        });
        // Restores the box from the map, since a recycled holder may still show another project's
        // state. The listener is already attached, so a change re-enters onCheckedChanged, but
        // updateSelection leaves the map as is because the new state already matches it.
        holder.checkBox.setChecked(selectedProjects.containsKey(items.get(position).getProjectId()));
        return convertView;
    }

    public void setSelectedProjects(HashMap<Long,String> selectedProjects) {
        this.selectedProjects = selectedProjects;
        notifyDataSetChanged();
    }

    // isSelected is the state before the toggle: an unselected item is added, a selected one removed
    private void updateSelection(ProjectItem item, boolean isSelected) {
        // Adds only when the id is absent and was unselected, and removes only when it is present
        // and was selected, so repeating a call with the same arguments changes nothing.
        if (!selectedProjects.containsKey(item.getProjectId()) && !isSelected) {
            selectedProjects.put(item.getProjectId(), item.getProjectName());
        }

        if (selectedProjects.containsKey(item.getProjectId()) && isSelected) {
            selectedProjects.remove(item.getProjectId());
        }
    }

    /**
     * Adds to the current list in place, so the list given to setItems grows too; setItems must
     * have supplied a non-null list first.
     */
    public void appendItems(List<ProjectItem> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    private SelectCountListener selectCountListener;
    private String keyword;

    public interface SelectCountListener {
        void onSelectCountChanged(int count);
    }

    public void setSelectCountListener(SelectCountListener selectCountListener) {
        this.selectCountListener = selectCountListener;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    static class SelectItemHolder {
        TextView nameView;
        CheckBox checkBox;
        View bottomLine;
    }
}

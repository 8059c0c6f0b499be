/*
 * Feeds a header list of schedule entries grouped by date. headers gives the order of the date
 * groups, and scheduleGroups maps each header's time value to that day's entries. getChildrenCount
 * and getChild resolve a group index to a DateLabel, then to its time key, then to the entry list.
 * getGroupView draws the date header, and getChildView asks a shared ScheduleViewHelper for the
 * row, expanded or collapsed by the editable flag. A tap on an entry row opens that entry's detail
 * screen for a result.
 */
package com.talnodex.visit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleViewHelper;
import com.talnodex.visit.widget.headerlistview.HeaderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleHeaderAdapter extends HeaderListAdapter implements AdapterView.OnItemClickListener {

    /**
     * Keyed by DateLabel.time; a header whose time has no key here shows zero children.
     */
    private HashMap<Long, ArrayList<ScheduleEntity>> scheduleGroups = null;

    private Activity activity;

    private ArrayList<DateLabel> headers = null;

    private ScheduleViewHelper itemViewFactory;

    private boolean editable = false;

    public ScheduleHeaderAdapter(Activity activity, HashMap<Long, ArrayList<ScheduleEntity>> map,
                                 ArrayList<DateLabel> headers) {
        this.scheduleGroups = map;
        this.headers = headers;
        this.activity = activity;
    }

    public void setData(HashMap<Long, ArrayList<ScheduleEntity>> scheduleGroups, ArrayList<DateLabel> headers) {
        this.scheduleGroups = scheduleGroups;
        this.headers = headers;
        this.notifyDataSetChanged();
    }

    /**
     * Empties the same map and list objects that were handed in, rather than replacing them, so
     * any other holder of those collections sees them emptied too.
     */
    public void clearData() {
        scheduleGroups.clear();
        headers.clear();
        this.notifyDataSetChanged();
    }

    public HashMap<Long, ArrayList<ScheduleEntity>> getGroups() {
        return scheduleGroups;
    }

    public ArrayList<DateLabel> getHeaders() {
        return headers;
    }

    /**
     * No refresh is triggered here; the flag is applied only when child views are next built in
     * getChildView.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getGroupCount() {
        return headers != null ? headers.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupId) {
        // A null or empty header list and an out-of-range group index all give zero, with no list
        // lookup attempted.
        if (headers == null || headers.size() <= 0
                || groupId < 0 || groupId >= headers.size()) {
            return 0;
        }
        DateLabel datelabel = headers.get(groupId);
        Long long_time = datelabel.time;
        ArrayList<ScheduleEntity> list = scheduleGroups.get(long_time);
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition) {

        return true;
    }

    @Override
    public Object getChild(int groupId, int childId) {
        if (scheduleGroups != null && scheduleGroups.size() > 0
                && groupId >= 0 && groupId < headers.size()) {
            DateLabel datelabel = headers.get(groupId);
            Long long_time = datelabel.time;
            ArrayList<ScheduleEntity> list = scheduleGroups.get(long_time);
            if (list != null && childId < list.size()) {
                return list.get(childId);
            }

        }
        return null;
    }

    @Override
    public Object getGroup(int groupId) {
        if (headers != null && headers.size() > 0 && groupId >= 0 && groupId < headers.size()) {
            return headers.get(groupId);
        }
        return null;
    }

    @Override
    public View getGroupView(int groupId, View convertView, ViewGroup parent) {
        // 头布局（日期头）
        View view = (convertView != null && convertView instanceof LinearLayout) ? convertView : View.inflate(activity,
                R.layout.schedulelist_header, null);

        // The cast depends on the reuse check above: a convertView is reused only when it is a
        // LinearLayout, and any other view is replaced by a freshly inflated header layout.
        LinearLayout header = (LinearLayout) view;
        // The line above a header is hidden for the first group only, so the list does not open
        // with a divider.
        header.findViewById(R.id.top_line).setVisibility(groupId == 0 ? View.GONE : View.VISIBLE);
        TextView headerText = (TextView) header.findViewById(R.id.headerText);

        DateLabel datelabel = (DateLabel) getGroup(groupId);

        header.setVisibility(View.VISIBLE);
        headerText.setText(datelabel.getShowStr());

        return view;
    }

    @Override
    public View getChildView(int groupId, int childId, View convertView, ViewGroup parent) {
        ScheduleEntity item = (ScheduleEntity) getChild(groupId, childId);
        // One helper is created lazily and shared by every child row. Its expand or collapse state
        // is set again on each call, so it matches the editable flag at the time the row is built.
        if (itemViewFactory == null) {
            itemViewFactory = new ScheduleViewHelper(null, null);
        }

        if (editable) {
            itemViewFactory.expand();
        } else {
            itemViewFactory.collapse();
        }
        return itemViewFactory.getListItemView(activity, convertView, item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position here is the flat list position. Header rows fail the instanceof check, so
        // only entry rows open the detail screen.
        if (position >= 0 && getItem(position) != null && getItem(position) instanceof ScheduleEntity) {
            ScheduleEntity entity = (ScheduleEntity) getItem(position);
            // When the entity carries a spannable name, the detail screen gets a simpleClone
            // instead of the entity itself.
            if (entity != null && entity.getSpannableStringName() != null) {
                ScheduleNavigator.startDetailForResult(activity, entity.simpleClone(), null);
            } else {
                ScheduleNavigator.startDetailForResult(activity, entity, null);
            }

        }
    }

}

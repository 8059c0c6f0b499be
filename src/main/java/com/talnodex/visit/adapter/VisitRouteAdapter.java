/*
 * Renders visit routes as rows with a title that includes the customer count, a map image loaded
 * with a placeholder, and the participants in an AutoEllipsisTextView. detailMode decides whether
 * a row shows a detail icon, which opens VisitRouteDetailListModeActivity for that route, or the
 * customer count view. replaceRoutes feeds the list: it can clear the list first, then adds each
 * valid route whose id is new, and refreshes once.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.activity.VisitRouteDetailListModeActivity;
import com.talnodex.visit.entity.VisitRoute;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访路线列表适配器
 */
public class VisitRouteAdapter extends BaseListAdapter<VisitRoute> {
    private final boolean detailMode;

    public VisitRouteAdapter(Context context, List<VisitRoute> datas, int layoutId, boolean detailMode) {
        super(context, datas, layoutId);
        this.detailMode = detailMode;
    }

    @Override
    public void convert(ViewHolder holder, final VisitRoute route) {
        // customerArray must be non-null; a route named "North" with 3 customers shows "North ( 3家
        // )".
        int customerCount = route.customerArray.size();
        holder.setText2(R.id.route_item_name, route.name + " ( " + customerCount + "家 )");

        ImageView imgMap = (ImageView) holder.findView(R.id.route_item_map);
        ImageLoader.with(context).load(route.picURL).placeholder(R.drawable.defaultimg).centerCrop().into(imgMap);

        AutoEllipsisTextView tvEmployees = (AutoEllipsisTextView) holder.findView(R.id.route_item_employee);
        // employeeArray is copied into a fresh list, and when it is null or empty the text view
        // receives an empty list instead.
        List<VisitRoute.RouteParticipant> participants = new ArrayList<>();
        if (!CollectionUtils.isEmpty(route.employeeArray)) {
            for (VisitRoute.RouteParticipant participant : route.employeeArray) {
                participants.add(participant);
            }
        }
        tvEmployees.setAutoEllipsisData(participants);

        holder.setVisible(R.id.route_item_detail_icon, detailMode);
        holder.setVisible(R.id.route_item_customer_count, !detailMode);
        // The split line stays hidden in both modes.
        holder.setVisible(R.id.route_item_vertical_split, false);
        holder.setOnClickListener2(R.id.route_item_detail_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a FragmentActivity or this cast throws when the icon is
                // clicked.
                VisitRouteDetailListModeActivity.start((FragmentActivity) context, 1, route.id);
            }
        });
    }

    /**
     * 仅当路线有效时且不存在时，添加
     */
    private void addUniqueRoute(VisitRoute route) {
        if (!route.isValid()) return;
        boolean exiting = false;
        // Linear scan by id, so each add costs one pass over items. Because items grows during
        // replaceRoutes, repeats inside the incoming list are dropped too: with items [A] and
        // routes [A, B, B], the result is [A, B].
        for (VisitRoute r : items) {
            if (r.id.equals(route.id)) {
                exiting = true;
                break;
            }
        }

        if (!exiting) {
            items.add(route);
        }
    }

    /**
     * 添加路线，已存在相同id的路线不重复添加
     *
     * @param removeFirst 是否先清空原有路线
     */
    public void replaceRoutes(final List<VisitRoute> routes, boolean removeFirst) {
        if (removeFirst) {
            items.clear();
        }

        for (VisitRoute route : routes) {
            addUniqueRoute(route);
        }

        notifyDataSetChanged();
    }
}

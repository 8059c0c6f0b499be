/*
 * Supplies the rows of the schedule widget's list. On every data-set change, each factory copies
 * ScheduleWidgetLoader's records only when the user is logged in and the loader state is 2002.
 * Otherwise the list stays empty, so the widget shows its empty view. Rows are drawn with
 * ScheduleViewHelper, and each carries a fill-in intent with the entity as JSON, which merges into
 * the click template the provider sets on the list. The latest factory is kept in a static field
 * so getItem can read entries from outside.
 */
package com.talnodex.desktop_widget.schedule;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.talnodex.data.AppInfo;
import com.talnodex.homepage.data.entity.ScheduleExtension;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ListViewService extends RemoteViewsService {

    /**
     * Replaced on every onGetViewFactory, so it points at the newest factory; it is null until the
     * first one is built.
     */
    private static ListRemoteViewsFactory mListRemoteViewsFactory;


    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        mListRemoteViewsFactory = new ListRemoteViewsFactory(getApplicationContext(), intent);
        return mListRemoteViewsFactory;
    }   // 获取列表的加载控制工厂

    /**
     * Throws NullPointerException if called before any factory exists; an out-of-range index gives
     * null through getEntity.
     */
    public static ScheduleExtension getItem(int index){
        return mListRemoteViewsFactory.getEntity(index);
    }

    private class ListRemoteViewsFactory implements RemoteViewsFactory {

        private Context context;
        private List<ScheduleExtension> items = new ArrayList<>();

        public ListRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            Log.e("ListRemoteViewsFactory", "Dataset changed");
            // Clearing first means an unready loader or a logged-out user yields zero rows rather
            // than stale ones.
            items.clear();
            ScheduleWidgetLoader loader = ScheduleWidgetLoader.getInstance();

            if (AppInfo.getInstance().isLoginAvailable()) {
                    if (loader.getState() == 2002) { //完成加载
                    items.addAll(loader.getRecords2());
                }
            }
        }  // 动态绑定和加载数据

        @Override
        public void onDestroy() {
            items.clear();
        }  // 销毁之前释放资源

        @Override
        public int getCount() {
            return items.size();
        }  // 列表的总项目数

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews itemView = new RemoteViews(context.getPackageName(), R.layout.widget_schedule_list_item_view);

            // Positions outside the list get the bare row layout with nothing bound.
            if (!CollectionUtils.isEmpty(items) && position < items.size()) {

                ScheduleEntity item = items.get(position).getExt();

                //时间绑定
                ScheduleViewHelper.bindScheduleTime(item, itemView, R.id.tv_schedule_time);
                //标题
                ScheduleViewHelper.bindScheduleName(item, itemView, R.id.tv_schedule_name);
                //图标
                ScheduleViewHelper.bindScheduleIcon(item, itemView, R.id.iv_schedule_type);
                //参与人
                ScheduleViewHelper.bindScheduleJoins(item, itemView, R.id.tv_schedule_joins);

                //修正日程点评状态
                if ("1".equals(item.getIsReport())) {
                    // Mutates the stored entity, so the changed status also appears in the JSON
                    // attached below and in later getEntity results.
                    item.setReportStatus("12");
                }
                //状态
                ScheduleViewHelper.bindScheduleState(item, itemView, R.id.tv_schedule_state, true);

                // The divider is hidden only on the last row: with three items, position 2 gets
                // INVISIBLE.
                itemView.setViewVisibility(R.id.dividerview,position == (items.size() - 1)?View.INVISIBLE:View.VISIBLE);

                //扩展参数
                Intent fillInIntent = new Intent();
                fillInIntent.putExtra("fragmentTag", "VisitFragment");
                fillInIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                fillInIntent.putExtra("param_key_entity", new Gson().toJson(item));
                // These extras merge into the pending-intent template that the provider sets on
                // lv_list, and the merged intent fires when the row is tapped.
                itemView.setOnClickFillInIntent(R.id.ll_root, fillInIntent);
            }
            return itemView;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the widget host use its default loading view.
            return null;
        } //加载时显示的视图

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and hasStableIds is false, so the host cannot track a row across
            // data changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public ScheduleExtension getEntity(int position){
            if (!CollectionUtils.isEmpty(items) && position >= 0 && position < items.size()) {
                return  items.get(position);
            }
            return null;
        }
    }
}

/*
 * Supplies the rows of the daily-record widget list through a RemoteViewsService. On each
 * onDataSetChanged, the factory copies DailyRecordLoader's records into its own list, and only
 * when logged in and the loader state is 2002. getViewAt turns each record into one row: title,
 * time, up to three form fields, and two click fill-ins that the provider's template completes.
 * The static getItem reads from the most recently created factory.
 */
package com.talnodex.desktop_widget.daily_record;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talnodex.ResourceHelper;
import com.talnodex.data.AppInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.daily.entity.DailyItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListViewService extends RemoteViewsService {

    public static final String BTN_TYPE_COMMENT = "btn_type_comment";
    /**
     * Replaced on every onGetViewFactory call, so getItem reads the rows of whichever adapter
     * bound last.
     */
    private static RecordRemoteViewsFactory mListRemoteViewsFactory;


    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        mListRemoteViewsFactory = new RecordRemoteViewsFactory(this.getApplicationContext(), intent);
        return mListRemoteViewsFactory;
    }

    public static DailyItem getItem(int position) {
        // Out-of-range positions give null through getItemAt.
        return mListRemoteViewsFactory.getItemAt(position);
    }

    private class RecordRemoteViewsFactory implements RemoteViewsFactory {

        private List<DailyItem> items = new ArrayList<>();

        private Context context;


        public RecordRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDataSetChanged() {
            // Cleared first, so any state other than 2002 (such as loading) leaves zero rows, and
            // the provider's empty view appears.
            items.clear();
            DailyRecordLoader recordLoader = DailyRecordLoader.getInstance();
            if (AppInfo.getInstance().isLoginAvailable() && recordLoader.getState() == 2002) {
                items.addAll(recordLoader.getRecords());
            }
        }

        @Override
        public void onDestroy() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int i) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.daily_sended_widget_item);
            // Guards against the framework asking for a position after the list shrank in a later
            // onDataSetChanged.
            if (CollectionUtils.isEmpty(items) || i >= items.size()) {
                return remoteViews;
            }

            TemplateItem template = items.get(i).getTemplateRecord();

            String nameAndTitle = template.empName + ResourceHelper.getString2(R.string.de) + template.summary.template.getTemplateName();

            ViewUtils.setRemoteText(remoteViews, R.id.tv_title, nameAndTitle);
            ViewUtils.setRemoteText(remoteViews, R.id.tv_comment, ResourceHelper.getString2(R.string.pinglun));

            if (!TextUtils.isEmpty(template.createTime)) {
                // createTime is parsed as epoch milliseconds held in a string and shown in the
                // local time zone.
                Date createDate = new Date(Long.valueOf(template.createTime));
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
                ViewUtils.setRemoteText(remoteViews, R.id.tv_createTime, dateFormat.format(createDate));
            }
            // All three field lines are hidden first, then shown per form. Example: two forms show
            // tv_item1 and tv_item2, and tv_item3 stays hidden; forms after the third are skipped.
            ViewUtils.setRemoteVisibility(remoteViews, R.id.tv_item1, View.GONE);
            ViewUtils.setRemoteVisibility(remoteViews, R.id.tv_item2, View.GONE);
            ViewUtils.setRemoteVisibility(remoteViews, R.id.tv_item3, View.GONE);

            if (template.summary.view != null && !CollectionUtils.isEmpty(template.summary.view.forms)) {
                for (int j = 0; j < template.summary.view.forms.size(); j++) {
                    TemplateItem.TemplateFormField form = template.summary.view.forms.get(j);
                    if (j == 0) {
                        ViewUtils.setRemoteVisibility(remoteViews, R.id.tv_item1, View.VISIBLE);
                        ViewUtils.setRemoteText(remoteViews, R.id.tv_item1, form.key + ": " + form.value);
                    } else if (j == 1) {
                        ViewUtils.setRemoteVisibility(remoteViews, R.id.tv_item2, View.VISIBLE);
                        ViewUtils.setRemoteText(remoteViews, R.id.tv_item2, form.key + ": " + form.value);
                    } else if (j == 2) {
                        ViewUtils.setRemoteVisibility(remoteViews, R.id.tv_item3, View.VISIBLE);
                        ViewUtils.setRemoteText(remoteViews, R.id.tv_item3, form.key + ": " + form.value);
                    }
                }
            }
            // Example: with 4 rows, rows 0 to 2 show the divider and row 3 does not.
            ViewUtils.setRemoteVisibility(remoteViews, R.id.divider, i == items.size() - 1 ? View.GONE : View.VISIBLE);

            // Merged into the provider's template on a row tap: the extras identify the record,
            // and pendingoperate is set to comment.
            final Intent fillInDetailIntent = new Intent();
            fillInDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fillInDetailIntent.putExtra("detailId", template.detailId);
            fillInDetailIntent.putExtra("templateId", "-1");
            fillInDetailIntent.putExtra("employeeCode", "");
            fillInDetailIntent.putExtra("isShowNextOrPre", false);
            fillInDetailIntent.putExtra("pendingoperate", "comment");
            fillInDetailIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
            remoteViews.setOnClickFillInIntent(R.id.ll_root, fillInDetailIntent);

            // The comment button has its own fill-in, adding openComment, so tapping it differs
            // from tapping the row.
            final Intent fillInCommentIntent = new Intent();
            fillInCommentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fillInCommentIntent.putExtra("detailId", template.detailId);
            fillInCommentIntent.putExtra("openComment", BTN_TYPE_COMMENT);
            fillInCommentIntent.putExtra("templateId", "-1");
            fillInCommentIntent.putExtra("employeeCode", "");
            fillInCommentIntent.putExtra("isShowNextOrPre", false);
            fillInCommentIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
            remoteViews.setOnClickFillInIntent(R.id.tv_comment, fillInCommentIntent);
            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the framework use its default loading row.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int i) {
            // Positions serve as ids, which matches hasStableIds returning false.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public DailyItem getItemAt(int position) {
            // Returns null for an empty list or any position outside 0 to size-1.
            if (!CollectionUtils.isEmpty(items) && position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }
    }
}

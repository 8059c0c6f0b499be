/*
 * Supplies the rows of the pending-approval widget list. The system binds the service and calls
 * onGetViewFactory, which builds a factory and also keeps it in a static field so getItem can look
 * up rows by index. On each onDataSetChanged the factory copies items from the
 * ApprovalWidgetLoader singleton, but only when login is available and the loader's state is 2002.
 * getViewAt builds one row with a title, a time, up to three key-value fields and fill-in intents
 * for open, agree and reject; these merge with the template set by WaitMeApproveWidgetProvider.
 */
package com.talnodex.desktop_widget.approval;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talnodex.ResourceHelper;
import com.talnodex.data.AppInfo;
import com.talnodex.desktop_widget.approval.fetch.model.ApprovalItem;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListViewService extends RemoteViewsService {

    /**
     * Holds the last factory built; each onGetViewFactory call replaces it, and until the first
     * call it is null, so getItem throws NullPointerException.
     */
    private static ApprovalViewsFactory mListRemoteViewsFactory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        mListRemoteViewsFactory = new ApprovalViewsFactory(this.getApplicationContext(), intent);
        return mListRemoteViewsFactory;
    }

    /**
     * Returns null for an index outside the current rows.
     */
    public static ApprovalItem getItem(int index) {
        return mListRemoteViewsFactory.getItemAt(index);
    }

    /**
     * 加载审批列表数据的Adapter
     */
    private class ApprovalViewsFactory implements RemoteViewsFactory {

        private Context context;
        /**
         * Cleared and refilled on each onDataSetChanged and cleared on onDestroy; it is a separate
         * list from the loader's, so rows change only on the next data-set change.
         */
        private List<ApprovalItem> items = new ArrayList<>();

        /**
         * The intent is not read.
         */
        public ApprovalViewsFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            //跟新数据源
            Log.e("Widget", "审批onDataSetChanged");
            // Clearing first means a failed check leaves zero rows, not stale ones, so the empty
            // view appears.
            items.clear();
            ApprovalWidgetLoader loader = ApprovalWidgetLoader.getInstance();
            // Any state other than 2002, or no login, yields zero rows.
            boolean canShow = AppInfo.getInstance().isLoginAvailable() && loader.getState() == 2002;
            if (canShow) {
                List<ApprovalItem> approvalItems = loader.getItems();
                items.addAll(approvalItems);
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

        /**
         * 加载审批项布局
         * 并填充数据
         */
        @Override
        public RemoteViews getViewAt(int position) {
            // A new row is built on every call; an out-of-range position returns the layout with
            // nothing filled in.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.waitme_approval_widget_item);
            if (!CollectionUtils.isEmpty(items) && position < items.size()) {
                ApprovalItem model = items.get(position);
                //填充数据
                String approvalTitle = model.getEmpName() + ResourceHelper.getString2(R.string.de) + model.getTemplateName() + ResourceHelper.getString2(R.string.shenqing);
                ViewUtils.setRemoteText(rv, R.id.tv_title, approvalTitle);
                ViewUtils.setRemoteText(rv, R.id.tv_agree, ResourceHelper.getString2(R.string.tongyi));
                ViewUtils.setRemoteText(rv, R.id.tv_reject, ResourceHelper.getString2(R.string.jujue));
                // createTime is taken as epoch milliseconds and formatted in the default locale.
                Date date = new Date(model.getCreateTime());
                ViewUtils.setRemoteText(rv, R.id.tv_createTime, new SimpleDateFormat("MM月dd日 HH:mm").format(date));
                // All three field lines are hidden first and shown only for fields that exist;
                // with two fields, tv_item3 stays hidden.
                ViewUtils.setRemoteVisibility(rv, R.id.tv_item1, View.GONE);
                ViewUtils.setRemoteVisibility(rv, R.id.tv_item2, View.GONE);
                ViewUtils.setRemoteVisibility(rv, R.id.tv_item3, View.GONE);
                List<ApprovalItem.ApprovalItemField> fields = model.getContent();
                if (!CollectionUtils.isEmpty(fields)) {
                    // Only the first three fields are shown; the loop still runs over the rest and
                    // skips them.
                    for (int i = 0; i < fields.size(); i++) {
                        ApprovalItem.ApprovalItemField field = fields.get(i);
                        if (i == 0) {
                            ViewUtils.setRemoteVisibility(rv, R.id.tv_item1, View.VISIBLE);
                            ViewUtils.setRemoteText(rv, R.id.tv_item1, field.getKey() + ": " + field.getValue());
                        } else if (i == 1) {
                            ViewUtils.setRemoteVisibility(rv, R.id.tv_item2, View.VISIBLE);
                            ViewUtils.setRemoteText(rv, R.id.tv_item2, field.getKey() + ": " + field.getValue());
                        } else if (i == 2) {
                            ViewUtils.setRemoteVisibility(rv, R.id.tv_item3, View.VISIBLE);
                            ViewUtils.setRemoteText(rv, R.id.tv_item3, field.getKey() + ": " + field.getValue());
                        }
                    }
                }
                // Only the last row hides its divider; with three items, position 2 has none.
                ViewUtils.setRemoteVisibility(rv, R.id.divider, position == items.size() - 1 ? View.GONE : View.VISIBLE);

                // The host merges this into the list's template intent, and WidgetShadowActivity
                // forwards the merged extras, so detailId reaches the detail page.
                Intent fillInIntent = new Intent();
                fillInIntent.putExtra("detailId", model.getDetailId());
                fillInIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                // A tap on the row opens the detail; the agree and reject buttons below carry
                // their own intents with "pending_operate" set.
                rv.setOnClickFillInIntent(R.id.ll_root, fillInIntent);

                Intent agreeIntent = new Intent();
                agreeIntent.putExtra("detailId", model.getDetailId());
                agreeIntent.putExtra("pending_operate", "agree");
                agreeIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                rv.setOnClickFillInIntent(R.id.tv_agree, agreeIntent);

                Intent rejectIntent = new Intent();
                rejectIntent.putExtra("detailId", model.getDetailId());
                rejectIntent.putExtra("pending_operate", "reject");
                rejectIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                rv.setOnClickFillInIntent(R.id.tv_reject, rejectIntent);

            }
            return rv;
        }

        /**
         * 这里可以去加载显示的Loading布局，为了简单，这里没有处理
         */
        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes the host use its default loading view.
            return null;
        }

        /**
         * 返回加载列表项的布局的种类的多少
         */
        @Override
        public int getViewTypeCount() {
            // Treat all items in the ListView the same
            return 1;
        }

        @Override
        public long getItemId(int i) {
            // The position is the id; hasStableIds returns false, so the host does not rely on ids
            // staying the same across changes.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Range-checked for callers outside the adapter; with three items, positions -1 and 3 both
         * give null.
         */
        public ApprovalItem getItemAt(int position) {
            int len = CollectionUtils.isEmpty(items) ? 0 : items.size();
            if (len == 0 || position < 0 || position >= len) {
                return null;
            }
            return items.get(position);
        }
    }
}

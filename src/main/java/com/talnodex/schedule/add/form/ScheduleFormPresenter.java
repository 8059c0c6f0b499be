/*
 * Builds a schedule form inside a LinearLayout from either a fixed default list or a server column
 * config, turning each field into a ScheduleSettingView. loadForm fetches and parses the config on
 * a cached-pool thread, then posts the layout step to the main thread. There, layoutItems splits
 * items into visibleItems and hiddenItems, adds the visible ones with a thick divider before each
 * run and thin dividers between neighbours in the same layoutGroups row, and places a header below
 * them. expand later clears the container and re-adds everything with the former hidden items
 * below a trailer. isFieldRequired reads the same item lists once loading has filled them.
 */
package com.talnodex.schedule.add.form;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.ScheduleSettingLayouts;
import com.talnodex.schedule.add.api.ScheduleSettingApi;
import com.talnodex.schedule.add.api.model.ScheduleSettingItem;
import com.talnodex.schedule.add.api.model.ScheduleSettingView;
import com.talnodex.schedule.add.binding.NotNullMarkBinder;
import com.talnodex.schedule.add.callback.ScheduleAddCallback;
import com.talnodex.schedule.add.column.ColumnConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScheduleFormPresenter extends BasePresenter<ScheduleAddCallback> {

    // 同一组内不画分割线控件
    private final static int[][] layoutGroups = new int[][]{
            {R.layout.schedule_setting_customer, R.layout.schedule_setting_customercontacts},
            {R.layout.schedule_setting_visit_description, R.layout.schedule_setting_attachment, R.layout.schedule_setting_location},
            {R.layout.schedule_setting_relation_customer, R.layout.schedule_setting_relation_customercontacts, R.layout.schedule_setting_project, R.layout.schedule_setting_template},
            {R.layout.schedule_setting_taskname, R.layout.schedule_setting_task_place},
            {R.layout.schedule_setting_repeat, R.layout.schedule_setting_notice},
    };

    private LinearLayout container;
    private Context context;
    private ScheduleSettingApi dataSource;

    /**
     * splitByVisibility fills these two lists, and expand moves every hidden item into
     * visibleItems.
     */
    private List<ScheduleSettingView> visibleItems = new ArrayList<>();
    private List<ScheduleSettingView> hiddenItems = new ArrayList<>();
    /**
     * Built once in the constructor from hiddenLayouts, each with a null setting item and an empty
     * key.
     */
    private final List<ScheduleSettingView> fixedItems = new ArrayList<>();
    /**
     * Fixed items that were absent from the loaded list, kept so expand can hide them again after
     * it clears the container.
     */
    private List<ScheduleSettingView> extraItems = new ArrayList<>();
    /**
     * Filled lazily on the first isFieldRequired call, from visibleItems and hiddenItems.
     */
    private List<ScheduleSettingView> allItems = new ArrayList<>();
    /**
     * Set by expand so that later calls return at once.
     */
    private boolean expanded;
    /**
     * Written by buildItems from the config and read only by isFieldRequired for the tempId case.
     */
    private boolean hasFactors;

    public ScheduleFormPresenter(LinearLayout container, Context context, ScheduleAddCallback view) {
        this.container = container;
        this.context = context;
        this.dataSource = new ScheduleSettingApi();
        attachView(view);
        // Must follow the context and container assignments, because every ScheduleSettingView is
        // constructed with them.
        initFixedItems();
    }

    public void loadForm(final int type, int baifangType) {
        // Only type 1 with baifangType 1 skips the network; for example, type 1 with baifangType 2
        // still loads the config from the server.
        boolean isVisitRelationCustomer = type == 1 && baifangType == 1;

        if (isVisitRelationCustomer) {
            // This branch adds views on the calling thread, so loadForm has to be called on the
            // main thread.
            layoutItems(buildDefaultItems());// 画默认的表单项
            getView().initViews();
        } else {
            // 网络请求获取排班配置数据，并解析分别进行画值
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // A blocking request, run off the main thread; the type is sent as its decimal
                    // string.
                    final HttpResult<ColumnConfig> result = dataSource.loadScheduleSettings(type + "");
                    // A null result and an unsuccessful HttpResult both report the same generic
                    // network-failure string.
                    if (result == null) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().onFormLoadFailed(ResourceHelper.getString(R.string.wangluolianjieshibai));
                            }
                        });
                    } else if (!result.isSuccess()) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().onFormLoadFailed(ResourceHelper.getString(R.string.wangluolianjieshibai));
                            }
                        });
                    } else {
                        final ApiResponse response = result.data;
                        // A response that arrived but is not successful shows its own desc text;
                        // only a null response falls back to the generic string.
                        if (response == null || !response.isSuccess()) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().onFormLoadFailed(response != null ? response.desc
                                            : ResourceHelper.getString(R.string.wangluolianjieshibai));
                                }
                            });
                        } else {

                            // 画表单项
                            ColumnConfig config = (ColumnConfig) response.getConvertedData();
                            config.getColumns();
                            // buildItems runs on the worker thread and also sets hasFactors there;
                            // its views reach the container only in the posted runnable below.
                            final List<ScheduleSettingView> viewList = buildItems(type, config);
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread because layoutItems adds child views
                                    // to the container.
                                    layoutItems(viewList);
                                    getView().initViews();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * 将后台返回的排班设置数据转化成视图数据
     */
    private List<ScheduleSettingView> buildItems(int type, ColumnConfig config) {
        List<ScheduleSettingView> viewList = new ArrayList<>();
        if (config != null) {
            this.hasFactors = config.hasFactors();
            JsonArray columns = config.getColumns();
            Gson mGson = new Gson();
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i) == null)
                    continue;

                // Each column must be a JSON object; any other element type makes getAsJsonObject
                // throw.
                JsonObject columnObj = columns.get(i).getAsJsonObject();
                if (columnObj == null)
                    continue;

                // Only the first property of a column is read, so a column looks like {key:
                // {settings}}; an empty object makes next() throw NoSuchElementException.
                Map.Entry<String, JsonElement> entry = columnObj.entrySet().iterator().next();
                if (entry == null)
                    continue;

                String key = entry.getKey();
                // Empty keys are dropped, and tempId is dropped whenever the config has factors.
                if (TextUtils.isEmpty(key) || ("tempId".equals(key) && config.hasFactors()))
                    continue;

                // A key with no layout for this type is skipped; for example, "name" with type 1
                // gives -1.
                int layoutId = ScheduleSettingLayouts.getLayoutId(key, type);
                if (layoutId == -1)
                    continue;

                JsonElement columnElement = entry.getValue();
                if (columnElement == null){
                    continue;
                }
                // The value is re-serialized and parsed into a ScheduleSettingItem, and the key
                // stays on the view for isFieldRequired to match.
                ScheduleSettingItem item = mGson.fromJson(columnElement.toString(), ScheduleSettingItem.class);
                viewList.add(new ScheduleSettingView(context, layoutId, container, item, key));
            }
        }
        return viewList;
    }

    /**
     * 创建默认的item项
     */
    private List<ScheduleSettingView> buildDefaultItems() {
        List<ScheduleSettingView> listView = new ArrayList<>();
        for (int i = 0; i < ScheduleSettingLayouts.defaultLayouts.length; i++) {
            int layoutId = ScheduleSettingLayouts.defaultLayouts[i];
            ScheduleSettingItem item = new ScheduleSettingItem();
            // Route, executor and execute time are marked required; the other default rows are
            // not.
            if (layoutId == R.layout.schedule_setting_route || layoutId == R.layout.schedule_setting_executor || layoutId == R.layout.schedule_setting_execute_time) {
                // 路线、执行人、执行时间必填
                item.setIsNotnull("1");
            }
            // Every default item gets the same schedule type and show flag. Their key is empty, so
            // isFieldRequired never matches them.
            item.setScheduleType(4);
            item.setIsShow("1");
            listView.add(new ScheduleSettingView(context, layoutId, container, item, ""));
        }
        return listView;
    }

    // 初始化隐藏项
    private void initFixedItems() {
        for (int i = 0; i < ScheduleSettingLayouts.hiddenLayouts.length; i++) {
            int layoutId = ScheduleSettingLayouts.hiddenLayouts[i];
            ScheduleSettingView view = new ScheduleSettingView(context, layoutId, container, null, "");
            fixedItems.add(view);
        }
    }

    /**
     * 排版控件项，设置可见的、不可见的
     */
    private void layoutItems(List<ScheduleSettingView> viewList) {
        // Order matters: the header's visibility depends on hiddenItems, which splitByVisibility
        // fills first. On screen, the header sits between the visible rows and the hidden items.
        splitByVisibility(viewList);
        bindRows(visibleItems);
        addExtraColumnHeader();
        bindItems(hiddenItems);
        List<ScheduleSettingView> extraFixedItems = fixedItemsNotIn(viewList);
        extraItems = extraFixedItems;// 保存多出来的隐藏控件
        hideItems(extraFixedItems);
    }

    /**
     * 将controls按照是否可见划分为visibleItems和hiddenItems
     */
    private void splitByVisibility(List<ScheduleSettingView> controls) {
        for (ScheduleSettingView item : controls) {
            if (item.isVisibility()) {
                visibleItems.add(item);
            } else {
                hiddenItems.add(item);
            }
        }
    }

    /**
     * fixedItems控件中是否有未在controls中的控件，有则将其加入结果集
     *
     * @param controls 需要对比的控件
     * @return fixedItems未在controls中的子集
     */
    private List<ScheduleSettingView> fixedItemsNotIn(List<ScheduleSettingView> controls) {
        // Works on a copy, so fixedItems itself is never shrunk; removal goes through the iterator
        // to avoid ConcurrentModificationException.
        List<ScheduleSettingView> unincludedViews = new ArrayList<>(fixedItems);
        Iterator<ScheduleSettingView> iterator = unincludedViews.iterator();
        while (iterator.hasNext()) {
            ScheduleSettingView fixedControlView = iterator.next();
            if (controls.contains(fixedControlView)) {// 已经在list中的不用添加
                iterator.remove();
            }
        }
        return unincludedViews;
    }

    /**
     * 遍历items，根据是否分组控件来画分割线
     */
    private void bindRows(List<ScheduleSettingView> items) {
        // Each outer pass starts a run with a thick divider. Example: [customer, contacts,
        // executor] gives thick, customer, thin, contacts, thick, executor, because customer and
        // contacts share a layoutGroups row and executor is in none.
        for (int i = 0; i < items.size(); i++) {
            ScheduleSettingView currentView = items.get(i);// 首次进入循环时为当前index的值
            ScheduleSettingView nextView = null;// 首次进入循环时为index+1的值或者null
            if (i + 1 < items.size()) {
                nextView = items.get(i + 1);
            }

            addThickDivider();
            currentView.bind();
            NotNullMarkBinder.bindNotNullMark(currentView);

            // 若现在位置的布局与下一个位置的布局同属于一个group，就一直循环。
            while (i < items.size() && inSameGroup(currentView, nextView)) {// 不在一个group时退出循环
                addThinDivider();
                nextView.bind();
                NotNullMarkBinder.bindNotNullMark(nextView);
                i++;
                if (i + 1 < items.size()) {
                    currentView = nextView;
                    nextView = items.get(i + 1);
                } else {
                    currentView = nextView;
                }
            }
        }
    }

    /**
     * Returns false when either view is null or when view1's layout is in no row. Otherwise it
     * checks whether view2's layout is in view1's row; for example, repeat and notice give true,
     * while description and project give false.
     */
    private boolean inSameGroup(ScheduleSettingView view1, ScheduleSettingView view2) {
        if (view1 == null || view2 == null) {
            return false;
        }

        // 判断view1的布局是否在某个group内，以及所处位置
        int group = -1;
        int pos = -1;
        for (int i = 0; i < layoutGroups.length; i++) {
            int[] floor = layoutGroups[i];

            for (int j = 0; j < floor.length; j++) {
                if (floor[j] == view1.getLayoutId()) {
                    pos = j;
                    group = i;
                }
            }
        }

        if (group == -1 || pos == -1) {// view1的布局未在group内
            return false;
        }

        // 判断view2是否与view1在同一group内
        int[] layouts = layoutGroups[group];
        for (int id : layouts) {
            if (id == view2.getLayoutId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Binds without dividers or not-null marks.
     */
    private void bindItems(List<ScheduleSettingView> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).bind();
        }
    }

    /**
     * 隐藏某些视图
     */
    private void hideItems(List<ScheduleSettingView> items) {
        // Each item is bound first so its target view exists, then set to GONE so it takes no
        // space.
        for (int i = 0; i < items.size(); i++) {
            ScheduleSettingView item = items.get(i);
            item.bind();
            item.getTargetView().setVisibility(View.GONE);
        }
    }

    /**
     * 展开显示全部项
     */
    public void expand() {
        if (expanded) {
            return;
        }
        List<ScheduleSettingView> invisibleList = new ArrayList();
        // Moves every hidden item into invisibleList and marks it expanded, leaving hiddenItems
        // empty.
        Iterator<ScheduleSettingView> iterator = hiddenItems.iterator();
        while (iterator.hasNext()) {
            ScheduleSettingView item = iterator.next();
            item.setExpanded(true);
            invisibleList.add(item);
            iterator.remove();
        }

        // 移除全部控件，按照visibleItems + invisibleList的内容重新添加
        container.removeAllViews();
        bindRows(visibleItems);
        addExtraColumnTrailer();
        bindRows(invisibleList);
        // After this, visibleItems holds every loaded item.
        visibleItems.addAll(invisibleList);
        bindItems(hiddenItems);// 重新绑定隐藏控件
        hideItems(extraItems);// 隐藏多出来的隐藏控件
        expanded = true;
    }

    // 画粗分割线
    private void addThickDivider() {
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.report_form_bg_0));
        int height = TimeUtils.dpToPx(context, 8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        container.addView(line, params);
    }

    // 画细分割线
    private void addThinDivider() {
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.schedule_border));
        // The height of 1 is in raw pixels, while the left margin goes through dpToPx.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = TimeUtils.dpToPx(context, 15);
        container.addView(line, params);
    }

    // 设置隐藏控件头部布局
    private void addExtraColumnHeader() {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(context, 40));
        textView.setTextColor(context.getResources().getColor(R.color.main_red));
        textView.setText("");
        // The header and the trailer share this id, but expand clears the container before adding
        // the trailer, so only one of them is in it at a time.
        textView.setId(R.id.show_extra_column);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(context.getResources().getColor(R.color.report_form_bg_0));
        container.addView(textView, params);
        // Hidden once no hidden items exist, so nothing shows when every field is visible.
        textView.setVisibility(CollectionUtils.isEmpty(hiddenItems) == true ? View.GONE : View.VISIBLE);
    }

    // 设置隐藏控件尾部布局
    private void addExtraColumnTrailer() {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(context, 40));
        textView.setTextColor(context.getResources().getColor(R.color.grey));
        textView.setText("");
        textView.setId(R.id.show_extra_column);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(context.getResources().getColor(R.color.report_form_bg_0));
        container.addView(textView, params);
    }

    public boolean isFieldRequired(String requiredField) {
        // Filled only while empty. Because items only move from hiddenItems to visibleItems, the
        // same set results whether this runs before or after expand.
        if (CollectionUtils.isEmpty(allItems)) {
            allItems.addAll(visibleItems);
            allItems.addAll(hiddenItems);
        }

        // Null or empty names are never required.
        if (TextUtils.isEmpty(requiredField)) {
            return false;
        }

        for (ScheduleSettingView view : allItems) {
            ScheduleSettingItem item = view.getScheduleSettingItem();
            String fieldKey = view.getSettingKey();
            // The first view whose key equals requiredField decides the answer, and a name that
            // matches no view returns false.
            if (item != null && !TextUtils.isEmpty(fieldKey) && requiredField.equals(fieldKey)) {
                if (requiredField == "tempId" && hasFactors) {
                    // 存在任务模板时为非必填
                    return false;
                } else {
                    return view.isNotNull();
                }
            }
        }

        return false;
    }

}

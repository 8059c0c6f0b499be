/*
 * Extends the base list filter with a settings button, an add item that opens an organization
 * picker, mutual exclusion with another filter, and rebuilding of the chips after those screens
 * return. generateViews lays the item chips into childContainer, filling the inherited views list,
 * and binds single- or multiple-choice click handling. The host must pass activity results to
 * onActivityResult, which dispatches by request code. Settings results and add results both refill
 * the selected items on a pooled thread, post a VisitTagHolder event and rebuild the chips on the
 * UI thread. Each chip's tag is its FilterItem, and the click handlers, clearAllSetted and
 * reCreateChildView read and write the checked state through those tags.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.commonfilters.entity.ListFilterData.FilterItem;
import com.talnodex.commonfilters.entity.SettingFilterData.SettingFilterItem;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.action.FilterPicker;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.schedule.VisitFilterHelper;
import com.talnodex.visit.schedule3.ScheduleFilterFactory;
import com.talnodex.visit.state.VisitTagHolder;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ListFilterView extends ListFilterView2 implements DataSettableFilter, PreSelectedCodesAware {
    /**
     * Set in generateViews and null before it, which is why both result callbacks check it before
     * rebuilding.
     */
    private LinearLayout childContainer;
    /**
     * Looks up and stores the named filters created from the add picker.
     */
    private VisitFilterHelper subAgendaDataSource = new VisitFilterHelper();
    /**
     * When null, the add picker opens with no preselected codes.
     */
    private PreSelectedCodesProvider preSelectedCodesProvider;

    public ListFilterView(Activity context, SettingFilterData listFilterData) {
        super(context, listFilterData);
    }

    /**
     * The other filter to tell when this one gets a selection, so that it can drop its own.
     */
    private FilterDataSettedListener mutualFilterDataSettedListener;

    public int getSettingRequestCode() {
        return ((SettingFilterData) listFilterData).getSettingRequestCode();
    }

    /**
     * Returns the request code of the first SettingFilterItem among the items, or -1 when the
     * items are null or none is a SettingFilterItem.
     */
    public int getAddRequestCode() {
        List<FilterItem> items = listFilterData.getItems();
        if (items != null) {
            for (FilterItem item : items) {
                if (item instanceof SettingFilterData.SettingFilterItem) {
                    return ((SettingFilterData.SettingFilterItem) item).getRequestCode();
                }
            }
        }
        return -1;
    }


    @Override
    public void generateViews(LinearLayout container) {
        // Empty data adds no row, so childContainer stays null and later rebuilds are skipped.
        if (listFilterData.isEmpty()) return;

        View childRoot = View.inflate(mContext, R.layout.activity_common_filter_list_item_with_setting, null);

        final TextView itemTitle = (TextView) childRoot.findViewById(R.id.title);

        itemTitle.setText(listFilterData.getTitle());
        List<FilterItem> items = listFilterData.getItems();
        childContainer = (LinearLayout) childRoot.findViewById(R.id.item_container);
        // Both spacings are 8dp converted to pixels, and views is filled with one chip per item
        // for the loop below and clearAllSetted.
        makeLayout((ViewGroup) childRoot.findViewById(R.id.item_container),
                items, CommonUtils.dp2px(mContext, 8), CommonUtils.dp2px(mContext, 8), views,
                listFilterData.getItemsPerline());
        // The listener is chosen once, from the data's multiple-selection flag.
        View.OnClickListener listener = getListener();
        for (View c : views) {
            c.setOnClickListener(listener);
        }
        // Starting with the settings request code makes onActivityResult route the result to
        // onSettingActivityResult.
        childRoot.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ((SettingFilterData) listFilterData).getSettingClazz());
                mContext.startActivityForResult(intent, ((SettingFilterData) listFilterData).getSettingRequestCode());
            }
        });

        container.addView(childRoot);


    }


    @Override
    protected RelativeLayout makeItem(String selection, int length, FilterItem filterItem) {
        RelativeLayout item1 = new RelativeLayout(mContext);
        item1.setTag(filterItem);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                length, TimeUtils.dpToPx(mContext, 36));
        item1.setLayoutParams(params);
        if (filterItem.isChecked) {
            item1.setBackgroundResource(R.drawable.text_corner_bg_selected);
        } else {
            item1.setBackgroundResource(R.drawable.text_corner_bg);
        }
        TextView text = new TextView(mContext);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // A default item gets the default suffix appended to its label.
        if(filterItem.isDefault){
            text.setText(selection + ResourceHelper.getString2(R.string.sub_agenda_filters_text_default));
        }else{
            text.setText(selection);
        }
        text.setTextSize(12);

        // The add item is always red; other items are red when checked and dark grey when not, the
        // same colours the click handlers set as rgb(225,81,81) and rgb(51,51,51).
        if(filterItem instanceof SettingFilterData.SettingFilterItem){
            text.setTextColor(Color.parseColor("#e15151"));
        }else{
            if (filterItem.isChecked) {
                text.setTextColor(Color.parseColor("#e15151"));
            } else {
                text.setTextColor(Color.parseColor("#333333"));
            }
        }


        // One line with an end ellipsis keeps long labels inside the fixed chip width.
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        item1.addView(text, textParams);
        return item1;
    }

    @Override
    protected View.OnClickListener getListener() {
        return listFilterData.isMultipleSelected() ? multipleListener : singleListener;
    }

    /**
     * Single choice: tapping an unchecked chip unchecks the first checked chip found and checks
     * this one, while tapping the checked chip unchecks it and leaves none checked.
     */
    private View.OnClickListener singleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //单选
            FilterItem currentItem = (FilterItem) v.getTag();
            // The add item is never toggled; it opens the organization picker.
            if (currentItem instanceof SettingFilterItem) {
                // The scope list holds the schedule scopes first, then the contact scopes.
                List<DeptScope> scopeList = new ArrayList<>();

                scopeList.addAll(AuthorityManager.getInstance().getScopes("F_SCHEDULE"));
                scopeList.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));

                List<String> preSelectedCodes = preSelectedCodesProvider != null ? preSelectedCodesProvider.getPreSelectedCodes() : null;
                Bundle bundle = DataPickerBuilder.create().setHasSelf(false)
                                .setParentCode(UserInfo.getUserInfo().getEntCode())
                                .setStyle(1)
                                .setBizCode(11)
                                .setScopeList(scopeList)
                                .setSelectCodes(preSelectedCodes)
                                .build().getArgumentsBundle();
                // The action extra is added to the bundle after it is built, so the picker
                // receives it with the other arguments.
                bundle.putString("PARAM_ACTION", "ACTION_TYPE_CREATE");
                // Only the first SettingFilterItem's code matches getAddRequestCode, so only its
                // result reaches onAddActivityResult.
                DataPickerLauncher.launch(mContext, ((SettingFilterItem) currentItem).getRequestCode(), bundle);

            } else {
                if (!currentItem.isChecked) {
                    // Stopping at the first checked chip relies on single choice keeping at most
                    // one chip checked.
                    for (View view : views) {
                        FilterItem item = (FilterItem) view.getTag();
                        if (item.isChecked) {
                            view.setBackgroundResource(R.drawable.text_corner_bg);
                            ((TextView) ((ViewGroup) view).getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                            item.isChecked = false;
                            break;
                        }
                    }
                    v.setBackgroundResource(R.drawable.text_corner_bg_selected);
                    ((TextView) ((ViewGroup) v).getChildAt(0)).setTextColor(Color.rgb(225,81,81));
                    currentItem.isChecked = true;
                } else {
                    v.setBackgroundResource(R.drawable.text_corner_bg);
                    ((TextView) ((ViewGroup) v).getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                    currentItem.isChecked = false;
                }
                // The other filter is notified only when hasDataSetted reports a selection after
                // this tap, so unchecking down to nothing sends no notice.
                if (((SettingFilterData) listFilterData).hasDataSetted()) {
                    // 操作一次之后有选中值的情况下，需要通知另外一个类目进行取消互斥选择
                    if (mutualFilterDataSettedListener != null) {
                        mutualFilterDataSettedListener.onFilterDataSetted(ListFilterView.this,
                                (SettingFilterData) listFilterData);
                    }
                }
            }


        }
    };

    /**
     * Drops the old chips and rebuilds them from the current items, then rebinds the listener. It
     * must run on the UI thread and only after generateViews has set childContainer.
     */
    private void reCreateChildView() {
        views.clear();
        childContainer.removeAllViews();
        makeLayout(childContainer,
                listFilterData.getItems(), CommonUtils.dp2px(mContext, 8), CommonUtils.dp2px(mContext, 8), views,
                listFilterData.getItemsPerline());
        for (View view : views) {
            view.setOnClickListener(getListener());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings code is tested first, so if both codes were equal the settings path would
        // take the result.
        if (requestCode == getSettingRequestCode()) {
            onSettingActivityResult(data);

        } else if (requestCode == getAddRequestCode()) {
            onAddActivityResult(resultCode, data);
        }
    }

    /**
     * The intent is ignored, and the items are refilled whatever the screen returned.
     */
    public void onSettingActivityResult(Intent data) {
        // The refill runs on a pooled thread, and only the view rebuild is posted to the UI
        // thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ScheduleFilterFactory.fillSelectedItems((SettingFilterData) listFilterData);

                EventBus.getDefault().post(new VisitTagHolder());

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (childContainer != null) {
                            reCreateChildView();
                            childContainer.invalidate();
                        }
                    }
                });
            }
        });
    }

    public void onAddActivityResult(int resultCode, final Intent data) {
        // Only result code 1001 with an intent is handled; any other result does nothing, not even
        // a refresh.
        if (resultCode == 1001 && data != null) {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    String name = data.getStringExtra("name");
                    // A count of 0, or no count extra, skips the insert, but the list is still
                    // refilled and rebuilt.
                    int totalItemCount = data.getIntExtra("count", 0);
                    if (totalItemCount > 0) {
                        ArrayList<MenuItem> items = FilterPicker.takePendingItems();
                        // A name that already exists shows a toast and inserts nothing.
                        if (subAgendaDataSource.hasFilterName(name)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(SOSApplication.getAppContext(), ResourceHelper.getString2(R.string.yijingcunzaicibiaoqianmingcheng_));
                                }
                            });

                        } else {
                            // Each picked item's code goes into the new filter's code list in pick
                            // order.
                            List<String> functionCodes = new ArrayList<>();
                            JSONArray resourceCodes = new JSONArray();
                            for (MenuItem item : items) {
                                resourceCodes.put(item.getCode());
                                functionCodes.add(item.getCode());
                            }
                            subAgendaDataSource.insertFilter(name, functionCodes);
                        }
                    }
                    // Runs after insertFilter so the rebuilt row includes the new filter.
                    ScheduleFilterFactory.fillSelectedItems((SettingFilterData) listFilterData);
                    EventBus.getDefault().post(new VisitTagHolder());
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (childContainer != null) {
                                reCreateChildView();
                                childContainer.invalidate();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    @Override
    public void setDataSettedListener(FilterDataSettedListener listener) {
        mutualFilterDataSettedListener = listener;
    }

    @Override
    public void clearAllSetted() {
        // Unchecks every checked chip and resets its colours without telling the mutual listener,
        // so a filter cleared from the other's notice does not notify back.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            FilterItem item = (FilterItem) view.getTag();
            if (item.isChecked) {
                view.setBackgroundResource(R.drawable.text_corner_bg);
                ((TextView) ((ViewGroup) view).getChildAt(0)).setTextColor(Color.rgb(51, 51, 51));
                item.isChecked = false;
            }
        }
    }

    @Override
    public void setPreSelectedCodesProvider(PreSelectedCodesProvider provider) {
        preSelectedCodesProvider = provider;
    }
}

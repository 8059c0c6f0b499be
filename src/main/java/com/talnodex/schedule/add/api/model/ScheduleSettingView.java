/*
 * Pairs one form field's settings item with the context, layout id and container needed to put it
 * on screen. It decides from those settings whether the field shows and whether it is required.
 * The constructor supplies all inputs. bind() inflates the layout once, appends it to the
 * container and applies visibility. NotNullMarkBinder reads the settings and the inflated view
 * afterwards, so bind must run first.
 */
package com.talnodex.schedule.add.api.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ScheduleSettingView {

    private ScheduleSettingItem scheduleSettingItem;

    private LinearLayout container;
    private int layoutId;
    private Context context;
    private View targetView;

    private String settingKey;

    private boolean isPlaceHolder;
    private boolean isExpanded;


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    /**
     * With no settings item the field always shows. Otherwise it shows when isDefault or isShow
     * equals "1".
     */
    public boolean isVisibility() {
        if (scheduleSettingItem == null){
            return true;
        }
        return "1".equals(scheduleSettingItem.getIsDefault()) || "1".equals(scheduleSettingItem.getIsShow());
    }

    /**
     * A missing settings item means optional, so a field counts as required only when an item
     * exists with either flag equal to "1".
     */
    public boolean isNotNull(){
        if (scheduleSettingItem == null){
            return false;
        }
        return "1".equals(scheduleSettingItem.getDefaultNotnull()) || "1".equals(scheduleSettingItem.getIsNotnull());
    }

    /**
     * This takes effect only on the next bind(). Expanded forces the view visible even when the
     * settings would hide it.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public ScheduleSettingItem getScheduleSettingItem() {
        return scheduleSettingItem;
    }

    public String getSettingKey() {
        return settingKey;
    }

    public ScheduleSettingView(Context context, int layoutId, LinearLayout container, ScheduleSettingItem scheduleSettingItem, String settingKey) {
        this.context = context;
        this.layoutId = layoutId;
        this.container = container;
        this.scheduleSettingItem = scheduleSettingItem;
        this.settingKey = settingKey;
    }

    /**
     * The first call inflates the layout with no parent. Later calls reuse the same view instance
     * instead of inflating again.
     */
    public void bind(){
        if (targetView == null){
            targetView = View.inflate(context, layoutId, null);
        }else{
            // The view must be removed first because adding a view that already has a parent
            // throws. Re-adding also moves it to the end, so the order of bind() calls sets the
            // order of fields.
            container.removeView(targetView);
        }
        container.addView(targetView);
        // Example: with isDefault "0" and isShow "0", expanded true gives VISIBLE and expanded
        // false gives GONE, which frees the field's space.
        targetView.setVisibility(isVisibility() || isExpanded?View.VISIBLE:View.GONE);
    }

    public View getTargetView() {
        return targetView;
    }
}

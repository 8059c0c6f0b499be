/*
 * Shows one organization picker row and keeps the choice in an OrganizationIntentData2. Tapping
 * the row starts a data picker under the data's request code, passing the codes already chosen and
 * the scope list. The host must route the activity result back through onActivityResult, which
 * hands the intent to a handler looked up by the data's class, stores the returned list and
 * notifies an optional listener once something is chosen. complete() returns that list keyed by
 * the data's index, and clear() resets through a handler looked up by name.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.commonfilters.picker.FilterHandlerRegistry;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationFilter implements DataSettableFilter, PreSelectedCodesAware.PreSelectedCodesProvider {

    private Activity mContext;

    private OrganizationIntentData2 organizationIntentData;

    /**
     * Text view showing the chosen items; set only when generateViews builds the row, and also
     * passed to the handlers so they can update it.
     */
    private AutoEllipsisTextView value;

    /**
     * Optional listener; while null, onActivityResult only stores the selection.
     */
    private FilterDataSettedListener mutualFilterDataSettedListener;

    public OrganizationFilter(Activity context, OrganizationIntentData2 organizationIntentData) {
        mContext = context;
        this.organizationIntentData = organizationIntentData;
    }

    public int getRequestCode() {
        return organizationIntentData.getRequestCode();
    }

    @Override
    public void generateViews(LinearLayout filterItem) {
        // OrganizationIntentData2.isEmpty() returns false, so with that data the row is always
        // built.
        if(!organizationIntentData.isEmpty()) {
            View item = View.inflate(mContext, R.layout.activity_common_organization_select, null);
            RelativeLayout choose = (RelativeLayout) item.findViewById(R.id.choose);
            TextView name = (TextView) item.findViewById(R.id.name);
            name.setText(organizationIntentData.getTitle());
            value = (AutoEllipsisTextView) item.findViewById(R.id.value);
            value.setAutoEllipsisData(organizationIntentData.getSelectedOrgEmp());
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the data object's chosen codes and scope list, and the current user's
                    // enterprise code as the parent code.
                    PickerState state = DataPickerBuilder.create()
                            .setTitle(null)
                            .setExceptItems(new ArrayList())
                            .setHasSelf(false)
                            .setCanSelectDept(true)
                            .setItems(null)
                            .setSelectCodes(organizationIntentData.getSelected())
                            .setParentCode(UserInfo.getUserInfo().getEntCode())
                            .setStyle(1)
                            .setScopeList(organizationIntentData.getScopeList())
                            .setBizCode(11)
                            .build();
                    DataPickerLauncher.start(mContext, getRequestCode(), state);
                }
            });
            filterItem.addView(item);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so one host activity can forward every
        // result to several filters.
        if(requestCode != getRequestCode()) {
            return;
        }
        // A null intent leaves the previous selection unchanged and the listener is not called.
        if(data != null) {
            Object selectedOrgEmp = FilterHandlerRegistry.getInstance()
                    .getHandlerByClass(organizationIntentData.getClazz())
                    .fromIntent(data, organizationIntentData, value);
            // The handler's result is cast to a List; the listener fires only when that list has
            // entries, per hasDataSetted.
            organizationIntentData.setSelectedOrgEmp((List) selectedOrgEmp);
            if(organizationIntentData.hasDataSetted()) {
                if(mutualFilterDataSettedListener != null) {
                    mutualFilterDataSettedListener.onFilterDataSetted(this, organizationIntentData);
                }
            }
        }
    }

    @Override
    public Map complete() {
        Map orgValues = new HashMap();
        // Puts the data object's own list into the map, so changes made to that list in place show
        // through the returned map.
        orgValues.put(organizationIntentData.getIndex(), organizationIntentData.getSelectedOrgEmp());
        return orgValues;
    }

    @Override
    public void save() {

    }

    @Override
    public void clear() {
        // Reset always uses the handler registered as "organizationschedule", whatever class the
        // data names.
        FilterHandlerRegistry.getInstance()
                .getHandlerByName("organizationschedule")
                .reset(organizationIntentData, value);
    }

    @Override
    public void setDataSettedListener(FilterDataSettedListener mutualFilterDataSettedListener) {
        this.mutualFilterDataSettedListener = mutualFilterDataSettedListener;
    }

    @Override
    public void clearAllSetted() {
        // Same as clear(); the data object's own clearAllSetted is not called from here.
        clear();
    }

    @Override
    public List<String> getPreSelectedCodes() {
        // Null only when the filter was built without a data object.
        return organizationIntentData != null ? organizationIntentData.getSelected() : null;
    }
}

/*
 * Fills list rows for employee plugins and marks the rows whose plugin id is in a set of selected
 * ids. convert writes the service name, the short description and the prefixed plugin name, and
 * loads the icon through the fragment. It then shows or hides the cover view according to the
 * selected set, which the constructor seeds and updateSelectedIds replaces.
 */
package com.talnodex.schedule.report.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.ent_plugin.data.entity.EmployeePlugin;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginListAdapter extends BaseListAdapter<EmployeePlugin> {
    private List<String> selectedIds = new ArrayList<>();
    private Context                context12     = null;
    public List<EmployeePlugin>    plugins       = null;
    private Fragment fragment = null;

    public PluginListAdapter(Context c, Fragment fragment, List<EmployeePlugin> plugins, int layout, List<String> selected) {
        super(c, plugins, layout);
        this.context12 = c;
        this.plugins = plugins;
        this.fragment = fragment;

        if(!CollectionUtils.isEmpty(selected)){
            // A non-empty list is kept as given, not copied, so updateSelectedIds later clears and
            // refills the caller's list too. A null or empty list leaves the adapter with its own
            // empty list.
            this.selectedIds = selected;
        }
    }

    public void updateSelectedIds(List<String> selected){
        // Copying before the clear keeps the call working when it is given the very list already
        // held. Null or empty input just empties the set, and rows change only when they are next
        // bound.
        List<String> incoming = CollectionUtils.isEmpty(selected) ? new ArrayList<String>() : new ArrayList<>(selected);
        selectedIds.clear();
        selectedIds.addAll(incoming);
    }

    @Override
    public void convert(ViewHolder viewHolder, EmployeePlugin item) {
        viewHolder.setText2(R.id.name, item.getServiceName());
        viewHolder.setText2(R.id.desc1, item.getShortDesc());
        viewHolder.setText2(R.id.desc2, ResourceHelper.getString2(R.string.chajian_) + item.getPluginName());
        ImageLoader
                .with(fragment)
                .load(item.getIcon())
                .into((ImageView) viewHolder.findView(R.id.icon));

        if(selectedIds.contains(item.getPluginId())){
            viewHolder.setVisible(R.id.iv_header_cover,true);
        } else {
            viewHolder.setVisible(R.id.iv_header_cover,false);
        }
    }

}

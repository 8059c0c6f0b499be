/*
 * Fills the plugin info dialog's layout from a PluginInfo. It sets the admin name, a formatted
 * title, a list of text rows for the info lines and a second list for the entrances. Both lists
 * are rebuilt from scratch on each bind, so binding again replaces the rows rather than adding to
 * them.
 */
package com.talnodex.ent_plugin.page.enable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.ent_plugin.data.entity.PluginInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class PluginInfoDialogViewHolder {

    @BindView(R.id.ll_info_container)
    LinearLayout llInfoContainer;
    @BindView(R.id.ll_entrance_container)
    LinearLayout llEntranceContainer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_admin_name)
    TextView tvAdminName;

    private final Context context;

    public PluginInfoDialogViewHolder(Context context, View rootView) {
        this.context = context;
        ButterKnife.bind(this, rootView);
    }

    /**
     * Needs a non-null pluginInfo and relies on the constructor's ButterKnife.bind having filled
     * the view fields.
     */
    public void bind(PluginInfo pluginInfo) {
        tvAdminName.setText(pluginInfo.getAdminName());
        // The plugin name is placed into the localized title format string.
        tvTitle.setText(String.format(ResourceHelper.getString(R.string.weininanzhuangle__), pluginInfo.getPluginName()));
        fillInfoItems(pluginInfo.getInfoList(), llInfoContainer);
        fillEntranceItems(pluginInfo.getEntrances(), llEntranceContainer);
    }

    private void fillInfoItems(List<String> items, LinearLayout container) {
        // Clearing first stops repeated binds from stacking rows; an empty list leaves the
        // container empty.
        container.removeAllViews();
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (String item : items) {
            // One row is inflated for each string, with the container passed as parent but not
            // attached, so the row takes the container's layout params.
            View itemRoot = LayoutInflater.from(context).inflate(R.layout.view_plugin_enable_dialg_item, container, false);
            TextView tvItem = (TextView) itemRoot.findViewById(R.id.tv_text);
            tvItem.setText(item);
            container.addView(tvItem);
        }
    }

    private void fillEntranceItems(List<String> items, LinearLayout container) {
        container.removeAllViews();
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        for (String item : items) {
            View itemRoot = LayoutInflater.from(context).inflate(R.layout.view_plugin_enable_dialg_item, container, false);
            TextView tvItem = (TextView) itemRoot.findViewById(R.id.tv_text);
            tvItem.setText(item);
            container.addView(tvItem);
        }
    }

    /**
     * PluginInfoDialog passes a listener here that dismisses the dialog.
     */
    public void setButtonListener(View.OnClickListener listener) {
        tvButton.setOnClickListener(listener);
    }
}

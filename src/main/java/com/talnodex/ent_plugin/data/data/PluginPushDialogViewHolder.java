/*
 * Fills the plugin dialog's views from a PluginInfo notice: the admin name, a title formatted with
 * the plugin name, and two stacks of one-line text rows. The constructor binds the annotated view
 * fields through ButterKnife. bindNotice can then be called again and again, because each list
 * container is emptied before it is refilled. The caller supplies the button listeners.
 */
package com.talnodex.ent_plugin.data.data;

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

public class PluginPushDialogViewHolder {
    @BindView(R.id.ll_info_container)
    LinearLayout llInfoContainer;
    @BindView(R.id.ll_entrance_container)
    LinearLayout llEntranceContainer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_admin_name)
    TextView tvAdminName;
    private final Context context;

    public PluginPushDialogViewHolder(Context context, View convertView) {
        this.context = context;
        // Fills every @BindView field from convertView; the fields are null until this runs.
        ButterKnife.bind(this, convertView);
    }

    public void bindNotice(PluginInfo notice) {
        tvAdminName.setText(notice.getAdminName());
        tvTitle.setText(String.format(ResourceHelper.getString(R.string.weininanzhuangle__), notice.getPluginName()));

        fillInfoItems(notice.getInfoList(), llInfoContainer);

        fillEntranceItems(notice.getEntrances(), llEntranceContainer);
    }

    private void fillInfoItems(List<String> lines, LinearLayout container) {
        // Emptied before the empty check, so a null or empty list also removes rows left from an
        // earlier notice.
        container.removeAllViews();
        if (CollectionUtils.isEmpty(lines)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String line : lines) {
            // Inflates the row layout without attaching it, then adds only its tv_text view to the
            // container.
            TextView tvItem = (TextView) inflater.inflate(R.layout.view_plugin_enable_dialg_item, container, false).findViewById(R.id.tv_text);
            tvItem.setText(line);
            container.addView(tvItem);
        }
    }

    /**
     * Same steps as fillInfoItems, applied to the entrance strings.
     */
    private void fillEntranceItems(List<String> entrances, LinearLayout container) {
        container.removeAllViews();
        if (CollectionUtils.isEmpty(entrances)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String e : entrances) {
            TextView tvItem = (TextView) inflater.inflate(R.layout.view_plugin_enable_dialg_item, container, false).findViewById(R.id.tv_text);
            tvItem.setText(e);
            container.addView(tvItem);
        }
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}

/*
 * A fixed WorkItem tile whose type picks between a sort-settings entry and a more-modules entry.
 * Name and icon are derived from the type, and a fragment click opens AllModuleActivity.
 */
package com.talnodex.usercenter.module.entity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.module.AllModuleActivity;
import com.talnodex.work.entity.WorkItem;

public class ShowMoreWorkItem extends WorkItem {
    public static final int SETTING = 1;
    public static final int MORE = 2;
    private int type;

    public ShowMoreWorkItem(int type) {
        this.type = type;
    }

    /**
     * Ignored, so the name always follows the type.
     */
    @Override
    public void setName(String name) {
    }

    /**
     * Any type other than SETTING, not just MORE, reads as the more-modules entry; showIcon
     * follows the same rule.
     */
    @Override
    public String getName() {
        return type == SETTING ? ResourceHelper.getString2(R.string.personal_center_set_sort)
                : ResourceHelper.getString2(R.string.personal_center_more_module);
    }

    @Override
    public void showIcon(ImageView iconView) {
        if (type == SETTING) {
            iconView.setImageResource(R.drawable.personal_center_sort);
        } else {
            iconView.setImageResource(R.drawable.template_12);
        }
    }

    /**
     * Context clicks do nothing; only the fragment overload navigates.
     */
    @Override
    public void onItemClick(Context context) {
    }

    /**
     * Passes whether this is the settings tile, plus request code 101, to AllModuleActivity.start.
     */
    @Override
    public void onItemClick(Fragment fragment) {
        AllModuleActivity.start(fragment, type == SETTING, 101);
    }
}

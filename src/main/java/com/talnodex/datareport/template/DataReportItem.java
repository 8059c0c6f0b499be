package com.talnodex.datareport.template;

import android.widget.ImageView;

import com.talnodex.config.ApiUrls;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

/**
 * One data-report entry of the workbench, as the server lists it. Type 2 opens its template list,
 * type 1 its plugin edit page.
 */
public class DataReportItem {
    private long id;
    private String name;
    private int type;
    private String icon;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Loads the icon from the image host into the view, with the default image until it arrives.
     */
    public void showIcon(ImageView view) {
        ImageLoader.with(view.getContext()).load(ApiUrls.getImageHost() + icon)
                .placeholder(R.drawable.defaultimg).into(view);
    }
}

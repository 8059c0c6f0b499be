/*
 * An image button for switching maps. setMapIcon shows the icon that MapTypes gives for a map
 * type. init makes each click open a MapSelectDialog that reports to the given CustomerMapView.
 * Clicks do nothing until init is called, because the constructors set no click listener.
 */
package com.talnodex.map.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.lib_map.coord.MapType;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.map.config.MapTypes;

/**
 * 地图切换按钮：显示当前地图的图标，点击后弹出地图选择对话框。
 */
public class SwichMapIcon extends AppCompatImageView {

    public SwichMapIcon(Context context) {
        super(context);
    }

    public SwichMapIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwichMapIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param listener 接收选中的地图
     */
    public void init(final FragmentManager fragmentManager, final CustomerMapView listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapSelectDialog dialog = new MapSelectDialog();
                dialog.setListener(listener);
                // A new dialog is created on every click and shown under the tag
                // "MapSelectDialog"; this view changes its icon only when setMapIcon is called.
                dialog.show(fragmentManager, "MapSelectDialog");
            }
        });
    }

    public void setMapIcon(MapType mapType) {
        setImageResource(MapTypes.getMapIconRes(mapType));
    }
}

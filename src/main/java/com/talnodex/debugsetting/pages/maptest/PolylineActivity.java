/*
 * Keeps three pieces of state: the tapped points, the current polyline and a recording flag. Start
 * creates a new polyline and turns recording on, and each map tap while recording appends a point
 * and redraws. The style buttons change whichever polyline is current, even after end, and redraw
 * it. Reset clears every polyline from the map and all state.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.overlay.MapPolyline;
import com.talnodex.lib_map.listener.MapClickListener;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen for polylines: between start and end every tap on the map adds a point to the
 * current line, whose colour (#RRGGBB), width and style (1 dotted, else solid) come from the fields.
 */
public class PolylineActivity extends Activity implements MapClickListener {

    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.et_color)
    EditText etColor;
    @BindView(R.id.et_width)
    EditText etWidth;
    @BindView(R.id.et_style)
    EditText etStyle;

    private final List<MapPoint> points = new ArrayList<>();
    /**
     * Null before the first start and after reset; every button that touches it checks this first.
     */
    private MapPolyline polyline;
    private boolean recording;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_polyline_test);
        ButterKnife.bind(this);
        mvMap.setMapType(MapType.GAODE);
        mvMap.onCreate((Bundle) null);
        mvMap.setMapClickListener(this);
    }

    @Override
    protected void onDestroy() {
        mvMap.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.bt_gaode_map, R.id.bt_baidu_map, R.id.bt_google_map, R.id.bt_start, R.id.bt_end,
            R.id.bt_color, R.id.bt_width, R.id.bt_style, R.id.bt_remove, R.id.bt_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_gaode_map:
                mvMap.setMapType(MapType.GAODE);
                break;
            case R.id.bt_baidu_map:
                mvMap.setMapType(MapType.BAIDU);
                break;
            case R.id.bt_google_map:
                mvMap.setMapType(MapType.GOOGLE);
                break;
            case R.id.bt_start:
                // The previous polyline is not removed, so earlier lines stay on the map until
                // reset.
                points.clear();
                polyline = new MapPolyline();
                recording = true;
                break;
            case R.id.bt_end:
                // Only stops taps from adding points; the polyline stays current for styling.
                recording = false;
                break;
            case R.id.bt_color:
                if (polyline != null) {
                    try {
                        // Color.parseColor accepts forms like #FF0000 and throws
                        // IllegalArgumentException on unknown text. In that case the toast shows
                        // and the line is redrawn in its earlier colour.
                        polyline.color(Color.parseColor(etColor.getText().toString().trim()));
                    } catch (IllegalArgumentException e) {
                        ToastUtil.showToast(this, e.getMessage());
                    }
                    redraw();
                }
                break;
            case R.id.bt_width:
                if (polyline != null) {
                    polyline.width(StringUtils.parseInt(etWidth.getText().toString().trim()));
                    redraw();
                }
                break;
            case R.id.bt_style:
                if (polyline != null) {
                    // Only the exact text 1 after trimming gives a dotted line; any other text
                    // gives a solid one.
                    polyline.dotted("1".equals(etStyle.getText().toString().trim()));
                    redraw();
                }
                break;
            case R.id.bt_remove:
                if (polyline != null) {
                    // The polyline stays current, so the next tap or style change draws it again.
                    mvMap.removePolyline(polyline);
                }
                break;
            case R.id.bt_reset:
                mvMap.clearPolylines();
                points.clear();
                polyline = null;
                recording = false;
                break;
        }
    }

    @Override
    public void onMapClick(MapPoint mapPoint) {
        if (recording && polyline != null) {
            points.add(mapPoint);
            // The whole shared list is passed again after each tap.
            polyline.points(points);
            redraw();
        }
    }

    private void redraw() {
        // Removed first so the same line is never drawn twice. For example, after one tap the line
        // has one point and nothing is drawn; after the second tap the first segment appears.
        mvMap.removePolyline(polyline);
        if (polyline.getPoints().size() > 1) {
            mvMap.addPolyline(polyline);
        }
    }
}

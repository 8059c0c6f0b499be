/*
 * Shows one employee's trajectory on a switchable map. It waits until the map has loaded and
 * trajectory details have arrived through showPoint, then draws colored polylines and timeline
 * markers and asks the presenter for fence overlays. The presenter comes from the hosting activity
 * through PresenterProvider and supplies points, fences and customer data. drawCircle, drawPolygon
 * and showCustomerMarkers add the matching overlays and keep references so they can later be
 * removed or re-added. Fragment lifecycle calls are forwarded to the map view, and the map
 * provider can be switched at runtime through a selection dialog.
 */
package com.talnodex.report.module.location.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.deprecated._customernew.entity.CustomerModel;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.graph.MapCircle;
import com.talnodex.lib_map.entity.graph.MapPolygon;
import com.talnodex.lib_map.entity.overlay.ColorTexture;
import com.talnodex.lib_map.entity.overlay.MapPolyline;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.InfoWindowClickListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.lib_map.utils.MapPointUtils;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.map.config.MapTypes;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.BadgeBitmaps;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter.TrajectoryMapListener;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 员工轨迹地图页
 */
public class EmpTrajMapFragment extends BaseFragment implements CustomerMapView, TrajectoryMapListener {
    /**
     * Implemented by the hosting activity so the fragment can share its presenter; both
     * onActivityCreated and ensurePresenter rely on it.
     */
    public interface PresenterProvider {
        TrajectoryPresenter getPresenter();
    }

    @BindColor(R.color.main_red)
    int red;
    /**
     * red and green are the polyline texture colors chosen in drawTrajectory.
     */
    @BindColor(R.color.green)
    int green;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.tv_show_custom)
    CheckBox tvShowCustom;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;

    /**
     * Set to true by the map load callback; until then showPoint only stores the details.
     */
    private boolean mapLoaded;
    private MapType mapType;
    /**
     * Kept from onCreate so initMap can hand it to the map view's own onCreate.
     */
    private Bundle savedState;
    /**
     * Latest trajectory details, held so the load callback can draw them if they arrive before the
     * map is ready.
     */
    private EmpTrajectoryDetails details;

    /**
     * Set when the trajectory yields no drawable points, so a fence drawn afterwards decides the
     * camera position instead.
     */
    private boolean fitOnLoad = false;
    /**
     * Fence overlays are remembered so clearOverlays can remove them before a new set is
     * requested.
     */
    private MapCircle circleOverlay;
    private MapPolygon polygonOverlay;
    private CancelListener mapLoadListener;
    /**
     * Cache of customer markers, built on the first showCustomerMarkers call and reused after
     * that.
     */
    private List<MapMarker> customerMarkers = new ArrayList<>();
    private TrajectoryPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-null bundle is stored, so on a fresh start the map's onCreate receives null.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emp_traj_map, container, false);
        // The unbinder is needed in onDestroyView to release the views bound here.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initMap runs here because it needs the views bound in onCreateView.
        initMap();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must come from the activity; a host that does not implement
        // PresenterProvider stops the fragment with an exception.
        if (activity instanceof PresenterProvider) {
            presenter = ((PresenterProvider) activity).getPresenter();
        } else {
            throw new RuntimeException(activity.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        // The map view resumes before the fragment does, and the null check covers a call when no
        // view is bound.
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before unbind, because unbinding sets mMapView to null.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    public static EmpTrajMapFragment newInstance() {
        Bundle args = new Bundle();
        EmpTrajMapFragment fragment = new EmpTrajMapFragment();
        // The arguments bundle is empty; all data arrives later through showPoint.
        fragment.setArguments(args);
        return fragment;
    }

    private Unbinder unbinder;

    /**
     * 更新地图切换按钮的图标
     */
    public void updateSwitchIcon() {
        Drawable topDrawable = ContextCompat.getDrawable(activity, MapTypes.getMapIconRes());
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set to its minimum size.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        tvSwitch.setCompoundDrawables(null, topDrawable, null, null);
    }

    private void initMap() {
        // With the Google client the provider switch button is hidden, so updateSwitchIcon is
        // needed only in the other case.
        if (LocationDebugConfig.useGoogleClient()) {
            tvSwitch.setVisibility(View.GONE);
        } else {
            updateSwitchIcon();
        }
        // 记录地图加载状态
        mapLoaded = false;
        // 当前地图类型
        mapType = MapTypes.getCurrentMapType();
        // 地图加载监听
        mapLoadListener = new CancelListener() {
            @Override
            public void onCancel() {
                // Whichever comes last, map load or showPoint, triggers the drawing; here the
                // details may already be waiting.
                mapLoaded = true;
                if (details != null) {
                    drawTrajectory(details);
                }
            }
        };
        // 地图提供商
        mMapView.setMapType(mapType);
        // 地图回调
        mMapView.onCreate(savedState);
        // 地图旋转效果
        mMapView.setRotateGestureEnable(false);
        // 禁用默认的缩放按钮
        mMapView.setZoomControlsEnabled(false);
        // 地图加载监听
        mMapView.setMapLoadListener(mapLoadListener);
        // 地图InfoWindow适配器
        mMapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MapMarker marker) {
                // A new view is inflated for each marker. The tag decides which description lines
                // are filled; markers with any other tag show only the title.
                View infoWindow = LayoutInflater.from(activity).inflate(R.layout.emp_traj_map_info_window, null, false);
                TextView title = (TextView) infoWindow.findViewById(R.id.tv_title);
                title.setText(marker.getTitle());
                TextView desc = (TextView) infoWindow.findViewById(R.id.tv_desc);
                TextView desc2 = (TextView) infoWindow.findViewById(R.id.tv_desc2);
                TextView desc3 = (TextView) infoWindow.findViewById(R.id.tv_desc3);
                ImageView icon = (ImageView) infoWindow.findViewById(R.id.tv_icon);
                Object tag = marker.getTag();
                // Customer markers show their content, the address set in createCustomerMarker, in
                // the third line and also reveal the icon.
                if (tag instanceof CustomerModel) {
                    desc3.setText(marker.getContent());
                    desc3.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                } else if (tag instanceof EmpTrajectoryDetails.TimelineBean) {
                    EmpTrajectoryDetails.TimelineBean timelineBean = (EmpTrajectoryDetails.TimelineBean) tag;
                    desc.setText(marker.getContent());
                    desc.setVisibility(View.VISIBLE);
                    // The second line appears only when the point records a device change, and it
                    // shows the change count.
                    if (timelineBean.hasChangeDevice()) {
                        desc2.setText(getString(R.string.emp_traj_map_change_device, timelineBean.getChangeDeviceCount()));
                        desc2.setVisibility(View.VISIBLE);
                    }
                }
                // The close button only hides the window; the marker stays on the map.
                infoWindow.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMapView.hideInfoWindow();
                    }
                });
                return infoWindow;
            }
        });
        // 信息窗口点击监听
        mMapView.setInfoWindowClickListener(new InfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(MapMarker marker) {
                Object tag = marker.getTag();
                // Only customer markers react to info window clicks; timeline markers do nothing.
                if (tag instanceof CustomerModel) {
                    final CustomerModel customerModel = (CustomerModel) tag;
                    // 客户marker信息窗口图标被点击
                    openCustomerDetail(customerModel);
                }
            }
        });
    }

    /**
     * 在地图上绘制轨迹
     */
    private void drawTrajectory(EmpTrajectoryDetails details) {
        // The presenter may still be null if details arrive before onActivityCreated, so it is
        // looked up again here.
        ensurePresenter();

        List<EmpTrajectoryDetails.TimelineBean> timeline = details.getTimelineClone();
        // Idle entries at the start and end are dropped first, so the first and last remaining
        // entries get the start and end icons.
        trimIdlePoints(timeline);
        // After the loop, out holds the points of the last entry that had any, and only that list
        // drives the camera.
        List<MapPoint> out = null;
        List<MapPolyline> lines = new ArrayList<>();
        for (int index = 0; index < timeline.size(); index++) {
            EmpTrajectoryDetails.TimelineBean bean = timeline.get(index);
            if (bean.getPointIdList() == null || bean.getPointIdList().size() == 0) {
                // 跳过没有定位的记录
                continue;
            }
            if (presenter != null) {
                List<MapMarker> points = presenter.getTimelinePoints(bean);
                if (points.size() > 0) {
                    out = MapPointUtils.toMapPoints(points);
                    // A line needs at least two points; an entry with a single point gets no line
                    // but still reaches the marker call below.
                    if (out.size() > 1) {
                        // 绘制轨迹线 规则:存在多个定位点的绿色实线；没有定位点，只有起点和终点的红色虚线
                        boolean dotted = "0".equals(bean.getLocationStatus()) && points.size() == 2;
                        MapPolyline line;
                        if (dotted) {
                            line = new MapPolyline()
                                    .addPoints(out)
                                    .addTexture(new ColorTexture(red)
                                            .width(13)
                                            .dotted(true));
                        } else {
                            line = new MapPolyline()
                                    .addPoints(out)
                                    .addTexture(new ColorTexture(green)
                                            .width(13));
                        }
                        lines.add(line);
                    }
                }

                // The position in the trimmed list, not in the original timeline, decides which
                // entries count as first and last.
                addTimelineMarker(index == 0, index == timeline.size() - 1, bean);
            }

        }
        // All segments are added in one call after the loop.
        mMapView.addPolylines(lines);
        // Zooms to level 15 around the last segment's points. With none, fitOnLoad lets a fence
        // drawn later position the map instead.
        if (!CollectionUtils.isEmpty(out)) {
            mMapView.zoomToSpan(out, 15);
        } else {
            fitOnLoad = true;
        }

        // Fences are requested again after every trajectory draw.
        loadSummary(details);
    }

    private void loadSummary(EmpTrajectoryDetails details) {
        // Existing fences are removed before the presenter is asked for this employee's fences.
        clearOverlays();
        presenter.drawFences(details.getSummary().getEmployeeCode());
    }

    public void clearOverlays() {
        // 清空围栏
        if (circleOverlay != null) {
            mMapView.removeOverlay(circleOverlay);
        }
        if (polygonOverlay != null) {
            mMapView.removeOverlay(polygonOverlay);
        }
    }

    @OnCheckedChanged(R.id.tv_show_custom)
    public void onCheckChanged(boolean isChecked) {
        // The label names the next action: while checked it offers to hide customers, otherwise to
        // show them.
        if (isChecked) {
            tvShowCustom.setText(R.string.emp_traj_map_hide_custom);
        } else {
            tvShowCustom.setText(R.string.emp_traj_map_show_custom);
        }
        // The presenter answers through showCustomers or clearFences.
        presenter.loadCustomerFences(isChecked);
    }

    /**
     * 打开查看客户详情页
     */
    private void openCustomerDetail(CustomerModel customerModel) {
        CustomerDetailActivity.checkAndStart(getContext(), customerModel.getCode());
    }

    /**
     * 保存员工轨迹详情，地图加载完成时绘制轨迹
     */
    @Override
    public void showPoint(EmpTrajectoryDetails details, double lat, double lon) {
        // The details are stored even when the map is not ready, so the load callback can draw
        // them later. lat and lon are not used here.
        this.details = details;
        if (mapLoaded) {
            drawTrajectory(this.details);
        }
    }

    private void ensurePresenter() {
        if (presenter == null) {
            // Falls back to the context as the provider; a NullPointerException is printed and
            // presenter stays null.
            try {
                if (getContext() instanceof PresenterProvider) {
                    presenter = ((PresenterProvider) getContext()).getPresenter();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void addTimelineMarker(boolean isFirst, boolean isLast, EmpTrajectoryDetails.TimelineBean bean) {
        Bitmap bitmap;
        // Example: a timeline with one entry is both first and last, so it gets an end marker here
        // and then a start marker below.
        if (isFirst && isLast) {
            MapMarker marker = presenter.getTimelinePoint(bean, true);
            if (marker != null) {
                marker.setIcon(BadgeBitmaps.drawTextOnIcon(getContext(), R.drawable.form_map_end, ""));
                mMapView.addMarker(marker);
            }
        }
        // Icon priority is start, then end, then stop with device change, then stop, then device
        // change. An entry that matches none of them gets no marker.
        if (isFirst) {
            bitmap = BadgeBitmaps.drawTextOnIcon(getContext(), R.drawable.form_map_start, "");
        } else if (isLast) {
            bitmap = BadgeBitmaps.drawTextOnIcon(getContext(), R.drawable.form_map_end, "");
        } else if ("0".equals(bean.getMoveStatus()) && bean.hasChangeDevice()) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.form_map_stop_iphone);
        } else if ("0".equals(bean.getMoveStatus())) {
            bitmap = BadgeBitmaps.drawTextOnIcon(getContext(), R.drawable.form_map_stop, "");
        } else if (bean.hasChangeDevice()) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.form_map_change);
        } else {
            return;
        }

        // The flag is true only for the last entry of a timeline with more than one entry; the
        // single-entry case above passed true itself.
        MapMarker marker = presenter.getTimelinePoint(bean, isLast && !isFirst);
        if (marker != null) {
            marker.setIcon(bitmap);
            mMapView.addMarker(marker);
        }
    }

    private void trimIdlePoints(List<EmpTrajectoryDetails.TimelineBean> timelines) {
        // Removes idle entries from the front, meaning status "0" with no points, and stops at the
        // first entry that is not idle.
        for (Iterator<EmpTrajectoryDetails.TimelineBean> iterator = timelines.iterator(); iterator.hasNext(); ) {
            EmpTrajectoryDetails.TimelineBean beans = iterator.next();
            if ("0".equals(beans.getLocationStatus())
                    && (beans.getPointIdList() == null || beans.getPointIdList().size() == 0)) {
                iterator.remove();
            } else {
                break;
            }
        }

        // Does the same from the back, walking down to index 1. Example: [status 0 with no points,
        // status 1, status 0 with no points, status 0 with no points] ends as [status 1]. Entries
        // with another status and no points are kept, and drawTrajectory skips them.
        for (int i = timelines.size() - 1; i > 0; i--) {
            EmpTrajectoryDetails.TimelineBean bean = timelines.get(i);
            if ("0".equals(bean.getLocationStatus())
                    && (bean.getPointIdList() == null || bean.getPointIdList().size() == 0)) {
                timelines.remove(i);
            } else {
                break;
            }
        }
    }

    public void drawCircle(MapPoint center, double radius) {
        // In the loadSummary path, clearOverlays has already removed the circle that this field
        // referenced.
        circleOverlay = new MapCircle(center, radius);
        circleOverlay.setFillColor(ResourceHelper.getColorValue(R.color.map_circle_fill));
        circleOverlay.setStrokeColor(ResourceHelper.getColorValue(R.color.map_circle_stroke));
        circleOverlay.setStrokeWidth(2);
        mMapView.addOverlay(circleOverlay);
        // The fence sets the camera, at zoom 15, only when the trajectory gave no points.
        if (fitOnLoad) {
            mMapView.zoomTo(circleOverlay, 15);
        }
    }

    public void drawPolygon(List<MapPoint> points) {
        // A null or empty point list draws nothing and leaves the previous polygon reference in
        // place.
        if (!CollectionUtils.isEmpty(points)) {
            polygonOverlay = new MapPolygon(points);
            polygonOverlay.setStrokeWidth(2);
            polygonOverlay.setStrokeColor(ResourceHelper.getColorValue(R.color.map_polygon_stroke));
            polygonOverlay.setFillColor(ResourceHelper.getColorValue(R.color.map_polygon_fill));
            mMapView.addOverlay(polygonOverlay);
            if (fitOnLoad) {
                mMapView.zoomTo(polygonOverlay, 15);
            }
        }
    }

    @Override
    public void showError(String message) {
    }

    public void showCustomerMarkers(List<CustomerModel> customers) {
        // Markers are built only while the cache is empty. After that the cached markers are
        // re-added and the passed list is ignored. An empty first list leaves the cache empty, so
        // the next call builds again.
        if (customerMarkers.size() == 0) {
            for (CustomerModel model : customers) {
                MapMarker marker = createCustomerMarker(model);
                customerMarkers.add(marker);
                mMapView.addMarker(marker);
            }
        } else {
            mMapView.addMarkers(customerMarkers);
        }
    }

    /**
     * 用customer信息创建默认的maker
     */
    private MapMarker createCustomerMarker(CustomerModel customer) {
        MapMarker markOptions = new MapMarker();
        // The latitude and longitude strings are parsed with parseDoubleSafe and tagged as WGS84
        // coordinates.
        markOptions.setMapPoint(new MapPoint(FormatUtils.parseDoubleSafe(customer.getLatitude()),
                FormatUtils.parseDoubleSafe(customer.getLongitude()), CoordinateType.WGS84));
        markOptions.setTitle(customer.getName());
        markOptions.setContent(customer.getAddress());
        markOptions.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.form_customer_marker));
        // The customer becomes the tag, which the info window adapter and the click listener check
        // to treat this as a customer marker.
        markOptions.setTag(customer);
        return markOptions;
    }

    /**
     * 从地图上移除客户marker
     */
    public void showLoading2() {
        // The cache is kept after removal so showCustomerMarkers can put the same markers back.
        for (MapMarker marker : customerMarkers) {
            mMapView.removeMarker(marker);
        }
    }

    @OnClick({R.id.tv_switch, R.id.btn_zoom_in, R.id.btn_zoom_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_switch:
                // The dialog is shown through the child fragment manager and then made
                // non-cancelable.
                MapSelectDialog dialog = new MapSelectDialog();
                FragmentManager fragmentManager = getChildFragmentManager();
                dialog.show(fragmentManager, "mapselect");
                dialog.setCancelable(false);
                break;
            case R.id.btn_zoom_in:
                mMapView.zoomIn();
                break;
            case R.id.btn_zoom_out:
                mMapView.zoomOut();
                break;
        }
    }

    @Override
    public void onMapSelected(String mapProvider) {
        // The provider is switched only when it differs from the current map type; any other
        // string is ignored.
        if ("com.talnodex.sales.baidu.all".equals(mapProvider)) {
            // 百度
            if (mapType != MapType.BAIDU) {
                changeMapProvider("com.talnodex.sales.baidu.all");
            }
        } else if ("com.talnodex.sales.gaode".equals(mapProvider)) {
            // 高德
            if (mapType != MapType.GAODE) {
                changeMapProvider("com.talnodex.sales.gaode");
            }
        } else if ("com.talnodex.sales.google.all".equals(mapProvider)) {
            // 谷歌
            if (mapType != MapType.GOOGLE) {
                changeMapProvider("com.talnodex.sales.google.all");
            }
        }
    }

    private void changeMapProvider(final String mapProvider) {
        mMapView.switchMapType(MapTypes.parseMapType(mapProvider), null, new MapReadyListener() {
            @Override
            public void onMapReady() {
                // On success the choice is saved in the user info, then mapType and the switch
                // icon are updated to match it.
                UserInfo.getUserInfo().setMapType(mapProvider);

                mapType = MapTypes.parseMapType(mapProvider);
                updateSwitchIcon();

                // If the first load has not finished, the load listener is set again on the new
                // map so the pending trajectory still gets drawn.
                if (!mapLoaded) {
                    // 如果地图还未加载完成，重置加载监听
                    mMapView.setMapLoadListener(mapLoadListener);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On failure, mapType and the saved choice stay unchanged and only a toast is
                // shown.
                ToastUtils.showToast(activity, ResourceHelper.getString2(R.string.dituqiehuanshibai));
            }
        });
    }


}

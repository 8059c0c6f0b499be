/*
 * Shows, for one chosen day, each employee's work-execution status in a looping gallery and, for
 * an employee whose status is EXECUTED, their location track as numbered markers joined by a
 * polyline on the map. Once the map view reports its first load, initMap starts
 * WorkExecuteLoadTask, and applyData sorts the result and splits it into status lists. The gallery
 * selection sets currentItem, and refreshTrackDisplay then either draws that item's stored
 * location entries or starts TrackLoadTask to fetch them. The fetched entries are stored on the
 * item and drawn only if it is still current. currentItem, visibleItems, markers and
 * selectedMarker are shared by the gallery, filter, marker and info-window callbacks, so each of
 * these reads whatever the last selection left there.
 */
package com.talnodex.exreport.view.workexecute;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.dao.EmployeeFilter;
import com.talnodex.exreport.widget.CenteredRadioImageButton;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.exreport.widget.SegmentedRadioGroup;
import com.talnodex.im.utils.VisitLauncher;
import com.talnodex.im.view.activity.IMFriendSelectActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.AreaLevel;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.overlay.ColorTexture;
import com.talnodex.lib_map.entity.overlay.MapPolyline;
import com.talnodex.lib_map.io.MapConverter;
import com.talnodex.lib_map.listener.CancelListener;
import com.talnodex.lib_map.listener.InfoWindowClickListener;
import com.talnodex.lib_map.listener.MapReadyListener;
import com.talnodex.lib_map.listener.MarkerClickListener;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.location.CustomerMapView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.log.Logs;
import com.talnodex.map.config.MapTypes;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.task.CancelSafeTask;
import com.talnodex.util.task.NetManager;
import com.talnodex.widget.DatePickerDialogBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, gallery selection, filter segment changes and
 * gallery item taps, and it receives map-type picks through onMapSelected from the implemented
 * interfaces.
 */
public class WorkTrackMapActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, WorkTrackGalleryAdapter.OnItemClickListener, CustomerMapView {
    private MapView mapView = null;
    private TextView backView;
    private TextView titleView;
    private TextView shareView;
    private Button btnToOrganization;
    private Gallery gallery;
    private SegmentedRadioGroup filterGroup;
    private TextView subtitleView;
    private RelativeLayout frameLayout;
    private int position = 0;
    private Bitmap markerBitmap;

    private WorkTrackGalleryAdapter galleryAdapter;
    /**
     * Both maps are rebuilt after every successful load. itemsByCode resolves an employee picked
     * in the picker to a gallery item, and employeesByCode resolves a gallery item to the employee
     * whose contact page is opened.
     */
    private Map<String, WorkExecuteItem> itemsByCode = new HashMap();
    private Map<String, Employee> employeesByCode = new HashMap();
    /**
     * Records which filter segment is active. It is set in onCheckedChanged and forced back to ALL
     * after a load or a picker selection.
     */
    private WorkExecuteType filterStatus = WorkExecuteType.ALL;
    /**
     * The item whose track is on the map. Marker clicks, info windows and info-window clicks all
     * index into this item's location entry list.
     */
    private WorkExecuteItem currentItem;

    private WorkExecuteLoadTask dataTask;
    private TrackLoadTask trackTask;

    /**
     * allItems holds every loaded item in display order, and the three status lists are subsets of
     * it filled by categorizeByStatus.
     */
    private List<WorkExecuteItem> allItems = new ArrayList<>();
    private List<WorkExecuteItem> executedItems = new ArrayList<>();
    private List<WorkExecuteItem> idleItems = new ArrayList<>();
    private List<WorkExecuteItem> leaveItems = new ArrayList<>();
    /**
     * Always points at one of the four lists above rather than holding a copy, so clearing or
     * refilling that list changes what the gallery shows.
     */
    private List<WorkExecuteItem> visibleItems = new ArrayList<>();
    private TextView noTrackView;
    private TextView dateView;
    private RelativeLayout titleChildLayout;
    private TextView switchView;
    private MapType mapType;
    /**
     * Kept so clearMapOverlays can remove the previously drawn line before a new track is drawn.
     */
    private MapPolyline routeOverlay;
    private int trackCount;
    /**
     * Markers of the current track in entry order. selectedMarker is one of them and is drawn with
     * the pressed bitmap.
     */
    private ArrayList<MapMarker> markers = new ArrayList<>();
    private MapMarker selectedMarker;
    private Bitmap selectedMarkerBitmap;
    /**
     * Stored by onCreate so initMap can hand it to mapView.onCreate.
     */
    private Bundle savedState;
    private ImageView zoomOutButton;
    private ImageView zoomInButton;
    /**
     * Becomes true the first time the map view invokes mapLoadListener. The listener is kept in a
     * field so switchMap can attach it again when the map type changes before that first call.
     */
    private boolean mapLoaded;
    private CancelListener mapLoadListener;
    /**
     * Used while the day's data is loading: cancelling the progress dialog stops the data load and
     * any track load.
     */
    private final DialogManager.CancelListener refreshListener = new DialogManager.CancelListener() {
        @Override
        public void onCancelled() {
            if (dataTask != null && !dataTask.isCancelled()) {
                dataTask.cancel(true);
            }
            cancelTrackTask();
        }
    };
    /**
     * Used while a single track is loading, so cancelling the dialog stops only the track request.
     */
    private final DialogManager.CancelListener trackRefreshListener = new DialogManager.CancelListener() {
        @Override
        public void onCancelled() {
            cancelTrackTask();
        }
    };

    /**
     * queryDay always holds a yyyy-MM-dd string and starts as today. It is sent with both requests
     * and parsed back by onCreateDialog to preset the date picker.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String queryDay = simpleDateFormat.format(new Date());

    /**
     * Replaces any pending load with one that keeps the currently shown employee selected, so
     * changing the day stays on the same person when they appear in the new data.
     */
    private void reloadWorkExecute() {
        if (dataTask != null && !dataTask.isCancelled()) {
            dataTask.cancel(true);
        }
        dataTask = new WorkExecuteLoadTask(true);
        dataTask.executeOnPool();
    }

    /**
     * Only EXECUTED items have a track; any other status clears the map and shows the no-work
     * text. An executed item whose entry list is null or empty triggers a fetch, and because an
     * empty list counts as not loaded, selecting such an item again fetches again.
     */
    private void refreshTrackDisplay() {
        position = 0;
        if (currentItem == null || currentItem.getType() != WorkExecuteType.EXECUTED) {
            clearMapOverlays();
            setNoTrackVisible(true);
        } else {
            setNoTrackVisible(false);
            if (currentItem.getWorkLocationEntryList() != null && currentItem.getWorkLocationEntryList().size() > 0) {
                showTrackOnMap();
            } else {
                clearMapOverlays();
                // Only one track request is kept in flight. The new task captures currentItem when
                // it is constructed, so it must be created after currentItem has been set.
                cancelTrackTask();
                trackTask = new TrackLoadTask();
                trackTask.executeOnExecutor(CancelSafeTask.THREAD_POOL_EXECUTOR);
                // The no-location text stays visible while the fetch runs. updateTrackView hides
                // it if the fetched list is not empty.
                showNoTrackText(R.string.not_show_execute_no_loc);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_work_execute_map;
    }

    @Override
    public void handleBack() {
        // The exit prompt appears only when the submit button is visible, enabled and shows the
        // submit text. In every other case the activity finishes directly.
        if (submitButton != null && submitButton.getVisibility() == View.VISIBLE && submitButton.getText().equals(ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.tijiao))
                && submitButton.isEnabled()) {
            showExitConfirmDialog();
        } else {
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate runs, because initMap reads it afterwards to restore the map
        // view's state.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
        }
        super.onCreate(savedInstanceState);
        // initMap dereferences mapView, which is assigned only in initView, so it runs after
        // super.onCreate.
        initMap();
    }

    @Override
    protected void onPause() {
        // mapView is assigned only in initView, hence the null checks in the lifecycle forwards.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both loads are stopped before the map view is destroyed, and dataTask is cleared so
        // nothing else cancels it again.
        if (dataTask != null && !dataTask.isCancelled()) {
            dataTask.cancel(true);
            dataTask = null;
        }
        cancelTrackTask();
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMapSelected(String flag) {
        // Each branch switches only when the picked type differs from the current mapType, so
        // picking the map already in use does nothing.
        if ("com.talnodex.sales.baidu.all".equals(flag)) {
            if (mapType != MapType.BAIDU) {
                switchMap("com.talnodex.sales.baidu.all");
            }
        } else if ("com.talnodex.sales.gaode".equals(flag)) {
            if (mapType != MapType.GAODE) {
                switchMap("com.talnodex.sales.gaode");
            }
        } else if ("com.talnodex.sales.google.all".equals(flag) && mapType != MapType.GOOGLE) {
            switchMap("com.talnodex.sales.google.all");
        }
    }

    private void switchMap(final String flag) {
        // On success the flag is saved to UserInfo and mapType is read back from MapTypes. If the
        // first load has not happened yet, mapLoadListener is attached again so the initial data
        // load still starts on the new map. On error, the stored preference and mapType stay
        // unchanged.
        mapView.switchMapType(MapTypes.parseMapType(flag), null, new MapReadyListener() {

            @Override
            public void onError(int i, String error) {
                ToastUtils.showToast(context, ResourceHelper.getString2(R.string.dituqiehuanshibai));
            }

            @Override
            public void onMapReady() {
                UserInfo.getUserInfo().setMapType(flag);
                mapType = MapTypes.getCurrentMapType();
                updateSwitchIcon();
                if (!mapLoaded) {
                    mapView.setMapLoadListener(mapLoadListener);
                }
            }

        });
    }

    /**
     * The three status lists are appended to by categorizeByStatus, so they must be emptied first.
     * After a failed load this also leaves the gallery and filters with nothing to show.
     */
    private void clearLists() {
        allItems.clear();
        executedItems.clear();
        idleItems.clear();
        leaveItems.clear();
        visibleItems.clear();
        itemsByCode.clear();
        employeesByCode.clear();
    }

    /**
     * Takes the logged-in user's item out of the list, sorts the rest by WorkExecuteItem's natural
     * ordering, then puts the user's item at index 0. For example, loaded [B, Me, A] with A
     * sorting before B becomes [Me, A, B]. If several items carry the user's code, only the last
     * of them is kept.
     */
    private void applyData(List<WorkExecuteItem> items) {
        List applyData = new ArrayList();
        WorkExecuteItem currentUserLastData = null;
        for (WorkExecuteItem item : items) {
            if (!UserInfo.getUserInfo().getEmpCode().equals(item.getEmployeeCode())) {
                applyData.add(item);
            } else {
                currentUserLastData = item;
            }
        }
        Collections.sort(applyData);
        // The logged-in user's own entry is always shown first
        if (currentUserLastData != null) {
            applyData.add(0, currentUserLastData);
        }
        // allItems and visibleItems become the same list object, which matches the ALL filter that
        // the caller checks afterwards.
        allItems = applyData;
        visibleItems = applyData;
        categorizeByStatus();
        buildItemMap();
        buildEmployeeCodeMap();
    }

    /**
     * Each item goes to the list for its type. An item of any other type stays in allItems but
     * appears under none of the three status filters.
     */
    private void categorizeByStatus() {
        for (WorkExecuteItem item : allItems) {
            switch (item.getType()) {
                case EXECUTED:
                    executedItems.add(item);
                    break;
                case IDLE:
                    idleItems.add(item);
                    break;
                case LEAVE:
                    leaveItems.add(item);
                    break;
            }
        }
    }

    /**
     * Sets street zoom before drawing. drawMarkers then fits the camera to the points, and
     * clearing first removes the previous markers and line.
     */
    private void showTrackOnMap() {
        mapView.setZoom(MapConverter.zoomForLevel(AreaLevel.STREET));
        clearMapOverlays();
        drawMarkers();
    }

    /**
     * The first pass walks the entry list backwards so removing entries without a latitude or
     * longitude keeps the remaining indices valid. It edits the item's own list, which keeps every
     * marker tag equal to the entry's position in getWorkLocationEntryList for the info-window
     * callbacks.
     */
    private void drawMarkers() {
        ArrayList<MapPoint> collectedPoints = new ArrayList<>();
        List<WorkLocationEntry> entryList = currentItem.getWorkLocationEntryList();
        if (!CollectionUtils.isEmpty(entryList)) {
            for (int i = entryList.size() - 1; i >= 0; i--) {
                WorkLocationEntry entry = entryList.get(i);
                String longitudeStr = entry.getLongitude();
                String latitudeStr = entry.getLatitude();
                if (TextUtils.isEmpty(longitudeStr) || TextUtils.isEmpty(latitudeStr)) {
                    entryList.remove(i);
                }
            }
            int count = entryList.size();
            markers.clear();
            // Each marker's tag is its index in the pruned list, and its label is that index plus
            // one. The first marker starts selected.
            for (int i = 0; i < count; i++) {
                WorkLocationEntry entry = entryList.get(i);
                double latitude = Double.parseDouble(entry.getLatitude());
                double longitude = Double.parseDouble(entry.getLongitude());
                // Entry coordinates are parsed as decimal strings and treated as WGS84 points.
                MapPoint point = new MapPoint(latitude, longitude, CoordinateType.WGS84);
                collectedPoints.add(point);
                MapMarker marker = new MapMarker();
                marker.setMapPoint(point);
                marker.setTag(i);
                marker.setIcon(createMarkerIcon(i, i == 0));
                mapView.addMarker(marker);
                markers.add(marker);
                if (i == 0) {
                    selectedMarker = marker;
                }
            }

            trackCount = count + 1;
            MapPoint[] points = new MapPoint[collectedPoints.size()];
            collectedPoints.toArray(points);
            routeOverlay = new MapPolyline();
            // The line joins the points in entry order, so the route follows the server's
            // sequence.
            routeOverlay.addPoints(collectedPoints).addTexture(new ColorTexture(0xFF4891E5).width(13));
            mapView.addPolyline(routeOverlay);
            // Fits the camera to every collected point, replacing the street zoom set in
            // showTrackOnMap.
            mapView.zoomToSpan(collectedPoints, 15);
        }
    }

    /**
     * Chooses the pressed or the normal base bitmap and draws a 1-based number on it. Index 0
     * selected gives the pressed bitmap labelled "1".
     */
    private Bitmap createMarkerIcon(int i, boolean selected) {
        Bitmap base = selected ? selectedMarkerBitmap : markerBitmap;
        String number = String.valueOf(i + 1);
        return BadgeDrawer.drawBadge(context, base, number, selected);
    }

    /**
     * Opens the contact page only when the item's code maps to a loaded employee who has a uid.
     * Otherwise the tap does nothing.
     */
    @Override
    public void onItemClick(WorkExecuteItem item) {
        String code = item.getEmployeeCode();
        if (code != null) {
            Employee employee = employeesByCode.get(code);
            if (employee != null) {
                String uid = employee.getUid();
                if (uid != null) {
                    Intent intent = new Intent(this, ContactInfoActivity.class);
                    intent.putExtra("im_contact_id", uid);
                    Logs.info("WorkExecuteMapActivity", "id:" + uid);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Removes every marker and the last polyline. The markers list is rebuilt only by the next
     * drawMarkers.
     */
    private void clearMapOverlays() {
        mapView.clearMarkers();
        if (routeOverlay != null) {
            mapView.removePolyline(routeOverlay);
        }
    }

    /**
     * Limits the picker to employees whose codes appear in the currently visible items, in
     * single-select mode. The employee list is handed over through a static setter before the
     * picker starts, and request code 2 is the one onActivityResult handles.
     */
    private void openEmployeePicker() {
        List<String> codeFilterList = new ArrayList<>();
        for (WorkExecuteItem item : visibleItems) {
            String code = item.getEmployeeCode();
            if (code != null) {
                codeFilterList.add(code);
            }
        }
        ArrayList<Employee> filteredEmployees = EmployeeFilter.filterByCodes(EmployeeManager.getInstance().getAllEmployees(), codeFilterList);
        Intent pickerIntent = new Intent(this, IMFriendSelectActivity.class);
        IMFriendSelectActivity.setEmployees(filteredEmployees);
        pickerIntent.putExtra("multi_select_enabled", false);
        pickerIntent.putExtra("title", ResourceHelper.getString2(R.string.xuanzerenyuan));
        startActivityForResult(pickerIntent, 2);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Today's year, month and day form the upper bound for the picked date.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The picker is preset to queryDay. If parsing fails, the calendar keeps today's date.
        try {
            c.setTime(simpleDateFormat.parse(queryDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int selectYear = c.get(Calendar.YEAR);
        int selectMonth = c.get(Calendar.MONTH);
        int selectDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialogBuilder builder = new DatePickerDialogBuilder(this,
                3, ResourceHelper.getString2(R.string.xuanzeshijian),
                selectYear, selectMonth, selectDay,
                new DatePickerDialogBuilder.DateSelectCallback() {

                    @Override
                    public void onDateSet(long timesteamp, String datetimeStr) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timesteamp);
                        int yearSelect = calendar.get(Calendar.YEAR);
                        int monthSelect = calendar.get(Calendar.MONTH);
                        int daySelect = calendar.get(Calendar.DAY_OF_MONTH);

                        // Compares year, then month, then day. A date later than today is rejected
                        // with a toast, and queryDay stays unchanged.
                        if (yearSelect > year
                                || (yearSelect == year && monthSelect > month)
                                || (yearSelect == year && monthSelect == month && daySelect > day)) {
                            ToastUtil.showToastFromApp(WorkTrackMapActivity.this, ResourceHelper.getString2(R.string.jinzhichixuanzejintianzhiqiande));
                        } else if (yearSelect == year && monthSelect == month && daySelect == day) {
                            queryDay = simpleDateFormat.format(new Date());
                            dateView.setText(ResourceHelper.getString2(R.string.jintian));
                            reloadWorkExecute();
                        } else {
                            // Any earlier day stores datetimeStr as given. Its format is what the
                            // next dialog parses and what the server receives.
                            queryDay = datetimeStr;
                            dateView.setText(datetimeStr);
                            reloadWorkExecute();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        return builder.createDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The share view carries the time drawable and opens the date picker through dialog id 0.
        if (id == R.id.btn_share) {
            showDialog(0);

        } else if (id == R.id.top_left_imgBtn) {
            finish();

        } else if (id == R.id.imageview_organization_menu) {
            openEmployeePicker();

        } else if (id == R.id.btn_zoom_in) {
            mapView.zoomIn();

        } else if (id == R.id.btn_zoom_out) {
            mapView.zoomOut();

        } else if (id == R.id.tv_switch) {
            // The map chooser cannot be dismissed by touching outside it. A pick comes back
            // through onMapSelected.
            MapSelectDialog dialog = new MapSelectDialog();
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialog.show(fragmentManager, "mapselect");
            dialog.setCancelable(false);
        }
    }

    /**
     * When this activity is embedded in a parent activity, the dialog is shown from the parent. It
     * is made cancelable so cancelListener can abort the running load.
     */
    protected void showProgress(String msgKey, DialogManager.CancelListener cancelListener) {
        Activity parent = this;
        if (getParent() != null) {
            parent = getParent();
        }
        DialogManager.getInstance(parent).showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___), msgKey, cancelListener);
        DialogManager.getInstance(parent).setDialogCancelable(true);
    }

    /**
     * Uses the same parent rule as showProgress so it dismisses the same dialog.
     */
    protected void dismissProgress() {
        Activity parent = this;
        if (getParent() != null) {
            parent = getParent();
        }
        DialogManager.getInstance(parent).dismissProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key acts like a tap on the top-left back view, which calls finish() in onClick,
        // and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backView.performClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    // Only a result with exactly one id is handled. The id is looked up as a login
                    // id, then mapped through the employee's code to the loaded item.
                    ArrayList<String> idList = data.getStringArrayListExtra("idList");
                    if (idList != null && idList.size() == 1) {
                        String selectedUid = idList.get(0);
                        Employee emp = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, selectedUid);
                        if (emp != null) {
                            String empCode = emp.getCode();
                            WorkExecuteItem selectedItem = itemsByCode.get(empCode);
                            // Detaching the listener lets the filter switch to ALL without
                            // onCheckedChanged resetting currentItem to the first item.
                            filterGroup.setOnCheckedChangeListener(null);
                            filterGroup.check(R.id.button_all);
                            filterGroup.setOnCheckedChangeListener(this);
                            filterStatus = WorkExecuteType.ALL;
                            visibleItems = allItems;
                            int index = indexOfVisible(selectedItem);

                            if (visibleItems != null && visibleItems.size() > 0) {
                                currentItem = visibleItems.get(index);
                                gallery.setVisibility(View.VISIBLE);
                                galleryAdapter.setItems(visibleItems);
                                // The selection listener is detached during setSelection so the
                                // gallery does not trigger a second refresh. refreshTrackDisplay
                                // is called once explicitly instead.
                                gallery.setOnItemSelectedListener(null);
                                if (visibleItems.size() == 1) {
                                    gallery.setSelection(0);
                                } else {
                                    // Places the gallery near the middle of the looping range at
                                    // an offset equal to the item's index. With 4 items and index
                                    // 2, Integer.MAX_VALUE / 2 is 1073741823, minus its remainder
                                    // 3 gives 1073741820, plus 2 gives 1073741822. onItemSelected
                                    // maps that back with % 4 to 2.
                                    int newPosition = (Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % visibleItems.size()) + index;
                                    gallery.setSelection(newPosition);
                                }
                                gallery.setOnItemSelectedListener(this);
                                refreshTrackDisplay();
                            } else {
                                clearMapOverlays();
                                gallery.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns -1 when visibleItems is null or does not contain the item, following List.indexOf.
     */
    private int indexOfVisible(WorkExecuteItem selectedItem) {
        return visibleItems == null ? -1 : visibleItems.indexOf(selectedItem);
    }

    /**
     * Items without a code are skipped. A later item with the same code replaces an earlier one.
     */
    private void buildItemMap() {
        itemsByCode = new HashMap<>();
        for (WorkExecuteItem item : allItems) {
            if (item.getEmployeeCode() != null) {
                itemsByCode.put(item.getEmployeeCode(), item);
            }
        }
    }

    /**
     * Indexes every employee known to EmployeeManager, not only those in the loaded items,
     * skipping employees without a code.
     */
    private void buildEmployeeCodeMap() {
        employeesByCode = new HashMap<>();
        for (Employee emp : EmployeeManager.getInstance().getAllEmployees()) {
            String code = emp.getCode();
            if (code != null) {
                employeesByCode.put(code, emp);
            }
        }
    }

    @Override
    public void initView() {
        switchView = (TextView) findViewById(R.id.tv_switch);
        // When LocationDebugConfig.useGoogleClient() is true, the switch view is hidden and never
        // gets a listener or an icon.
        if (LocationDebugConfig.useGoogleClient()) {
            switchView.setVisibility(View.GONE);
        } else {
            switchView.setOnClickListener(this);
            updateSwitchIcon();
        }
        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);
        btnToOrganization = (Button) findViewById(R.id.imageview_organization_menu);
        btnToOrganization.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        this.gallery = (Gallery) findViewById(R.id.view_pager);
        this.gallery.setOnItemSelectedListener(this);
        this.backView = (TextView) findViewById(R.id.top_left_imgBtn);
        this.backView.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setVisibility(View.GONE);
        this.shareView = (TextView) findViewById(R.id.btn_share);
        // The share view shows the time drawable on its left at its intrinsic size and acts as the
        // date button.
        Drawable timeDrawable = getResources().getDrawable(R.drawable.figures_time);
        shareView.setCompoundDrawablesWithIntrinsicBounds(timeDrawable, null, null, null);
        this.shareView.setOnClickListener(this);
        this.filterGroup = (SegmentedRadioGroup) findViewById(R.id.segment_img);

        this.filterGroup.setOnCheckedChangeListener(this);
        this.frameLayout = (RelativeLayout) findViewById(R.id.framelayout);
        titleChildLayout = (RelativeLayout) findViewById(R.id.rl_title_child);
        this.subtitleView = (TextView) findViewById(R.id.top_activity_name2);
        this.dateView = (TextView) findViewById(R.id.top_activity_name3);
        titleChildLayout.setVisibility(View.VISIBLE);
        noTrackView = (TextView) findViewById(R.id.none_track);
    }

    private void updateSwitchIcon() {
        // setCompoundDrawables needs explicit bounds, unlike the intrinsic-bounds variant, so the
        // bounds are set to the drawable's minimum size. The icon is placed above the text.
        Drawable icon = ContextCompat.getDrawable(WorkTrackMapActivity.this, MapTypes.getMapIconRes());
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        switchView.setCompoundDrawables(null, icon, null, null);
    }

    private void initMap() {
        mapType = MapTypes.getCurrentMapType();
        // Both base bitmaps are decoded once and reused by createMarkerIcon for every marker and
        // info-window icon.
        markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.figures_executive_location_normal);
        selectedMarkerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.figures_executive_location_press);

        mapView.setMapType(mapType);
        mapView.onCreate(savedState);
        mapView.setRotateGestureEnable(false);
        mapView.setZoomControlsEnabled(false);

        // When the map view invokes this listener's onCancel, the first data load starts with
        // keepSelection false, so the first item is selected.
        mapLoadListener = new CancelListener() {
            @Override
            public void onCancel() {
                mapLoaded = true;
                dataTask = new WorkExecuteLoadTask(false);
                dataTask.executeOnPool();
            }
        };
        mapView.setMapLoadListener(mapLoadListener);

        mapView.setMarkerClickListener(new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                // Tapping the already selected marker only reopens its info window.
                if (selectedMarker == marker) {
                    mapView.showInfoWindow(selectedMarker);
                    return false;
                } else {
                    // Otherwise the old selection goes back to the normal icon, the tapped marker
                    // gets the pressed icon, the map recentres on it and its info window opens.
                    selectedMarker.setIcon(createMarkerIcon((Integer) selectedMarker.getTag(), false));
                    mapView.updateMarker(selectedMarker);
                    selectedMarker = marker;
                    selectedMarker.setIcon(createMarkerIcon((Integer) selectedMarker.getTag(), true));
                    mapView.updateMarker(selectedMarker);
                    mapView.setPosition(selectedMarker.getMapPoint());
                    mapView.showInfoWindow(selectedMarker);
                }
                return true;
            }
        });

        mapView.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MapMarker marker) {
                // The marker tag is an index into currentItem's pruned entry list, kept aligned by
                // drawMarkers.
                int pos = (Integer) marker.getTag();
                List<WorkLocationEntry> list = currentItem.getWorkLocationEntryList();
                WorkLocationEntry entry = list.get(pos);
                // Without an attached card, title, content and time are all blank. The signature
                // date is parsed as epoch milliseconds and shown as a relative time.
                boolean hasCard = entry.getOaCard() != null;
                String title = hasCard ? entry.getOaCard().getBody().getTitle() : "";
                String content = hasCard ? entry.getOaCard().getHead() : "";
                String signature = hasCard ? entry.getOaCard().getBody().getSignature().getDate() : "";
                String time = TextUtils.isEmpty(signature) ? "" : DateUtils3.formatTimeAgo(Long.parseLong(signature));

                Bitmap markerIcon = createMarkerIcon(pos, false);
                View infoWindow = LayoutInflater.from(mapView.getContext()).inflate(R.layout.map_info_window_work_track, null, false);
                TextView titleView = (TextView) infoWindow.findViewById(R.id.tv_title);
                titleView.setText(title);
                TextView contentView = (TextView) infoWindow.findViewById(R.id.tv_content);
                contentView.setText(content);
                TextView timeView = (TextView) infoWindow.findViewById(R.id.tv_time);
                timeView.setText(time);
                ImageView iconView = (ImageView) infoWindow.findViewById(R.id.iv_icon);
                iconView.setImageBitmap(markerIcon);

                // The arrow views step the selection to the previous or next marker with
                // wraparound.
                infoWindow.findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveMarker(false);
                    }
                });

                infoWindow.findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveMarker(true);
                    }
                });

                return infoWindow;
            }
        });

        mapView.setInfoWindowClickListener(new InfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(MapMarker marker) {
                int pos = (Integer) marker.getTag();
                List<WorkLocationEntry> list = currentItem.getWorkLocationEntryList();
                WorkLocationEntry entry = list.get(pos);
                // Tapping the window opens the visit for that entry's card. Entries without a card
                // do nothing.
                if (entry.getOaCard() != null) {
                    VisitLauncher.fromMessage(entry.getOaCard()).launchVisit(WorkTrackMapActivity.this);
                }
            }
        });
    }

    /**
     * Moves the selection one marker left or right, wrapping at the ends. With 3 markers, moving
     * right from index 2 goes to 0 and moving left from 0 goes to 2. With fewer than two markers
     * nothing changes.
     */
    private void moveMarker(boolean isRight) {
        int size = markers.size();
        if (size < 2) {
            return;
        }

        int lastIndex = size - 1;
        int index = markers.indexOf(selectedMarker);

        selectedMarker.setIcon(createMarkerIcon((Integer) selectedMarker.getTag(), false));
        mapView.updateMarker(selectedMarker);

        if (isRight) {
            if (index == lastIndex) {
                selectedMarker = markers.get(0);
            } else {
                selectedMarker = markers.get(index + 1);
            }
        } else {
            if (index == 0) {
                selectedMarker = markers.get(lastIndex);
            } else {
                selectedMarker = markers.get(index - 1);
            }
        }
        selectedMarker.setIcon(createMarkerIcon((Integer) selectedMarker.getTag(), true));
        mapView.updateMarker(selectedMarker);
        mapView.setPosition(selectedMarker.getMapPoint());
        mapView.showInfoWindow(selectedMarker);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // visibleItems is pointed at the chosen list without copying. An unknown id leaves the
        // previous list and filter in place.
        if (checkedId == R.id.button_all) {
            filterStatus = WorkExecuteType.ALL;
            visibleItems = allItems;
        } else if (checkedId == R.id.button_red) {
            filterStatus = WorkExecuteType.EXECUTED;
            visibleItems = executedItems;
        } else if (checkedId == R.id.button_blue) {
            filterStatus = WorkExecuteType.IDLE;
            visibleItems = idleItems;
        } else if (checkedId == R.id.button_grey) {
            filterStatus = WorkExecuteType.LEAVE;
            visibleItems = leaveItems;
        }
        // A non-empty list selects its first item and recentres the gallery. An empty one clears
        // the map and hides the gallery.
        if (visibleItems.size() > 0) {
            gallery.setVisibility(View.VISIBLE);
            galleryAdapter.setItems(visibleItems);
            currentItem = visibleItems.get(0);
            // The selection listener is detached so setSelection does not refresh a second time
            // before the explicit refreshTrackDisplay.
            gallery.setOnItemSelectedListener(null);
            if (visibleItems.size() == 1) {
                gallery.setSelection(0);
            } else {
                // Start in the middle so the looping gallery can scroll both ways
                gallery.setSelection(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % visibleItems.size());
            }
            gallery.setOnItemSelectedListener(this);
            refreshTrackDisplay();
        } else {
            clearMapOverlays();
            gallery.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                               long arg3) {
        // position is the raw index in the looping gallery, and % size maps it back into the
        // adapter's list.
        int size = galleryAdapter.getItems().size();

        if (size == 0) {
            gallery.setVisibility(View.GONE);
        } else {
            int realPosition = position % size;
            // In the sales edition a gallery swipe does not change currentItem or the map.
            if (!ApiUrls.isSalesEdition()) {
                currentItem = galleryAdapter.getItems().get(realPosition);
                WorkTrackMapActivity.this.position = 0;
                refreshTrackDisplay();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onSyncPrepare() {
    }

    /**
     * Loads the status items for queryDay. keepSelection decides whether the previously shown
     * employee stays selected or the first item is taken.
     */
    private class WorkExecuteLoadTask extends CancelSafeTask<Boolean> {

        private boolean keepSelection;
        private List<WorkExecuteItem> loadedItems;

        public WorkExecuteLoadTask(boolean keepSelection) {
            this.keepSelection = keepSelection;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju), refreshListener);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A task cancelled before it starts returns null instead of true or false.
            if (isCancelled()) {
                return null;
            }
            try {
                // The request packs the type and queryDay into a JSON object sent as the userStr
                // query parameter of a GET-style URL.
                JSONObject parmas = new JSONObject();
                parmas.put("type", "workExecuteByDay");
                parmas.put("queryDay", queryDay);
                String url = ApiUrls.getReportUrl("workExecuteByDay");
                RequestParams param = new RequestParams();
                param.put("userStr", parmas.toString());
                String baseUrl = AsyncHttpClient.getUrlWithQueryString(true, url, param);
                String res = NetManager.getString(this, baseUrl);
                // Returns true only when the response parses to a non-empty list. A null response,
                // an empty list or any exception returns false.
                if (res != null) {
                    List<WorkExecuteItem> items = WorkExecuteItem.parseWorkExecutes(res);
                    if (items != null && items.size() > 0) {
                        loadedItems = items;
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Lists are cleared on both outcomes, so a failed load leaves the screen empty rather
            // than showing the previous day.
            dismissProgress();
            clearLists();
            if (success) {
                applyData(loadedItems);
                if (keepSelection && currentItem != null) {
                    // The new items are freshly parsed objects, so the previous selection is
                    // matched by employee code rather than by identity.
                    for (WorkExecuteItem item : visibleItems) {
                        if (currentItem.getEmployeeCode().equals(item.getEmployeeCode())) {
                            currentItem = item;
                            break;
                        }
                    }
                } else {
                    currentItem = visibleItems.get(0);
                }

                // Falls back to the first item when the kept employee is missing from the new
                // data.
                if (visibleItems.indexOf(currentItem) < 0) {
                    currentItem = visibleItems.get(0);
                }
                int index = visibleItems.indexOf(currentItem);

                gallery.setOnItemSelectedListener(null);

                // A new adapter is built around the new visibleItems. The listeners are detached
                // while the selection and filter are reset, so only the explicit
                // refreshTrackDisplay draws.
                galleryAdapter = new WorkTrackGalleryAdapter(WorkTrackMapActivity.this, getLayoutInflater(), visibleItems);
                galleryAdapter.setOnItemClickListener(WorkTrackMapActivity.this);
                gallery.setAdapter(galleryAdapter);
                if (visibleItems.size() == 1) {
                    gallery.setSelection(0);
                } else {
                    gallery.setSelection((Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % visibleItems.size()) + index);
                }
                gallery.setOnItemSelectedListener(WorkTrackMapActivity.this);
                gallery.setVisibility(View.VISIBLE);
                updateFilterCounts();
                filterGroup.setOnCheckedChangeListener(null);
                filterGroup.check(R.id.button_all);
                filterGroup.setOnCheckedChangeListener(WorkTrackMapActivity.this);
                refreshTrackDisplay();
            } else {
                // visibleItems is now the list emptied by clearLists, so an existing gallery shows
                // no items, and every count reads zero.
                if (galleryAdapter != null) {
                    galleryAdapter.setItems(visibleItems);
                }
                resetFilterCounts();
                filterGroup.setOnCheckedChangeListener(null);
                filterGroup.check(R.id.button_all);
                filterGroup.setOnCheckedChangeListener(WorkTrackMapActivity.this);
            }
        }
    }

    /**
     * Fetches one employee's location entries for queryDay.
     */
    private class TrackLoadTask extends CancelSafeTask<List<WorkLocationEntry>> {
        /**
         * Captured when the task is constructed, so a later selection change does not redirect the
         * request or the stored result.
         */
        private final WorkExecuteItem trackItem = currentItem;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(ResourceHelper.getString2(R.string.zhengzaishuaxinshuju), trackRefreshListener);
        }

        @Override
        protected List<WorkLocationEntry> doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            List<WorkLocationEntry> entries = null;
            // Without an item or an employee code, no request is made and the task returns null.
            if (trackItem != null && trackItem.getEmployeeCode() != null) {
                try {
                    JSONObject parmas = new JSONObject();
                    parmas.put("employeeCode", trackItem.getEmployeeCode());
                    parmas.put("type", "workExecuteLocationTrackByDay");
                    parmas.put("queryDay", queryDay);
                    String url = ApiUrls.getReportUrl("workExecuteLocationTrackByDay");
                    RequestParams param = new RequestParams();
                    param.put("userStr", parmas.toString());
                    String baseUrl = AsyncHttpClient.getUrlWithQueryString(true, url, param);
                    String res = NetManager.getString(this, baseUrl);
                    if (!TextUtils.isEmpty(res)) {
                        entries = WorkExecuteItem.parseWorkLocationEntries(res);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return entries;
        }

        @Override
        protected void onPostExecute(List<WorkLocationEntry> entries) {
            super.onPostExecute(entries);
            dismissProgress();
            // The entries are stored on the captured item even when it is no longer current, so
            // selecting it again draws them without a new fetch. The map is redrawn only if it is
            // still current.
            if (entries != null) {
                trackItem.setWorkLocationEntryList(entries);
                if (trackItem == currentItem) {
                    updateTrackView();
                }
            } else {
                Toast toast = Toast.makeText(WorkTrackMapActivity.this, ResourceHelper.getString2(R.string.wangluoxinhaocha_qingshaohouzai), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Counts allItems by type and writes each count onto the matching segment. The ALL segment's
     * text is left as is.
     */
    private void updateFilterCounts() {
        int inCount = 0;
        int outCount = 0;
        int restCount = 0;

        for (WorkExecuteItem item : allItems) {
            switch (item.getType()) {
                case EXECUTED:
                    inCount++;
                    break;
                case IDLE:
                    outCount++;
                    break;
                case LEAVE:
                    restCount++;
                    break;
            }
        }
        if (filterGroup != null) {
            for (int i = 0; i < filterGroup.getChildCount(); i++) {
                // Every child of the group is cast to CenteredRadioImageButton, so the group must
                // contain only those buttons.
                CenteredRadioImageButton button = (CenteredRadioImageButton) filterGroup.getChildAt(i);
                if (button.getId() == R.id.button_red) {
                    button.setText(inCount + "");
                } else if (button.getId() == R.id.button_blue) {
                    button.setText(outCount + "");
                } else if (button.getId() == R.id.button_grey) {
                    button.setText(restCount + "");
                }
            }
            filterGroup.invalidate();
        }
    }

    /**
     * Sets the three status segments to "0" after a failed load.
     */
    private void resetFilterCounts() {
        if (filterGroup != null) {
            for (int i = 0; i < filterGroup.getChildCount(); i++) {
                CenteredRadioImageButton button = (CenteredRadioImageButton) filterGroup.getChildAt(i);
                if (button.getId() == R.id.button_red) {
                    button.setText("0");
                } else if (button.getId() == R.id.button_blue) {
                    button.setText("0");
                } else if (button.getId() == R.id.button_grey) {
                    button.setText("0");
                }
            }
            filterGroup.invalidate();
        }
    }

    /**
     * The reference is cleared only after an active task is cancelled. An already cancelled task
     * stays referenced.
     */
    public void cancelTrackTask() {
        if (trackTask != null && !trackTask.isCancelled()) {
            trackTask.cancel(true);
            trackTask = null;
        }
    }

    /**
     * A non-empty list is drawn. An empty or missing list shows the no-location text for executed
     * items and the no-work text for all others.
     */
    private void updateTrackView() {
        if (currentItem.getWorkLocationEntryList() != null && currentItem.getWorkLocationEntryList().size() != 0) {
            setNoTrackVisible(false);
            showTrackOnMap();
        } else {
            clearMapOverlays();
            if (currentItem.getType() == WorkExecuteType.EXECUTED) {
                showNoTrackText(R.string.not_show_execute_no_loc);
            } else {
                setNoTrackVisible(true);
            }
        }
    }

    /**
     * Shows the given text in the shared no-track view. setNoTrackVisible(true) uses the same view
     * for the no-work text.
     */
    private void showNoTrackText(int textResId) {
        noTrackView.setVisibility(View.VISIBLE);
        noTrackView.setText(textResId);
    }

    /**
     * Showing always resets the text to the no-work string, and hiding just hides the view.
     */
    private void setNoTrackVisible(boolean visible) {
        if (visible) {
            noTrackView.setVisibility(View.VISIBLE);
            noTrackView.setText(R.string.wugongzuozhixing);
        } else {
            noTrackView.setVisibility(View.GONE);
        }
    }
}

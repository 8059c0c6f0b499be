/*
 * Loads a department's employees through a Loader into three sheets and keeps the last loaded
 * lists so they can be searched, counted and filtered again without reloading. Each load gets a
 * number from loadCount, and a result is shown only if no newer load or cancel has happened since
 * it started. Loader callbacks are moved onto the UI thread through view.runOnUi before any field
 * or view is touched. Searching by keyword, filtering or grouping by city, and drawing fences all
 * work on the stored sheets or on lists passed in, and they never start a load.
 */
package com.talnodex.report.empmap;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.EmpLocation;
import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.dialogfragment.CustomDialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the employees of a department into the three sheets of the employee map, filters them by
 * a search keyword or a city, and draws an employee's fences. Cancelling the loading dialog drops
 * the load in progress.
 */
public class EmpMapPresenter implements CustomDialogFragment.CancelCallback {

    /**
     * Fetches the three sheets of a department and the fences of an employee.
     */
    public interface Loader {
        /**
         * Reports the result through exactly one of the callback's methods; either may be called
         * off the UI thread.
         */
        void load(String deptCode, LoadCallback callback);

        /**
         * Called on the caller's thread. A null result means nothing is drawn.
         */
        List<GeoFence> findFences(String employeeCode);
    }

    public interface LoadCallback {
        /**
         * The three lists fill sheets 1 to 3 in this order; each may be null.
         */
        void onLoaded(List<EmpLocation> sheet1, List<EmpLocation> sheet2, List<EmpLocation> sheet3);

        void onFailed(String message);
    }

    private final EmpMapView view;
    private final Loader loader;
    private final int sheetIndex;
    /**
     * Counter for the latest load. loadData and invoke both raise it, so any callback holding an
     * older number is dropped.
     */
    private int loadCount;
    /**
     * The last loaded sheets. They start empty, so searches and counts made before the first load
     * see no employees instead of null.
     */
    private List<EmpLocation> sheet1 = new ArrayList<>();
    private List<EmpLocation> sheet2 = new ArrayList<>();
    private List<EmpLocation> sheet3 = new ArrayList<>();

    public EmpMapPresenter(EmpMapView view, Loader loader, int sheetIndex) {
        this.view = view;
        this.loader = loader;
        this.sheetIndex = sheetIndex;
        // Registers itself with the view in the constructor, so the view can call back as soon as
        // the presenter exists.
        view.setPresenter(this);
    }

    public void loadData(String deptCode) {
        // Example: two loads give 1 and 2; when the first one answers, load is 1 but loadCount is
        // 2, so its result is ignored.
        final int load = ++loadCount;
        view.showDialog(ResourceHelper.getString(R.string.jiazaizhong));
        loader.load(deptCode, new LoadCallback() {
            @Override
            public void onLoaded(final List<EmpLocation> list1, final List<EmpLocation> list2, final List<EmpLocation> list3) {
                view.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Stale answer from an earlier load or one cancelled through the dialog;
                        // the dialog and lists are left to the newer load.
                        if (load != loadCount) {
                            return;
                        }
                        // Null lists become empty lists, so later size counts, searches and
                        // getAllEmployeeCodes never hit null.
                        sheet1 = list1 == null ? new ArrayList<EmpLocation>() : list1;
                        sheet2 = list2 == null ? new ArrayList<EmpLocation>() : list2;
                        sheet3 = list3 == null ? new ArrayList<EmpLocation>() : list3;
                        view.dismissDialog();
                        view.showAllLists(sheet1, sheet2, sheet3);
                        view.showSheetCounts(sheet1.size(), sheet2.size(), sheet3.size());
                        // The requested sheet is selected first, then switchToNonEmptySheet may
                        // move away from it if it has no employees.
                        view.clickSheet(sheetIndex);
                        view.switchToNonEmptySheet();
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                view.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Failures are also dropped when stale, so a cancelled load shows no
                        // toast.
                        if (load != loadCount) {
                            return;
                        }
                        view.dismissDialog();
                        view.showToast(message);
                    }
                });
            }
        });
    }

    @Override
    public void invoke(DialogInterface dialogInterface) {
        // Cancelling the loading dialog only raises the counter; the request keeps running, but
        // its answer then fails the check in loadData.
        loadCount++;
    }

    /**
     * Shows only the employees that match the keyword; null shows them all again.
     */
    public void onKeywordChanged(String keyword) {
        // Null means the search was closed: the full stored sheets come back.
        if (keyword == null) {
            view.hideSearchBar();
            view.showAllLists(sheet1, sheet2, sheet3);
            return;
        }
        List<EmpLocation> found1 = filterByName(sheet1, keyword);
        List<EmpLocation> found2 = filterByName(sheet2, keyword);
        List<EmpLocation> found3 = filterByName(sheet3, keyword);
        view.showSearchBar();
        view.showAllLists(found1, found2, found3);
        // The hint shows the total number of matches across all three sheets.
        view.showSearchHint(found1.size() + found2.size() + found3.size());
        view.switchToNonEmptySheet();
    }

    /**
     * The keyword is what the search picker returns: the codes of the chosen employees, joined by
     * commas, or a part of a name.
     */
    private static List<EmpLocation> filterByName(List<EmpLocation> locations, String keyword) {
        // Example: keyword "E1,E2" matches employees coded E1 or E2, and also anyone whose name
        // contains the whole text "E1,E2".
        List<String> codes = java.util.Arrays.asList(keyword.split(","));
        List<EmpLocation> found = new ArrayList<>();
        for (EmpLocation location : locations) {
            // An employee matches on an exact code in the list or on a name containing the whole
            // keyword; a null name can still match by code.
            if (codes.contains(location.getEmployeeCode())
                    || (location.getEmployeeName() != null && location.getEmployeeName().contains(keyword))) {
                found.add(location);
            }
        }
        return found;
    }

    /**
     * The codes of all employees on the three sheets, joined by commas.
     */
    public String getAllEmployeeCodes() {
        List<String> codes = new ArrayList<>();
        // Goes through the stored sheets in order 1, 2, 3, so codes keep sheet order and appear
        // once per entry.
        for (List<EmpLocation> sheet : new List[]{sheet1, sheet2, sheet3}) {
            for (EmpLocation location : sheet) {
                codes.add(location.getEmployeeCode());
            }
        }
        return TextUtils.join(",", codes);
    }

    public List<EmpLocation> filterByCity(List<EmpLocation> locations, String cityCode) {
        List<EmpLocation> found = new ArrayList<>();
        if (locations != null) {
            for (EmpLocation location : locations) {
                // TextUtils.equals treats two nulls as equal, so a null cityCode selects employees
                // without a city code.
                if (TextUtils.equals(cityCode, location.getCityCode())) {
                    found.add(location);
                }
            }
        }
        return found;
    }

    /**
     * One summary a city, in the order the cities first appear, placed at its first employee
     * with a location.
     */
    public List<EmpCurrentLocationInfo.CitySummary> countByCity(List<EmpLocation> locations) {
        // LinkedHashMap keeps cities in the order their first located employee appears; a null
        // city code forms its own group.
        Map<String, List<EmpLocation>> byCity = new LinkedHashMap<>();
        if (locations != null) {
            for (EmpLocation location : locations) {
                // Employees without latitude or longitude are left out of both the count and the
                // placement.
                if (location.isNoLocation()) {
                    continue;
                }
                List<EmpLocation> city = byCity.get(location.getCityCode());
                if (city == null) {
                    city = new ArrayList<>();
                    byCity.put(location.getCityCode(), city);
                }
                city.add(location);
            }
        }
        List<EmpCurrentLocationInfo.CitySummary> summaries = new ArrayList<>();
        for (Map.Entry<String, List<EmpLocation>> entry : byCity.entrySet()) {
            // Each list holds at least one entry, since a list is created only when an employee is
            // added to it. Example: A (city 01), B (no location), C (city 02), D (city 01) give 01
            // with 2 at A's position, then 02 with 1 at C's position.
            EmpLocation first = entry.getValue().get(0);
            summaries.add(new EmpCurrentLocationInfo.CitySummary(entry.getKey(), first.getCityName(),
                    entry.getValue().size(), first.getLatitude(), first.getLongitude()));
        }
        return summaries;
    }

    /**
     * Draws the employee's circle and polygon fences on the map of the sheet.
     */
    public void drawFences(String employeeCode, int sheetType) {
        List<GeoFence> fences = loader.findFences(employeeCode);
        if (fences == null) {
            return;
        }
        for (GeoFence fence : fences) {
            // Only circle and polygon fences are drawn; any other type is skipped.
            if (GeoFence.TYPE_CIRCU.equals(fence.getType())) {
                EmpCurrentLocationInfo.FenceInfo.AreaCoordinates center = fence.getCircle();
                if (center != null) {
                    // A circle without a center is skipped; the radius text is parsed into a
                    // double.
                    view.showPoint(toPoint(center), FormatUtils.parseDoubleSafe(fence.getRadius()), sheetType);
                }
            } else if (GeoFence.TYPE_POLYGON.equals(fence.getType())) {
                List<MapPoint> points = new ArrayList<>();
                for (EmpCurrentLocationInfo.FenceInfo.AreaCoordinates corner : fence.getPolygon()) {
                    points.add(toPoint(corner));
                }
                view.showPoints(points, sheetType);
            }
        }
    }

    private static MapPoint toPoint(EmpCurrentLocationInfo.FenceInfo.AreaCoordinates coordinates) {
        // Fence coordinates are text; both parts are parsed and tagged as WGS84 for the map.
        return new MapPoint(FormatUtils.parseDoubleSafe(coordinates.getLat()),
                FormatUtils.parseDoubleSafe(coordinates.getLon()), CoordinateType.WGS84);
    }
}

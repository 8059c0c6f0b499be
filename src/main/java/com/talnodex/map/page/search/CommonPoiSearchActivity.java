/*
 * Lets the user search points of interest and returns the chosen result to the caller. Mode 0
 * searches by name within a city taken from the intent; mode 101, which startCommonPoiSearch sets,
 * searches around a given location within a radius. The base search activity calls search and then
 * onSearchResult. search stores the points in results and returns only a marker map, and
 * onSearchResult copies results into the adapter. A row tap finishes the screen with either the
 * single point or, in mode 101, the tapped point and every later point together with the search
 * text.
 */
package com.talnodex.map.page.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.AbstractSearchActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.location.client.LocationManager2;
import com.talnodex.location.entity.Location;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: Poi搜索
 */
public class CommonPoiSearchActivity extends AbstractSearchActivity {

    /**
     * Runs both kinds of POI query; it is created in onCreate and released in onDestroy.
     */
    private LocationManager2 locator;
    private CommonPoiResultAdapter adapter;

    private String keyword;
    private String city;
    /**
     * Points from the latest query; onSearchResult reads this field rather than the map that
     * search returns.
     */
    private List<PointInfo> results;
    /**
     * 当前位置
     */
    private Location location;

    /**
     * 半径
     */
    private int radius = 10;
    /**
     * 0(区域搜索模式)、101（周边搜索模式）
     */
    private int mode = 0;

    /**
     * Always starts in mode 101 and passes no city extra, so city is null on this path. The chosen
     * result comes back through onActivityResult with requestCode.
     */
    public static void startCommonPoiSearch(Activity activity, String keyword, Location location, int radius, int requestCode) {
        Intent intent = new Intent(activity, CommonPoiSearchActivity.class);
        intent.putExtra("com.talnodex.map.keyword", keyword);
        intent.putExtra("KEY_LOCATION", location);
        intent.putExtra("KEY_VERSION", 101);
        intent.putExtra("KEY_BOUNDS", radius);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so mode, radius and the other fields are already
        // set if the base class calls an overridden method while it initialises. A missing
        // KEY_VERSION gives mode 0 and a missing KEY_BOUNDS gives radius 10.
        city = getIntent().getStringExtra("KEY_CIYT");
        keyword = getIntent().getStringExtra("com.talnodex.map.keyword");
        location = getIntent().getParcelableExtra("KEY_LOCATION");
        mode = getIntent().getIntExtra("KEY_VERSION", 0);
        radius = getIntent().getIntExtra("KEY_BOUNDS", 10);
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(keyword)) {
            getSearchEditText().setText(keyword);
            getSearchEditText().setSelection(keyword.length());
        }

        // The locator must be initialised before any search runs, because search calls it
        // directly.
        locator = new LocationManager2(this, null);
        if (LocationDebugConfig.useGoogleClient()) {
            locator.initClient("com.talnodex.sales.google.all");
        } else {
            locator.initClient("com.talnodex.sales.gaode");
        }

        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // getItemId returns the row position, so id and position name the same row; the
                // bounds check guards against an index outside the adapter's displayed points.
                if (id != -1) {
                    int index = (int) id;
                    if (index < 0 || index >= adapter.getCount()) {
                        return;
                    }
                    // Mode 0 returns only the tapped point under KEY_SELECT_POI. Mode 101 returns
                    // the tapped point and every point after it, along with the current search
                    // text. Example: five results and a tap on row 2 return rows 2, 3 and 4.
                    if (mode != 101) {
                        PointInfo point = adapter.getPoint(index);
                        Intent intent = new Intent();
                        // The cast selects the Parcelable overload of putExtra.
                        intent.putExtra("KEY_SELECT_POI", (Parcelable) point);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ArrayList<PointInfo> poiList = new ArrayList<>();
                        for (int i = index; i < adapter.getCount(); i++) {
                            poiList.add(adapter.getPoint(i));
                        }
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra("com.talnodex.map.PoiList", poiList);
                        data.putExtra("com.talnodex.map.keyword",getSearchText());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSoftInputVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locator.destroy();
    }

    @Override
    protected List<String> getHistoryList() {
        return null;
    }

    @Override
    protected void clearHistory() {

    }

    @Override
    protected HashMap<String, List<Map<String, String>>> search(String s) {
        // Stored for onSearchResult, which hands it to the adapter for highlighting.
        this.keyword = s;
        if (mode == 101) {
            // With no location, results is not reassigned and keeps the previous query's list, or
            // stays null before any query.
            if (location != null) {
                List<PointInfo> tmpList = locator.searchPoi(location, s, radius);
                // The points are copied into a new list, so results does not share the list that
                // searchPoi returned.
                results = new ArrayList<>();
                for (PointInfo poiItem : tmpList) {
                    results.add(poiItem);
                }
            }
        } else {
            results = locator.searchPoiByName(s, city);
        }
        HashMap<String, List<Map<String, String>>> it = null;
        // The returned map carries no points. A single "matches" entry holding one empty map marks
        // a non-empty result, and null marks no result.
        if (results != null && results.size() > 0) {
            it = new HashMap<String, List<Map<String, String>>>();
            List<Map<String, String>> vx = new ArrayList<Map<String, String>>();
            vx.add(new HashMap<String, String>());
            it.put("matches", vx);
        }
        return it;
    }

    @Override
    protected long getSearchDelay() {
        return 600;
    }

    @Override
    protected void onSearchResult(HashMap<String, List<Map<String, String>>> stringListHashMap) {
        // The keyword is set first because setPoints calls notifyDataSetChanged, and the redrawn
        // rows highlight with the adapter's keyword. results must be non-null here, because
        // setPoints copies it with addAll.
        adapter.setKeyword(keyword);
        adapter.setPoints(results);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Kept in a field because both the click listener and onSearchResult use it.
        adapter = new CommonPoiResultAdapter();
        return adapter;
    }

    @Override
    protected int getHeaderLayoutId() {
        return 0;
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_poi_hint);
    }

    private static class CommonPoiResultAdapter extends BaseAdapter {

        private String keyword;
        /**
         * The adapter owns this list. setPoints replaces its contents, so later changes to results
         * do not alter the shown rows until the next setPoints call.
         */
        private List<PointInfo> points = new ArrayList<PointInfo>();

        public void setPoints(List<PointInfo> points) {
            this.points.clear();
            this.points.addAll(points);
            notifyDataSetChanged();
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            return points.size();
        }

        public PointInfo getPoint(int position) {
            return points.get(position);
        }

        @Override
        public Object getItem(int i) {
            return getPoint(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, and the click listener turns it back into an
            // index.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            CommonPoiSearchActivity.ViewHolder holder;

            // Rows are recycled. A new row gets a ViewHolder stored as its tag, and a reused row
            // takes its holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.poi_item, container, false);
                holder = new CommonPoiSearchActivity.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommonPoiSearchActivity.ViewHolder) convertView.getTag();
            }

            PointInfo point = getPoint(position);
            holder.name.setText(StringUtils.highlightMatches(keyword, point.getPoiName()));
            // An empty address clears the text, so a recycled row does not keep the previous
            // point's address.
            if (TextUtils.isEmpty(point.getAddress())) {
                holder.address.setText("");
            } else {
                holder.address.setText(StringUtils.highlightMatches(keyword, point.getAddress()));
            }

            return convertView;
        }
    }

    static class ViewHolder {
        @BindView(R.id.poi_name)
        TextView name;
        @BindView(R.id.poi_address)
        TextView address;

        public ViewHolder(View view) {
            // Fills name and address through the binding class for this holder.
            ButterKnife.bind(this, view);
        }
    }
}

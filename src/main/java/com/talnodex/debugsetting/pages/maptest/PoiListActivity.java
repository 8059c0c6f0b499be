/*
 * Shows a map and a list of search results. The search button sends the trimmed keyword to a
 * MapLocator, whose callback replaces the shared result list on the UI thread and refreshes the
 * adapter. Map-type buttons switch the map view and the searcher together. Each row shows a
 * result's name and address, and tapping it centres the map on that result.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen for keyword POI search on the Gaode, Baidu and Google map types; tapping a result
 * moves the map to it.
 */
public class PoiListActivity extends Activity {

    @BindView(R.id.mv_map)
    MapView mvMap;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.et_keyword)
    EditText etKeyword;

    /**
     * Created in onCreate from the application context; it must follow the map view's type, which
     * setMapType keeps in step.
     */
    private MapLocator searcher;
    /**
     * Backing list for the adapter; only the UI thread changes it, and each search replaces its
     * whole content.
     */
    private final List<Poi> pois = new ArrayList<>();
    private final PoiAdapter adapter = new PoiAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searcher = new MapLocator(getApplicationContext());
        setContentView(R.layout.activity_map_poi_test);
        ButterKnife.bind(this);
        mvMap.setMapType(MapType.GAODE);
        mvMap.onCreate((Bundle) null);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMap.onResume();
    }

    @Override
    protected void onPause() {
        mvMap.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mvMap.onDestroy();
        super.onDestroy();
    }

    /**
     * Map-type buttons go through setMapType so the map and the searcher switch together.
     */
    @OnClick({R.id.bt_gaode_map, R.id.bt_baidu_map, R.id.bt_google_map, R.id.bt_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_gaode_map:
                setMapType(MapType.GAODE);
                break;
            case R.id.bt_baidu_map:
                setMapType(MapType.BAIDU);
                break;
            case R.id.bt_google_map:
                setMapType(MapType.GOOGLE);
                break;
            case R.id.bt_search:
                // The keyword is trimmed, and an empty one is still sent.
                search(etKeyword.getText().toString().trim());
                break;
        }
    }

    private void setMapType(MapType mapType) {
        mvMap.setMapType(mapType);
        searcher.setMapType(mapType);
    }

    private void search(String keyword) {
        // The same fixed city as the geocoding page.
        searcher.searchPoi(keyword, "北京", 0, 20, new MapSearchService.PoiSearchCallback() {
            @Override
            public void onResult(final List<Poi> result) {
                // Posting makes the list change and the notify run together on the main thread, as
                // RecyclerView needs, whatever thread the callback comes on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pois.clear();
                        pois.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onSuggestions(List<CityInfo2> suggestions) {
                // City suggestions are not shown; they count as an empty result.
                onEmpty();
            }

            @Override
            public void onEmpty() {
                // An empty list goes through onResult, so the previous results are cleared.
                onResult(new ArrayList<Poi>());
            }

            @Override
            public void onError(int errorCode, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error only shows its message, and the current list stays.
                        ToastUtil.showToast(PoiListActivity.this, message);
                    }
                });
            }
        });
    }

    private class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are plain TextViews with 24 px padding on each side.
            TextView view = new TextView(parent.getContext());
            view.setPadding(24, 24, 24, 24);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Poi poi = pois.get(position);
            ((TextView) holder.itemView).setText(poi.getName() + "\n" + poi.getAddress());
            // The listener is set on every bind so a recycled row points at its new result.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Centres the map on the result's point as the search returned it.
                    mvMap.setPosition(poi.getMapPoint());
                }
            });
        }

        @Override
        public int getItemCount() {
            return pois.size();
        }
    }
}

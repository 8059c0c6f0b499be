/*
 * Lets the user pick a province, city and area on three cascading wheels, preselecting the names
 * passed in the intent and returning names and codes with result code 90. Region lists are read
 * from LocalCustomerDataSource on a cached-pool thread and applied to the wheels on the UI thread.
 * Finishing a scroll on a higher wheel reloads the levels below it. provinceLoadSeq and
 * areaLoadSeq are bumped for each load so that a result arriving after a newer load has started is
 * discarded. dataReady is cleared during scrolls and loads and set once the area wheel holds
 * current data, and OK does nothing while it is false.
 */
package com.talnodex.deprecated._customernew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.LocalCustomerDataSource;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.wheel.WheelScrollListener;
import com.talnodex.widget.wheel.WheelView;
import com.talnodex.widget.wheel.adapter.ArrayWheelAdapter;

public class ProCityAreaCasCadeActivity extends UserTrackActivity implements View.OnClickListener {

    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvArea;
    /**
     * Created in loadRegions; onProvinceChanged and onCityChanged read it, so they rely on
     * loadRegions having run first.
     */
    private CustomerDataSource regionSource;
    private RegionAdapter provinceAdapter;
    private RegionAdapter cityAdapter;
    private RegionAdapter areaAdapter;
    private Button btnOk, btnCancel;
    private String provinceName, cityName, areaName;
    /**
     * True only when the three wheels hold lists consistent with each other. Any scroll start and
     * every reload clear it, and applying the last pending load sets it.
     */
    private boolean dataReady = false;
    /**
     * Bumped on each province change; a city list whose captured number no longer matches is
     * dropped when it arrives.
     */
    private int provinceLoadSeq = 0;
    /**
     * Bumped by each province change and each city's area load. An area result whose captured
     * number no longer matches is dropped, so only the newest load fills the area wheel.
     */
    private int areaLoadSeq = 0;
    /**
     * True while an area load is pending; an area scroll that finishes then leaves dataReady false
     * until the load lands.
     */
    private boolean areaLoading = false;

    /**
     * 开启页面
     */
    public static void start(Activity activity, int code, String province, String city, String area) {
        Intent intent = new Intent();
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.setClass(activity, ProCityAreaCasCadeActivity.class);
        activity.startActivityForResult(intent, code);
    }

    /**
     * The result goes to the fragment's own onActivityResult.
     */
    public static void start(Fragment fragment, int code, String province, String city, String area) {
        Intent intent = new Intent();
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.setClass(fragment.getContext(), ProCityAreaCasCadeActivity.class);
        fragment.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_city_area_layout);
        // Intent names are read before loadRegions searches the lists for them. Wheels and
        // adapters exist before listeners are bound and before loadRegions fills them.
        readIntentExtras();
        initWheels();
        bindListeners();
        loadRegions();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        provinceName = intent.getStringExtra("province");
        cityName = intent.getStringExtra("city");
        areaName = intent.getStringExtra("area");
    }

    /**
     * Scrolling any wheel clears dataReady. Finishing a province or city scroll reloads the levels
     * below it, and finishing an area scroll marks the data ready unless an area load is pending.
     */
    private void bindListeners() {
        wvProvince.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                dataReady = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onProvinceChanged();
            }
        });
        wvCity.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                dataReady = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onCityChanged();
            }
        });
        wvArea.addScrollingListener(new WheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                dataReady = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                dataReady = !areaLoading;
            }
        });

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Returns a copy one entry longer with 其他 appended, code "1" and level 1; 34 provinces give 35
     * entries with it at index 34. Code "1" is what onProvinceChanged and onClick test for.
     */
    private AreaEntity[] withOtherOption(AreaEntity[] areaEntities) {
        AreaEntity other = new AreaEntity();
        other.setCode("1");
        other.setLevel(1);
        other.setName("其他");

        AreaEntity[] result = new AreaEntity[areaEntities.length + 1];
        System.arraycopy(areaEntities, 0, result, 0, areaEntities.length);
        result[areaEntities.length] = other;
        return result;
    }

    private void loadRegions() {
        dataReady = false;

        // Created on the UI thread before the background task that first reads it.
        regionSource = new LocalCustomerDataSource();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                AreaEntity[] provinceList = regionSource.getCustomers();
                final AreaEntity[] provinceTemp = withOtherOption(provinceList);
                // A null, empty or absent name gives a negative index and falls back to the first
                // entry; the city and area lookups below do the same.
                int provinceIndex = findIndex(provinceTemp, provinceName);
                if (provinceIndex < 0) {
                    provinceIndex = 0;
                }

                String provinceCode = provinceTemp[provinceIndex].getCode();

                AreaEntity[] cityList = regionSource.getCustomers(provinceCode);
                final AreaEntity[] cityTemp = cityList;
                int cityIndex = findIndex(cityTemp, cityName);
                if (cityIndex < 0) {
                    cityIndex = 0;
                }

                // With an empty city list, index 0 lies past the end, so the area query gets an
                // empty code instead of an exception.
                String cityCode = cityTemp.length > cityIndex ? cityTemp[cityIndex].getCode() : "";

                AreaEntity[] areaResult = regionSource.getCustomersByType(cityCode);
                final AreaEntity[] areaTemp = areaResult;
                int areaIndex = findIndex(areaTemp, areaName);
                if (areaIndex < 0) {
                    areaIndex = 0;
                }

                final int finalProvinceIndex = provinceIndex;
                final int finalCityIndex = cityIndex;
                final int finalAreaIndex = areaIndex;
                // All three wheels are filled in one UI-thread pass, each showing as many items as
                // it has entries, and only then is dataReady set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wvProvince.setVisibleItems(provinceTemp.length);
                        provinceAdapter.setItems(provinceTemp);
                        wvProvince.setViewAdapter(provinceAdapter);
                        wvProvince.setCurrentItem(finalProvinceIndex);

                        wvCity.setVisibleItems(cityTemp.length);
                        cityAdapter.setItems(cityTemp);
                        wvCity.setViewAdapter(cityAdapter);
                        wvCity.setCurrentItem(finalCityIndex);

                        wvArea.setVisibleItems(areaTemp.length);
                        areaAdapter.setItems(areaTemp);
                        wvArea.setViewAdapter(areaAdapter);
                        wvArea.setCurrentItem(finalAreaIndex);

                        dataReady = true;
                    }
                });
            }
        });
    }

    /**
     * 查找位置
     */
    private int findIndex(AreaEntity[] array, final String name) {
        // Exact, case-sensitive match on the entry name. Null entries and entries with an empty
        // name never match, so a null or empty name is never found.
        return CollectionUtils.indexOf(array, name, new CollectionUtils.Matcher<AreaEntity, String>() {

            @Override
            public boolean matches(AreaEntity item, String value) {
                if (item != null) {
                    String itemName = item.getName();
                    if (!TextUtils.isEmpty(itemName)) {
                        return itemName.equals(value);
                    }
                }
                return false;
            }
        });
    }

    private void initWheels() {
        wvProvince = (WheelView) findViewById(R.id.wv_province);
        wvProvince.setDrawShadows(false);
        wvProvince.setWheelBackground(R.color.white);
        wvProvince.setWheelForeground(R.drawable.area_selector);

        wvCity = (WheelView) findViewById(R.id.wv_city);
        wvCity.setDrawShadows(false);
        wvCity.setWheelBackground(R.color.white);
        wvCity.setWheelForeground(R.drawable.area_selector);

        wvArea = (WheelView) findViewById(R.id.wv_area);
        wvArea.setDrawShadows(false);
        wvArea.setWheelBackground(R.color.white);
        wvArea.setWheelForeground(R.drawable.area_selector);

        provinceAdapter = new RegionAdapter();
        provinceAdapter.setTextColor(R.color.tabbar_text_select);
        provinceAdapter.setTextSize(TimeUtils.dpToPx(SOSApplication.getAppContext(), 6.0F));
        wvProvince.setViewAdapter(provinceAdapter);

        cityAdapter = new RegionAdapter();
        cityAdapter.setTextColor(R.color.tabbar_text_select);
        cityAdapter.setTextSize(TimeUtils.dpToPx(SOSApplication.getAppContext(), 6.0F));
        wvCity.setViewAdapter(cityAdapter);

        areaAdapter = new RegionAdapter();
        areaAdapter.setTextColor(R.color.tabbar_text_select);
        areaAdapter.setTextSize(TimeUtils.dpToPx(SOSApplication.getAppContext(), 6.0F));
        wvArea.setViewAdapter(areaAdapter);

        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button) findViewById(R.id.btnCancel);
    }

    private void onProvinceChanged() {
        dataReady = false;

        int pCurrent = wvProvince.getCurrentItem();
        // getCodeAt returns "" past the end of the list, and "" takes the city-loading branch
        // below.
        final String provinceCode = provinceAdapter.getCodeAt(pCurrent);
        // The pre-increment captures this load's number. With two quick province scrolls the first
        // captures 1 and the second 2, so when the first city list arrives 1 != 2 and it is
        // dropped.
        final int seq = ++provinceLoadSeq;
        // An area load still pending belongs to the previous province's cities, so it is dropped.
        areaLoadSeq++;
        areaLoading = true;

        //如果所定的是"其他"则不需要加载城市和区域
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The 其他 entry, code "1", has no cities or areas, so both wheels get one blank
                // entry and nothing is loaded.
                if (provinceCode.equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != provinceLoadSeq) {
                                return;
                            }
                            // Drops any area load started by a city scroll since this province
                            // change began, and clears areaLoading because no area load is needed.
                            areaLoadSeq++;
                            areaLoading = false;
                            wvCity.setVisibleItems(1);
                            cityAdapter.setItems(new AreaEntity[]{new AreaEntity()});
                            wvCity.setViewAdapter(cityAdapter);
                            wvCity.setCurrentItem(0);

                            wvArea.setVisibleItems(1);
                            areaAdapter.setItems(new AreaEntity[]{new AreaEntity()});
                            wvArea.setViewAdapter(areaAdapter);
                            // Ready without an area load, since the blank area entry is final.
                            dataReady = true;
                            wvArea.setCurrentItem(0);
                        }
                    });
                } else {
                    // Read on the pool thread; only the UI-thread part checks whether this load is
                    // still the newest.
                    final AreaEntity[] cities = regionSource.getCustomers(provinceCode);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != provinceLoadSeq) {
                                return;
                            }
                            wvCity.setVisibleItems(cities.length);
                            cityAdapter.setItems(cities);
                            wvCity.setViewAdapter(cityAdapter);
                            wvCity.setCurrentItem(0);
                            // Chains into the area load for the first city, and dataReady stays
                            // false until that load lands.
                            onCityChanged();
                        }
                    });
                }
            }
        });
    }

    private void onCityChanged() {
        dataReady = false;
        int cCurrent = wvCity.getCurrentItem();

        final RegionAdapter cityWheelAdapter = (RegionAdapter) wvCity.getViewAdapter();
        final String cityCode = cityWheelAdapter.getCodeAt(cCurrent);
        // Any later city or province change bumps areaLoadSeq again; this result is then dropped
        // and areaLoading stays true for the newer load.
        final int seq = ++areaLoadSeq;
        areaLoading = true;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {

                AreaEntity[] areas = regionSource.getCustomersByType(cityCode);

                final AreaEntity[] finalAreas = areas;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != areaLoadSeq) {
                            return;
                        }
                        areaLoading = false;
                        dataReady = true;
                        wvArea.setVisibleItems(finalAreas.length);
                        areaAdapter.setItems(finalAreas);
                        wvArea.setViewAdapter(areaAdapter);
                        wvArea.setCurrentItem(0);
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnOk) {
            // Taps while data is not ready are ignored and the activity stays open.
            if (dataReady) {
                Intent intent = new Intent();
                String pCode = provinceAdapter.getCodeAt(wvProvince.getCurrentItem());
                intent.putExtra("province", provinceAdapter.getNameAt(wvProvince.getCurrentItem()));
                intent.putExtra("province_code", pCode);
                // For the 其他 province only its name and code "1" are returned. Otherwise the city
                // and the area (under the country and country_code keys) are added.
                if (!pCode.equals("1")) {
                    intent.putExtra("city", cityAdapter.getNameAt(wvCity.getCurrentItem()));
                    intent.putExtra("city_code", cityAdapter.getCodeAt(wvCity.getCurrentItem()));
                    intent.putExtra("country", areaAdapter.getNameAt(wvArea.getCurrentItem()));
                    intent.putExtra("country_code", areaAdapter.getCodeAt(wvArea.getCurrentItem()));
                }
                // Result code 90 marks a confirmed choice; Cancel finishes without setting a
                // result, so the caller receives RESULT_CANCELED.
                setResult(90, intent);
                finish();
            }

        } else if (i == R.id.btnCancel) {
            finish();
        }
    }


    /**
     * ArrayWheelAdapter over AreaEntity arrays that starts empty and looks up an entry's code or
     * name by wheel index.
     */
    private class RegionAdapter extends ArrayWheelAdapter<AreaEntity> {
        public RegionAdapter() {
            super(SOSApplication.getAppContext(), new AreaEntity[]{});
        }

        public String getCodeAt(int i) {
            // An index at or past the end, as on a still-empty wheel, gives an empty code; i must
            // not be negative.
            if (getItems().length <= i) {
                return "";
            }

            return getItems()[i].getCode();
        }

        public String getNameAt(int i) {
            AreaEntity[] areaEntities = getItems();
            // Only a null or empty array yields an empty name; otherwise i must lie within the
            // array.
            if (areaEntities == null || areaEntities.length <= 0) {
                return "";
            }

            return areaEntities[i].getName();
        }
    }
}

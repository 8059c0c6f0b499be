/*
 * Static helpers that build, sort, search and edit lists of PoiWrapper, and turn an Address or a
 * MapPoint into a wrapped Poi. The list helpers return early when CollectionUtils reports the list
 * empty and skip null entries. Each conversion fills a new Poi with distance 0 and a fallback name
 * when no better one exists. fillRegionFromList copies province, city and district names from the
 * first complete list entry into a Poi that lacks them.
 */
package com.talnodex.customer.page.map.customermap.poiadapter;

import android.text.TextUtils;

import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiWrapperUtils {
    /**
     * Wraps each Poi in order, then marks the given indexes selected; e.g. three Pois with
     * selectedIndex {0, 2} leaves the first and third selected. An index out of range throws from
     * List.get, and a null Poi in origin throws from the PoiWrapper constructor. With an empty
     * origin, the result is empty and selectedIndex is ignored.
     */
    public static List<PoiWrapper> wrapPois(List<Poi> origin, int... selectedIndex) {
        List<PoiWrapper> wrapper = new ArrayList<>();
        if (!CollectionUtils.isEmpty(origin)) {
            for (Poi poi : origin) {
                wrapper.add(new PoiWrapper(poi));
            }
            if (selectedIndex != null) {
                for (int index : selectedIndex) {
                    PoiWrapper item = wrapper.get(index);
                    item.setSelected(true);
                }
            }
        }
        return wrapper;
    }

    /**
     * Sorts the list in place. Collections.sort is stable, so wrappers at the same distance keep
     * their earlier order, and null entries end up last.
     */
    public static void sortByDistance(List<PoiWrapper> items) {
        if (!CollectionUtils.isEmpty(items)) {
            Collections.sort(items, new Comparator<PoiWrapper>() {
                @Override
                public int compare(PoiWrapper lhs, PoiWrapper rhs) {
                    return compareByDistance(lhs, rhs);
                }

                /**
                 * 按距离从小到大排，距离相同时认为相等，null 排在最后
                 */
                public int compareByDistance(PoiWrapper left, PoiWrapper right) {
                    int res;
                    if (left == null) {
                        res = right == null ? 0 : 1;
                    } else if (right == null) {
                        res = -1;
                    } else {
                        Poi leftPoi = left.getPoi();
                        Poi rightPoi = right.getPoi();
                        int leftDistance = leftPoi.getDistance();
                        int rightDistance = rightPoi.getDistance();
                        // Compares instead of subtracting, so distances far apart cannot overflow;
                        // e.g. 100 vs 250 gives -1, 250 vs 250 gives 0, 300 vs 250 gives 1.
                        res = leftDistance <= rightDistance ? (leftDistance == rightDistance ? 0 : -1) : 1;
                    }
                    return res;
                }
            });
        }
    }

    /**
     * Removes every wrapper whose Poi name equals poi's name and reports whether any was removed.
     * A null poi, an empty name or an empty list returns false and leaves the list unchanged. The
     * list must support remove.
     */
    public static boolean removeByName(List<PoiWrapper> items, Poi poi) {
        boolean hasRemove = false;
        if ((poi == null) || TextUtils.isEmpty(poi.getName()) || CollectionUtils.isEmpty(items)) {
            return false;
        }
        int count = items.size();
        for (int index = 0; index < count; index++) {
            PoiWrapper wrapper = items.get(index);
            if (wrapper == null) {
                continue;
            }
            Poi tempPoi = wrapper.getPoi();
            if (poi.getName().equals(tempPoi.getName())) {
                // Removing shifts later items down one place, so index and count step back to
                // check the same slot again; e.g. names [A, A, B] with A removed: both A entries
                // go, leaving [B].
                items.remove(index);
                index--;
                count--;
                hasRemove = true;
            }
        }
        return hasRemove;
    }

    /**
     * Scans in list order and returns the first non-empty city name, or null when no entry has
     * one.
     */
    public static String getFirstCityName(List<PoiWrapper> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (PoiWrapper wrapper : list) {
                if (wrapper == null) {
                    continue;
                }
                Poi poi = wrapper.getPoi();
                String cityName = poi.getCityName();
                if (!TextUtils.isEmpty(cityName)) {
                    return cityName;
                }
            }
        }
        return null;
    }

    public static void setSelectedAt(List<PoiWrapper> poiList, int index, boolean isSelected) {
        PoiWrapper wrapper = CollectionUtils.safeGet(poiList, index);
        if (wrapper != null) {
            wrapper.setSelected(isSelected);
        }
    }

    public static Poi getPoiAt(List<PoiWrapper> wrappers, int index) {
        PoiWrapper wrapper = CollectionUtils.safeGet(wrappers, index);
        return wrapper == null ? null : wrapper.getPoi();
    }

    /**
     * A null address gives null, not a wrapper.
     */
    public static PoiWrapper wrapAddress(Address address) {
        Poi poi = addressToPoi(address);
        return poi == null ? null : new PoiWrapper(poi);
    }

    /**
     * Copies the region names and codes, the point and the formatted address; distance is 0, and
     * the name comes from resolveAddressName with a fixed fallback.
     */
    private static Poi addressToPoi(Address address) {
        Poi poi;
        if (address == null) {
            poi = null;
        } else {
            poi = new Poi();
            poi.setProvinceName(address.getProvince());
            poi.setCityName(address.getCity());
            poi.setCityCode(address.getCityCode());
            poi.setDistrictName(address.getDistrict());
            poi.setDistrictCode(address.getDistrictCode());
            poi.setMapPoint(address.getMapPoint());
            poi.setAddress(address.getFormattedAddress());
            poi.setDistance(0);
            poi.setName(resolveAddressName(address, "未知地点"));
        }
        return poi;
    }

    /**
     * Unlike wrapAddress, a null mapPoint makes mapPointToPoi return null, and the PoiWrapper
     * constructor then throws, so callers must pass a non-null point.
     */
    public static PoiWrapper wrapMapPoint(MapPoint mapPoint) {
        return new PoiWrapper(mapPointToPoi(mapPoint));
    }

    private static Poi mapPointToPoi(MapPoint mapPoint) {
        Poi poi;
        if (mapPoint == null) {
            poi = null;
        } else {
            poi = new Poi();
            poi.setMapPoint(mapPoint);
            poi.setDistance(0);
            poi.setName("未知地点");
            // The address text is the coordinates in parentheses, e.g. latitude 31.2 and longitude
            // 121.5 give "(31.2, 121.5)".
            poi.setAddress("(" + mapPoint.getLatitude() + ", " + mapPoint.getLongitude() + ")");
        }
        return poi;
    }

    /**
     * Picks the first non-empty value in this order: address name, then district, city or province
     * followed by a fixed suffix, and otherwise defaultValue; e.g. an empty name with district "X"
     * gives "X" plus the suffix.
     */
    private static String resolveAddressName(Address address, String defaultValue) {
        String addressName = address.getName();
        if (!TextUtils.isEmpty(addressName)) {
            defaultValue = addressName;
        } else if (!TextUtils.isEmpty(address.getDistrict())) {
            defaultValue = address.getDistrict() + "境内";
        } else if (!TextUtils.isEmpty(address.getCity())) {
            defaultValue = address.getCity() + "境内";
        } else if (!TextUtils.isEmpty(address.getProvince())) {
            defaultValue = address.getProvince() + "境内";
        }
        return defaultValue;
    }


    /**
     * fillTo must not be null; its Poi is never null, so fillRegionFromList always gets a target.
     */
    public static void fillRegionFromWrapper(List<PoiWrapper> fillFrom, PoiWrapper fillTo) {
        final Poi fillToPoi = fillTo.getPoi();
        fillRegionFromList(fillFrom, fillToPoi);
    }

    /**
     * Returns without changes when fillTo already has all three region names. Otherwise it takes
     * province, city and district together from the first entry that has all three, so they always
     * come from the same Poi. Codes are not copied, and fillTo stays unchanged if no entry
     * qualifies.
     */
    public static void fillRegionFromList(List<PoiWrapper> fillFrom, Poi fillTo) {
        if ((fillTo == null) || CollectionUtils.isEmpty(fillFrom)) {
            return;
        }
        if (!TextUtils.isEmpty(fillTo.getProvinceName()) && !TextUtils.isEmpty(fillTo.getCityName()) && !TextUtils.isEmpty(fillTo.getDistrictName())) {
            return;
        }
        for (PoiWrapper wrapper : fillFrom) {
            if (wrapper == null) {
                continue;
            }
            final Poi fillFromPoi = wrapper.getPoi();
            final String provinceName = fillFromPoi.getProvinceName();
            final String cityName = fillFromPoi.getCityName();
            final String districtName = fillFromPoi.getDistrictName();
            // Entries missing any one of the three names are skipped, so a partial region is never
            // mixed into fillTo.
            if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(districtName)) {
                continue;
            }

            fillTo.setProvinceName(provinceName);
            fillTo.setCityName(cityName);
            fillTo.setDistrictName(districtName);
            break;
        }
    }
}

/*
 * Translates between this library's map entities and the AMap SDK's camera, coordinate, POI,
 * suggested-city, location and reverse-geocode types, using static methods only. Values coming
 * from AMap are wrapped as MapPoint objects tagged with the GAODE coordinate type. Values going to
 * AMap first take a copy of the point in that coordinate type, so callers may pass points held in
 * any coordinate type. The list helpers always return a new list, which is empty for null input.
 * AmapService passes its search and location results through these methods before handing them to
 * callbacks.
 */
package com.talnodex.lib_map.amap;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.coord.ZoomConverter;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CameraPosition;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.LocaleType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;

import java.util.ArrayList;
import java.util.List;

/**
 * 基准类型和高德类型的转换
 */
class AmapConverter {
    /**
     * Reads the AMap camera's target, zoom, bearing and tilt: zoom goes through ZoomConverter to
     * the standard scale, bearing becomes rotate and tilt becomes overlook, the reverse of
     * toAmapCameraPosition.
     */
    static CameraPosition toCameraPosition(com.amap.api.maps.model.CameraPosition amapCameraPosition) {
        CameraPosition cameraPos = new CameraPosition();
        cameraPos.setPosition(new MapPoint(amapCameraPosition.target.latitude, amapCameraPosition.target.longitude,
                MapType.GAODE.getCoordinateType()));
        cameraPos.setZoom(ZoomConverter.toStandardZoom(amapCameraPosition.zoom, MapType.GAODE));
        cameraPos.setRotate(amapCameraPosition.bearing);
        cameraPos.setOverlook(amapCameraPosition.tilt);
        return cameraPos;
    }

    static com.amap.api.maps.model.CameraPosition toAmapCameraPosition(CameraPosition cameraPosition) {
        // The position is copied into the GAODE coordinate type before the LatLng is built, so a
        // point held in another coordinate type still lands in AMap's own system.
        MapPoint mapPoint = cameraPosition.getPosition().copy(MapType.GAODE.getCoordinateType());
        LatLng latLng = new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());
        float zoom = ZoomConverter.fromStandardZoom(cameraPosition.getZoom(), MapType.GAODE);
        // AMap's constructor takes target, zoom, tilt and bearing in that order, so overlook fills
        // the tilt slot and rotate fills the bearing slot.
        com.amap.api.maps.model.CameraPosition cameraPos =
                new com.amap.api.maps.model.CameraPosition(latLng, zoom, cameraPosition.getOverlook(), cameraPosition.getRotate());
        return cameraPos;
    }

    static MapPoint toMapPoint(LatLng latLng) {
        // No coordinate change is made here; the LatLng is taken to be in AMap's system already
        // and is only tagged GAODE.
        return new MapPoint(latLng.latitude, latLng.longitude, MapType.GAODE.getCoordinateType());
    }

    static LatLng toLatLng(MapPoint mapPoint) {
        MapPoint gaodePoint = mapPoint.copy(MapType.GAODE.getCoordinateType());
        LatLng latLng = new LatLng(gaodePoint.getLatitude(), gaodePoint.getLongitude());
        return latLng;
    }

    static List<LatLng> toLatLngList(List<MapPoint> mapPoints) {
        // Each point goes through toLatLng, so every element ends up in GAODE coordinates; a null
        // list gives an empty list.
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (null != mapPoints) {
            for (final MapPoint mapPoint : mapPoints) {
                latLngs.add(toLatLng(mapPoint));
            }
        }
        return latLngs;
    }

    static List<Poi> toPoiList(List<PoiItem> amapPoiItems) {
        List<Poi> poiList = new ArrayList<Poi>();
        if (null != amapPoiItems) {
            for (PoiItem poiItem : amapPoiItems) {
                // Null items are skipped because toPoi throws on null, so a list of item, null,
                // item yields two Poi objects.
                if (null != poiItem)
                    poiList.add(toPoi(poiItem));
            }
        }
        return poiList;
    }

    static Poi toPoi(PoiItem poiItem) {
        // Fails fast instead of returning null, which is why toPoiList filters out nulls before
        // calling it.
        if (null == poiItem)
            throw new NullPointerException();

        Poi poi = new Poi();
        // Clamps the distance at zero, so a negative value such as -1 is stored as 0.
        poi.setDistance(Math.max(0, poiItem.getDistance()));
        poi.setName(poiItem.getTitle());
        poi.setAddress(poiItem.getSnippet());
        LatLonPoint lp = poiItem.getLatLonPoint();
        poi.setMapPoint(new MapPoint(lp.getLatitude(), lp.getLongitude(), MapType.GAODE.getCoordinateType()));
        poi.setProvinceName(poiItem.getProvinceName());
        poi.setProvinceCode(poiItem.getProvinceCode());
        poi.setCityName(poiItem.getCityName());
        poi.setCityCode(poiItem.getCityCode());
        // AMap's ad name and ad code fill the district name and district code.
        poi.setDistrictName(poiItem.getAdName());
        poi.setDistrictCode(poiItem.getAdCode());
        return poi;
    }

    static List<CityInfo2> toCityInfoList(List<SuggestionCity> amapSuggestionCityList) {
        List<CityInfo2> cityInfoList = new ArrayList<CityInfo2>();
        if (null != amapSuggestionCityList) {
            for (SuggestionCity sc : amapSuggestionCityList) {
                // Unlike toPoiList, null entries are not skipped: toCityInfo turns them into null
                // elements, so an input of city, null gives a list of size two whose second
                // element is null.
                cityInfoList.add(toCityInfo(sc));
            }
        }
        return cityInfoList;
    }

    private static CityInfo2 toCityInfo(SuggestionCity sc) {
        CityInfo2 cityInfo = null;
        if (null != sc) {
            cityInfo = new CityInfo2();
            cityInfo.setCityCode(sc.getCityCode());
            cityInfo.setCityName(sc.getCityName());
            cityInfo.setSuggestionNum(sc.getSuggestionNum());
        }
        return cityInfo;
    }

    /**
     * from定位
     *
     * @param location 高德地图定位
     * @return 统一的地址类型
     */
    static Address toAddressFromLocation(AMapLocation location) {
        if (null == location)
            return null;

        Address address = new Address();
        MapPoint mapPoint = new MapPoint(location.getLatitude(), location.getLongitude(), MapType.GAODE.getCoordinateType());
        int type = location.getLocationType();
        // Only these four location types set a LocaleType; any other type leaves the point's
        // locale type as MapPoint set it, and the satellite count is recorded only for GPS fixes.
        if (type == AMapLocation.LOCATION_TYPE_GPS) {
            mapPoint.setLocaleType(LocaleType.GPS);
            mapPoint.setSatelliteCount(location.getSatellites());
        } else if (type == AMapLocation.LOCATION_TYPE_WIFI) {
            mapPoint.setLocaleType(LocaleType.WIFI);
        } else if (type == AMapLocation.LOCATION_TYPE_CELL) {
            mapPoint.setLocaleType(LocaleType.BASESTATION);
        } else if (type == AMapLocation.LOCATION_TYPE_OFFLINE) {
            mapPoint.setLocaleType(LocaleType.OFFLINE);
        }
        address.setMapPoint(mapPoint);
        address.setCity(location.getCity());
        address.setCityCode(location.getCityCode());
        address.setDistrict(location.getDistrict());
        address.setDistrictCode(location.getAdCode());
        address.setProvince(location.getProvince());
        return address;
    }

    /**
     * 逆地址解析的结果转换为通用地址
     *
     * @param regeocodeAddress 高德逆地址解析结果
     * @param mapPoint         参考点
     */
    static Address toAddressFromRegeocode(RegeocodeAddress regeocodeAddress, MapPoint mapPoint) {
        if (regeocodeAddress == null)
            return null;
        Address address = new Address();
        // The reference point is stored as passed and is not converted to GAODE, so the address
        // keeps the caller's coordinate type.
        address.setMapPoint(mapPoint);
        List<PoiItem> poiItems = regeocodeAddress.getPois();
        if (poiItems != null) {
            // The name is the title of the first non-null POI; with no POIs, or only null ones,
            // the name stays unset.
            for (PoiItem poiItem : poiItems) {
                if (poiItem != null) {
                    address.setName(poiItem.getTitle());
                    break;
                }
            }
        }
        String province = regeocodeAddress.getProvince();
        address.setProvince(province);
        String city = regeocodeAddress.getCity();//city可能为空字符串，例如直辖市
        // TextUtils.isEmpty also treats a null city as empty, so a missing city falls back to the
        // province name.
        address.setCity(TextUtils.isEmpty(city) ? province : city);
        address.setCityCode(regeocodeAddress.getCityCode());
        address.setDistrict(regeocodeAddress.getDistrict());
        address.setDistrictCode(regeocodeAddress.getAdCode());
        address.setFormattedAddress(regeocodeAddress.getFormatAddress());
        return address;
    }
}

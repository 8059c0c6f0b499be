/*
 * Translates between the Baidu map SDK's types and the library's own camera, point, address, city
 * and POI entities, and parses the JSON bodies of Baidu's geocoding and reverse-geocoding
 * responses. Points read from Baidu objects or JSON are tagged with MapType.BAIDU's coordinate
 * type, except that toAddress tags the located point as GCJ02. Points going the other way are
 * first copied into Baidu's coordinate type by toLatLng. Camera tilt is sign-flipped and zoom is
 * routed through ZoomConverter so callers only see standard values. The JSON parsers catch
 * JSONException and report failure as null instead of throwing.
 */
package com.talnodex.lib_map.baidu;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.talnodex.lib_map.coord.CoordinateType;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度类型转换类。
 */
class BaiduConverter {
    /**
     * 百度地图镜头转通用镜头。
     *
     * @param mapStatus 百度地图镜头
     * @return 标准化后的镜头
     */
    static CameraPosition toCameraPosition(MapStatus mapStatus) {
        // Builds the camera from the four MapStatus parts: target, zoom, rotate and overlook.
        // Rotation is copied as is, and only overlook goes through an inversion here.
        CameraPosition cameraPosition = new CameraPosition();
        cameraPosition.setPosition(new MapPoint(mapStatus.target.latitude, mapStatus.target.longitude, MapType.BAIDU.getCoordinateType()));
        // Zoom passes through ZoomConverter with MapType.BAIDU, which returns it unchanged, so a
        // Baidu zoom of 17 stays 17.
        cameraPosition.setZoom(ZoomConverter.toStandardZoom(mapStatus.zoom, MapType.BAIDU));
        cameraPosition.setRotate(mapStatus.rotate);
        //百度地图倾斜角与标准倾斜角方向相反。
        float overlook = invertOverlook(mapStatus.overlook);
        cameraPosition.setOverlook(overlook);
        return cameraPosition;
    }

    /**
     * Negates a tilt angle, so 45 becomes -45 and -30 becomes 30. Zero is returned as plain 0
     * rather than negated, so the result is never -0.0f.
     */
    static float invertOverlook(float overlook) {
        return overlook != 0 ? -overlook : 0;
    }

    /**
     * 百度地图旋转值与标准地图的旋转值是反向的，设置时需要用这个方法转换一下。
     *
     * @param rotate 百度地图旋转值
     * @return 标准旋转值
     */
    static float invertRotation(float rotate) {
        // Flips the sign of a rotation the same way: 90 becomes -90, and 0 stays 0 instead of
        // becoming -0.0f. Applying it twice gives back the input.
        return rotate != 0 ? -rotate : 0;
    }

    /**
     * 百度LatLng转通用MapPoint。
     *
     * @param latLng 百度LatLng坐标
     * @return 通用MapPoint
     */
    static MapPoint toMapPoint(LatLng latLng) {
        // The raw LatLng values are kept and labelled with Baidu's coordinate type; no conversion
        // happens here.
        MapPoint mapPoint = new MapPoint(latLng.latitude, latLng.longitude, MapType.BAIDU.getCoordinateType());
        return mapPoint;
    }

    /**
     * 通用MapPoint转百度LatLng坐标集合列表。
     *
     * @param mapPoints 通用MapPoint坐标集合列表
     * @return 百度LatLng坐标集合列表
     */
    static List<LatLng> toLatLngList(List<MapPoint> mapPoints) {
        // A null input gives an empty list, not null. Each element goes through toLatLng, so a
        // null element inside the list throws there.
        List<LatLng> latLngs = new ArrayList<>();
        if (mapPoints != null) {
            for (MapPoint mapPoint : mapPoints) {
                latLngs.add(toLatLng(mapPoint));
            }
        }
        return latLngs;
    }

    /**
     * 通用MapPoint转百度LatLng坐标。
     *
     * @param mapPoint 通用MapPoint坐标
     * @return 百度LatLng坐标
     */
    static LatLng toLatLng(MapPoint mapPoint) {
        // Asks the point for a copy in Baidu's coordinate type before reading latitude and
        // longitude, so callers may pass points in any supported system. Only the local parameter
        // is reassigned, not the caller's reference.
        mapPoint = mapPoint.copy(MapType.BAIDU.getCoordinateType());
        return new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());
    }

    /**
     * 百度BDLocation转通用Address地址。
     *
     * @param bdLocation 百度BDLocation地址
     * @return 通用Address地址，bdLocation为null时返回null
     */
    static Address toAddress(BDLocation bdLocation) {
        // A null location yields null instead of an empty Address.
        if (bdLocation == null) {
            return null;
        }
        Address address = new Address();
        double lat = bdLocation.getLatitude();
        double lng = bdLocation.getLongitude();
        // The fix is labelled GCJ02 rather than Baidu's type, so code that uses this Address
        // treats the reported coordinates as GCJ02.
        MapPoint location = new MapPoint(lat, lng, CoordinateType.GCJ02);
        // The locale type is set only for GPS, network and offline fixes. Any other loc type, or a
        // network fix whose sub-type is neither "wf" nor "cl", leaves MapPoint's own default. The
        // satellite count is recorded only for GPS fixes.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {//GPS定位
            location.setLocaleType(LocaleType.GPS);
            location.setSatelliteCount(bdLocation.getSatelliteNumber());// 获取卫星数
        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {//网络定位
            String loctionType = bdLocation.getNetworkLocationType();
            if ("wf".equals(loctionType)) {//Wi-Fi定位
                location.setLocaleType(LocaleType.WIFI);
            } else if ("cl".equals(loctionType)) {//基站定位
                location.setLocaleType(LocaleType.BASESTATION);
            }
        } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {//脱机定位
            location.setLocaleType(LocaleType.OFFLINE);
        }
        address.setMapPoint(location);
        // Text fields are copied as given, so any that the SDK leaves null stay null. The building
        // name becomes the address name.
        address.setName(bdLocation.getBuildingName());
        address.setCity(bdLocation.getCity());
        address.setCityCode(bdLocation.getCityCode());
        address.setDistrict(bdLocation.getDistrict());
        address.setProvince(bdLocation.getProvince());
        address.setCountry(bdLocation.getCountry());
        address.setFormattedAddress(bdLocation.getAddrStr());
        return address;
    }

    /**
     * 解析百度逆地理编码返回的标准JSON数据为Address对象。
     *
     * @param json 百度逆地理编码返回的标准JSON数据
     * @return 成功返回Address，否则返回null
     */
    public static Address parseAddress(String json) {
        Address address = null;
        // Null or empty input skips parsing and returns null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Only a present status equal to 0 counts as success. A missing or non-zero
                // status, or a missing result, returns null without an exception. The expected
                // shape is
                // {"status":0,"result":{"formatted_address":..,"cityCode":..,"addressComponent":{..},"location":{"lat":..,"lng":..},"pois":[{"name":..}]}}.
                if (jsonObject.has("status") && jsonObject.getInt("status") == 0) {
                    if (jsonObject.has("result")) {
                        JSONObject resultObj = jsonObject.getJSONObject("result");
                        // The Address is created as soon as result exists, so a result with none
                        // of the known keys yields an Address with every field null.
                        address = new Address();
                        if (resultObj.has("formatted_address")) {
                            address.setFormattedAddress(resultObj.getString("formatted_address"));
                        }
                        if (resultObj.has("cityCode")) {
                            address.setCityCode(resultObj.getString("cityCode"));
                        }
                        if (resultObj.has("addressComponent")) {
                            JSONObject addrComObj = resultObj.getJSONObject("addressComponent");
                            if (addrComObj.has("city")) {
                                address.setCity(addrComObj.getString("city"));
                            }
                            if (addrComObj.has("province")) {
                                address.setProvince(addrComObj.getString("province"));
                            }
                            if (addrComObj.has("district")) {
                                address.setDistrict(addrComObj.getString("district"));
                            }
                        }
                        if (resultObj.has("location")) {
                            JSONObject locObj = resultObj.getJSONObject("location");
                            // Once location exists, both lat and lng must be present and numeric;
                            // otherwise getDouble throws and the whole parse returns null.
                            double lat = locObj.getDouble("lat");
                            double lng = locObj.getDouble("lng");
                            MapPoint mapPoint = new MapPoint(lat, lng, MapType.BAIDU.getCoordinateType());
                            address.setMapPoint(mapPoint);
                        }
                        // The name comes from the first POI only, so for pois
                        // [{"name":"A"},{"name":"B"}] the name is "A". With no pois key, an empty
                        // array or an empty name, it falls back to the formatted address, which
                        // may itself be null.
                        String name = null;
                        if (resultObj.has("pois")) {
                            JSONArray poisArr = resultObj.getJSONArray("pois");
                            if (poisArr.length() > 0) {
                                JSONObject poiObj = poisArr.getJSONObject(0);
                                if (poiObj.has("name")) {
                                    name = poiObj.getString("name");
                                }
                            }
                        }
                        address.setName(TextUtils.isEmpty(name) ?
                                address.getFormattedAddress() : name);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSONException, even one thrown after some fields were filled, discards the
                // partial Address so the caller gets null.
                address = null;
            }
        }
        return address;
    }

    /**
     * 解析百度地理编码返回的JSON数据中的坐标。
     *
     * @param json 百度地理编码返回的JSON数据
     * @return 成功返回坐标，否则返回null
     */
    public static MapPoint parseLocation(String json) {
        MapPoint mapPoint = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Uses the same success rules as parseAddress: status must be 0 and result must
                // exist.
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("status") && jsonObject.getInt("status") == 0) {
                    if (jsonObject.has("result")) {
                        JSONObject resultObj = jsonObject.getJSONObject("result");
                        if (resultObj.has("location")) {
                            JSONObject locObj = resultObj.getJSONObject("location");
                            double lat = locObj.getDouble("lat");
                            double lng = locObj.getDouble("lng");
                            // mapPoint is assigned only after both coordinates are read, so a
                            // JSONException leaves it null and the method returns null.
                            mapPoint = new MapPoint(lat, lng, MapType.BAIDU.getCoordinateType());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mapPoint;
    }

    /**
     * 百度CityInfo集合列表转通用CityInfo集合列表。
     *
     * @param cityInfos 百度CityInfo集合列表
     * @return 通用CityInfo集合列表
     */
    static List<CityInfo2> toCityEntities(List<CityInfo> cityInfos) {
        // Unlike toLatLngList, a null list yields null here; an empty list yields an empty list.
        List<CityInfo2> cityEntities = null;
        if (cityInfos != null) {
            cityEntities = new ArrayList<>();
            for (CityInfo cityInfo : cityInfos) {
                cityEntities.add(toCityEntity(cityInfo));
            }
        }
        return cityEntities;
    }

    /**
     * 百度CityInfo转通用CityInfo。
     *
     * @param cityInfo 百度CityInfo
     * @return 通用CityInfo
     */
    static CityInfo2 toCityEntity(CityInfo cityInfo) {
        CityInfo2 cityEntity = new CityInfo2();
        cityEntity.setCityName(cityInfo.city);
        // Baidu's city becomes the name and its num becomes the suggestion count.
        cityEntity.setSuggestionNum(cityInfo.num);
        return cityEntity;
    }

    /**
     * 百度PoiInfo集合列表转通用Poi集合列表。
     *
     * @param poiInfos 百度PoiInfo集合列表
     * @return 通用Poi集合列表
     */
    static List<Poi> toPoiList(List<PoiInfo> poiInfos) {
        // Null in gives null out, and empty in gives empty out. Element order is kept.
        List<Poi> pois = null;
        if (poiInfos != null) {
            pois = new ArrayList<>();
            for (PoiInfo poiInfo : poiInfos) {
                pois.add(toPoi(poiInfo));
            }
        }
        return pois;
    }

    /**
     * 百度PoiInfo转通用Poi。
     *
     * @param poiInfo 百度PoiInfo
     * @return 通用Poi
     */
    static Poi toPoi(PoiInfo poiInfo) {
        Poi poi = new Poi();
        poi.setAddress(poiInfo.address);
        poi.setCityName(poiInfo.city);
        // The POI location is copied without conversion and labelled with Baidu's coordinate type.
        poi.setMapPoint(new MapPoint(poiInfo.location.latitude, poiInfo.location.longitude, MapType.BAIDU.getCoordinateType()));
        poi.setName(poiInfo.name);
        return poi;
    }
}

/*
 * Geo-fence that is either a circle (TYPE_CIRCU: a centre in locationCoordinate plus a radius
 * string) or a polygon (TYPE_POLYGON: vertices in areaCoordinates). Coordinates are stored as raw
 * lists in [longitude, latitude] order, and getCircle and getPolygon read them into
 * AreaCoordinates objects. convertLocation runs each point through convertLatLng, which returns
 * [lat, lon], and writes the results back in [lon, lat] order. convertLocation leaves any other
 * type value untouched.
 */
package com.talnodex.db.entity;

import com.talnodex.report.entity.emptraj.EmpCurrentLocationInfo;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class GeoFence {

    public static final String TYPE_CIRCU = "0";
    public static final String TYPE_POLYGON = "1";

    private String id;
    private String name;
    private String type;
    /**
     * Expected as [lon, lat]: getCircle reads index 1 as latitude and index 0 as longitude.
     */
    private List locationCoordinate;
    private String locationName;
    private String locationStreet;
    /**
     * A list of [lon, lat] lists, one per polygon vertex.
     */
    private List areaCoordinates;
    private List members;
    private String radius;
    private String updateon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getMembers() {
        return members;
    }

    public void setMembers(List members) {
        this.members = members;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationStreet() {
        return locationStreet;
    }

    public void setLocationStreet(String locationStreet) {
        this.locationStreet = locationStreet;
    }

    public List getLocationCoordinate() {
        return locationCoordinate;
    }

    public void setLocationCoordinate(List locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public List getAreaCoordinates() {
        return areaCoordinates;
    }

    public void setAreaCoordinates(List areaCoordinates) {
        this.areaCoordinates = areaCoordinates;
    }

    public String getUpdateon() {
        return updateon;
    }

    public void setUpdateon(String updateon) {
        this.updateon = updateon;
    }

    /**
     * 获取圆形考勤区
     */
    public EmpCurrentLocationInfo.FenceInfo.AreaCoordinates getCircle() {
        EmpCurrentLocationInfo.FenceInfo.AreaCoordinates coordinates = null;
        // A null list or fewer than two entries gives null rather than a partial point. Example:
        // [116.4, 39.9] gives lat "39.9" and lon "116.4".
        if(locationCoordinate != null && locationCoordinate.size() >= 2){
            coordinates = new EmpCurrentLocationInfo.FenceInfo.AreaCoordinates();
            coordinates.setLat(locationCoordinate.get(1).toString());
            coordinates.setLon(locationCoordinate.get(0).toString());
        }
        return coordinates;
    }

    public List<EmpCurrentLocationInfo.FenceInfo.AreaCoordinates> getPolygon(){
        List<EmpCurrentLocationInfo.FenceInfo.AreaCoordinates> polygon = new ArrayList<>();
        if(areaCoordinates != null && areaCoordinates.size() > 0){
            for (Object obj : areaCoordinates) {
                // Entries that are not lists, or that hold fewer than two values, are skipped. The
                // result can therefore have fewer points than areaCoordinates, and it is empty,
                // never null, when no entry qualifies.
                if(obj != null && obj instanceof List){
                    List pointLonLat = ((List) obj);
                    if(pointLonLat.size() >= 2){
                        EmpCurrentLocationInfo.FenceInfo.AreaCoordinates coordinates = new EmpCurrentLocationInfo.FenceInfo.AreaCoordinates();
                        coordinates.setLon(""+pointLonLat.get(0));
                        coordinates.setLat(""+ pointLonLat.get(1));
                        polygon.add(coordinates);
                    }
                }
            }
        }
        return polygon;
    }

    public void convertLocation(){
        if(TYPE_CIRCU.equals(getType())){
            EmpCurrentLocationInfo.FenceInfo.AreaCoordinates circe = getCircle();
            if (circe == null) {
                // A circle without a usable centre is left as it was.
                return;
            }
            // Example: lat "39.90" and lon "116.40" parse to 39.9 and 116.4, and are stored back
            // as ["116.4", "39.9"].
            double[] position = convertLatLng(circe.getLat(), circe.getLon());
            circe.setLat(String.valueOf(position[0]));
            circe.setLon(String.valueOf(position[1]));
            // Stored back as strings, while the polygon branch below stores Double values.
            List locationCoordinate = new ArrayList();
            locationCoordinate.add(0, circe.getLon());
            locationCoordinate.add(1, circe.getLat());
            setLocationCoordinate(locationCoordinate);
        }else if (TYPE_POLYGON.equals(getType())) {
            List<EmpCurrentLocationInfo.FenceInfo.AreaCoordinates> polygon = getPolygon();
            // Because the list is rebuilt from getPolygon, malformed entries that were skipped are
            // dropped from areaCoordinates after this call.
            List coords = new ArrayList();
            for (EmpCurrentLocationInfo.FenceInfo.AreaCoordinates coordinate : polygon){
                double[] position = convertLatLng(coordinate.getLat(), coordinate.getLon());
                coordinate.setLat(String.valueOf(position[0]));
                coordinate.setLon(String.valueOf(position[1]));
                List ll  = new ArrayList();
                // position is [lat, lon], so index 1 goes first to restore [lon, lat] order.
                ll.add(0, position[1]);
                ll.add(1, position[0]);
                coords.add(ll);
            }
            setAreaCoordinates(coords);
        }
    }

    private double[] convertLatLng(String lat, String lon){
        // Returns {lat, lon} in that order, each parsed by FormatUtils.parseDoubleSafe.
        return new double[]{FormatUtils.parseDoubleSafe(lat), FormatUtils.parseDoubleSafe(lon)};
    }
}

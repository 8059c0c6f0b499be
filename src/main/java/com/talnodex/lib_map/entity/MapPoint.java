/*
 * Holds an immutable latitude, longitude and coordinate system, plus mutable extras recording how
 * the fix was obtained and its satellite count. copy routes the numbers through
 * CoordinateConverter2 to express the same place in another system, keeping the extras. Equality
 * and hashing use only the three immutable fields, so points that differ only in their extras are
 * equal. Points in different systems are unequal even when they mark the same place. Parcels store
 * both enums by ordinal, with -1 for null, so the writer and the reader need the same enum order.
 */
package com.talnodex.lib_map.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.lib_map.coord.CoordinateConverter2;
import com.talnodex.lib_map.coord.CoordinateType;

/**
 * 带坐标类型的地图坐标点。
 */
public class MapPoint implements Parcelable {
    private final double latitude;
    private final double longitude;
    /**
     * May be null; parcelling then writes -1 and hashCode counts it as 0.
     */
    private final CoordinateType coordinateType;
    private LocaleType localeType;
    private int satelliteCount;

    public MapPoint(double latitude, double longitude, CoordinateType coordinateType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordinateType = coordinateType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public LocaleType getLocaleType() {
        return localeType;
    }

    public void setLocaleType(LocaleType localeType) {
        this.localeType = localeType;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    /**
     * 转换为指定坐标类型的新坐标点，定位方式和卫星数随之复制。
     *
     * @param type 目标坐标类型
     * @return 新的坐标点
     */
    public MapPoint copy(CoordinateType type) {
        // The source system is always this point's own. For example, copying to another type
        // yields the converter's new numbers tagged with that type, while localeType and
        // satelliteCount carry over unchanged.
        Coordinate c = CoordinateConverter2.convert(new Coordinate(latitude, longitude), coordinateType, type);
        MapPoint point = new MapPoint(c.getLatitude(), c.getLongitude(), type);
        point.localeType = localeType;
        point.satelliteCount = satelliteCount;
        return point;
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare is used rather than ==, so NaN equals NaN and 0.0 differs from -0.0,
        // which matches how Double.hashCode treats them below.
        if (this == o) return true;
        if (!(o instanceof MapPoint)) return false;
        MapPoint other = (MapPoint) o;
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0
                && coordinateType == other.coordinateType;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, using the usual 31 multiplier, so
        // equal points hash alike.
        int result = Double.valueOf(latitude).hashCode();
        result = 31 * result + Double.valueOf(longitude).hashCode();
        return 31 * result + (coordinateType != null ? coordinateType.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MapPoint{" + latitude + "," + longitude + "," + coordinateType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // Writes the ordinal, or -1 for null; the reader maps any negative value back to null.
        dest.writeInt(coordinateType == null ? -1 : coordinateType.ordinal());
        dest.writeInt(localeType == null ? -1 : localeType.ordinal());
        dest.writeInt(satelliteCount);
    }

    public static final Creator<MapPoint> CREATOR = new Creator<MapPoint>() {
        @Override
        public MapPoint createFromParcel(Parcel in) {
            double lat = in.readDouble();
            double lng = in.readDouble();
            int type = in.readInt();
            // Reads must mirror writeToParcel: latitude, longitude, type, locale, satellites. An
            // ordinal beyond the enum's size throws ArrayIndexOutOfBoundsException here.
            MapPoint point = new MapPoint(lat, lng, type < 0 ? null : CoordinateType.values()[type]);
            int locale = in.readInt();
            // The fields are assigned directly because the constructor takes only the three
            // immutable values.
            point.localeType = locale < 0 ? null : LocaleType.values()[locale];
            point.satelliteCount = in.readInt();
            return point;
        }

        @Override
        public MapPoint[] newArray(int size) {
            return new MapPoint[size];
        }
    };
}

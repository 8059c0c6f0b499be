/*
 * Describes one located point with its coordinates, place name, address, distance, location type
 * and two numeric extras. It can be parceled between Android components, Java-serialized, written
 * to a JSONObject and sorted. The parcel and the JSON carry only the first six fields, so
 * locationTypeIndex and satelliteCount come back as 0 after a parcel round trip and are absent
 * from the JSON.
 */
package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PointInfo implements Parcelable, Serializable, Comparable<PointInfo> {
    private double longitude;
    private double latitude;
    private String poiName;
    private String address;
    private float distance;
    private String locationType;
    private int locationTypeIndex;
    private int satelliteCount;
    public int getLocationTypeIndex() {
        return locationTypeIndex;
    }

    public void setLocationTypeIndex(int locationTypeIndex) {
        this.locationTypeIndex = locationTypeIndex;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }



    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public static Parcelable.Creator<PointInfo> getCreator() {
        return CREATOR;
    }

    public static final Parcelable.Creator<PointInfo> CREATOR = new Parcelable.Creator<PointInfo>() {

        public PointInfo createFromParcel(Parcel in) {
            return new PointInfo(in);
        }

        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };

    public PointInfo() {
        super();
    }

    /**
     * Field order here must mirror writeToParcel exactly; a mismatch shifts every later value into
     * the wrong field.
     */
    private PointInfo(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
        poiName = in.readString();
        address = in.readString();
        distance = in.readFloat();
        locationType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(poiName);
        dest.writeString(address);
        dest.writeFloat(distance);
        dest.writeString(locationType);
    }

    /**
     * Builds a new JSONObject with six keys. With Android's org.json, a null address, poiName or
     * locationType removes that key instead of storing null. A NaN or infinite coordinate or
     * distance throws JSONException, which is printed, and the object then holds only the keys put
     * before it.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("address", address);
            jsonObject.put("poiName", poiName);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("distance", distance);
            jsonObject.put("locationType", locationType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Orders by address, then poiName, longitude, latitude, distance and locationType. A string
     * field decides only when this side is non-empty and differs; an empty or equal value falls
     * through to the next key, and a null on the other side ranks this point after it. For
     * example, addresses "A" and "B" give -1, while equal addresses with longitudes 120.1 and
     * 120.0 return 1.
     */
    @Override
    public int compareTo(@NonNull PointInfo another) {
        if (!TextUtils.isEmpty(address)
                && !address.equals(another.getAddress())) {
            return another.getAddress() == null ? 1 : address.compareTo(another.getAddress());
        } else if (!TextUtils.isEmpty(poiName)
                && !poiName.equals(another.getPoiName())) {
            return another.getPoiName() == null ? 1 : poiName.compareTo(another.getPoiName());
        } else if (longitude != another.getLongitude()) {
            double lon = longitude - another.getLongitude();
            if (lon > 0) {
                return 1;
            } else {
                return -1;
            }
        } else if (latitude != another.getLatitude()) {
            double lat = latitude - another.getLatitude();
            if (lat > 0) {
                return 1;
            } else {
                return -1;
            }
        } else if (distance != another.getDistance()) {
            float dis = distance - another.distance;
            if (dis > 0) {
                return 1;
            } else {
                return -1;
            }
        } else if (!TextUtils.isEmpty(locationType)
                && !locationType.equals(another.getLocationType())) {
            return another.getLocationType() == null ? 1 : locationType.compareTo(another.getLocationType());
        }

        // Reached when every key matched or was skipped, so two points with empty address and name
        // but equal coordinates, distance and type compare as equal.
        return 0;
    }
}

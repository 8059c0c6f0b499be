/*
 * Mutable marker model that holds a position twice: as degrees in latitude and longitude, and as
 * integers scaled by 1E5 in x and y. It also carries title, icon, anchor, linking and click
 * settings. Each constructor fills both position forms from the one it receives, while each setter
 * changes its own field only. The marker field holds an OverlayPlaceholder handle set through
 * setMarker, and T types the caller's tag.
 */
package com.talnodex.map.model;

import android.graphics.Bitmap;
import android.view.View;

import com.talnodex.map.model.overlay.OverlayPlaceholder;

public class MapPoint2<T> {
    private double latitude;
    private double longitude;
    // Coordinates scaled by 1E5
    private int x;
    private int y;
    private String title;
    private String subTitle;
    private float distance;
    private int bitmapRes;
    private Object object;
    private Bitmap bitmap;
    private View resView;
    private boolean linked = false;
    private boolean clickable = true;
    private T tag;
    private OverlayPlaceholder marker;
    /**
     * floatX and floatY start at 0.5 and 1.0 and change only through their setters.
     */
    private float floatX = 0.5f;
    private float floatY = 1.0f;
    /**
     * Starts false and becomes true only through showWindowInfo; nothing in this class sets it
     * back.
     */
    private boolean isShowWindowInfo;

    /**
     * Leaves both coordinate forms at 0 and the anchor fractions at their defaults.
     */
    public MapPoint2() {
    }


    /**
     * Longitude comes first. The int cast truncates toward zero: longitude 116.397128 gives x
     * 11639712, and latitude -33.868829 gives y -3386882, so values are cut to 1E-5 degree toward
     * the equator and the prime meridian.
     */
    public MapPoint2(double longitude, double latitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.x = (int) (longitude * 1E5);
        this.y = (int) (latitude * 1E5);
    }

    /**
     * Same conversion as the two-argument constructor, with title and subtitle added; distance
     * stays 0.
     */
    public MapPoint2(double longitude, double latitude, String title, String subTitle) {
        this.x = (int) (longitude * 1E5);
        this.y = (int) (latitude * 1E5);
        this.title = title;
        this.subTitle = subTitle;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public MapPoint2(double longitude, double latitude, String title, String subTitle, float distance) {
        this.x = (int) (longitude * 1E5);
        this.y = (int) (latitude * 1E5);
        this.title = title;
        this.subTitle = subTitle;
        this.distance = distance;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Reverse conversion: dividing by the double 1E5 keeps the fraction, so x 11639712 gives
     * longitude 116.39712.
     */
    public MapPoint2(int x, int y) {
        this.x = x;
        this.y = y;
        this.longitude = this.x / 1E5;
        this.latitude = this.y / 1E5;
    }

    /**
     * Same reverse conversion as the two-int constructor, with title and subtitle set.
     */
    public MapPoint2(int x, int y, String title, String subTitle) {
        this.x = x;
        this.y = y;
        this.title = title;
        this.subTitle = subTitle;
        this.longitude = this.x / 1E5;
        this.latitude = this.y / 1E5;
    }

    public MapPoint2(int x, int y, String title, String subTitle, float distance) {
        this.x = x;
        this.y = y;
        this.title = title;
        this.subTitle = subTitle;
        this.distance = distance;
        this.longitude = this.x / 1E5;
        this.latitude = this.y / 1E5;
    }


    public float getFloatX() {
        return floatX;
    }

    public void setFloatX(float floatX) {
        this.floatX = floatX;
    }

    public float getFloatY() {
        return floatY;
    }

    public void setFloatY(float floatY) {
        this.floatY = floatY;
    }

    /**
     * null until setMarker has been called.
     */
    public OverlayPlaceholder getMarker() {
        return marker;
    }

    public void setMarker(OverlayPlaceholder marker) {
        this.marker = marker;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    /**
     * Changes only x; longitude keeps its old value, and setY likewise leaves latitude alone.
     */
    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getBitmapRes() {
        return bitmapRes;
    }

    public void setBitmapRes(int bitmapRes) {
        this.bitmapRes = bitmapRes;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Changes only latitude; y is not recomputed, and setLongitude likewise leaves x alone.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    /**
     * Untyped slot separate from the generic tag; nothing in this class reads it apart from
     * toString.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showWindowInfo() {
        this.isShowWindowInfo = true;
    }


    public boolean isShowWindowInfo() {
        return isShowWindowInfo;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    /**
     * null until setTag has been called.
     */
    public T getTag() {
        return tag;
    }

    public void setTag(T tag) {
        this.tag = tag;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * null unless setResView was called; bitmap and bitmapRes likewise default to null and 0.
     */
    public View getResView() {
        return resView;
    }

    public void setResView(View resView) {
        this.resView = resView;
    }

    /**
     * Lists every field, with bitmap, resView, object, tag and marker printed through their own
     * toString.
     */
    @Override
    public String toString() {
        return "MapPoint{" +
                "lat=" + latitude +
                ", lng=" + longitude +
                ", x=" + x +
                ", y=" + y +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", distance=" + distance +
                ", bitmapRes=" + bitmapRes +
                ", object=" + object +
                ", bitmap=" + bitmap +
                ", resView=" + resView +
                ", linked=" + linked +
                ", clickable=" + clickable +
                ", tag=" + tag +
                ", marker=" + marker +
                ", floatX=" + floatX +
                ", floatY=" + floatY +
                ", isShowWindowInfo=" + isShowWindowInfo +
                '}';
    }
}

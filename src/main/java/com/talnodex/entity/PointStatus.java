/*
 * Holds a type and a code together with three point values, gray, blue and red, each kept as a
 * String, with getters and setters only.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class PointStatus implements Serializable {

    private static final long serialVersionUID = -7883816182361643947L;
    /**
     * No field is validated or parsed here, and a point value that was never set stays null, so
     * callers must not assume numeric text.
     */
    private String type;
    private String code;
    private String grayPoint;
    private String bluePoint;
    private String redPoint;

    public String getGrayPoint() {
        return grayPoint;
    }

    public void setGrayPoint(String grayPoint) {
        this.grayPoint = grayPoint;
    }

    public String getBluePoint() {
        return bluePoint;
    }

    public void setBluePoint(String bluePoint) {
        this.bluePoint = bluePoint;
    }

    public String getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(String redPoint) {
        this.redPoint = redPoint;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

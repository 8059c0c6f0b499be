/*
 * Holds a warehouse for editing and saving, with a nested PoiInfo2 for its map location; both
 * implement Serializable, so the whole object can be passed as one serialized value. Fields are
 * set one by one through setters; latitude, longitude and poiName have only setters, while poiDesc
 * can also be read.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity;

import java.io.Serializable;

/**
 * A warehouse as it is edited and saved: id (-1 for a new one), name, code, address text and the
 * picked location.
 */
public class WarehouseDetailInfo implements Serializable {
    private long id;
    private String name;
    private String code;
    private String address;
    /**
     * Null until setPoiInfo is called, and getPoiInfo then returns null.
     */
    private PoiInfo2 poiInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PoiInfo2 getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo2 poiInfo) {
        this.poiInfo = poiInfo;
    }

    /**
     * The location of a warehouse; coordinates travel as strings.
     */
    public static class PoiInfo2 implements Serializable {
        /**
         * Kept as strings, so no numeric range check applies here; a caller that needs degrees
         * must parse them.
         */
        private String latitude;
        private String longitude;
        private String poiDesc;
        private String poiName;

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getPoiDesc() {
            return poiDesc;
        }

        public void setPoiDesc(String poiDesc) {
            this.poiDesc = poiDesc;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }
    }
}

/*
 * Snapshot of the phone's location and Wi-Fi state gathered for clocking. It holds whether Wi-Fi
 * is on, whether location succeeded, the resolved Address and the list of nearby Wi-Fi entries.
 * Both booleans start false, and the address and list stay null until set.
 */
package com.talnodex.attendance.data.entity;

import com.talnodex.lib_map.entity.Address;

import java.util.List;

public class LocationWifiInfo {



    //wifi是否开启
    private boolean wifiEnable;

    //定位是否成功
    private boolean locateSuccess;

    //手机定位到的地址
    private Address address;

    //手机可用wifi列表
    private List<WifiLocationInfo> WiFiList;

    public LocationWifiInfo() {
    }

    public boolean isLocateSuccess() {
        return locateSuccess;
    }

    public void setLocateSuccess(boolean locateSuccess) {
        this.locateSuccess = locateSuccess;
    }

    public boolean isWifiEnable() {
        return wifiEnable;
    }

    public void setWifiEnable(boolean wifiEnable) {
        this.wifiEnable = wifiEnable;
    }


    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<WifiLocationInfo> getWiFiList() {
        return WiFiList;
    }

    /**
     * The field is named WiFiList and the parameter wiFiList; that case difference lets the
     * assignment work without "this.".
     */
    public void setWiFiList(List<WifiLocationInfo> wiFiList) {
        WiFiList = wiFiList;
    }

    /**
     * Prints all four fields; the address and list appear through their own toString.
     */
    @Override
    public String toString() {
        return "LocationWifiInfoWrapper{" +
                "wifiEnable=" + wifiEnable +
                ", locateSuccess=" + locateSuccess +
                ", address=" + address +
                ", WiFiList=" + WiFiList +
                '}';
    }
}

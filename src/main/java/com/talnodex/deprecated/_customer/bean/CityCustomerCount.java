/*
 * A public-field record of customer numbers for one city, with its position, a level code and a
 * customer status.
 */
package com.talnodex.deprecated._customer.bean;

import com.talnodex.lib_map.entity.MapPoint;

public class CityCustomerCount {

	public String cityName;
	public String clientCityId;
	public int num;
	public int noPositionNum;

	public String levelCode;
	public MapPoint latlon;
	public BriefCustomerInfo.CustomerStatus customerStatus;

	@Override
	public String toString() {
		// The label reads CityCustomeNumber, and noPositionNum is left out of the text.
		return "CityCustomeNumber [cityName=" + cityName + ", clientCityId="
				+ clientCityId + ", num=" + num + ", levelCode=" + levelCode
				+ ", latlon=" + latlon + ", customerStatus=" + customerStatus
				+ "]";
	}

}

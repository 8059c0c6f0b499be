/*
 * One day's visit totals read through Gson. toString joins date, allVisit and allDay with colons.
 */
package com.talnodex.deprecated._customer.bean;

import com.google.gson.annotations.SerializedName;
import com.talnodex.util.NoProguard;

@NoProguard
public class DailyVisitSummary {

	private String date;
	/**
	 * Filled from the JSON key emplCount.
	 */
	@SerializedName("emplCount")
	private String allDay;
	private String allVisit;

	public String getAllVisit() {
		return allVisit;
	}

	public String getAllDay() {
		return allDay;
	}

	@Override
	public String toString() {
		return date + ":" + allVisit + ":" + allDay;
	}

}

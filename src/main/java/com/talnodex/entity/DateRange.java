/*
 * Holds a start and end time plus which end is being selected; a new range selects the start
 * first.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class DateRange implements Serializable{
	public long startTime;
	public long endTime;
	/**
	 * true:start
	 * false:end
	 */
	public boolean currentSelectStart;
	public DateRange(long start,long end){
		startTime = start;
		endTime = end;
		currentSelectStart = true;
	}
}

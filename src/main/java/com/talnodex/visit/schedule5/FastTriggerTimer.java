/*
 * DelayTimer that fires 500 ms after start instead of 1000 ms.
 */
package com.talnodex.visit.schedule5;

public class FastTriggerTimer extends DelayTimer {

	public FastTriggerTimer() {
		delayMillis = 500;
	}
}

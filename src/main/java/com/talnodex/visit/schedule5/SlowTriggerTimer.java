/*
 * DelayTimer that fires 600 ms after start instead of 1000 ms.
 */
package com.talnodex.visit.schedule5;

public class SlowTriggerTimer extends DelayTimer {

	public SlowTriggerTimer() {
		delayMillis = 600;
	}
}

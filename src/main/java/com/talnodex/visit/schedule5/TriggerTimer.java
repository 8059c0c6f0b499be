/*
 * Contract for restartable timers that pass the time given to start back through TriggerListener.
 */
package com.talnodex.visit.schedule5;

public interface TriggerTimer {

	public void setListener(TriggerListener listener);

	public void start(long date);

	public void cancel();

	public interface TriggerListener {

		public void onTrigger(long date);
	}
}

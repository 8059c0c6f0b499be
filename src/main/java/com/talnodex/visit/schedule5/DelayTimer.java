/*
 * One-shot delay timer on an Android Handler: start records the time, drops any pending task and
 * posts a new one delayMillis later, so repeated starts within the delay fire only once, with the
 * latest time.
 */
package com.talnodex.visit.schedule5;

import android.os.Handler;

public class DelayTimer implements TriggerTimer {

	protected TriggerListener listener;
	protected DelayTask pendingTask;
	protected long delayMillis = 1000;
	protected long triggerTime = 0l;
	protected Handler handler = new Handler();

	@Override
	public void setListener(TriggerListener listener) {
		this.listener = listener;
	}

	@Override
	public void start(long date) {
		triggerTime = date;
		cancel();
		pendingTask = new DelayTask();
		handler.postDelayed(pendingTask, delayMillis);
	}

	@Override
	public void cancel() {
		if (pendingTask != null) {
			handler.removeCallbacks(pendingTask);
			pendingTask = null;
		}
	}

	private class DelayTask implements Runnable {

		@Override
		public void run() {
			// Nothing fires without a listener or when the recorded time is 0 or less.
			if (handler != null && listener != null && triggerTime > 0) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onTrigger(triggerTime);
					}
				});
			}
		}
	}

}

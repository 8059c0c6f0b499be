/*
 * Moves a value from start toward end by step, one step every interval milliseconds, on the main
 * looper. start resets the counters and posts a delayed message. TickHandler turns each message
 * back into a tick call, which works out from wall-clock time how many steps are due, applies
 * them, tells the listener and posts the next message until end is reached.
 */
package com.talnodex.util.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;

import java.lang.ref.WeakReference;

public class CountDownTimer {
	public interface CountDownListener {
		void onTick(long value, boolean hasMore);
	}

	private final int messageId;
	private TickHandler handler;

	private long start = 0;
	private long end = Long.MAX_VALUE;
	private long step;
	private long interval = 1;

	private boolean running;

	private CountDownListener listener;
	private long value;
	private long nextValue;

	private long startTime;
	private long tickCount;

	@Deprecated
	public CountDownTimer() {
		messageId = 1111;
		handler = new TickHandler(Looper.getMainLooper(), messageId);
	}

	public CountDownTimer(int msgId) {
		messageId = msgId;
		handler = new TickHandler(Looper.getMainLooper(), messageId);
	}

	public void release() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
	}

	public CountDownTimer setStart(long j) {
		this.start = j;
		return this;
	}

	public CountDownTimer setEnd(long j) {
		this.end = j;
		return this;
	}

	public CountDownTimer setInterval(long j) {
		// The floor of 1 keeps the division in tick from dividing by zero.
		this.interval = Math.max(j, 1);
		return this;
	}

	public CountDownTimer setStep(long j) {
		this.step = j;
		return this;
	}

	public CountDownTimer setListener(CountDownListener countDownListener) {
		this.listener = countDownListener;
		return this;
	}

	public CountDownTimer start() {
		// Removing any pending message first makes a second start restart the count rather than
		// run two message chains.
		cancelScheduled();
		value = start;
		nextValue = start;
		tickCount = 0;
		startTime = System.currentTimeMillis();
		scheduleTick(interval);
		return this;
	}

	public CountDownTimer stop() {
		cancelScheduled();
		return this;
	}

	/*
	 * returns the real countDown value in the time scale
	 */
	public long getValue() {
		return value;
	}

	@UiThread
	private void tick() {
		boolean isAgain = false;
		long curTime = System.currentTimeMillis();
		// The number of due steps follows elapsed time, not message count, so late messages catch
		// up. With interval 1000, the first tick arrives at about 1000 ms, two steps are due, and
		// value moves from start to start + step.
		long requiredTickCount = (curTime - startTime) / interval + 1;
		while (tickCount < requiredTickCount) {
			isAgain = advance();
			if (running && listener != null) {
				listener.onTick(value, isAgain);
			}

			if (isAgain) {
				tickCount += 1;
			} else {
				break;
			}
		}
		// While running is false, the onTick inside the loop is skipped, and this single call
		// reports the value reached after catching up.
		if (!running && listener != null) {
			listener.onTick(value, isAgain);
		}
		if (isAgain) {
			// The delay targets the next due step measured from startTime, so lateness does not
			// build up. It is clamped to 0 when the timer is already behind.
			scheduleTick(Math.max(0, startTime + tickCount * interval - curTime));
		}
	}

	private boolean advance() {
		boolean isAgain = true;
		value = nextValue;
		// The direction comes from comparing with end, and each next value is clamped to end. For
		// example, start 10, end 0 and step 3 give 10, 7, 4, 1, 0, and then advance returns false.
		if (value < end) {
			nextValue = Math.min(value + step, end);
		} else if (value > end) {
			nextValue = Math.max(value - step, end);
		} else {
			isAgain = false;
		}
		return isAgain;
	}

	private void scheduleTick(long delay) {
		Message message = handler.obtainMessage(messageId);
		// The message holds the timer through a WeakReference, so the queued message does not keep
		// the timer alive. If the timer has been collected, handleTick drops the message.
		message.obj = new WeakReference<CountDownTimer>(this);
		handler.sendMessageDelayed(message, delay);
	}

	private void cancelScheduled() {
		handler.removeMessages(messageId);
	}

	private static class TickHandler extends Handler {

		private final int messageId;

		private TickHandler(Looper looper, int messageId) {
			super(looper);
			this.messageId = messageId;
		}

		/*
		 * handles the tick message sent via Handler
		 */
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (!(message.what == messageId)) {
				return;
			}
			handleTick(message);
		}

		private void handleTick(Message message) {
			if (!(message.obj instanceof WeakReference)) {
				return;
			}
			WeakReference<?> weakReference = (WeakReference<?>) message.obj;
			Object target = weakReference.get();
			if (target == null || !(target instanceof CountDownTimer)) {
				return;
			}
			CountDownTimer countDownTimer = (CountDownTimer) target;
			countDownTimer.tick();
		}
	}
}

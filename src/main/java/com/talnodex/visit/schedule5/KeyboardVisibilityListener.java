/*
 * Watches a view's global layouts to detect the soft keyboard. The constructor registers the
 * object on the view tree observer. Each layout pass compares the root height with the visible
 * frame, flips keyboardShown, and notifies the registered KeyboardListeners only when the state
 * changes.
 */
package com.talnodex.visit.schedule5;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘弹出、隐藏距布局的监听
 * 
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View rootView;

	private final List<KeyboardListener> listeners = new LinkedList<>();

	private boolean keyboardShown;

	private int keyboardHeight;

	public KeyboardVisibilityListener(View v, boolean currentShown) {
		rootView = v;
		keyboardShown = currentShown;
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public KeyboardVisibilityListener(View v) {
		this(v, false);
	}

	@Override
	public void onGlobalLayout() {
		final Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);

		// This is the height hidden from the visible frame, in pixels. With a root height of 1920
		// and a frame from 60 to 1100, the difference is 880, which is over 100, so the keyboard
		// counts as shown.
		final int heightDiff = rootView.getRootView().getHeight()
				- (r.bottom - r.top);

		// A difference of exactly 100 changes nothing in either state.
		if (!keyboardShown && heightDiff > 100) {
			keyboardShown = true;
			notifyKeyboardShown(heightDiff);
		} else if (keyboardShown && heightDiff < 100) {
			keyboardShown = false;
			notifyKeyboardHidden();
		}
	}

	public void addListener(KeyboardListener listener) {
		listeners.add(listener);
	}

	private void notifyKeyboardShown(int keyboardHeight) {
		this.keyboardHeight = keyboardHeight;
		// Listeners are called in the order they were added; null entries are skipped, and a
		// listener added twice is called twice.
		for (KeyboardListener listener : listeners) {
			if (listener != null) {
				listener.onKeyboardShown(keyboardHeight);
			}
		}
	}

	private void notifyKeyboardHidden() {
		for (KeyboardListener listener : listeners) {
			if (listener != null) {
				listener.onKeyboardHidden();
			}
		}
	}

	public interface KeyboardListener {

		/**
		 * 软键盘隐藏
		 * 
		 */
		public void onKeyboardHidden();

		/**
		 * 软键盘弹出
		 * 
		 */
		public void onKeyboardShown(int keyboardHeight);
	}
}

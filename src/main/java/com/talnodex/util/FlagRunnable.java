/*
 * Abstract Runnable carrying a public boolean flag. Setting the flag to either value also calls
 * NetManager.cancelRequests with this runnable.
 */
package com.talnodex.util;

import com.talnodex.util.task.NetManager;

/**
 * 
 * 带标志位的Runnable <br>
 */
public abstract class FlagRunnable implements Runnable {

	/**
	 * 标志位
	 */
	public boolean flag;
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
		NetManager.cancelRequests(this);
	}
}

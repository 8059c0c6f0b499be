/*
 * Front for reason submission: submitReason passes the reason and callback straight to the
 * ReasonSubmitter it owns.
 */
package com.talnodex.work.reason;

import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.work.data.source.cache.ReasonCache;

public class ReasonService {
	private final ReasonSubmitter submitter = new ReasonSubmitter();
	private final ReasonCache reasonCache = new ReasonCache();

	public void submitReason(String reason, SimpleCallback callback) {
		submitter.submitReason(reason, callback);
	}


}

/*
 * Declares the callbacks a home-page report view receives from its presenter.
 */
package com.talnodex.report.homepage;

import java.io.Serializable;

/**
 * 首页报表
 */

public interface HomePageReportContract {
	interface View2 {
		void onRequestFinished();
		void showData(Serializable data);
	}
}

/*
 * Combines the error and progress view contracts into one type, adding no methods of its own.
 */
package com.talnodex.fromcrm.view;

import com.talnodex.lib.common.view.ErrorView;
import com.talnodex.lib.common.view.ProgressView;

public interface FromCrmView extends ErrorView, ProgressView {
}

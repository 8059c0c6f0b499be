/*
 * Handles a page request by asking the hosting fragment to show its U8 dialog, passing the
 * fragment itself, and returns no data to the page.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;

import org.json.JSONObject;

public class FragmentRefreshAction extends BaseJsHandler {

	public FragmentRefreshAction(String apiStr, WebViewFragment fragment) {
		super(apiStr, fragment);
	}

	@Override
	protected void initCallback() {
		callback = new JsBridge.JsCallback<Void>(false) {
			@Override
			protected JSONObject handle(Void request) {
				fragment.showU8Dialog(fragment);
				return null;
			}
		};
	}

}

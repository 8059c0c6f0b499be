/*
 * Fetches executive-work templates for a keyword and a function category. queryTemplates puts both
 * values into request params, resolves the endpoint from ApiUrls and hands everything to the
 * application's shared sync HTTP client. The result is wrapped in an HttpResult whose payload is
 * parsed as a list of ExecutiveWorkTemplate.
 */
package com.talnodex.executivework.api;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.executivework.entity.ExecutiveWorkTemplate;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ExecuteWorkApi {
	/**
	 * @param templateName 关键字
	 * @param baseFunDiv 功能类别
	 */
	public HttpResult<List<ExecutiveWorkTemplate>> queryTemplates(String templateName,
			String baseFunDiv) {
		RequestBuilder params = new RequestBuilder();
		params.put("templateName", templateName);
		params.put("baseFunDiv", baseFunDiv);
		RequestParams requestParams = params.buildParams();

		String url = ApiUrls.getQueryTemplatesUrl();

		// The anonymous subclass keeps the full generic type List<ExecutiveWorkTemplate> at
		// runtime, which Gson needs because erasure would otherwise lose the element type.
		TypeToken<List<ExecutiveWorkTemplate>> type = new TypeToken<List<ExecutiveWorkTemplate>>() {
		};
		return SOSApplication.getInstance().getSyncHttpClient().execute(url, requestParams, type);
	}
}

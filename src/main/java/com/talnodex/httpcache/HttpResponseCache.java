/*
 * Disk cache for HTTP responses, stored as JSON through JsonDiskCache under the cache name
 * hqcached-http and keyed by the request URL followed by the string form of its params.
 */
package com.talnodex.httpcache;

import android.text.TextUtils;

import com.talnodex.cache.JsonDiskCache;
import com.talnodex.log.Logs;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

public class HttpResponseCache<T> extends JsonDiskCache<T> {

	/**
	 * The key is the URL plus params.toString() plus "1". For example, "a/b" with params "x=1"
	 * gives "a/bx=11". An empty URL or null params stores nothing.
	 */
	public void put(String url, RequestParams params, T response) {
		if (!TextUtils.isEmpty(url) && params != null) {
			StringBuffer cacheKeyBuilder = new StringBuffer();
			// 拼装缓存的key值
			cacheKeyBuilder.append(url);
			cacheKeyBuilder.append(params.toString());
			Logs.info("HttpCacheUtils--set", cacheKeyBuilder.toString());
			put(cacheKeyBuilder.toString() + "1", response);
		}
	}

	/**
	 * Builds the same key as put. It returns null for an empty URL or null params.
	 */
	public T get(String url, RequestParams params, Type type) {
		T result = null;
		if (!TextUtils.isEmpty(url) && params != null) {
			StringBuffer cacheKeyBuilder = new StringBuffer();

			// 拼装缓存的key值
			cacheKeyBuilder.append(url);
			cacheKeyBuilder.append(params.toString());
			Logs.info("HttpCacheUtils--get", cacheKeyBuilder.toString());
			result = get(cacheKeyBuilder.toString() + "1", type);
		}
		return result;
	}

	@Override
	protected String getCacheName() {
		return "hqcached-http";
	}

}

/*
 * Storage contract for queued upload requests; the boolean methods tell whether the change was
 * stored.
 */
package com.talnodex.upload.dao;

import com.talnodex.entity.RequestInfo;

import java.util.List;

/**
 * Request Data Access Object
 */
public interface RequestDao {
	boolean save(RequestInfo requestInfo);
	List<RequestInfo> loadAll();
	boolean markOffline(RequestInfo requestInfo);
	boolean delete(RequestInfo requestInfo);
}

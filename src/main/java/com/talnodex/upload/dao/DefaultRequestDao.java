/*
 * Stores queued RequestInfo rows with xUtils DbUtils, in a database whose name is built from the
 * account. Each DAO belongs to one account and writes it onto every row it saves or loads.
 * Database errors are caught and logged, never thrown, and callers learn of them only from the
 * return value.
 */
package com.talnodex.upload.dao;

import android.content.Context;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.entity.RequestInfo;
import com.talnodex.log.Logs;
import com.talnodex.util.database.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DefaultRequestDao implements RequestDao {
	private DbUtils dbUtils;
	private String account;

	public DefaultRequestDao(Context context) {
		// Binds to whichever account is current when the DAO is built.
		this(context, ApiUrls.getCurrentUserKey());
	}

	public DefaultRequestDao(Context context, String account) {
		this.account = account;
		this.dbUtils = DbUtils
				.create(DaoConfigFactory.getConfig(context, ApiUrls.buildHttpOfflineDbName(account)));
	}

	@Override
	public boolean save(RequestInfo requestInfo) {

		boolean result = false;
		try {
			requestInfo.setAccount(this.account);
			// saveBindingId writes the generated key back into requestInfo, which is how callers
			// read the new id after saving.
			result = this.dbUtils.saveBindingId(requestInfo);
		} catch (DbException e) {
			Logs.info("DefaultRequestDao", "save request info exception: " + e.getCause());
		}

		return result;
	}

	@Override
	public List<RequestInfo> loadAll() {
		List<RequestInfo> requestInfos;
		try {
			requestInfos = this.dbUtils.findAll(Selector.from(RequestInfo.class));
			if (requestInfos != null) {
				for (RequestInfo requestInfo : requestInfos) {
					requestInfo.setAccount(this.account);
				}
			}
		} catch (DbException e) {
			// Callers get null on a database error, and also when findAll itself returns null.
			requestInfos = null;
		}
		return requestInfos;
	}

	@Override
	public boolean markOffline(RequestInfo requestInfo) {
		boolean success = true;
		try {
			requestInfo.setOffline(1);
			Logs.debug("DefaultRequestDao", "requestInfo: " + requestInfo);
			// Only the offline column is written; the in-memory flag is set to 1 even if this
			// update fails.
			this.dbUtils.update(requestInfo, "offline");
		} catch (DbException e) {
			Logs.debug("DefaultRequestDao", "update requestInfo fail: " + Log.getStackTraceString(e));
			success = false;
		}
		return success;
	}


	@Override
	public boolean delete(RequestInfo requestInfo) {
		boolean success = false;
		try {
			// A null request gives false without touching the database.
			if (requestInfo != null) {
				this.dbUtils.delete(requestInfo);
				success = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}
}

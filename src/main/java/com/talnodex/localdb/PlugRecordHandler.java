/*
 * Keeps plugin records in the v40_plug_record table, with appid as the lookup key. getAllPlugs
 * reads every row and cursorToPlugs turns each row into a PluginApp. setHandlerListener writes one
 * PluginApp back, updating the row with the same appid if one exists and inserting otherwise.
 * deletePlug removes rows by appid. The campaign object is stored as JSON text, and the two flags
 * are stored as 1 or 0.
 */
package com.talnodex.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.params.Campaign;

import java.util.ArrayList;
import java.util.List;

public class PlugRecordHandler extends BasePresenter {

	public PlugRecordHandler(Context context) {
		super(context);
	}
	
	public List<PluginApp> getAllPlugs(){
		// Reads the whole table with no selection or ordering, so the list follows whatever row
		// order the query returns.
		Cursor cursor = mDbOperator.query("v40_plug_record", null, null, null, null, null, null);
		return cursorToPlugs(cursor);
	}

	/**
	 * Returns an empty list when the cursor is null. Otherwise it reads every row and closes the
	 * cursor afterwards.
	 */
	private List<PluginApp> cursorToPlugs(Cursor cursor){
		List<PluginApp> plugs = new ArrayList<PluginApp>();
		if(cursor != null){
			while (cursor.moveToNext()) {
				PluginApp plugRecord = new PluginApp();
				plugRecord.setAppid(cursor.getInt(cursor.getColumnIndex("appid")));
				plugRecord.setAppname(cursor.getString(cursor.getColumnIndex("appname")));
				plugRecord.setSuiteid(cursor.getInt(cursor.getColumnIndex("suiteid")));
				plugRecord.setSuitename(cursor.getString(cursor.getColumnIndex("suitename")));
				plugRecord.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				plugRecord.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
				String compaignJson = cursor.getString(cursor.getColumnIndex("compaign"));
				// A null column stays a null Campaign; any other text is parsed with Gson, the
				// reverse of the toJson call in setHandlerListener.
				Campaign campaign = compaignJson == null ? null : new Gson().fromJson(compaignJson, Campaign.class);
				plugRecord.setCompaign(campaign);
				plugRecord.setIndex(cursor.getString(cursor.getColumnIndex("index")));
				plugRecord.setInstalltype(cursor.getInt(cursor.getColumnIndex("installtype")));
				plugRecord.setApptype(cursor.getInt(cursor.getColumnIndex("apptype")));
				plugRecord.setRpurl(cursor.getString(cursor.getColumnIndex("rpurl")));
				plugRecord.setVers(cursor.getInt(cursor.getColumnIndex("vers")));
				plugRecord.setUrlpre(cursor.getString(cursor.getColumnIndex("urlpre")));
				plugRecord.setDlurl( cursor.getString(cursor.getColumnIndex("dlurl")));
				plugRecord.setChecksum(cursor.getString(cursor.getColumnIndex("checksum")));
				// Only the stored value 1 reads as true; any other value reads as false.
				plugRecord.setCacheFileDownload(cursor.getInt(cursor.getColumnIndex("cacheFileDownload")) == 1);
				plugRecord.setHasSeen(cursor.getInt(cursor.getColumnIndex("hasSeen")) == 1);

				plugs.add(plugRecord);
			}
			cursor.close();
		}
		return plugs;

	}

	/**
	 * Upserts one plugin keyed by appid. A null plug writes nothing, and all columns are
	 * overwritten on update.
	 */
	public void setHandlerListener(PluginApp plug) {
		if (plug == null)
			return;
		Log.d("PlugRecordHandler", "insertOrUpdatePlugs,plug=" + plug);
		ContentValues contentValues = new ContentValues();
		contentValues.put("appid", plug.getAppid());
		contentValues.put("appname", plug.getAppname());
		contentValues.put("suiteid", plug.getSuiteid());
		contentValues.put("suitename", plug.getSuitename());
		contentValues.put("icon", plug.getIcon());
		contentValues.put("desc", plug.getDesc());
		contentValues.put("compaign", plug.getCompaign() == null ? null : new Gson().toJson(plug.getCompaign()));
		// The name is bracketed because index is an SQL keyword and would otherwise break the
		// generated statement.
		contentValues.put("[index]", plug.getIndex());
		contentValues.put("installtype", plug.getInstalltype());
		contentValues.put("apptype", plug.getApptype());
		contentValues.put("rpurl", plug.getRpurl());
		contentValues.put("vers", plug.getVers());
		contentValues.put("urlpre", plug.getUrlpre());
		contentValues.put("dlurl", plug.getDlurl());
		contentValues.put("checksum", plug.getChecksum());
		contentValues.put("cacheFileDownload", plug.isCacheFileDownload() ? 1 : 0);
		contentValues.put("hasSeen", plug.isHasSeen() ? 1 : 0);

		// The row count decides update versus insert. If the query returns a null cursor, nothing
		// is written at all.
		Cursor cursor = mDbOperator.query("v40_plug_record", null, "appid=?", new String[]{ plug.getAppid() + "" },
                null, null,
				null);
		if (cursor != null){
			int count = cursor.getCount();
			cursor.close();
			if(count > 0){
				mDbOperator.update("v40_plug_record", contentValues, "appid=?", new String[]{plug.getAppid() + ""});
			}else{
				mDbOperator.insert("v40_plug_record", null, contentValues);
			}
		}
	}

	/**
	 * Deletes every row whose appid matches.
	 */
	public void deletePlug(int appid) {
		mDbOperator.delete("v40_plug_record", "appid=?", new String[]{appid + ""});
	}
}

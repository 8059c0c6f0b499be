/*
 * Keeps a per-user, most-recent-first list of at most ten visit places in SharedPreferences as
 * JSON. Each place is either typed text or a PointInfo. The list is loaded lazily on the first
 * search or add and is changed only in memory by addPlace and addPointInfo. It is written back
 * only when save is called, and search filters that same in-memory list by substring.
 */
package com.talnodex.visit.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitPlace;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationSearchHistory {
	private ArrayList<VisitPlace> entries;

	/**
	 * A missing or unparsable stored value yields an empty list rather than an error.
	 */
	private void loadHistory() {
		String json = PreferenceHelper.getString(getPreferences(), "location_search_history");
		if (TextUtils.isEmpty(json)) {
			entries = new ArrayList<>();
		} else {
			try {
				entries = fromJsonList(json, VisitPlace.class);
			} catch (Exception e) {
				e.printStackTrace();
				entries = new ArrayList<>();
			}
		}
	}
	/**
	 * Parses the JSON into raw JsonObject elements first and then converts each one to cls, so the
	 * element type comes from the class argument.
	 */
	public static<T> ArrayList<T> fromJsonList(String json, Class<T> cls)  {
		Type type = new TypeToken<ArrayList<JsonObject>>(){}.getType();
		ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

		ArrayList<T> arrayList = new ArrayList<>();
		for (JsonObject jsonObject : jsonObjects) {
			arrayList.add(new Gson().fromJson(jsonObject, cls));
		}
		return arrayList;
	}

	//search
	public List<VisitPlace> search(String key) {
		if (entries == null) {
			loadHistory();
		}
		List<VisitPlace> res;
		// An empty key returns the internal list itself, not a copy, so the caller sees later
		// adds.
		if (TextUtils.isEmpty(key)) {
			res = entries;
		} else {
			res = new ArrayList<>();
			for (VisitPlace entry : entries) {
				// Text entries match on place. Entries without place text match when the key
				// occurs in the PointInfo address or POI name.
				if(TextUtils.isEmpty(entry.getPlace())){
					if(entry.getPointInfo() != null && (entry.getPointInfo().getAddress().contains(key) || entry.getPointInfo().getPoiName().contains(key)))
						res.add(entry);
				}else{
					if (entry.getPlace().contains(key)) {
						res.add(entry);
					}
				}
			}
		}
		return res;
	}

	private SharedPreferences getPreferences() {
		// The preferences file name includes the user id, so each user has a separate history.
		return PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "location_search_history" + UserInfo.getUserInfo().getUid());
	}

	public void save() {
		// An empty list clears the whole preferences file instead of writing an empty JSON array.
		if (CollectionUtils.isEmpty(entries)) {
			PreferenceHelper.clear(getPreferences());
		} else {
			try {
				String json = new Gson().toJson(entries);
				PreferenceHelper.putString(getPreferences(), "location_search_history", json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void addPlace(String place) {
		if (TextUtils.isEmpty(place)) return;
		if (entries == null) {
			loadHistory();
		}
		VisitPlace oldItem = null;
		// Matching is by substring, so adding "Main" moves an existing "Main St 5" to the front
		// instead of adding a new entry. Entries without place text are checked against their
		// PointInfo address.
		for (VisitPlace entry : entries) {
			if(TextUtils.isEmpty(entry.getPlace())){
				if(entry.getPointInfo() != null && entry.getPointInfo().getAddress().contains(place)){
					oldItem = entry;
					break;
				}
			}else{
				if (entry.getPlace().contains(place)) {
					oldItem = entry;
					break;
				}
			}
		}

		if (oldItem == null) {
			// New entries go to index 0 and anything past the tenth is trimmed. For example, an
			// eleventh entry pushes the previous last one out.
			entries.add(0, new VisitPlace(place));
			while(entries.size() > 10){
				entries.remove(10);
			}
		} else{
			entries.remove(oldItem);
			entries.add(0, oldItem);
		}
	}

	public void addPointInfo(PointInfo pointInfo) {
		if (pointInfo == null) return;
		if (entries == null) {
			loadHistory();
		}
		VisitPlace oldItem = null;
		for (VisitPlace entry : entries) {
			if(TextUtils.isEmpty(entry.getPlace())){
					// Only entries without place text are compared, and a match means
					// PointInfo.compareTo returns 0.
					if(entry.getPointInfo() != null && entry.getPointInfo().compareTo(pointInfo) == 0){
						oldItem = entry;
						break;
					}
			}
		}

		if (oldItem == null) {
			entries.add(0, new VisitPlace(pointInfo));
			while(entries.size() > 10){
				entries.remove(10);
			}
		} else{
			entries.remove(oldItem);
			entries.add(0, oldItem);
		}
	}
}

/*
 * Shows a schedule form's columns in a RecyclerView through ColumnSettingAdapter and hands the
 * list back to the caller when the user leaves. The list comes from the serializable extra
 * "listColumn" if present. Otherwise it is parsed from the JSON array string "columnArr", each
 * element becoming one FormColumn via Gson with a display name and a fixed key. Leaving, by the
 * top-left text or the system back key, puts the list in "columnList" and finishes with
 * RESULT_CANCELED.
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.adapter.ColumnSettingAdapter;
import com.talnodex.visit.entity.FormColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared with the adapter. loadColumns may replace it with the list from the intent, and
	 * onBackPressed returns whatever it holds then.
	 */
	private List<FormColumn> columns = new ArrayList<FormColumn>();
	private ColumnSettingAdapter adapter;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_column_setting);
		((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.lanweishezhi));
		((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
		TextView view = (TextView) findViewById(R.id.top_right_text);
		view.setVisibility(View.GONE);
		view.setOnClickListener(this);
		RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter is created over the initial empty list before loading. loadColumns then
		// passes the final list through setItems.
		adapter = new ColumnSettingAdapter(this, columns);
		recyclerView.setAdapter(adapter);
		loadColumns();
	}

	//加载初始数据
	private void loadColumns() {
		// The extra is cast to List<FormColumn> without checking the element type. If present, it
		// is used directly, so the caller gets back the same objects the adapter edited.
		List<FormColumn> intentColumns = (List<FormColumn>) getIntent().getSerializableExtra("listColumn");
		if(intentColumns != null){
			columns = intentColumns;
			adapter.setItems(columns);
		}else{
			String columnArr = getIntent().getStringExtra("columnArr");
			JSONArray array = null;
			try {
				// A malformed "columnArr" string throws JSONException, which is caught below. That
				// leaves columns empty and skips setItems.
				array = new JSONArray(columnArr);
				// Each element is checked for the thirteen keys in this fixed order, and only the
				// first one found becomes a column. For example, {"place":{…},"remind":{…}} yields
				// a single "place" column, and an element with none of the keys adds nothing. The
				// column order follows the array order.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					JSONObject jsonName = obj.optJSONObject("name");
					JSONObject jsonPlace = obj.optJSONObject("place");
					JSONObject jsonPoiInfo = obj.optJSONObject("poi_info");
					JSONObject jsonCustomer = obj.optJSONObject("customer");
					JSONObject jsonContFrom = obj.optJSONObject("contacts");
					JSONObject jsonExecutor = obj.optJSONObject("executor");
					JSONObject jsonStart = obj.optJSONObject("startEndTime");
					JSONObject jsonDesc = obj.optJSONObject("describe");
					JSONObject jsonAttach = obj.optJSONObject("attachment");
					JSONObject jsonProject = obj.optJSONObject("project");
					JSONObject jsonTempId = obj.optJSONObject("tempId");
					JSONObject jsonRepeat = obj.optJSONObject("repeat");
					JSONObject jsonRemind = obj.optJSONObject("remind");
					if (jsonName != null) {
						// Gson fills the FormColumn fields from the nested object. The display
						// name and key are then set from a string resource and the matched key,
						// overriding any values in the JSON.
						FormColumn column = new Gson().fromJson(jsonName.toString(),
								FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.richengmingcheng));
						column.setColumnKey("name");
						columns.add(column);
					} else if (jsonPlace != null) {
						FormColumn column = new Gson().fromJson(
								jsonPlace.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.didian));
						column.setColumnKey("place");
						columns.add(column);
					} else if (jsonPoiInfo != null) {
						FormColumn column = new Gson().fromJson(
								jsonPoiInfo.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.if_auto_location));
						column.setColumnKey("poi_info");
						columns.add(column);
					} else if (jsonCustomer != null) {
						FormColumn column = new Gson().fromJson(
								jsonCustomer.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.kehu));
						column.setColumnKey("customer");
						columns.add(column);
					} else if (jsonContFrom != null) {
						FormColumn column = new Gson().fromJson(
								jsonContFrom.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.kehulianxiren_));
						column.setColumnKey("contacts");
						columns.add(column);
					} else if (jsonExecutor != null) {
						FormColumn column = new Gson().fromJson(
								jsonExecutor.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.zhixingren));
						column.setColumnKey("executor");
						columns.add(column);
					} else if (jsonStart != null) {
						FormColumn column = new Gson().fromJson(jsonStart.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.qizhishijian));
						column.setColumnKey("startEndTime");
						columns.add(column);
					} else if (jsonDesc != null) {
						FormColumn column = new Gson().fromJson(jsonDesc.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.richengmiaoshu));
						column.setColumnKey("describe");
						columns.add(column);
					} else if (jsonAttach != null) {
						FormColumn column = new Gson().fromJson(jsonAttach.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.fujian));
						column.setColumnKey("attachment");
						columns.add(column);
					} else if (jsonProject != null) {
						FormColumn column = new Gson().fromJson(jsonProject.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.relation_programmer));
						column.setColumnKey("project");
						columns.add(column);
					} else if (jsonTempId != null) {
						FormColumn column = new Gson().fromJson(jsonTempId.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.appoint_template));
						column.setColumnKey("tempId");
						columns.add(column);
					}else if(jsonRepeat != null){
						FormColumn column = new Gson().fromJson(jsonRepeat.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.richengzhongfu));
						column.setColumnKey("repeat");
						columns.add(column);
					}else if(jsonRemind != null){
						FormColumn column = new Gson().fromJson(jsonRemind.toString(), FormColumn.class);
						column.setColumnName(ResourceHelper.getString2(R.string.tixing));
						column.setColumnKey("remind");
						columns.add(column);
					}
				}
				// Runs only after the whole loop. If an element fails partway, this call is
				// skipped, though the columns added before the failure remain in the list.
				adapter.setItems(columns);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the top-left id is handled. That view returns the list the same way the system back
		// key does.
		if (id == R.id.top_left_text) {
			onBackPressed();

		}
	}

	@Override
	public void onBackPressed() {
		// The result is always RESULT_CANCELED with the list attached, so the caller has to read
		// "columnList" without relying on RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("columnList", (Serializable) columns);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}

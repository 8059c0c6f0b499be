/*
 * Reads the child entries of a dictionary code from the local v30_md_ent_dictionary table and
 * turns each row into an unchecked filter item of type "cust_levels", labelled with a string
 * resource.
 */
package com.talnodex.localdb;

import android.database.Cursor;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.sifting.entity.FilterItem;
import com.talnodex.util.database.DbOperator;

import java.util.ArrayList;
import java.util.List;

public class DictionaryPresenter extends TaskRunner {

	private DbOperator dbOperator;

	public DictionaryPresenter(BaseView view) {
		super(view);
		dbOperator = DbOperator.getDefault(SOSApplication.getAppContext());
	}

	public List<FilterItem> loadLevels(String entCode, String orderBy) {
		List<FilterItem> list = new ArrayList<FilterItem>();
		// Selects the rows whose parentCode equals entCode, sorted by the caller's orderBy clause,
		// which is passed straight to the query.
		Cursor cursor = dbOperator.query(
				"v30_md_ent_dictionary",
				null,
				"parentCode=?",
				new String[] {entCode},
				null,
				null,
				orderBy
		);

		FilterItem item;
		// A null cursor gives an empty list. Each row's "text" column becomes the name and its
		// "code" column the value, and the cursor is closed after the last row.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				item = new FilterItem();
				item.setName(cursor.getString(cursor.getColumnIndex("text")));
				item.setValue(cursor.getString(cursor.getColumnIndex("code")));
				item.setType("cust_levels");
				item.setIsCheck(false);
				item.setLabel(ResourceHelper.getString2(R.string.kehudengji));
				list.add(item);
			}
			cursor.close();
		}

		return list;
	}

}

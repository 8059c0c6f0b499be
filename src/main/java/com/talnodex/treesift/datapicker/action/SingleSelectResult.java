/*
 * Ends a single-choice pick. It wraps the first chosen item in a one-element OrgNode list and
 * returns that list as the activity result.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.plugin.params.OrgNode;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectResult extends BasePicker {



	@Override
	public void hideList(List<MenuItem> list) {
		// The list must not be empty, because get(0) throws an IndexOutOfBoundsException on an
		// empty list. Any items after the first are ignored.
		MenuItem entity = list.get(0);
		List<OrgNode> array = new ArrayList<OrgNode>();
		OrgNode item = new OrgNode();
		item.setCode(entity.getCode());
		item.setName(entity.getName());
		// An item with children is marked as not an employee ("0"); an item without children is
		// marked "1".
		item.setIsEmployee(entity.isHasChild() ? "0" : "1");
		array.add(item);
		Intent intent = new Intent();
		// The cast is valid because array was created as an ArrayList.
		intent.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", (ArrayList<OrgNode>) array);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}



}

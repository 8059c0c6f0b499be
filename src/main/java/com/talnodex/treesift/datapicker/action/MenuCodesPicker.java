/*
 * Returns the selected items' codes as one comma-separated string with RESULT_OK and closes.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class MenuCodesPicker extends BasePicker {

    @Override
    public void hideList(List<MenuItem> selected) {
        String menuCodes = "";
        for (MenuItem item : selected) {
            menuCodes += item.getCode() + ",";
        }
        // Drops the trailing comma, so codes A and B build "A,B," and become "A,B"; with no
        // selection the string stays "".
        if (menuCodes.length() > 0) {
            menuCodes = menuCodes.substring(0, menuCodes.length() - 1);
        }
        Intent intent = new Intent();
        intent.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", menuCodes);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}

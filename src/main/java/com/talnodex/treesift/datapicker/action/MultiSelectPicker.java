/*
 * Returns the chosen items with result code 1000 under "result_data", unless the page size exceeds
 * 500, in which case a toast is shown and the page stays open.
 */
package com.talnodex.treesift.datapicker.action;

import android.content.Intent;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectPicker extends BasePicker {

    @Override
    public void hideList(List<MenuItem> items) {
        int chosenCount = presenter.getPageSize();
        // Exactly 500 is still accepted; 501 is refused.
        if (chosenCount > 500) {
            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.bunengchaoguo500ren), Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            data.putExtra("result_data", (ArrayList)items);
            getActivity().setResult(1000, data);
            getActivity().finish();
        }
    }


}

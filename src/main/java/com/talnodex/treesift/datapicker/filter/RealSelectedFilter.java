/*
 * Shows the list it is given unchanged. The checked state comes only from the comma-separated
 * codes in the "REAL_SELECTED" text.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.treesift.datapicker.contract.PickerDataSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.Arrays;
import java.util.List;

public class RealSelectedFilter extends TreePickerPresenter {

    public RealSelectedFilter(PickerDataSource dataSource) {
        super(dataSource);
    }


    @Override
    protected List<MenuItem> showList(List<MenuItem> list) {
        // The list is returned as it came in, without filtering or sorting.
        return list;
    }

    @Override
    protected void applyCheckedState(List<MenuItem> pickerItems, List<MenuItem> dataArray) {
        String codeStr = view.resolveText("REAL_SELECTED");
        String[] codeArray = codeStr.split(",");
        List<String> selectedCodes = Arrays.asList(codeArray);
        // An empty or null item list leaves nothing to mark, and the pickerItems argument is not
        // read.
        if(!CollectionUtils.isEmpty(dataArray)){
            for(MenuItem item:dataArray){
                if(item==null){
                    continue;
                }
                if(selectedCodes.contains(item.getCode())){
                    item.setHasCheckedPart(false);
                    item.setHasChecked(true);
                } else {
                    item.setHasCheckedPart(false);
                    item.setHasChecked(false);
                }
            }
        }

    }
}

package com.talnodex.treesift.datapicker.filter;

import com.talnodex.treesift.datapicker.contract.PickerDataSource;

/**
 * Department tree of biz code 29: the path down to the current department and its children,
 * built as PlainTreeLoader builds them.
 */
public class DeptPathTreeLoader extends PlainTreeLoader {

    public DeptPathTreeLoader(PickerDataSource dataSource) {
        super(dataSource);
    }
}

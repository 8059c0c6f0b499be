/*
 * Maps a numeric picker type to its presenter, using an instance method rather than a static one.
 * Each type appears in only one branch, and unlisted types fall back to TreePickerPresenter. Its
 * mapping differs from FilterDispatcher for shared types such as 6, 14, 15 and 32. The category
 * argument is not read.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.treesift.datapicker.contract.PickerCallback;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;

public class FilterFactory {

    public PickerCallback createFilter(int category,int type, PickerDataSource dataSource) {

        if(type==31
                ||type==7
                ||type==13
                ||type==17
                ||type==24
                ||type==14
                ||type==28
                ||type==2
                ||type==3
                ||type==11
                ||type==9
                ||type==33
                ||type==20
                ||type==34
                ||type==39)
        {
            // These types get the authority-scoped tree loader.
            return new AuthorityTreeLoader(dataSource);
        }
        else if(type==15)
        {
            return new GroupMemberFilter(dataSource);
        }
        else if(type==6
                ||type==8)
        {
            return new DeptTreeFilter(dataSource);
        }
        else if(type==32){
            return new DeleteTreeLoader(dataSource);
        }
        else if(type==36){
            return new GroupMemberSelector(dataSource);
        }else if(type==38){
            // Type 38 is the only one that gets DeptSelectFilter.
            return new DeptSelectFilter(dataSource);

        } else{
            return new TreePickerPresenter(dataSource);
        }
    }
}

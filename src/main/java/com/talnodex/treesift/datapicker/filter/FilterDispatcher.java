/*
 * Maps a numeric picker type to the presenter that builds its list. The checks run in order and
 * each type is named only once, so there is exactly one match. Any unlisted type gets a plain
 * TreePickerPresenter, and the category argument does not affect the choice. Several types here
 * map to different classes than in FilterFactory; for example, 6 gives CheckedTreeLoader here but
 * DeptTreeFilter there. The class a picker gets therefore depends on which factory the caller
 * uses.
 */
package com.talnodex.treesift.datapicker.filter;

import com.talnodex.treesift.datapicker.contract.PickerCallback;
import com.talnodex.treesift.datapicker.contract.PickerDataSource;

public class FilterDispatcher {

    public static PickerCallback createFilter(int category,int type, PickerDataSource dataSource){
        if(type == 4){
            return new DefaultTreeLoader(dataSource);
        }else if (type == 5){
            return new PlainTreeLoader(dataSource);
        }else if(type == 6){
            return new CheckedTreeLoader(dataSource);
        }else if(type==15){
            return new ExcludeGroupMembers(dataSource);
        }else if(type==16){
            return new GroupOwnerFilter(dataSource);
        }else if( type == 21){
            return new ApplyTargetFilter(dataSource);
        }
        else if( type == 18
                || type == 13
                || type == 20
                || type == 19
                ){
            return new ExcludeSelfFilter(dataSource);
        }else if(type == 22
                || type == 26){
            return new ProjectMemberSelector(dataSource);
        }else if(type == 23
                || type == 17
                || type == 24
                || type == 25
                || type == 27
                ){
            return new CurrentUserAddedFilter(dataSource);
        }else if( type == 14
                || type == 32
                ){
            return new DeleteTreeLoader(dataSource);
        }else if(type == 29
                ){
            return new DeptPathTreeLoader(dataSource);
        }
        else if(type == 30)
        {
            return new RealSelectedFilter(dataSource);
        }
        else{
            return new TreePickerPresenter(dataSource);
        }
    }
}

/*
 * Searches roles through a paged remote request and, in selection mode 3, returns the picked entry
 * to the caller. This class supplies the request parameters, URL and group title that
 * RemoteSearchPresenter asks for, and handles clicks on the results.
 */
package com.talnodex.search.picker;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.search.adapter.SearchItem;
import com.talnodex.search.entity.EmpleyeeWithRole;
import com.talnodex.search.entity.SearchEntity;
import com.talnodex.search.view.SearchViewListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

//角色搜索的Presenter
public class RoleSearchPresenter2 extends RemoteSearchPresenter {
    public RoleSearchPresenter2(SearchViewListener view, int mode) {
        super(view, mode);
    }


    @Override
    protected RequestParams buildRequestParams(int currentPage, String keyword) {
        // Each request asks for 20 entries at the page index the caller gives, with the search
        // text under keyWord.
        return RequestBuilder.create().put("pageSize", 20).put("pageIndex", currentPage).put("keyWord", keyword).buildParams();
    }

    @Override
    protected String getGroupTitle() {
        return ResourceHelper.getString(R.string.juese);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.getListEmpByKeyNoAuthUrl();
    }

    @Override
    public void onItemClick(int position) {
        position -= 1;
        if (position >= 0) {
            // The group title doubles as the key into resultsByGroup, so changing the title string
            // changes which results a click reads.
            ArrayList<SearchItem> list = resultsByGroup.get(getGroupTitle());
            if (list != null && list.size() > 0 && position < list.size()) {
                //选择模式下返回选中的结果
                if (searchMode == 3) {
                    this.getView().showMessage(5, keyword);
                    Object data = list.get(position).getData();
                    if (data instanceof EmpleyeeWithRole) {
                        SearchEntity entity = new SearchEntity(((EmpleyeeWithRole) data).getCode(), ((EmpleyeeWithRole) data).getName());
                        ArrayList<SearchEntity> entities = new ArrayList<>();
                        entities.add(entity);
                        Intent i = new Intent();
                        i.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", entities);
                        getActivity().setResult(Activity.RESULT_OK, i);
                    }
                    getActivity().finish();
                }
            }
        }
    }
}

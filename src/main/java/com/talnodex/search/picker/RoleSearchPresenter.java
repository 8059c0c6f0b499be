/*
 * Role search: each request asks the keyword employee list URL for 20 results of the given page
 * and keyword, and the results are listed under the role title. A click on a result opens the
 * contact info screen or starts a chat with the employee, chosen by the search mode.
 */
package com.talnodex.search.picker;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.search.adapter.SearchItem;
import com.talnodex.search.entity.EmpleyeeWithRole;
import com.talnodex.search.view.SearchViewListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class RoleSearchPresenter extends RemoteSearchPresenter {

    public RoleSearchPresenter(SearchViewListener view, int searchMode) {
        super(view, searchMode);
    }

    @Override
    protected RequestParams buildRequestParams(int pageIndex, String keyword) {
        // The page size is fixed at 20, and the page index passed in is one-based.
        RequestParams params = RequestBuilder.create().put("pageSize", 20)
                .put("pageIndex", pageIndex)
                .put("keyWord", keyword)
                .buildParams();
        return  params;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.getListEmpByKeyUrl();
    }

    @Override
    protected String getGroupTitle() {
        // This string is both the map key for results and the header label, so buildResults and
        // onItemClick must get the same value.
        return ResourceHelper.getString2(R.string.juese);
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is the role header, so position 1 maps to the first result.
        int index = position - 1;
        if(index >= 0) {
            ArrayList<SearchItem> datas = resultsByGroup.get(getGroupTitle());
            if(datas != null && datas.size() > 0) {
                if(index < datas.size()) {
                    // The keyword, not the clicked name, is passed to the message, before any
                    // navigation.
                    getView().showMessage(2, keyword);
                    if (searchMode == 1) {
                        Object object = datas.get(index).getData();

                        if(object instanceof EmpleyeeWithRole) {
                            EmpleyeeWithRole eRole = (EmpleyeeWithRole) object;
                            // Rows without a uid show the message but open nothing.
                            if(!TextUtils.isEmpty(eRole.getUid())) {
                                Intent intent = new Intent(getActivity2(), ContactInfoActivity.class);
                                intent.putExtra("im_contact_id", eRole.getUid());
                                getActivity2().startActivity(intent);
                            }
                        }
                    } else if (searchMode == 2) {
                        Object object = datas.get(index).getData();

                        if(object instanceof EmpleyeeWithRole) {
                            EmpleyeeWithRole eRole = (EmpleyeeWithRole) object;
                            if(!TextUtils.isEmpty(eRole.getUid())) {
                                ChatNavigator.startChat(getActivity2(), eRole.getUid());
                            }
                        }
                    }
                }
            }
        }
    }
}

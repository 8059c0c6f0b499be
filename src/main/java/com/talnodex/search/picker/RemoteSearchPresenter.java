/*
 * Runs a paged server search for employees, with the URL, request parameters and group title
 * supplied by subclasses. search resets to page 1, raises the generation count and sends the
 * request; loadMore raises the page and asks again with the stored keyword. A successful response
 * is matched to local employees by code, turned into SearchItems with matching role names in red,
 * and shown under one group whose list grows with each page. The generation count drops responses
 * that come back after a newer search, and a failed later page puts the page index back so it can
 * be requested again.
 */
package com.talnodex.search.picker;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.search.adapter.SearchItem;
import com.talnodex.search.adapter.SearchResultAdapter;
import com.talnodex.search.entity.EmpleyeeWithRole;
import com.talnodex.search.entity.EmployeeRole;
import com.talnodex.search.view.SearchViewListener;
import com.talnodex.util.ConversationUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class RemoteSearchPresenter extends BaseSearchPresenter {

    private SearchResultAdapter adapter;
    private EmployeeRepository employeeDao;
    /**
     * The same map object the adapter received at construction; buildResults edits it in place and
     * holds at most one key, the group title.
     */
    protected HashMap<String, ArrayList<SearchItem>> resultsByGroup;
    /**
     * One-based page index.
     */
    protected int pageIndex = 1;
    protected String keyword;
    /**
     * Raised on each new search; each request keeps its own copy so late responses can be spotted.
     */
    private int searchGeneration;

    public RemoteSearchPresenter(SearchViewListener view, int searchMode) {
        super(view, searchMode);
        resultsByGroup = new HashMap<String, ArrayList<SearchItem>>();
        employeeDao = DepartmentProviderFactory.createEmployeeRepository();
        adapter = new SearchResultAdapter(getActivity2(), resultsByGroup);
        view.setAdapter(adapter);
    }


    protected abstract RequestParams buildRequestParams(int pageIndex, String keyword);

    protected abstract String getUrl();

    protected abstract String getGroupTitle();

    @Override
    public void onKeywordChanged(String text) {

    }

    @Override
    public void loadMore() {
        pageIndex++;
        requestPage(keyword);
    }

    @Override
    public void search(String text) {
        // An empty field repeats the last keyword; nothing is sent if there is none.
        if(TextUtils.isEmpty(text)) {
            text = keyword;
        }

        if(!TextUtils.isEmpty(text)) {
            pageIndex = 1;
            searchGeneration++;
            this.keyword = text;
            requestPage(text);
        }
    }

    /**
     * Lowercases both strings before indexOf, so it returns the first match ignoring case, or -1.
     */
    private int indexOfIgnoreCase(String str, String subStr) {
        str = str.toLowerCase();
        subStr = subStr.toLowerCase();
        return str.indexOf(subStr);
    }

    /**
     * A null or empty response clears the shown results. Otherwise each entry's description is
     * "parentName|" followed by each role name that contains the keyword plus a space, with the
     * keyword in red: parent "Sales", keyword "lead", role "Team lead" gives "Sales|Team lead "
     * with start 6, index 5, end 6 + 5 + 4 = 15, so the span covers 11 to 15, the word "lead".
     */
    private HashMap<String, ArrayList<SearchItem>> buildResults(ArrayList<EmpleyeeWithRole> response) {

        if(response == null || response.size() < 1) {
            resultsByGroup.clear();
            return resultsByGroup;
        } else {
            ArrayList<SearchItem> itemList = new ArrayList<SearchItem>();
            for (EmpleyeeWithRole eRole : response) {
                SearchItem item = new SearchItem(1, eRole.getName());
                item.setData(eRole);
                SpannableStringBuilder style = new SpannableStringBuilder();
                if(!TextUtils.isEmpty(eRole.getParentName())) {
                    style.append(eRole.getParentName() + "|");
                }
                int start, end, index;
                for (EmployeeRole role : eRole.getRoleArray()) {
                    if(role != null && !TextUtils.isEmpty(eRole.getName())) {
                        // The containment test is case-sensitive, so only roles with an exact-case
                        // match are listed and highlighted.
                        if(role.getName().contains(keyword)) {
                            start = style.length();
                            style.append(role.getName() + " ");
                            index = indexOfIgnoreCase(role.getName(), keyword);
                            end = start + index + keyword.length();
                            style.setSpan(new ForegroundColorSpan(Color.RED), start + index, end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }
                }
                item.setHighlightDesc(style);
                item.setDesc(eRole.getParentName());
                // The uid comes from handleResponse's lookup by code; with a local employee the
                // row uses its image and uid avatar, otherwise no icon and an avatar derived from
                // the title.
                Employee user = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, eRole.getUid());

                if(user != null) {
                    item.setIcon(user.getImage());
                    item.setDefaultAvatarRes(ConversationUtils.getChatHeadIcon(user.getUid()));
                } else {
                    item.setIcon((String) null);
                    item.setDefaultAvatarRes(ConversationUtils.getChatHeadIcon(item.getTitle()));
                }
                itemList.add(item);
            }

            ArrayList<SearchItem> totalItem;
            // Page 1 replaces all results; later pages append to the existing list in place, or
            // start one if it was cleared.
            if(pageIndex == 1) {
                resultsByGroup.clear();
                totalItem = itemList;
            } else {
                totalItem = resultsByGroup.get(getGroupTitle());
                if(totalItem == null) {
                    totalItem = new ArrayList<SearchItem>();
                }

                totalItem.addAll(itemList);
            }

            resultsByGroup.put(getGroupTitle(), totalItem);
        }

        return resultsByGroup;
    }

    private void requestPage(final String term) {
        // The page and generation are captured when the request is sent, since the fields may
        // change before the response arrives.
        final int page = pageIndex;
        final int generation = searchGeneration;
        SOSApplication.getInstance().getHttpClient().post(getUrl(), buildRequestParams(page, term),
                new ApiResponseHandler<ArrayList<EmpleyeeWithRole>>() {
                    @Override
                    protected void onSuccess(ApiResponse<ArrayList<EmpleyeeWithRole>> result, String RawResponse) {
                        final ApiResponse<ArrayList<EmpleyeeWithRole>> response = (ApiResponse<ArrayList<EmpleyeeWithRole>>) result;
                        handleResponse(response, RawResponse);
                    }

                    protected void handleResponse(final ApiResponse<ArrayList<EmpleyeeWithRole>> response, String rawResult) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked on the main thread, so a slow response for an earlier
                                // keyword cannot overwrite newer results.
                                if(generation != searchGeneration) {
                                    return;
                                }
                                if(response.isSuccess()) {
                                    ArrayList<EmpleyeeWithRole> data = response.getConvertedData();

                                    if(data != null && data.size() > 0) {
                                        // Take the uid of the local employee with the same code
                                        for (EmpleyeeWithRole item : data) {
                                            Employee employee = employeeDao.findByCode(item.getCode());
                                            if(employee != null) {
                                                item.setUid(employee.getUid());
                                            }
                                        }
                                        adapter.setData(buildResults(data));
                                    } else {
                                        // An empty page turns off load-more, since there is
                                        // nothing further to fetch.
                                        getView().setLoadingMore(false);
                                    }
                                    getView().setRefreshing(resultsByGroup.size() > 0);
                                } else if(page > 1 && page == pageIndex) {
                                    pageIndex--;
                                }
                                // Called for every response of the current generation, whatever
                                // the outcome.
                                getView().onRetry();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean notFound, String RawResponse) {
                        // The same page rollback as above, guarded by generation too; onRetry runs
                        // even for stale requests.
                        if(generation == searchGeneration && page > 1 && page == pageIndex) {
                            pageIndex--;
                        }
                        getView().onRetry();
                    }
                });
    }
}

/*
 * Searches current employees by keyword on a background task and shows the matches as one titled
 * group in a SearchResultAdapter. Each keyword change cancels the running task and starts a new
 * one. That task's onPostExecute replaces both the adapter data and the results map that
 * onItemClick reads. In selection mode 3, a click returns the picked employee to the calling
 * activity and closes it.
 */
package com.talnodex.search.picker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.ContactSearchModel;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.mgm.jdy.R;
import com.talnodex.search.adapter.SearchItem;
import com.talnodex.search.adapter.SearchResultAdapter;
import com.talnodex.search.entity.SearchEntity;
import com.talnodex.search.view.SearchViewListener;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//通讯录搜索匹配员工的Presenter
public class EmployeeSearchPresenter extends BaseSearchPresenter {
    private EmployeeSearchTask task;
    private SearchResultAdapter adapter = null;
    /**
     * Maps a group title to its item list. Only employeeKey is ever filled, and the whole map is
     * swapped for each finished task's map.
     */
    private HashMap<String,ArrayList<SearchItem>> results = new HashMap<>();
    private String keyword = null;
    private String employeeKey = ResourceHelper.getString(R.string.yuangong);
    public EmployeeSearchPresenter(SearchViewListener view, int mode) {
        super(view,mode);
        // The adapter is bound to the empty results map straight away, so the list exists before
        // the first search finishes.
        adapter = new SearchResultAdapter(getActivity(),results);
        view.setAdapter(adapter);

    }

    @Override
    public void search(String keyword) {

    }

    @Override
    public void onKeywordChanged(String text) {
        // Empty text falls back to the last keyword, so clearing the field re-runs the previous
        // search; if no keyword was ever set, nothing happens.
        if(TextUtils.isEmpty(text)) {
            text = this.keyword;
        }
        if(!TextUtils.isEmpty(text)) {
            this.keyword = text;
            // Only the newest task is kept in task, and an older one that is still running is
            // cancelled first.
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
            task = new EmployeeSearchTask();
            task.execute(text);
        }
    }

    @Override
    public void loadMore() {

    }
    private class EmployeeSearchTask extends BaseAsyncTask<String,Void, HashMap<String, ArrayList<SearchItem>>> {
        /**
         * Each task builds its own map, so a finished task hands over a fresh map instead of
         * adding to the presenter's.
         */
        HashMap<String, ArrayList<SearchItem>> results = new HashMap<>();
        private ContactSearchModel contactSearchModel;
        public EmployeeSearchTask() {
            contactSearchModel = new ContactSearchModel(getActivity().getApplicationContext());
        }

        @Override
        protected HashMap<String, ArrayList<SearchItem>> doInBackground(String... datas) {
            String keyword = datas[0];
            Map<String,List<com.talnodex.entity.SearchEntity>> map = contactSearchModel.searchCurrentEmployees(keyword);
            if(!CollectionUtils.isEmpty(map)) {
                List<com.talnodex.entity.SearchEntity> name = map.get("name");
                List<com.talnodex.entity.SearchEntity> department = map.get("department");
                List<com.talnodex.entity.SearchEntity> phone = map.get("phoneNum");
                // Name, department and phone-number matches are joined in that order into a single
                // list under one group title.
                ArrayList<SearchItem> items = new ArrayList<>();
                items.addAll(convertToItems(name,false));
                items.addAll(convertToItems(department,false));
                items.addAll(convertToItems(phone,false));
                // When all three lists yield nothing, no group is added and an empty map is
                // returned.
                if(!CollectionUtils.isEmpty(items)) {
                    results.put(employeeKey,items);
                }
            }

            return results;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<SearchItem>> oneGroups) {
            super.onPostExecute(oneGroups);
            if(adapter == null) {
                adapter = new SearchResultAdapter(getActivity(),oneGroups);
                getView().setAdapter(adapter);
            }
            adapter.setData(oneGroups);
            EmployeeSearchPresenter.this.results = oneGroups;
            // The argument is true when the map holds the employee group and false for an empty
            // result.
            getView().setRefreshing(EmployeeSearchPresenter.this.results.size()>0);
        }


    }

    @Override
    public void onItemClick(int position) {
        // The click position is one ahead of the list index: position 1 picks the first item, and
        // position 0 is ignored.
        position -= 1;
        if(position >= 0) {
            ArrayList<SearchItem> list = results.get(employeeKey);
            if(list != null && list.size() > 0 && position < list.size()) {
                this.getView().showMessage(3,list.get(position).getTitle());
                Object data = list.get(position).getData();
                if(data instanceof Employee) {
                    Employee emp = (Employee) data;
                    //选择模式下返回选中的员工
                    if(searchMode == 3) {
                        SearchEntity entity = new SearchEntity(emp.getCode(),emp.getName());
                        ArrayList<SearchEntity> entities = new ArrayList<>();
                        entities.add(entity);
                        Intent i = new Intent();
                        i.putExtra("ORG_TREE_SIFT_PARAMS_RESULT",entities);
                        getActivity().setResult(Activity.RESULT_OK,i);
                        getActivity().finish();
                    }
                }
            }
        }
    }

}

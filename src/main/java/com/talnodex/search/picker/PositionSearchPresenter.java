/*
 * Searches employees matching a keyword on a background task, builds one sorted group of items
 * shown under the position title, and lets a click in selection mode 3 return the chosen employee.
 * Keyword fallback, task replacement and the results map handed from onPostExecute to onItemClick
 * follow the same pattern as the employee search presenter.
 */
package com.talnodex.search.picker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.ContactSearchModel;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.search.adapter.SearchItem;
import com.talnodex.search.adapter.SearchResultAdapter;
import com.talnodex.search.entity.SearchEntity;
import com.talnodex.search.view.SearchViewListener;
import com.talnodex.util.ConversationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

//通讯录搜索匹配职位的Presenter
public class PositionSearchPresenter extends BaseSearchPresenter {
    private PositionSearchTask task;
    private SearchResultAdapter adapter = null;
    private HashMap<String,ArrayList<SearchItem>> results = new HashMap<>();
    private String keyword = null;
    private String positionKey = ResourceHelper.getString(R.string.zhiwei);
    public PositionSearchPresenter(SearchViewListener view, int mode) {
        super(view,mode);
        adapter = new SearchResultAdapter(getActivity(),results);
        view.setAdapter(adapter);

    }

    @Override
    public void search(String keyword) {

    }

    @Override
    public void onKeywordChanged(String text) {
        // Empty text reuses the last keyword; if none was ever set, no search starts.
        if(TextUtils.isEmpty(text)) {
            text = this.keyword;
        }
        if(!TextUtils.isEmpty(text)) {
            this.keyword = text;
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
            task = new PositionSearchTask();
            task.execute(text);
        }
    }

    @Override
    public void loadMore() {

    }
    private class PositionSearchTask extends BaseAsyncTask<String,Void, HashMap<String, ArrayList<SearchItem>>> {
        HashMap<String, ArrayList<SearchItem>> results = new HashMap<>();
        private ContactSearchModel contactSearchModel;
        public PositionSearchTask() {
            contactSearchModel = new ContactSearchModel(getActivity().getApplicationContext());
        }

        @Override
        protected HashMap<String, ArrayList<SearchItem>> doInBackground(String... datas) {
            String keyword = datas[0];
            //获取该词汇匹配的所有员工信息
            ArrayList<com.talnodex.entity.SearchEntity> list = contactSearchModel.searchEmployeeList(keyword);
            if(ObjectUtils.isNotEmpty(list)) {
                ArrayList<SearchItem> oneGroup = new ArrayList<>();
                for(com.talnodex.entity.SearchEntity one : list) {
                    SearchItem item = new SearchItem(one);
                    // Entries whose data is not an Employee take their avatar from the entity name
                    // and their sort key from that name converted to pinyin. Employee entries use
                    // the uid for the avatar and the stored name_py as the sort key.
                    if(one.getData() == null || !(one.getData() instanceof Employee)) {
                        item.setDefaultAvatarRes(ConversationUtils.getChatHeadIcon(one.getName()));
                        item.setSortKey(pinyinHelper.toPinyin(one.getName()));
                    } else {
                        item.setDefaultAvatarRes(ConversationUtils.getChatHeadIcon(((Employee) one.getData()).getUid()));
                        item.setSortKey(((Employee) one.getData()).getName_py());
                    }
                    oneGroup.add(item);
                }
                // The group is ordered by SearchItem's own comparison before it is stored, so
                // click positions refer to this sorted order.
                Collections.sort(oneGroup);
                results.put(positionKey,oneGroup);
            }
            // An empty or missing list leaves the map empty, which sends false to setRefreshing in
            // onPostExecute.
            return results;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<SearchItem>> oneGroups) {
            super.onPostExecute(oneGroups);
            // The constructor normally creates the adapter; this branch rebuilds it only when the
            // field is null.
            if(adapter == null) {
                adapter = new SearchResultAdapter(getActivity(),oneGroups);
                getView().setAdapter(adapter);
            }
            adapter.setData(oneGroups);
            // Replacing the map here is what makes the new group visible to onItemClick.
            PositionSearchPresenter.this.results = oneGroups;
            getView().setRefreshing(PositionSearchPresenter.this.results.size()>0);
        }


    }

    @Override
    public void onItemClick(int position) {
        // Position 1 maps to index 0; position 0 and positions past the end of the list do
        // nothing.
        position -= 1;
        if(position >= 0) {
            ArrayList<SearchItem> list = results.get(positionKey);
            if(list != null && list.size() > 0 && position < list.size()) {
                // The current keyword is reported with code 4 before the item title with code 3,
                // for every valid click in any mode.
                this.getView().showMessage(4,keyword);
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

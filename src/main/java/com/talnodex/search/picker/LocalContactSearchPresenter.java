/*
 * Searches local contacts and groups in a background task each time the keyword changes, and shows
 * the results through a SearchResultAdapter. The task returns a map with a contact entry and a
 * group entry, each present only when it has matches; onPostExecute hands it to the adapter and
 * keeps it in results. onItemClick maps a flat list position back into that map, assuming the
 * adapter's layout of a contact header, the contacts, then a group header and the groups. search
 * and loadMore have empty bodies, so onKeywordChanged alone starts searches.
 */
package com.talnodex.search.picker;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.entity.SearchEntity;
import com.talnodex.im.model.ContactSearchModel;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.search.adapter.SearchItem;
import com.talnodex.search.adapter.SearchResultAdapter;
import com.talnodex.search.view.SearchViewListener;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ConversationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalContactSearchPresenter extends BaseSearchPresenter {

    private SearchResultAdapter adapter;
    /**
     * Replaced by each finished task's map, so click handling reads the same data the adapter
     * shows.
     */
    private HashMap<String, ArrayList<SearchItem>> results;
    /**
     * Last non-empty keyword, reused when the text field is cleared.
     */
    private String keyword;
    /**
     * The running search task, kept so a newer keyword can cancel it.
     */
    private ContactSearchTask presenter;

    public LocalContactSearchPresenter(SearchViewListener view, int searchMode) {
        super(view, searchMode);
        adapter = null;
        results = new HashMap<String, ArrayList<SearchItem>>();
        keyword = null;
        // The adapter starts on an empty map and is handed to the view once, at construction.
        adapter = new SearchResultAdapter(getActivity2(), results);
        view.setAdapter(adapter);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is the contact header, so contact k sits at position k+1: with 3 contacts,
        // position 2 gives index 1, the second contact.
        boolean isPersonClicked = false;
        ArrayList<SearchItem> contacts = results.get(ContactSearchModel.TYPE_CONTACT);
        if (contacts != null && contacts.size() > 0) {
            final int index = position - 1;
            if (index >= 0 && index < contacts.size()) {
                // The message is shown before navigation, for every contact row inside the list
                // range.
                getView().showMessage(1, contacts.get(index).getTitle());
                Object source = contacts.get(index).getData();
                if(source instanceof Employee) {
                    isPersonClicked = true;
                    Employee employee = (Employee)source;
                    // Mode 1 opens contact info with the uid under "im_contact_id", mode 2 starts
                    // a chat, and other modes only show the message.
                    if (searchMode == 1) {
                        Intent intent = new Intent(getActivity2(), ContactInfoActivity.class);
                        intent.putExtra("im_contact_id", employee.getUid());
                        getActivity2().startActivity(intent);
                    } else if (searchMode == 2) {
                        ChatNavigator.startChat(getActivity2(), employee.getUid());
                    }
                }
            }
        }

        // When no contact row handled the click, the same position is read as a group row: with 3
        // contacts the group header is at 4 and the first group at 5, so index = 5 - (3 + 2) = 0;
        // with no contacts the first group is at 1 and index = 1 - 1 = 0.
        if (!isPersonClicked) {
            // Group rows come after the contact header, the contacts and the group header
            int index = position - (contacts == null ? 1 : contacts.size() + 2);
            ArrayList<SearchItem> groupsContact = results.get(ContactSearchModel.TYPE_GROUP);
            if (groupsContact != null && groupsContact.size() > 0) {
                if(index >= 0 && index < groupsContact.size()) {

                    getView().showMessage(1, groupsContact.get(index).getTitle());

                    // Group data is cast to IMGroup, and the chat opens only if the application's
                    // group map still has that id; otherwise a toast is shown.
                    if(SOSApplication.getInstance().getGroupMap().containsKey(((IMGroup)groupsContact.get(index).getData()).getImGroupId())){
                        IMGroup group = (IMGroup) groupsContact.get(index).getData();
                        ChatNavigator.startGroupChat(getActivity2(), group.getImGroupId());
                    }else{
                        ToastUtil.showToast(getActivity2().getApplicationContext(),
                                ResourceHelper.getString2(R.string.xuanzedequnidbucunzai));
                    }
                }
            }
        }
    }

    @Override
    public void search(String term) {

    }

    @Override
    public void onKeywordChanged(String text) {
        // An empty field repeats the last keyword; if there has never been one, nothing is
        // searched.
        if(TextUtils.isEmpty(text)) {
            text = this.keyword;
        }

        if(!TextUtils.isEmpty(text)) {
            this.keyword = text;

            // The previous task is cancelled before the new one starts, so a slow older search is
            // asked to stop rather than run alongside the new one.
            if(presenter != null && !presenter.isFinished()) {
                presenter.cancel(true);
            }
            presenter = new ContactSearchTask();
            presenter.execute(text);
        }
    }

    private class ContactSearchTask
            extends BaseAsyncTask<String, Void, HashMap<String, ArrayList<SearchItem>>> {

        HashMap<String, ArrayList<SearchItem>> resultMap;
        private ContactSearchModel contactHelper;

        public ContactSearchTask() {
            super();
            // Each task fills its own map, so a cancelled task and the next one never write into
            // the same map.
            resultMap = new HashMap<String, ArrayList<SearchItem>>();
            contactHelper =
                    new ContactSearchModel(getActivity2().getApplicationContext());
        }

        @Override
        protected HashMap<String, ArrayList<SearchItem>> doInBackground(String... params) {
            String key = params[0];
            Map<String, List<SearchEntity>> contacts = contactHelper.searchAllEmployees(key);

            if (!CollectionUtils.isEmpty(contacts)) {
                List<SearchEntity> ss_names = contacts.get("name");
                List<SearchEntity> ss_depa = contacts.get("department");
                List<SearchEntity> ss_number = contacts.get("phoneNum");

                ArrayList<SearchItem> contactList = new ArrayList<SearchItem>();
                contactList.addAll(convertToItems(ss_names, false));
                contactList.addAll(convertToItems(ss_depa, false));
                contactList.addAll(convertToItems(ss_number, false));
                if(!CollectionUtils.isEmpty(contactList)) {
                    resultMap.put(ContactSearchModel.TYPE_CONTACT, contactList);
                }
            }

            ArrayList<SearchEntity> groups = contactHelper.searchGroups(key);

            if(ObjectUtils.isNotEmpty(groups)) {
                ArrayList<SearchItem> group_items = new ArrayList<SearchItem>();
                for (SearchEntity entity : groups) {
                    SearchItem item = new SearchItem(entity);
                    // Group entities get the group flag and their group id as head URL for the
                    // adapter's group avatar; others get a default avatar from the name.
                    if (entity.getData() != null &&
                            entity.getData() instanceof IMGroup) {
                        item.setGroup(true);
                        item.setGroupHeadUrl(((IMGroup)entity.getData()).getImGroupId());
                    } else {
                        item.setDefaultAvatarRes(ConversationUtils.getChatHeadIcon(entity.getName()));
                    }

                    // The sort key is set, but this list is not sorted here.
                    item.setSortKey(pinyinHelper.toPinyin(entity.getName()));
                    group_items.add(item);
                }
                resultMap.put(ContactSearchModel.TYPE_GROUP, group_items);
            }

            return resultMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<SearchItem>> items) {
            super.onPostExecute(items);
            if(adapter == null) {
                adapter = new SearchResultAdapter(getActivity2(), items);
                getView().setAdapter(adapter);
            }

            adapter.setData(items);
            results = items;
            getView().setRefreshing(results.size() > 0);
        }
    }
}

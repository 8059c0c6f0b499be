/*
 * Drives the choose-contact screen. It loads either all customer contacts or the results of a
 * keyword search, with the work submitted to a cached executor, and converts the results into
 * CustomerContact2 entries. showGroupedContacts then groups those entries into sections, marks the
 * ones whose id occurs in the view's customer id, sorts sections and items, and hands the list to
 * the view. mGroupedContacts holds the last loaded result, and filterContacts narrows it locally
 * without reloading. A failed load leaves the list that is already shown.
 */
package com.talnodex.customer.contact.choose;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.customer.data.entity.CustomerContactInfo;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.deprecated._customer.model.CustomerContactInfoCollection;
import com.talnodex.deprecated._customer.model.ICustomerContactDataManager;
import com.talnodex.deprecated._customer.model.entity.ChooseCustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactGroupSection;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.deprecated._customer.view.CustomerContactView;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.group.GroupFactory;
import com.talnodex.util.group.GroupUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class ChooseCustomerContactPresenter {

    /**
     * Filled by the inject call in the constructor. searchRemoteContacts uses it only when mModel
     * is null, that is, when the view is not editable.
     */
    @Inject
    public ICustomerContactDataManager mManagerExtern;
    private final CustomerRepository mDataSource;
    private final CustomerContactInfoCollection mModel;
    private final CustomerContactView mView;
    /**
     * A single list reused across loads. It is cleared and refilled in showGroupedContacts and
     * passed to the view as is.
     */
    private final List<CustomerContactGroupSection> mGroupedContacts;

    public ChooseCustomerContactPresenter(CustomerContactView view) {
        // Injection runs first, so mManagerExtern is set before any load can start.
        SOSApplication.getInstance().inject(this);
        mView = view;
        // mModel exists only for editable views. searchRemoteContacts prefers it over the injected
        // manager.
        if (mView.isEditable()) {
            mModel = new CustomerContactInfoCollection();
        } else {
            mModel = null;
        }
        mGroupedContacts = new ArrayList<>();
        mDataSource = new CustomerRepository();
    }

    public void back() {
        mView.back();
    }

    public void refresh() {
        mView.refreshView();
    }

    // 搜索联系人
    void queryContacts(String queryWords) {
        // A null or empty query reloads the full contact list; any other text runs the remote
        // search.
        if (TextUtils.isEmpty(queryWords)) {
            loadAllCustomers();
        } else {
            searchRemoteContacts(queryWords);
        }
    }

    /**
     * 加载所有联系人
     */
    private void loadAllCustomers() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mDataSource.loadCustomerRecords(null, 1, Integer.MAX_VALUE, "name", "asc",
                        new DataCallback<List<CustomerContact2>>() {
                            @Override
                            public void onSuccess(List<CustomerContact2> value) {
                                List<com.talnodex.db.entity.CustomerContact2> contacts = buildContactsFromCustomers(value);
                                showGroupedContacts(contacts);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                            }
                        });

            }
        });

    }

    /**
     * Copies id, name, pinyin, telephone and customer code and name into new objects. Null entries
     * are skipped, and a null or empty input gives an empty list.
     */
    private List<com.talnodex.db.entity.CustomerContact2> buildContactsFromCustomers(List<CustomerContact2> customers) {
        List<com.talnodex.db.entity.CustomerContact2> contacts = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customers)) {
            for (CustomerContact2 ct : customers) {
                if (ct != null) {
                    com.talnodex.db.entity.CustomerContact2 contact = new com.talnodex.db.entity.CustomerContact2();
                    contact.setId(ct.getId());
                    contact.setName(ct.getName());
                    contact.setName_py(ct.getName_py());
                    contact.setTelephone(ct.getTelephone());
                    contact.setCustomerCode(ct.getCustomerCode());
                    contact.setCustomerName(ct.getCustomerName());
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }

    /**
     * 远程搜索联系人
     */
    private void searchRemoteContacts(final String queryWords) {
        // When both mModel and mManagerExtern are null the search does nothing, and the shown list
        // stays as it is.
        ICustomerContactDataManager dataManager = mModel != null ? mModel : mManagerExtern;
        if (dataManager != null) {
            // The repository takes a list of words. The whole query goes in as a single entry and
            // is not split on spaces.
            final List<String> words = new ArrayList<>(1);
            words.add(queryWords);

            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    mDataSource.loadCustomerStats(words, new DataCallback<List<CustomerContactInfo>>() {
                        @Override
                        public void onSuccess(List<CustomerContactInfo> value) {
                            List<com.talnodex.db.entity.CustomerContact2> contacts = extractContacts(value);
                            showGroupedContacts(contacts);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {

                        }
                    });
                }
            });

        }
    }

    /**
     * Flattens the nested result by taking each contact of each customer. Customer code and name
     * come from the parent record, not from the contact. Contacts with an empty id are dropped.
     * For example, a customer with code "C1", name "Shop" and contacts with ids "a" and "" yields
     * one entry with id "a" and code "C1".
     */
    private List<com.talnodex.db.entity.CustomerContact2> extractContacts(List<CustomerContactInfo> value) {
        List<com.talnodex.db.entity.CustomerContact2> contacts = new ArrayList<>();
        if (!CollectionUtils.isEmpty(value)) {
            for (CustomerContactInfo ci : value) {
                if (ci != null) {
                    String id = ci.getCustomerCode();
                    String name = ci.getCustomerName();
                    List<CustomerContact2> cValue = ci.getContact();
                    if (!CollectionUtils.isEmpty(cValue)) {
                        for (CustomerContact2 ct : cValue) {
                            if (ct != null && !TextUtils.isEmpty(ct.getId())) {
                                com.talnodex.db.entity.CustomerContact2 contact = new com.talnodex.db.entity.CustomerContact2();
                                contact.setId(ct.getId());
                                contact.setName(ct.getName());
                                contact.setName_py(ct.getName_py());
                                contact.setTelephone(ct.getTelephone());
                                contact.setCustomerCode(id);
                                contact.setCustomerName(name);
                                contacts.add(contact);
                            }
                        }
                    }
                }
            }
        }
        return contacts;
    }

    /**
     * 展示分组后的联系人
     */
    private void showGroupedContacts(List<com.talnodex.db.entity.CustomerContact2> contacts) {
        // Clearing first stops sections from an earlier load from surviving into this one.
        mGroupedContacts.clear();
        // 按拼音分组
        GroupFactory<ChooseCustomerContactGroup, CustomerContactItem, CustomerContactGroupSection> factory
                = new GroupFactory<ChooseCustomerContactGroup, CustomerContactItem, CustomerContactGroupSection>() {
            @Override
            public CustomerContactGroupSection createGroup(ChooseCustomerContactGroup groupTag) {
                return new CustomerContactGroupSection(groupTag, new ArrayList<CustomerContactItem>());
            }
        };
        // groupItems fills mGroupedContacts, and the factory starts each new tag's section with an
        // empty item list.
        GroupUtils.groupItems(contacts, mGroupedContacts, factory);

        // 回显已选客户ID
        String customerId = mView.getCustomerId();
        // Uses String.contains, a substring test on the whole customer id string. So contact id
        // "12" is marked selected for customerId "3,12", and also for "123".
        if (!TextUtils.isEmpty(customerId) && !mGroupedContacts.isEmpty()) {
            for (CustomerContactGroupSection gs : mGroupedContacts) {
                for (CustomerContactItem cci : gs.getItems()) {
                    if (customerId.contains(cci.getId())) {
                        cci.setSelected(true);
                    }
                }
            }
        }
        // 组内排序
        GroupUtils.sortGroups(mGroupedContacts, new Comparator<CustomerContactGroupSection>() {
            @Override
            public int compare(CustomerContactGroupSection lhs, CustomerContactGroupSection rhs) {
                // Sections order null sections first, then sections with a null tag object, then
                // tags with null text, and all others by String.compareTo. That comparison is
                // case-sensitive, so "A" < "B" < "a".
                int result = 0;
                // 都是null
                if (lhs == rhs) {
                    result = 0;
                } else if (lhs == null) {
                    // lhs小，则result为负数
                    result = -1;
                } else if (rhs == null) {
                    // rhs小,则result为正数
                    result = 1;
                } else {
                    ChooseCustomerContactGroup gl = lhs.getGroupTag();
                    ChooseCustomerContactGroup gr = rhs.getGroupTag();
                    if (gl == gr) {
                        // 都是null
                        result = 0;
                    } else if (gl == null) {
                        // lhs小，则result为负
                        result = -1;
                    } else if (gr == null) {
                        // rhs小，则result为正
                        result = 1;
                    } else {
                        String sl = gl.getGroupTag();
                        String sr = gr.getGroupTag();
                        if (sl == sr) {
                            result = 0;
                        } else if (sl == null) {
                            result = -1;
                        } else if (sr == null) {
                            result = 1;
                        } else {
                            result = sl.compareTo(sr);
                        }
                    }
                }
                return result;
            }
        }, new Comparator<CustomerContactItem>() {
            @Override
            public int compare(CustomerContactItem lhs, CustomerContactItem rhs) {
                int result = 0;
                // 都是null
                if (lhs == rhs) {
                    result = 0;
                } else if (lhs == null) {
                    // lhs小，则result为负数
                    result = -1;
                } else if (rhs == null) {
                    // rhs小,则result为正数
                    result = 1;
                } else {
                    // Items follow the same null-first rule and are then compared by contact-name
                    // pinyin, also case-sensitively.
                    String sl = lhs.getContactNamePinyin();
                    String sr = rhs.getContactNamePinyin();
                    if (sl == sr) {
                        result = 0;
                    } else if (sl == null) {
                        result = -1;
                    } else if (sr == null) {
                        result = 1;
                    } else {
                        result = sl.compareTo(sr);
                    }
                }
                return result;
            }
        });
        // 展示
        mView.showContacts(mGroupedContacts);
    }

    /**
     * 过滤联系人
     */
    void filterContacts(String s) {
        List<CustomerContactGroupSection> filteredSections = new ArrayList<>();
        // An empty filter shows the full grouped list again.
        if (TextUtils.isEmpty(s)) {
            mView.showContacts(mGroupedContacts);
        } else {
            // The keyword is lowercased to match the lowercased contact name. Phone numbers are
            // compared as they are.
            String filterWords = s.toLowerCase();
            for (CustomerContactGroupSection sec : mGroupedContacts) {
                if (sec == null) {
                    continue;
                }
                List<CustomerContactItem> items = sec.getItems();
                if (items == null) {
                    continue;
                }
                List<CustomerContactItem> filteredItems = new ArrayList<>();
                for (CustomerContactItem ci : items) {
                    if (ci == null) {
                        continue;
                    }
                    if (matchesKeyword(ci, filterWords)) {
                        filteredItems.add(ci);
                    }
                }
                // Sections with no matches are dropped. Each kept section is a new object, but it
                // holds the original group tag and the same item objects, so selected flags stay
                // shared with mGroupedContacts.
                if (filteredItems.size() != 0) {
                    CustomerContactGroupSection filterSection = new CustomerContactGroupSection(sec.getGroupTag(), filteredItems);
                    filteredSections.add(filterSection);
                }
            }
            mView.showContacts(filteredSections);
        }
    }

    /**
     * 判断是否包括关键字
     */
    private boolean matchesKeyword(CustomerContactItem ci, String keyWord) {
        if (ci == null) {
            return false;
        }
        String name = ci.getContactName();
        // A hit on either the lowercased contact name or the raw phone number is enough. For
        // example, "li" matches "Li Wei" and "138" matches a phone number containing "138".
        return StringUtils.contains(name == null ? null : name.toLowerCase(), keyWord) || StringUtils.contains(ci.getPhoneNumber(), keyWord);
    }

    /**
     * Clicks are passed straight to the view. Selection state is not changed here.
     */
    void onItemClick(CustomerContactItem item) {
        mView.showContactItem(item);
    }
}

/*
 * Searches the device's phone contacts by name, pinyin or number and lists the hits, either to
 * open a contact, to hand one back to the caller, or, in invite mode, to send an invitation per
 * row. Contacts load once on a background thread; each search fills searchResults, which the inner
 * adapter renders. An invite runs inviteAt, then sendInviteRequest, whose HTTP callback posts a
 * message that handleMessage handles on the UI handler, clearing invitingItem so another invite
 * may start. Numbers already invited are kept in invitedPhones and in the local invite history.
 */
package com.talnodex.im.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.AbstractSearchActivity;
import com.talnodex.activity.PhoneContactPersonalActivity;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.db.entity.InviteHistory;
import com.talnodex.db.repository.InviteHistoryRepository;
import com.talnodex.entity.SearchEntity;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.InfoDialogFragment;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhoneContactSearchActivity extends AbstractSearchActivity {
    /**
     * Hits of the latest search, in contact order; the adapter, the row click listener and
     * inviteAt all index into it by list position, so positions are only valid until the next
     * search clears it.
     */
    private ArrayList<SearchEntity> searchResults = new ArrayList<>();
    private PhoneContactSearchActivity.SearchResultAdapter adapter;
    /**
     * Null until the background load started in onCreate finishes; volatile so the list assigned
     * on the worker thread is seen by search, which returns null while it is still null.
     */
    private volatile List<InviteContact> contacts;
    /**
     * Read from the "mode" extra; when set, each row shows invite controls and row clicks are not
     * handled.
     */
    private boolean inviteMode = false;
    /**
     * When set, tapping a row returns the contact to the caller instead of opening its detail
     * page.
     */
    private boolean isCustomer = false;
    private PinyinUtils pinyinHelper = PinyinUtils.getInstance();
    /**
     * Numbers shown as already invited: seeded from the invite history in onCreate and grown by
     * saveInvitedRecord after a status of "0" or "2".
     */
    private Set<String> invitedPhones = new HashSet();
    private RequestHandle inviteRequest;
    /**
     * Row whose invite is in flight; while non-null a second invite is refused, and handleMessage
     * clears it whatever the response.
     */
    private SearchEntity invitingItem;
    /**
     * Number of the in-flight invite, compared with each row's desc to show its progress bar;
     * empty when no invite is running.
     */
    private String invitingPhone = "";
    /**
     * Optional department from the "deptCode" extra, added to the invite request only when
     * non-empty.
     */
    private String deptCode;

    public PhoneContactSearchActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isCustomer = this.getIntent().getBooleanExtra("IS_CUSTOMER", false);
        this.deptCode = this.getIntent().getStringExtra("deptCode");
        this.inviteMode = this.getIntent().getBooleanExtra("mode", false);
        if (this.inviteMode) {
            // Only invite mode needs the history, so the database read is skipped otherwise.
            Iterator phoneIterator = (new InviteHistoryRepository()).getInvitedPhones().iterator();

            while (phoneIterator.hasNext()) {
                String phone = (String) phoneIterator.next();
                this.invitedPhones.add(phone);
            }
        }

        // Reading and converting every contact runs off the UI thread; a search made before it
        // finishes sees contacts as null and yields no results.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                PhoneContactSearchActivity.this.contacts = PhoneContactSearchActivity.this.loadContacts();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Invite-mode rows act through their invite button, so no row click handler is set in
            // that mode.
            if (!this.inviteMode) {
                this.searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!PhoneContactSearchActivity.this.isCustomer) {
                            Intent intent = new Intent(PhoneContactSearchActivity.this, PhoneContactPersonalActivity.class);
                            // The contact is handed over through a static setter rather than the
                            // intent.
                            PhoneContactPersonalActivity.setContact((InviteContact) PhoneContactSearchActivity.this.searchResults.get(position).getData());
                            PhoneContactSearchActivity.this.startActivity(intent);
                        } else {
                            PhoneContactSearchActivity.this.returnContact((InviteContact) PhoneContactSearchActivity.this.searchResults.get(position).getData());
                        }

                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds the list that search scans: strips spaces from every number (so "1 23 45" becomes
     * "12345", the form both number matching and the invited check compare against), marks each
     * contact "able" and assigns an index letter before sorting.
     */
    private List<InviteContact> loadContacts() {
        PinyinUtils pinyinHelper = PinyinUtils.getInstance();
        List<InviteContact> contacts = ConversationUtils.getPhoneContacts(this);
        Iterator contactIterator = contacts.iterator();

        InviteContact contact;
        String pinyin;
        while (contactIterator.hasNext()) {
            contact = (InviteContact) contactIterator.next();
            contact.setPhoneNumber(contact.getPhoneNumber().replace(" ", ""));
        }

        contactIterator = contacts.iterator();

        while (contactIterator.hasNext()) {
            contact = (InviteContact) contactIterator.next();
            contact.setInviteState("able");
            if (contact.getContactName() != null) {
                pinyin = pinyinHelper.toPinyin(contact.getContactName());
                if (!TextUtils.isEmpty(pinyin)) {
                    // The first pinyin letter, uppercased, becomes the index letter, e.g. pinyin
                    // "zhang" gives 'Z'; anything outside A–Z falls back to '#'. A name whose
                    // pinyin is empty keeps whatever first char it already had.
                    String first = pinyin.substring(0, 1).toUpperCase();
                    if (first.matches("[A-Z]")) {
                        contact.setFirstChar(first.charAt(0));
                    } else {
                        contact.setFirstChar('#');
                    }
                }
            } else {
                contact.setFirstChar('#');
            }
        }

        // Orders by character code, so '#' (35) sorts before 'A' (65); Collections.sort is stable,
        // so contacts sharing a letter keep the order the contact query returned.
        Collections.sort(contacts, new Comparator<InviteContact>() {
            @Override
            public int compare(InviteContact lhs, InviteContact rhs) {
                return lhs.getFirstChar() - rhs.getFirstChar();
            }
        });
        return contacts;
    }

    public void returnContact(InviteContact contact) {
        Intent intent = new Intent();
        intent.putExtra("NAME", contact.getContactName());
        intent.putExtra("PHONE", contact.getPhoneNumber());
        // -1 is Activity.RESULT_OK; the name and number go back under the "NAME" and "PHONE"
        // extras.
        this.setResult(-1, intent);
        this.finish();
    }

    @Override
    protected List<String> getHistoryList() {
        // No search history is kept for contacts, so this list is always empty and clearHistory
        // does nothing.
        ArrayList result = new ArrayList();
        return result;
    }

    @Override
    protected void clearHistory() {
    }

    /**
     * Case-sensitive substring match against the raw name or its pinyin, so a keyword found only
     * in the pinyin still counts; a null or empty name never matches.
     */
    private boolean matchesName(String name, String keyword) {
        boolean hit = false;
        if (!TextUtils.isEmpty(name)) {
            String pinyin = this.pinyinHelper.toPinyin(name);
            if (name.contains(keyword) || pinyin.contains(keyword)) {
                hit = true;
            }
        }

        return hit;
    }

    private boolean containsText(String text, String substr) {
        return !TextUtils.isEmpty(text) && text.contains(substr);
    }

    /**
     * Tries each contact by name or pinyin first and only then by number, so a contact appears at
     * most once. A name hit highlights the keyword in the name only when the raw name contains it;
     * a pinyin-only hit shows the plain name. A number hit highlights inside the number instead.
     * The returned map holds one empty entry under "matches" just to be non-null when there are
     * hits; the rows themselves are read from searchResults.
     */
    @Override
    protected HashMap<String, List<Map<String, String>>> search(String text) {
        if (this.contacts == null) {
            return null;
        } else {
            this.searchResults.clear();
            Iterator contactIterator = this.contacts.iterator();

            while (contactIterator.hasNext()) {
                InviteContact contact = (InviteContact) contactIterator.next();
                String name = contact.getContactName();
                String phone = contact.getPhoneNumber();
                SearchEntity entity = null;
                SpannableString ss;
                int end;
                int space;
                if (this.matchesName(name, text)) {
                    entity = new SearchEntity(1, name);
                    if (name.contains(text)) {
                        ss = new SpannableString(name);
                        // indexOf finds the first occurrence: name "Anna" with keyword "nn" gives
                        // 1, so the span covers 1 to 3.
                        end = name.indexOf(text);
                        space = text.length();
                        ss.setSpan(new ForegroundColorSpan(-65536), end, end + space, 33);
                        entity.setSpName(ss);
                    }

                    entity.setDesc(phone);
                } else if (this.containsText(phone, text)) {
                    entity = new SearchEntity(1, name);
                    ss = new SpannableString(phone);
                    // Same first-occurrence rule: keyword "45" in "12345" gives 3, so the span
                    // covers 3 to 5.
                    end = phone.indexOf(text);
                    space = text.length();
                    ss.setSpan(new ForegroundColorSpan(-65536), end, end + space, 33);
                    entity.setSpDesc(ss);
                    entity.setDesc(phone);
                }

                if (entity != null) {
                    entity.setIcon(contact.getPhotoUri());
                    entity.setData(contact);
                    this.searchResults.add(entity);
                }
            }

            if (this.searchResults != null && this.searchResults.size() > 0) {
                HashMap<String, List<Map<String, String>>> result = new HashMap();
                ArrayList list = new ArrayList();
                list.add(new HashMap());
                result.put("matches", list);
                return result;
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onSearchResult(HashMap<String, List<Map<String, String>>> result) {
        // The adapter reads searchResults directly, so refreshing it is enough and the map itself
        // is not used here.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected BaseAdapter createAdapter() {
        this.adapter = new PhoneContactSearchActivity.SearchResultAdapter();
        return this.adapter;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.search_phone_contact;
    }

    @Override
    protected String getSearchHint() {
        return ResourceHelper.getString2(R.string.sousuoshoujitongxunlu);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_invite) {
            // The invite button's tag holds its row position, set in getView on every bind.
            this.inviteAt(((Integer) view.getTag()).intValue());
        } else {
            super.onClick(view);
        }

    }

    /**
     * Starts an invite for the row at position unless one is already running, in which case a wait
     * toast is shown; an out-of-range position is caught and logged.
     */
    public void inviteAt(int position) {
        try {
            if (this.invitingItem != null) {
                ToastUtil.showToast(this, ResourceHelper.getString2(R.string.caozuojinxingzhong_qingshaohou_));
            } else {
                this.invitingItem = this.searchResults.get(position);
                if (this.invitingItem != null) {
                    this.sendInviteRequest();
                }
            }
        } catch (Exception e) {
            Logs.error("phone_search", Log.getStackTraceString(e));
        }

    }

    public void sendInviteRequest() {
        // Setting invitingPhone before the refresh makes that row swap its button for a progress
        // bar while the request runs.
        this.invitingPhone = this.invitingItem.getDesc();
        this.adapter.notifyDataSetChanged();
        // A previous request that is still active is cancelled before its handle is replaced.
        if (this.inviteRequest != null && !this.inviteRequest.isCancelled()) {
            this.inviteRequest.cancel(true);
        }

        // The row's desc holds the phone number and its name the contact name; type is always "0".
        RequestBuilder requestBuilder = RequestBuilder.create().put("telPhone", this.invitingItem.getDesc()).put("entCode", UserInfo.getUserInfo().getEntCode()).put("userName", this.invitingItem.getName()).put("type", "0");
        if (!TextUtils.isEmpty(this.deptCode)) {
            requestBuilder.put("deptCode", this.deptCode);
        }

        RequestParams params = requestBuilder.buildParams();
        this.inviteRequest = SOSApplication.getInstance().getHttpClient().get(this, ApiUrls.getInvitationUserUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String originalContent) {
                this.handleResponse((ApiResponse) response, originalContent);
            }

            // Both outcomes are posted to uiHandler so handleMessage shows its toasts and dialogs
            // on the UI thread.
            protected void handleResponse(ApiResponse<JsonElement> response, String originalContent) {
                Message msg = PhoneContactSearchActivity.this.uiHandler.obtainMessage();
                msg.obj = response;
                msg.what = 417793;
                PhoneContactSearchActivity.this.uiHandler.sendMessage(msg);
            }

            @Override
            protected void onFailure(int statusCode, boolean isNetConnected, String errString) {
                Message msg = PhoneContactSearchActivity.this.uiHandler.obtainMessage();
                msg.obj = errString;
                msg.what = 417795;
                PhoneContactSearchActivity.this.uiHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        String status;
        switch (msg.what) {
            case 417793:
                status = ((ApiResponse) msg.obj).getResult();
                if ("0".equals(status)) {
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.yaoqingchenggong));
                    this.saveInvitedRecord();
                } else if ("2".equals(status)) {
                    ToastUtil.showToast(this, ResourceHelper.getString2(R.string.gaizhanghaoyibeiyaoqing));
                    this.saveInvitedRecord();
                } else if ("-10".equals(status)) {
                    ServerExpireActivity.start(this, ResourceHelper.getString2(R.string.zengjiaqiyeyuangongshuliang), this.getResources().getString(R.string.nopay_personnumlimit));
                } else if (!"9".equals(status) && !"10".equals(status)) {
                    if ("11".equals(status)) {
                        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(ResourceHelper.getString2(R.string.yishenqing_meitongyi));
                        FragmentManager fragmentManager = this.getSupportFragmentManager();
                        infoDialogFragment.show(fragmentManager, "confirm");
                    } else {
                        this.showNetError();
                    }
                } else {
                    this.showAlreadyUsedDialog();
                }
                break;
            case 417795:
                this.showNetError();
        }

        // Runs after every message so the next invite is unblocked and the row's progress bar
        // gives way to its button or invited label.
        this.invitingItem = null;
        this.invitingPhone = "";
        this.adapter.notifyDataSetChanged();
    }

    public void showAlreadyUsedDialog() {
        InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(ResourceHelper.getString2(R.string.gaiyonghuyijingshihongquanyonghu));
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        infoDialogFragment.show(fragmentManager, "confirm");
    }

    /**
     * Must run while invitingItem is still set; adding to the in-memory set makes the row show the
     * invited label on the refresh that follows, and the stored record lets later visits in invite
     * mode see it too.
     */
    public void saveInvitedRecord() {
        this.invitedPhones.add(this.invitingItem.getDesc());
        InviteHistory inviteItem = new InviteHistory();
        inviteItem.setName(this.invitingItem.getName());
        inviteItem.setTelPhone(this.invitingItem.getDesc());
        (new InviteHistoryRepository()).insert(inviteItem);
    }

    protected void showNetError() {
        ToastUtil.showToast(this, this.getString(R.string.net_error));
    }

    /**
     * Renders searchResults; the invite controls are wired up only in rows inflated in invite
     * mode.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private SearchResultAdapter() {
        }

        @Override
        public int getCount() {
            return PhoneContactSearchActivity.this.searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return PhoneContactSearchActivity.this.searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhoneContactSearchActivity.ViewHolder holder;
            // Child views are looked up once per inflated row and cached in a ViewHolder kept as
            // its tag; recycled rows reuse it.
            if (convertView == null) {
                holder = PhoneContactSearchActivity.this.new ViewHolder();
                convertView = LayoutInflater.from(PhoneContactSearchActivity.this).inflate(R.layout.phone_contact_item_search, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_title);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
                if (PhoneContactSearchActivity.this.inviteMode) {
                    holder.inviteButton = (TextView) convertView.findViewById(R.id.tv_invite);
                    holder.inviteButton.setOnClickListener(PhoneContactSearchActivity.this);
                    holder.invitedLabel = (TextView) convertView.findViewById(R.id.tv_already_invited);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_invite);
                    convertView.findViewById(R.id.ll_invite).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ll_01).setBackgroundResource(R.color.white);
                }

                convertView.setTag(holder);
            } else {
                holder = (PhoneContactSearchActivity.ViewHolder) convertView.getTag();
            }

            SearchEntity entity = PhoneContactSearchActivity.this.searchResults.get(position);
            // search sets either a name highlight or a number highlight, never both, so only one
            // styled text is shown per row.
            if (entity.getSpName() != null) {
                holder.nameView.setText(entity.getSpName());
                holder.descView.setText(entity.getDesc());
            } else {
                holder.nameView.setText(entity.getName());
                if (entity.getSpDesc() != null) {
                    holder.descView.setText(entity.getSpDesc());
                } else {
                    holder.descView.setText(entity.getDesc());
                }
            }

            int icon = ConversationUtils.getChatHeadIcon(entity.getName());
            ImageLoader.with(PhoneContactSearchActivity.this.getApplicationContext()).load(entity.getIcon()).defaultOptions().placeholder(icon).into(holder.icon);
            // All three invite controls are hidden first so a recycled row never keeps another
            // row's state; then exactly one is shown: the progress bar for the in-flight number,
            // the button if the number is not yet invited, otherwise the invited label.
            if (PhoneContactSearchActivity.this.inviteMode) {
                holder.inviteButton.setVisibility(View.GONE);
                holder.invitedLabel.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.inviteButton.setTag(Integer.valueOf(position));
                if (entity.getDesc().equals(PhoneContactSearchActivity.this.invitingPhone)) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else if (!PhoneContactSearchActivity.this.invitedPhones.contains(entity.getDesc())) {
                    holder.inviteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.invitedLabel.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }

    /**
     * Cached child views of one row; the invite fields stay null in rows inflated outside invite
     * mode.
     */
    protected class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView descView;
        TextView inviteButton;
        TextView invitedLabel;
        ProgressBar progressBar;

        protected ViewHolder() {
        }
    }
}

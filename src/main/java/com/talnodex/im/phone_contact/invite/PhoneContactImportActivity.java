/*
 * Screen that lists address-book contacts who are not yet colleagues and lets the user invite them
 * one by one. initData creates the presenter and the shared contact list, initLayout wires the
 * adapter, index sidebar and invite clicks to that state, and initListeners asks for the contacts
 * permission before loading. The presenter calls back with the loaded list and with each invite
 * outcome, which the screen turns into a toast or dialog and a new invite state on the matching
 * row.
 */
package com.talnodex.im.phone_contact.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.db.entity.InviteHistory;
import com.talnodex.db.repository.InviteHistoryRepository;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.activity.PhoneContactSearchActivity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.InfoDialogFragment;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactImportActivity extends BaseActivity implements PhoneContactImportContract.View {
    private PhoneContactAdapter adapter;
    /**
     * Department code from the launching intent; it is passed to every invite request and to the
     * search screen, and may be null.
     */
    private String deptCode;
    /**
     * Created once and given to the adapter's constructor; showContacts and updateInviteState
     * change this same object and then notify the adapter.
     */
    private List<InviteContact> contacts;
    private PhoneContactImportPresenter presenter;
    @BindView(R.id.phone_contact_list)
    ListView mListView;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        deptCode = getIntent().getStringExtra("deptCode");
        contacts = new ArrayList<>();
        presenter = new PhoneContactImportPresenter(getApplicationContext());
        presenter.attachView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_phone_contact_import);
        ButterKnife.bind(this);

        adapter = new PhoneContactAdapter(this, contacts, R.layout.phone_contact_import_item_with_letter);
        mListView.setAdapter(adapter);

        TextView overlay = (TextView) findViewById(R.id.dialog);
        SideBar sidebar = (SideBar) findViewById(R.id.sidrbar);
        sidebar.setTextView(overlay);
        // The first entry jumps to the top of the list; the rest match the '#' and A to Z index
        // letters that PhoneContactManager assigns.
        sidebar.setLetters(new String[]{"\u2191", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"});
        sidebar.requestLayout();
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (s.equals("\u2191")) {
                    mListView.setSelection(0);
                } else {
                    // -1 means no contact has that letter, and the list stays where it is.
                    int position = adapter.getPositionForLetter(s.charAt(0));
                    if (position != -1) {
                        mListView.setSelection(position);
                    }
                }
            }
        });

        adapter.setOnInviteClickListener(new PhoneContactAdapter.OnInviteClickListener() {
            @Override
            public void onInviteClick(InviteContact contact) {
                presenter.inviteContact(contact, deptCode);
            }
        });
    }

    @Override
    public void initListeners() {
        // Contacts are loaded only once the permission is granted; on denial a toast is shown and
        // the list stays empty.
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.CONTACTS, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                presenter.loadContacts();
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                ToastUtil.showToast(PhoneContactImportActivity.this.getApplicationContext(),
                        ResourceHelper.getString(R.string.huoququanxianshibai));
            }
        }, "contact_tag");

    }

    @OnClick(R.id.center_search)
    public void clickSearchView(View view) {
        Intent intent = new Intent(PhoneContactImportActivity.this, PhoneContactSearchActivity.class);
        intent.putExtra("mode", true);
        intent.putExtra("deptCode", deptCode);
        startActivity(intent);
    }

    @Override
    public void showContacts(List<InviteContact> contacts) {
        // Clears first so a reload replaces rather than appends; an empty result leaves the list
        // empty.
        this.contacts.clear();
        if (ObjectUtils.isNotEmpty(contacts)) {
            this.contacts.addAll(contacts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInviteStateChanged(InviteContact contact, String state) {
        // The presenter passes the server's result string here: "0" and "2" both mark the row
        // invited and record history, with different toasts; "-10" opens ServerExpireActivity;
        // "9", "10" and "11" show a dialog. All of these except "0" and "2" restore the invite
        // button, and any other value is handled as a network error.
        if ("0".equals(state)) {
            ToastUtil.showToast(this, ResourceHelper.getString(R.string.yaoqingchenggong));
            markInvited(contact);
        } else if ("2".equals(state)) {
            ToastUtil.showToast(this, ResourceHelper.getString(R.string.gaizhanghaoyibeiyaoqing));
            markInvited(contact);
        } else if ("-10".equals(state)) {
            ServerExpireActivity.start(PhoneContactImportActivity.this, ResourceHelper.getString(R.string.zengjiaqiyeyuangongshuliang), getResources().getString(R.string.nopay_personnumlimit));
            updateInviteState(contact, "able");
        } else if ("9".equals(state) || "10".equals(state)) {
            updateInviteState(contact, "able");
            showUserAlreadyActiveDialog();
        } else if ("11".equals(state)) {
            updateInviteState(contact, "able");
            InfoDialogFragment
                    .newInstance(ResourceHelper.getString(R.string.yishenqing_meitongyi))
                    .show(getSupportFragmentManager(), "confirm");
        } else {
            onInviteError(contact);
        }
    }

    @Override
    public void onInviteFailed(InviteContact contact, int statusCode, String responseString) {
        onInviteError(contact);
    }

    @Override
    public void onComplete() {
        // Shows the loading indicator; the presenter calls this before each load or invite, and
        // onCancel when it finishes.
        showLoading3();
    }

    @Override
    public void onCancel() {
        hideLoading3();
    }

    private void showUserAlreadyActiveDialog() {
        InfoDialogFragment.newInstance(ResourceHelper.getString(R.string.gaiyonghuyijingshihongquanyonghu))
                .show(getSupportFragmentManager(), "confirm");
    }

    /**
     * Besides setting the row to "ed", stores a history row with name and phone; the manager's
     * markInvitedContacts reads invited phones from this repository class, so the contact shows as
     * invited on later loads.
     */
    public void markInvited(InviteContact contact) {
        updateInviteState(contact, "ed");
        InviteHistory history = new InviteHistory();
        history.setName(contact.getContactName());
        history.setTelPhone(contact.getPhoneNumber());
        new InviteHistoryRepository().insert(history);
    }

    protected void onInviteError(InviteContact contact) {
        ToastUtil.showToast(this, getString(R.string.net_error));
        updateInviteState(contact, "able");

    }

    private void updateInviteState(InviteContact contact, String state) {
        // A null contact or an empty list returns before notifying; otherwise only the first entry
        // equal to the contact is updated, using InviteContact.equals.
        if (ObjectUtils.isEmpty(contacts) || contact == null) return;
        for (InviteContact itemContact : contacts) {
            if (contact.equals(itemContact)) {
                itemContact.setInviteState(state);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}

package com.talnodex.im.phone_contact.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.PhoneContactPersonalActivity;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.activity.PhoneContactSearchActivity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友列表
 */

public class PhoneContactActivity extends BaseActivity implements ContactListContract.ContactListView {

    /**
     * Request code for the search screen in customer mode; onActivityResult matches it to forward
     * the picked contact.
     */
    private static final int REQ_CODE = 100;

    @BindView(R.id.phone_contact_list)
    ListView mListView;
    private PhoneContactAdapter adapter;
    private List<InviteContact> contacts;
    private ContactListPresenter presenter;

    private boolean isCustomer = false;

    /**
     * Always launches in customer mode and for a result, so the picked name and phone come back to
     * the calling activity under requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, PhoneContactActivity.class);
        intent.putExtra("IS_CUSTOMER", true);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // A missing extra means normal mode, which is how the activity runs when it is started
        // without start().
        isCustomer = getIntent().getBooleanExtra("IS_CUSTOMER", false);
        // This list object is handed to the adapter in initLayout and is later refilled in place
        // by showContacts.
        contacts = new ArrayList<>();
        presenter = new ContactListPresenter(getApplicationContext());
        presenter.attachView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_phone_contact);
        ButterKnife.bind(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!isCustomer) {
                    Intent intent = new Intent(PhoneContactActivity.this, PhoneContactPersonalActivity.class);
                    // The chosen contact goes through a static setter on the detail activity,
                    // called before that activity starts, not through the intent.
                    PhoneContactPersonalActivity.setContact(adapter.getItem(i));
                    startActivity(intent);
                } else {
                    returnContact(adapter.getItem(i));
                }
            }
        });
        adapter = new PhoneContactAdapter(this, contacts, R.layout.item_contact_member_with_catalog_for_address_book, isCustomer);
        mListView.setAdapter(adapter);

        TextView dialogView = (TextView) findViewById(R.id.dialog);
        SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialogView);
        // The first entry is an up arrow meaning jump to the top; each other entry is matched by
        // its first character against the contacts' first chars.
        sideBar.setLetters(new String[]{"\u2191", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J","K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"});
        sideBar.requestLayout();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Touching the arrow scrolls to row 0. Touching C scrolls to the first row whose
                // first char is C, and does nothing when the adapter returns -1 because no contact
                // starts with C.
                if (s.equals("\u2191")) {
                    mListView.setSelection(0);
                } else {
                    int index = adapter.findPositionByChar(s.charAt(0));
                    if (index != -1) {
                        mListView.setSelection(index);
                    }
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // Contacts load only after the permission is granted; on denial a toast is shown and the
        // list stays empty.
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.CONTACTS, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> grantedPermissions) {
                presenter.loadContacts();
            }

            @Override
            public void onDenied(@NonNull List<String> deniedPermissions) {
                ToastUtil.showToast(getApplicationContext(), R.string.huoququanxianshibai);
            }
        }, "phone_tag");
    }

    @Override
    public void showContacts(List<InviteContact> contacts) {
        // Clearing first means a null or empty result leaves an empty list rather than stale rows.
        this.contacts.clear();
        if (ObjectUtils.isNotEmpty(contacts)) {
            this.contacts.addAll(contacts);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The presenter calls onComplete when a load begins and onCancel when it ends, so these two
     * show and hide the loading indicator.
     */
    @Override
    public void onComplete() {
        showLoading3();
    }

    @Override
    public void onCancel() {
        hideLoading3();
    }

    @OnClick(R.id.center_search)
    public void clickSearchView(View view) {
        Intent intent = new Intent(this, PhoneContactSearchActivity.class);
        intent.putExtra("IS_CUSTOMER", isCustomer);
        // In customer mode the search screen is started for a result, so its pick can be passed
        // back through onActivityResult.
        if (!isCustomer) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, REQ_CODE);
        }
    }

    /**
     * 返回电话信息
     */
    private void returnContact(InviteContact contact) {
        // The caller reads the picked contact from the NAME and PHONE extras along with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("NAME", contact.getContactName());
        intent.putExtra("PHONE", contact.getPhoneNumber());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the search screen is forwarded unchanged to this activity's
        // caller; a cancelled or empty search leaves this list open.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after onBack, so onBack runs at most once for this presenter.
        if (presenter != null) {
            presenter.onBack();
            presenter = null;
        }
    }
}

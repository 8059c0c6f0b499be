/*
 * Shows a contact's phone number, its custom columns and an embedded web page, and turns taps into
 * presenter calls. onCreate builds the web helper and the WebViewFragment before any view exists,
 * and onCreateView inflates the layout and binds its views through ButterKnife. The presenter
 * pushes data in through showPhoneNumber, showCustomColumns and loadWebPage or refreshWebPage. A
 * tap goes to the presenter, which calls back dialPhone, addPhoneToContact or
 * createContactWithName. One callback object, shared by the helper and the web fragment, shows and
 * hides the loading view.
 */
package com.talnodex.customer.contact.detail.baseinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.deprecated._customer.widget.SimpleTitleContentIconItemView;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.h5.H5Callback;
import com.talnodex.plugin.h5.H5Helper;
import com.talnodex.widget.dialog.ConfirmDialog;

import java.util.List;

public class CustomerContactBaseInfoFragment extends BaseBaseFragment implements CustomerContactBaseInfoContract.ContactDetailView{
    @BindView(R.id.iv_call_icon)
    ImageView ivCallIcon;
    @BindView(R.id.tv_phone_number_title)
    TextView tvPhoneNumberTitle;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_phone_number_relative)
    RelativeLayout tvPhoneNumberRelative;
    @BindView(R.id.webViewContainer)
    LinearLayout webViewContainer;
    @BindView(R.id.h5_image)
    ImageView h5Image;

    @BindView(R.id.ll_custom_item_container)
    LinearLayout llCustomItemContainer;

    /**
     * This is the application context, not the activity, which is why dialPhone must add
     * FLAG_ACTIVITY_NEW_TASK before starting an activity from it.
     */
    private Context context;
    private CustomerContactBaseInfoContract.ContactDetailPresenter presenter;

    private H5Helper webBridge;
    private WebViewFragment webFragment;
    @BindView(R.id.h5_loading)
    View h5Loading;
    /**
     * The same instance is given to both webBridge and webFragment. Page start and finish toggle
     * the loading indicator through webBridge, and getLoadingView hands back h5Loading, which
     * stays null until the views are bound.
     */
    H5Callback webCallback = new H5Callback() {
        @Override
        public void onPageStarted() {
            webBridge.showLoading();
        }

        @Override
        public void onPageFinished() {
            webBridge.hideLoading();
        }


        @Override
        public View getLoadingView() {
            return h5Loading;
        }

        @Override
        public boolean isActive() {
            return CustomerContactBaseInfoFragment.this.isActive();
        }

        public void onPageError() {

        }

        public void onPageClosed() {
        }

    };

    /**
     * The arguments Bundle is empty; the contact arrives later from the presenter, not through
     * arguments.
     */
    public static CustomerContactBaseInfoFragment newInstance() {
        CustomerContactBaseInfoFragment fragment = new CustomerContactBaseInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the web components here, before onCreateView, means webFragment already exists
        // whenever the presenter calls loadWebPage or refreshWebPage.
        initComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_customer_contact_base_info, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(CustomerContactBaseInfoContract.ContactDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * context is taken from the application rather than the hosting activity, so it stays usable
     * whether or not the fragment is attached.
     */
    private void initComponents() {
        webBridge = new H5Helper(webCallback);
        webFragment = new WebViewFragment();
        webFragment.setPageListener(webCallback);
        context = SOSApplication.getAppContext();
    }

    private void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initData() {
    }

    /**
     * Every branch dereferences presenter, so setPresenter must have run before the views can be
     * tapped. The icon asks the presenter to dial, and the title or number opens the add-contact
     * dialog.
     */
    @OnClick({R.id.iv_call_icon, R.id.tv_phone_number, R.id.tv_phone_number_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call_icon:
                presenter.onCallClicked();
                break;
            case R.id.tv_phone_number_title:
            case R.id.tv_phone_number:
                showLoading2();
                break;
        }
    }

    // Lets the user add the number to an existing contact or create a new one
    private void showLoading2() {
        // The dialog is shown only while the fragment is active and the activity field is set, so
        // a tap that lands during teardown does nothing. The right button adds the number to an
        // existing contact and the left one creates a new contact.
        if (isActive() && activity != null) {
            new ConfirmDialog(activity)
                    .setTitleText(R.string.title_add_customer_contact)
                    .setContentText(R.string.qingxuanzetianjiafangshi)
                    .setRightButtonText(R.string.tianjiayiyoulianxiren)
                    .setLeftButtonText(R.string.chuangjianxinlianxiren)
                    .setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onAddToExistingClicked();
                        }
                    })
                    .setOnLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onCreateNewClicked();
                        }
                    })
                    .show();
        }

    }

    @Override
    public void showPhoneNumber(String phoneNumber) {
        tvPhoneNumber.setText(phoneNumber);
    }

    @Override
    public void dialPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call; for example,
        // "5550100" becomes the URI tel:5550100.
        Intent dailIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        dailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dailIntent);
    }

    @Override
    public void showCustomColumns(List<CustomColumn> customColumnList) {
        // Existing rows are removed first, so a refresh after a load replaces the rows instead of
        // appending to them. A null list leaves the container empty. Null entries and columns with
        // empty content are skipped, so three columns with one blank content produce two rows.
        llCustomItemContainer.removeAllViews();
        if (customColumnList != null) {
            for (CustomColumn customColumn : customColumnList) {
                if (customColumn != null) {
                    String columnHint = customColumn.getTitle();
                    String columnContext = customColumn.getContext();

                    if (!TextUtils.isEmpty(columnContext)) {
                        SimpleTitleContentIconItemView itemView = new SimpleTitleContentIconItemView(activity)
                                .setTitle(columnHint)
                                .setContent(columnContext)
                                .setIconVisible(false);
                        // The item's own layout params are changed in place so the row fills the
                        // container's width and wraps its content's height.
                        ViewGroup.LayoutParams params = itemView.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        llCustomItemContainer.addView(itemView);
                    }
                }
            }
        }


    }

    @Override
    public void loadWebPage(String url) {
        // The URL travels to webFragment through its arguments under the key "url". The
        // transaction runs only while the fragment is active, and commitAllowingStateLoss lets it
        // commit even after state has been saved.
        Bundle arg = new Bundle();
        arg.putString("url", url);
        webFragment.setArguments(arg);
        if (isActive()) {
            getChildFragmentManager().beginTransaction().replace(R.id.webViewContainer, webFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void refreshWebPage(String url) {
        // Reloads the existing web fragment with the new URL. Any exception is logged and
        // swallowed, so a failed refresh leaves the current page in place.
        if (webFragment != null) {
            try {
                webFragment.loadPage(url);
            } catch (Exception e) {
                Logs.errorWithThrowable("CustomerContactDetailActivity", e.getMessage(), e);
            }
        }
    }

    @Override
    public void addPhoneToContact(String phoneNumber) {
        // INSERT_OR_EDIT on the contact item type lets the user choose an existing contact or a
        // new one, with the number saved as a work phone. The resolveActivity check skips the
        // launch quietly when no app can handle it.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void createContactWithName(String nickname) {
        // The phone number comes from tvPhoneNumber, so the saved number is whatever
        // showPhoneNumber last displayed. If no app can handle the intent, nothing is launched.
        Intent contactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, tvPhoneNumber.getText());
        contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, nickname);
        if (contactIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(contactIntent);
        }
    }
}

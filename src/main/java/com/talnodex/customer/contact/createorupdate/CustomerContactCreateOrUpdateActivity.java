/*
 * Runs a form screen that creates or edits one customer contact: a name, a phone number, an
 * optional business-card image, a list of custom columns, and a template page shown in an embedded
 * web view. The starting intent decides whether the contact is built from extras, taken from
 * ContactCache, or loaded through CustomerRepository, and then fillContactForm populates the
 * views. Saving checks the phone number, uploads a local card image if there is one, reads the
 * template input from the web view, and validates the form into contactDetail. The data is then
 * sent to the server as a new contact (type 101) or an edit (type 102), or it is written back to
 * ContactCache and checked for duplicate phone numbers. Results go back to the caller through
 * setResult: RESULT_OK, 201 or 203 carry the contact id, and a canceled exit sends
 * RESULT_CANCELED.
 */
package com.talnodex.customer.contact.createorupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.contact.search.CustomerRepeatSearchActivity;
import com.talnodex.customer.contact.selectcustomer.SelectCustomerActivity;
import com.talnodex.customer.data.cache.ContactCache;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.CustomerPage2;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customer.model.CustomerContactInfoItem;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.CreateCustomerContactData;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.deprecated._customer.net.entity.CustomerContactListResponse;
import com.talnodex.deprecated._customer.net.entity.CustomerDeleteResponse;
import com.talnodex.deprecated._customer.net.entity.FixedColumn;
import com.talnodex.deprecated._customer.net.entity.UpdateCustomerContactParam;
import com.talnodex.deprecated._customer.net.entity.UploadCustomerContactInfo;
import com.talnodex.deprecated._customer.net.entity.UploadCustomerContactParam;
import com.talnodex.deprecated._customer.net.request.CustomerDeleteNetRequest;
import com.talnodex.deprecated._customer.net.request.CustomerListNetRequest;
import com.talnodex.deprecated._customer.view.impl.AddCustomInfoActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.phone_contact.list.PhoneContactActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.ImageUploader;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.util.AppUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.vcard.CamCardHelper;
import com.talnodex.util.vcard.VCardParser;
import com.talnodex.util.vcard.VCardUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.layout.CustomInfoLinearLayout;
import com.talnodex.widget.layout.ItemEditableLinearLayout;
import com.talnodex.work.entity.ContactSettingEntity;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click handler and listens to the custom-column container for right-icon
 * (date) clicks and edit-item events; onActivityResult sends each returning screen to a handler
 * chosen by request code.
 */
public class CustomerContactCreateOrUpdateActivity extends BaseActivity implements View.OnClickListener, CustomInfoLinearLayout.OnRightIconClickListener, ItemEditableLinearLayout.EditItemListener<CustomerContactInfoItem> {

    /**
     * True unless contactId is recognised by CustomerContactDetail.isCachedId; this flag picks
     * between server submission and the ContactCache path in submitForm.
     */
    private boolean isLocalContact;
    private Context context;
    private WebViewFragment webViewFragment;
    /**
     * Read from the "operation_type" extra and defaulting to 101. The value 101 takes the
     * submitNewContact path, 102 takes the edit path, and any other value makes submitForm send
     * nothing for a local contact.
     */
    private int operationType;
    private String customerName;
    private String customerCode;

    /**
     * Puts each string extra only when it is non-empty, so initData reads a missing key as null;
     * the operation type is always written.
     */
    public static void start(Activity activity, int requestCode, String contactId, String customerCode,
                             String customerName, int operationType) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(contactId)) {
            intent.putExtra("contact_id", contactId);
        }
        if (!TextUtils.isEmpty(customerCode)) {
            intent.putExtra("customer_code", customerCode);
        }
        if (!TextUtils.isEmpty(customerName)) {
            intent.putExtra("customer_name", customerName);
        }
        intent.putExtra("operation_type", operationType);
        ActivityNavigator.startActivityForResult(activity, CustomerContactCreateOrUpdateActivity.class, intent, requestCode);
    }

    /**
     * Same extras as the Activity overload, but the result is delivered to the given fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, int requestCode, String contactId, String customerCode,
                             String customerName, int operationType) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(contactId)) {
            intent.putExtra("contact_id", contactId);
        }
        if (!TextUtils.isEmpty(customerCode)) {
            intent.putExtra("customer_code", customerCode);
        }
        if (!TextUtils.isEmpty(customerName)) {
            intent.putExtra("customer_name", customerName);
        }
        intent.putExtra("operation_type", operationType);
        ActivityNavigator.startActivityForResult(fragment, CustomerContactCreateOrUpdateActivity.class,
                intent, requestCode);
    }

    /**
     * Starts the screen prefilled from a scanned or picked card: name, phone and local card path.
     * No contact_id is passed, so the contact counts as local.
     */
    public static void startFromCard(Activity activity, int requestCode, String name,
                                     String phoneNumber, String cardPath, int operationType) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            intent.putExtra("phone_number", phoneNumber);
        }
        if (!TextUtils.isEmpty(cardPath)) {
            intent.putExtra("card_path", cardPath);
        }
        intent.putExtra("operation_type", operationType);
        ActivityNavigator.startActivityForResult(activity, CustomerContactCreateOrUpdateActivity.class, intent, requestCode);
    }

    private LinearLayout rootLayout;
    private CustomInfoLinearLayout customInfoContainer;
    private TextView titleText;
    private TextView rightButton;
    private TextView leftButton;
    // web view start
    private LinearLayout webViewContainer;
    // web view end
    private LinearLayout customerLayout;
    private TextView customerNameText;
    private ImageView contactListIcon;
    private EditText nameEdit;
    private EditText phoneEdit;

    private ImageView cardImage;
    private Activity activity;
    private CustomerRepository customerRepository;
    private ImageView addCardIcon;
    private FrameLayout cardAddFrame;
    private TextView cardAddText;
    private FragmentManager fragmentManager;
    private DialogFragment cardDialog;
    private ContactCache contactCache;

    /**
     * The single working model of the form. The picker and scan handlers, validateAndFill and the
     * submit methods all read and write it, and it is replaced wholesale when loadCustomerById
     * returns.
     */
    private CustomerContactDetail contactDetail;

    /**
     * Set from the contact template in loadTemplate and sent with both create and edit requests;
     * it stays null when no template exists.
     */
    private String templateId;
    private String contactId;

    private ImageView phoneU8Icon;
    private ImageView nameU8Icon;
    /**
     * Set in fillContactForm when the fixed column says the name came from U8. While true, the
     * name field opens the U8 dialog and the phone-contact icon does nothing.
     */
    private boolean nameFromU8;
    private Dialog u8Dialog;
    private boolean loaded = false;

    /**
     * Set when TemplateManager has no contact template, so fetchTemplateAndSubmit submits with
     * null form data instead of querying the web view.
     */
    private boolean templateMissing;

    //判断是否允许重名
    private boolean allowSameContact;
    private ImageView searchRepeatIcon;

    /**
     * Holds the work-summary subscription so onDestroy can dispose it. It stays null when initData
     * finishes early, and initListeners relies on that.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Builds contactDetail from one of two sources. For a local contact it is assembled from
     * intent extras; for a cached id it comes from ContactCache, or from a fresh local-cache
     * instance if the cache has no entry. Customer code and name are then copied from it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        activity = this;
        context = this.getApplicationContext();
        contactCache = ContactCache.getInstance();

        Intent intent = getIntent();
        contactId = intent.getStringExtra("contact_id");
        operationType = intent.getIntExtra("operation_type", 101);
        // The id decides the source. An id that isCachedId accepts is read from ContactCache; any
        // other id, null included, is treated as local.
        isLocalContact = !CustomerContactDetail.isCachedId(contactId);
        if (isLocalContact) {
            contactDetail = new CustomerContactDetail();
            customerCode = intent.getStringExtra("customer_code");
            customerName = intent.getStringExtra("customer_name");
            String name = intent.getStringExtra("name");
            String phoneNumber = intent.getStringExtra("phone_number");
            String cardPath = intent.getStringExtra("card_path");
            contactDetail.setContactId(contactId);
            contactDetail.setCustomerCode(customerCode);
            contactDetail.setCustomerName(customerName);
            contactDetail.setName(name);
            contactDetail.setPhoneNumber(phoneNumber);
            contactDetail.setCardLocalPath(cardPath);
        } else {
            contactDetail = contactCache.getContact(contactId);
            if (contactDetail == null) {
                // Keeps contactDetail non-null so later code can dereference it without checks,
                // even when the cache entry has vanished.
                contactDetail = CustomerContactDetail.newLocalCacheInstance();
            }
            customerCode = contactDetail.getCustomerCode();
            customerName = contactDetail.getCustomerName();
        }

        // An edit without an id cannot load anything, so the screen closes. The fragment,
        // repository and disposable container are then never created, and compositeDisposable
        // stays null.
        if (102 == operationType && TextUtils.isEmpty(contactId)) {
            ToastUtil.showToast(activity, ResourceHelper.getString(R.string.wufahuoqulianxirenxinxi));
            finish();
        } else {
            fragmentManager = getSupportFragmentManager();
            webViewFragment = new WebViewFragment();
            customerRepository = new CustomerRepository();
            compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

        }
    }

    /**
     * Inflates the form and wires its listeners. It then decides whether the user may pick a
     * customer: only a local contact without a customer code shows the customer row.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_create_customer_contact);
        findViews();
        bindListeners();

        if (TextUtils.isEmpty(customerCode) && isLocalContact) {
            customerLayout.setVisibility(View.VISIBLE);
        } else {
            customerLayout.setVisibility(View.GONE);
            // When the customer is fixed, the code and name from the intent or cache are written
            // into contactDetail so validation and submission see them.
            contactDetail.setCustomerName(customerName);
            contactDetail.setCustomerCode(customerCode);
        }
    }

    private void findViews() {
        rootLayout = findView(R.id.ll_root);
        customInfoContainer = findView(R.id.cll_customer_contact_info_container);
        titleText = findView(R.id.top_activity_name);
        rightButton = findView(R.id.top_right_btn);
        leftButton = findView(R.id.top_left_imgBtn);
        webViewContainer = findView(R.id.webViewContainer);
        customerLayout = findView(R.id.ll_customer);
        nameEdit = findView(R.id.name_edit);
        phoneEdit = findView(R.id.et_enter_phone_number);
        contactListIcon = findView(R.id.iv_contact_list);
        customerNameText = findView(R.id.tv_customer_name);
        cardImage = findView(R.id.lv_card);
        addCardIcon = findView(R.id.add_card);
        cardAddFrame = findView(R.id.frame_card_add);
        cardAddText = findView(R.id.tv_card_add);
        nameU8Icon = findView(R.id.iv_u8_name);
        phoneU8Icon = findView(R.id.iv_u8_phone);
        searchRepeatIcon = findView(R.id.iv_search_repeat_contact);
    }

    private void bindListeners() {
        customInfoContainer.setEditItemListener(this);
        customInfoContainer.setOnRightIconClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        contactListIcon.setOnClickListener(this);
        customerLayout.setOnClickListener(this);
        addCardIcon.setOnClickListener(this);
        cardImage.setOnClickListener(this);
        searchRepeatIcon.setOnClickListener(this);
    }

    /**
     * Starts two independent loads. The first fetches the duplicate-name setting, which controls
     * the repeat-search icon. The second fills the form, either directly or after fetching the
     * contact from the repository for a local edit.
     */
    @Override
    public void initListeners() {
        // compositeDisposable is null only when initData closed the activity for a missing edit
        // id, so nothing is loaded for a screen that is finishing.
        if (compositeDisposable == null) {
            return;
        }
        // Wraps the callback-based loadWorkSummary in an Observable. The request starts on the io
        // scheduler, and the result is observed on the main thread so it can touch
        // searchRepeatIcon.
        Disposable disposable = Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        customerRepository.loadWorkSummary(new DataCallback<ContactSettingEntity>() {
                            @Override
                            public void onSuccess(ContactSettingEntity value) {
                                // Only the first callback result matters. The emitter is never
                                // completed, and disposing in onDestroy stops any late delivery.
                                emitter.onNext(value.isAllowSameContact());
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                // tryOnError is used so that an error arriving after disposal is
                                // dropped instead of being routed to the global RxJava error
                                // handler.
                                emitter.tryOnError(new IllegalStateException(errMsg));
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean allowSameContact) throws Exception {
                                // When duplicates are allowed the repeat-search icon is hidden and
                                // checkRepeatContact finishes at once. Until this runs,
                                // allowSameContact stays false, so a save made earlier still runs
                                // the duplicate check.
                                CustomerContactCreateOrUpdateActivity.this.allowSameContact = allowSameContact;
                                searchRepeatIcon.setVisibility(allowSameContact ? View.GONE : View.VISIBLE);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // If the setting cannot be loaded, the icon stays visible and
                                // allowSameContact keeps its previous value, false unless set
                                // before.
                                searchRepeatIcon.setVisibility(View.VISIBLE);
                            }
                        }
                );
        compositeDisposable.add(disposable);

        // Only a local contact in edit mode is fetched from the repository. The call runs on a
        // pooled background thread, and each result is posted back with runOnUiThread.
        if (operationType == 102 && isLocalContact) {
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    customerRepository.loadCustomerById(
                            contactId, new DataCallback<CustomerContactDetail>() {
                                @Override
                                public void onSuccess(CustomerContactDetail value) {
                                    // A missing contact closes the screen with a toast, like the
                                    // missing-id case in initData.
                                    if (value == null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(
                                                        activity, ResourceHelper.getString(R.string.wufahuoqulianxirenxinxi)
                                                );
                                                CustomerContactCreateOrUpdateActivity.this.finish();
                                            }
                                        });
                                    } else {
                                        // contactDetail is replaced on the background thread and
                                        // then read on the UI thread inside the posted runnable.
                                        contactDetail = value;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The form is filled only while isActive() holds, so
                                                // a result arriving after the user left does not
                                                // touch views.
                                                if (isActive()) {
                                                    fillContactForm(contactDetail);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    // A load failure only shows a toast. The screen stays open
                                    // with the prefilled local detail and an unfilled form.
                                    runOnUiThread(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          ToastUtil.showToast(
                                                                  activity,
                                                                  ResourceHelper.getString(R.string.wangluolianjieshibai)
                                                          );
                                                      }
                                                  }
                                    );
                                }
                            }
                    );
                }
            });

        } else if (isActive()) {
            // Cached contacts and new local contacts are already in memory, so the form is filled
            // synchronously.
            fillContactForm(contactDetail);
        }
    }

    /**
     * Copies the given detail into the views. For edit mode it then overlays the fixed columns
     * from the contact JSON, rebuilds the custom-column list and locks U8-sourced fields. Finally
     * it loads the template page for the contact held in the field.
     */
    private void fillContactForm(CustomerContactDetail contactDetail) {
        nameEdit.setText(contactDetail.getName());
        phoneEdit.setText(contactDetail.getPhoneNumber());
//        添加数据显示名片
        String cardUrl = contactDetail.getCardUrl();
        if (!TextUtils.isEmpty(cardUrl)) {
            showCardImage(cardUrl);
        }
        // When both a URL and a local path are present, showCardImage runs twice. Both calls pick
        // the same source from contactDetail, so the second call repeats the first.
        String cardPath = contactDetail.getCardLocalPath();
        if (!TextUtils.isEmpty(cardPath)) {
            showCardImage(cardPath);
        }
        // Edit mode takes name and phone from the fixed column of the contact JSON when one
        // exists, overriding the plain fields set above.
        if (operationType == 102) {
            titleText.setText(ResourceHelper.getString(R.string.bianjilianxiren));
            ContactJson contactJson = contactDetail.getContactJson();
            if (contactJson == null) {
                return;
            }
            FixedColumn fixedColumn = contactJson.getFixedColumn();
            if (fixedColumn != null) {
                nameEdit.setText(fixedColumn.getName());
                phoneEdit.setText(fixedColumn.getPhone());
            }

            List<CustomColumn> customColumns = contactJson.getCustomColumn();
            List<CustomerContactInfoItem> items = new ArrayList<>();
            // Null entries are skipped, and a type string that cannot be parsed becomes data type
            // 0; for example, "abc" gives 0 and "1" gives 1.
            if (!CollectionUtils.isEmpty(customColumns)) {
                for (CustomColumn customColumn : customColumns) {
                    if (customColumn != null) {
                        items.add(
                                new CustomerContactInfoItem(
                                        customColumn.getTitle(), customColumn.getContext(),
                                        StringUtils.parseInt(customColumn.getType(), 0)
                                )
                        );
                    }
                }
            }
            customInfoContainer.addItems(items);

            // Each flag is false when there is no fixed column. A true flag makes its field
            // non-focusable and turns a tap into the U8 dialog instead of editing.
            nameFromU8 = fixedColumn != null && fixedColumn.isNameFromU8();
            boolean phoneFromU8 = fixedColumn != null && fixedColumn.isPhoneFromU8();

            if (nameFromU8) {
                nameU8Icon.setVisibility(View.VISIBLE);
                nameEdit.setFocusable(false);
                nameEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showU8Dialog();
                    }
                });
            }
            if (phoneFromU8) {
                phoneU8Icon.setVisibility(View.VISIBLE);
                phoneEdit.setFocusable(false);
                phoneEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showU8Dialog();
                    }
                });
            }
        }
        // Uses the field rather than the parameter for the template id; both refer to the same
        // object except when the repository result replaced the field.
        customerNameText.setText(contactDetail.getCustomerName());
        loadTemplate(this.contactDetail.getContactId());
    }

    /**
     * Routes every registered view to its action. The phone-contact picker is blocked while the
     * name comes from U8, and the repeat search is started with the trimmed phone number currently
     * typed.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            cancelAndFinish();
        } else if (v == rightButton) {
            onSaveClick();
        } else if (v == contactListIcon) {
            if (!nameFromU8) {
                openPhoneContacts();
            }
        } else if (v == customerLayout) {
            openSelectCustomer();
        } else if (v == addCardIcon) {
            showCardChooser();
        } else if (v == cardImage) {
            showCardChooser();
        } else if (v == searchRepeatIcon) {
            CustomerRepeatSearchActivity.start(
                    this, phoneEdit.getText().toString().trim()
            );
        }
    }

    /**
     * Saving runs in stages. A phone number starting with "-" is rejected at once. A contact with
     * a local card image uploads it first, and fetchTemplateAndSubmit runs only after a successful
     * upload; otherwise submission starts directly.
     */
    private void onSaveClick() {
        AppUtils.hideKeyboard(CustomerContactCreateOrUpdateActivity.this);
        String cellPhone = phoneEdit.getText().toString().trim();
        if (cellPhone.startsWith("-")) {
            ToastUtil.showToast(this, R.string.dianhuahaomageshibudui);
            return;
        }

        String cardPath = contactDetail.getCardLocalPath();
        if (TextUtils.isEmpty(cardPath)) {
            fetchTemplateAndSubmit();
        } else {
            uploadCardImage(cardPath);
        }
    }

    /**
     * Request codes map to their starters: 1 is openPhoneContacts, 100 is onConstantViewClicked,
     * 101 is the gallery choice in showCardChooser, and 264 is openSelectCustomer. Code 800 goes
     * to the card-scan handler, and any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                handleContactResult(resultCode, data);
                break;
            }
            case 100: {
                handleCustomColumnResult(resultCode, data);
                break;
            }
            case 101: {
                handleImageResult(resultCode, data);
                break;
            }
            // The scan handler does not check resultCode; it acts whenever data is non-null.
            case 800: {
                handleCardScanResult(data);
                break;
            }
            case 264:
                handleCustomerResult(resultCode, data);
                break;
        }

    }

    /**
     * Sends RESULT_CANCELED through cancelAndFinish after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelAndFinish();
    }

    private void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Embeds the template page in webViewFragment. Type 101 builds the URL without a contact id
     * and every other type passes the id, so the page can load existing values. Without a
     * template, templateMissing is set and a toast is shown.
     */
    private void loadTemplate(String contactId) {
        final TemplateEntity contactTemplate = TemplateManager.getInstance().getContactTemplate();
        if (contactTemplate != null) {
            String url;
            templateId = contactTemplate.getTemplateId();
            if (operationType == 101) {
                url = ApiUrls.getContactEditPageUrl(templateId, null);
            } else {
                url = ApiUrls.getContactEditPageUrl(templateId, contactId);
            }
            Bundle args = new Bundle();
            args.putString("url", url);
            webViewFragment.setArguments(args);
            // commitAllowingStateLoss lets the replace go through even when this runs from a
            // posted repository callback after the state was saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.webViewContainer, webViewFragment)
                    .commitAllowingStateLoss();
        } else {
            templateMissing = true;
            Toast.makeText(this, ResourceHelper.getString(R.string.fashengcuowu_weifaxiankehu), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the phone-contact list with IS_CUSTOMER set; the chosen name and phone return through
     * request code 1 to handleContactResult.
     */
    private void openPhoneContacts() {
        Intent intent = new Intent(this, PhoneContactActivity.class);
        intent.putExtra("IS_CUSTOMER", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the screen for adding a custom column; its result returns through request code 100 to
     * handleCustomColumnResult.
     */
    @Override
    public void onConstantViewClicked() {
        Intent intent = new Intent();
        ActivityNavigator.startActivityForResult(this, AddCustomInfoActivity.class, intent, 100);
    }

    @Override
    public void onItemClicked(CustomerContactInfoItem item) {

    }

    /**
     * Stores the first selected image as the local card path and shows it. The path is written
     * even when empty, which clears an earlier choice.
     */
    private void handleImageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String filePath = ImageSelectorActivity.getFirstSelectedPath(data);
            contactDetail.setCardLocalPath(filePath);
            if (!TextUtils.isEmpty(filePath)) {
                showCardImage(filePath);
            }
        }
    }

    /**
     * Takes the scanned card's image path and, if present, a vCard string. A valid vCard fills the
     * name and the first phone number. The columns derived from the parser are appended to the
     * custom list whether or not isValid() held.
     */
    private void handleCardScanResult(Intent data) {
        if (data != null) {
            String filePath = data.getStringExtra("imgfilepath");
            contactDetail.setCardLocalPath(filePath);
            if (!TextUtils.isEmpty(filePath)) {
                showCardImage(filePath);
            }
            String vcard = data.getStringExtra("vcf");
            if (!TextUtils.isEmpty(vcard)) {
                VCardParser vCardParser = new VCardParser(vcard);
                if (vCardParser.isValid()) {
                    String name = vCardParser.getName();
                    nameEdit.setText(name);
                    ArrayList<String> phones = vCardParser.getPhones();
                    if (phones != null && !phones.isEmpty()) {
                        String phone = phones.get(0);
                        // Keeps only the text after the last colon, so a value such as "CELL:555"
                        // becomes "555"; a value without a colon is used as it is.
                        if (phone.contains(":")) {
                            String[] split = phone.split(":");
                            phone = split[split.length - 1];
                        }
                        phoneEdit.setText(phone);
                    }
                }

                List<CustomColumn> customColumns = VCardUtils.toColumns(vCardParser);
                showCustomColumns(customColumns);
            }
        }
    }

    /**
     * Appends each column to the container as an item made from title, content and the parsed
     * type; it adds rather than replaces, so repeated scans accumulate entries.
     */
    private void showCustomColumns(List<CustomColumn> customColumns) {
        if (!CollectionUtils.isEmpty(customColumns)) {
            for (CustomColumn customColumn : customColumns) {
                String type = customColumn.getType();
                String title = customColumn.getTitle();
                String content = customColumn.getContext();
                customInfoContainer.addItem(new CustomerContactInfoItem(title, content, StringUtils.parseInt(type)));
            }
        }
    }

    private void showCardImage(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            String cardUrl;
            if (contactDetail.isLocalPath()) {
                cardUrl = "file://" + contactDetail.getCardLocalPath();
            } else {
                cardUrl = contactDetail.getCardUrl();
            }
            ImageLoader.with(context).load(cardUrl).into(cardImage);
            cardAddFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts the picked customer only when both code and name are non-empty; otherwise the
     * previous customer is kept.
     */
    private void handleCustomerResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String customerCode = data.getStringExtra("code");
            String customerName = data.getStringExtra("name");
            if (!TextUtils.isEmpty(customerCode) && !TextUtils.isEmpty(customerName)) {
                contactDetail.setCustomerName(customerName);
                contactDetail.setCustomerCode(customerCode);
                customerNameText.setText(customerName);
            }
        }
    }

    /**
     * Requires both a name and a phone number; if either is missing, neither the views nor
     * contactDetail change.
     */
    private void handleContactResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("NAME");
            String phone = data.getStringExtra("PHONE");
            if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone))) {
                nameEdit.setText(name);
                phoneEdit.setText(phone);
                contactDetail.setName(name);
                contactDetail.setPhoneNumber(phone);
            }
        }
    }

    /**
     * Result 404 means the user backed out. Result 200 adds an item when the type extra is
     * non-empty, and any other result code is ignored.
     */
    private void handleCustomColumnResult(int resultCode, Intent data) {
        if (resultCode == 404) {
            /* do nothing */
        } else if (resultCode == 200) {
            int enterType = data.getIntExtra("enter_type", 0);
            String type = data.getStringExtra("type");
            String content = data.getStringExtra("content");
            if (!TextUtils.isEmpty(type)) {
                customInfoContainer.addItem(new CustomerContactInfoItem(type, content, enterType));
            }
        }
    }

    /**
     * Opens a date-time picker seeded from the item's content parsed as yyyy-MM-dd. On success it
     * stores the formatted date and rebuilds the container so the row shows it; cancel and failure
     * leave the item unchanged.
     */
    @Override
    public void onRightIconClick(final CustomerContactInfoItem item) {
        DatePickerDialogs.showDateTimePickerDialog(
                this, DateUtils3.parseMillis(item.getContent(), "yyyy-MM-dd"),
                false, false, true, true, new CompletableCallback<Long>() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSuccess(Long date) {
                        item.setContent(DateUtils2.formatDate(date));
                        customInfoContainer.rebuildViews();
                    }

                    @Override
                    public void onFailure() {

                    }
                }
        );
    }

    /**
     * Keeps a single dialog instance and shows it only when it is not already showing, so repeated
     * taps on a locked field do not stack dialogs. The content view is inflated again on each
     * show.
     */
    private void showU8Dialog() {
        if (u8Dialog == null || !u8Dialog.isShowing()) {
            if (u8Dialog == null) {
                u8Dialog = new Dialog(this, R.style.DialogNoTitle);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.u8_dialog, null);
            view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    u8Dialog.dismiss();
                }
            });
            u8Dialog.setContentView(view);
            u8Dialog.show();
        }
    }

    /**
     * Opens customer selection with request code 264; handleCustomerResult reads its code and name
     * extras.
     */
    private void openSelectCustomer() {
        SelectCustomerActivity.start(
                this, 264, 0
        );
    }

    /**
     * Gets the template form data and passes it to submitForm. Without a template it submits null
     * at once; otherwise it asks the web view through JsBridge and submits from the callback.
     */
    private void fetchTemplateAndSubmit() {
        if (templateMissing) {
            submitForm(null);
        } else {
            webViewFragment.getUserInput(new JsBridge.TemplateCallback() {
                @Override
                public void onSuccess(JsonElement formData) {
                    JsonObject formObj = null;
                    // Missing form data only triggers a toast, and submission still continues with
                    // null. getAsJsonObject throws IllegalStateException when the element is not a
                    // JSON object.
                    if (formData == null) {
                        showToast3(ResourceHelper.getString(R.string.weihuoqudaomobantianxieneirong));
                    } else {
                        formObj = formData.getAsJsonObject();
                    }
                    submitForm(formObj);
                }

                // On a bridge error nothing is submitted; the alert shows the message, or a
                // fallback text when the message is null.
                @Override
                public void onError(String errMsg) {
                    DialogManager.getInstance(activity).showAlert(null, errMsg == null ? ResourceHelper.getString(R.string.shujucuowu) : errMsg,
                            ResourceHelper.getString(R.string.queding), new DialogManager.DialogButtonListener() {
                                @Override
                                public void onDialogBottomButtonClick() {

                                }
                            });
                }
            });
        }
    }

    /**
     * Validates and writes the form into contactDetail, then dispatches. Local contacts go to the
     * server as a create (101) or an edit (102). Cached contacts are saved to ContactCache and
     * pass through the duplicate-phone check before closing.
     */
    private void submitForm(JsonObject formData) {
        boolean validData = validateAndFill(formData);

        if (!validData) {
            return;
        }

        if (isLocalContact) {
            if (operationType == 101) {
                submitNewContact(formData);
            } else if (operationType == 102) {
                submitContactEdit(formData);
            }
        } else {
            // The cache write happens before the duplicate check, so it stays even when the check
            // keeps the user on the screen.
            contactCache.saveContact(contactDetail);
            checkRepeatContact();
        }
    }

    /**
     * Skipped when duplicates are allowed. Otherwise it loads the first customer page (page 1,
     * size 10) for the phone number. Any record shows a toast and opens the repeat search while
     * this screen stays open; no records or a failed lookup close with RESULT_OK.
     */
    private void checkRepeatContact() {
        if (allowSameContact) {
            finishWithSuccess();
        } else {
            showLoading3();
            // The repository call runs on a pooled thread, and each outcome is posted back to the
            // UI thread before the loading indicator is hidden.
            ThreadPools.getCachedExecutor().execute(() -> {
                customerRepository.loadCustomerPage(
                        contactDetail.getPhoneNumber(), 1, 10,
                        new DataCallback<CustomerPage2>() {
                            @Override
                            public void onSuccess(CustomerPage2 value) {
                                runOnUiThread(
                                        () -> {
                                            hideLoading3();
                                            if (!CollectionUtils.isEmpty(value.getRecords())) {
                                                ToastUtils.showToast(
                                                        SOSApplication.getAppContext(),
                                                        ResourceHelper.getString(R.string.yicunzaixiangtongdianhuadelianxiren)
                                                );
                                                CustomerRepeatSearchActivity.start(
                                                        activity, contactDetail.getPhoneNumber()
                                                );
                                            } else {
                                                finishWithSuccess();
                                            }
                                        }
                                );
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                runOnUiThread(
                                        () -> {
                                            hideLoading3();
                                            finishWithSuccess();
                                        }
                                );
                            }
                        }
                );
            });
        }
    }

    /**
     * Builds the edit request with action type "2" and a contact JSON holding the fixed column,
     * the rebuilt custom columns and the raw form data. On result "0" it posts event 1026 and
     * returns code 203; otherwise it shows the server message.
     */
    private void submitContactEdit(JsonObject formData) {
        UpdateCustomerContactParam param = new UpdateCustomerContactParam();
        param.setContactId(contactDetail.getContactId());
        param.setTemplateId(templateId);
        param.setActionType("2");
        UploadCustomerContactInfo contactInfo = new UploadCustomerContactInfo();

        // Name and phone come from contactDetail, which validateAndFill has just updated from the
        // edit fields.
        FixedColumn fixedColumn = new FixedColumn(contactDetail.getName(), contactDetail.getPhoneNumber());
        fixedColumn.setCardUrl(contactDetail.getCardUrl());
        contactInfo.setFixedColumn(fixedColumn);
        contactInfo.setCustomColumn(buildCustomColumns());
        // Unlike validateAndFill, this passes formData unchanged, so a null form leaves the deploy
        // column null in the serialized JSON.
        contactInfo.setDeployColumn(formData);
        Gson gson = new Gson();
        String json = gson.toJson(contactInfo);
        param.setContactJson(json);
        param.setCustomerCode(contactDetail.getCustomerCode());

        createDialog(ResourceHelper.getString(R.string.qingdengdai), ResourceHelper.getString(R.string.zhengzaitijiaoshuju));
        // The edit is sent through CustomerDeleteNetRequest.submitCustomerDelete with the update
        // parameter and a CustomerDeleteResponse callback.
        CustomerDeleteNetRequest request = new CustomerDeleteNetRequest();
        request.submitCustomerDelete(
                param, new HttpCallback<CustomerDeleteResponse>() {
                    @Override
                    public void onSuccess(int reason, final CustomerDeleteResponse data) {
                        dismissDialog();
                        // Only the result string "0" counts as success; any other value keeps the
                        // screen open and shows the description.
                        if ("0".equals(data.getResult())) {
                            EventBus.getDefault().post(new EventBusObject(1026));
                            finishWithResult();
                            return;
                        }
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast3(data.getDesc());
                                        // A "-3" result, or -3 as the failure reason below, opens
                                        // the repeat search for the contact's phone number.
                                        if (TextUtils.equals("-3", data.getResult())) {
                                            CustomerRepeatSearchActivity.start(
                                                    activity, contactDetail.getPhoneNumber()
                                            );
                                        }
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFailure(int reason, String msg) {
                        dismissDialog();
                        ToastUtil.showToast(activity, TextUtils.isEmpty(msg) ? ResourceHelper.getString(R.string.wangluolianjieshibai) : msg);
                        if (reason == -3) {
                            CustomerRepeatSearchActivity.start(
                                    getParent() == null ? activity : getParent(), contactDetail.getPhoneNumber()
                            );
                        }
                    }
                }
        );
    }

    /**
     * Marks the detail with action type "2" and returns its id and JSON under result code 203
     * before closing.
     */
    private void finishWithResult() {
        contactDetail.setActionType("2");
        Intent data = new Intent();
        data.putExtra("contact_id", contactId);
        data.putExtra("contact_detail", contactDetail.toJson());
        setResult(203, data);
        finish();
    }

    /**
     * Checks name, phone and, for a local contact, the customer code, in that order, with a toast
     * for the first missing one. It writes name and phone into contactDetail before the customer
     * check, so a failure there still leaves them stored. On success it makes sure the contact
     * JSON holds the current custom, fixed and deploy columns.
     */
    private boolean validateAndFill(JsonObject formData) {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast3("请输入联系人姓名");
            return false;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast3("请输入联系人电话号码");
            return false;
        }
        contactDetail.setName(name);
        contactDetail.setPhoneNumber(phone);

        String customerCode = contactDetail.getCustomerCode();
        String customerName = contactDetail.getCustomerName();
        if (isLocalContact && TextUtils.isEmpty(customerCode)) {
            showToast3("请选择客户");
            return false;
        }

        ContactJson contactJson = contactDetail.getContactJson();
        if (contactJson == null) {
            contactJson = new ContactJson();
            contactDetail.setContactJson(contactJson);
        }
        // The custom columns are always rebuilt from the container, replacing whatever the contact
        // JSON held.
        contactJson.setCustomColumn(buildCustomColumns());
        FixedColumn fixedColumn = contactJson.getFixedColumn();
        // A new fixed column takes the current card URL; an existing one keeps its own card URL
        // and only gets the new name and phone.
        if (fixedColumn == null) {
            fixedColumn = new FixedColumn(name, phone);
            fixedColumn.setCardUrl(contactDetail.getCardUrl());
            contactJson.setFixedColumn(fixedColumn);
        } else {
            fixedColumn.setName(name);
            fixedColumn.setPhone(phone);
        }
        // Substitutes an empty object for null form data, so the stored contact JSON never has a
        // null deploy column.
        contactJson.setDeployColumn(formData == null ? new JsonObject() : formData);
        return true;
    }

    /**
     * Turns each non-null container item into a CustomColumn holding its type string, the item's
     * getType() value and its content.
     */
    private ArrayList<CustomColumn> buildCustomColumns() {
        ArrayList<CustomColumn> columns = new ArrayList<>();
        for (CustomerContactInfoItem item : customInfoContainer.getItems()) {
            if (item == null) {
                continue;
            }
            // Only data types 0 and 1 are kept as they are; any other value falls back to "0", so
            // data type 2 is sent as "0".
            String type = "0";
            if (item.getDataType() == 0) {
                type = "0";
            } else if (item.getDataType() == 1) {
                type = "1";
            }
            columns.add(
                    new CustomColumn(
                            type, item.getType(),
                            item.getContent()
                    )
            );
        }
        return columns;
    }

    /**
     * Sends a new contact as a JSON array with one entry: the fixed column from the trimmed fields
     * and card URL, the custom columns, and the form data when present. On result "0" it posts
     * event 1027 and hands the first returned record to handleCreateResult.
     */
    private void submitNewContact(JsonObject formData) {
        String customerCode = contactDetail.getCustomerCode();
        final String name = nameEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        FixedColumn fixedColumn = new FixedColumn(name, phone);
        fixedColumn.setCardUrl(contactDetail.getCardUrl());
        UploadCustomerContactInfo contactInfo = new UploadCustomerContactInfo();
        ArrayList<CustomColumn> customColumns = buildCustomColumns();
        contactInfo.setFixedColumn(fixedColumn);
        // The deploy column is set only when form data exists; with a missing template the entry
        // carries no form data.
        if (formData != null) {
            contactInfo.setDeployColumn(formData);
        }
        contactInfo.setCustomColumn(customColumns);
        List<UploadCustomerContactInfo> list = new ArrayList<>();
        list.add(contactInfo);
        Gson gson = new Gson();
        // The parameter carries the customer code, templateId (null without a template), action
        // "1" and the serialized list.
        String json = gson.toJson(list);
        final UploadCustomerContactParam param = new UploadCustomerContactParam(
                customerCode, templateId, "1", json
        );

        createDialog(ResourceHelper.getString(R.string.qingdengdai), ResourceHelper.getString(R.string.zhengzaitijiaoshuju));
        CustomerListNetRequest request = new CustomerListNetRequest();
        request.fetchCustomerList(
                param, new HttpCallback<CustomerContactListResponse>() {
                    @Override
                    public void onSuccess(int reason, final CustomerContactListResponse data) {
                        dismissDialog();
                        // A result other than "0" shows the description on the UI thread and
                        // returns before the created data is read, so the screen stays open.
                        if ("0".equals(data.getResult())) {
                            EventBus.getDefault().post(new EventBusObject(1027));
                        } else {
                            activity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast3(data.getDesc());
                                            if (TextUtils.equals("-3", data.getResult())) {
                                                CustomerRepeatSearchActivity.start(activity, phone);
                                            }
                                        }
                                    }
                            );
                            return;
                        }

                        // Takes the first record of the response data; it can be null, which
                        // handleCreateResult accepts by finishing without a result.
                        CreateCustomerContactData createData = CollectionUtils.get(data.getData(), 0);
                        activity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // A record that is not followed gets an extra toast before
                                        // the screen closes; the contact is still created.
                                        if (createData != null && !createData.isFollowed()) {
                                            showToast3(getString(R.string.feiningenjindekehu_qilianxirenjinkezaikehuxiangqingyechakan));
                                        }
                                        handleCreateResult(createData);
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFailure(final int reason, final String msg) {
                        dismissDialog();
                        activity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast3(
                                                TextUtils.isEmpty(msg) ?
                                                        ResourceHelper.getString(R.string.tijiaoshibai) : msg
                                        );
                                        if (reason == -3) {
                                            CustomerRepeatSearchActivity.start(activity, phone);
                                        }
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * With a record, it stores the new id in both contactId and contactDetail and returns them
     * under result code 201. Without one, it only finishes, so the caller receives the Android
     * default RESULT_CANCELED unless a result was set earlier.
     */
    private void handleCreateResult(CreateCustomerContactData createData) {
        if (createData != null) {
            contactId = createData.getContacts_id();
            contactDetail.setContactId(createData.getContacts_id());
            Intent data = new Intent();
            data.putExtra("contact_id", contactId);
            data.putExtra("contact_detail", contactDetail.toJson());
            setResult(201, data);
        }
        finish();
    }

    /**
     * Creates the bottom card-chooser dialog on first use and shows it again later only when it is
     * not already added. A scan starts the card scanner, a gallery pick uses request code 101, and
     * every listed button, cancel included, dismisses the dialog.
     */
    private void showCardChooser() {
        if (cardDialog == null) {
            cardDialog = DialogFragmentHelper.showCustomDialog(
                    fragmentManager,
                    R.style.dialog_bottom_anim,
                    R.layout.custom_contact_choose_card_dialog,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_card_scan: {
                                    CamCardHelper.startScan(activity);
                                    break;
                                }
                                case R.id.tv_from_path: {
                                    ImageSelectorActivity.start(activity, 101);
                                    break;
                                }
                            }
                            // dismissAllowingStateLoss avoids an exception when the click arrives
                            // after the activity saved its state.
                            cardDialog.dismissAllowingStateLoss();
                        }
                    },
                    new int[]{R.id.tv_card_scan, R.id.tv_from_path, R.id.tv_cancel}
            );
        } else if (!cardDialog.isAdded()) {
            cardDialog.show(fragmentManager, "CustomDialogFragment");
        }
    }

    /**
     * Returns RESULT_OK with the current contactId; for a cached contact this is the id it was
     * opened with.
     */
    public void finishWithSuccess() {
        Intent data = new Intent();
        data.putExtra("contact_id", contactId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The title argument is not used; the tip dialog shows only the message, on the parent
     * activity when there is one.
     */
    @Override
    public Dialog createDialog(String title, String msg) {
        Activity parent = getParent() == null ? this : getParent();
        Dialog dialog = DialogManager.getInstance(parent).showTipDialog(msg);
        return dialog;
    }

    /**
     * Resolves the same host activity as createDialog so the progress dialog it dismisses belongs
     * to the DialogManager that showed it.
     */
    @Override
    public void dismissDialog() {
        Activity parent = getParent() == null ? this : getParent();
        DialogManager.getInstance(parent).dismissProgressDialog();
    }

    //上传图片
    private void uploadCardImage(String imgPath) {
        // 判断图片是否存在
        File imageFile = new File(imgPath);

        // A missing file ends the save silently, with no toast and no submission.
        if (imageFile.exists()) {
            final Dialog waitDialog = DialogHelper.showWaitDialog(activity);

            ImageUploader.uploadFile(
                    imgPath, new ApiResponseHandler<String>() {
                        @Override
                        protected void onSuccess(ApiResponse<String> response, String method) {
                            handleUploadResponse(response, method);
                        }

                        // Dismisses the wait dialog on the UI thread. It then reads the uploaded
                        // URL, updates the card URL, and continues the save only when the response
                        // reports success.
                        protected void handleUploadResponse(ApiResponse<String> response, String method) {
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (waitDialog != null && waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                            }
                                        }
                                    }
                            );

                            // The local card path is not cleared after upload, so saving again
                            // uploads the same file again.
                            boolean isSuccess = false;
                            // 图片上传接口成功
                            if (response.isSuccess()) {
                                String url = response.getConvertedData();
                                if (!TextUtils.isEmpty(url)) {
                                    // Only the first ";"-separated entry is used: "a.jpg;b.jpg"
                                    // yields "a.jpg", which is resolved against the server and
                                    // normalized into the card URL.
                                    String[] split = url.split(";");
                                    if (split.length > 0) {
                                        String path = ApiUrls.resolveServerUrl(split[0]);
                                        contactDetail.setCardUrl(ApiUrls.normalizeImageUrl(path));
                                    }
                                }
                                // Success depends only on the response flag; an empty URL still
                                // counts, and submission continues with the previous card URL.
                                isSuccess = true;
                            }
                            final boolean fixSuccess = isSuccess;
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!fixSuccess) {
                                                showToast3("名片上传失败");
                                                return;
                                            }
                                        }
                                    }
                            );
                            // Submission continues from this callback's thread, not from a posted
                            // UI runnable.
                            if (fixSuccess) {
                                fetchTemplateAndSubmit();
                            }
                        }

                        // Any upload failure dismisses the wait dialog and shows a toast on the UI
                        // thread; nothing is submitted.
                        @Override
                        protected void onFailure(int errorType, final boolean isNetworkError, String msg) {
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (waitDialog != null && waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                            }
                                            showToast3("名片上传失败");
                                        }
                                    }
                            );
                        }
                    }
            );
        }
    }

    /**
     * Disposes the work-summary subscription before the activity is torn down so its callbacks no
     * longer reach searchRepeatIcon.
     */
    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}

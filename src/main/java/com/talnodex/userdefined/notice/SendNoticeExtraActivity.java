/*
 * Second step of composing a notice. The screen receives a NoticeRequest in the
 * "mNoticeCommitInfo" extra and lets the user pick recipients, an optional reminder and an
 * optional customer filter. When Next passes validateInput, fillCommitInfo writes the switch flags
 * and the chosen reminder row into the request, which then goes to NoticePreviewActivity under the
 * same extra. Recipients and filter values are chosen in other activities and come back through
 * onActivityResult. There they are written into commitInfo's user list or into customerFilter, and
 * the matching summary text is updated. The two switches only flip local flags and show or hide
 * rows.
 */
package com.talnodex.userdefined.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.customer.page.address_choose.AddressChooseActivity;
import com.talnodex.customer.page.customerlevel.CustomerLevelSelectActivity;
import com.talnodex.data.CacheManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.ItemModel;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.action.SelectedItemsPicker;
import com.talnodex.userdefined.notice.payload.NoticeRequest;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SendNoticeExtraActivity extends UserTrackActivity implements View.OnClickListener, BasePresenter.HandlerListener {
    /**
     * Request codes passed to each picker; onActivityResult uses them to tell which picker
     * returned.
     */
    private static final int SELECT_MEMBERS = 1;
    private static final int SELECT_CUSTOMER_TYPES = 2;
    private static final int SHOW_OTHER_CUSTOMERS = 3;
    private static final int SELECT_SALES_AREA = 4;
    private NoticeRequest commitInfo;
    /**
     * Flipped by toggleCustomer, the customer switch. While true, the request carries
     * customerFilter and the recipient list may be empty.
     */
    private boolean bidaOn;
    /**
     * Flipped by toggleBida, the bida switch. While true, the three reminder rows are visible and
     * isRemind is sent as "1".
     */
    private boolean customerOn;
    private RelativeLayout customerRow;
    private RelativeLayout applicationRow;
    private RelativeLayout messageRow;
    private RelativeLayout phoneRow;
    private RelativeLayout customerTypesRow;
    private RelativeLayout salesAreaRow;
    private RelativeLayout otherCustomerRow;
    private LinearLayout customerLayout;
    private LinearLayout customerMenus;
    private TextView toCountText;
    private TextView customerTypesResult;
    private TextView salesAreaResult;
    private TextView otherCustomerResult;
    private ImageView customerSwitch;
    private ImageView bidaSwitch;

    @AuthorityRule("M_BIDA")
    private View rlBida;

    private ImageView applicationMark;
    private ImageView messageMark;
    private ImageView phoneMark;
    /**
     * Last selections from each picker, kept so the next launch can preselect them by code.
     */
    private List<CustomerType> customerTypes = new ArrayList<>();
    private ArrayList<ItemModel> otherCustomers = new ArrayList<>();
    private ArrayList<Address2> salesAreas = new ArrayList<>();
    /**
     * Collects customer type codes, customer codes and area codes. It is attached to the request
     * only while bidaOn is true.
     */
    private final NoticeRequest.ToCustomer customerFilter = new NoticeRequest.ToCustomer();
    /**
     * Raw selection from the member picker, including non-leaf items. Their codes are joined to
     * preselect that picker on its next launch.
     */
    private List<MenuItem> rangeItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notice_extra);
        // The caller's request object is reused here, changed in place and passed on to the
        // preview.
        commitInfo = (NoticeRequest) getIntent().getSerializableExtra("mNoticeCommitInfo");
        initViews();

        // Called after initViews, so the annotated rlBida field is already assigned when it runs.
        refreshAuthority();

    }

    private void initViews() {
        findViewById(R.id.top_left_text).setOnClickListener(this);
        String title = getResources().getString(R.string.app_send_notice);
        ((TextView) findViewById(R.id.top_activity_name)).setText(title);

        TextView right = (TextView) findViewById(R.id.top_right_text);
        right.setText(ResourceHelper.getString2(R.string.xiayibu));
        right.setOnClickListener(this);
        findViewById(R.id.range).setOnClickListener(this);

        // The bida row is shown only when the F_BIDA CREATE action is permitted.
        boolean bida = AuthorityManager.getInstance().isActionAllowed("F_BIDA", "CREATE");
        rlBida = findViewById(R.id.bida);
        rlBida.setOnClickListener(this);
        rlBida.setVisibility(bida ? View.VISIBLE : View.GONE);

        customerRow = (RelativeLayout) findViewById(R.id.customer);
        customerRow.setOnClickListener(this);
        applicationRow = (RelativeLayout) findViewById(R.id.application);
        messageRow = (RelativeLayout) findViewById(R.id.message);
        phoneRow = (RelativeLayout) findViewById(R.id.phone);
        customerTypesRow = (RelativeLayout) findViewById(R.id.customer_types);
        salesAreaRow = (RelativeLayout) findViewById(R.id.customer_sales_area);
        otherCustomerRow = (RelativeLayout) findViewById(R.id.other_customer);
        customerLayout = (LinearLayout) findViewById(R.id.customer_layout);
        customerMenus = (LinearLayout) findViewById(R.id.customer_menus);
        // bidaOn starts false, so the customer filter menus stay hidden until the customer switch
        // is turned on.
        customerMenus.setVisibility(bidaOn ? View.VISIBLE : View.GONE);

        applicationRow.setOnClickListener(this);
        messageRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        customerTypesRow.setOnClickListener(this);
        salesAreaRow.setOnClickListener(this);
        otherCustomerRow.setOnClickListener(this);

        toCountText = (TextView) findViewById(R.id.to_count);
        customerTypesResult = (TextView) findViewById(R.id.customer_types_result);
        salesAreaResult = (TextView) findViewById(R.id.customer_sales_area_result);
        otherCustomerResult = (TextView) findViewById(R.id.other_customer_result);
        customerSwitch = (ImageView) findViewById(R.id.customer_switch);
        bidaSwitch = (ImageView) findViewById(R.id.bida_switch);
        applicationMark = (ImageView) findViewById(R.id.application_mark);
        messageMark = (ImageView) findViewById(R.id.message_mark);
        phoneMark = (ImageView) findViewById(R.id.phone_mark);

        boolean psiAllowed = AuthorityManager.getInstance().isAllowed("M_PSI");
        // The whole customer section is shown only with the M_PSI permission.
        customerLayout.setVisibility(psiAllowed ? View.VISIBLE : View.GONE);
    }

    @Override
    public <T> void onResult(T mesg) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            // Nothing is filled in or forwarded unless validation passes; a toast names the
            // missing input.
            if (validateInput()) {
                fillCommitInfo();
                Intent transmit = new Intent();
                transmit.putExtra("mNoticeCommitInfo", commitInfo);
                transmit.setClass(this, NoticePreviewActivity.class);
                startActivity(transmit);
            }
        } else if (id == R.id.range) {
            // Joins the previous selection codes with commas and no trailing separator. For
            // example, codes A, B and C give "A,B,C", and an empty selection gives "".
            StringBuilder codes = new StringBuilder();
            if (!CollectionUtils.isEmpty(rangeItems)) {
                for (int i = 0; i < rangeItems.size(); i++) {
                    MenuItem menuItem = rangeItems.get(i);
                    if (i != rangeItems.size() - 1) {
                        codes.append(menuItem.getCode()).append(",");
                    } else {
                        codes.append(menuItem.getCode());
                    }

                }
            }
            // The F_CONTACT scopes limit which members the picker offers.
            List<DeptScope> datas = AuthorityManager.getInstance().getScopes("F_CONTACT");
            DataPickerLauncher.start(this, SELECT_MEMBERS, DataPickerBuilder.create()
                                                                            .setCodes(codes.toString())
                                                                            .setMultiple(true)
                                                                            .setStyle(1)
                                                                            .setBizCode(9)
                                                                            .setScopeList(datas)
                                                                            .build());
        } else if (id == R.id.bida) {
            toggleBida();
        } else if (id == R.id.customer) {
            toggleCustomer();
        } else if (id == R.id.application) {
            // The three reminder rows act as a single choice: all marks are hidden, then only the
            // tapped row's mark is shown. fillCommitInfo later reads which mark is visible.
            hideMenuMarks();
            applicationMark.setVisibility(View.VISIBLE);
        } else if (id == R.id.message) {
            hideMenuMarks();
            messageMark.setVisibility(View.VISIBLE);
        } else if (id == R.id.phone) {
            hideMenuMarks();
            phoneMark.setVisibility(View.VISIBLE);
        } else if (id == R.id.customer_types) {
            // Passes the codes of the current types so the chooser can preselect them.
            CustomerLevelSelectActivity.start(this, toStringList(customerTypes, new TextConverter<CustomerType>() {
                @Override
                public String convert(CustomerType item) {
                    return item.getCode();
                }
            }), SELECT_CUSTOMER_TYPES);
        } else if (id == R.id.customer_sales_area) {
            // Same preselection with area codes. This chooser returns its result through
            // CacheManager rather than the result intent.
            AddressChooseActivity.startChooserSimple(this, SELECT_SALES_AREA, "-2", true, true, toStringList(salesAreas, new TextConverter<Address2>() {
                @Override
                public String convert(Address2 item) {
                    return item.getCode();
                }
            }));
        } else if (id == R.id.other_customer) {
            // Passes the current customer list itself, not a list of codes.
            CustomerSelectFromNetActivity.start(this, otherCustomers, SHOW_OTHER_CUSTOMERS);
        }
    }

    private void hideMenuMarks() {
        applicationMark.setVisibility(View.GONE);
        messageMark.setVisibility(View.GONE);
        phoneMark.setVisibility(View.GONE);
    }

    private void toggleBida() {
        customerOn = !customerOn;
        bidaSwitch.setImageResource(customerOn ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        applicationRow.setVisibility(customerOn ? View.VISIBLE : View.GONE);
        messageRow.setVisibility(customerOn ? View.VISIBLE : View.GONE);
        phoneRow.setVisibility(customerOn ? View.VISIBLE : View.GONE);
    }

    private void toggleCustomer() {
        bidaOn = !bidaOn;
        customerSwitch.setImageResource(bidaOn ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        customerMenus.setVisibility(bidaOn ? View.VISIBLE : View.GONE);
    }

    private boolean validateInput() {
        // With the customer switch off, at least one user must be chosen. With it on, the filter
        // must hold at least one value, and users may then be empty.
        if (!bidaOn && commitInfo.getUsers().isEmpty()) {
            Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.qingxuanzefasongfanwei), Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        if (bidaOn && customerFilter.isEmpty()) {
            Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.notice_customer_empty_tips), Toast.LENGTH_LONG);
            toast.show();
            return false;
        }

        return true;
    }

    private void fillCommitInfo() {
        // isRemind follows customerOn, which the bida switch controls.
        commitInfo.setIsRemind(customerOn ? "1" : "0");
        String type = "-1";
        if (customerOn) {
            // The visible mark sets the type code: application gives "0", phone "1" and message
            // "2". If the switch is off, or no row was tapped, type stays "-1". For example,
            // switch on with the message row tapped gives isRemind "1" and type "2".
            type = applicationMark.getVisibility() == View.VISIBLE ? "0"
                                                                   : (messageMark.getVisibility() == View.VISIBLE ? "2"
                                                                                                                  : (phoneMark.getVisibility() == View.VISIBLE ? "1"
                                                                                                                                                               : type));
        }
        commitInfo.setType(type);
        // The filter is dropped from the request while the customer switch is off, so earlier
        // selections do not reach the preview.
        commitInfo.setToCustomer(bidaOn ? customerFilter : null);
    }

    // return to this activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_MEMBERS:
                // A null intent means the picker was left without a result; previous selections
                // stay as they were.
                if (data != null) {
                    rangeItems.clear();
                    // Both lists come from SelectedItemsPicker's static state. clearAll empties
                    // that state once both lists have been copied out.
                    rangeItems.addAll(SelectedItemsPicker.getSelectedItems());
                    List<MenuItem> leafItems = SelectedItemsPicker.getLeafItems();
                    int count = 0;
                    if (!CollectionUtils.isEmpty(leafItems)) {
                        commitInfo.getUsers().clear();
                        List<NoticeRequest.UserItem> userItemList = new ArrayList<>();
                        for (MenuItem menuItem : leafItems) {
                            // Each leaf code is looked up as an employee user code. Codes with no
                            // match are logged and skipped, so count can be lower than the number
                            // of leaves; for example, 3 leaves with one unknown code show 2.
                            Employee em = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, menuItem.getCode());
                            if (null == em) {
                                Logs.error("SendNoticeExtraActivity", "code=" + menuItem.getCode() + "ImFriend not Found!");
                            } else {
                                Logs.error("SendNoticeExtraActivity", "telephone=" + em.getTel() + "uid=" + em.getUid());
                                userItemList.add(new NoticeRequest.UserItem(em));
                                count++;
                            }
                        }
                        commitInfo.setUsers(userItemList);
                        toCountText.setText(count + ResourceHelper.getString2(R.string.ren));
                    } else {
                        // An empty leaf list clears the recipients and shows a count of zero.
                        commitInfo.getUsers().clear();
                        toCountText.setText("0" + ResourceHelper.getString2(R.string.ren));
                    }

                    SelectedItemsPicker.clearAll();

                }
                break;
            case SELECT_CUSTOMER_TYPES:
                if (data != null) {
                    customerTypes.clear();
                    ArrayList<CustomerType> customerTypeList = data.getParcelableArrayListExtra("selected_customertypes");
                    customerTypes.addAll(customerTypeList);
                    // Names are shown and codes are stored, so the same list goes through two
                    // converters.
                    showSummary(customerTypesResult, toStringList(customerTypes, new TextConverter<CustomerType>() {
                        @Override
                        public String convert(CustomerType item) {
                            return item.getName();
                        }
                    }), 3, ResourceHelper.getString2(R.string.kehufenlei));
                    customerFilter.setCustType(toStringList(customerTypes, new TextConverter<CustomerType>() {
                        @Override
                        public String convert(CustomerType item) {
                            return item.getCode();
                        }
                    }));
                }
                break;
            case SHOW_OTHER_CUSTOMERS:
                if (data != null) {
                    otherCustomers.clear();
                    // The chosen customers come back as a serializable list under "items" and
                    // replace the previous ones.
                    ArrayList<ItemModel> otherCustomerList = (ArrayList<ItemModel>) data.getSerializableExtra("items");
                    otherCustomers.addAll(otherCustomerList);
                    showSummary(otherCustomerResult, toStringList(otherCustomers, new TextConverter<ItemModel>() {
                        @Override
                        public String convert(ItemModel item) {
                            return item.getName();
                        }
                    }), 3, ResourceHelper.getString2(R.string.kehu));
                    customerFilter.setCustCode(toStringList(otherCustomers, new TextConverter<ItemModel>() {
                        @Override
                        public String convert(ItemModel item) {
                            return item.getCode();
                        }
                    }));
                }
                break;
            case SELECT_SALES_AREA:
                salesAreas.clear();
                // The chooser's result is read from CacheManager under "address_choose_result".
                // The entry is removed once copied, so a later return does not reuse it.
                List<Address2> addressResults = (List<Address2>) CacheManager.getInstance().get("address_choose_result");
                if (addressResults != null) {
                    salesAreas.addAll(addressResults);
                    CacheManager.getInstance().remove("address_choose_result");
                    // Display names go to the summary, while area codes go into the filter.
                    showSummary(salesAreaResult, toStringList(salesAreas, new TextConverter<Address2>() {
                        @Override
                        public String convert(Address2 item) {
                            return item.getDisplayName();
                        }
                    }), 3, ResourceHelper.getString2(R.string.gediqu));
                    customerFilter.setArea(toStringList(salesAreas, new TextConverter<Address2>() {
                        @Override
                        public String convert(Address2 item) {
                            return item.getCode();
                        }
                    }));
                }

        }
    }

    /**
     * Joins at most limits items with commas. If there are more, it appends the deng string, the
     * total and the suffix; for example, five names with limit 3 give "a,b,c" + deng + "5" +
     * suffix. An empty list sets empty text.
     */
    private void showSummary(TextView view, List<String> items, int limits, String suffix) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(items.size(), limits); i++) {
            sb.append(items.get(i) + ",");
        }
        if (sb.length() > 0) {
            // Removes the trailing comma the loop leaves after the last shown item.
            sb.deleteCharAt(sb.length() - 1);
        }
        if (limits < items.size()) {
            sb.append(ResourceHelper.getString2(R.string.deng)).append(items.size() + suffix);
        }
        view.setText(sb.toString());
    }

    /**
     * Lets one list be rendered as display names for summaries and as codes for the request.
     */
    private interface TextConverter<T> {
        public String convert(T item);
    }

    /**
     * Maps each item through the converter with CollectionUtils.transform and returns the result
     * copied into a new ArrayList.
     */
    private <T> ArrayList<String> toStringList(List<T> items, final TextConverter<T> converter) {
        ArrayList<String> stringList = new ArrayList<String>();
        List<String> transform = CollectionUtils.transform(items, new CollectionUtils.Converter<T, String>() {
            @Override
            public String convert(int index, T item) {
                return converter.convert(item);
            }
        });
        stringList = new ArrayList<String>(transform);
        return stringList;
    }
}

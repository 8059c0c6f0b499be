/*
 * A form screen for creating or editing one receipt address record: customer name, receiver name,
 * mobile phone, fixed line, area and street. It reads its starting state from the launching Intent
 * into a ReceiptInfoPresenter and mirrors every change in the five edit fields into that
 * presenter. It also shows whatever the presenter sends back through the ReceiptInfoView
 * callbacks. The area, contact and map screens are started with request codes, and
 * onActivityResult uses those codes to route each result to a presenter setter. submit() either
 * asks the presenter to update an order's consignee or just finishes, while finishWithResult
 * returns RESULT_OK to the caller.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;
import com.talnodex.commodity.presenter.ReceiptInfoPresenter;
import com.talnodex.commodity.view.ReceiptInfoView;
import com.talnodex.customer.contact.choose.ChooseCustomerContactActivity;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.dao.PointInfo;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.deprecated._customernew.activity.ProCityAreaCasCadeActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.dialog.TwoButtonDialog;

public class NewOrEditReceiptInfoActivity extends BaseActivity implements ReceiptInfoView{
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.et_receipt_name)
    EditText etReceiptName;
    @BindView(R.id.iv_receipt_receiver_head)
    ImageView ivReceiptReceiverHead;
    @BindView(R.id.et_receipt_receiver_name)
    EditText etReceiptReceiverName;
    @BindView(R.id.et_receipt_phone)
    EditText etReceiptPhone;
    @BindView(R.id.et_receipt_fixed_line)
    EditText etReceiptFixedLine;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_street)
    EditText etStreet;
    @BindView(R.id.tv_loc_desc)
    TextView tvLocDesc;

    /**
     * Created in initData. Every text watcher and click path dereferences it, so it must exist
     * before the user can type or tap.
     */
    ReceiptInfoView.Presenter presenter;

    /**
     * One handler serves all five bound clickable views.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text,R.id.tv_loc_desc,R.id.tv_area,R.id.iv_receipt_receiver_head})
    public void onClick(View view) {
        // The back text finishes with no setResult on this path, so the caller sees
        // RESULT_CANCELED. The save text hands off to presenter.submit(). The other three ids ask
        // the presenter to open the street editor, area picker or customer detail, leaving it to
        // decide what to show.
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                presenter.submit();
                break;
            case R.id.tv_loc_desc:
                presenter.showStreetEditor();
                break;
            case R.id.tv_area:
                presenter.showAreaPicker();
                break;
            case R.id.iv_receipt_receiver_head:
                presenter.showCustomerDetail();
                break;
            default:
                break;

        }
    }


    /**
     * Create mode for a customer. Only customer_code and customer_name are sent, so in initData
     * receiptInfo stays null, fromOrder is false and orderId is 0, and submit() will just finish.
     */
    public static void startForCustomer(Activity activity, String customerCode, String customerName, int requestCode) {
        Intent intent = new Intent(activity, NewOrEditReceiptInfoActivity.class);
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("customer_name", customerName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode. The record is read back with getSerializableExtra, and the order context is sent
     * with it. With isFromOrder true and a non-null record, submit() updates that order's
     * consignee.
     */
    public static void startForReceipt(Activity activity, ReceiptInfo2 receiptInfo, int requestCode,boolean isFromOrder,long orderId) {
        Intent intent = new Intent(activity, NewOrEditReceiptInfoActivity.class);
        intent.putExtra("receipt_info", receiptInfo);
        intent.putExtra("isFromOrder",isFromOrder);
        intent.putExtra("orderId",orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        String customerCode = intent.getStringExtra("customer_code");
        String customerName = intent.getStringExtra("customer_name");
        receiptInfo = (ReceiptInfo2) intent.getSerializableExtra("receipt_info");
        String receiptInfoId = intent.getStringExtra("receipt_info_id");
        fromOrder = intent.getBooleanExtra("isFromOrder",false );
        orderId = intent.getLongExtra("orderId",0l);
        presenter = new ReceiptInfoPresenter(this);
        if (receiptInfo != null) {
            presenter.setReceiptInfo(receiptInfo);
        }
        if (!TextUtils.isEmpty(customerCode)) {
            presenter.setCustomer(customerCode, customerName);
        }
        if (!TextUtils.isEmpty(receiptInfoId)) {
            presenter.setReceiptId(receiptInfoId);
        }
    }


    @Override
    public void initLayout() {
        // ButterKnife.bind must follow setContentView, because it looks up ids in the content just
        // set. The title set here is the default that showTitle may replace.
        setContentView(R.layout.activity_new_edit_receipt_info);
        ButterKnife.bind(this);
        topRightText.setText(R.string.baocun);
        topActivityName.setText(R.string.xinjianshouhuodizhi);

        // Each watcher pushes the field's full current text into its presenter setter on every
        // change, so the presenter holds what is on screen. The setText calls in showReceiptInfo
        // also fire these watchers and write the same values back. This first field feeds
        // setCustomerName.
        etReceiptName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                presenter.setCustomerName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etReceiptPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                presenter.setContactPhone(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etReceiptFixedLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                presenter.setContactFixLine(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The receiver-name field feeds setContactName. The phone and fixed-line fields above feed
        // setContactPhone and setContactFixLine.
        etReceiptReceiverName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                presenter.setContactName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etStreet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                presenter.setStreet(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initListeners() {
        // presenter.save() is invoked here as part of listener setup, not from a click. Tapping
        // the save text goes through presenter.submit() instead.
        super.initListeners();
        presenter.save();
    }

    @Override
    public void showReceiptInfo(ReceiptInfo info) {
        etReceiptName.setText(info.getReceiptInfoCustomerName());
        etReceiptReceiverName.setText(info.getReceiptInfoContactName());
        etReceiptPhone.setText(info.getReceiptInfoContactPhone());
        etReceiptFixedLine.setText(info.getReceiptInfoContactFixLine());
        tvArea.setText(info.getReceiptInfoArea());
        etStreet.setText(info.getReceiptInfoStreet());
    }

    @Override
    public void openAreaPicker(String province, String city, String country) {
        // The literal 90 must stay equal to REQ_SELECT_AREA, or the picked area will not be routed
        // to presenter.setArea.
        ProCityAreaCasCadeActivity.start(this, 90,province,city,country);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQ_SELECT_AREA == requestCode) {//选择地区返回
            if (data != null) {
                String pro = data.getStringExtra("province");
                String proCode = data.getStringExtra("province_code");
                String city = data.getStringExtra("city");
                String cityCode = data.getStringExtra("city_code");
                String country = data.getStringExtra("country");
                String countryCode = data.getStringExtra("country_code");
                presenter.setArea(pro, proCode, city, cityCode, country, countryCode);
            }
        } else if (101 == requestCode) {//选择联系人返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The chosen contact arrives as a Parcelable under "data" and goes to
                // applyContact.
                CustomerContactItem contactItem = data.getParcelableExtra("data");
                presenter.applyContact(contactItem);
            }
        } else if(REQ_SELECT_POSITION ==requestCode){//地图选位置返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                Poi poi = data.getParcelableExtra("result_poi");
                // The map's Poi is split in two. Its address, name and coordinates become a
                // PointInfo for setLocation, and its province, city and district names go to
                // queryArea, which is called first.
                PointInfo pi = new PointInfo();
                pi.setAddress(poi.getAddress());
                pi.setPoiName(poi.getName());
                pi.setLatitude(poi.getLatitude());
                pi.setLongitude(poi.getLongitude());
                String provinceName = poi.getProvinceName();
                String cityName = poi.getCityName();
                String regionName = poi.getDistrictName();
                presenter.queryArea(provinceName, cityName, regionName);
                presenter.setLocation(pi);
            }
        }
    }

    @Override
    public void openCustomerMap(String customerCode, String customerName, String customerAddress) {
        // Starting the map with REQ_SELECT_POSITION (102) makes its result_poi come back through
        // the position branch of onActivityResult.
        CustomerMapActivity.startFromActivityWithInfo(this,REQ_SELECT_POSITION,customerCode,customerName,customerAddress,true);
    }

    @Override
    public void openContactChooser(String customerCode) {
        // The literal 101 must match the contact branch of onActivityResult for the chosen contact
        // to be applied.
        ChooseCustomerContactActivity.start(this, 101, customerCode, 0);
    }

    @Override
    public void showReplaceConsigneeDialog() {
        // Only the right (replace) button gets a listener. It tells the presenter to apply the
        // contact it holds as pending.
        new TwoButtonDialog(this).setContentText(R.string.replace_customer_consignee_alert).setLeftButtonText(R.string.quxiao).setRightButtonText(R.string.tihuan).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.applyPendingContact();
            }
        }).show();
    }

    @Override
    public void submit() {
        // The consignee update happens only when the screen was started from an order, with a
        // record and a presenter. The record's String id is parsed with StringUtils.parseLong.
        // Otherwise the screen closes with no setResult on this path.
        if(fromOrder&&receiptInfo!=null&&presenter!=null){
            presenter.updateConsignee(this,orderId,StringUtils.parseLong(receiptInfo.getId()));
        }else {
            finish();
        }
    }

    @Override
    public void showTitle(String title) {
        // A null or empty title keeps the default title set in initLayout.
        if(!TextUtils.isEmpty(title)){
            topActivityName.setText(title);
        }
    }

    @Override
    public void finishWithResult(String receiptId) {
        // Always returns RESULT_OK. The "id" extra is added only for a non-empty id, so a caller
        // must allow for it to be missing.
        Intent intent  = new Intent();
        if(!TextUtils.isEmpty(receiptId)){
            intent.putExtra("id",receiptId);
        }
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Launch state from initData. fromOrder and orderId come from startForReceipt's extras and are
     * false and 0 otherwise.
     */
    private boolean fromOrder;
    private long orderId;
    /**
     * The record passed in edit mode. It is null in create mode, which makes submit() just finish.
     */
    private ReceiptInfo2 receiptInfo;
    /**
     * Request codes shared by the launch calls and onActivityResult. The area picker and contact
     * chooser are started with the literals 90 and 101.
     */
    private final static int REQ_SELECT_AREA = 90;
    private final static int REQ_SELECT_POSITION = 102;
}

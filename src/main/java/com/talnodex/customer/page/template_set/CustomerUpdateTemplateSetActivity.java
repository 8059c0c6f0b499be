/*
 * Lets the user choose which customer columns may be updated and which of those are required, then
 * returns the edited list to the calling fragment. The input list arrives in the "paramColumn"
 * extra. applyColumns copies each known column onto a pair of check boxes, one for select and one
 * for required, and collects unknown columns into extraColumns, which a RecyclerView adapter
 * shows. When a box changes, CheckBoxPair keeps its pair consistent, and a select-all box follows
 * every registered select box plus each extra column; checking select-all drives them all.
 * Confirming rebuilds the list in a fixed order, appends the extra columns, and returns it only if
 * at least one column is updatable.
 */
package com.talnodex.customer.page.template_set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.data.entity.CustomerUpdateColumn;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page: 选择更新的客户资料
 */
public class CustomerUpdateTemplateSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	@BindView(R.id.top_container)
	RelativeLayout topContainer;
	@BindView(R.id.top_activity_name)
	TextView topActivityName;
	@BindView(R.id.top_left_text)
	TextView topLeftText;
	@BindView(R.id.top_right_text)
	TextView topRightText;
	@BindView(R.id.more_iv)
	ImageView moreIv;
	@BindView(R.id.rv_definations)
	RecyclerView rvDefinations;
	@BindView(R.id.cb_select_all)
	CheckBox cbSelectAll;

	@BindView(R.id.cb_select_customer_name)
	CheckBox cbSelectCustomerName;
	@BindView(R.id.cb_required_customer_name)
	CheckBox cbRequiredCustomerName;
	@BindView(R.id.cb_select_customer_class)
	CheckBox cbSelectCustomerClass;
	@BindView(R.id.cb_required_customer_class)
	CheckBox cbRequiredCustomerClass;
	@BindView(R.id.cb_select_customer_address)
	CheckBox cbSelectCustomerAddress;
	@BindView(R.id.cb_required_customer_address)
	CheckBox cbRequiredCustomerAddress;

	@BindView(R.id.ll_psi)
	LinearLayout llPsi;
	@BindView(R.id.cb_select_psi_belong_area)
	CheckBox cbSelectPsiBelongArea;
	@BindView(R.id.cb_required_psi_belong_area)
	CheckBox cbRequiredPsiBelongArea;
	@BindView(R.id.cb_select_psi_default_inventory)
	CheckBox cbSelectPsiDefaultInventory;
	@BindView(R.id.cb_required_psi_default_inventory)
	CheckBox cbRequiredPsiDefaultInventory;
	@BindView(R.id.cb_select_psi_notice_number)
	CheckBox cbSelectPsiNoticeNumber;
	@BindView(R.id.cb_required_psi_notice_number)
	CheckBox cbRequiredPsiNoticeNumber;


	@BindView(R.id.cb_select_invoice_title)
	CheckBox cbSelectInvoiceTitle;
	@BindView(R.id.cb_required_invoice_title)
	CheckBox cbRequiredInvoiceTitle;
	@BindView(R.id.cb_select_invoice_taxpayernumber)
	CheckBox cbSelectInvoiceTaxpayernumber;
	@BindView(R.id.cb_required_invoice_taxpayernumber)
	CheckBox cbRequiredInvoiceTaxpayernumber;
	@BindView(R.id.cb_select_invoice_address)
	CheckBox cbSelectInvoiceAddress;
	@BindView(R.id.cb_required_invoice_address)
	CheckBox cbRequiredInvoiceAddress;
	@BindView(R.id.cb_select_invoice_phone)
	CheckBox cbSelectInvoicePhone;
	@BindView(R.id.cb_required_invoice_phone)
	CheckBox cbRequiredInvoicePhone;
	@BindView(R.id.cb_select_invoice_bank_account_name)
	CheckBox cbSelectInvoiceBankAccountName;
	@BindView(R.id.cb_required_invoice_bank_account_name)
	CheckBox cbRequiredInvoiceBankAccountName;
	@BindView(R.id.cb_select_invoice_bank_name)
	CheckBox cbSelectInvoiceBankName;
	@BindView(R.id.cb_required_invoice_bank_name)
	CheckBox cbRequiredInvoiceBankName;
	@BindView(R.id.cb_select_invoice_bank_account_number)
	CheckBox cbSelectInvoiceBankAccountNumber;
	@BindView(R.id.cb_required_invoice_bank_account_number)
	CheckBox cbRequiredInvoiceBankAccountNumber;
	@BindView(R.id.cb_select_invoice_reconciliation_cycle)
	CheckBox cbSelectInvoiceReconciliationCycle;
	@BindView(R.id.cb_required_invoice_reconciliation_cycle)
	CheckBox cbRequiredInvoiceReconciliationCycle;
	@BindView(R.id.cb_select_invoice_credit_period)
	CheckBox cbSelectInvoiceCreditPeriod;
	@BindView(R.id.cb_required_invoice_credit_period)
	CheckBox cbRequiredInvoiceCreditPeriod;
	/**
	 * Shows extraColumns; it is created in initLayout after applyColumns has filled that list, and
	 * the select-all listener refreshes it.
	 */
	private CustomerUpdateColumnAdapter adapter;

	/**
	 * The input list as received; applyColumns reads it once, and findColDesc searches it again
	 * for descriptions when the result is built.
	 */
	private ArrayList<CustomerUpdateColumn> columns;
	/**
	 * Input columns whose names match none of the fixed cases, kept in input order; they are shown
	 * by the adapter, toggled by select-all and appended to the result.
	 */
	private ArrayList<CustomerUpdateColumn> extraColumns;
	/**
	 * Kept in a field so syncSelectAll can put it back after changing select-all without
	 * triggering it.
	 */
	private CompoundButton.OnCheckedChangeListener selectAllListener;

	/**
	 * Both the select box and the required box of a registered pair map to the same CheckBoxPair,
	 * so a change on either box finds the rules of its pair.
	 */
	private HashMap<CompoundButton, CheckBoxPair> pairMap = new HashMap<>();
	/**
	 * Holds only the select boxes of registered pairs; syncSelectAll needs all of them checked
	 * before it checks select-all, and a change on one of them triggers that sync.
	 */
	private ArrayList<CompoundButton> selectBoxes = new ArrayList<>();

	/**
	 * Set from the M_PSI permission; it gates the PSI and finance pairs in registration, seeding,
	 * row visibility and the submitted values.
	 */
	private boolean psiEnabled = false;

	/**
	 * Puts the list under the same "paramColumn" key that initData reads back, and starts for a
	 * result so that the fragment receives the edited list with requestCode.
	 */
	public static void start(Fragment fragment, ArrayList<CustomerUpdateColumn> columns, int requestCode) {
		Intent intent = new Intent(fragment.getContext(), CustomerUpdateTemplateSetActivity.class);
		intent.putExtra("paramColumn", columns);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the input list and the PSI permission; initLayout depends on both, because initPairs,
	 * applyColumns and the PSI row visibility all consult columns and psiEnabled.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		columns = (ArrayList<CustomerUpdateColumn>) getIntent().getSerializableExtra("paramColumn");
		extraColumns = new ArrayList<>();
		if(AuthorityManager.getInstance().isAllowed("M_PSI")){
			psiEnabled = true;
		}
	}

	/**
	 * The order of steps matters: pairs are registered and applyColumns seeds the boxes before any
	 * change listener is attached, so the initial values are set without running the pair rules or
	 * select-all syncing, and the adapter is built only after extraColumns is filled.
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_customer_update_template_set);
		ButterKnife.bind(this);

		topLeftText.setText(R.string.quxiao);
		topRightText.setText(R.string.queding);
		topActivityName.setText(R.string.xuanzegengxindekehuziliao);

		rvDefinations.setLayoutManager(new LinearLayoutManager(this));
		rvDefinations.setHasFixedSize(true);
		rvDefinations.setNestedScrollingEnabled(false);

		initPairs();

		applyColumns(columns);

		adapter = new CustomerUpdateColumnAdapter(extraColumns);
		// When an extra column's updatable flag changes in the list, select-all is re-evaluated by
		// the same rules that apply to a fixed select box.
		adapter.setOnUpdatableChangedListener(new CustomerUpdateColumnAdapter.OnUpdatableChangedListener() {
			@Override
			public void onUpdatableChanged(boolean updatable) {
				syncSelectAll(updatable);
			}
		});
		rvDefinations.setAdapter(adapter);

		// Checking or unchecking select-all pushes the value to all fifteen select boxes,
		// including the PSI and finance ones while their rows are hidden, and then to every extra
		// column.
		this.selectAllListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each setChecked here runs onCheckedChanged, so unchecking also clears the paired
				// required box; any syncSelectAll call this triggers can only give select-all the
				// value it already has.
				setBoxChecked(cbSelectCustomerName, isChecked);
				setBoxChecked(cbSelectCustomerClass, isChecked);
				setBoxChecked(cbSelectCustomerAddress, isChecked);

				setBoxChecked(cbSelectPsiBelongArea, isChecked);
				setBoxChecked(cbSelectPsiDefaultInventory, isChecked);
				setBoxChecked(cbSelectPsiNoticeNumber, isChecked);
				setBoxChecked(cbSelectInvoiceTitle, isChecked);
				setBoxChecked(cbSelectInvoiceTaxpayernumber, isChecked);
				setBoxChecked(cbSelectInvoiceAddress, isChecked);
				setBoxChecked(cbSelectInvoicePhone, isChecked);
				setBoxChecked(cbSelectInvoiceBankAccountName, isChecked);
				setBoxChecked(cbSelectInvoiceBankName, isChecked);
				setBoxChecked(cbSelectInvoiceBankAccountNumber, isChecked);
				setBoxChecked(cbSelectInvoiceReconciliationCycle, isChecked);
				setBoxChecked(cbSelectInvoiceCreditPeriod, isChecked);
				// The extra column objects are changed in place and the adapter is told to redraw;
				// these are the same objects that submitSelection later appends to the result.
				for (CustomerUpdateColumn column : extraColumns) {
					column.setUpdatable(isChecked);
				}
				adapter.notifyDataSetChanged();
			}
		};
		cbSelectAll.setOnCheckedChangeListener(selectAllListener);

		// The activity handles both boxes of every pair. Without the PSI permission, the PSI and
		// finance boxes are in neither pairMap nor selectBoxes, so their changes do nothing here.
		cbSelectCustomerName.setOnCheckedChangeListener(this);
		cbRequiredCustomerName.setOnCheckedChangeListener(this);
		cbSelectCustomerClass.setOnCheckedChangeListener(this);
		cbRequiredCustomerClass.setOnCheckedChangeListener(this);
		cbSelectCustomerAddress.setOnCheckedChangeListener(this);
		cbRequiredCustomerAddress.setOnCheckedChangeListener(this);

		cbSelectPsiBelongArea.setOnCheckedChangeListener(this);
		cbRequiredPsiBelongArea.setOnCheckedChangeListener(this);
		cbSelectPsiDefaultInventory.setOnCheckedChangeListener(this);
		cbRequiredPsiDefaultInventory.setOnCheckedChangeListener(this);
		cbSelectPsiNoticeNumber.setOnCheckedChangeListener(this);
		cbRequiredPsiNoticeNumber.setOnCheckedChangeListener(this);

		cbSelectInvoiceTitle.setOnCheckedChangeListener(this);
		cbRequiredInvoiceTitle.setOnCheckedChangeListener(this);
		cbSelectInvoiceTaxpayernumber.setOnCheckedChangeListener(this);
		cbRequiredInvoiceTaxpayernumber.setOnCheckedChangeListener(this);
		cbSelectInvoiceAddress.setOnCheckedChangeListener(this);
		cbRequiredInvoiceAddress.setOnCheckedChangeListener(this);
		cbSelectInvoicePhone.setOnCheckedChangeListener(this);
		cbRequiredInvoicePhone.setOnCheckedChangeListener(this);
		cbSelectInvoiceBankAccountName.setOnCheckedChangeListener(this);
		cbRequiredInvoiceBankAccountName.setOnCheckedChangeListener(this);
		cbSelectInvoiceBankName.setOnCheckedChangeListener(this);
		cbRequiredInvoiceBankName.setOnCheckedChangeListener(this);
		cbSelectInvoiceBankAccountNumber.setOnCheckedChangeListener(this);
		cbRequiredInvoiceBankAccountNumber.setOnCheckedChangeListener(this);
		cbSelectInvoiceReconciliationCycle.setOnCheckedChangeListener(this);
		cbRequiredInvoiceReconciliationCycle.setOnCheckedChangeListener(this);
		cbSelectInvoiceCreditPeriod.setOnCheckedChangeListener(this);
		cbRequiredInvoiceCreditPeriod.setOnCheckedChangeListener(this);

		// Only the ll_psi container is hidden; its boxes still exist and select-all still sets
		// them.
		if(!psiEnabled){
			llPsi.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers the three customer pairs always and the twelve PSI and finance pairs only when
	 * psiEnabled is set; an unregistered box gets no pair rules and does not count toward
	 * select-all.
	 */
	private void initPairs() {
		//客户名称
		CheckBoxPair pair = new CheckBoxPair(cbSelectCustomerName, cbRequiredCustomerName);
		pairMap.put(cbSelectCustomerName, pair);
		pairMap.put(cbRequiredCustomerName, pair);
		selectBoxes.add(cbSelectCustomerName);
		//客户分类
		pair = new CheckBoxPair(cbSelectCustomerClass, cbRequiredCustomerClass);
		pairMap.put(cbSelectCustomerClass, pair);
		pairMap.put(cbRequiredCustomerClass, pair);
		selectBoxes.add(cbSelectCustomerClass);
		//客户地址
		pair = new CheckBoxPair(cbSelectCustomerAddress, cbRequiredCustomerAddress);
		pairMap.put(cbSelectCustomerAddress, pair);
		pairMap.put(cbRequiredCustomerAddress, pair);
		selectBoxes.add(cbSelectCustomerAddress);

		// initLayout calls this before applyColumns and before any listener is attached, so the
		// map is complete by the time the first change arrives.
		if(psiEnabled){
			pair = new CheckBoxPair(cbSelectPsiBelongArea, cbRequiredPsiBelongArea);
			pairMap.put(cbSelectPsiBelongArea, pair);
			pairMap.put(cbRequiredPsiBelongArea, pair);
			selectBoxes.add(cbSelectPsiBelongArea);

			pair = new CheckBoxPair(cbSelectPsiDefaultInventory, cbRequiredPsiDefaultInventory);
			pairMap.put(cbSelectPsiDefaultInventory, pair);
			pairMap.put(cbRequiredPsiDefaultInventory, pair);
			selectBoxes.add(cbSelectPsiDefaultInventory);

			pair = new CheckBoxPair(cbSelectPsiNoticeNumber, cbRequiredPsiNoticeNumber);
			pairMap.put(cbSelectPsiNoticeNumber, pair);
			pairMap.put(cbRequiredPsiNoticeNumber, pair);
			selectBoxes.add(cbSelectPsiNoticeNumber);

			pair = new CheckBoxPair(cbSelectInvoiceTitle, cbRequiredInvoiceTitle);
			pairMap.put(cbSelectInvoiceTitle, pair);
			pairMap.put(cbRequiredInvoiceTitle, pair);
			selectBoxes.add(cbSelectInvoiceTitle);

			pair = new CheckBoxPair(cbSelectInvoiceTaxpayernumber, cbRequiredInvoiceTaxpayernumber);
			pairMap.put(cbSelectInvoiceTaxpayernumber, pair);
			pairMap.put(cbRequiredInvoiceTaxpayernumber, pair);
			selectBoxes.add(cbSelectInvoiceTaxpayernumber);

			pair = new CheckBoxPair(cbSelectInvoiceAddress, cbRequiredInvoiceAddress);
			pairMap.put(cbSelectInvoiceAddress, pair);
			pairMap.put(cbRequiredInvoiceAddress, pair);
			selectBoxes.add(cbSelectInvoiceAddress);

			pair = new CheckBoxPair(cbSelectInvoicePhone, cbRequiredInvoicePhone);
			pairMap.put(cbSelectInvoicePhone, pair);
			pairMap.put(cbRequiredInvoicePhone, pair);
			selectBoxes.add(cbSelectInvoicePhone);

			pair = new CheckBoxPair(cbSelectInvoiceBankAccountName, cbRequiredInvoiceBankAccountName);
			pairMap.put(cbSelectInvoiceBankAccountName, pair);
			pairMap.put(cbRequiredInvoiceBankAccountName, pair);
			selectBoxes.add(cbSelectInvoiceBankAccountName);

			pair = new CheckBoxPair(cbSelectInvoiceBankName, cbRequiredInvoiceBankName);
			pairMap.put(cbSelectInvoiceBankName, pair);
			pairMap.put(cbRequiredInvoiceBankName, pair);
			selectBoxes.add(cbSelectInvoiceBankName);

			pair = new CheckBoxPair(cbSelectInvoiceBankAccountNumber, cbRequiredInvoiceBankAccountNumber);
			pairMap.put(cbSelectInvoiceBankAccountNumber, pair);
			pairMap.put(cbRequiredInvoiceBankAccountNumber, pair);
			selectBoxes.add(cbSelectInvoiceBankAccountNumber);

			pair = new CheckBoxPair(cbSelectInvoiceReconciliationCycle, cbRequiredInvoiceReconciliationCycle);
			pairMap.put(cbSelectInvoiceReconciliationCycle, pair);
			pairMap.put(cbRequiredInvoiceReconciliationCycle, pair);
			selectBoxes.add(cbSelectInvoiceReconciliationCycle);

			pair = new CheckBoxPair(cbSelectInvoiceCreditPeriod, cbRequiredInvoiceCreditPeriod);
			pairMap.put(cbSelectInvoiceCreditPeriod, pair);
			pairMap.put(cbRequiredInvoiceCreditPeriod, pair);
			selectBoxes.add(cbSelectInvoiceCreditPeriod);
		}


	}

	/**
	 * Shared handler for every pair box. Example: checking the required box of an unchecked pair
	 * makes the pair check its select box; that nested setChecked re-enters this method for the
	 * select box, which then runs syncSelectAll(true). Unchecking a select box clears its required
	 * box and unchecks select-all.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (pairMap.containsKey(buttonView)) {
			pairMap.get(buttonView).handleChanged(buttonView, isChecked);
		}

		// Required boxes are not in selectBoxes, so they affect select-all only through their
		// select box.
		if (selectBoxes.contains(buttonView)) {
			syncSelectAll(isChecked);
		}
	}

	/**
	 * Unchecking any box always unchecks select-all. Checking one checks select-all only when
	 * every extra column is updatable and every registered select box is checked; otherwise
	 * select-all is left as it is.
	 */
	private void syncSelectAll(boolean isChecked) {
		if (isChecked) {
			for (CustomerUpdateColumn c : extraColumns) {
				if (!c.isUpdatable()) {
					return;
				}
			}

			for (CompoundButton cb : selectBoxes) {
				if (!cb.isChecked()) {
					return;
				}
			}

			// The listener is detached around setChecked so that updating select-all here does not
			// push its value back to every box; without this, unchecking one box would uncheck all
			// of them.
			cbSelectAll.setOnCheckedChangeListener(null);
			cbSelectAll.setChecked(isChecked);
			cbSelectAll.setOnCheckedChangeListener(selectAllListener);
		} else {
			cbSelectAll.setOnCheckedChangeListener(null);
			cbSelectAll.setChecked(isChecked);
			cbSelectAll.setOnCheckedChangeListener(selectAllListener);
		}
	}

	/**
	 * applyColumns calls this before listeners are attached, so the two values are applied exactly
	 * as given: an input that is required but not updatable is shown that way until the user
	 * touches the pair.
	 */
	void setPairChecked(CheckBox cbSelect, boolean selectChecked, CheckBox cbRequiered, boolean requiredChecked) {
		cbSelect.setChecked(selectChecked);
		cbRequiered.setChecked(requiredChecked);
	}

	/**
	 * Called by the select-all listener after listeners are attached, so each call also runs
	 * onCheckedChanged for that box.
	 */
	void setBoxChecked(CheckBox checkBox, boolean checked) {
		checkBox.setChecked(checked);
	}

	/**
	 * Each shown fixed column is seeded as not updatable, so a shown fixed column missing from the
	 * input counts as unselected for the initial select-all state. The psi and finance columns are
	 * seeded only when psiEnabled is set. A column name not handled below goes
	 * to extraColumns. A psi or finance column that is matched while psiEnabled is false is
	 * dropped entirely. A null colName makes the String switch throw NullPointerException. If a
	 * name appears twice, the later entry sets the boxes.
	 */
	private void applyColumns(ArrayList<CustomerUpdateColumn> columns) {
		// Records the updatable flag of each shown fixed column for the initial select-all state;
		// extraColumns take no part in it.
		HashMap<String, Boolean> values = new HashMap<>();
		values.put("customerName", false);
		values.put("custLevel", false);
		values.put("address", false);

		// Without the permission these names are never seeded, so hidden columns cannot keep
		// select-all unchecked.
		if(psiEnabled){
			values.put("psiAreaCodeName", false);
			values.put("psiDefaultWarehouseName", false);
			values.put("psiAreaNoticePhone", false);

			values.put("financeInvoiceTitle", false);
			values.put("financeTaxpayerNumber", false);
			values.put("financePsiAddress", false);
			values.put("financePsiTelephone", false);
			values.put("financeDepositName", false);
			values.put("financeDepositBank", false);
			values.put("financeBankAccount", false);
			values.put("financeBillPeriod", false);
			values.put("financePrompt", false);
		}

		// The list must be non-null; a missing "paramColumn" extra leaves columns null, and this
		// loop then throws NullPointerException.
		for (CustomerUpdateColumn c : columns) {
			String colName = c.getColName();
			boolean updatable = c.isUpdatable();
			boolean required = c.isRequired();

			switch (colName) {
				//客户名称
				case "customerName":
					values.put(colName, updatable);

					setPairChecked(cbSelectCustomerName, updatable, cbRequiredCustomerName, required);
					break;
				//客户分类
				case "custLevel":
					values.put(colName, updatable);

					setPairChecked(cbSelectCustomerClass, updatable, cbRequiredCustomerClass, required);
					break;
				//客户地址
				case "address":
					values.put(colName, updatable);

					setPairChecked(cbSelectCustomerAddress, updatable, cbRequiredCustomerAddress, required);
					break;
				case "psiAreaCodeName":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectPsiBelongArea, updatable, cbRequiredPsiBelongArea, required);
					}
					break;
				case "psiDefaultWarehouseName":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectPsiDefaultInventory, updatable, cbRequiredPsiDefaultInventory, required);
					}
					break;
				case "psiAreaNoticePhone":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectPsiNoticeNumber, updatable, cbRequiredPsiNoticeNumber, required);
					}
					break;
				case "financeInvoiceTitle":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoiceTitle, updatable, cbRequiredInvoiceTitle, required);
					}
					break;
				case "financeTaxpayerNumber":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoiceTaxpayernumber, updatable, cbRequiredInvoiceTaxpayernumber, required);
					}
					break;
				case "financePsiAddress":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoiceAddress, updatable, cbRequiredInvoiceAddress, required);
					}
					break;
				case "financePsiTelephone":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoicePhone, updatable, cbRequiredInvoicePhone, required);
					}
					break;
				case "financeDepositName":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoiceBankAccountName, updatable, cbRequiredInvoiceBankAccountName, required);
					}
					break;
				case "financeDepositBank":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoiceBankName, updatable, cbRequiredInvoiceBankName, required);
					}
					break;
				case "financeBankAccount":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoiceBankAccountNumber, updatable, cbRequiredInvoiceBankAccountNumber, required);
					}
					break;
				case "financeBillPeriod":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoiceReconciliationCycle, updatable, cbRequiredInvoiceReconciliationCycle, required);
					}
					break;
				case "financePrompt":
					if(psiEnabled){
						values.put(colName, updatable);
						setPairChecked(cbSelectInvoiceCreditPeriod, updatable, cbRequiredInvoiceCreditPeriod, required);
					}
					break;
				// The original object is added to extraColumns rather than a new one, so later
				// changes to its flags show up in the submitted list.
				default:
					this.extraColumns.add(c);
			}
		}

		// AND of the collected flags. Example: with psiEnabled false, customerName and custLevel
		// updatable and address absent from the input, values holds true, true and false, so
		// select-all starts unchecked. Extra columns are not checked, so select-all can start
		// checked even when one of them is not updatable.
		boolean isAllSelected = true;
		for (Boolean b : values.values()) {
			isAllSelected = isAllSelected && b;
		}

		// This runs before selectAllListener is attached in initLayout, so it does not push its
		// value to the other boxes.
		cbSelectAll.setChecked(isAllSelected);
	}

	/**
	 * Returns the description of the first input entry with that name, or null when the input has
	 * no such entry.
	 */
	private String findColDesc(String colName) {
		for (CustomerUpdateColumn u : columns) {
			if (TextUtils.equals(colName, u.getColName())) {
				return u.getColDesc();
			}
		}

		return null;
	}

	/**
	 * Cancel finishes without setting a result, so the caller receives RESULT_CANCELED and no
	 * list.
	 */
	@OnClick({R.id.top_left_text, R.id.top_right_text})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.top_left_text:
				finish();
				break;

			//把可以更新的列查询出来, 返回
			case R.id.top_right_text:
				submitSelection();
				break;
		}
	}

	/**
	 * Builds the result from the boxes, not from the input: first the three customer columns, then
	 * the twelve PSI and finance columns in a fixed order, then the extra columns in input order.
	 * A fixed column that was absent from the input is still included, with a null description.
	 */
	private void submitSelection() {
		ArrayList<CustomerUpdateColumn> resultList = new ArrayList<>();

		//客户名称
		resultList.add(new CustomerUpdateColumn("customerName", findColDesc("customerName"), cbSelectCustomerName.isChecked(), cbRequiredCustomerName.isChecked()));
		//客户分类
		resultList.add(new CustomerUpdateColumn("custLevel", findColDesc("custLevel"), cbSelectCustomerClass.isChecked(), cbRequiredCustomerClass.isChecked()));
		//客户地址
		resultList.add(new CustomerUpdateColumn("address", findColDesc("address"), cbSelectCustomerAddress.isChecked(), cbRequiredCustomerAddress.isChecked()));

		if(psiEnabled){
			resultList.add(new CustomerUpdateColumn("psiAreaCodeName", findColDesc("psiAreaCodeName"), cbSelectPsiBelongArea.isChecked(), cbRequiredPsiBelongArea.isChecked()));
			resultList.add(new CustomerUpdateColumn("psiDefaultWarehouseName", findColDesc("psiDefaultWarehouseName"), cbSelectPsiDefaultInventory.isChecked(), cbRequiredPsiDefaultInventory.isChecked()));
			resultList.add(new CustomerUpdateColumn("psiAreaNoticePhone", findColDesc("psiAreaNoticePhone"), cbSelectPsiNoticeNumber.isChecked(), cbRequiredPsiNoticeNumber.isChecked()));

			resultList.add(new CustomerUpdateColumn("financeInvoiceTitle", findColDesc("financeInvoiceTitle"), cbSelectInvoiceTitle.isChecked(), cbRequiredInvoiceTitle.isChecked()));
			resultList.add(new CustomerUpdateColumn("financeTaxpayerNumber", findColDesc("financeTaxpayerNumber"), cbSelectInvoiceTaxpayernumber.isChecked(), cbRequiredInvoiceTaxpayernumber.isChecked()));
			resultList.add(new CustomerUpdateColumn("financePsiAddress", findColDesc("financePsiAddress"), cbSelectInvoiceAddress.isChecked(), cbRequiredInvoiceAddress.isChecked()));
			resultList.add(new CustomerUpdateColumn("financePsiTelephone", findColDesc("financePsiTelephone"), cbSelectInvoicePhone.isChecked(), cbRequiredInvoicePhone.isChecked()));
			resultList.add(new CustomerUpdateColumn("financeDepositName", findColDesc("financeDepositName"), cbSelectInvoiceBankAccountName.isChecked(), cbRequiredInvoiceBankAccountName.isChecked()));
			resultList.add(new CustomerUpdateColumn("financeDepositBank", findColDesc("financeDepositBank"), cbSelectInvoiceBankName.isChecked(), cbRequiredInvoiceBankName.isChecked()));
			resultList.add(new CustomerUpdateColumn("financeBankAccount", findColDesc("financeBankAccount"), cbSelectInvoiceBankAccountNumber.isChecked(), cbRequiredInvoiceBankAccountNumber.isChecked()));
			resultList.add(new CustomerUpdateColumn("financeBillPeriod", findColDesc("financeBillPeriod"), cbSelectInvoiceReconciliationCycle.isChecked(), cbRequiredInvoiceReconciliationCycle.isChecked()));
			resultList.add(new CustomerUpdateColumn("financePrompt", findColDesc("financePrompt"), cbSelectInvoiceCreditPeriod.isChecked(), cbRequiredInvoiceCreditPeriod.isChecked()));

		}else{
			// Without the PSI permission these twelve are always reported as neither updatable nor
			// required, whatever the input or the hidden boxes held.
			resultList.add(new CustomerUpdateColumn("psiAreaCodeName", findColDesc("psiAreaCodeName"), false, false));
			resultList.add(new CustomerUpdateColumn("psiDefaultWarehouseName", findColDesc("psiDefaultWarehouseName"), false, false));
			resultList.add(new CustomerUpdateColumn("psiAreaNoticePhone", findColDesc("psiAreaNoticePhone"), false, false));

			resultList.add(new CustomerUpdateColumn("financeInvoiceTitle", findColDesc("financeInvoiceTitle"), false, false));
			resultList.add(new CustomerUpdateColumn("financeTaxpayerNumber", findColDesc("financeTaxpayerNumber"), false, false));
			resultList.add(new CustomerUpdateColumn("financePsiAddress", findColDesc("financePsiAddress"), false, false));
			resultList.add(new CustomerUpdateColumn("financePsiTelephone", findColDesc("financePsiTelephone"), false, false));
			resultList.add(new CustomerUpdateColumn("financeDepositName", findColDesc("financeDepositName"), false, false));
			resultList.add(new CustomerUpdateColumn("financeDepositBank", findColDesc("financeDepositBank"), false, false));
			resultList.add(new CustomerUpdateColumn("financeBankAccount", findColDesc("financeBankAccount"), false, false));
			resultList.add(new CustomerUpdateColumn("financeBillPeriod", findColDesc("financeBillPeriod"), false, false));
			resultList.add(new CustomerUpdateColumn("financePrompt", findColDesc("financePrompt"), false, false));

		}

		// The extra columns keep the flags they hold now, including any set by select-all.
		resultList.addAll(extraColumns);

		//必须选择至少一项可更新的资料
		boolean selected = false;
		// The loop has no break; it only records whether any entry, fixed or extra, is updatable.
		for (CustomerUpdateColumn cc : resultList) {
			if (cc.isUpdatable()) {
				selected = true;
			}
		}

		// When nothing is updatable, a toast is shown and the page stays open; otherwise the list
		// goes back under the same "paramColumn" key that start used.
		if (!selected) {
			ToastUtils.showToast(this, ResourceHelper.getString2(R.string.zhishaoxuxuanzeyixiang));
		} else {
			Intent intent = new Intent();
			intent.putExtra("paramColumn", resultList);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Holds the select and required boxes of one column and applies the rule that links them when
	 * either box changes.
	 */
	public static class CheckBoxPair {
		public CheckBoxPair(CheckBox selectBox, CheckBox requiredBox) {
			this.selectBox = selectBox;
			this.requiredBox = requiredBox;
		}

		CheckBox selectBox, requiredBox;

		/**
		 * Returns whether buttonView belongs to this pair; onCheckedChanged ignores the return
		 * value. Checking a select box or unchecking a required box needs no follow-up, so only
		 * the two cases below change the other box.
		 */
		public boolean handleChanged(CompoundButton buttonView, boolean isChecked) {
			if (selectBox == buttonView) {
				if (!isChecked) {
					//未选定的同属于未选定
					requiredBox.setChecked(isChecked);
				}

				return true;
			}

			if (requiredBox == buttonView) {
				if (isChecked) {
					//必填的同属于选定
					selectBox.setChecked(isChecked);
				}

				return true;
			}

			// Reached only for a box outside this pair, which onCheckedChanged avoids because it
			// looks the pair up by that same box.
			return false;
		}
	}
}

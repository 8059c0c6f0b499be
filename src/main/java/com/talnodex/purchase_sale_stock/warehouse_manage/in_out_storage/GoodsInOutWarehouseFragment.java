/*
 * Builds the form for entering one stock record of goods going into or out of a warehouse. It has
 * three parts: a header form for warehouse, time, serial number, type, manager and remark; a
 * nested header with add and scan buttons and a kind count; and a list of goods rows shown by
 * WarehouseGoodsAdapter. Every edit is written straight into the inherited StockRecord `data`,
 * through text watchers, the radio listener and picker callbacks. The warehouse, manager, goods
 * and scan pickers are started with request codes, and their results come back in
 * onActivityResult, which passes chosen goods to addWrappers to convert them, merge them when
 * needed and append them. initRecord in onCreate makes sure `data` and its first commodity exist
 * before any view code reads them, and bindData fills the views only once viewReady is set.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import com.talnodex.lib.authority.data.entity.DeptScope;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;
import cn.talnodex.commodity.model.ModelSpec;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.collection.GrowingIO;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.base.picker.single.PickerPopup;
import com.talnodex.im.utils.KeyboardUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitActivity;
import com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit.GoodsCodeScanMultiUnitActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.RecordDetailBaseFragment;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec2;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.StockRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class GoodsInOutWarehouseFragment extends RecordDetailBaseFragment<StockRecord> implements View.OnClickListener {
    /**
     * Request codes for the four pickers, fixed to 6001–6004 in the constructor. onActivityResult
     * matches the same numbers as literals, so a change here must also be made there.
     */
    private final int requestWarehouse;
    private final int requestManager;
    private final int requestGoods;
    private final int requestScan;
    private View nestedHeadView;
    private TextView tvTotalKind;
    private ImageView ivAdd;
    private ImageView ivScan;
    private View headView;
    private TextView tvWarehouse;
    private TextView tvDate;
    private TextView tvSerialNum;
    /**
     * Despite its name, this label is looked up and given a direction-dependent text in
     * createEmptyView.
     */
    private TextView tvTotalKindUnused;
    private RadioButton rbSale;
    private RadioButton rbOther;
    private EditText etWarehouseName;
    private EditText etTime;
    private EditText etSerialNum;
    private RadioGroup rgType;
    private EditText etManager;
    private EditText etMark;
    private ImageView ivVoiceInput;
    private WarehouseGoodsAdapter goodsAdapter;
    /**
     * Direction flag read from the "IN_OUT" argument. The value 1 selects the first text of every
     * label pair, and any other value selects the second; the flag is also passed to the adapter.
     */
    private int inOut;
    /**
     * Person last returned by the manager picker, passed back as the preselected item when the
     * picker opens again. It is null until a person is picked.
     */
    private MenuItem manager;

    /**
     * Puts the direction in the arguments bundle so it survives re-creation of the fragment;
     * onCreate reads it back.
     */
    public static GoodsInOutWarehouseFragment newInstance(int inOut) {
        Bundle bundle = new Bundle();
        GoodsInOutWarehouseFragment f = new GoodsInOutWarehouseFragment();
        bundle.putInt("IN_OUT", inOut);
        f.setArguments(bundle);
        return f;
    }

    public GoodsInOutWarehouseFragment() {
        requestWarehouse = 6001;
        requestManager = 6002;
        requestGoods = 6003;
        requestScan = 6004;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the argument is missing, the direction falls back to 1.
        inOut = getArguments().getInt("IN_OUT", 1);

        GrowingIO.getInstance().setPageName(this, 1 == inOut ? "新增商品入库" : "新增商品出库");
        // Must run before any view is built, because the header listeners, onActivityCreated and
        // bindData all use `data` without null checks.
        initRecord();
    }

    private void initRecord() {
        // Creates an empty record only when none exists. It then seeds the list with one item
        // built as (1, 0) when the record has no commodities. Later code treats index 0 as this
        // slot: the goods loops start at index 1 and the kind counts subtract one.
        if (null == data) {
            data = new StockRecord();
        }
        if (CollectionUtils.isEmpty(data.getCommodities())) {
            List<CommodityItem> items = new ArrayList<>();
            items.add(0, new CommodityItem(1, 0));
            data.setCommodities(items);
        }
        // Set after both steps, so dataReady implies that `data` is non-null and has a non-empty
        // commodity list.
        dataReady = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // After the base setup, the host activity is cast to NewGoodsInOutWarehouseActivity to
        // request loading. When the serial number is empty, this fragment therefore works only
        // inside that activity.
        super.onActivityCreated(savedInstanceState);
        //如果流水号未赋值，则重新加载
        if (TextUtils.isEmpty(data.getSerialNum())) {
            ((NewGoodsInOutWarehouseActivity)getActivity()).loadData();
        }
    }

    /**
     * Returns the live record, not a copy, so callers see every edit made in the form so far.
     */
    public StockRecord getRecord() {
        return data;
    }

    @Override
    public View createEmptyView() {
        // Builds the header form. Each label is chosen from a pair by inOut, and the listeners
        // push edits into `data` as they happen, so no separate save step is needed.
        headView = View.inflate(activity, getHeadLayout(), null);

        tvWarehouse = (TextView) headView.findViewById(R.id.tv_left_warehouse);
        tvDate = (TextView) headView.findViewById(R.id.tv_left_date);
        tvSerialNum = (TextView) headView.findViewById(R.id.tv_left_serial_num);
        tvTotalKindUnused = (TextView) headView.findViewById(R.id.tv_left_type);

        rbSale = (RadioButton) headView.findViewById(R.id.rb_sale);
        rbOther = (RadioButton) headView.findViewById(R.id.rb_other);

        etWarehouseName = (EditText) headView.findViewById(R.id.et_warehouse_name);
        etTime = (EditText) headView.findViewById(R.id.et_time);
        etSerialNum = (EditText) headView.findViewById(R.id.et_serialnum);
        rgType = (RadioGroup) headView.findViewById(R.id.rg_type);
        etManager = (EditText) headView.findViewById(R.id.et_manager);
        etMark = (EditText) headView.findViewById(R.id.et_mark);
        ivVoiceInput = (ImageView) headView.findViewById(R.id.iv_voice_input);

        tvWarehouse.setText(inOut == 1 ? R.string.rukucangku : R.string.chukucangku);
        tvDate.setText(inOut == 1 ? R.string.rukushijian : R.string.chukushijian);
        tvSerialNum.setText(inOut == 1 ? R.string.rukudanhao : R.string.chukudanhao);
        tvTotalKindUnused.setText(inOut == 1 ? R.string.rukuleixing : R.string.chukuleixing);

        rbSale.setText(inOut == 1 ? R.string.xiaoshoutuihuo : R.string.xiaoshouchuhuo);
        rbOther.setText(inOut == 1 ? R.string.qitaruku : R.string.qitachuku);

        etWarehouseName.setOnClickListener(this);
        etMark.setOnClickListener(this);
        ivVoiceInput.setOnClickListener(this);
        etTime.setOnClickListener(this);
        etManager.setOnClickListener(this);
        // Remark and serial number are stored trimmed on every text change, so `data` always
        // mirrors the fields.
        etMark.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        data.setRemark(s.toString().trim());
                    }
                }
        );
        etSerialNum.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        data.setSerialNum(s.toString().trim());
                    }
                }
        );
        // Checking rb_other stores type 5, and any other checked button stores type 2. fillHeader
        // maps back the same way, showing every type other than 5 as rb_sale.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_other == checkedId) {
                    data.setType(5);
                } else {
                    data.setType(2);
                }
            }
        });
        return headView;
    }

    private int getHeadLayout() {
        return R.layout.item_head_goods_inout_warehouse;
    }

    @Override
    public View createHeaderView() {
        // The nested header has a fixed height of 48dp, converted to pixels for the current screen
        // density.
        nestedHeadView = View.inflate(activity, R.layout.item_nested_head_goods_inout_warehouse, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(SOSApplication.getAppContext(), 48f));
        nestedHeadView.setLayoutParams(layoutParams);

        tvTotalKind = (TextView) nestedHeadView.findViewById(R.id.tv_total_kind);
        ivAdd = (ImageView) nestedHeadView.findViewById(R.id.iv_add);
        ivScan = (ImageView) nestedHeadView.findViewById(R.id.iv_scan);

        // These buttons use the same ids handled in onItemChildClick, so add and scan behave the
        // same from the nested header or from a list row.
        ivAdd.setOnClickListener(this);
        ivScan.setOnClickListener(this);

        return nestedHeadView;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // The direction is handed to the adapter here. The adapter is kept in goodsAdapter so that
        // addWrappers can append and redraw rows.
        goodsAdapter = new WarehouseGoodsAdapter();
        goodsAdapter.setStorageType(inOut);
        return goodsAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // After the row is removed, the kind count on the item at index 0 is recomputed
                // from data's commodity list (the list given to setListData in bindData), minus
                // that slot. For example, slot plus three goods, delete one, gives size 3 and a
                // count of 2. The first row after the headers is then redrawn to show it.
                adapter.remove(position);
                data.getCommodities().get(0).setTotalModelKind(data.getCommodities().size() - 1);
                updateTotalKind();
                adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount(), 1);
                break;
            case R.id.iv_scan:
                openScan();
                break;
            case R.id.iv_add:
                openGoodsList();
                break;
            // Opens the unit picker for this row. On success the clicked view's text is set
            // directly instead of rebinding the whole row.
            case R.id.tv_unit: {
                selectUnit(adapter, view, position);
            }
            break;
            default:
                break;
        }
    }

    private void openScan() {
        // The button text and the last argument are passed to the scanner as they are. Its result
        // comes back under requestScan with the "model_wrappers" extra, and those goods are merged
        // with existing rows.
        GoodsCodeScanMultiUnitActivity.start(
                activity,
                requestScan,
                ResourceHelper.getString2(R.string.queding),
                1
        );
    }

    private void openGoodsList() {
        // Collects the model id of every goods row, skipping the slot at index 0, and hands them
        // to the goods list. Its result returns as request 6003.
        ArrayList<Long> symbols = new ArrayList<>();
        if (data.getCommodities().size() > 1) {
            for (int i = 1; i < data.getCommodities().size(); i++) {
                symbols.add(data.getCommodities().get(i).getModelId());
            }
        }
        CommodityModelListMultiUnitActivity.start(activity, requestGoods, symbols, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice_input:
                requestVoiceInput();
                break;
            case R.id.iv_scan:
                openScan();
                break;
            case R.id.iv_add:
                openGoodsList();
                break;
            case R.id.et_warehouse_name:
                openWarehouseSelector();
                break;
            case R.id.et_time:
                // The serial number and remark keyboards are closed first so they do not stay open
                // over the date dialog.
                hideKeyboards();
                openDatePicker();
                break;
            case R.id.et_manager:
                openManagerPicker();
                break;
            // Tapping the remark field leaves voice input: the keyboard is shown and the voice
            // panel slides away.
            case R.id.et_mark:
                closeVoiceInput();
                break;
            default:
                break;
        }
    }

    private void openWarehouseSelector() {
        // Passes the current warehouse id, the model ids of all goods rows (index 0 skipped), true
        // and "MANAGE". The result for 6001 carries both the new warehouse id and a goods
        // selection.
        ArrayList<Long> symbols = new ArrayList<>();
        if (data.getCommodities().size() > 1) {
            for (int i = 1; i < data.getCommodities().size(); i++) {
                symbols.add(data.getCommodities().get(i).getModelId());
            }
        }
        String type = "MANAGE";
        SelectWarehouseActivity.start(activity, requestWarehouse, data.getWarehouseId(), symbols, true, type);
    }

    private void selectUnit(BaseQuickAdapter adapter, final View view, int position) {
        // Looks up the row's current unit by id in its unit list to preselect it in the picker.
        // When no unit matches, index 0 stays preselected.
        final CommodityItem item = (CommodityItem) adapter.getItem(position);
        item.processUnitName();
        List<CommodityUnit> units = item.getUnitList();
        int currentIndex = 0;
        for (int i = 0; i < units.size(); i++) {
            if (item.getUnitId() == units.get(i).getUnitId()) {
                currentIndex = i;
                break;
            }
        }
        // On success the row's unit name, id and exchange rate are switched together, because the
        // merge in addWrappers compares unit ids and multiplies by rates. Inside this callback,
        // the parameter named data hides the record field.
        PickerPopup.showPicker(activity, units, currentIndex, new CompletableCallback<CommodityUnit>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(CommodityUnit data) {
                item.setUnitName(data.getUnitName());
                item.setUnitId(data.getUnitId());
                item.setExchangeRate(data.getExchangeRate());
                ((TextView)view).setText(data.getUnitName());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void refreshSummary() {
        updateTotalKind();
    }

    /**
     * Shows the label, a full-width colon and one less than data.getTotalKind(), leaving out the
     * slot at index 0. For example, a total of 4 shows 3.
     */
    private void updateTotalKind() {
        String storage = (inOut == 1 ? ResourceHelper.getString2(R.string.rukushangpin) : ResourceHelper.getString2(R.string.chukushangpin));
        tvTotalKind.setText(storage + "：" + (data.getTotalKind() - 1) + ResourceHelper.getString2(R.string.kind));
    }

    /**
     * The warehouse field is always cleared here rather than filled from data's warehouse id.
     * Setting the serial number and remark fires their watchers, which write the trimmed text back
     * into `data`.
     */
    public void fillHeader() {
        etWarehouseName.setText("");
        etTime.setText(DateUtils2.formatDate(data.getStorageOn()));
        etSerialNum.setText(data.getSerialNum());
        // Type 5 checks rb_other; any other value checks rb_sale.
        if (5 == data.getType()) {
            rgType.check(R.id.rb_other);
        } else {
            rgType.check(R.id.rb_sale);
        }
        etManager.setText(data.getManagerCode());
        etMark.setText(data.getRemark());
    }

    @Override
    public void bindData(StockRecord record) {
        // Does nothing until the views exist. It reads the field `data` and ignores the record
        // argument; the list is filled first, then the header, then the kind text.
        if (!viewReady) {
            return;
        } else {
            setListData(data.getCommodities());
            fillHeader();
            refreshSummary();
        }
    }

    @Override
    protected void onVoiceResult(String voiceResult) {
        // Voice text is inserted at the cursor instead of replacing the remark, so dictation adds
        // to typed text. The remark watcher then stores the trimmed result.
        etMark.getText().insert(etMark.getSelectionStart(), voiceResult);
    }

    private void openManagerPicker() {
        // Opens a single-choice picker with the previous manager preselected and the scope set to
        // what AuthorityManager returns for "F_CONTACT". Style 0 and biz code 40 are passed as
        // they are, and the choice returns as request 6002.
        java.util.List<MenuItem> selectedItems = new ArrayList<>();
        if (null != manager) {
            selectedItems.add(manager);
        }
        java.util.List<DeptScope> scopeList = new ArrayList<>();
        scopeList.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        PickerState state = DataPickerBuilder
                .create()
                .setTitle(ResourceHelper.getString2(R.string.xuanze) + ResourceHelper.getString2(R.string.jingbanren))
                .setItems(selectedItems)
                .setNeedChooseOrgButton(true)
                .setMultiple(false)
                .setStyle(0)
                .setBizCode(40)
                .setScopeList(scopeList)
                .build();
        DataPickerLauncher.launch(activity, requestManager, state);
    }

    private void requestVoiceInput() {
        // On grant, the keyboard is hidden and the voice panel shown inside runOnUiThread, so
        // these view changes happen on the UI thread whichever thread delivers the grant. On
        // denial only a toast appears and the panel stays closed.
        PermissionHelper.requestPermissionsInFragment(
                getChildFragmentManager(), PermissionConstants.AUDIO_PERMISSIONS, new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull java.util.List<String> permissionsGranted) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtil.hideKeyboard(SOSApplication.getAppContext(), etMark);
                                showVoiceInputView();
                            }
                        });
                    }

                    @Override
                    public void onDenied(@NonNull java.util.List<String> permissionsDenied) {
                        ToastUtil.showToast(activity, ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
                    }
                }, "voice"
        );
    }

    private void showVoiceInputView() {
        // The panel is made visible before the slide-in animation starts, so the animation plays
        // on a shown view.
        voiceInputContainer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(SOSApplication.getAppContext(), R.anim.dialog_bottom_in);
        voiceInputContainer.startAnimation(animation);
    }

    private void closeVoiceInput() {
        KeyboardUtil.showKeyboard(SOSApplication.getAppContext(), etMark);
        hideVoiceInputView();
    }

    private void hideVoiceInputView() {
        // The panel is set to GONE only when the slide-out animation ends; hiding it earlier would
        // cut the animation short.
        Animation animation = AnimationUtils.loadAnimation(SOSApplication.getAppContext(), R.anim.dialog_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceInputContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceInputContainer.startAnimation(animation);
    }

    private void openDatePicker() {
        // Opens at the record's current storage time. A chosen date updates the record and the
        // field together, while cancel and failure change nothing.
        DatePickerDialogs.showDatePickerDialog(activity, data.getStorageOn(), false, false, true, new CompletableCallback<Long>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(Long date) {
                data.setStorageOn(date);
                etTime.setText(DateUtils2.formatDate(date));
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed pickers end here with nothing changed. The Intent parameter is also
        // named data, so the record is reached as this.data below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6001: {
                // The warehouse id defaults to -1 when the extra is absent, and the name shown
                // comes from WarehouseCache. Goods picked on the same screen are appended without
                // merging.
                long id = data.getLongExtra("data", -1l);
                Warehouse w = WarehouseCache.getInstance().getById(id);
                etWarehouseName.setText(w.getName());
                this.data.setWarehouseId(id);

                List<ModelSingleUnitWrapper> selectedWrappers = GoodsModelConverter.toSingleUnitWrappers(data.getParcelableArrayListExtra("selected_goods_wrappers"));
                addWrappers(selectedWrappers, false);
            }
            break;
            case 6002: {
                // The result list comes from the data picker under "ORG_TREE_SIFT_PARAMS_RESULT".
                // An empty or missing list leaves the manager unchanged.
                ArrayList<MenuItem> mgrList = (ArrayList<MenuItem>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                if (!CollectionUtils.isEmpty(mgrList)) {
                    //只取第一个选中的人
                    manager = mgrList.get(0);
                    etManager.setText(manager.getName());
                    this.data.setManagerCode(manager.getCode());
                }
            }
            break;
            case 6003: {
                // Goods from the list picker are appended as new rows without merging.
                List<ModelSingleUnitWrapper> wrappers = GoodsModelConverter.toSingleUnitWrappers(data.getParcelableArrayListExtra("selected_goods_wrappers"));
                addWrappers(wrappers, false);
            }
            break;
            case 6004: {
                // Scan results use the "model_wrappers" extra and are merged with existing rows.
                List<ModelSingleUnitWrapper> result = GoodsModelConverter.toSingleUnitWrappers(data.getParcelableArrayListExtra("model_wrappers"));
                addWrappers(result, true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Converts each wrapper into a CommodityItem. When repeat is set, it folds items that equal an
     * existing row into that row and drops them. Finally it appends what is left to the adapter
     * and refreshes the kind text and the first row. Null or empty input returns at once.
     */
    private void addWrappers(List<ModelSingleUnitWrapper> wrappers, boolean repeat) {
        if (CollectionUtils.isEmpty(wrappers)) {
            return;
        }
        List<com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem> potentialDups = CollectionUtils.convert(wrappers, new CollectionUtils.Converter<ModelSingleUnitWrapper, com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem>() {

            @Override
            public com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem convert(int index, ModelSingleUnitWrapper singleUnitWrapper) {
                // Copies picture, name, code, specs and count from the wrapper's model. The model
                // id is set only when its string form is numeric; otherwise it stays unset on the
                // item.
                com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem item = new com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem();
                CommodityModel model = singleUnitWrapper.getModel();
                item.setIconUrl(model.getMainPicture());
                item.setCommodityName(model.getCommodityName());
                item.setModelCode(model.getCode());

                String modelId = String.valueOf(model.getId());
                if (NumberUtils.isNumeric(modelId)) {
                    item.setModelId(Long.parseLong(modelId));
                }


                item.setSpec(CollectionUtils.convert(model.getSpecList(), new CollectionUtils.Converter<ModelSpec, CommoditySpec2>() {

                    @Override
                    public CommoditySpec2 convert(int index, ModelSpec bean) {
                        return CommoditySpec2.convertCommodityRefModelSpecToSpecificSpecsBean(bean);
                    }
                }));

                List<CommodityUnit> units = singleUnitWrapper.getModel().getUnitList();
                if (!CollectionUtils.isEmpty(units)) {
                    item.setUnitList(units);
                    // The unit is picked by the wrapper's unit index into the model's unit list,
                    // and its id, rate and name are copied together. When the model has no units,
                    // the item gets no unit data.
                    CommodityUnit unit = units.get(singleUnitWrapper.getUnitIndex());
                    item.setUnitId(unit.getUnitId());
                    item.setExchangeRate(unit.getExchangeRate());
                    item.setUnitName(unit.getUnitName());
                }
                item.setNum(singleUnitWrapper.getCount());
                return item;
            }
        });
        // Matches are found in a set snapshot of the rows present before this call, using
        // CommodityItem's equals and hashCode, and the merge goes to the first equal row found by
        // indexOf. Two equal items within one scan batch are not merged with each other.
        if (repeat) {
            // 对于扫码重复扫出来的商品，可合并
            LinkedHashSet<CommodityItem> orgItems = new LinkedHashSet<>(data.getCommodities());
            // An explicit iterator lets merged items be removed from potentialDups inside the
            // loop, so only unmatched items are appended at the end.
            Iterator<CommodityItem> iterator = potentialDups.iterator();
            while (iterator.hasNext()) {
                CommodityItem dup = iterator.next();
                if (orgItems.contains(dup)) {
                    int index = data.getCommodities().indexOf(dup);
                    CommodityItem orgItem = data.getCommodities().get(index);
                    // With the same unit, counts add directly, for example 2 plus 3 gives 5.
                    // updateMinUnitCount is then called and only that row is redrawn.
                    if (orgItem.getUnitId() == dup.getUnitId()) {
                        BigDecimal sum = orgItem.getNum().add(dup.getNum());
                        orgItem.setNum(sum);
                        orgItem.updateMinUnitCount();
                        goodsAdapter.notifyItemRangeChanged(goodsAdapter.getHeaderLayoutCount() + index, 1);
                    } else {
                        // 此扫码商品已存在，且单位不同，数目相加然后转换成可整除的单位, 如果不能转换，则数目不变
                        BigDecimal sum = orgItem.getNum().multiply(orgItem.getExchangeRate())
                                .add(dup.getNum().multiply(dup.getExchangeRate()));
                        // With different units, both counts were first turned into base quantities
                        // by multiplying with their exchange rates; for example, 2 at rate 12 plus
                        // 6 at rate 1 gives 30. The row's unit list is copied before sorting so
                        // the item's own list keeps its order.
                        List<CommodityUnit> units = new ArrayList<>(orgItem.getUnitList());
                        // 排序后从最后一个单位开始找能转换的单位
                        Collections.sort(units, new CommodityUnit.UnitComparator());
                        // With a single unit nothing changes here, so the row keeps its count.
                        // Otherwise units are tried from the end of the sorted list, and the first
                        // one that fits wins.
                        if (units.size() > 1) {
                            for (int i = units.size() - 1; i >= 0; i--) {
                                CommodityUnit unit = units.get(i);
                                // A unit with rate 1 takes the whole sum unchanged, before any
                                // divisibility test; for example, 30 is stored as 30 in that unit.
                                if (unit.getExchangeRate().compareTo(BigDecimal.ONE) == 0) {
                                    orgItem.setNum(sum);
                                    orgItem.setUnitId(unit.getUnitId());
                                    orgItem.setExchangeRate(unit.getExchangeRate());
                                    orgItem.setUnitName(unit.getUnitName());
                                    orgItem.updateMinUnitCount();
                                    goodsAdapter.notifyItemRangeChanged(goodsAdapter.getHeaderLayoutCount() + index, 1);
                                    break;
                                }
                                // Other units are taken only when the sum divides with no
                                // remainder. For example, 36 at rate 12 gives 3, while 30 at rate
                                // 12 leaves 6 and the loop moves on to the next unit.
                                BigDecimal[] splits = sum.divideAndRemainder(unit.getExchangeRate());
                                // 只有余数是0时才可以转换成该单位
                                if (splits[1].compareTo(BigDecimal.ZERO) == 0) {
                                    orgItem.setNum(splits[0]);
                                    orgItem.setUnitId(unit.getUnitId());
                                    orgItem.setExchangeRate(unit.getExchangeRate());
                                    orgItem.setUnitName(unit.getUnitName());
                                    orgItem.updateMinUnitCount();
                                    goodsAdapter.notifyItemRangeChanged(goodsAdapter.getHeaderLayoutCount() + index, 1);
                                    break;
                                }
                            }
                        }
                    }

                    // Every item that matched an existing row is removed here, whether or not its
                    // count could be converted.
                    iterator.remove();
                }
            }
        }
        // The remaining new items are appended, the kind text is redrawn, and the first row after
        // the headers is refreshed.
        goodsAdapter.addData((Collection<CommodityItem>) potentialDups);
        updateTotalKind();
        goodsAdapter.notifyItemRangeChanged(goodsAdapter.getHeaderLayoutCount(), 1);
    }


    /**
     * setText fires the serial watcher, which stores the trimmed text. The next line then stores
     * the value as given, so `data` ends up with the untrimmed serial number.
     */
    public void applySerialNum(String serialNum) {
        etSerialNum.setText(serialNum);
        data.setSerialNum(serialNum);
    }

    private void hideKeyboards() {
        // Closes the soft keyboard through the window tokens of the serial number and remark
        // fields, the two header fields edited by typing.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(etSerialNum.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(etMark.getWindowToken(), 0);
    }
}

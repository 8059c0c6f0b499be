/*
 * Builds the screen for entering a new warehouse inventory count: a header form (warehouse, date,
 * handler, remark with voice input) above a grouped list of goods with quantities and units. A
 * single TransferRecord created in initData is shared by every handler, and the form fields and
 * the list are refilled from it after each change. In full mode a background task loads up to 500
 * goods, fills each with the warehouse's stock from a second request, then hands them to
 * appendModels on the main thread; otherwise the goods picker opens at once. Picker and scanner
 * results come back through onActivityResult and are added by applyStrategy, which merges scanned
 * goods into rows already listed.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import com.talnodex.lib.authority.data.entity.DeptScope;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;
import cn.talnodex.commodity.model.ModelSpec;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.base.picker.single.PickerPopup;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.utils.KeyboardUtil;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitActivity;
import com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit.GoodsCodeScanMultiUnitActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec2;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.TransferRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryModelPageResponse;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.InventoryQueryRequest;
import com.talnodex.purchase_sale_stock.warehouse_manage.newbase.GroupedRecordAdapter;
import com.talnodex.purchase_sale_stock.warehouse_manage.newbase.RecordDetailBaseFragment;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The type arguments match the grouped adapter returned by createAdapter, with Integer groups and
 * CommodityItem rows; the fragment also serves as the click listener for the header fields.
 */
public class AddWarehouseInventoryFragment extends RecordDetailBaseFragment<Integer, CommodityItem> implements
        View.OnClickListener {
    /**
     * Warehouse the count starts in, read from the arguments in onCreate; it is copied into the
     * record as its from-warehouse and used for the stock query.
     */
    private long warehouseId;
    private View headerView4;

    /**
     * Request codes for the activities started from here; they must stay distinct so
     * onActivityResult can route each result to the right case.
     */
    private final int requestWarehouse = 6001;//仓库名称
    private final int requestManager = 6002;//经办人
    private final int requestGoods = 6004;//商品
    private final int requestScan = 6005;//扫描

    private EditText etWarehouseName;//仓库名称
    private EditText etTime;//时间
    private EditText etManager;//经办人
    private EditText etMark;//备注标签
    private ImageView ivVoiceInput;// voice input

    private boolean fullMode;//为true时加载全部商品供盘点，否则直接打开商品选择界面
    /**
     * The record being built; it is created in initData and read and changed by every handler, so
     * it must exist before any click or result arrives.
     */
    private TransferRecord transferEntity;

    /**
     * The argument keys must match the ones read in onCreate exactly, including the spelling of
     * the warehouse id key.
     */
    public static AddWarehouseInventoryFragment newInstance(boolean fullMode, long warehouseId) {
        AddWarehouseInventoryFragment fragment = new AddWarehouseInventoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fullMode", fullMode);
        bundle.putLong("warehosueId", warehouseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment was made through newInstance; without arguments getArguments
        // returns null.
        fullMode = getArguments().getBoolean("fullMode", false);
        warehouseId = getArguments().getLong("warehosueId");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs only once the view exists, because the non-full path binds list data and
        // form fields straight away.
        initData();
    }

    /**
     * Last manager picked, kept so that the next manager picker opens with it preselected.
     */
    private MenuItem selectedManager;

    private void initData() {
        transferEntity = new TransferRecord();
        // The count date defaults to now until the date picker changes it.
        transferEntity.setTransferOn(System.currentTimeMillis());
        transferEntity.setFromWarehouseId(warehouseId);

        if (fullMode) {
            loadCommodityList();
        } else {
            // bindTransferEntity does nothing unless the base class's dataReady flag is set; the
            // list is filled later, when the goods picker result reaches applyStrategy.
            bindTransferEntity(transferEntity);
            CommodityModelListMultiUnitActivity.start(getActivity(),requestGoods,null, false);
        }
    }

    /**
     * Posts to the main looper even when already on it, so the task always runs later and never
     * inline.
     */
    private void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private void loadCommodityList() {
        showProgressDialog();

        // Loading runs off the main thread; every UI change it makes is posted back through
        // runOnUiThread.
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                CompositeGoodsDataSource dataSource = CompositeGoodsDataSource.create();
                GoodsFilter filter = new GoodsFilter();
                // An empty filter with page 1 and page size 500 means only the first 500 goods are
                // offered for counting.
                dataSource.getGoodsAttributePage(filter, 1, 500, new DataCallback<List<CommodityModel>>() {
                    @Override
                    public void onSuccess(List<CommodityModel> value) {
                        final List<ModelSingleUnitWrapper> wrappers = CollectionUtils.convertList(value, new CollectionUtils.Converter<CommodityModel,ModelSingleUnitWrapper>() {
                            @Override
                            public ModelSingleUnitWrapper convert(int index, CommodityModel item) {
                                ModelSingleUnitWrapper wrapper = new ModelSingleUnitWrapper(item);
                                // Each goods starts in its first unit with a zero count;
                                // loadInventoryCounts replaces the count wherever the warehouse
                                // has stock on record.
                                wrapper.setUnitIndex(0);
                                wrapper.setCount(new BigDecimal(0));
                                return wrapper;
                            }
                        });
                        loadInventoryCounts(wrappers);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    // On failure the whole screen is closed, because full mode has
                                    // nothing to show without the goods list; the null check
                                    // covers a fragment that is already detached.
                                    Toast.makeText(activity, "无法获取商品列表，请重试", Toast.LENGTH_LONG).show();
                                    activity.finish();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void loadInventoryCounts(final List<ModelSingleUnitWrapper> wrappers) {
        // The post goes through the synchronous client, and the main-thread step below is posted
        // only after it returns, so the counts the handler fills are already in the wrappers that
        // appendModels converts. The query is serialized to JSON and sent as the userStr form
        // field.
        SOSApplication.getInstance().getSyncHttpClient()
                .post(ApiUrls.getEntApiBaseUrl() + "psi/commodity/model/list4web.do",
                        new RequestParams("userStr", new Gson().toJson(new InventoryQueryRequest(warehouseId))),
                        new ApiResponseHandler<InventoryModelPageResponse>() {
                            @Override
                            protected void onSuccess(ApiResponse<InventoryModelPageResponse> result, String responseJson) {
                                fillInventoryCounts(result, responseJson);
                            }

                            // On failure nothing changes, so every goods keeps the zero count from
                            // loadCommodityList and the list is still shown.
                            @Override
                            protected void onFailure(int statusCode, boolean isLogicFailed, String responseJson) {

                            }

                            protected void fillInventoryCounts(ApiResponse<InventoryModelPageResponse> response,
                                                               String responseJson) {
                                // A missing body, page or record list leaves all counts at zero.
                                if (response.getConvertedData() == null ||
                                        response.getConvertedData().getModelPage() == null ||
                                        response.getConvertedData().getModelPage().getRecords() == null) {
                                    return;
                                }

                                // Maps model id to stock quantity, skipping records whose quantity
                                // is null. For example, records (7, 12) and (9, null) give {7=12},
                                // so the wrapper for model 9 stays at 0.
                                final Map<Long, BigDecimal> warehouseInventory = new HashMap<>();
                                for (InventoryModelPageResponse.ModelPage2.ModelInventoryRecord modelInventoryRecord :
                                        response.getConvertedData().getModelPage().getRecords()) {
                                    if (modelInventoryRecord.getModelInventoryQuantity() != null) {
                                        BigDecimal count = modelInventoryRecord.getModelInventoryQuantity();
                                        warehouseInventory.put(modelInventoryRecord.getId(), count);
                                    }
                                }

                                // Only wrappers whose model id appears in the map change; if an id
                                // appears twice in the records, the quantity seen last is kept.
                                for (ModelSingleUnitWrapper wrapper : wrappers) {
                                    final long modelId = wrapper.getModel().getId();
                                    if (warehouseInventory.containsKey(modelId)) {
                                        wrapper.setCount(warehouseInventory.get(modelId));
                                    }
                                }
                            }
                        });

        // Back to the main thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs whether or not the inventory request succeeded, so the progress dialog
                // is dismissed here in every case.
                dismissProgressDialog();
                appendModels(wrappers);
            }
        });
    }

    @Override
    public View createHeaderView() {
        // Inflated with the base class's activity field; the returned view becomes the list
        // header, and its fields are kept for fillFormFields and the click handlers.
        headerView4 = View.inflate(activity, R.layout.warehouse_inventory_add_header, null);

        etWarehouseName = (EditText) headerView4.findViewById(R.id.et_warehouse_name);
        etTime = (EditText) headerView4.findViewById(R.id.et_time);
        etManager = (EditText) headerView4.findViewById(R.id.et_manager);
        etMark = (EditText) headerView4.findViewById(R.id.et_mark);
        ivVoiceInput = (ImageView) headerView4.findViewById(R.id.iv_voice_input);

        //设置各点击事件
        etWarehouseName.setOnClickListener(this);
        etMark.setOnClickListener(this);
        ivVoiceInput.setOnClickListener(this);
        etTime.setOnClickListener(this);
        etManager.setOnClickListener(this);
        return headerView4;
    }

    @Override
    public GroupedRecordAdapter<Integer, CommodityItem> createAdapter() {
        return new GoodsInoutWarehouseAdapter(fullMode);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child views of a row: the scan and add buttons open the scanner or the goods picker,
        // delete removes the row, and the unit label opens the unit picker.
        switch (view.getId()) {
            case R.id.iv_scan:
                //扫描
                startScan();
                break;
            case R.id.iv_add:
                //添加
                openGoodsSelect();
                break;
            case R.id.iv_delete:
                //删除单据项
                transferEntity.getCommodities().remove(((GroupedRecordAdapter.GroupNode) adapter.getItem(position)).item);
                adapter.remove(position);
                setGroup(getGroup() - 1);
                break;
            case R.id.tv_unit:
                //点击更改单位
                showUnitPicker(adapter, view, position);
                break;
        }
    }

    /**
     * 启动扫一扫
     */
    private void startScan() {
        // Starts the scanner with a confirm label; its result returns under requestScan and is
        // merged into existing rows by applyStrategy.
        GoodsCodeScanMultiUnitActivity.start(activity, requestScan, ResourceHelper.getString2(R.string.queding), 1);
    }

    private void openGoodsSelect() {
        // Collects the model id of each row already in the record and hands the ids to the goods
        // picker; null or empty commodities give an empty list.
        ArrayList<Long> list = new ArrayList<>();
        if(transferEntity.getCommodities() != null && transferEntity.getCommodities().size() > 0){
            for(int i = 0; i < transferEntity.getCommodities().size(); i++){
                list.add(((CommodityItem) transferEntity.getCommodities().get(i)).getModelId());
            }
        }
        CommodityModelListMultiUnitActivity.start(activity, requestGoods, list, false);
    }

    /**
     * Routes taps on the header fields wired up in createHeaderView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_warehouse_name:
                //点击仓库名称，打开选择仓库列表
                openWarehouseSelect();
                break;
            case R.id.iv_voice_input:
                startVoiceInput();
                break;
            case R.id.et_mark:
                // 点击文本输入；键盘弹出同时隐藏语音输入界面；
                hideKeyboardAndShowVoice();
                break;
            case R.id.et_time:
                //点击时间文本框，弹出时间对话框
                hideSoftInput();
                showDatePicker();
                break;
            case R.id.et_manager:
                //获取经办人列表,打开新选择界面
                openManagerPicker();
                break;
        }
    }

    /**
     * 打开选择仓库列表
     */
    private void openWarehouseSelect() {
        // Passes the current from-warehouse id to the picker; the chosen warehouse returns under
        // requestWarehouse.
        SelectWarehouseActivity.start(activity, requestWarehouse, transferEntity.getFromWarehouseId(), false, "MANAGE");
    }

    /**
     * 显示选择单位的弹窗
     */
    private void showUnitPicker(BaseQuickAdapter parent, final View view, int position) {
        // Reads the row from the base class's adapter field, not from the parent argument. The
        // picker opens on the row's current unit, matched by unit id, and on the first unit when
        // nothing matches.
        final CommodityItem commodityItem = adapter.getItem(position).item;
        commodityItem.processUnitName();
        int index = 0;
        List<CommodityUnit> units = commodityItem.getUnitList();
        for (int i = 0; i < units.size(); i++) {
            CommodityUnit unit = units.get(i);
            if (commodityItem.getUnitId() == unit.getUnitId()) {
                index = i;
                break;
            }
        }
        PickerPopup.showPicker(activity, units, index, new CompletableCallback<CommodityUnit>() {
            @Override
            public void onSuccess(CommodityUnit param) {
                // A choice sets unit name, id and exchange rate on the row together, and writes
                // the tapped text view directly instead of refreshing the list.
                commodityItem.setUnitName(param.getUnitName());
                commodityItem.setUnitId(param.getUnitId());
                commodityItem.setExchangeRate(param.getExchangeRate());
                ((TextView) view).setText(param.getUnitName());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Besides refilling warehouse, date and remark, this clears the manager text; the record's
     * manager code and selectedManager are left unchanged.
     */
    public void refreshForm(){
        //刷新表单数据
        fillFormFields();
        //清空经办人
        etManager.setText("");
    }

    private void fillFormFields() {
        // A warehouse id that is not among the cached enabled warehouses, such as the -1 default
        // from onActivityResult, shows an empty name.
        setWarehouseName(etWarehouseName, transferEntity.getFromWarehouseId());
        etTime.setText(DateUtils2.formatDate(transferEntity.getTransferOn()));
        etMark.setText(transferEntity.getRemark());
    }

    public void bindTransferEntity(TransferRecord entity) {
        // dataReady comes from the base class; while it is false, neither the list nor the form is
        // bound.
        if (dataReady) {
            setListData(entity.getTotalKind(), entity.getDetail());
            refreshForm();
        }
    }

    @Override
    protected void onVoiceInput(String text) {
        //将语音内容填入文本框
        etMark.getText().insert(etMark.getSelectionStart(), text);
    }

    private void openManagerPicker() {
        ArrayList<MenuItem> items = new ArrayList<>();
        // The previous choice, if there is one, is passed in as the initially selected item.
        if (selectedManager != null) {
            items.add(selectedManager);
        }
        List<DeptScope> titles = new ArrayList<DeptScope>();
        // The scopes held for F_CONTACT are passed as the picker's scope list.
        titles.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        // A single-select picker with the organisation button; its result returns under
        // requestManager.
        PickerState pickerState = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString2(R.string.xuanze) + ResourceHelper.getString2(R.string.jingbanren))
                .setItems(items) //初始已选中数据
                .setNeedChooseOrgButton(true).setMultiple(false).setStyle(0).setBizCode(40)
                .setScopeList(titles).build();

        //调经办人列表方法
        DataPickerLauncher.launch(activity, requestManager, pickerState);
    }

    /**
     * 录音按钮点击
     */
    private void startVoiceInput() {
        // The voice panel opens only after the microphone permission is granted; a denial shows a
        // toast and leaves the panel hidden.
        PermissionHelper.requestPermissionsInFragment(getChildFragmentManager(), PermissionConstants.MICROPHONE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionList) {
                // Hiding the keyboard and showing the panel both touch views, so they are routed
                // through ThreadUtils.runOnUiThread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.hideKeyboard(SOSApplication.getAppContext(), etMark);
                        showVoiceInput();
                    }
                });
            }

            @Override
            public void onDenied(@NonNull List<String> permissionList) {
                ToastUtil.showToast(activity, ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
            }
        }, "voice");
    }

    private void showVoiceInput() {
        // voiceInputContainer comes from the base class; it is made visible before the slide-in
        // starts so that the animation can be seen.
        voiceInputContainer.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(SOSApplication.getAppContext(), R.anim.dialog_bottom_in);
        voiceInputContainer.startAnimation(anim);
    }

    private void hideKeyboardAndShowVoice() {
        // Opens the keyboard for the remark field and slides the voice panel out, so only one
        // input method is showing at a time.
        KeyboardUtil.showKeyboard(SOSApplication.getAppContext(), etMark);
        hideVoiceInput();
    }

    private void hideVoiceInput() {
        Animation voiceInputOutAnim = AnimationUtils.loadAnimation(SOSApplication.getAppContext(), R.anim.dialog_bottom_out);
        voiceInputOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is set to GONE only when the slide-out ends, so it stays visible while
                // the animation plays.
                voiceInputContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceInputContainer.startAnimation(voiceInputOutAnim);
    }

    private void showDatePicker() {
        // Opens on the record's current date. A chosen date is stored in the record and the form
        // is refilled from it, so the date shown always comes from the record.
        DatePickerDialogs.showDatePickerDialog(activity, transferEntity.getTransferOn(), false, false, true, new CompletableCallback<Long>() {
            @Override
            public void onSuccess(Long param) {
                transferEntity.setTransferOn(param);
                fillFormFields();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void setWarehouseName(TextView tv, long warehouseId) {
        // A linear search of the cached enabled warehouses; the first id that matches sets the
        // name and returns.
        List<Warehouse> list = WarehouseCache.getInstance().getEnabled();
        for (Warehouse w : list) {
            if (warehouseId == w.getId()) {
                tv.setText(w.getName());
                return;
            }
        }
        tv.setText("");
    }

    private void appendModels(List<ModelSingleUnitWrapper> wrappers) {
        // A null or empty list changes nothing, not even the form fields.
        if (!CollectionUtils.isEmpty(wrappers)) {
            List<CommodityItem> convertDatas = CollectionUtils.convertList(wrappers,
                    new CollectionUtils.Converter<ModelSingleUnitWrapper, CommodityItem>() {
                        @Override
                        public CommodityItem convert(int index, ModelSingleUnitWrapper item) {
                            CommodityItem commodityItem = new CommodityItem();
                            CommodityModel model = item.getModel();
                            commodityItem.setIconUrl(model.getMainPicture());
                            commodityItem.setCommodityName(model.getCommodityName());
                            commodityItem.setModelCode(model.getCode());
                            commodityItem.setSpec(CollectionUtils.convertList(model.getSpecList(), new CollectionUtils.Converter<ModelSpec, CommoditySpec2>() {
                                @Override
                                public CommoditySpec2 convert(int index, ModelSpec item) {
                                    return CommoditySpec2.convertCommodityRefModelSpecToSpecificSpecsBean(item);
                                }
                            }));
                            // The model id is set only when its string form is numeric; otherwise
                            // modelId keeps the CommodityItem default.
                            String strId = String.valueOf(model.getId());
                            if (NumberUtils.isNumeric(strId)) {
                                commodityItem.setModelId(Long.parseLong(strId));
                            }

                            //设置单位相关信息
                            List<CommodityUnit> unitList = item.getModel().getUnitList();
                            // The unit fields come from the unit at the wrapper's unit index,
                            // which loadCommodityList sets to 0; goods with no units keep their
                            // unit fields at their defaults.
                            if (!CollectionUtils.isEmpty(unitList)) {
                                commodityItem.setUnitList(unitList);
                                CommodityUnit currentUnit = unitList.get(item.getUnitIndex());
                                commodityItem.setUnitId(currentUnit.getUnitId());
                                commodityItem.setExchangeRate(currentUnit.getExchangeRate());
                                commodityItem.setUnitName(currentUnit.getUnitName());
                            }

                            // The count becomes the row quantity: the warehouse stock in full
                            // mode, or zero where no stock was found.
                            commodityItem.setNum(item.getCount());
                            return commodityItem;
                        }

                    });

            // New rows go after the existing entities; the extended list becomes both the record
            // detail and the list data, with its size as the group count.
            List<CommodityItem> transferCommodites = getEntities();
            transferCommodites.addAll(convertDatas);
            transferEntity.setDetail(transferCommodites);
            fillFormFields();
            setListData(transferCommodites.size(), transferCommodites);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //仓库名称(选择出来的)
                case requestWarehouse:
                    // -1 is used when the extra is missing, and fillFormFields then shows an empty
                    // warehouse name.
                    long chosenWarehouseId = data.getLongExtra("data", -1);
                    transferEntity.setFromWarehouseId(chosenWarehouseId);
                    fillFormFields();
                    break;

                //经办人(选择出来的)
                case requestManager:
                    // Only the first selected person is used; an empty result keeps the earlier
                    // manager.
                    ArrayList<MenuItem> menuItems = (ArrayList<MenuItem>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                    if (!CollectionUtils.isEmpty(menuItems)) {
                       selectedManager = menuItems.get(0); //只取第一个
                        etManager.setText(selectedManager.getName());
                        transferEntity.setManagerCode(selectedManager.getCode());
                    }
                    break;

                //商品列表
                case requestGoods:
                    // Picker results are appended without merging, so a goods that is already
                    // listed gets a second row.
                    applyStrategy(GoodsModelConverter.toSingleUnitWrappers(
                            data.getParcelableArrayListExtra("selected_goods_wrappers")), false);
                    break;

                //扫描
                case requestScan:
                    // Scanned goods are merged into matching rows instead of being added again.
                    applyStrategy(GoodsModelConverter.toSingleUnitWrappers(
                            data.getParcelableArrayListExtra("model_wrappers")), true);
                    break;
            }
        }
    }

    public TransferRecord getTransferEntity() {
        // updateMinUnitCount runs on every row before the record is returned, because unit picks
        // in showUnitPicker change rows without calling it.
        if (transferEntity.getDetail() != null) {
            for (CommodityItem item : transferEntity.getDetail()) {
                item.updateMinUnitCount();
            }
        }
        return transferEntity;
    }

    public String getRemark() {
        // Reads the remark straight from the field; typed text is never written back into the
        // record's remark.
        return etMark.getText().toString();
    }

    private void hideSoftInput() {
        // Hides the keyboard through the remark field's window token before the date dialog opens.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etMark.getWindowToken(), 0);
    }

    /**
     * 将选择或扫描得到的商品加入列表
     * @param dataArray 选择或扫描得到的商品
     * @param duplicateTrim 是否对重复数据进行合并
     */
    private void applyStrategy(List<ModelSingleUnitWrapper> dataArray, boolean duplicateTrim) {
        // Null or empty input changes nothing.
        if (!CollectionUtils.isEmpty(dataArray)) {
            //商品
            List<CommodityItem> convertDatas = CollectionUtils.convertList(dataArray, new CollectionUtils.Converter<ModelSingleUnitWrapper, CommodityItem>() {
                @Override
                public CommodityItem convert(int index, ModelSingleUnitWrapper item) {
                    CommodityItem commodityItem = new CommodityItem();
                    CommodityModel model = item.getModel();
                    commodityItem.setIconUrl(model.getMainPicture());
                    commodityItem.setCommodityName(model.getCommodityName());
                    commodityItem.setModelCode(model.getCode());
                    String strId = String.valueOf(model.getId());
                    if (NumberUtils.isNumeric(strId)) {
                        commodityItem.setModelId(Long.parseLong(strId));
                    }
                    commodityItem.setSpec(CollectionUtils.convertList(model.getSpecList(), new CollectionUtils.Converter<ModelSpec, CommoditySpec2>() {
                        @Override
                        public CommoditySpec2 convert(int index, ModelSpec item) {
                            return CommoditySpec2.convertCommodityRefModelSpecToSpecificSpecsBean(item);
                        }
                    }));

                    //设置单位相关信息
                    List<CommodityUnit> unitList = item.getModel().getUnitList();
                    if (!CollectionUtils.isEmpty(unitList)) {
                        commodityItem.setUnitList(unitList);
                        CommodityUnit currentUnit = unitList.get(item.getUnitIndex());
                        commodityItem.setUnitId(currentUnit.getUnitId());
                        commodityItem.setExchangeRate(currentUnit.getExchangeRate());
                        commodityItem.setUnitName(currentUnit.getUnitName());
                    }

                    commodityItem.setNum(item.getCount());
                    return commodityItem;
                }
            });

            // Only scans are merged. Matching relies on CommodityItem's equals and hashCode
            // against the current rows; a matched item is folded into the existing row and removed
            // from the list to append, so only new goods add rows.
            if (duplicateTrim) {
                LinkedHashSet<CommodityItem> data = new LinkedHashSet<>(getEntities());
                for (Iterator iterator = convertDatas.iterator(); iterator.hasNext(); ) {
                    final CommodityItem item = (CommodityItem)iterator.next();
                    if (data.contains(item)) {
                        // The existing row is found by indexOf in the record's commodities, so
                        // that list must hold the same rows as getEntities.
                        int itemIndex = transferEntity.getCommodities().indexOf(item);
                        final CommodityItem existedItem = (CommodityItem) transferEntity.getCommodities().get(itemIndex);

                        // Same unit: the quantities are simply added, so 3 boxes plus 2 boxes
                        // gives 5 boxes.
                        if (existedItem.getUnitId() == item.getUnitId()) {
                            existedItem.setNum(existedItem.getNum().add(item.getNum()));
                        } else {
                            // Different units: each quantity is converted by its exchange rate and
                            // the results are summed. For example, 1 box at rate 12 plus 12 pieces
                            // at rate 1 gives 1×12 + 12×1 = 24.
                            BigDecimal total = existedItem.getNum().multiply(existedItem.getExchangeRate()).add(item.getNum().multiply(item.getExchangeRate()));
                            List<CommodityUnit> unitList = new ArrayList<>(existedItem.getUnitList());
                            // The units are sorted with UnitComparator on a copy, which leaves the
                            // row's own unit order untouched, and then walked from the end.
                            Collections.sort(unitList, new CommodityUnit.UnitComparator());

                            // With one unit or none, the existing row keeps its quantity, and the
                            // scanned item is still dropped below.
                            if (unitList.size() > 1) {
                                for (int i = unitList.size() - 1; i >= 0; i--) {
                                    final CommodityUnit unit = unitList.get(i);
                                    // A unit with rate 1 takes the whole total and ends the walk.
                                    if (unit.getExchangeRate().compareTo(BigDecimal.ONE) == 0) {
                                        existedItem.setNum(total);
                                        existedItem.setUnitId(unit.getUnitId());
                                        existedItem.setExchangeRate(unit.getExchangeRate());
                                        existedItem.setUnitName(unit.getUnitName());
                                        existedItem.updateMinUnitCount();
                                        // Only this row is refreshed; its adapter position is
                                        // offset by the header count plus one.
                                        adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount() + 1 + itemIndex, 1);
                                        break;
                                    } else {
                                        // Any other unit is used only when the total divides
                                        // evenly. Tracing 24, the box unit at rate 12 gives
                                        // quotient 2 with remainder 0, so the row becomes 2 boxes;
                                        // a total of 29 leaves remainder 5, so the walk moves on
                                        // to the next unit.
                                        final BigDecimal[] result = total.divideAndRemainder(unit.getExchangeRate());
                                        if (result[1].compareTo(BigDecimal.ZERO) == 0) {
                                            existedItem.setNum(result[0]);
                                            existedItem.setUnitId(unit.getUnitId());
                                            existedItem.setExchangeRate(unit.getExchangeRate());
                                            existedItem.setUnitName(unit.getUnitName());
                                            existedItem.updateMinUnitCount();
                                            adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount() + 1 + itemIndex, 1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The scanned item is dropped whether or not a fitting unit was found, so
                        // a merged goods never shows twice.
                        iterator.remove();
                    }
                }
            }

            // Items still left after merging are appended; the full list becomes the record detail
            // and the list data, with its size as the group count.
            List<CommodityItem> transferCommodites = getEntities();
            transferCommodites.addAll(convertDatas);
            transferEntity.setDetail(transferCommodites);
            setListData(transferCommodites.size(), transferCommodites);
        }
    }
}

/*
 * Builds a new transfer record that moves goods from one warehouse to another, and edits it in a
 * list screen made of a header form and one row per commodity. The record is created from the two
 * warehouse ids in the arguments once the view exists. It is pushed into the list and header only
 * when the inherited dataReady flag is set. If the record has no serial number, one is fetched on
 * a worker thread. Warehouse, manager, commodity and scan screens each start with their own
 * request code, and onActivityResult writes what they return into transferOrder; goods go through
 * applyStrategy, which merges or appends rows. getUpdatedRecord hands the record back after
 * refreshing each row's minimum-unit count.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;
import cn.talnodex.commodity.model.ModelSpec;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.base.picker.single.PickerPopup;
import com.talnodex.im.utils.KeyboardUtil;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsWarehouse;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitActivity;
import com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit.GoodsCodeScanMultiUnitActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.base.SelectWarehouseActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommodityItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec2;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.TransferRecord;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source.FunTypeSyncFetcher;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class AddWarehouseTransferFragment
        extends RecordDetailBaseFragment<Integer, CommodityItem>
        implements View.OnClickListener{

    /**
     * Request codes for the screens this fragment starts, read back in onActivityResult. As final
     * int fields with constant values they can be switch case labels, and each must differ from
     * the others or results would go to the wrong branch.
     */
    private final int toWarehouseRequestCode = 6001;
    private final int managerRequestCode = 6002;
    private final int fromWarehouseRequestCode = 6003;
    private final int commodityRequestCode = 6004;
    private final int scanRequestCode = 6005;


    /**
     * Last manager chosen in the picker, passed back as the preselected entry the next time the
     * picker opens.
     */
    private MenuItem managerItem;

    private EditText fromWarehouseEdit;
    private EditText toWarehouseEdit;
    private android.widget.EditText timeEdit;
    private android.widget.EditText serialNumEdit;
    private android.widget.EditText managerEdit;
    private android.widget.EditText remarkEdit;
    private android.widget.ImageView voiceInputButton;

    /**
     * Looked up with the same view id as serialNumEdit, so both fields refer to one widget; its
     * watcher copies typed text into the record.
     */
    private EditText serialNumInputEdit;

    private View headerView2;
    /**
     * The record being edited. It is created in dispatchInvisible from onViewCreated and must
     * exist before onActivityCreated reads its serial number.
     */
    private TransferRecord transferOrder;

    /**
     * Warehouse ids from the arguments; Bundle.getLong yields 0 for a key that was never put.
     */
    private long fromWarehouseId;
    private long toWarehouseId;

    /**
     * Stores both ids under the keys that onCreate reads back, so the fragment must be built here
     * for onCreate to find its arguments.
     */
    public static AddWarehouseTransferFragment newInstance(long fromWarehouseId, long toWarehouseId) {
        Bundle bundle = new Bundle();
        AddWarehouseTransferFragment fragment = new AddWarehouseTransferFragment();
        bundle.putLong("from_warehouse_id", fromWarehouseId);
        bundle.putLong("to_warehouse_id", toWarehouseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects the arguments set by newInstance.
        fromWarehouseId = bundle.getLong("from_warehouse_id");
        toWarehouseId = bundle.getLong("to_warehouse_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds the record at this point so transferOrder is already set when onActivityCreated
        // runs.
        dispatchInvisible();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only fetches a serial number when the record has none, so the user's own entry is kept.
        if(TextUtils.isEmpty(transferOrder.getSerialNum())) {
            showProgressDialog();
            // fetchFunTypes returns its HttpResult directly, so it blocks, and runs on a plain
            // thread. UI changes go back through messageHandler rather than being made from this
            // thread.
            new Thread() {
                @Override
                public void run() {
                    final HttpResult<String> result = new FunTypeSyncFetcher().fetchFunTypes(33);
                    // Both the HTTP result and its inner data must report success. Otherwise only
                    // the progress dialog is closed and the serial number stays empty for manual
                    // entry.
                    if (result.isSuccess() && result.data.isSuccess()) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                String no = result.data.getConvertedData();
                                // The record is set first; setting the edit text then fires its
                                // watcher, which stores the trimmed text again.
                                transferOrder.setSerialNum(no);
                                serialNumEdit.setText(no);
                            }
                        });
                    } else {
                        postDismissProgressDialog();
                    }

                }
            }.start();

        }
    }

    /**
     * Called from the worker thread, so the dialog dismissal is posted to messageHandler instead
     * of being run directly.
     */
    private void postDismissProgressDialog() {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void dispatchInvisible() {
        // A new record dated now, with the argument warehouse ids as source and destination.
        transferOrder = new TransferRecord();
        transferOrder.setTransferOn(System.currentTimeMillis());
        transferOrder.setFromWarehouseId(fromWarehouseId);
        transferOrder.setToWarehouseId(toWarehouseId);
        // Fills the list and header only if the inherited dataReady flag is already set; otherwise
        // the record stays as built and nothing is shown from it.
        applyTransferRecord(transferOrder);
    }


    @Override
    public View createHeaderView() {
        // Inflates the header form and sends taps on its fields to onClick, where each view id
        // picks the action.
        headerView2 = View.inflate(activity, R.layout.warehouse_transfer_add_header, null);
        toWarehouseEdit = headerView2.findViewById(R.id.et_warehouse_name);
        fromWarehouseEdit = headerView2.findViewById(R.id.et_warehouse_from_name);
        timeEdit = headerView2.findViewById(R.id.et_time);
        serialNumEdit = headerView2.findViewById(R.id.et_serialnum);
        managerEdit = headerView2.findViewById(R.id.et_manager);
        remarkEdit = headerView2.findViewById(R.id.et_mark);
        voiceInputButton = headerView2.findViewById(R.id.iv_voice_input);
        serialNumInputEdit = headerView2.findViewById(R.id.et_serialnum);
        fromWarehouseEdit.setOnClickListener(this);
        toWarehouseEdit.setOnClickListener(this);
        remarkEdit.setOnClickListener(this);
        voiceInputButton.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        managerEdit.setOnClickListener(this);

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the record's remark trimmed and in step with every edit, including voice
                // input inserted into this field.
                transferOrder.setRemark(s.toString().trim());
            }
        });
        serialNumInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same for the serial number, including text set by the fetch in
                // onActivityCreated.
                transferOrder.setSerialNum(s.toString().trim());
            }
        });

        return headerView2;
    }

    @Override
    public GroupedRecordAdapter<Integer, CommodityItem> createAdapter() {
        return new WarehouseGoodsNewAdapter();
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {

    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Removing a row also removes the first equal item from the record's commodity
                // list, matched by equals. The adapter row is removed even when no record item
                // matched.
                if (transferOrder != null && transferOrder.getCommodities() != null) {
                    CommodityItem bean = null;
                    // A position outside the adapter data leaves bean null, so the record is not
                    // changed.
                    if (this.adapter.getData().size() > position) {
                        bean = this.adapter.getItem(position).item;
                    }
                    if (bean != null) {
                        for (int i = 0; i < transferOrder.getCommodities().size(); i++) {
                            CommodityItem listBean = transferOrder.getCommodities().get(i);
                            if (bean.equals(listBean)) {
                                transferOrder.getCommodities().remove(listBean);
                                break;
                            }
                        }
                    }
                }
                adapter.remove(position);
                // Lowers the inherited group count by one to match the removed row.
                setGroup(getGroup() - 1);
                break;
            case R.id.iv_scan:
                //扫码添加
                startCommodityScan();
                break;
            case R.id.iv_add:
                openCommodityPicker();
                break;
            case R.id.tv_unit:
                showUnitPicker(adapter, view, position);
                break;
            default:
                break;
        }
    }

    private void startCommodityScan() {
        // Scanned goods come back in onActivityResult under scanRequestCode and are merged into
        // existing rows.
        GoodsCodeScanMultiUnitActivity.start(
                activity,
                scanRequestCode,
                ResourceHelper.getString2(R.string.queding),
                1
        );
    }

    private void openCommodityPicker() {
        // Model ids already in the record are passed as the selected list. The only warehouse
        // entry given is the source warehouse, built from fromWarehouseId.
        ArrayList<Long> selectedIdList = new ArrayList<>();
        if (transferOrder.getCommodities() != null && transferOrder.getCommodities().size() > 0) {
            for (int i = 0; i < transferOrder.getCommodities().size(); i++) {
                selectedIdList.add(transferOrder.getCommodities().get(i).getModelId());
            }
        }
        ArrayList<GoodsWarehouse> list = new ArrayList<>();
        list.add(new GoodsWarehouse(String.valueOf(fromWarehouseId), ""));
        CommodityModelListMultiUnitActivity.start(activity, commodityRequestCode, selectedIdList, list,
                false, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_voice_input:
                startVoiceInput();
                break;
            case R.id.et_warehouse_name:
                openToWarehouseSelect();
                break;
            case R.id.et_time:
                // Hides the keyboard for the serial and remark fields before the date dialog
                // opens.
                hideInputMethods();
                openDatePicker();
                break;
            case R.id.et_manager:
                openManagerPicker();
                break;
            case R.id.et_mark:
                openRemarkInput();
                break;
            case R.id.et_warehouse_from_name:
                openFromWarehouseSelect();
                break;
            default:
                break;
        }
    }

    private void openFromWarehouseSelect() {
        // Passes the current source id first and the destination id second, with "MANAGE";
        // openToWarehouseSelect passes the same pair in reverse order.
        SelectWarehouseActivity.start(activity,
                fromWarehouseRequestCode,
                transferOrder.getFromWarehouseId(),
                transferOrder.getToWarehouseId(),
                false, "MANAGE");
    }

    private void openToWarehouseSelect() {
        SelectWarehouseActivity.start(activity,
                toWarehouseRequestCode,
                transferOrder.getToWarehouseId(),
                transferOrder.getFromWarehouseId(),
                false);
    }


    private void showUnitPicker(final BaseQuickAdapter adapter, final View view, final int position) {
        // Reads the row from the fragment's own adapter field, not from the adapter passed in.
        final CommodityItem item = this.adapter.getItem(position).item;
        item.processUnitName();
        List<CommodityUnit> units = item.getUnitList();
        // Preselects the unit whose id matches the row's current unit and falls back to index 0
        // when none match. For example, with units [piece id 1, box id 2] and a row in unit 2,
        // index becomes 1.
        int index = 0;
        for (int i = 0; i < units.size(); i++) {
            if (item.getUnitId() == units.get(i).getUnitId()) {
                index = i;
                break;
            }
        }

        PickerPopup.showPicker(activity, units, index, new CompletableCallback<CommodityUnit>() {
            @Override
            public void onSuccess(CommodityUnit value) {
                // Switches the row's unit id, name and exchange rate. The count is not changed,
                // and the tapped view shows the new name at once without an adapter refresh.
                item.setUnitName(value.getUnitName());
                item.setUnitId(value.getUnitId());
                item.setExchangeRate(value.getExchangeRate());
                ((TextView) view).setText(value.getUnitName());
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void fillHeaderFields() {
        // Warehouse names come from WarehouseCache by id; an id not found there leaves the field
        // blank.
        Warehouse from = WarehouseCache.getInstance().getById(transferOrder.getFromWarehouseId());
        Warehouse to = WarehouseCache.getInstance().getById(transferOrder.getToWarehouseId());
        fromWarehouseEdit.setText(from == null ? "" : from.getName());
        toWarehouseEdit.setText(to == null ? "" : to.getName());
        timeEdit.setText(DateUtils2.formatDate(transferOrder.getTransferOn()));
        serialNumEdit.setText(transferOrder.getSerialNum());
        // The manager field shows the stored manager code here, while a pick in onActivityResult
        // shows the manager's name.
        managerEdit.setText(transferOrder.getManagerCode());
        remarkEdit.setText(transferOrder.getRemark());
    }

    public void applyTransferRecord(TransferRecord record) {
        // Does nothing until the inherited dataReady flag is set. getTotalKind is passed as the
        // first argument of setListData with the record's detail rows.
        if (dataReady) {
            setListData(record.getTotalKind(), record.getDetail());
            fillHeaderFields();
        }
    }

    @Override
    protected void onVoiceInput(String result) {
        // Inserts the recognised text at the cursor; getSelectionStart is the start of any
        // selection, which stays in place.
        remarkEdit.getText().insert(remarkEdit.getSelectionStart(), result);
    }

    private void openManagerPicker() {
        // The picker is single-choice and preselects the previous manager if one exists. Its scope
        // list is taken from AuthorityManager for "F_CONTACT".
        ArrayList<MenuItem> defaultData = new ArrayList<>();
        if (managerItem != null) {
            defaultData.add(managerItem);
        }
        List anth = new ArrayList<>();
        anth.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        // The title joins the two string resources with no separator. Business code 40 and style 0
        // are passed through unchanged.
        PickerState pickerState = DataPickerBuilder.create()
                .setTitle(ResourceHelper.getString2(R.string.xuanze) + ResourceHelper.getString2(R.string.jingbanren))
                .setItems(defaultData)
                .setNeedChooseOrgButton(true)
                .setMultiple(false)
                .setStyle(0)
                .setBizCode(40)
                .setScopeList(anth)
                .build();
        DataPickerLauncher.start(activity, managerRequestCode, pickerState);
    }

    private void startVoiceInput() {
        // Asks for RECORD_AUDIO through a child fragment. On grant, the keyboard is hidden and the
        // voice panel shown on the main thread; on denial a toast explains the missing permission.
        PermissionHelper.requestPermissionsInFragment(getChildFragmentManager(),
                PermissionConstants.RECORD_AUDIO, new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsRequested) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtil.hideKeyboard(SOSApplication.getAppContext(), remarkEdit);
                                showVoiceInputPanel();
                            }
                        });
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDenied) {
                        ToastUtil.showToast(activity, ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
                    }
                },"voice");
    }

    private void showVoiceInputPanel() {
        // The voiceInputContainer is made visible before the slide-in animation starts, so the
        // animation has something to draw.
        voiceInputContainer.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(SOSApplication.getAppContext(), R.anim.dialog_bottom_in);
        voiceInputContainer.startAnimation(anim);
    }

    private void openRemarkInput() {
        // Tapping the remark field brings up the keyboard and closes the voice panel, so only one
        // input method shows at a time.
        KeyboardUtil.showKeyboard(SOSApplication.getAppContext(), remarkEdit);
        hideVoiceInputPanel();
    }

    private void hideVoiceInputPanel() {
        Animation anim = AnimationUtils.loadAnimation(SOSApplication.getAppContext(), R.anim.dialog_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only when the slide-out ends; hiding earlier would cut the animation
                // off.
                voiceInputContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceInputContainer.startAnimation(anim);
    }

    private void openDatePicker() {
        // Opens at the record's current time. On success the chosen millisecond value is stored
        // and shown formatted; cancel and failure change nothing.
        DatePickerDialogs.showDatePickerDialog(activity,
                transferOrder.getTransferOn(), false, false, true, new CompletableCallback<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        transferOrder.setTransferOn(value);
                        timeEdit.setText(DateUtils2.formatDate(value));
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void fillWarehouseName(TextView editText, long id) {
        // Searches only enabled warehouses. An id that is not among them leaves the field text as
        // it was, though the caller still stores the id in the record.
        List<Warehouse> warehouses = WarehouseCache.getInstance().getEnabled();
        for (Warehouse warehouse : warehouses) {
            if (id == warehouse.getId()) {
                editText.setText(warehouse.getName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so data is only read when the other screen
        // confirmed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case toWarehouseRequestCode:
                // A missing "data" extra reads as 0.
                long id = data.getLongExtra("data", 0);
                fillWarehouseName(toWarehouseEdit, id);
                transferOrder.setToWarehouseId(id);
                break;
            case managerRequestCode:
                // Only the first returned item is used. The record keeps its code and the field
                // shows its name; an empty or null list leaves the manager as it was.
                ArrayList<MenuItem> menuItems = (ArrayList<MenuItem>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
                if (!CollectionUtils.isEmpty(menuItems)) {
                    managerItem = menuItems.get(0);
                    managerEdit.setText(managerItem.getName());
                    transferOrder.setManagerCode(managerItem.getCode());
                }

                break;
            case fromWarehouseRequestCode:
                // The source warehouse screen can also return selected goods, which are appended
                // as new rows without merging; a null or empty list adds nothing.
                long from = data.getLongExtra("data", 0);
                transferOrder.setFromWarehouseId(from);
                fillWarehouseName(fromWarehouseEdit, from);
                List<ModelSingleUnitWrapper> modelSingleUnitWrappers =
                        data.getParcelableArrayListExtra("selected_goods_wrappers");
                applyStrategy(modelSingleUnitWrappers, false);
                break;
            case commodityRequestCode:
                // Picker results are converted to single-unit wrappers and appended, so picking a
                // model already listed adds a second row.
                applyStrategy(GoodsModelConverter.toSingleUnitWrappers(
                        data.getParcelableArrayListExtra("selected_goods_wrappers")), false);
                break;
            case scanRequestCode:
                // Scan results pass override as true, so items equal to existing rows are merged
                // into them instead of being added again.
                applyStrategy(GoodsModelConverter.toSingleUnitWrappers(
                        data.getParcelableArrayListExtra("model_wrappers")), true);
                break;
            default:
                break;
        }
    }

    /**
     * Converts each wrapper into a CommodityItem. When override is set, items equal to an existing
     * row are merged into that row and dropped. What remains is appended to the current entities,
     * which then become the record's detail and the list data.
     */
    private void applyStrategy(List<ModelSingleUnitWrapper> list, boolean override) {
        if (!CollectionUtils.isEmpty(list)) {
            List<CommodityItem> addList = CollectionUtils.map(list, new CollectionUtils.Converter<ModelSingleUnitWrapper, CommodityItem>() {
                @Override
                public CommodityItem convert(int index, ModelSingleUnitWrapper wrapper) {
                    CommodityItem item = new CommodityItem();
                    CommodityModel data = wrapper.getModel();
                    item.setIconUrl(data.getMainPicture());
                    item.setCommodityName(data.getCommodityName());
                    item.setModelCode(data.getCode());
                    item.setModelInventoryQuantity(data.getModelInventoryQuantity());
                    item.setModelInventoryCost(data.getModelInventoryCost());
                    item.setModelPrepurchaseQuantity(data.getModelPrepurchaseQuantity());
                    item.setModelIntransitQuantity(data.getModelIntransitQuantity());
                    // The id goes through String and an isNumeric check, so a non-numeric value
                    // leaves modelId at the item's default.
                    String id = String.valueOf(data.getId());
                    if (NumberUtils.isNumeric(id)) {
                        item.setModelId(Long.parseLong(id));
                    }
                    item.setSpec(CollectionUtils.map(data.getSpecList(),
                            new CollectionUtils.Converter<ModelSpec, CommoditySpec2>() {
                                @Override
                                public CommoditySpec2 convert(int index, ModelSpec modelSpec) {
                                    return CommoditySpec2.convertCommodityRefModelSpecToSpecificSpecsBean(modelSpec);
                                }
                            }));
                    //单位
                    List<CommodityUnit> unitList = wrapper.getModel().getUnitList();
                    if (!CollectionUtils.isEmpty(unitList)) {
                        item.setUnitList(unitList);
                        // getUnitIndex selects the starting unit; it must be a valid index into
                        // unitList.
                        CommodityUnit unit = unitList.get(wrapper.getUnitIndex());
                        item.setUnitId(unit.getUnitId());
                        item.setExchangeRate(unit.getExchangeRate());
                        item.setUnitName(unit.getUnitName());
                    }
                    // The count is taken as is, in the chosen unit, not converted to a base unit.
                    item.setNum(wrapper.getCount());
                    return item;
                }
            });
            if (override) {
                // The membership test relies on CommodityItem's equals and hashCode; the set keeps
                // the entity order but only contains is used.
                LinkedHashSet<CommodityItem> set = new LinkedHashSet<>(getEntities());
                for (Iterator<CommodityItem> it = addList.iterator(); it.hasNext(); ) {
                    CommodityItem item = it.next();
                    if (!set.contains(item)) {
                        // Rows new to the list from a scan are marked to hide warehouse info;
                        // merged rows keep their current state.
                        item.setHideWarehouseInfo(true);
                    } else {
                        // Finds the equal row in the record's commodity list; the same index also
                        // places the adapter notification below.
                        int index = transferOrder.getCommodities().indexOf(item);
                        CommodityItem destItem = transferOrder.getCommodities().get(index);
                        // Same unit: counts simply add, for example 2 boxes plus 3 boxes gives 5
                        // boxes.
                        if (destItem.getUnitId() == item.getUnitId()) {
                            destItem.setNum(destItem.getNum().add(item.getNum()));
                        } else {
                            //单位不同时按换算率折算总数，取能整除的最大单位
                            BigDecimal total = destItem.getNum().multiply(destItem.getExchangeRate())
                                    .add(item.getNum().multiply(item.getExchangeRate()));
                            // The total is in units of exchange rate 1. For example, 2 boxes at
                            // rate 12 plus 5 pieces at rate 1 give 29.
                            List<CommodityUnit> units = new ArrayList<>(destItem.getUnitList());
                            Collections.sort(units, new CommodityUnit.UnitComparator());
                            // With fewer than two units nothing is converted, and the row keeps
                            // its previous count and unit.
                            if (units.size() > 1) {
                                // Walks the sorted units from the last one backwards and stops at
                                // the first that takes the total. A rate of exactly 1 always takes
                                // it unchanged; any other rate is taken only if it divides the
                                // total with no remainder. With a total of 29, a box at 12 leaves
                                // 5 over and is passed by, so the row becomes 29 pieces. A total
                                // of 24 becomes 2 boxes if the box is reached before the piece.
                                for (int i = units.size() - 1; i >= 0; i--) {
                                    CommodityUnit unit = units.get(i);
                                    if (unit.getExchangeRate().compareTo(BigDecimal.ONE) == 0) {
                                        destItem.setNum(total);
                                        destItem.setUnitId(unit.getUnitId());
                                        destItem.setExchangeRate(unit.getExchangeRate());
                                        destItem.setUnitName(unit.getUnitName());
                                        destItem.updateMinUnitCount();
                                        // The row position is the header view count plus one, plus
                                        // the row's index.
                                        adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount() + 1 + index, 1);
                                        break;
                                    } else {
                                        // divideAndRemainder gives the whole quotient and the
                                        // remainder; only a zero remainder lets this unit be used.
                                        BigDecimal[] remainderArray = total.divideAndRemainder(unit.getExchangeRate());
                                        if (remainderArray[1].compareTo(BigDecimal.ZERO) == 0) {
                                            destItem.setNum(remainderArray[0]);
                                            destItem.setUnitId(unit.getUnitId());
                                            destItem.setExchangeRate(unit.getExchangeRate());
                                            destItem.setUnitName(unit.getUnitName());
                                            destItem.updateMinUnitCount();
                                            adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount() + 1 + index, 1);
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                        // Merged items are removed from addList so they are not appended as extra
                        // rows below.
                        it.remove();
                    }
                }
            }
            // New items go after the existing entities, and the same list becomes both the
            // record's detail and the list data.
            List<CommodityItem> all = getEntities();
            all.addAll(addList);
            transferOrder.setDetail(all);
            setListData(all.size(), all);
        }
    }

    /**
     * Recomputes every detail row's minimum-unit count so unit changes made in this screen are
     * reflected. Returns the fragment's own record instance.
     */
    public TransferRecord getUpdatedRecord() {
        if (transferOrder.getDetail() != null) {
            for (CommodityItem item : transferOrder.getDetail()) {
                item.updateMinUnitCount();
            }
        }
        return transferOrder;
    }

    private void hideInputMethods() {
        // Hides the keyboard from both the serial and remark fields, since either may hold focus
        // when the date field is tapped.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(serialNumInputEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(remarkEdit.getWindowToken(), 0);
    }
}

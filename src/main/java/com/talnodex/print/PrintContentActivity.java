/*
 * Print-settings screen whose behaviour comes from a presenter chosen by the intent's "type"
 * extra. The screen shows whatever the presenter reports through the PrintListener callbacks. Each
 * launcher sets a type and a paramData string. initData maps the type to a presenter, finishing on
 * an unknown type, and gives it paramData, and initListeners calls onStart. Clicks and activity
 * results are passed to presenter methods. Callbacks such as onCancel and onSelectionChanged open
 * selection screens with request codes 102 and 101, and onActivityResult sends those results back.
 * onDestroy calls onRetry on the presenter.
 */
package com.talnodex.print;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.adapter.PrintItem;
import com.talnodex.print.adapter.PrintItemAdapter;
import com.talnodex.print.settings.PrintSettings;
import com.talnodex.print.callback.PrintListener;
import com.talnodex.print.document.FeedbackDetail;
import com.talnodex.print.document.InventoryAllocation;
import com.talnodex.print.document.OrderDeliveryRecord;
import com.talnodex.print.document.OrderDetail;
import com.talnodex.print.document.PrintFilePresenter;
import com.talnodex.print.document.PrintPdfPresenter;
import com.talnodex.print.document.PrintSystemPresenter;
import com.talnodex.print.document.PurchaseFeedback;
import com.talnodex.print.document.PurchaseOrder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

/**
 * 打印设置
 */
public class PrintContentActivity extends BaseActivity implements PrintListener {

    /**
     * The bound views are null until ButterKnife.bind runs in initLayout.
     */
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_template)
    TextView tvTemplate;
    @BindView(R.id.iv_template)
    ImageView ivTemplate;
    @BindView(R.id.ll_template)
    LinearLayout llTemplate;
    @BindView(R.id.ll_template_contenter)
    LinearLayout llTemplateContener;
    @BindView(R.id.ll_content_contener)
    LinearLayout llContentContener;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;
    @BindView(R.id.nsv_content)
    NestedScrollView nsvContent;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.tv_bluetooth_name)
    TextView tvBluetoothName;
    @BindView(R.id.divider_blue)
    View dividerBlue;
    @BindView(R.id.iv_bluetooth_print)
    ImageView ivBluetoothPrint;
    @BindView(R.id.ll_bluetooth_print)
    LinearLayout llBluetoothPrint;
    @BindView(R.id.iv_system_print)
    ImageView ivSystemPrint;
    @BindView(R.id.ll_system_print)
    LinearLayout llSystemPrint;
    @BindView(R.id.iv_third_print)
    ImageView ivThirdPrint;
    @BindView(R.id.ll_third_print)
    LinearLayout llThirdPrint;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_head_focuse)
    TextView tvHeadFocuse;
    @BindView(R.id.tv_print)
    TextView tvPrint;


    /**
     * Stays null for an unrecognised type. initData then finishes the activity before anything
     * uses it.
     */
    private PrintListener.PrintActionListener presenter;
    private PrintItemAdapter adapter;


    /**
     * Type 1 selects OrderDetail.
     */
    public static void launchTemplatePrint(Activity context, String paramData) {
        Intent intent = new Intent(context, PrintContentActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("paramData", paramData);
        context.startActivity(intent);
    }

    /**
     * Type 2 selects OrderDeliveryRecord.
     */
    public static void launchDirectPrint(Context context, String paramData) {
        Intent intent = new Intent(context, PrintContentActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("paramData", paramData);
        context.startActivity(intent);
    }

    /**
     * Type 3 selects FeedbackDetail.
     */
    public static void launchThirdPartyPrint(Activity context, String paramData) {
        Intent intent = new Intent(context, PrintContentActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("paramData", paramData);
        context.startActivity(intent);
    }

    /**
     * 文档打印
     */
    public static void launchFilePrint(Fragment fragment, String paramData) {
        // Builds the intent from the fragment's context and starts it through the fragment. Type 9
        // selects PrintFilePresenter.
        Intent intent = new Intent(fragment.getContext(), PrintContentActivity.class);
        intent.putExtra("type", 9);
        intent.putExtra("paramData", paramData);
        fragment.startActivity(intent);
    }

    /**
     * 文档打印
     */
    public static void launchFilePrint(Activity activity, String paramData) {
        Intent intent = new Intent(activity, PrintContentActivity.class);
        intent.putExtra("type", 9);
        intent.putExtra("paramData", paramData);
        activity.startActivity(intent);
    }

    /**
     * 直接调起系统打印
     */
    public static void launchSystemPrint(Activity context, String paramData) {
        // Type 4 selects PrintSystemPresenter.
        Intent intent = new Intent(context, PrintContentActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("paramData", paramData);
        context.startActivity(intent);
    }

    /**
     * Type 5 selects InventoryAllocation.
     */
    public static void launchBluetoothPrint(Activity context, String paramData) {
        Intent intent = new Intent(context, PrintContentActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("paramData", paramData);
        context.startActivity(intent);
    }
    /**
     * Type 6 selects PrintPdfPresenter.
     */
    public static void launchPdfPrint(Activity context, String paramData) {
        Intent intent = new Intent(context, PrintContentActivity.class);
        intent.putExtra("type", 6);
        intent.putExtra("paramData", paramData);
        context.startActivity(intent);
    }
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_print_content);
        // Must run before any bound view is used below.
        ButterKnife.bind(this);
        topLeftText.setText("");
        topActivityName.setText(R.string.dayinshezhi);
        topRightText.setVisibility(View.GONE);

        rvTags.setLayoutManager(new LinearLayoutManager(this));
        // A 0.5 dp divider, converted to pixels, drawn in light grey between rows.
        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        rvTags.addItemDecoration(dividerItemDecoration);
        // The list does not scroll on its own, so it scrolls together with the enclosing
        // NestedScrollView.
        rvTags.setNestedScrollingEnabled(false);

        adapter = new PrintItemAdapter(this);
        rvTags.setAdapter(adapter);
        rvTags.setFocusable(false);

        // The checked callback is registered but does nothing.
        adapter.setOnItemCheckedListener(new PrintItemAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, boolean checked) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing extra gives 0, which matches no case and leads to the error toast below.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                presenter = new OrderDetail(this);
                break;
            case 2:
                presenter = new OrderDeliveryRecord(this);
                break;
            case 3:
                presenter = new FeedbackDetail(this);
                break;
            case 4:
                presenter = new PrintSystemPresenter(this);
                break;
            case 5:
                presenter = new InventoryAllocation(this);
                break;
            case 6:
                presenter = new PrintPdfPresenter(this);
                break;
            case 7:
                presenter = new PurchaseOrder(this);
                break;
            case 8:
                presenter = new PurchaseFeedback(this);
                break;
            case 9:
                presenter = new PrintFilePresenter(this);
                break;
        }
        if (presenter == null) {
            ToastUtil.showToast(this, R.string.qingshuruzhengquedecanshu_);
            finish();
            // Returning here keeps a null presenter from receiving onTextInput.
            return;
        }
        String paramData = getIntent().getStringExtra("paramData");
        // paramData is passed unchanged and may be null if the extra was not set.
        presenter.onTextInput(paramData);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Covers the case where initData finished without creating a presenter.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @OnClick({R.id.top_left_text, R.id.tv_template, R.id.ll_template, R.id.iv_template, R.id.ll_bluetooth_print, R.id.iv_bluetooth, R.id.tv_bluetooth_name, R.id.ll_system_print, R.id.ll_third_print, R.id.tv_print})
    public void onClick(View view) {
        // Every click except the back text goes to a presenter method. The three print-way rows
        // first mark exactly one of their three icons as selected.
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.tv_template:
            case R.id.ll_template:
            case R.id.iv_template:
                // All three template views call the same presenter method.
                presenter.onQuit();
                break;
            case R.id.ll_bluetooth_print:
                ivBluetoothPrint.setSelected(true);
                ivSystemPrint.setSelected(false);
                ivThirdPrint.setSelected(false);
                presenter.onClose();
                break;
            case R.id.tv_bluetooth_name:
                presenter.onNext();
                break;
            case R.id.iv_bluetooth:
                presenter.onPrint();
                break;
            case R.id.ll_system_print:
                ivBluetoothPrint.setSelected(false);
                ivSystemPrint.setSelected(true);
                ivThirdPrint.setSelected(false);
                presenter.onDone();
                break;
            case R.id.ll_third_print:
                ivBluetoothPrint.setSelected(false);
                ivSystemPrint.setSelected(false);
                ivThirdPrint.setSelected(true);
                presenter.onEdit();
                break;
            case R.id.tv_print:
                presenter.onFocus();
                break;
        }
    }

    /**
     * 更新UI
     */
    @Override
    public void onListUpdated(boolean isPrint, int printWay, ArrayList<PrintItem> data) {
        if (!isPrint) {//false代表非蓝牙
            llBluetoothPrint.setVisibility(View.GONE);
            dividerBlue.setVisibility(View.GONE);
        } else {
            llBluetoothPrint.setVisibility(View.VISIBLE);
            dividerBlue.setVisibility(View.VISIBLE);
        }
        // printWay 1 selects Bluetooth and 0 selects system printing. Any other value selects
        // third-party printing.
        if (printWay == 1) {
            ivBluetoothPrint.setSelected(true);
            ivSystemPrint.setSelected(false);
            ivThirdPrint.setSelected(false);
        } else if (printWay == 0) {
            ivBluetoothPrint.setSelected(false);
            ivSystemPrint.setSelected(true);
            ivThirdPrint.setSelected(false);
        } else {
            ivBluetoothPrint.setSelected(false);
            ivSystemPrint.setSelected(false);
            ivThirdPrint.setSelected(true);
        }
        // The adapter receives the new list before the content container's visibility is decided.
        adapter.setItems(data);
        // An empty list hides the content container, and a non-empty list shows it again.
        if (CollectionUtils.isEmpty(data)) {
            llContentContener.setVisibility(View.GONE);
        } else {
            llContentContener.setVisibility(View.VISIBLE);
        }
        // After 100 ms, the scroll view scrolls smoothly to y = 20.
        nsvContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                nsvContent.smoothScrollTo(0, 20);
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 384 and 385 need only RESULT_OK, so code 384 can pass a null intent to
        // onIntentResult.
        if (requestCode == 384) {
            if (resultCode == RESULT_OK) {
                presenter.onIntentResult(data);
            }
        } else if (requestCode == 385) {
            if (resultCode == RESULT_OK) {
                presenter.onOpen();
            }
        } else if (102 == requestCode && RESULT_OK == resultCode && data != null) {
            presenter.onIntentResult(data);
        } else if (101 == requestCode && RESULT_OK == resultCode && data != null) {
            int selection = data.getIntExtra("selected", 0);
            presenter.onSelect(selection);
        }
    }
    /**
     * 第一次加载UI
     */
    @Override
    public void onListLoaded(int printWay, ArrayList<PrintItem> data) {
        // The first load always hides the Bluetooth row and the template container. A printWay
        // other than 0 or 1 selects third-party, as in onListUpdated.
        llBluetoothPrint.setVisibility(View.GONE);

        if (printWay ==1) {
            ivBluetoothPrint.setSelected(true);
            ivSystemPrint.setSelected(false);
            ivThirdPrint.setSelected(false);
        } else if (printWay ==0) {
            ivBluetoothPrint.setSelected(false);
            ivSystemPrint.setSelected(true);
            ivThirdPrint.setSelected(false);
        } else {
            ivBluetoothPrint.setSelected(false);
            ivSystemPrint.setSelected(false);
            ivThirdPrint.setSelected(true);
        }

        // The template container is hidden here. onListUpdated does not show it again.
        llTemplateContener.setVisibility(View.GONE);
        adapter.setItems(data);
        // This only hides the container for empty data. Unlike onListUpdated, it never sets it
        // back to visible.
        if (CollectionUtils.isEmpty(data)) {
            llContentContener.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(String name, String result) {
        // Wraps name in parentheses, or result when name is null or empty. For example, an empty
        // name with result "X" shows "(X)".
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        if (!TextUtils.isEmpty(name)) {
            sb.append(name);
        } else {
            sb.append(result);
        }
        sb.append(")");
        tvBluetoothName.setText(sb.toString());
        // The connected icon is chosen only when the built text contains the R.string.yilianjie
        // string.
        if (sb.toString().contains(ResourceHelper.getString2(R.string.yilianjie))) {
            ivBluetooth.setImageResource(R.drawable.icon_bluetooth);
        } else {
            ivBluetooth.setImageResource(R.drawable.icon_bluetooth_un_connected);
        }
    }

    @Override
    public void onError(String s) {
        // The error text goes into the template label.
        tvTemplate.setText(s);
    }

    @Override
    public void onCancel() {
        // Opens printer selection with request code 102 and the saved address. The choice returns
        // through onActivityResult.
        SelectPrinterActivity.start(this, 102, PrintSettings.getSelectedAddress());
    }

    @Override
    public void onSelectionChanged(int name, int value) {
        // Opens template selection with request code 101. The choice returns as the "selected"
        // extra.
        PrintTemplateSelectActivity.start(this, 101, name, value);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Called before super.onDestroy, and only when initData created a presenter.
            presenter.onRetry();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1102:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }


}

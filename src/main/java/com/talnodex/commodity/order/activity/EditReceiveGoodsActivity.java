/*
 * Shows the goods of an order or shipment for editing, submits them, and tells the opening
 * fragment whether it must reload. start passes the flag, ids and list as extras. initData reads
 * them, taking the list from saved state after recreation. initLayout builds the adapter with the
 * same flag and ids, and initListeners fills it. Save hands the adapter's items to
 * OrderReceivePresenter, which answers through finishView or showError. The back key, the back
 * arrow and finishView all end through finishWithResult, which returns RESULT_OK with the
 * needRefresh flag.
 */
package com.talnodex.commodity.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.adapter.CommodityReceiveEditAdapter;
import com.talnodex.commodity.order.entity.CommodityEntity;
import com.talnodex.commodity.order.presenter.OrderReceivePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

/**
 * 收货信息
 */
public class EditReceiveGoodsActivity extends BaseActivity implements OrderReceivePresenter.ReceiveView {

    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_container)
    FrameLayout rightContainer;

    @BindView(R.id.right_image)
    ImageView rightImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_bar)
    View titleBar;

    private CommodityReceiveEditAdapter adapter;
    private ArrayList<CommodityEntity> commodities;
    private final long defaultId = 0L;

    private String orderId;
    private String sendId;
    /**
     * Set when a remark change comes back or a save succeeds. Only finishWithResult reads it.
     */
    private boolean needRefresh = false;
    // 是否为发货商品
    private boolean isSendCommodity = true;

    /**
     * The presenter is created with this activity as its ReceiveView, so its results arrive
     * through finishView and showError.
     */
    private OrderReceivePresenter presenter = new OrderReceivePresenter(this);

    /**
     * 进入下一页
     *
     * @param fragment
     * @param isSendCommodity
     * @param orderId
     * @param sendId
     * @param commodities
     * @param returnCode
     */
    public static void start(Fragment fragment, boolean isSendCommodity, String orderId, String sendId, ArrayList<CommodityEntity> commodities, int returnCode) {
        // The list travels as a Serializable extra, so its items must be serializable. returnCode
        // is the request code the fragment later receives with the result.
        Intent intent = new Intent(fragment.getContext(), EditReceiveGoodsActivity.class);
        intent.putExtra("params_is_sendcommodity", isSendCommodity);
        intent.putExtra("param_order_id", orderId);
        intent.putExtra("param_send_id", sendId);
        intent.putExtra("params_commodities", commodities);
        fragment.startActivityForResult(intent, returnCode);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // When the extra is missing, the screen treats the goods as sent goods (true).
        isSendCommodity = intent.getBooleanExtra("params_is_sendcommodity", true);
        orderId = intent.getStringExtra("param_order_id");
        sendId = intent.getStringExtra("param_send_id");
        // After recreation, the list stored by onSaveInstanceState is used instead of the intent
        // copy.
        if (savedInstanceState != null) {
            commodities = (ArrayList<CommodityEntity>) savedInstanceState.getSerializable("params_commodities");
        }else {
            commodities = (ArrayList<CommodityEntity>) intent.getSerializableExtra("params_commodities");
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_edit_receivegoods);
        ButterKnife.bind(this);
        titleBar.setBackgroundColor(Color.WHITE);
        title.setText(R.string.xiugaishouhuoxinxi);
        rightContainer.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        rightText.setText(ResourceHelper.getString2(R.string.baocun));
        // 实例化适配器
        adapter = new CommodityReceiveEditAdapter(this, isSendCommodity, orderId, sendId);
        lvList.setAdapter(adapter);
        // This screen does nothing with clicks on rows.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * 加载商品列表
     */
    @Override
    public void initListeners() {
        // A null or empty list leaves the adapter empty.
        if (commodities != null && commodities.size() > 0) {
            adapter.addItems(commodities);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the list field under the same key that initData reads back after recreation.
        outState.putSerializable("params_commodities", commodities);
    }

    @OnClick({R.id.left_container, R.id.right_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_container:
                //点击了返回键
                finishWithResult();
                break;
            case R.id.right_container:
                //点击了保存
                //保存商品列表信息
                presenter.submitReceive(orderId, sendId, adapter.getItems());
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 10001 is handled, and only with RESULT_OK. Its data must carry
                // "comment" and "id", and updateRemark applies the comment to the matching row. It
                // also marks the opener for a reload.
                case 10001:
                    needRefresh = true;
                    String comment = data.getStringExtra("comment");

                    String id = data.getStringExtra("id");
                    adapter.updateRemark(comment, id);

                    break;

            }
        }
    }

    /**
     * Routes the system back key through finishWithResult, so the refresh flag is returned on this
     * path as well.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 结束页面，返回是否需要刷新
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("params_need_refresh", needRefresh);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finishView() {
        // A successful save marks the data as changed, so the opener reloads even if no remark was
        // edited.
        needRefresh = true;
        finishWithResult();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this, msg);
    }
}

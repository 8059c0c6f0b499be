/*
 * Shows a list of commodity models handed in by the caller and acts on a tapped row according to
 * the op extra. start packs the list and op into an intent, and onCreate reads them back, inflates
 * the layout and builds the RecyclerView adapter with a holder factory. bindData then turns each
 * model into a DataItem for the adapter. Every holder forwards its tap to onModelChosen. With op 0
 * that returns the model to the caller as an activity result; with any other op it opens the
 * model's detail page and this screen stays open.
 */
package com.talnodex.purchase_sale_stock.scan.choose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class CommodityModelChooseActivity extends UserTrackActivity {


    /**
     * Models read from the "model_list" extra by readExtras; bindData converts them into rows, so
     * it must be filled before bindData runs.
     */
    private List<CommodityModel> modelList;
    /**
     * Chooses what a tap does: 0 finishes with the model as a result, any other value opens its
     * detail page. The extra defaults to 0 when the intent lacks it.
     */
    private int op;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private DataListAdapter adapter;

    /**
     * The list is copied into an ArrayList, which is Serializable, so putExtra can carry it, and
     * readExtras reads it back with getSerializableExtra. The caller gets the outcome in
     * onActivityResult under requestCode. Only op 0 ever sets RESULT_OK.
     */
    public static void start(Activity activity, int requestCode, List<CommodityModel> modelList, int op) {
        Intent intent = new Intent();
        intent.setClass(activity, CommodityModelChooseActivity.class);
        intent.putExtra("model_list", new ArrayList<>(modelList));
        intent.putExtra("op", op);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: readExtras fills modelList and op, initRecyclerView creates the
        // adapter, and bindData needs both.
        if (!readExtras(savedInstanceState)) {
            finish();
        } else {
            initData();
            initRecyclerView();
            bindData();
        }
    }

    private boolean readExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        modelList = (List<CommodityModel>) intent.getSerializableExtra("model_list");
        op = intent.getIntExtra("op", 0);
        return true;
    }

    private void initData() {

    }

    private void initRecyclerView() {
        // The layout must be inflated before ButterKnife.bind, which looks up rv_list in it.
        setContentView(R.layout.activity_goods_choose);

        ButterKnife.bind(this);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The half-dp divider thickness is turned into pixels for the current screen density.
        DividerItemDecoration2 decoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f),
                Color.parseColor("#dddddd"));
        rvList.addItemDecoration(decoration);
        adapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_bar_code_scan_goods_list)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int type) {
                        GoodsChooseViewHolder holder = new GoodsChooseViewHolder(CommodityModelChooseActivity.this, itemView);
                        // The listener receives the model bound to the tapped row; the position is
                        // passed along but onModelChosen does not use it.
                        holder.setItemClickListener(new ItemClickListener<CommodityModel>() {
                            @Override
                            public void onItemClick(int position, CommodityModel item) {
                                chooseModel(position, item);
                            }

                            public void chooseModel(int position, CommodityModel item) {
                                onModelChosen(item);
                            }
                        });
                        return holder;
                    }
                });
        rvList.setAdapter(adapter);
    }

    private void bindData() {
        // Each model becomes a DataItem keyed by its id as a string and carrying the model as its
        // raw object, which GoodsChooseViewHolder.bind casts back. For example, a model with id 42
        // gets the key "42" and shows its commodity name.
        List<DataItem> dataList = CollectionUtils.convert(
                modelList,
                new CollectionUtils.Converter<CommodityModel, DataItem>() {
                    @Override
                    public DataItem convert(int index, CommodityModel item) {
                        return new DataItem(String.valueOf(item.getId()),
                                item.getCommodityName(), item);
                    }
                }
        );
        adapter.replaceItems(dataList);
    }

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    /**
     * With op 0 the model goes into the result under "model" and the activity finishes with
     * RESULT_OK. Otherwise the detail page opens on top and this list stays, so the user can come
     * back and pick again.
     */
    private void onModelChosen(CommodityModel item) {
        if (op == 0) {
            Intent intent = new Intent();
            intent.putExtra("model", item);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            CommodityDetailNavigator.openDetail(this, String.valueOf(item.getId()), null);
        }
    }

}

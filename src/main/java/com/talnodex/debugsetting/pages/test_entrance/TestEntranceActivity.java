/*
 * Debug screen that lists the EntranceItems entries and opens the one that is tapped. onCreate
 * creates the adapter and its click listener, finds rv_list, loads the entries, and makes tv_back
 * close the screen. launchPage picks how to open an entry. Three labels and one class get special
 * handling, and anything else is started by class with an explicit Intent.
 */
package com.talnodex.debugsetting.pages.test_entrance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.config.ApiUrls;
import com.talnodex.debugsetting.data.DebugEntry;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.purchase_sale_stock.order.page.choose_order.ChooseOrderListActivity;
import com.talnodex.report.saleworkexecute.SaleWorkListActivity;

import java.util.Arrays;

public class TestEntranceActivity extends UserTrackActivity {
    private RecyclerView recyclerView;
    private EntranceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_activity);
        adapter = new EntranceAdapter(this);
        adapter.setItemClickListener(new ItemClickListener<DebugEntry>() {
            @Override
            public void onItemClick(int index, DebugEntry entry) {
                launchPage(entry);
            }
        });
        // This lookup only works because setContentView ran first. Before that, neither rv_list
        // nor tv_back exists, and the lookups would return null.
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//创建默认的线性LayoutManager
        recyclerView.setAdapter(adapter);
        // setItems copies the entries into the adapter's own list, so later edits to the array do
        // not reach the screen until setItems is called again.
        adapter.setItems(Arrays.asList(EntranceItems.entries));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void launchPage(DebugEntry entry) {
        // Putting the constant first avoids a NullPointerException on an entry with a null name.
        // The checks run top to bottom, so a label match wins before the class is looked at. For
        // example, the 商品详情 entry opens its plugin URL even though its class is PluginActivity.
        if ("销售工作执行列表".equals(entry.getName())) {
            SaleWorkListActivity.start(this);
        } else if ("商品详情".equals(entry.getName())) {
            // Appends a fixed page path and query string to the plugin host, and PluginManager
            // opens the result.
            String url = ApiUrls.getPluginHost() + "product_details_saler/index.html?modelId=110&onlyBase=n";
            PluginManager.openUrl(this, url);
        } else if ("订单详情".equals(entry.getName())) {
            String url = ApiUrls.getPluginHost() + "JXC/order-print.html?orderId=93";
            PluginManager.openUrl(this, url);
        } else if (entry.getPage() == ChooseOrderListActivity.class){
            ChooseOrderListActivity.start(this, true, null);
        } else {
            // Fallback path: starts the entry's class with an explicit Intent that carries no
            // extras.
            Intent intent = new Intent();
            intent.setClass(this, entry.getPage());
            startActivity(intent);
        }
    }
}

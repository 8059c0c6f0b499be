/*
 * Shows the product management menu, where the back text closes the screen and each of three rows
 * opens its own section. The rl_list row starts ProductActivity. The rl_class_manager and
 * rl_template_manage rows open the pages returned by ApiUrls.getProductPageUrl and
 * getProductTemplateCreatePageUrl through PluginManager.openUrl.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.userdefined.BaseActivity;

/**
 * 产品管理入口
 */
public class ProductServeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The right header text is hidden because this menu has nothing to confirm.
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.chanpinguanli));
        findViewById(R.id.rl_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(ProductServeActivity.this, ProductActivity.class);
                startActivity(i);
            }
        });
        findViewById(R.id.rl_class_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a page through PluginManager instead of starting an activity of this
                // screen's package.
                PluginManager.openUrl(ProductServeActivity.this, ApiUrls.getProductPageUrl());
            }
        });
        findViewById(R.id.rl_template_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginManager.openUrl(ProductServeActivity.this, ApiUrls.getProductTemplateCreatePageUrl());
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_product_serve;
    }


}

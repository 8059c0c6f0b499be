/*
 * Screen for creating a product: it binds a name field, a category picker and a two-option
 * sales-status picker, and loads a product template page into a WebViewFragment when
 * TemplateManager has one. Tapping the top-right button checks the name, reads the template form
 * through a JsBridge callback (or skips it when no template was found), and hands a Product to
 * ProductClassicManager. Results come back through handleMessage, which shows the category name, a
 * success or failure alert, or the limit screen. Category selection goes through
 * ProductTypeSelectActivity with request code 121, and callers read the outcome with parseResult.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.product.manager.ProductClassicManager;
import com.talnodex.product.model.Product;
import com.talnodex.userdefined.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 产品新增
 */
public class ProductAddActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ProductAddActivity";

    protected TextView topLeftText;
    protected TextView topRightText;
    protected TextView activityNameText;
    protected EditText nameEdit;
    protected TextView classicText;
    protected TextView statusText;

    protected ProductClassicManager productPresenter;

    protected List<String> statusOptions;
    /**
     * Index into statusOptions; the default 1 selects the second option, and saveProduct stores
     * this index as text, so an untouched form is saved with sales status "1".
     */
    protected int statusIndex = 1;

    /**
     * Created in onCreate before showTemplateFragment sets its arguments and adds it to the
     * container; submit later reads the template form through it.
     */
    protected WebViewFragment webViewFragment;

    /**
     * Category code returned by ProductTypeSelectActivity; it stays empty until a pick returns
     * data, and saveProduct then falls back to the user's enterprise code.
     */
    protected String entCode;

    /**
     * Built by saveProduct on first use and kept, so a retry after a failed save overwrites the
     * same object.
     */
    protected Product product;

    private LinearLayout categoryLayout;
    private View categoryDividerLine;

    /**
     * Set when no product template exists; submit then saves without asking the web view for
     * input.
     */
    private boolean templateMissing = false;

    /**
     * 网络请求结果回调
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 10: //获取产品分类
                Logs.debug(TAG, "GET_PRODUCT_CLASS-->>");
                // The category loaded after a pick in onActivityResult; a null entity leaves the
                // previous label in place.
                ProductEntity classic = (ProductEntity) msg.obj;
                if (classic != null) {
                    classicText.setText(classic.getName());
                }

                break;
            case 16: //修改成功
                dismissDialog();
                // msg.obj carries the product id; the result intent is set and the screen closed
                // only from the alert's button callback.
                final String productId1 = (String) msg.obj;
                DialogManager.getInstance(this).showAlert(null, ResourceHelper.getString2(R.string.caozuochenggong),
                        ResourceHelper.getString2(R.string.queding),
                        new DialogManager.DialogButtonListener() {

                            @Override
                            public void onDialogBottomButtonClick() {
                                Logs.debug(TAG, "MODIFY_PRODUCT_SUCCESS-->>productId:" + productId1);
                                Intent intent = new Intent();
                                intent.putExtra("id", productId1);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

                break;
            case 17: //修改失败
                Logs.debug(TAG, "MODIFY_PRODUCT_FAIL-->>");
                dismissDialog();
                // Default text used when the failure carries no message in msg.obj.
                String msgInfoM = ResourceHelper.getString2(R.string.wangluoxinhaocha_qingshaohouzai);
                if (msg.obj != null) {
                    msgInfoM = (String) msg.obj;
                }
                DialogManager.getInstance(this).showAlert(null, msgInfoM,
                        ResourceHelper.getString2(R.string.queding),
                        new DialogManager.DialogButtonListener() {

                            @Override
                            public void onDialogBottomButtonClick() {

                            }
                        });

                break;
            case 18: //企业用户数超限
                dismissDialog();
                // Passes the message in msg.obj to ServerExpireActivity under the add-product
                // title; this screen is not finished here.
                ServerExpireActivity.start(this, ResourceHelper.getString2(R.string.xinzengchanpin) , (String) msg.obj);
                Logs.debug(TAG, "ENT_USER_LIMIT-->>");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewFragment = new WebViewFragment();
        // showEmpty writes to statusText, so the views must already be bound when onCreate reaches
        // this line, and webViewFragment must exist before getMapType2 runs.
        showEmpty();
        getMapType2();
    }

    public void getMapType2() {
        showTemplateFragment(null);
    }

    /**
     * Builds the edit-page URL from the template id and productId (null here, for a new product)
     * and swaps the fragment into R.id.webViewContainer; commitAllowingStateLoss lets the
     * transaction run even after state has been saved. Without a template, only the flag and a
     * toast record the problem.
     */
    public void showTemplateFragment(String productId) {
        TemplateEntity des = TemplateManager.getInstance().getProductTemplate();
        if (des != null) {
            String url = ApiUrls.getProductEditPageUrl(des.getTemplateId(), productId);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            webViewFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webViewFragment)
                    .commitAllowingStateLoss();
        }
        else {
            templateMissing = true;
            Toast.makeText(this , ResourceHelper.getString2(R.string.fashengcuowu_weifaxianchanpin) , Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void initView() {

        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText(ResourceHelper.getString2(R.string.wancheng));
        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        activityNameText.setText(ResourceHelper.getString2(R.string.xinzengchanpin));
        nameEdit = (EditText) findViewById(R.id.et_customer_name);
        classicText = (TextView) findViewById(R.id.tv_product_classic);
        statusText = (TextView) findViewById(R.id.tv_product_status);
        categoryLayout = (LinearLayout) findViewById(R.id.catogery_ll);
        categoryDividerLine = findViewById(R.id.catogery_devider_line);
        // All four listeners route to onClick, which switches on the view id.
        topLeftText.setOnClickListener(this);
        topRightText.setOnClickListener(this);
        classicText.setOnClickListener(this);
        statusText.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_add_layout;
    }

    public void showEmpty() {
        // The manager receives uiHandler, so its results arrive in handleMessage.
        productPresenter = new ProductClassicManager(uiHandler);
        statusOptions = new ArrayList<>();
        statusOptions.add(ResourceHelper.getString2(R.string.weiqiyong));
        statusOptions.add(ResourceHelper.getString2(R.string.yiqiyong));
        // Shows the second entry, matching the initial statusIndex of 1.
        statusText.setText(statusOptions.get(statusIndex));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false after confirmExit keeps the default back action from closing the screen;
        // confirmExit alone decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void confirmExit() {
        String name = nameEdit.getText().toString();
        // Only the name field counts as entered content: a non-empty name requires confirming the
        // discard, otherwise the screen closes at once; template data in the web view is not
        // checked.
        if (!TextUtils.isEmpty(name)) {
            DialogManager.getInstance(this).showAlertWithButtons(null, ResourceHelper.getString2(R.string.querenfangqiyitianxiedeneirong),
                    ResourceHelper.getString2(R.string.fangqi), new DialogManager.DialogButtonListener() {

                        @Override
                        public void onDialogBottomButtonClick() {
                            finish();
                        }
                    }, ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {

                        @Override
                        public void onDialogBottomButtonClick() {

                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                confirmExit();
                break;
            case R.id.top_right_text:
                // A name is required before anything is sent; a name made only of spaces still
                // passes hasName.
                if (hasName()) {
                    submit();
                } else {
                    showToast(ResourceHelper.getString2(R.string.qingshuruchanpindemingcheng));
                }
                break;
            case R.id.tv_product_classic:
                openClassicSelect();
                break;
            case R.id.tv_product_status:
                openStatusPicker();
                break;
        }
    }

    private void submit() {
        Logs.info(TAG, ResourceHelper.getString2(R.string.dianjitijiao));
        // With no template there is no web form to read, so the product is saved with null
        // template JSON.
        if (templateMissing){
            createDialog(ResourceHelper.getString2(R.string.qingdengdai) , ResourceHelper.getString2(R.string.zhengzaitijiaoshuju));
            saveProduct(null);
        }
        else {
            // Input is collected asynchronously; the progress dialog appears and the save starts
            // only inside the callback once data arrives.
            webViewFragment.getUserInput(new JsBridge.TemplateCallback() {
                @Override
                public void onSuccess(JsonElement data) {
                    if (data != null) {
                        createDialog(ResourceHelper.getString2(R.string.qingdengdai) , ResourceHelper.getString2(R.string.zhengzaitijiaoshuju));
                        saveProduct(data.getAsJsonObject());
                    }
                    else {
                        Toast.makeText(ProductAddActivity.this, ResourceHelper.getString2(R.string.weihuoqudaomobantianxieneirong), Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onError(String errorMessage) {
                    // A null error message falls back to a generic data-error text.
                    DialogManager.getInstance(ProductAddActivity.this).showAlert(null, errorMessage == null ? ResourceHelper.getString2(R.string.shujucuowu) : errorMessage, ResourceHelper.getString2(R.string.queding),
                            new DialogManager.DialogButtonListener() {
                                @Override
                                public void onDialogBottomButtonClick() {
                                }
                            });
                }
            });
        }
    }

    private void saveProduct(JsonObject data) {
        if( product == null ){
            product = new Product();
        }
        // Name, category code, status and template data are written on every call, so values from
        // an earlier attempt are replaced.
        product.setName(nameEdit.getText().toString());

        if (TextUtils.isEmpty(entCode)) {
            // No category chosen: the product is filed under the user's enterprise code.
            entCode = UserInfo.getUserInfo().getEntCode();
        }
        product.setParentCode(entCode); //设置分类编号
        // Status is the picker index as text, "0" for the first option and "1" for the second.
        product.setIsSales(statusIndex + ""); //设置销售状态
        product.setTemplateJson(data);
        productPresenter.saveProduct(product);
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private boolean hasName() {
        String name = nameEdit.getText().toString();
        // TextUtils.isEmpty treats null and "" as empty; whitespace is not trimmed here.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        return true;
    }

    /**
     * 选择分类
     */
    private void openClassicSelect() {
        Intent intent = new Intent(this, ProductTypeSelectActivity.class);
        intent.putExtra("add", true);
        // Request code 121 is matched in onActivityResult; the "add" extra is true here, while the
        // category-adding screen passes false.
        startActivityForResult(intent, 121); //启动个当前的分类SELECT页面

    }

    private void openStatusPicker() {

        DialogManager.getInstance(this).showSingleChoiceDialog(ResourceHelper.getString2(R.string.qingxuanze), statusIndex, statusOptions,
                new DialogManager.ItemSelectListener() {

                    @Override
                    public void onItemSelected(int which) {
                        // which is an index into statusOptions; index 0 gets the normal tab colour
                        // and any other index the selected colour.
                        statusIndex = which;
                        if (statusIndex == 0) {
                            statusText.setTextColor(getResources().getColor(R.color.tabbar_text_nor));
                        } else {
                            statusText.setTextColor(getResources().getColor(R.color.tabbar_text_select));
                        }
                        statusText.setText(statusOptions.get(statusIndex));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121:
                // A null intent, such as from a cancelled pick, keeps the previous entCode and
                // label.
                if (data != null) {
                    entCode = data.getStringExtra("PARAM_CODES");
                    // Loads the chosen category so that handleMessage case 10 can show its name.
                    productPresenter.loadProduct(entCode);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Launching from the fragment delivers the result to that fragment under the caller's request
     * code.
     */
    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ProductAddActivity.class), requestCode);
    }

    /**
     * Returns an empty JSONObject as a success marker only for RESULT_OK with data; the product id
     * put in the intent is not copied into it.
     */
    public static JSONObject parseResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            return new JSONObject();
        }
        return null;
    }

}

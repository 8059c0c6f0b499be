/*
 * Screen for adding a product category: the user types a name, may pick a parent category through
 * ProductTypeSelectActivity (request code 121), and saving sends both to
 * ProductClassicManager.addCategory. The manager is built in onCreate with uiHandler and released
 * in onDestroy, and its results come back to handleMessage, which shows the picked category's name
 * or a success or failure alert. Only the success alert closes the screen, with result code 2,
 * which parseResult checks for.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.manager.ProductClassicManager;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ToastUtil;

import org.json.JSONObject;

/**
 * 新增产品分类
 */
public class ProductAddClassActivity extends BaseActivity implements View.OnClickListener {

    private TextView topLeftText;
    private TextView topRightText;
    private TextView activityNameText;
    private EditText nameEdit;
    private TextView classicText;

    /**
     * Parent category code from the selection screen; when empty, submitNewClass uses the user's
     * enterprise code instead.
     */
    private String categoryCode;
    private ProductClassicManager productPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_product_class;
    }



    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Given uiHandler so that category load and add results arrive in handleMessage.
        productPresenter = new ProductClassicManager(uiHandler);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Nulled after destroy; submitNewClass checks for null before use.
        productPresenter = null;
    }



    @Override
    public void onSyncPrepare() {
    }

    @Override
    public void initView() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        classicText = (TextView) findViewById(R.id.tv_classic);
        nameEdit = (EditText) findViewById(R.id.et_class_name);

        topRightText.setText(ResourceHelper.getString2(R.string.baocun));
        topLeftText.setOnClickListener(this);
        topRightText.setOnClickListener(this);
        classicText.setOnClickListener(this);
        // Runs after the views are found, so the title view exists; getMapType2 still guards
        // against null.
        getMapType2();
    }

    private void getMapType2(){
        if(null != activityNameText){
            activityNameText.setText(ResourceHelper.getString2(R.string.tianjiachanpinfenlei));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(v.getId() == R.id.top_left_text){
            finish();
        }else if(id == R.id.top_right_text){
            if(hasName()){
                submitNewClass();
            }else{
                ToastUtil.showToast(context, ResourceHelper.getString2(R.string.fenleimingchengbunengweikong));
            }
        }else if(id == R.id.tv_classic){
            openClassicSelect();
        }

    }

    private boolean hasName(){
        if(null == nameEdit){
            return false;
        }

        // Trimming rejects names made only of spaces, unlike the product screen's check.
        if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
            return false;
        }

        return true;

    }

    /**
     * 保存
     */
    private void submitNewClass(){

        // The progress dialog stays until handleMessage case 14 or 15 dismisses it.
        createDialog(ResourceHelper.getString2(R.string.qingshaohou1) , ResourceHelper.getString2(R.string.zhengzaixinzengfenlei));

        if(null != productPresenter){
            // With no parent picked, an empty categoryCode is replaced by the enterprise code from
            // UserInfo, so the new category goes under the enterprise root.
            productPresenter.addCategory(nameEdit.getText().toString() , TextUtils.isEmpty(categoryCode) ? UserInfo.getUserInfo().getEntCode() : categoryCode);

        }
    }

    /**
     * 选择分类
     */
    private void openClassicSelect(){
        Intent intent = new Intent();
        intent.setClass(context, ProductTypeSelectActivity.class);
        // Passes "add" as false to the selection screen; request code 121 is matched in
        // onActivityResult.
        intent.putExtra("add", false);
        startActivityForResult(intent, 121);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121: // 选择分类
                if (data != null) {
                    categoryCode = data.getStringExtra("PARAM_CODES");
                    // Loading the category lets handleMessage case 10 display its name.
                    productPresenter.loadProduct(categoryCode);
                } else {
                    // Without result data the parent resets to the enterprise code and the label
                    // is cleared, so a cancelled pick drops any earlier choice.
                    categoryCode = UserInfo.getUserInfo().getEntCode();
                    setClassicText("");
                }
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 10: //获取产品分类成功
                ProductEntity classic = (ProductEntity) msg.obj;
                if (classic != null) {
                    setClassicText(classic.getName());
                }
                break;

            case 14: // 新增分类成功
                dismissDialog();
                showDialog(ResourceHelper.getString2(R.string.wenxintishi), ResourceHelper.getString2(R.string.xinzengchanpinfenleichenggong), ResourceHelper.getString2(R.string.queding), true);
                break;
            case 15: // 新增分类失败
                dismissDialog();
                String msgInfo = ResourceHelper.getString2(R.string.xinzengchanpinfenleishibai);
                // msg.obj replaces the default failure text only when it is a non-empty string.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    msgInfo = (String) msg.obj;
                }
                showDialog(ResourceHelper.getString2(R.string.wenxintishi), msgInfo, ResourceHelper.getString2(R.string.queding), false);
                break;
        }

    }


    public void showDialog(String title, String message, String button, final boolean finish) {
        dismissDialog();
        DialogManager.getInstance(this).showAlert(title, message, button, new DialogManager.DialogButtonListener() {

            @Override
            public void onDialogBottomButtonClick() {
                // Only the success alert (finish true) returns result code 2 with "add" set to
                // true and closes; after a failure the user stays to edit and retry.
                if (finish) {
                    Intent intent = new Intent();
                    intent.putExtra("add", true);
                    setResult(2, intent);
                    finish();
                }
            }
        });
    }


    private void setClassicText(String str){
        if(null != classicText){
            // A null name is shown as an empty label.
            if(null == str){
                classicText.setText("");
            }
            else{
                classicText.setText(str);
            }
        }
    }


    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ProductAddClassActivity.class), requestCode);
    }

    /**
     * Code 2 matches the value set in showDialog; any other code or missing data yields null.
     */
    public static JSONObject parseResult(int resultCode, Intent data) {
        if (resultCode == 2 && data != null) {
            return new JSONObject();
        }
        return null;
    }

}

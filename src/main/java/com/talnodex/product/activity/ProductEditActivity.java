/*
 * Reuses the add-product screen to edit an existing product. showEmpty fetches the product by the
 * launch intent's "id". When what 3 arrives, submit copies the name, type, parent code and sales
 * status into the inherited views, and the template fragment is then shown with the product id, or
 * with null when the product has no template JSON. getMapType2 is overridden as empty, so whatever
 * the add screen does there does not run here.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.manager.ProductItemManager;
import com.talnodex.product.model.Product;

/**
 * 产品编辑界面
 * 
 */
public class ProductEditActivity extends ProductAddActivity {

	/**产品信息管理器*/
	private ProductItemManager itemManager;
	/**传入的产品id*/
	private String productId;
	@Override
	public void handleMessage(Message msg) {
		// The superclass handles every message first; only what 3 is handled here.
		super.handleMessage(msg);
		switch (msg.what) {
		case 3: 
			Logs.debug("ProductEditActivity", "GET_PRODUCT_DATA_BY_ID-->>");
			product = (Product) msg.obj;
			submit();
			if(product.getTemplateJson()!=null)
			showTemplateFragment(productId);
			else
			showTemplateFragment(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 *方法描述：进入界面后首先进行的相关的初始化
	 */
	@Override
	public void showEmpty() {
		super.showEmpty();
		itemManager = new ProductItemManager(uiHandler);
		Intent intent = getIntent();
		if(intent != null){
			productId = intent.getStringExtra("id");
			// A missing or empty id makes no fetch, so the form stays empty.
			if (!TextUtils.isEmpty(productId)) {
				itemManager.loadProduct(productId);
			}
		}
	}
	
	@Override
	public void initView() {
		super.initView();
		activityNameText.setText(ResourceHelper.getString2(R.string.bianjichanpin));
	}
	
	@Override
	public void getMapType2() {
		
	}

	/**
	 * 将获取的产品信息填写到view中
	 */
	private void submit() {
		if(null != product){
			setNameText(product.getName());
			setClassText(product.getType());
			entCode = product.getParentCode();
			// isSales must be a decimal integer string that is a valid index into statusOptions.
			// For example, "1" gives index 1 and the selected colour, while null or "" throws
			// NumberFormatException.
			statusIndex = Integer.parseInt(product.getIsSales());
			if(0 == statusIndex){
				statusText.setTextColor(getResources().getColor(R.color.tabbar_text_nor));
			}else{
				statusText.setTextColor(getResources().getColor(R.color.tabbar_text_select));
			}
			showToast(statusOptions.get(statusIndex));
		}
	}
	
	private void showToast(String text){
		if(null != statusText){
			if(!TextUtils.isEmpty(text)){
				statusText.setText(text);
			}else{
				statusText.setText("");
			}
		}
	}
	
	private void setNameText(String text){
		if(null != nameEdit){
			if(!TextUtils.isEmpty(text)){
				nameEdit.setText(text);
				// Places the cursor at the end of the loaded name.
				nameEdit.setSelection(text.length());
			}else{
				nameEdit.setText("");
			}
		}
	}
	
	private void setClassText(String text){
		if(null != classicText){
			if(!TextUtils.isEmpty(text)){
				classicText.setText(text);
			}else{
				classicText.setText("");
			}
		}
	}
}

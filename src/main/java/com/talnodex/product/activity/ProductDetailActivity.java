/*
 * Shows one product's name, type and sales status, fetched by the "id" in the launch intent, and
 * lets a user with update or delete rights edit or remove it. onCreate shows a progress dialog and
 * asks a ProductItemManager to fetch the product. Results come back on uiHandler into
 * handleMessage, which fills the text views and, when the product carries template JSON, loads a
 * WebViewFragment for the templated view. Edits go through ProductEditActivity under request code
 * 10, and deletes go through ProductClassicManager. A returned edit or a successful delete sets
 * dataChanged, which makes finishWithResult hand result code 23 back to the caller.
 */
package com.talnodex.product.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.exreport.widget.DialogManager.DialogButtonListener;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.h5.H5Callback;
import com.talnodex.plugin.h5.H5Helper;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.product.manager.ProductClassicManager;
import com.talnodex.product.manager.ProductItemManager;
import com.talnodex.product.model.Product;
import com.talnodex.product.model.ProductPlaceholder;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.work.common.WorkUtils;

import de.greenrobot.event.EventBus;

/**
 * 产品详情界面
 * 
 */
public class ProductDetailActivity extends BaseActivity implements H5Callback{
	/**产品名称*/
	private TextView productNameText;
	/**所属分类*/
	private TextView classicText;
	/**当前状态*/
	private TextView statusText;
	/**
	 * Both managers are created afresh on every loadProduct call and bound to uiHandler, so their
	 * results arrive in handleMessage; the classic manager is used here only for deleting.
	 */
	private ProductItemManager itemManager;//产品信息管理器
	private ProductClassicManager classicManager;//产品分类管理器
	/**产品id*/
	private String productId;
	/**产品详细信息*/
	private Product product;
	/**加载进度提示*/
	private View loadingView;
	/**
	 * Built on the first showEditMenu call and reused after that, so its button visibility is
	 * fixed by the permissions read at that moment.
	 */
	private BottomSlideDialog editDialog;
	/**
	 * Set in showEmpty before loadProduct runs, because the progress dialog there is looked up
	 * through it.
	 */
	private Activity activity;
	/**编辑权限*/
	private boolean canEdit;
	/**删除权限*/
	private boolean canDelete;
	private ScrollView scrollView;
	private ServerUpdatingView serverUpdatingView;
	private H5Helper h5Helper;
	/**
	 * Set after a successful delete or when the edit screen returns data; read only by
	 * finishWithResult to decide whether to report result code 23.
	 */
	private boolean dataChanged = false;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message closes the current wait dialog first, whether it came from loadProduct or
		// from confirmDelete.
		dismissDialog();
		switch (msg.what) {
			// Delete succeeded: flag the change, notify EventBus subscribers with a
			// ProductPlaceholder, and let the dialog's button close this screen.
			case 13://产品删除成功
				dataChanged = true;
				showDialog(ResourceHelper.getString2(R.string.wenxintishi),ResourceHelper.getString2(R.string.shanchuchanpinchenggong),ResourceHelper.getString2(R.string.queding));
				EventBus.getDefault().post(new ProductPlaceholder());
				break;
			// The OK button of the failure dialog also closes this screen, through showDialog.
			case 12://产品删除失败
				showDialog(ResourceHelper.getString2(R.string.wenxintishi),ResourceHelper.getString2(R.string.shanchuchanpinshibai),ResourceHelper.getString2(R.string.queding));
				break;
			case 3:
				// msg.obj must be a non-null Product, since getTemplateJson is called on it
				// directly below.
				product = (Product)msg.obj;
				getMapType2();
				if(product.getTemplateJson()!=null)
				{
					findViewById(R.id.ll_h5).setVisibility(View.VISIBLE);
					WebViewFragment  webViewFragment = new WebViewFragment();
					webViewFragment.setPageListener(this);
					TemplateEntity templateEntity = TemplateManager.getInstance().getProductTemplate();
					// When no product template is registered, the H5 section is still made visible
					// but no fragment is added to it.
					if(templateEntity!=null){
						String url = ApiUrls.getProductViewPageUrl(templateEntity.getTemplateId(), productId);
						Bundle bundle = new Bundle();
						bundle.putString("url",url);
						bundle.putBoolean("transparent", true);
						webViewFragment.setArguments(bundle);
						// commitAllowingStateLoss lets the replace go through even when the
						// message arrives after the activity's state was saved.
						getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer,webViewFragment).commitAllowingStateLoss();
						
				}
				}else{
					findViewById(R.id.ll_h5).setVisibility(View.GONE);
				}
				// When this check returns true, the whole detail body is hidden behind the
				// ServerUpdatingView; the edit button reacts to the same check.
				if(WorkUtils.isServerAvailable("M_PRODUCT_DETAIL")){
					serverUpdatingView.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Every result dialog, whether for success or failure, leaves the screen when its button is
	 * pressed.
	 */
	private void showDialog(String itle,String message,String postiveBottomButtonText)
	{
		DialogManager.getInstance(activity).showAlert(itle,message,postiveBottomButtonText,new DialogManager.DialogButtonListener(){
			@Override
			public void onDialogBottomButtonClick() {
				finishWithResult();
			}
		});
	}
	
	/**
	 *显示产品信息
	 */
	private void getMapType2() {
		// The name goes to productNameText and the type to classicText. isSales counts as enabled
		// for any non-empty value other than "0", e.g. "1" or "2"; null, "" and "0" show as not
		// enabled.
		if(product != null){
			setClassicText(product.getName());
			setNameText(product.getType());
			if(!TextUtils.isEmpty(product.getIsSales()) && !"0".equals(product.getIsSales())){
				statusText.setTextColor(getResources().getColor(R.color.tabbar_text_select));
				setStatusText(ResourceHelper.getString2(R.string.yiqiyong));
			}else{
				statusText.setTextColor(getResources().getColor(R.color.tabbar_text_nor));
				setStatusText(ResourceHelper.getString2(R.string.weiqiyong));
			}
		}
	}

	private void setStatusText(String text){
		// Null or empty text clears the view rather than leaving a stale value, and nothing
		// happens when the view is null; the two setters below follow the same rule.
		if(statusText != null){
			if(!TextUtils.isEmpty(text)){
				statusText.setText(text);
			}else{
				statusText.setText("");
			}
		}
	}
	
	
	/**
	 * @param text 要显示的文本
	 */
	private void setClassicText(String text){
		if(productNameText != null){
			if(!TextUtils.isEmpty(text)){
				productNameText.setText(text);
			}else{
				productNameText.setText("");
			}
		}
	}
	
	/**
	 * @param text 要显示的文本
	 */
	private void setNameText(String text){
		if(classicText != null){
			if(!TextUtils.isEmpty(text)){
				classicText.setText(text);
			}else{
				classicText.setText("");
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showEmpty must run first, because loadProduct passes the activity field to
		// DialogManager.
		showEmpty();
		loadProduct();
	}

	private void showEmpty() {
		activity = this;
		h5Helper = new H5Helper(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 comes from startEdit. Any non-null data marks the product as changed,
		// but a reload happens only when the returned id is non-empty. The reload reads the id
		// from this screen's launch intent, not from the returned data.
		switch(requestCode) {
			case 10:
				if (data != null) {
					dataChanged = true;
					String productId = data.getStringExtra("id");
					if (!TextUtils.isEmpty(productId) && itemManager != null) {
						Logs.debug("ProductItemActivity", "productId:" + productId);
						loadProduct();
					}
				}
				break;
			default:
				break;
		}
	}

	private void loadProduct() {
		DialogManager.getInstance(activity).showProgress(ResourceHelper.getString2(R.string.qingdenghou),ResourceHelper.getString2(R.string.zhengzaitongbuchanpinxiangqing));
		// The wait dialog can be cancelled by the user; otherwise handleMessage dismisses it when
		// the result message arrives.
		DialogManager.getInstance(activity).setDialogCancelable(true);
		// Each load replaces the managers created by earlier loads.
		itemManager = new ProductItemManager(uiHandler);
		classicManager = new ProductClassicManager(uiHandler);
		Intent intent = getIntent();
		if(intent != null){
			// A launch intent without "id" passes null to updateProduct.
			productId = intent.getStringExtra("id");
			itemManager.updateProduct(productId);
		}
	}
	
	@Override
	public void initView() {
		TextView back = (TextView) findViewById(R.id.back);
		ImageView edit = (ImageView) findViewById(R.id.menu);
		productNameText = (TextView) findViewById(R.id.et_customer_name);//产品名称
		classicText = (TextView) findViewById(R.id.tv_product_classic);//所属分类
		statusText = (TextView) findViewById(R.id.tv_product_status);//当前状态

		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finishWithResult(); 
			}
			
		});
		
		//编辑权限的控制
		canEdit =  WorkUtils.checkAuthorityInOrg("F_PRODUCT","UPDATE");
		canDelete =  WorkUtils.checkAuthorityInOrg("F_PRODUCT","DELETE");
		// The menu icon is hidden only when the user has neither right; with just one right, the
		// menu opens with only that button visible.
		if(!canEdit && !canDelete){
			edit.setVisibility(View.GONE);
		}
		
		edit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This is the same check used in handleMessage: when it is true, a server-state
				// dialog appears instead of the edit menu.
				if(WorkUtils.isServerAvailable("M_PRODUCT_DETAIL")){
					WorkUtils.showServerStateDialog(ProductDetailActivity.this);	    	
				}else{
					showEditMenu();
				}
			}
			
		});
		
		scrollView = (ScrollView)findViewById(R.id.product_detail_sl);
		serverUpdatingView = (ServerUpdatingView)findViewById(R.id.no_service_view);
		serverUpdatingView.setRefreshEnable(false);
		loadingView = findViewById(R.id.h5_loading);
	}
	
	/**
	 * 显示编辑、删除底部菜单
	 */
	private void showEditMenu() {
		// The dialog is built once; later calls only show it again.
		if(null == editDialog){
			editDialog = new BottomSlideDialog(this,R.layout.dialog_product_detail_edit, true);
			editDialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					editDialog.hide();
				}
				
			});
			
			TextView delete = (TextView)editDialog.findContentView(R.id.btn_card_del);
			TextView edit = (TextView)editDialog.findContentView(R.id.btn_card_edit);
			if(!canDelete){
				delete.setVisibility(View.GONE);
			}
			if(!canEdit){
				edit.setVisibility(View.GONE);
			}
			
			//点击删除，删除产品
			delete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					editDialog.hide();
					// product stays null until the fetch succeeds, so before then the delete and
					// edit buttons only close the menu.
					if(null != product){
						confirmDelete(product.getId());
					}
				}
				
			});
			
			edit.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					editDialog.hide();
					if(null != product){
						startEdit(product.getId());
					}
				}
				
			});
		}
		editDialog.show();				
	}

	/**
	 * Request code 10 sends the edit screen's result to onActivityResult above.
	 */
	private void startEdit(String productId) {
		if(!TextUtils.isEmpty(productId)){
			Logs.debug("ProductItemActivity", "productId:" + product.getId());
			Intent intent = new Intent(getApplicationContext(), ProductEditActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("id", product.getId());
			ProductDetailActivity.this.startActivityForResult(intent, 10);
		}
	}
	
	/**
	 * 询问是否删除产品
	 * @param productId
	 */
	private void confirmDelete(final String productId){
		// Empty ids are ignored. The confirmation is shown through the application context rather
		// than this activity. On confirm, a wait dialog appears and handleMessage treats what 13
		// as success and 12 as failure.
		if(!TextUtils.isEmpty(productId)){
			DialogManager.getInstance(getApplicationContext()).showAlertWithButtons(null, 
				ResourceHelper.getString2(R.string.querenshanchushangpin_), ResourceHelper.getString2(R.string.queding), new DialogButtonListener() {

					@Override
					public void onDialogBottomButtonClick() {
						createDialog(ResourceHelper.getString2(R.string.qingshaohou1), ResourceHelper.getString2(R.string.zhengzaishanchuchanpin));
						if(null != classicManager){
							classicManager.deleteCategory(productId);
						}
					}
			}, ResourceHelper.getString2(R.string.quxiao), new DialogButtonListener() {

				@Override
				public void onDialogBottomButtonClick() {
					
				}
			});
		}
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_product_item_layout;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by finishWithResult and still returns false; all other keys go to the
		// superclass.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(); 
		}else{
			result =  super.onKeyDown(keyCode, event);
		}
	    return result;
	}
	
	private void finishWithResult() {
		// Result code 23 is set only after a change; otherwise the screen finishes without setting
		// a result.
		if (dataChanged) {
			setResult(23,new Intent());
		}
		finish();
	}

	/**
	 * 进入产品详情的入口
	 * @param context
	 * @param id
	 */
	public static void start(Context context, String id) {
		// The screen is launched with startActivity, so this caller receives none of the results
		// that finishWithResult sets.
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	public void onPageStarted() {
		// The H5 helper is resumed while a page is loading and paused once the page finishes.
		h5Helper.resume();
		
	}

	@Override
	public void onPageFinished() {
		h5Helper.pause();
		
	}

	@Override
	public void onCreated() {
		
	}

	@Override
	public void onLayoutChanged() {
		
	}

	@Override
	public View getLoadingView() {
		// This is the view found in initView; it is null if asked for before initView has run.
		return loadingView;
	}

	@Override
	public boolean isActive() {
		// The page host counts as active until finish has been called.
		return !isFinishing();
	}
}

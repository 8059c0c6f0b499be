/*
 * Edits one product category. Its name, id, parent code and parent name arrive as intent extras
 * from start(). The user can rename it, pick a new parent through ProductTypeSelectActivity, or
 * delete it, and each save or delete is confirmed in a dialog before ProductClassicManager is
 * called. Results come back on uiHandler into handleMessage, which shows a result dialog; only the
 * success dialogs set RESULT_OK with an "isDeleted" flag and finish. Cancel and back ask before
 * discarding, then finish without setting a result.
 */
package com.talnodex.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.exreport.widget.DialogManager.DialogButtonListener;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.manager.ProductClassicManager;
import com.talnodex.userdefined.BaseActivity;

/**
 * 产品编辑分类
 */
public class ProductEditClassActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 控件
	 */
	/**取消*/
	private TextView leftButton;
	/**保存*/
	private TextView rightButton;
	/**标题*/
	private TextView titleText;
	/**上级分类*/
	private TextView parentText;
	/**输入框*/
	private EditText nameEdit;
	/**删除分类*/
	private TextView deleteButton;
	/**类型编号*/
	private String parentCode;
	/**类型id*/
	private String classId;
	/**产品分类管理器*/
	private ProductClassicManager productOperator;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		dismissDialog();
		String reason = null;
		// Codes 21 and 19 mean update and delete success, and 17 and 20 their failures. A failure
		// shows msg.obj as the reason, or the default text when that is null or empty.
		switch (msg.what) {
		case 21:
			showResultDialog(ResourceHelper.getString2(R.string.wenxintishi),ResourceHelper.getString2(R.string.gengxinchanpinfenleichenggong),ResourceHelper.getString2(R.string.queding),true,false);
			break;
		case 17:
			reason = (String)msg.obj;
			reason = TextUtils.isEmpty(reason) ? ResourceHelper.getString2(R.string.gengxinchanpinfenleishibai) : reason;
			showResultDialog(ResourceHelper.getString2(R.string.wenxintishi),reason,ResourceHelper.getString2(R.string.queding),false,false);
			break;
		case 19:
			showResultDialog(ResourceHelper.getString2(R.string.wenxintishi),ResourceHelper.getString2(R.string.shanchuchanpinfenleichenggong),ResourceHelper.getString2(R.string.queding),true,true);
			break;
		case 20:
			reason = (String)msg.obj;
			reason = TextUtils.isEmpty(reason) ? ResourceHelper.getString2(R.string.shanchuchanpinfenleishibai) : reason;
			showResultDialog(ResourceHelper.getString2(R.string.wenxintishi),reason,ResourceHelper.getString2(R.string.queding),false,false);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * 显示操作结果提示框，确认后按需返回结果并关闭界面
	 */
	public void showResultDialog(String title,String content,String btn,final boolean isFinish,final boolean isDeleted){
		// Closes any wait dialog before the alert is shown.
		dismissDialog();
		DialogManager.getInstance(this).showAlert(title, content,btn,new DialogButtonListener() {
			
			@Override
			public void onDialogBottomButtonClick() {
				// Failure dialogs pass isFinish as false and leave the user on the form to try
				// again; only the delete success passes isDeleted as true.
				if(isFinish){
					Intent intent = new Intent();
					intent.putExtra("isDeleted", isDeleted);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created after the base setup and bound to uiHandler, so the manager's results reach
		// handleMessage.
		productOperator = new ProductClassicManager(uiHandler);
	}
	
	@Override
	public void initView() {
		//左边取消按钮
		leftButton =(TextView) findViewById(R.id.top_left_text);
		//右边保存按钮
		rightButton =(TextView) findViewById(R.id.top_right_text);
		//标题：编辑分类
		titleText =(TextView) findViewById(R.id.top_activity_name);
		//上级分类
		parentText = (TextView)findViewById(R.id.tv_classic);
		//分类名称
		nameEdit =(EditText) findViewById(R.id.et_class_name);
		//删除分类
		deleteButton = (TextView)findViewById(R.id.tv_delete);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		parentText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		// Must run after the views above are found, since it writes into them.
		getMapType2();
	}
	
	
	/**
	 * 初始化数据，设置标题文字
	 */
	private void getMapType2() {
		titleText.setText(ResourceHelper.getString2(R.string.bianjifenlei));
		rightButton.setText(ResourceHelper.getString2(R.string.baocun));
		Intent intent = getIntent();
		if(null != intent){
			String name = intent.getStringExtra("name");
			// Only a non-empty name is copied into the field, with the cursor placed at its end;
			// parentCode and id are kept as given, even when null.
			if(!TextUtils.isEmpty(name)){
				nameEdit.setText(intent.getStringExtra("name"));
				nameEdit.setSelection(name.length());
			}
			parentCode = intent.getStringExtra("parentCode");
			classId = intent.getStringExtra("id");
			parentText.setText(intent.getStringExtra("parentName"));
		}
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_product_class;
	}
	
	/**
	 * 当用户放弃编辑时的提示框（点击取消或返回键）
	 */
	private void showEmpty(){
		DialogManager.getInstance(this).showAlertWithButtons(null,
				 ResourceHelper.getString2(R.string.querenfangqiyitianxiedeneirong),
				 ResourceHelper.getString2(R.string.quxiao),
				 new DialogButtonListener() {
					 @Override
					 public void onDialogBottomButtonClick() {
					}
				},
				 ResourceHelper.getString2(R.string.fangqi),
				 new DialogButtonListener() {
					 @Override
					 public void onDialogBottomButtonClick() {
						 // Discarding closes the screen without setting a result, so the caller
						 // sees no change.
						 finish();
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back always opens the discard prompt instead of reaching the superclass, and returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showEmpty(); 
		}else{
			result =  super.onKeyDown(keyCode, event);
		}
	    return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text://取消
			showEmpty();
			break;
		case R.id.top_right_text://保存
			// Only an empty name is rejected; a name made only of spaces passes TextUtils.isEmpty
			// and is sent as it is.
			if(TextUtils.isEmpty(nameEdit.getText().toString())){
				DialogManager.getInstance(this).showAlert(null,ResourceHelper.getString2(R.string.fenleimingchengbukeweikong),ResourceHelper.getString2(R.string.queding),new DialogButtonListener() {
					
					@Override
					public void onDialogBottomButtonClick() {
					}
				});
			}else{
				DialogManager.getInstance(this).showAlertWithButtons(
						ResourceHelper.getString2(R.string.baocunshezhi),
						ResourceHelper.getString2(R.string.qingquerenshezhi_huofanhuijin),
						ResourceHelper.getString2(R.string.quxiao),
						new DialogButtonListener() {
							@Override
							public void onDialogBottomButtonClick() {
							}
						},
						ResourceHelper.getString2(R.string.baocun),
						new DialogButtonListener() {
							@Override
							public void onDialogBottomButtonClick() {
								createDialog(ResourceHelper.getString2(R.string.qingshaohou1), ResourceHelper.getString2(R.string.zhengzaigengxinfenlei));
								// Sends classId, the possibly changed parentCode and the current
								// name; the wait dialog stays until handleMessage dismisses it.
								productOperator.updateCategory(classId, parentCode, nameEdit.getText().toString());
							}
						});
				
			}
			break;
		case R.id.tv_classic://上级菜单
			openTypeSelector();
			break;
		case R.id.tv_delete://删除菜单
			DialogManager.getInstance(this).showAlertWithButtons(
					ResourceHelper.getString2(R.string.shanchufenlei),
					ResourceHelper.getString2(R.string.querenshanchucifenlei_),
					ResourceHelper.getString2(R.string.quxiao),
					new DialogButtonListener() {
						@Override
						public void onDialogBottomButtonClick() {
						}
					},
					ResourceHelper.getString2(R.string.shanchu),
					new DialogButtonListener() {
						@Override
						public void onDialogBottomButtonClick() {
							createDialog(ResourceHelper.getString2(R.string.qingshaohou1), ResourceHelper.getString2(R.string.zhengzaishanchufenlei));
							// The delete request sends classId only; on success the screen
							// finishes with isDeleted set to true.
							productOperator.deleteProduct(classId);
						}
					});
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			// Both the request code and the result code must be 121. A pick is taken only when its
			// code and name are both non-empty and the name differs from the text in nameEdit. For
			// example, with "Tools" in the name field, picking a parent named "Tools" keeps the
			// old parent.
			case 121:
				if(resultCode == 121){
					if(null!= data){
						String code = data.getStringExtra("PARAM_CODES");
						String name = data.getStringExtra("PARAM_NAMES");
						if(!StringUtils.isEmpty((CharSequence) code) && !StringUtils.isEmpty((CharSequence) name) && !name.equals(nameEdit.getText().toString())){
							parentCode = code;
							parentText.setText(name);
						}
						break;
					}
				}
				break;
			default:
				break;
		}
	}
	
	
	/**
	 *方法描述：弹出上级分类选择界面
	 */
	private void openTypeSelector() {
		Intent intent = new Intent();
		// context is inherited; the selector's result comes back to onActivityResult under request
		// code 121.
		intent.setClass(context, ProductTypeSelectActivity.class);
		intent.putExtra("add", false);
		this.startActivityForResult(intent, 121);
	}

	/**
	 * These extras use the keys getMapType2 reads; the result goes back to the fragment under the
	 * caller's requestCode.
	 */
	public static void start(Fragment fragment, int requestCode, String id, String name, String code, String classicName){
		Intent intent = new Intent(fragment.getActivity(),ProductEditClassActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		intent.putExtra("parentCode", code);
		intent.putExtra("parentName", classicName);
		fragment.startActivityForResult(intent, requestCode);
	}
}

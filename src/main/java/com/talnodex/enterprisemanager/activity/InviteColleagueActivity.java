/*
 * Lists the ways to invite colleagues and, when opened for a department, lets the user move picked
 * staff into that department. onCreate reads the department extras, builds the option rows and
 * asks the enterprise presenter for quota data. showData turns that data into a warning dialog
 * when few seats remain. A transfer goes from the data picker (request 1) through onActivityResult
 * and collectDeptCodes, which flattens the picks into a comma-separated code list. It then passes
 * a confirm dialog before reaching the batch changer. handleMessage reacts to message 1001 or 1002
 * by closing with a result or by reporting failure.
 */
package com.talnodex.enterprisemanager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.AddColleagueActionActivity;
import com.talnodex.activity.QRCodeActivity;
import com.talnodex.activity.ServiceManagerActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.enterprisemanager.model.EmployeeQuota;
import com.talnodex.enterprisemanager.department.DepartmentParentBatchChanger;
import com.talnodex.enterprisemanager.overview.EnterpriseManagerPresenter;
import com.talnodex.enterprisemanager.view.EnterpriseManagerView;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.phone_contact.invite.PhoneContactImportActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.AlertHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请同事/添加下属
 */
public class InviteColleagueActivity extends UserTrackActivity
		implements View.OnClickListener, EnterpriseManagerView {
	private TextView tipView;
	/**
	 * Built once in loadIntentData with uiHandler. submitTransfer checks it for null before it
	 * submits.
	 */
	private DepartmentParentBatchChanger inviteSubmitter;
	/**
	 * True when the caller passed isDept. It switches the title and adds the batch-assign option,
	 * which is otherwise hidden.
	 */
	private boolean isDeptInvite;
	/**
	 * Built lazily on the first quota warning and then reused, so its text keeps the numbers from
	 * that first build.
	 */
	private Dialog quotaDialog;
	/**
	 * Target department. getStringExtra can replace this empty default with null, and the
	 * TextUtils.isEmpty checks below accept either.
	 */
	private String deptCode = "";
    private String deptName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadIntentData();
		initView();
		initInviteOptions();
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (null != intent) {
			deptCode = intent.getStringExtra("deptCode");
			isDeptInvite = intent.getBooleanExtra("isDept", false);
            deptName = intent.getStringExtra("deptName");
		}
		// The submitter receives uiHandler, and handleMessage below handles codes 1001 and 1002.
		inviteSubmitter = new DepartmentParentBatchChanger(uiHandler);
	}

	private void initView() {
		setContentView(R.layout.activity_invite_colleague);
		findViewById(R.id.top_left_text).setOnClickListener(this);
		findViewById(R.id.top_right_text).setVisibility(View.GONE);
		tipView = (TextView) findViewById(R.id.tip);
		// Appends the user's enterprise code to the tip text already in the layout, so it relies
		// on running once per view.
		tipView.setText(tipView.getText().toString() + UserInfo.getUserInfo().getUserEntCode());
	}

	private void initInviteOptions() {
		addOptionItem(R.id.qr_code, R.drawable.communicate_invitation_scancode,
				ResourceHelper.getString2(R.string.erweima), ResourceHelper.getString2(R.string.saoyisaojiaruqiye));
		addOptionItem(R.id.send_invite_url, R.drawable.communicate_invitation_sentlink,
				ResourceHelper.getString2(R.string.fasongyaoqinglianjie), ResourceHelper.getString2(R.string.kefenxiangzhiQQ_weixin_));
		// The enterprise edition shows all five invite rows. Otherwise the contact_import row is
		// rebound with a different icon and texts, and the phone-number and PC-import rows are
		// hidden with their divider lines.
		if (ApiUrls.isEnterpriseEdition()) {
			addOptionItem(R.id.contact_import, R.drawable.communicate_invitation_adrressbook,
					ResourceHelper.getString2(R.string.tongxunludaoru), ResourceHelper.getString2(R.string.shoujitongxunlukuaisuxuanzetong));
			addOptionItem(R.id.add_colleague, R.drawable.communicate_invitation_handin,
					ResourceHelper.getString2(R.string.shoujihaoyaoqing), ResourceHelper.getString2(R.string.tianxieshoujihaoliji));
			addOptionItem(R.id.html_batch_import, R.drawable.communicate_invitation_webinport,
					"PC端批量导入", ResourceHelper.getString2(R.string.kuaisudaorugongsitongxunlu_));
		} else {
			addOptionItem(R.id.contact_import, R.drawable.communicate_invitation_message,
					ResourceHelper.getString2(R.string.duanxinyaoqing), ResourceHelper.getString2(R.string.shoujitongxunlukuaisuxuanzecheng));
			findViewById(R.id.line3).setVisibility(View.GONE);
			findViewById(R.id.line4).setVisibility(View.GONE);
			findViewById(R.id.add_colleague).setVisibility(View.GONE);
			findViewById(R.id.html_batch_import).setVisibility(View.GONE);
		}
		if (isDeptInvite) {
			((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.tianjiayuangong));
			addOptionItem(R.id.batch_assign_department, R.drawable.batch_assign_department_icon,
					ResourceHelper.getString2(R.string.xuanzexiashuyuangong), ResourceHelper.getString2(R.string.xuanzeyuangongzhuanyizhi_) + deptName + "]");
		} else {
			((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.yaoqingtongshi));
			findViewById(R.id.line0).setVisibility(View.GONE);
			findViewById(R.id.batch_assign_department).setVisibility(View.GONE);
		}
		// The activity is both the view and the context here. The quota result is handled by
		// showData, part of EnterpriseManagerView.
		new EnterpriseManagerPresenter(this).loadEnterpriseData(InviteColleagueActivity.this);
	}

	/**
	 * Each option id is an included row holding avatar, name and desc children. Binding it also
	 * routes its clicks to onClick.
	 */
	private void addOptionItem(int id, int iconId, String name, String desc) {
		View itemView = findViewById(id);
		((ImageView) itemView.findViewById(R.id.avatar)).setImageResource(iconId);
		((TextView) itemView.findViewById(R.id.name)).setText(name);
		((TextView) itemView.findViewById(R.id.desc)).setText(desc);
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.top_left_text) {
			finish();
		} else if (viewId == R.id.qr_code) {
			openQrCode();
		} else if (viewId == R.id.send_invite_url) {
			shareInviteUrl();
		} else if (viewId == R.id.contact_import) {
			// Trial editions get a message instead of contact import. The same rule applies to
			// adding by phone number below.
			if (ApiUrls.isTrialEdition()) {
				AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.shiyongqiyebukeyong));
			} else {
				inviteByContacts();
			}
		} else if (viewId == R.id.add_colleague) {
			if (ApiUrls.isTrialEdition()) {
				AlertHelper.showMessage(this, ResourceHelper.getString2(R.string.shiyongqiyebukeyong));
			} else {
				addColleague();
			}
		} else if (viewId == R.id.html_batch_import) {
			openBatchImport();
		} else if (viewId == R.id.batch_assign_department) {
			assignDepartment();
        }
	}

	private void openQrCode() {
		Intent intent = new Intent(this, QRCodeActivity.class);
		intent.putExtra("deptCode", deptCode);
		startActivity(intent);
	}

	private void shareInviteUrl() {
		final String name = UserInfo.getUserInfo().getName();
		final String entCode = UserInfo.getUserInfo().getUserEntCode();
		String shareTitle = name + ResourceHelper.getString2(R.string.yaoqingninjiaru_) + UserInfo.getUserInfo().getEntName() +
				ResourceHelper.getString2(R.string._deqiyeAPP_qiye) + entCode;
		CommonUtils.share(this, shareTitle, "", ResourceHelper.getString2(R.string.lijijiaru_hetongshiyiqi), "", "", "", "", "");
	}

	/**
	 * In the enterprise edition this opens the contact importer for deptCode. Otherwise it opens
	 * the SMS composer with no recipient and a prefilled invite text.
	 */
	private void inviteByContacts() {
		if (ApiUrls.isEnterpriseEdition()) {
			Intent intent = new Intent(this, PhoneContactImportActivity.class);
			intent.putExtra("deptCode", deptCode);
			startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
			intent.putExtra("sms_body", buildInviteSmsBody());
			startActivity(intent);
		}
	}

	private String getInviteUrl() {
		// Chooses between two download addresses depending on the product. buildInviteSmsBody uses
		// it.
		return ProductUtils.isWqProduct() ? "http://downloads.example/wq/" : "http://downloads.example/mm/";
	}

	private String buildInviteSmsBody() {
		final String url = getInviteUrl();

		// The body joins the sender's name, the enterprise name, the download address and the
		// enterprise code, which the invitee must enter to join.
		return UserInfo.getUserInfo().getName() + ResourceHelper.getString2(R.string.yaoqingninjiaru_) + UserInfo.getUserInfo().getEntName() + ResourceHelper.getString2(R.string._deAPP_dakai) + url +
				" 下载，打开APP点击加入已有企业，验证本手机号，输入企业代码" + UserInfo.getUserInfo().getUserEntCode()
				+ "，即可加入企业";
	}

	private void addColleague() {
		Intent intent = new Intent(this, AddColleagueActionActivity.class);
		// The department is passed only when set, so the add screen gets no deptCode extra
		// otherwise.
		if (!TextUtils.isEmpty(deptCode)) {
			intent.putExtra("deptCode", deptCode);
		}
		startActivity(intent);
	}

	private void openBatchImport() {
		startActivity(new Intent(this, BatchImportEmployeeActivity.class));
	}

	private void assignDepartment() {
        List<MenuItem> exceptItemsList = new ArrayList<>();
        // The target department itself is excluded from the picker, so it cannot be chosen as a
        // source.
        if (!TextUtils.isEmpty(deptCode)) {
            MenuItem parentDept = DepartmentProviderFactory.createDepartmentService().deptToItem(
                    DepartmentProviderFactory.createDepartmentRepository().getDepartment(deptCode));
            exceptItemsList.add(parentDept);
        }
		// Request code 1 must match the check in onActivityResult. The picker allows several
		// selections and starts from the root in the enterprise edition, or from the user's org
		// code otherwise.
		DataPickerLauncher.start(this, 1, DataPickerBuilder
				.create()
                .setTitle(ResourceHelper.getString2(R.string.zhuanyiyuangongzhi) + deptName)
                .setExceptItems(exceptItemsList)
                .setHasSelf(false)
				.setParentCode(ApiUrls.isEnterpriseEdition() ? "" : UserInfo.getUserInfo().getOrgCode())
				.setMultiple(true)
				.setStyle(1)
				.setBizCode(10)
				.build());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a picker result with result code 1000 and a data intent is handled. The picks come
		// as a serializable list under result_data.
		if (1000 == resultCode && 1 == requestCode && null != data) {
			submitTransfer((ArrayList<MenuItem>) data.getSerializableExtra("result_data"));
		}
	}

	private void submitTransfer(List<MenuItem> choosen) {
		if (CollectionUtils.isEmpty(choosen)) {
			return;
		}
		// Picked departments with children are expanded into their members' codes, so the
		// submitted list can be longer than the selection.
		String transferCodes = collectDeptCodes(choosen);
		if (TextUtils.isEmpty(transferCodes)) {
			return;
		}

		String[] arrays = transferCodes.split(",");
		// The count comes from the flattened list. For example, "B,e1,e2" gives 3, which the
		// confirm text shows.
		final int transferCount = arrays.length;
		if (transferCount != 0) {
			DialogManager.getInstance(this).showAlertWithButtons(null,
					ResourceHelper.getString2(R.string.qingquerenzhuanyizhi) + deptName + "\n" + ResourceHelper.getString2(R.string.gong) + transferCount + ResourceHelper.getString2(R.string.ren),
					ResourceHelper.getString2(R.string.queding),
					new DialogManager.DialogButtonListener() {
						@Override
						public void onDialogBottomButtonClick() {
                            // Without a network the submit is skipped with a toast. When
                            // connected, the loading dialog opens right after the request is sent
                            // and is closed in onSubmitSuccess or onSubmitFailure.
                            if (CommonUtils.isNetworkConnected(getApplicationContext())) {
								if (inviteSubmitter != null) {
									inviteSubmitter.changeParentDepartment(transferCodes, deptCode);
									showLoading(ResourceHelper.getString2(R.string.zhengzaitijiao));
				}
            } else {
                                ToastUtil.showToast(InviteColleagueActivity.this, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo));
                            }
                        }
					}, ResourceHelper.getString2(R.string.quxiao), new DialogManager.DialogButtonListener() {
						@Override
						public void onDialogBottomButtonClick() {

						}
					});
		}
	}

	// 子部门/子员工转为员工
	private static String collectDeptCodes(List<MenuItem> transfers) {
		// Returns one comma-joined string of codes. A picked item that has children contributes
		// its child departments' and employees' codes, found recursively, instead of its own. An
		// item without children contributes its own code. For example, department A (with child
		// department B, no children, and employee e1) plus employee e2 gives "B,e1,e2". Empty
		// results are skipped, and the one trailing comma is removed.
		if (CollectionUtils.isEmpty(transfers)) {
			return "";
		} else {
			StringBuilder output = new StringBuilder();
			for (MenuItem one : transfers) {
				String itemCodes;
				if (one.isHasChild()) {
					List<Department> childDepts = DepartmentProviderFactory.createDepartmentRepository().getChildren(one.getCode());
					List<Employee> childEmps = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(one.getCode());
					List<MenuItem> items = DepartmentProviderFactory.createDepartmentService().deptsToItems(childDepts);
					items.addAll(DepartmentProviderFactory.createDepartmentService().employeesToItems(childEmps));
					// Recursing on the combined child list handles nested departments at any
					// depth.
					itemCodes = collectDeptCodes(items);
				} else {
					itemCodes = one.getCode();
				}

				if (!TextUtils.isEmpty(itemCodes)) {
					output.append(itemCodes).append(",");
				}
			}

			String ret = output.toString();
			if (ret.endsWith(",")) {
				ret = ret.substring(0, ret.length() - 1);
			}
			return ret;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Message codes other than 1001 and 1002 are ignored.
		switch (msg.what) {
			case 1001:
				onSubmitSuccess();
				break;
			case 1002:
				onSubmitFailure();
				break;
		}
	}

	private void onSubmitSuccess() {
		hideLoading();
		ToastUtil.showToast(this, ResourceHelper.getString2(R.string.tijiaochenggong));
		Intent intent = new Intent();
		// On success the caller gets RESULT_OK with result_status 0, and the screen closes.
		intent.putExtra("result_status", 0);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void onSubmitFailure() {
		hideLoading();
		ToastUtil.showToast(this, ResourceHelper.getString2(R.string.tijiaoshibai));
	}

	public Dialog showLoading(String hint) {
		// When this activity is embedded in a parent activity, the parent is used as the dialog
		// context. hideLoading resolves it the same way, so both calls go through the same
		// manager.
		Activity context = this.getParent() != null ? this.getParent() : this;
		return DialogManager.getInstance(context).showTipDialog(hint);
	}

	public void hideLoading() {
		Activity context = this.getParent() != null ? this.getParent() : this;
		DialogManager.getInstance(context).dismissProgressDialog();
	}

	@Override
	public void showData(EmployeeQuota employeeQuota) {
		long currentNum = employeeQuota.getCurrentNum();
		long maxEmployeeNum = employeeQuota.getEntMaxEmployeeNum();
		// A maximum of -1 means no limit, so no warning appears. Otherwise it warns when fewer
		// than 5 seats remain. For example, a maximum of 100 with 97 in use leaves 3 and shows the
		// dialog, while 95 in use leaves 5 and does not.
		if (maxEmployeeNum != -1 && (maxEmployeeNum - currentNum) < 5) {
			showQuotaDialog(currentNum, maxEmployeeNum);
		}
	}

	public void showQuotaDialog(long currentNum, long maxEmployeeNum) {
		if (quotaDialog == null) {
			quotaDialog = new Dialog(this, R.style.DialogNoTitle);
			LayoutInflater inflater = LayoutInflater.from(this);
			View customView = inflater.inflate(R.layout.dialog_custom, null);
			TextView messageTv = (TextView) customView.findViewById(R.id.message_tv);
			messageTv.setText(ResourceHelper.getString2(R.string.qiyerenshujijiangdadaoshangxian));
			TextView messageOtherTv = (TextView) customView.findViewById(R.id.message_other_tv);
			// The formatted text takes the maximum first and the current count second.
			messageOtherTv.setText(String.format(ResourceHelper.getString2(R.string.qiyerenshujijiangdadaoshangxian_), String.valueOf(maxEmployeeNum), String.valueOf(currentNum)));
			Button cancelBtn = (Button) customView.findViewById(R.id.btn_cancel_dialog);
			cancelBtn.setText(ResourceHelper.getString2(R.string.zhidaole));
			Button confirmBtn = (Button) customView.findViewById(R.id.btn_confirm_dialog);
			confirmBtn.setText(ResourceHelper.getString2(R.string.lianxikefu));
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quotaDialog.dismiss();
				}
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm button closes the dialog and opens the service manager screen.
					// Cancel only closes it.
					quotaDialog.dismiss();
					Intent intent = new Intent(InviteColleagueActivity.this, ServiceManagerActivity.class);
					startActivity(intent);
				}
			});
			quotaDialog.setContentView(customView);
		}
		// Later calls skip the build above and show the existing dialog again.
		quotaDialog.show();
	}
}

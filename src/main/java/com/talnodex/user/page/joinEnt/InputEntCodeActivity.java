/*
 * Reads an enterprise code from the user and passes it, with the phone number and department code
 * taken from GuestSession, to one of two join screens. The guest's guide-line flag picks the
 * screen: when set, it opens the register-and-apply page, otherwise the apply-to-join page. The
 * hardware back key asks for confirmation, then updates login state and opens password login. The
 * on-screen back button simply finishes.
 */
package com.talnodex.user.page.joinEnt;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.navigation.UserNavigator;

public class InputEntCodeActivity extends UserBaseActivity {

	@BindView(R.id.et_enterprise_code)
	EditText etEnterpriseCode;

	private String phoneNumber;
	private String enterpriseCode;
	private GuestSession guest;
	private String passwordMd5;
	private String deptCode;

	@Override
	protected void initViews() {
		// The phone number comes from the guest session. If it is empty, a toast is shown and the
		// activity finishes.
		guest = GuestSession.getGuest();
		phoneNumber = guest.getPhoneNumber();
		if (TextUtils.isEmpty(phoneNumber)) {
			showToastRes(R.string.wufahuoqushoujihao);
			finish();
		}
		deptCode = guest.getDeptCode();
		passwordMd5 = guest.getPasswordMD5();
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_join_exist_enterprise);

		ButterKnife.bind(this);
	}

	String getEnterpriseCode() {
		return etEnterpriseCode.getText().toString().trim();
	}

	/**
	 * Wired up through the generated binding's debounced listeners.
	 */
	@OnClick({R.id.tv_back, R.id.bt_next_step, R.id.ll_scan_QR_code_link})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back: {
				goBack();
				break;
			}

			case R.id.bt_next_step: {
				submitEnterpriseCode();
				break;
			}

			case R.id.ll_scan_QR_code_link: {
				UserNavigator.gotoScanQRCode(this);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = false;
		// The back key is always consumed here, so the system's default handling never runs. The
		// confirmation dialog decides what happens next.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			isProcessed = true;
		} else {
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}

	private void back(){
		showTwoButtonDialog(ResourceHelper.getString2(R.string.fanhuijiangtuichudenglu_queding), ResourceHelper.getString2(R.string.quxiao),
				ResourceHelper.getString2(R.string.queding), new DialogHelper.DialogActionListener() {
					@Override
					public void onLeftClick() {

					}

					@Override
					public void onRightClick() {
						// Login state is updated before navigating to password login.
						LoginManager.updateLoginState(activity);
						UserNavigator.gotoLoginPasswordFromContext(activity);
					}
				});
	}

	private void goBack() {
		finish();
	}

	private void submitEnterpriseCode() {
		enterpriseCode = getEnterpriseCode();

		if (TextUtils.isEmpty(enterpriseCode)) {
			showMessage(ResourceHelper.getString2(R.string.qingshuruqiyema));
		} else {
			// The flag is read again from GuestSession at submit time rather than from the guest
			// field.
			boolean isGuideLine = GuestSession.getGuest().isGuideLine();
			if (isGuideLine) {
				UserNavigator.gotoRegisterApplyJoin(activity, enterpriseCode, deptCode, phoneNumber);
			} else {
				UserNavigator.gotoApplyJoin(activity, enterpriseCode, deptCode, phoneNumber);
			}
		}
	}
}

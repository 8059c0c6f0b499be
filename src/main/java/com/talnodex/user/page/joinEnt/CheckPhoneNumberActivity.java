/*
 * Collects a phone number, an image captcha and a verification code, and checks them before the
 * user goes on to enter an enterprise code. Sending and checking a code each branch on
 * ServerManager's offline mode. In offline mode the work runs on a pooled thread through
 * CompositeTenantRouter; otherwise it goes through UserAuthServiceDelegate and the
 * VerifyCodeRequest and CheckPhoneRequest calls. The channel index, captcha token, phone number
 * and typed codes are fields shared by the click handlers and the background callbacks. A passed
 * check stores a guide-line flag and the code on GuestSession and opens the enterprise-code page,
 * while a number found to be registered leads to a dialog that offers login.
 */
package com.talnodex.user.page.joinEnt;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.host.ServerManager;
import com.talnodex.host.api.CompositeTenantRouter;
import com.talnodex.host.api.TenantRouter;
import com.talnodex.host.entity.HostEntry;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.captcha.VerifyCodeViewHelper;
import com.talnodex.user.data.auth.UserAuthServiceDelegate;
import com.talnodex.user.data.auth.VerifyChannel;
import com.talnodex.user.data.auth.VerifyScene;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.helper.DialogHelper;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.user.request.login.CheckPhoneRequest;
import com.talnodex.user.request.login.VerifyCodeRequest;
import com.talnodex.util.IdUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.timer.CountDownTimer;
import com.talnodex.widget.dialog.MenuDialog;
import com.talnodex.widget.dialog.SingleButtonDialog;

import java.util.List;

public class CheckPhoneNumberActivity extends UserBaseActivity {

	@BindView(R.id.et_phone_number)
	EditText etPhoneNumber;

	@BindView(R.id.et_verify_code)
	EditText etVerifyCode;

	@BindView(R.id.tv_request_verify_code)
	TextView tvRequestVerifyCode;

	@BindView(R.id.et_img_verify_code)
	EditText etImgVerifyCode;

	@BindView(R.id.iv_img_verify_code)
	ImageView ivImgVerifyCode;

	@BindView(R.id.tv_verify_code)
	TextView tvVerifyCode;

	private boolean pending = false;

	/**
	 * Labels for the channel menu. Index 0 maps to SMS and index 1 to voice in both send paths, so
	 * this order must match those mappings.
	 */
	private int[] channelLabels = {R.string.tongguoduanxinjieshou, R.string.tongguodianhuajieshou};
	private int channelIndex = 0;

	/**
	 * Created on the first successful send by startCountdown and reused for later sends. onDestroy
	 * stops it.
	 */
	private CountDownTimer countdownTimer;

	private String phoneNumber;
	private String verifyCode;
	/**
	 * Handles sends when not in offline mode. The tenant router below handles both sending and
	 * checking in offline mode.
	 */
	private UserAuthServiceDelegate verifyCodeRepository;
	private GuestSession guest;

	private CompositeTenantRouter hostUserService;
	private String imgVerifyCode;
	/**
	 * A fresh random 15-character token is made for each captcha image. It is passed with the
	 * typed image code to both send paths.
	 */
	private String captchaToken;
	/**
	 * loadCaptcha sets this to true and a successful send sets it to false. reloadCaptchaIfNotSent
	 * reloads the image only while it is false.
	 */
	private boolean codeSent;

	@Override
	protected void initViews() {
		// GuestSession.free() runs before getGuest(), so the guest kept here is fetched only after
		// that call.
		GuestSession.free();
		guest = GuestSession.getGuest();

		// The services are built here and used later from click handlers and background tasks.
		hostUserService = new CompositeTenantRouter(context);
		verifyCodeRepository = new UserAuthServiceDelegate();
	}

	@Override
	protected void initData() {
		setContentView(R.layout.activity_fast_join_ent_register);
		ButterKnife.bind(this);

		// Must follow ButterKnife.bind, because loadCaptcha writes to etImgVerifyCode and
		// ivImgVerifyCode.
		loadCaptcha();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its listener stops updating tvRequestVerifyCode once the activity
		// is torn down.
		stopCountdown();
		super.onDestroy();
	}

	/**
	 * Clears the typed image code and loads a new image under a new token. An answer typed for the
	 * old image is therefore never sent with the new token.
	 */
	private void loadCaptcha() {
		etImgVerifyCode.setText("");
		captchaToken = IdUtil.generateRandomString(15);
		VerifyCodeViewHelper.loadVerifyCodeImage(this, captchaToken, ivImgVerifyCode);
		codeSent = true;
	}

	private String getImgVerifyCode() {
		return etImgVerifyCode.getText().toString().trim();
	}

	String getPhoneNumber() {
		return etPhoneNumber.getText().toString().trim();
	}

	String getVerifyCode() {
		return etVerifyCode.getText().toString().trim();
	}

	/**
	 * Reached through the debounced listeners that the generated binding installs for these five
	 * ids.
	 */
	@OnClick({R.id.tv_back, R.id.tv_request_verify_code, R.id.bt_next, R.id.iv_img_verify_code, R.id.tv_verify_code})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back: {
				goBack();
				break;
			}
			case R.id.tv_request_verify_code: {
				requestVerifyCode();
				break;
			}

			case R.id.bt_next: {
				verifyCodeAndNext();
				break;
			}

			case R.id.iv_img_verify_code: {
				loadCaptcha();
				break;
			}

			case R.id.tv_verify_code: {
				showChannelDialog();
				break;
			}
		}
	}

	private void showChannelDialog() {
		new MenuDialog(activity).setItems(channelLabels).setItemListener(new MenuDialog.OnItemClickListener() {
			@Override
			public void onItemClick(String text, int position) {
				// Choosing the item that is already selected changes nothing and does not touch
				// the captcha.
				if (position != channelIndex) {
					channelIndex = position;
					tvVerifyCode.setText(channelLabels[channelIndex]);
					// After a code has been sent, codeSent is false, so switching channel then
					// reloads the captcha.
					reloadCaptchaIfNotSent();
				}
			}
		}).show();
	}

	private void reloadCaptchaIfNotSent() {
		if (!codeSent) {
			loadCaptcha();
		}
	}

	private void goBack() {
		finish();
	}

	/**
	 * Checks run in this order: empty phone, empty image code, then phone format. Example: an
	 * empty phone with an empty captcha shows only the phone toast. Only input that passes all
	 * three checks is sent, through the host in offline mode or through the SMS service otherwise.
	 */
	private void requestVerifyCode() {
		phoneNumber = getPhoneNumber();

		if (TextUtils.isEmpty(phoneNumber)) {
			showToastRes(R.string.qingshurushoujihao);
		} else {
			imgVerifyCode = getImgVerifyCode();

			if (TextUtils.isEmpty(imgVerifyCode)) {
				ToastUtil.showToast(activity, R.string.qingshurutupianyanzhengma);
			} else if (!LoginManager.isPhoneNumber(phoneNumber)) {
				showToastRes(R.string.qingshuruzhengquedeshoujihao);
			} else {
				if (ServerManager.getInstance().isOfflineMode())
				{
					sendVerifyCodeViaHost();
				}
				else {
					sendVerifyCodeSms();
				}
			}
		}
	}

	private void sendVerifyCodeSms() {
		// The send runs on a cached pool thread, so each callback posts its UI work back with
		// runOnUiThread.
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				// channelIndex is read when the task runs, not when the button was tapped.
				final VerifyChannel channel =
						channelIndex == 0 ? VerifyChannel.SMS : VerifyChannel.VOICE;
				verifyCodeRepository.sendVerifyCode(phoneNumber, VerifyScene.REGISTER, channel, imgVerifyCode, captchaToken,
						new SimpleCallback() {
							@Override
							public void onDone() {
								// This is set on the callback thread before the UI work is posted.
								codeSent = false;

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The callback can arrive after the activity is destroyed.
										// This check keeps the timer from starting and the toast
										// from showing in that case.
										if (isDestroyed()) {
											return;
										}
										startCountdown();
										showToastRes(channel == VerifyChannel.SMS
												? R.string.yanzhengmayifasong_qingchashou
												: R.string.qingjietingshoujilaidian);
									}
								});
							}

							@Override
							public void onFailure(int code, final String message) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.showToast(activity, message);
									}
								});
							}
						});
			}
		});
	}

	private void sendVerifyCodeViaHost() {
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				// The host API takes the channel as the string "sms" or "voice", mapped from the
				// same index as VerifyChannel.
				final String channelType = channelIndex == 0 ? "sms" : "voice";
				hostUserService.sendSms(phoneNumber, channelType, imgVerifyCode, captchaToken, ServerManager.getInstance().isPreEnv(), new TenantRouter.ServerListCallback() {
					@Override
					public void onFailure(int errorType, final String msg) {
						CheckPhoneNumberActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(msg);
							}
						});
					}

					@Override
					public void onServersLoaded(List<HostEntry> servers) {
						CheckPhoneNumberActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showAlreadyRegisteredDialog(phoneNumber);
							}
						});
					}

					@Override
					public void onDone() {
						codeSent = false;
						CheckPhoneNumberActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isDestroyed()) {
									return;
								}
								startCountdown();
								showToastRes(channelType.equals("sms")
										? R.string.yanzhengmayifasong_qingchashou
										: R.string.qingjietingshoujilaidian);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * The phone format is checked before the code is read. An invalid number therefore shows only
	 * the phone toast, even when the code is empty.
	 */
	private void verifyCodeAndNext() {
		phoneNumber = getPhoneNumber();
		if (!LoginManager.isPhoneNumber(phoneNumber)) {
			showToastRes(R.string.qingshuruzhengquedeshoujihao);
		} else {
			verifyCode = getVerifyCode();
			if (TextUtils.isEmpty(verifyCode)) {
				showToastRes(R.string.qingshuruyanzhengma);
			} else {
				if (ServerManager.getInstance().isOfflineMode()) {
					checkVerifyCodeViaHost();
				} else {
					checkVerifyCodeRemote();
				}
			}
		}
	}

	private void checkVerifyCodeRemote()
	{
		// Outcomes: onDone goes on to the account check, and onRejected saves the guest with the
		// guide-line flag true and navigates. onBlocked offers login with the same phone and code,
		// and the rest show a message or dialog.
		VerifyCodeRequest.send(this, phoneNumber, verifyCode, new VerifyCodeRequest.VerifyCodeCallback() {
			@Override
			public void onDone() {
				checkAccountAndSubmit(phoneNumber, verifyCode);
			}

			@Override
			public void onRejected() {
				saveGuestAndNavigate(true, verifyCode, phoneNumber);
			}

			@Override
			public void onExpired() {
				showMessage(ResourceHelper.getString2(R.string.cizhanghuyicunzaihongquanyingxiao));
			}

			@Override
			public void onLimitReached() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is shown only while the activity is still alive, since this
						// callback may come late.
						if (isActivityAlive()){
							new SingleButtonDialog(activity).setContentText(R.string.yanzhengmacuowu).setButtonText(R.string.queding).show();
						}
					}
				});
			}

			@Override
			public void onBlocked() {
				showTwoButtonDialog(ResourceHelper.getString2(R.string.ninyijingbeiguanliyuanyaoqing_), ResourceHelper.getString2(R.string.quxiao),
						ResourceHelper.getString2(R.string.denglu1), new DialogHelper.DialogActionListener() {
							@Override
							public void onLeftClick() {

							}

							@Override
							public void onRightClick() {
								UserNavigator.gotoLoginVerifyCode(activity, phoneNumber, verifyCode);
							}
						});
			}

			@Override
			public void onNeedRegister(String msg) {
				showMessage(msg);
			}

			@Override
			public void onCodeError(String msg) {
				showMessage(msg);
			}
		});
	}

	private void checkVerifyCodeViaHost() {
		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. A true result navigates with the guide-line flag set,
				// and false shows the wrong-code toast.
				hostUserService.verifyVcode(phoneNumber, verifyCode, new DataCallback<Boolean>() {
					@Override
					public void onSuccess(final Boolean ok) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (ok) {
									saveGuestAndNavigate(true, verifyCode, phoneNumber);
								} else {
									showToastRes(R.string.yanzhengmacuowu);
								}
							}
						});
					}

					@Override
					public void onFailure(int error, final String msg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(msg);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Only the flag and the code are stored on the guest, and the phone number travels through the
	 * navigator. InputEntCodeActivity later reads the flag to choose which join screen to open.
	 */
	private void saveGuestAndNavigate(boolean isGuildeLine, String verifyCode, String phoneNumber) {
		guest.setGuideLine(isGuildeLine);
		guest.setVerifyCode(verifyCode);

		UserNavigator.gotoInputEntCode(activity, phoneNumber);
	}

	/**
	 * Outcomes: onDone and onNotFound show the already-registered dialog. onRejected saves with
	 * the flag true, while onLimitReached, onPending and onBlocked save with it false. onExpired
	 * and onError show a message, and onBound offers to go to the verify-code page.
	 */
	private void checkAccountAndSubmit(final String phone, final String code) {
		CheckPhoneRequest.send(this, phone, new CheckPhoneRequest.CheckPhoneCallback() {
			@Override
			public void onDone() {
				showAlreadyRegisteredDialog(phone);
			}

			@Override
			public void onPhoneChecked(String phone) {

			}

			@Override
			public void onRejected() {
				saveGuestAndNavigate(true, code, phone);
			}

			@Override
			public void onExpired() {
				showMessage(ResourceHelper.getString2(R.string.cizhanghaoyijingzhucehongquanying));
			}

			@Override
			public void onLimitReached() {
				saveGuestAndNavigate(false, code, phone);
			}

			@Override
			public void onPending() {
				saveGuestAndNavigate(false, code, phone);
			}

			@Override
			public void onBlocked() {
				saveGuestAndNavigate(false, code, phone);
			}

			@Override
			public void onBound() {
				showTwoButtonDialog(ResourceHelper.getString2(R.string.ninyijingbeiguanliyuanyaoqing_1), ResourceHelper.getString2(R.string.quxiao),
						ResourceHelper.getString2(R.string.denglu1), new DialogHelper.DialogActionListener() {
							@Override
							public void onLeftClick() {

							}

							@Override
							public void onRightClick() {
								UserNavigator.gotoCheckVerifyCode(activity, phone);
							}
						});
			}

			@Override
			public void onError(String msg) {
				showMessage(msg);
			}

			@Override
			public void onNotFound() {
				showAlreadyRegisteredDialog(phone);
			}
		});
	}

	private void showAlreadyRegisteredDialog(final String phone) {
		showTwoButtonDialog(ResourceHelper.getString2(R.string.dangqianshoujihaoyizhuce), ResourceHelper.getString2(R.string.quxiao),
				ResourceHelper.getString2(R.string.lijidenglu), new DialogHelper.DialogActionListener() {
					@Override
					public void onLeftClick() {

					}

					@Override
					public void onRightClick() {
						UserNavigator.gotoLoginPhone(activity, phone);
					}
				});
	}

	/**
	 * Counts from 60 down to 0 in steps of 1, one tick every 1000 ms, which is about 60 seconds.
	 * Each tick shows the remaining count on the request button, and the button is reset once
	 * counting stops. Later sends restart the same instance.
	 */
	private void startCountdown() {
		if (countdownTimer == null) {
			countdownTimer = new CountDownTimer().setStart(60L).setEnd(0L)
					.setStep(1L)
					.setInterval(1000L)
					.setListener(new CountDownTimer.CountDownListener() {
						@Override
						public void onTick(long millisUntilFinished, boolean mIsCounting) {
							if (mIsCounting) {
								ViewUtils.showCountdown(tvRequestVerifyCode, millisUntilFinished);
							} else {
								ViewUtils.resetSendCodeButton(tvRequestVerifyCode);
							}
						}
					});
		}

		countdownTimer.start();
	}

	private void stopCountdown() {
		// The timer is null if no send ever succeeded, so this guard covers leaving the screen
		// before any code was sent.
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
	}
}

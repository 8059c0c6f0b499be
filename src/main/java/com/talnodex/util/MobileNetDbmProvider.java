/*
 * Keeps the latest operator label, network generation and signal strength in dBm in one shared
 * DeviceMobileNetDBMInfo, which a PhoneStateListener updates after startListening registers it on
 * the application context's TelephonyManager. The provider is a lazily created singleton, and
 * getInfo hands out the same mutable object the listener writes to, so readers see its fields
 * change in place. Each signal-strength callback sets the operator first and then the network type
 * and dBm, because the 3G branch reads the operator label to choose its dBm source.
 */
package com.talnodex.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DeviceMobileNetDBMInfo;
import com.talnodex.permission.PermissionHelper;

/**
 * 监听移动网络的运营商、网络类型和信号强度
 */
public class MobileNetDbmProvider {
	private MobileNetDbmProvider() {
	};

	private volatile DeviceMobileNetDBMInfo info = new DeviceMobileNetDBMInfo();
	private volatile boolean listening = false;
	
	/**
	 * The holder class is loaded, and the instance built, on the first getInstance call.
	 */
	private static class InstanceHolder{
		static MobileNetDbmProvider INSTANCE = new MobileNetDbmProvider();
	}
	
	public static MobileNetDbmProvider getInstance(){
		return InstanceHolder.INSTANCE;
	}

	public DeviceMobileNetDBMInfo getInfo() {
		return info;
	}

	/**
	 * 开始监听移动网络载波，并将结果保存到成员变量info中
	 */
	@SuppressLint("InlinedApi")
	public void startListening() {
		// The flag keeps repeated calls from registering more listeners.
		if (listening == false) {
			listening = true;
			final Context context = SOSApplication.getAppContext();
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(new PhoneStateListener() {
				@Override
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					super.onSignalStrengthsChanged(signalStrength);
					// The text form of SignalStrength is split on spaces so that the LTE branch
					// can read a token by its position.
					String[] signfo = signalStrength.toString().split(" ");
					if (PermissionHelper.hasAllPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
						String iNumerc = telephonyManager.getSubscriberId();// IMSI
						// A null subscriber ID is treated as no card: the fields are cleared, and
						// the callback returns before the network type is examined.
						if (iNumerc == null) {
							info.mMobileServiceProvider = "NOCARD";
							info.mMobileNetType = "unknown";
							info.setmDBM(null);
							android.util.Log.e("NetDBMProvider", info.toString());
							return;
						}
						// The subscriber ID prefix selects the operator label; an unmatched prefix
						// gives UNKNOWN, and a missing READ_PHONE_STATE grant gives UNGET.
						if (iNumerc.startsWith("46000") || iNumerc.startsWith("46002") || iNumerc.startsWith("46007")) {
							// 中国移动
							info.mMobileServiceProvider = "中国移动";
						} else if (iNumerc.startsWith("46001") || iNumerc.startsWith("46006")) {
							// 中国联通
							info.mMobileServiceProvider = "中国联通";
						} else if (iNumerc.startsWith("46003")) {
							// 中国电信
							info.mMobileServiceProvider = "中国电信";
						} else {
							info.mMobileServiceProvider = "UNKNOWN";
						}
					} else {
						info.mMobileServiceProvider = "UNGET";
					}
					if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
						// 4G
						info.mMobileNetType = "4G";
						try {
							// The tenth token of the split text is taken as the LTE dBm; a missing
							// or non-numeric token leaves dBm null.
							info.setmDBM(Integer.parseInt(signfo[9]));
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
							info.setmDBM(null);
						}
					} else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
							|| telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA) {
						// 3G
						info.mMobileNetType = "3G";
						// The 3G dBm source depends on the operator label set above; UNGET,
						// UNKNOWN and one of the three named labels give null.
						if (info.mMobileServiceProvider.equals("中国移动")) {
							// 中国移动
							info.setmDBM(null);
						} else if (info.mMobileServiceProvider.equals("中国联通")) {
							// 中国联通
							info.setmDBM(signalStrength.getCdmaDbm());
						} else if (info.mMobileServiceProvider.equals("中国电信")) {
							// 中国电信
							info.setmDBM(signalStrength.getEvdoDbm());
						} else {
							info.setmDBM(null);
						}
					} else {
						// 其余按 2G (GSM) 处理
						info.mMobileNetType = "2G";
						int asu = signalStrength.getGsmSignalStrength();
						// Converts GSM ASU to dBm, e.g. an ASU of 20 gives -113 + 40 = -73; an ASU
						// of 99 is stored as null instead.
						int dbm = -113 + 2 * asu;
						info.setmDBM(asu == 99 ? null : dbm);
					}
					android.util.Log.e("NetDBMProvider", info.toString());
				}

			}, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}
}

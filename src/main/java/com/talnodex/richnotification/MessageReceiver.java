/*
 * Handles the broadcasts fired by notifications that NotificationSender builds. For a broadcast
 * that carries a business type, it collapses the notification shade and cancels the notification.
 * It then turns the intent's action, params and reply text or button id into a NotificationResult
 * and rebroadcasts that result, with the business type, inside the app's own package.
 */
package com.talnodex.richnotification;

import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 这个receiver专门接收随着通知而发送的广播。
 */
public class MessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			int businesstype = intent.getIntExtra("businesstype", -1);
			// -1 is the default when the extra is missing, so broadcasts without a business type
			// are ignored.
			if (businesstype != -1) {
				int notificationid = intent.getIntExtra("notificationId", -1);
				//收起通知栏
				Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				context.sendBroadcast(it);
				//取消通知
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(notificationid);

				sendResult(context, businesstype, buildResult(intent));
			}
		}

	}


	protected void sendResult(Context context, int businesstype, NotificationResult result) {
		Intent intent = new Intent();
		intent.putExtra("businesstype", businesstype);
		intent.putExtra("result", result);
		intent.setAction("richnotification.receive");
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}


	private NotificationResult buildResult(Intent intent) {
		NotificationResult result = new NotificationResult();
		if (intent != null) {
			Bundle extras = intent.getBundleExtra("params");
			result.setParams(extras);
			// The action strings and extra keys match those NotificationSender sets; for a plain
			// content click only params and action are filled, and index stays 0.
			if (intent.getAction().equals("richnotification.message.action.reply")) {
				Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
				if (remoteInput != null) {
					// "key.reply" is the RemoteInput key the sender registers for the reply
					// action.
					CharSequence replyText = remoteInput.getCharSequence("key.reply");
					if (replyText != null)
						result.setReplyText(replyText.toString());
				}
			} else if (intent.getAction().equals("richnotification.message.action.btn")) {
				// A button broadcast that lacks an id gives index -1.
				int buttonId = intent.getIntExtra("richnotification.message.exa.button.id", -1);
				result.setIndex(buttonId);
			} else if (intent.getAction().equals("richnotification.message.action")) {
				//点击通知本身，无附加数据
			}
			result.setAction(intent.getAction());
		}
		return result;
	}
}

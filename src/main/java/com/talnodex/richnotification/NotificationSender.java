/*
 * Builds and posts notifications whose content tap, action buttons and inline reply all broadcast
 * to MessageReceiver. Each path creates an explicit intent with its own action and adds the
 * business type and params through attachExtras. It wraps the intent in a broadcast PendingIntent
 * and adds that to a NotificationCompat builder, and notify then posts the result under the given
 * id. show and showDetailed take their arguments directly. NotificationConfig collects the same
 * values fluently and calls the private showFromConfig, which follows the same steps.
 */
package com.talnodex.richnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import java.util.ArrayList;

public class NotificationSender {
	private Context context;
	private NotificationManager notificationManager;

	public NotificationSender(Context context) {
		super();
		this.context = context;
		// The manager is fetched once and reused for every notification this sender posts.
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

	}


	/**
	 * 简化版本，不带大文本样式、大图标和回复。
	 */
	public void show(int notificationid, int businesstype, String title, String text, int smallIcon, ArrayList<NotificationButton> actionButtons, Bundle params) {
		// Passes false for bigText and null for the large icon and the reply, so no reply action
		// is added.
		showDetailed(notificationid, businesstype, title, text, false, smallIcon, null, null, actionButtons, params);
	}

	/**
	 * 完整版本。
	 *
	 * @param bigText 是否采用大文本风格。
	 * @param reply   回复操作，为null时不添加。
	 */
	public void showDetailed(int notificationid, int businesstype,
	                         String title, String text, boolean bigText, int smallIcon,
	                         Bitmap largeIcon,ReplyAction reply,
	                         ArrayList<NotificationButton> actionButtons,
	                         Bundle params) {

		Intent intent = new Intent(context, MessageReceiver.class);
		intent.setAction("richnotification.message.action");
		intent.putExtra("notificationId", notificationid);
		attachExtras(intent, businesstype, params);
		// The request code is the notification id. The reply intent uses request code 1, but the
		// two stay separate PendingIntents because their actions differ. FLAG_UPDATE_CURRENT
		// rewrites the extras of an existing matching PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon(smallIcon)
				.setContentIntent(pendingIntent)
				.setLargeIcon(largeIcon);
		
		// The big text style reuses the same text, so the expanded notification can show it on
		// more than one line.
		if (bigText) {
			builder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(text));
		}
		
		addReplyAction(reply, builder, businesstype, params);
		
		addActionButtons(notificationid,context, builder, actionButtons, businesstype, params);
		
		// Auto-cancel dismisses the notification when its content is tapped.
		builder.setAutoCancel(true);
		
		// Posting again with the same id replaces the notification already shown.
		notificationManager.notify(notificationid, builder.build());
		
	}
	/**
	 * Follows the same steps as showDetailed, with every value read from the config.
	 */
	private void showFromConfig(NotificationConfig config) {
		Intent intent = new Intent(context, MessageReceiver.class);
		intent.setAction("richnotification.message.action");
		intent.putExtra("notificationId", config.id);
		attachExtras(intent, config.type, config.params);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, config.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(config.title)
				.setContentText(config.text)
				.setSmallIcon(config.smallIcon)
				.setContentIntent(pendingIntent)
				.setLargeIcon(config.largeIcon);

		if (config.bigText) {
			builder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(config.text));
		}

		addReplyAction(config.reply, builder, config.type, config.params);

		addActionButtons(config.id, context, builder, config.buttons, config.type, config.params);

		builder.setAutoCancel(true);

		notificationManager.notify(config.id, builder.build());
	}

	private ArrayList<NotificationCompat.Action> addActionButtons(int notificationid,Context context, NotificationCompat.Builder builder, ArrayList<NotificationButton> actionButtons, int businesstype, Bundle params) {
		ArrayList<NotificationCompat.Action> list = new ArrayList<NotificationCompat.Action>();
		// A null or empty button list adds no buttons.
		if (actionButtons != null && actionButtons.size() > 0) {
			for (NotificationButton actionButton : actionButtons) {
				// Each button gets its own intent carrying its id and the notification id, so the
				// receiver can cancel the notification and report which button was pressed.
				Intent intent = new Intent(context, MessageReceiver.class);
				intent.setAction("richnotification.message.action.btn");
				intent.putExtra("richnotification.message.exa.button.id",
						actionButton.getId());
				intent.putExtra("notificationId",
						notificationid);
				attachExtras(intent, businesstype, params);
				// The request code is 31 times notificationid plus button id plus businesstype, so
				// within one notification id 2 with type 3 gives the same code as id 3 with type 2.
				// Buttons with equal codes resolve to one PendingIntent, and the later button's extras win.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context, 31 * notificationid + actionButton.getId() + businesstype,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Action action = new NotificationCompat.Action(
						actionButton.getIcon(), actionButton.getTitle(),
						pendingIntent);
				builder.addAction(action);
			}
		}
		return list;
	}


	private void addReplyAction(ReplyAction reply, NotificationCompat.Builder builder, int businesstype, Bundle params) {
		if (reply != null) {
			// MessageReceiver reads the typed text back under the key "key.reply".
			RemoteInput remoteInput = new RemoteInput.Builder("key.reply")
					.setLabel(reply.getLabel())
					.build();

			Intent intent = new Intent(context, MessageReceiver.class);
			intent.setAction("richnotification.message.action.reply");
			attachExtras(intent, businesstype, params);
			// Request code 1 and the reply action are the same for every notification, so all
			// replies share one PendingIntent. FLAG_UPDATE_CURRENT leaves it holding the business
			// type and params of the latest notification shown with a reply.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Action action = new NotificationCompat.Action.Builder(
					reply.getIcon(), reply.getLabel(), pendingIntent).
			addRemoteInput(remoteInput).setAllowGeneratedReplies(true).build();
			builder.addAction(action);
		}
		
	}

	/**
	 * Params go in as a nested Bundle under "params" and are skipped when null, so the receiver
	 * then reads null params.
	 */
	private Intent attachExtras(Intent intent, int businesstype, Bundle params) {
		intent.putExtra("businesstype", businesstype);
		if (params != null) {
			intent.putExtra("params", params);
		}
		return intent;
	}

	/**
	 * Collects the values that showFromConfig uses, and each setter returns the config for
	 * chaining. Unset fields keep Java defaults, such as id 0 and no params, and buttons starts as
	 * an empty list.
	 */
	public static class NotificationConfig {

		private int id;
		private int type;
		private String title;
		private String text;
		private boolean bigText;
		private int smallIcon;
		private Bitmap largeIcon;
		private ReplyAction reply;
		private ArrayList<NotificationButton> buttons = new ArrayList<>();
		private Bundle params;
		public NotificationConfig() {
		}

		public NotificationConfig setId(int id) {
			this.id = id;
			return this;
		}

		public NotificationConfig setType(int type) {
			this.type = type;
			return this;
		}

		public NotificationConfig setTitle(String title) {
			this.title = title;
			return this;
		}

		public NotificationConfig setText(String text) {
			this.text = text;
			return this;
		}

		public NotificationConfig setBigText(boolean bigText) {
			this.bigText = bigText;
			return this;
		}

		public NotificationConfig setSmallIcon(int smallIcon) {
			this.smallIcon = smallIcon;
			return this;
		}

		/**
		 * Buttons are kept in call order and are added to the builder in that order.
		 */
		public NotificationConfig addButton(NotificationButton button) {
			buttons.add(button);
			return this;
		}

		public NotificationConfig setParams(Bundle params) {
			this.params = params;
			return this;
		}

		/**
		 * Creates a new sender for the given context on every call.
		 */
		public void show(Context context) {
			new NotificationSender(context).showFromConfig(this);
		}
	}
}

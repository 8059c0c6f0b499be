/*
 * Shows and sends the chat timeline for one customer, identified by the customerCode intent extra,
 * by combining a local IMCustomerConversation store with a server history endpoint. At startup up
 * to 20 local entries are loaded into conversations, and then the server's first page is
 * requested. Pull-to-refresh pages further back using the oldest shown id, and falls back to the
 * local store when the request fails or returns an error. Typed text and recorded voice are saved
 * locally, appended to the list, then uploaded, and the local row is re-keyed with the server's
 * code on success. Messages posted on EventBus for the same customer are appended live, and
 * leaving the screen saves any unsent text as a draft.
 */
package com.talnodex.im.customer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.talnodex.ResourceHelper;
import com.talnodex.adapter.CustomerConversationAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.follow_record.CustomerFollowRecordCreateActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.RequestInfo;
import com.talnodex.executivework.view.ExecuteWorkListActivity;
import com.talnodex.im.SmartMessageHelper;
import com.talnodex.im.customer.CustomerConversationManager;
import com.talnodex.im.customer.conversationsetting.CustomerConversationSettingActivity;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.model.dao.IMCustomerConversationDeserializer;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.adapter.VoicePlayer;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.upload.UploadManager;
import com.talnodex.upload.handler.NormalResponseHandler;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.NoProguard;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.popMenu.AddSchedulePopup;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.widget.WorkIconPager;
import com.hyphenate.util.VoiceRecorder;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the title bar and send button, and as the pull-to-refresh
 * listener that pages history back.
 */
public class IMCustomerConversationActivity extends BaseActivity implements
		View.OnClickListener, UploadManager.OnRequestQueuedListener,
		PtrFrameLayout.OnRefreshListener {
	private static final String TAG = IMCustomerConversationActivity.class
			.getSimpleName();
	/**
	 * Older pages are inserted at index 0, while sent and live messages are appended at the end,
	 * so the last element is the newest and is the row scrolled to. The adapter shows this same
	 * list, so each change is followed by notifyDataSetChanged.
	 */
	private List<IMCustomerConversation> conversations;
	private String customerCode, customerName;
	private CustomerConversationAdapter adapter;
	private PowerManager.WakeLock wakeLock;
	private InputMethodManager inputMethodManager;
	private PasteEditText editText;
	private LinearLayout editLayout;
	private ImageView moreButton;
	private Button sendButton;
	private ImageView keyboardModeButton;
	private ImageView voiceModeButton;
	private View pressToSpeakView;
	private View moreLayout, recordingContainer;
	private ListView listView;
	private Drawable[] recordAnimDrawables;
	private TextView recordingHint;
	private PtrClassicDefaultFrameLayout refreshLayout;
	/**
	 * 1 means no history request is in flight and 2 means one is. onRefresh only starts a request
	 * at 1, and finishRefresh sets it back, so pulls made during a load are ignored.
	 */
	private int loadState = 1;
	/**
	 * True until the first history result is handled. While it is set, a server page replaces the
	 * locally loaded entries instead of being prepended, and the local fallback adds nothing,
	 * because initListeners already loaded that page.
	 */
	private boolean firstLoad = false;
	/**
	 * Id of the oldest shown entry, sent as lastId. Empty asks for the first page (handStyle 1);
	 * any other value asks for the page before it (handStyle 2).
	 */
	private String lastId = "";
	private AddSchedulePopup popMenu;
	private TextView voiceSendHint;
	private ImageView micImage;
	/**
	 * Position last picked in the schedule popup; addTextMessage stores it as the message type.
	 */
	public int conversationType;
	private VoiceRecorder voiceRecorder;
	private RelativeLayout moreContainer;

	/**
	 * EventBus calls this on the main thread for each posted IMCustomerConversation while
	 * registered, which is from initData until onDestroy. Entries for other customers are ignored;
	 * a matching one is marked read, appended at the bottom and scrolled into view.
	 */
	public void onEventMainThread(IMCustomerConversation conversation) {
		if (customerCode.equals(conversation.getCustomerCode())) {
			CustomerConversationManager.markAsRead(conversation);
			conversations.add(conversation);
			adapter.notifyDataSetChanged();
			listView.setSelection(conversations.size() - 1);
			markLastRead();
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Every query, upload, draft and event match is keyed by customerCode, and the event
		// handler calls equals on it, so this extra is expected to be non-null.
		customerCode = getIntent().getStringExtra("customerCode");
		customerName = getIntent().getStringExtra("customerName");
		EventBus.getDefault().register(this);
	}

	/**
	 * Shows the animation frame whose index is msg.what, so what must lie in 0 to 13 to match the
	 * fourteen drawables built in initLayout.
	 */
	private Handler voiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			micImage.setImageDrawable(recordAnimDrawables[msg.what]);
		}
	};

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_im_customer_conversation);
		// Set here so that the first history result replaces the local page; see loadHistory and
		// loadLocalHistory.
		firstLoad = true;
		((TextView) findViewById(R.id.top_activity_name)).setText(customerName);
		ImageView personnelIcon = (ImageView) findViewById(R.id.top_activity_icon);
		personnelIcon.setVisibility(View.VISIBLE);
		personnelIcon.setBackgroundResource(R.drawable.im_label_customer);
		ImageView top_right_btn1 = (ImageView) findViewById(R.id.top_right_btn1);
		top_right_btn1.setVisibility(View.VISIBLE);
		top_right_btn1.setOnClickListener(this);
		findViewById(R.id.top_right_btn).setOnClickListener(this);
		findViewById(R.id.top_left_text).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.conversation_item_list);
		refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.ptr_im_customer_conversation);
		refreshLayout.setRefreshTimeVisibility(View.GONE);
		refreshLayout.setPullRefreshEnable(true);
		refreshLayout.setOnRefreshListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard closed when the screen opens; it appears only once the user focuses
		// the editor.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Screen-dim wake lock, acquired while the talk button is held. It is released on lift, on
		// cancel, on a failed start and in onPause.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		recordingContainer = findViewById(R.id.recording_container);
		editText = (PasteEditText) findViewById(R.id.et_sendmessage);
		editLayout = (LinearLayout) findViewById(R.id.edittext_layout);
		moreLayout = findViewById(R.id.more);
		moreButton = (ImageView) findViewById(R.id.btn_more);
		sendButton = (Button) findViewById(R.id.btn_send);
		keyboardModeButton = (ImageView) findViewById(R.id.btn_set_mode_keyboard);
		voiceModeButton = (ImageView) findViewById(R.id.btn_set_mode_voice);
		pressToSpeakView = findViewById(R.id.btn_press_to_speak);
		micImage = (ImageView) findViewById(R.id.mic_image);
		voiceSendHint = (TextView) findViewById(R.id.tv_voice_send_hint);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		moreContainer = (RelativeLayout) findViewById(R.id.more_container);
		initMoreMenu();
		// The more panel starts open after initMoreMenu has filled moreContainer; focusing the
		// editor or touching the list closes it.
		moreLayout.setVisibility(View.VISIBLE);
		moreContainer.setVisibility(View.VISIBLE);
		recordAnimDrawables = new Drawable[] {
				getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14) };
		// The recorder reports animation frames to voiceHandler and is driven by
		// VoiceTouchListener below.
		voiceRecorder = new VoiceRecorder(voiceHandler);
		pressToSpeakView.setOnTouchListener(new VoiceTouchListener());
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					moreLayout.setVisibility(View.GONE);
					moreContainer.setVisibility(View.GONE);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			// Position and length of the latest change, kept so afterTextChanged can remove
			// exactly the characters just inserted.
			private int start;
			private int count;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.start = start;
				this.count = count;
				// Non-empty text swaps the more button for the send button, and clearing the text
				// swaps them back.
				if (!TextUtils.isEmpty(s)) {
					moreButton.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				} else {
					moreButton.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Over the limit: drop the text just entered and restore the cursor
				if (s.length() > 1000) {
					// Example: with 998 characters and a 5-character paste at the end, start is
					// 998 and count is 5, so the length becomes 1003. Characters 998 to 1003 are
					// deleted and the cursor returns to 998.
					int selectionStart = start;
					Toast.makeText(
							IMCustomerConversationActivity.this,
							ResourceHelper
									.getString2(R.string.zishuchaochuxianzhi),
							Toast.LENGTH_SHORT).show();
					s.delete(start, start + count);
					editText.setText(s);
					editText.setSelection(selectionStart);
				}
			}
		});
		// Touching the message list hides the keyboard and the more panel. Returning false lets
		// the list still scroll and handle taps.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				moreLayout.setVisibility(View.GONE);
				moreContainer.setVisibility(View.GONE);
				return false;
			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// Needs customerCode, listView and editText, so it relies on initData and initLayout
		// having run. It loads up to 20 local entries bounded by the current time, reversed into
		// the order used when pages are prepended.
		conversations = loadConversations(System.currentTimeMillis(), 20);
		if (conversations == null) {
			conversations = new ArrayList<IMCustomerConversation>();
		} else {
			Collections.reverse(conversations);
		}
		adapter = new CustomerConversationAdapter(this);
		adapter.setConversations(conversations);
		listView.setAdapter(adapter);
		// Deferred through uiHandler so that scrolling to the last row happens after this setup
		// finishes; with an empty list it selects 0.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(conversations.size() > 0 ? conversations
						.size() - 1 : 0);
			}
		});
		// Requests the server's first page with an empty lastId; the result replaces the local
		// page because firstLoad is still true.
		loadHistory();
		String draft = getIntent().getStringExtra("draft");
		// Text saved by saveDraftAndFinish can come back as this extra. Emoji codes are rendered,
		// and the cursor goes to the draft's raw length.
		if (draft != null && !TextUtils.isEmpty(draft)) {
			editText.append(EmojiUtils.getSmiledText(this, draft));
			editText.setSelection(draft.length());
		}
	}

	/**
	 * Opens a new DAO on each call and returns its list unchanged, which may be null; callers
	 * check for null and reverse it before display.
	 */
	public List<IMCustomerConversation> loadConversations(long time,
			int pageSize) {
		IMCustomerConversation.Dao dao = new IMCustomerConversation.Dao(this);
		return dao.getListByCustomer(customerCode, time, pageSize);
	}

	/**
	 * Stops what belongs to the visible screen: the wake lock, voice playback and any recording in
	 * progress. Errors while discarding a recording or leaving the concern set are swallowed, so
	 * the read marking below still runs.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (VoicePlayer.isPlaying && null != VoicePlayer.currentPlayer) {
			VoicePlayer.currentPlayer.stop();
		}
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
			SOSApplication.getInstance().getConcernSetReal()
					.remove(customerCode);
		} catch (Exception e) {
		}
		// Marking all of this customer's messages read touches the database, so it runs on a
		// pooled thread. ImRefreshEvent with state 5 is posted after the update finishes.
		ThreadPools.getCachedExecutor().execute(new Runnable() {
			@Override
			public void run() {
				IMCustomerConversation.Dao dao = new IMCustomerConversation.Dao(
						IMCustomerConversationActivity.this);
				dao.setAllMsgRead(customerCode);
				EventBus.getDefault().post(new ImRefreshEvent().setState(5));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initData, so EventBus stops delivering to this finished
		// activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Fills the more panel: the work list item only when PluginSwitch is enabled, then schedule,
	 * follow record and new contact, in that order. createView is called after the last addItem.
	 */
	private void initMoreMenu() {
		WorkIconPager pager = new WorkIconPager(this, moreContainer);
		if (PluginSwitch.isEnabled()) {
			WorkIconPager.WorkItem2 item0 = new WorkIconPager.WorkItem2(getResources().getString(
					R.string.zhixinggongzuo), R.drawable.im_add_work_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openWorkList();
						}
					});
			pager.addItem(item0);
		}
		WorkIconPager.WorkItem2 item1 = new WorkIconPager.WorkItem2(
				ResourceHelper.getString2(R.string.xinzengricheng),
				R.drawable.im_add_visit_btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the more panel before the schedule popup opens.
						more(moreButton);
						showPopMenu();
					}
				});
		pager.addItem(item1);
		WorkIconPager.WorkItem2 item2 = new WorkIconPager.WorkItem2(
				ResourceHelper.getString2(R.string.genjinjilu),
				R.drawable.im_chat_follow_record, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Request code 100; onActivityResult here acts only on 10005.
						CustomerFollowRecordCreateActivity
								.start(IMCustomerConversationActivity.this,
										100, customerCode);

					}
				});
		pager.addItem(item2);
		WorkIconPager.WorkItem2 item3 = new WorkIconPager.WorkItem2(
				ResourceHelper.getString2(R.string.xinlianxiren),
				R.drawable.im_clientsession_newcontact,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomerContactCreateOrUpdateActivity.start(
								IMCustomerConversationActivity.this, 0, null,
								customerCode, customerName, 101);

					}
				});
		pager.addItem(item3);
		pager.createView();
	}

	private void openWorkList() {
		ExecuteWorkListActivity
				.startFromActivity(IMCustomerConversationActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10005 with a non-null result Intent is handled; handleScheduleResult
		// checks the result code as well.
		if (requestCode == 10005 && null != data) {
			handleScheduleResult(data, resultCode);
		}
	}

	public void handleScheduleResult(Intent data, int resultCode) {
		try {
			// Only result code 1005 carries schedules. Each entity becomes one schedule card JSON
			// message through addTextMessage. A bad extra or a failing card is logged rather than
			// rethrown.
			if (resultCode == 1005) {
				ArrayList<ScheduleEntity> schedules = (ArrayList<ScheduleEntity>) data
						.getSerializableExtra("entity");
				if (null == schedules || schedules.size() == 0) {
					return;
				}
				for (ScheduleEntity entity : schedules) {
					addTextMessage(SmartMessageHelper
							.buildScheduleCardJson(entity));
				}
			}
		} catch (Exception e) {
			Logs.error(TAG, "exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * The popup is built once and reused, but the customer name, code and selection listener are
	 * set again on every show. The picked position goes into conversationType for later card
	 * messages.
	 */
	private void showPopMenu() {
		if (null == popMenu) {
			popMenu = new AddSchedulePopup(this, false);
		}
		popMenu.setCusName(customerName);
		popMenu.setCusCode(customerCode);
		popMenu.setListener(new AddSchedulePopup.OnItemSelectListener() {
			@Override
			public void onItemSelected(int position) {
				conversationType = position;
			}
		});
		popMenu.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * view is the keyboard-mode button just tapped; it is hidden and the voice-mode button is
	 * shown in its place. Send or more is chosen from whether the editor holds text, following the
	 * same rule as the TextWatcher.
	 */
	public void setModeKeyboard(View view) {
		editLayout.setVisibility(View.VISIBLE);
		moreLayout.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		editText.requestFocus();
		pressToSpeakView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(editText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirror of setModeKeyboard: hides the keyboard and editor, shows the talk button, and always
	 * shows more rather than send, since nothing is typed in this mode.
	 */
	public void setModeVoice(View view) {
		hideKeyboard();
		editLayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakView.setVisibility(View.VISIBLE);
		moreContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or when no
	 * view has focus, because the window token comes from the focused view.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Toggles the more panel; opening hides the keyboard first. Closing hides only moreLayout and
	 * leaves moreContainer as it was.
	 */
	public void more(View view) {
		if (moreLayout.getVisibility() == View.GONE) {
			hideKeyboard();
			moreLayout.setVisibility(View.VISIBLE);
			moreContainer.setVisibility(View.VISIBLE);
		} else {
			moreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * When the editor is tapped, scrolls to the newest row and closes the more panel if it is
	 * open.
	 */
	public void editClick(View view) {
		listView.setSelection(listView.getCount() - 1);
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Push-to-talk on the talk button. Down starts recording, and moving above the button's top
	 * edge switches to the cancel hint. Lifting there discards the recording, while lifting
	 * elsewhere sends it. Any other action tears the recording down.
	 */
	class VoiceTouchListener implements View.OnTouchListener {
		/**
		 * Wall-clock times of press and release; their difference gives the duration sent with the
		 * voice message.
		 */
		private long voiceStartTime;
		private long voiceEndTime;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Recording needs mounted external storage. Returning false on ACTION_DOWN means
				// no further events of this gesture reach the listener.
				if (!ImMessageUtil.isExternalStorageMounted()) {
					String st4 = getResources().getString(
							R.string.Send_voice_need_sdcard_support);
					Toast.makeText(IMCustomerConversationActivity.this, st4,
							Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					v.setPressed(true);
					voiceSendHint
							.setText(getResources().getString(
									R.string.button_unpress_to_send));
					// Held until the finger lifts or the gesture ends; every exit path releases it
					// only if it is held.
					wakeLock.acquire();
					if (VoicePlayer.isPlaying) {
						VoicePlayer.currentPlayer.stop();
					}
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceStartTime = DateUtils3.currentMillis();
					voiceRecorder.startRecording(null, customerCode,
							getApplicationContext());
					// Returning true claims the gesture, so MOVE and UP are delivered here.
					return true;
				} catch (Exception e) {
					v.setPressed(false);
					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
					if (voiceRecorder != null) {
						voiceRecorder.discardRecording();
					}
					recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(IMCustomerConversationActivity.this,
							R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}
			case MotionEvent.ACTION_MOVE:
				// getY is relative to the button, so a negative value means the finger is above
				// its top edge.
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint
							.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				voiceSendHint.setText(getResources().getString(
						R.string.button_pushtotalk));
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
				// Released above the button: the recording is dropped and nothing is sent.
				if (event.getY() < 0) {
					voiceRecorder.discardRecording();
				} else {
					String st1 = getResources().getString(
							R.string.Recording_without_permission);
					String st2 = getResources().getString(
							R.string.The_recording_time_is_too_short);
					String st3 = getResources().getString(
							R.string.send_failure_please);
					try {
						voiceEndTime = DateUtils3.currentMillis();
						// The recorder's return value decides the outcome: a positive value sends
						// the voice message, and other values show a toast.
						int length = voiceRecorder.stopRecoding();
						if (length > 0) {
							// Duration in whole seconds from the wall-clock times, truncated.
							// Pressing at 10000 ms and releasing at 13700 ms gives "3".
							String soundlenth = String
									.valueOf((voiceEndTime - voiceStartTime) / 1000);
							sendVoice(soundlenth,
									voiceRecorder.getVoiceFilePath());
						} else if (length == 401) {
							Toast.makeText(getApplicationContext(), st1,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), st2,
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Any exception from stopping or sending shows the generic failure toast.
						Toast.makeText(IMCustomerConversationActivity.this,
								st3, Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			default:
				// Other actions, such as ACTION_CANCEL, clear the same state as a failed start.
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
				if (voiceRecorder != null) {
					voiceRecorder.discardRecording();
				}
				return false;
			}
		}
	}

	/**
	 * Sends only if the recorder wrote the file; the duration string travels as the message text.
	 */
	private void sendVoice(String soundLength, String filePath) {
		if (new File(filePath).exists()) {
			sendMessage(soundLength, Collections.singletonList(filePath));
		}
	}

	/**
	 * Builds a non-memo message whose type is the one picked in the schedule popup. It saves the
	 * message, appends it and passes it to CustomerConversationManager. Unlike sendMessage, it
	 * makes no request here.
	 */
	private void addTextMessage(String text) {
		final IMCustomerConversation conversation = new IMCustomerConversation();
		conversation.setContinuous(3);
		conversation.setIsRead(true);
		conversation.setCustomerCode(customerCode);
		conversation.setContentType(0);
		conversation.setCreateon(System.currentTimeMillis());
		conversation.setType(conversationType + "");
		// Local id is the device id, an underscore and the current time in millis.
		conversation.setId(DeviceInfo.getLegacyDeviceId(this) + "_"
				+ System.currentTimeMillis());
		conversation.setLoginId(UserInfo.getUserInfo().getImLoginId());
		conversation.setText(text);
		conversation.setIsMemo(false);
		conversation.save();
		conversations.add(conversation);
		CustomerConversationManager.applyIncomingMessage(conversation);
		adapter.setConversations(conversations);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Saves the message locally as a memo with type "-1" so it shows at once, then uploads it.
	 * text is the typed content, or for voice the duration in seconds; files is null for plain
	 * text.
	 */
	private void sendMessage(String text,final List<String> files) {
		final IMCustomerConversation conversation = new IMCustomerConversation();
		conversation.setContinuous(3);
		conversation.setIsRead(true);
		conversation.setCustomerCode(customerCode);
		conversation.setContentType(0);
		conversation.setCreateon(System.currentTimeMillis());
		conversation.setType("-1");
		conversation.setId(DeviceInfo.getLegacyDeviceId(this) + "_"
				+ System.currentTimeMillis());
		conversation.setIsMemo(true);
		conversation.setLoginId(UserInfo.getUserInfo().getImLoginId());
		conversation.setText(text);
		if (files != null) {
			// Paths are joined with semicolons, so ["a", "b"] becomes "a;b". When files are
			// present, the text is also stored as the sound length.
			String fileId = "";
			for (int i = 0; i < files.size(); i++) {
				if (i == 0) {
					fileId = fileId + files.get(i);
				} else {
					fileId = fileId + ";" + files.get(i);
				}
			}
			conversation.setFiles(fileId);
			conversation.setSoundLength(text);
		}
		conversation.save();
		conversations.add(conversation);
		adapter.setConversations(conversations);
		adapter.notifyDataSetChanged();
		RequestBuilder builder = RequestBuilder.create().put("content", text)
				.put("customerCode", conversation.getCustomerCode());
		// Voice uploads send the duration as both content and soundLength, and attach the files.
		if (files != null && files.size() != 0) {
			builder.put("soundLength", text);
		}
		if (files != null && files.size() != 0) {
			builder.addFiles(files, false);
		}
		RequestParams params = builder.buildParams();
		UploadManager manager = new UploadManager(this);
		RequestInfo info = new RequestInfo(
				ApiUrls.getSendCustomerMemoUrl(),
				"common", params);
		// A result of "0" carries the new record's code in data. The row saved under the local id
		// is deleted and saved again under that code, and true is returned only in that case.
		manager.send(info, new NormalResponseHandler(this, info) {
			@Override
			public boolean handleResponse(int statusCode, Header[] headers,
					String content, RequestInfo requestInfo) {
				try {
					JSONObject object = new JSONObject(content);
					String result = object.optString("result");
					if ("0".equals(result)) {
						JSONObject data = new JSONObject(object
								.optString("data"));
						String id = data.optString("code");
						conversation.delete();
						conversation.setId(id);
						conversation.save();
						return true;
					}
				} catch (JSONException e) {
					return false;
				}
				return false;
			}
		});
		// Called right after the upload is queued, without waiting for the response.
		CustomerConversationManager.applyIncomingMessage(conversation);
	}

	/**
	 * Merges a server page into the local store. Rows in the range spanned by the page's first and
	 * last createon are deleted first; then each entry is tagged with this customer, marked read
	 * and saved. Example: a first createon of 5000 and a last of 1000 calls delete(1000, 5000); a
	 * single entry at 3000 calls delete(3000, 3000).
	 */
	private void saveConversations(List<IMCustomerConversation> conversations) {
		IMCustomerConversation.Dao dao = new IMCustomerConversation.Dao(this);
		if (conversations != null && conversations.size() > 0) {
			long start, end;
			if (conversations.size() == 1) {
				start = conversations.get(0).getCreateon();
				end = start;
			} else {
				start = conversations.get(0).getCreateon();
				end = conversations.get(conversations.size() - 1).getCreateon();
			}
			dao.delete(end, start);
		}
		for (final IMCustomerConversation conversation : conversations) {
			conversation.setCustomerCode(customerCode);
			conversation.setIsRead(true);
			// Type "-1" is the type that sendMessage gives memos, so isMemo follows it.
			if (conversation.getType().equals("-1")) {
				conversation.setIsMemo(true);
			} else {
				conversation.setIsMemo(false);
			}
			dao.saveOrUpdate(conversation);
		}
	}

	/**
	 * Gson target for the history response: result, desc and data map onto these fields, and each
	 * data element goes through IMCustomerConversationDeserializer by way of getGson.
	 */
	@NoProguard
	class ConversationResponse {
		@SerializedName("result")
		int imResult;
		@SerializedName("desc")
		String description;
		@SerializedName("data")
		List<IMCustomerConversation> imData;
	}

	/**
	 * Example: on first open lastId is empty, giving handStyle 1 and lastId "". After a pull it
	 * holds the oldest shown id, giving handStyle 2. The page size is fixed at 20, as in the local
	 * queries.
	 */
	private RequestParams buildHistoryParams() {
		String handStyle = "1";
		if (!TextUtils.isEmpty(lastId)) {
			handStyle = "2";
		}
		return RequestBuilder.create().put("handStyle", handStyle)
				.put("pageSize", String.valueOf(20))
				.put("customerCode", customerCode).put("lastId", lastId)
				.buildParams();
	}

	/**
	 * Builds a fresh Gson on each call, registering the custom deserializer so that data elements
	 * become IMCustomerConversation objects.
	 */
	public Gson getGson() {
		GsonBuilder gb = new GsonBuilder();
		gb.registerTypeAdapter(IMCustomerConversation.class,
				new IMCustomerConversationDeserializer());
		return gb.create();
	}

	/**
	 * Marks loading before the request, so onRefresh ignores further pulls until finishRefresh.
	 */
	private void loadHistory() {
		loadState = 2;
		SOSApplication.getInstance().getHttpClient()
				.post(this, ApiUrls.getCircleMessageForCustomerUrl(), buildHistoryParams(), new HttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final String responseText) {
						// Parsing and list changes are posted to uiHandler, so the adapter-backed
						// list is changed there rather than inside the HTTP callback.
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									if (!TextUtils.isEmpty(responseText)) {
										final ConversationResponse response = getGson()
												.fromJson(responseText,
														ConversationResponse.class);
										// Three outcomes: a non-empty page is merged, and an empty
										// page just ends the refresh. An error result, null data,
										// an empty body or a parse failure falls back to the local
										// store.
										if (response.imResult == 0
												&& response.imData != null
												&& response.imData.size() != 0) {
											// Saved before being reversed, so saveConversations
											// sees the server's order.
											saveConversations(response.imData);
											if (firstLoad) {
												firstLoad = false;
												// The first result replaces the local page loaded in
												// initListeners instead of stacking on top of it.
												conversations.clear();
											}
											// Reversed into the list's order and inserted at index
											// 0, above what is already shown.
											Collections.reverse(response.imData);
											conversations.addAll(0,
													response.imData);
											adapter.notifyDataSetChanged();
											uiHandler
													.post(new Runnable() {
														@Override
														public void run() {

															// Selects the last row of the new page; after a
															// first load that row is the newest one. Example:
															// adding 20 entries selects index 19.
															listView.setSelection(response.imData
																	.size() - 1);
														}
													});
											finishRefresh();
										} else if (response.imResult == 0
												&& response.imData != null
												&& response.imData.size() == 0) {
											if (firstLoad) {
												firstLoad = false;
											}
											finishRefresh();
										} else {
											loadLocalHistory();
										}

									} else {
										loadLocalHistory();
									}
								} catch (Exception e) {
									loadLocalHistory();
								}
							}
						});
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
						// An HTTP failure also falls back to the local store; loadLocalHistory
						// does its own posting.
						loadLocalHistory();
					}
				});
	}

	/**
	 * On the first call it only clears firstLoad, because the local page is already shown. Later
	 * calls read up to 20 more local entries bounded by the oldest shown createon, or by the
	 * current time when the list is empty, then reverse them and insert them at the top. Errors
	 * are swallowed and finishRefresh always runs.
	 */
	public void loadLocalHistory() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (firstLoad) {
						firstLoad = false;
					} else {
						long currentPoint = System.currentTimeMillis();
						if (conversations.size() > 0) {
							currentPoint = conversations.get(0).getCreateon();
						}
						final List<IMCustomerConversation> history = loadConversations(
								currentPoint, 20);
						if (history != null && history.size() > 0) {
							Collections.reverse(history);
							conversations.addAll(0, history);
							adapter.notifyDataSetChanged();
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									listView.setSelection(history.size() - 1);
								}
							});
						}
					}
				} catch (Exception e) {
				}
				finishRefresh();
			}
		});
	}

	/**
	 * Ignored while loadState is 2. Otherwise the oldest shown id becomes lastId; it stays empty
	 * for an empty list, which asks for the first page again.
	 */
	@Override
	public void onRefresh(PtrFrameLayout frame) {
		if (loadState == 1) {
			lastId = "";
			if (conversations != null && conversations.size() > 0) {
				lastId = conversations.get(0).getId();
			}
			loadHistory();
		}
	}

	/**
	 * Resets loadState at once, then on uiHandler ends the pull animation and passes the newest
	 * entry on through markLastRead.
	 */
	private void finishRefresh() {
		loadState = 1;
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.refreshComplete();
				markLastRead();
			}
		});
	}

	/**
	 * Hands the newest shown entry, if there is one, to
	 * CustomerConversationManager.applyIncomingMessage.
	 */
	private void markLastRead() {
		if (conversations != null && conversations.size() > 0) {
			IMCustomerConversation conversation = conversations
					.get(conversations.size() - 1);
			CustomerConversationManager.applyIncomingMessage(conversation);

		}
	}

	@Override
	public void onRequestQueued(int requestId, String header, String params) {

	}

	/**
	 * Only non-empty text is kept, keyed by customerCode both in the draft table and in the
	 * application's draft map; the screen finishes either way.
	 */
	private void saveDraftAndFinish() {
		if (!TextUtils.isEmpty(editText.getText().toString())) {
			final Draft draft = new Draft();
			draft.setDraftId(customerCode);
			draft.setContent(editText.getText().toString());
			draft.setTime(System.currentTimeMillis());
			Draft.DraftDao dao = new Draft.DraftDao(this);
			dao.saveOrUpdateDraft(draft);
			SOSApplication.getInstance().getDraftMap()
					.put(customerCode, draft);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_left_text) {
			saveDraftAndFinish();
		} else if (id == R.id.top_right_btn) {
			CustomerConversationSettingActivity.start(this, customerCode,
					customerName);
		} else if (id == R.id.top_right_btn1) {
			CustomerDetailActivity.checkAndStart(this, customerCode);
		} else if (id == R.id.btn_send) {
			// Clearing the editor fires the TextWatcher, which swaps the send button back to more.
			// The text is then sent as a memo with no files.
			String content = editText.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				hideKeyboard();
				editText.setText("");
				sendMessage(content, null);
			}
		}
	}

	/**
	 * Back saves the draft and finishes; false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			saveDraftAndFinish();
			break;
		default:
			break;
		}
		return false;
	}
}

/*
 * Shows one notice, fetched by the id passed to start, and lets the user open its images and
 * attachments, revoke it or share it as a chat card. onCreate checks authority, binds views and
 * asks NoticeLogicManager, built with uiHandler, for the detail. The outcomes reach handleMessage
 * as message codes carrying a Notice in msg.obj. handleMessage stores that object in the notice
 * field and calls showNotice, which fills the title, content, author, time, read counts, image
 * strip and attachment list. The click handlers and buildShareCardJson read the same notice field
 * later, so they do nothing until a detail has arrived.
 */
package com.talnodex.userdefined.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.im.view.activity.NormalFileActivity;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.messages.EventBusObject;
import com.talnodex.messages.SmartMessageEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.userdefined.notice.payload.Notice;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.SpaceItemDecoration;
import com.talnodex.work.common.WorkUtils;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Requires the M_ANNOUNCEMENT rule at runtime; when checkAuthority fails, onCreate stops right
 * after super.onCreate, so no layout, views or manager are created.
 */
@AuthorityRule("M_ANNOUNCEMENT")
public class NoticeDetailActivity extends UserTrackActivity implements View.OnClickListener {
	private ClickableLinksTextView contentView;
	private TextView rightText;
	private TextView customerRange;
	private String detailId;
	private NoticeLogicManager noticeManager;
	private Dialog progressDialog;
	private RelativeLayout revokeLayout;
    private LinearLayout rootLayout;
	private ServerUpdatingView noServiceView;
	private ScrollView detailScroll;
	private RecyclerView picList;
	private LinearLayout backgroundLayout;
	private BottomSlideDialog moreDialog;

	/**
	 * Filled by buildAttachments from notice.attachments and handed by reference to
	 * AttachmentAdapter and the item click listener, so all of them index the same entries by
	 * position.
	 */
	private List<EMNormalFileMessageBody> attachments = new ArrayList<EMNormalFileMessageBody>();
	/**
	 * Local folder for attachments: each entry's local path is this directory plus the name from
	 * localFileName, and a file already present there is opened directly.
	 */
	public final static String talnodexDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "talnodex";

	/**
	 * Puts the notice id under the "detailId" extra, which onCreate reads back before it starts
	 * loading.
	 */
	public static void start(Activity context,String detailId) {
		Intent intent = new Intent(context,NoticeDetailActivity.class);
		intent.putExtra("detailId", detailId);
		context.startActivity(intent);
	}
	/**
	 * Set in handleMessage from msg.obj; the click handlers test it for null because the menu,
	 * status and range views can be tapped before any detail arrives.
	 */
	private Notice notice;
	/**
	 * Read once in onCreate; together with notice.isSent it decides whether the revoke row in the
	 * more menu gets a listener or is hidden.
	 */
	private boolean canRevoke;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!checkAuthority()){
			return;
		}
		setContentView(R.layout.activity_notice_detail);
		// The manager is handed uiHandler; getNoticeDetail and deleteNotice return nothing here,
		// and their outcomes are handled in handleMessage.
		noticeManager = new NoticeLogicManager(uiHandler, this);
		initViews();
		// detailId has to be read before loadDetail, which passes it straight to the manager.
		detailId = getIntent().getStringExtra("detailId");
		loadDetail();
		loadRevokePermission();
	}

	private void loadRevokePermission(){
		canRevoke = AuthorityManager.getInstance().isActionAllowed("F_ANNOUNCEMENT","REVOKE");
	}

	private void loadDetail(){
		// The progress dialog goes up before the request; handleMessage dismisses it when a result
		// code arrives.
		showProgressDialog();
		noticeManager.getNoticeDetail(detailId);
	}
	private void showProgressDialog() {
        // The dialog is built only on the first call and then reused, so the key listener is
        // attached a single time and later calls just show it again.
        if (progressDialog == null) {

            progressDialog = DialogManager.getInstance(this)
                    .showProgress(getResources().getString(R.string.log_in_show_progress_tips)
                            , getResources().getString(R.string.progress_title));
            progressDialog.setCancelable(false);
            // Although the dialog is not cancelable, this listener still dismisses it on a back
            // key press; returning false leaves the event unconsumed.
            progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        progressDialog.dismiss();
                    }
                    return false;
                }
            });
        }
        progressDialog.show();
    }
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	private void initViews(){
        backgroundLayout = (LinearLayout) findViewById(R.id.notice_background);
		findViewById(R.id.top_left_text).setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.top_right_text);
		rightText.setText("");
		customerRange = (TextView) findViewById(R.id.customer_range);
		Drawable drawable = getResources().getDrawable(R.drawable.common_more_drawable);
		// setCompoundDrawables draws a drawable only within bounds it already has, so without this
		// setBounds the more icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		rightText.setCompoundDrawables(drawable, null, null, null);
		rightText.setOnClickListener(this);
		customerRange.setOnClickListener(this);
		((TextView)findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.gonggaoxiangqing));
		picList = (RecyclerView) findViewById(R.id.pic_list);
		// One span laid out horizontally, which puts the images in a single row that scrolls
		// sideways.
		picList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
		picList.setHorizontalScrollBarEnabled(true);
		// Adds a 5dp gap between image items, converted to pixels for this screen.
		picList.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(this,5)));
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		detailScroll = (ScrollView) findViewById(R.id.notice_detail_sl);

		//服务不可用时显示的界面
		noServiceView = (ServerUpdatingView) findViewById(R.id.no_service_view);
		// Refresh is turned off, so the unavailable-service view only informs and cannot trigger a
		// reload.
		noServiceView.setRefreshEnable(false);
		revokeLayout = (RelativeLayout) findViewById(R.id.revoke);
	}
	private void showNotice(Notice notice){
		if (notice != null) {
			// For actionType "3" or "4" the local copy is deleted, revokeLayout replaces the
			// detail scroll and the menu button is hidden; the return skips filling every field
			// below.
			if ("3".equals(notice.actionType) || "4".equals(notice.actionType)){
			    //说明已被删除或撤回
                Toast revokedToast = Toast.makeText(this,ResourceHelper.getString2(R.string.gaigonggaoyibeichehui),Toast.LENGTH_SHORT);
                revokedToast.show();
                NoticeLogicManager.deleteLocalNotice(notice.noticeId);
                revokeLayout.setVisibility(View.VISIBLE);
                detailScroll.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
			    return;
            }
            // The watermark background is applied only when the preference is on; otherwise the
            // layout keeps its own background.
            if (PreferenceHelper.isWaterMarkEnabled()) {
                backgroundLayout.setBackgroundDrawable(new WatermarkDrawable());
            }
			((TextView) findViewById(R.id.title)).setText(notice.title);
			//处理超链接
			contentView = (ClickableLinksTextView) findViewById(R.id.content);
			contentView.setLinkText(notice.htmlContent,15,true);
			contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
			TextView createByView = (TextView)findViewById(R.id.createby);
			// The author is looked up by USER_CODE equal to notice.createby; when no employee
			// matches, the author line is hidden instead of showing a blank.
			Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, notice.createby);
			if(employee != null) {
				createByView.setVisibility(View.VISIBLE);
				createByView.setText(ImMessageUtil.getEmployeeDisplayName(employee));
			} else {
				createByView.setVisibility(View.GONE);
			}
			((TextView) findViewById(R.id.time)).setText(TimeUtils.formatTimestamp(notice.createon, "yyyy年MM月dd日 HH:mm"));
			// Read counts appear only for notices the user sent; for others the status view is
			// hidden and gets no click listener.
			if (notice.isSent) {
				TextView statusView = (TextView) findViewById(R.id.status);
				statusView.setOnClickListener(this);
				// Receivers with msgStatus "20" count as unread and any other status as read; for
				// example, statuses "20", "30", "20" give 1 read and 2 unread. A null receiverInfo
				// leaves both at zero, which shows the all-read text.
				int read = 0, unread = 0;
				if (notice.receiverInfo != null) {
					for (Notice.ReceiverInfo receiver : notice.receiverInfo) {
						if ("20".equals(receiver.msgStatus)) {
							unread++;
						} else {
							read++;
						}
					}
				}
				if (unread == 0) {
					statusView.setText(ResourceHelper.getString2(R.string.quanbuyidu));
				} else {
					statusView.setText(read + ResourceHelper.getString2(R.string.renyidu) + " | " + unread + ResourceHelper.getString2(R.string.renweidu));
				}
			} else {
				findViewById(R.id.status).setVisibility(View.GONE);
			}


            // notice.images must not be null here; an empty list hides both the image label and
            // the strip.
            if (notice.images.isEmpty()){
                findViewById(R.id.textView15).setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
            } else {
                findViewById(R.id.textView15).setVisibility(View.VISIBLE);
                picList.setVisibility(View.VISIBLE);
            }

            // The adapter is set even for an empty list, so the strip simply holds no items.
            picList.setAdapter(new PicAdapter(NoticeDetailActivity.this, notice.images));
			final ListViewForScrollView attachmentList = (ListViewForScrollView) findViewById(R.id.attachment_listview);
			// buildAttachments has to run before the emptiness check and before the adapter is
			// created, since both read the attachments list it fills.
			buildAttachments();
			if (attachments.isEmpty()) {
				findViewById(R.id.attachment_label).setVisibility(View.GONE);
				attachmentList.setVisibility(View.GONE);
			}else {
				findViewById(R.id.attachment_label).setVisibility(View.VISIBLE);
				attachmentList.setVisibility(View.VISIBLE);
			}

			attachmentList.setAdapter(new AttachmentAdapter(attachments));
			attachmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The position indexes the shared attachments list, which is the same list
					// object the adapter displays.
					EMNormalFileMessageBody fileBody= attachments.get(position);
					File file = new File(fileBody.getLocalUrl());
					Log.e("NoticeDetailActivity", "fileBody.getLocalUrl()" + fileBody.getLocalUrl());
					// When the file already exists at the computed local path it opens at once;
					// otherwise NormalFileActivity receives the body, which carries the remote URL
					// and the local target path.
					if(file.exists()){
						//可以直接打开
						FileUtils.openFile(file, NoticeDetailActivity.this);
					}else {
						NormalFileActivity.start(NoticeDetailActivity.this,fileBody);
					}
				}
			});
            // The divider lines are only switched on here when there are images or attachments;
            // when there are none they keep their visibility from the layout.
            if (!notice.images.isEmpty()){
                findViewById(R.id.content_line1).setVisibility(View.VISIBLE);
            }
            if (!attachments.isEmpty()){
                findViewById(R.id.content_line2).setVisibility(View.VISIBLE);
            }

		}
		// An inCust value of 3 hides the customer range entry; any other value shows it, and
		// tapping it opens NoticeCustomerReceiveActivity.
		if (notice.inCust == 3) {
			customerRange.setVisibility(View.GONE);
		} else {
			customerRange.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Reads the notice field rather than the parameter of showNotice; handleMessage assigns the
	 * field before calling showNotice, so both refer to the same object. filePath is turned into a
	 * server URL by ApiUrls.resolveServerUrl, and fileDesc supplies both the display name and the
	 * local file name.
	 */
	private void buildAttachments() {
		for (Notice.NoticeFile noticeFile : notice.attachments){
			EMNormalFileMessageBody fileBody = new EMNormalFileMessageBody();
			String remoteUrl = ApiUrls.resolveServerUrl(noticeFile.filePath);
			fileBody.setRemoteUrl(remoteUrl);
			fileBody.setLocalUrl(talnodexDir + File.separator + localFileName(noticeFile.fileDesc));
			fileBody.setFileName(noticeFile.fileDesc);
			attachments.add(fileBody);
		}
	}

	/**
	 * Keeps only the last path segment, so the result is a single name directly under talnodexDir.
	 * For example, "a/b/report.pdf" gives "report.pdf". A null fileDesc becomes "null" through
	 * String.valueOf. "." and ".." become "_" and "__", so the name never refers to talnodexDir
	 * itself or its parent.
	 */
	private static String localFileName(String fileDesc) {
		String name = new File(String.valueOf(fileDesc)).getName();
		if (".".equals(name) || "..".equals(name)) {
			name = name.replace('.', '_');
		}
		return name;
	}

	/**
	 * Holds the activity's attachments list by reference, so the row the user taps and the entry
	 * opened by the item click listener are the same.
	 */
	class AttachmentAdapter extends BaseAdapter {
		private List<EMNormalFileMessageBody> attachments;
		public AttachmentAdapter(List<EMNormalFileMessageBody> attachments) {
			this.attachments = attachments;
		}

		@Override
		public int getCount() {
			return attachments.size();
		}

		@Override
		public Object getItem(int position) {
			return attachments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is offered; the holder, the hidden
			// delete button and its listener are set up once per inflated row and reused
			// afterwards.
			if(convertView == null){
				convertView = View.inflate(NoticeDetailActivity.this,R.layout.item_notice_attachment,null);
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.img_label);
				holder.nameView = (TextView) convertView.findViewById(R.id.text_label);
				holder.deleteView = (ImageView) convertView.findViewById(R.id.del);
				holder.deleteView.setOnClickListener(deleteClickListener);
				holder.deleteView.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The tag is rewritten on every bind because a recycled row may now show a different
			// position.
			holder.deleteView.setTag(position);
			holder.iconView.setImageResource(iconFor(attachments.get(position)));
			File file = new File(attachments.get(position).getLocalUrl());
			// The shown name comes from the local path, so it is the localFileName result rather
			// than the raw fileDesc.
			holder.nameView.setText(file.getName());

			return convertView;
		}

		private View.OnClickListener deleteClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the row position as an Integer set in getView; the cast unboxes it
				// before the entry is removed and the list is redrawn.
				int position = (int) v.getTag();
				attachments.remove(position);
				AttachmentAdapter.this.notifyDataSetChanged();
			}
		};

		/**
		 * Compares the lower-cased name's suffix and the first match wins; for example "Plan.XLSX"
		 * becomes "plan.xlsx" and gets the Excel icon. Null or empty names and unlisted suffixes
		 * keep work_default.
		 */
		private int iconFor(EMNormalFileMessageBody fileBody) {
			int drawable = R.drawable.work_default;
			String fileName = "";
			if(!TextUtils.isEmpty(fileBody.getFileName())){
				fileName = fileBody.getFileName().toLowerCase();
				if(fileName.endsWith(".xls") || fileName.endsWith(".xlsx")){
					drawable = R.drawable.work_excel;
				}else if(fileName.endsWith(".doc") || fileName.endsWith(".docx")){
					drawable = R.drawable.work_word;
				}else if(fileName.endsWith(".pdf")){
					drawable = R.drawable.work_pdf;
				}else if(fileName.endsWith(".ppt") || fileName.endsWith("pptx")){
					drawable = R.drawable.work_ppt;
				}else if(fileName.endsWith(".rar") || fileName.endsWith(".zip")){
					drawable = R.drawable.work_zip;
				}else if(fileName.endsWith(".z7")){
					drawable = R.drawable.work_zip;
				}else if(fileName.endsWith(".mp3")){
					drawable = R.drawable.work_mp3;
				}else if(fileName.endsWith(".mp4")){
					drawable = R.drawable.work_video;
				}
			}
			return drawable;
		}

		class ViewHolder {
			ImageView deleteView;
			TextView nameView;
			ImageView iconView;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.status) {
			if (notice != null) {
				Intent intent = new Intent();
				// Notice travels as an intent extra, which compiles only because Notice is
				// Serializable or Parcelable.
				intent.putExtra("noticeLogic", notice);
				intent.setClass(NoticeDetailActivity.this, NoticeConfrimActivity.class);
				startActivity(intent);
			}

		} else if (id == R.id.top_left_text) {
			finish();
		} else if (id == R.id.top_right_text) {
			if (notice != null) {
				// A new menu dialog is built on every tap. The revoke row gets a listener only
				// when the notice was sent and canRevoke is true; otherwise the whole
				// revoke_layout is hidden.
				moreDialog = new BottomSlideDialog(this, R.layout.notice_dialog, true);
				if (notice.isSent && canRevoke) {
					moreDialog.findContentView(R.id.revoke).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Revoking shows the progress dialog and asks the manager to delete
							// the notice; the success or failure toast, the event and finish all
							// happen later in handleMessage.
							showProgressDialog();
							noticeManager.deleteNotice(notice.noticeId);
							moreDialog.hide();
                        }
					});

				} else {
					moreDialog.findContentView(R.id.revoke_layout).setVisibility(View.GONE);
				}

				// Share is visible only with M_CHAT_CONTACT authority; the listener below is
				// attached either way, but a hidden view receives no taps.
				if (WorkUtils.isAuthorized("M_CHAT_CONTACT")) {
					moreDialog.findContentView(R.id.share).setVisibility(View.VISIBLE);
					moreDialog.findContentView(R.id.share_bottom_line).setVisibility(View.VISIBLE);
				} else {
					moreDialog.findContentView(R.id.share).setVisibility(View.GONE);
					moreDialog.findContentView(R.id.share_bottom_line).setVisibility(View.GONE);
				}
				moreDialog.findContentView(R.id.share).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NoticeDetailActivity.this, ShareActivity.class);
						// ShareActivity gets card mode plus the card JSON built from the current
						// notice.
						intent.putExtra("start_mode", "start_mode_card");
						String shareCard = buildShareCardJson();
						intent.putExtra("im_card", shareCard);
						startActivity(intent);
						moreDialog.hide();
                    }
				});

				moreDialog.findContentView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moreDialog.hide();
                    }
				});
				moreDialog.show();
			}
		} else if (id == R.id.customer_range) {
			if (notice != null) {
				NoticeCustomerReceiveActivity.start(this, notice.noticeId);
			}
		}
	}

    /**
     * 构造公告分享的json字符串
     */
    private String buildShareCardJson() {
        // The card and its OaCard content both get type 5. The title is the resource prefix, a
        // dash and the notice title; the image is the first picture's filePath as stored; the date
        // is createon turned into a string.
        ImCard card = new ImCard();
        card.setUid(UserInfo.getUserInfo().getEmpCode());

        ImCard.OaCard content = new ImCard.OaCard();
        card.setType(5);
        content.setType(5);
        content.setDetailId(notice.noticeId);
        content.setHead(ResourceHelper.getString2(R.string.gonggao));

        ImCard.Body body = new ImCard.Body();
        body.setTitle(ResourceHelper.getString2(R.string.gonggao) + "-" + notice.title);
        if (!notice.images.isEmpty()){
            body.setImage(notice.images.get(0).filePath);
        }
        body.setContent(notice.content);

        ImCard.Signature signature = new ImCard.Signature();
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, notice.createby);
        // An empty author is written when the creator is not found locally, so the signature field
        // is never null.
        if (employee != null) {
            signature.setAuthor(employee.getName());
        } else {
            signature.setAuthor("");
        }
        signature.setDate(notice.createon + "");
        body.setSignature(signature);

        content.setBody(body);

        card.setContent(content);

        return new Gson().toJson(card);
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 14:
			dismissProgressDialog();
			// After rendering, code 14 posts an EventBusObject of type 14 carrying the notice,
			// marks the matching card read under "work" and posts SmartMessageEvent(2).
			EventBusObject busObject = new EventBusObject();
			busObject.setType(14);
			notice = (Notice) msg.obj;
			if (notice != null) {
				showNotice(notice);
			}
			busObject.setObj(notice);
			EventBus.getDefault().post(busObject);
			CardManager.markReadByDetailId(notice.noticeId, "work");
			EventBus.getDefault().post(new SmartMessageEvent(2));
			break;
		case 15:
			dismissProgressDialog();
			notice = (Notice) msg.obj;
			if (notice != null) {
				showNotice(notice);
			}
			// Code 15 still renders any notice carried in msg.obj before showing the read-failure
			// toast.
			Toast t = Toast.makeText(NoticeDetailActivity.this, ResourceHelper.getString2(R.string.duqugonggaoshibai), Toast.LENGTH_SHORT);
			t.show();
			break;
		case 16:
			dismissProgressDialog();
			t = Toast.makeText(NoticeDetailActivity.this, ResourceHelper.getString2(R.string.chexiaochenggong), Toast.LENGTH_SHORT);
			t.show();
			EventBusObject deleteBusObject = new EventBusObject();
			// The posted event carries the current notice, so listeners can drop it before this
			// screen finishes.
			deleteBusObject.setType(16);
			deleteBusObject.setObj(notice);
			EventBus.getDefault().post(deleteBusObject);
			finish();
			break;
		case 17:
			dismissProgressDialog();
			t = Toast.makeText(NoticeDetailActivity.this, ResourceHelper.getString2(R.string.chexiaoshibai), Toast.LENGTH_SHORT);
			t.show();
			break;
		case 18:
			// When isServerAvailable returns true for this key, the no-service view replaces the
			// detail scroll and the method returns before the progress dialog is dismissed or any
			// notice is rendered.
			if (WorkUtils.isServerAvailable("M_ANNOUNCEMENT_DETAIL ")) {
				noServiceView.setVisibility(View.VISIBLE);
				detailScroll.setVisibility(View.GONE);
				return;
			}
			dismissProgressDialog();
			notice = (Notice) msg.obj;
			if (notice != null) {
				showNotice(notice);
			}
			t = Toast.makeText(NoticeDetailActivity.this, ResourceHelper.getString2(R.string.wangluolianjieshibai), Toast.LENGTH_SHORT);
			t.show();
			break;
		}
	}
	/**
	 * Renders notice images in the horizontal strip; pictures is the same list handed to
	 * BaseListAdapter and is used by the click listener to build the full viewer URL list.
	 */
	class PicAdapter extends BaseListAdapter<Notice.NoticeFile> {

		public class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			private final ImageView picView;

			private OnItemClickListener clickListener;

			public PicViewHolder(View itemView, OnItemClickListener clickListener) {
				super(itemView);
				this.picView = (ImageView) itemView.findViewById(R.id.pic);
				this.clickListener = clickListener;
				this.picView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.pic && null != clickListener) {
					// getPosition gives the item's position at click time, and the matching
					// pictures entry is passed along as the clicked item.
					clickListener.onItemClick(v, getPosition(), pictures.get(getPosition()));
                }
			}
		}

		private List<Notice.NoticeFile> pictures;

		public PicAdapter(Context context, List<Notice.NoticeFile> pictures) {
			super(context, pictures);
			this.pictures = pictures;
		}

		private OnItemClickListener itemClickListener = new OnItemClickListener(){

			@Override
			public void onItemClick(View view, int pos, Object item) {
				// Every picture's path is resolved to a server URL and the tapped position becomes
				// the start index; for example, tapping the second of 3 images sends 3 URLs with
				// image_index 1.
				if (!pictures.isEmpty()) {
					Intent intent = new Intent();
					intent.setClass(NoticeDetailActivity.this, ImagePagerActivity.class);

					String[] url = new String[pictures.size()];
					for (int i = 0, num = pictures.size(); i < num; i++) {
						url[i] = ApiUrls.resolveServerUrl(pictures.get(i).filePath);
					}

					intent.putExtra("image_urls", url);
					intent.putExtra("image_index", pos);
					NoticeDetailActivity.this.startActivity(intent);
				}
			}};

		@Override
		public int getLayoutRes(int queryResultPosition) {
			return R.layout.notice_detail_pic_item;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolder(View itemView, int itemType, ViewGroup parent) {
			return new PicViewHolder(itemView, itemClickListener);
		}

		@Override
		public void bindViewHolder(RecyclerView.ViewHolder rh, int position, int type) {
			PicViewHolder holder = (PicViewHolder) rh;
			// Each bind loads the resolved URL into the holder's view, showing defaultimg until
			// the image arrives.
			ImageLoader.with(context).load(ApiUrls.resolveServerUrl(getItems().get(position).filePath)).placeholder(R.drawable.defaultimg).into(holder.picView);
		}
	}
}

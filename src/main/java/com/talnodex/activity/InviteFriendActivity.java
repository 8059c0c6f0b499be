/*
 * Lets the user share an invitation link through a dialog of targets: in-app share, browser,
 * clipboard and several ShareSDK platforms. onCreate runs initData, which sets activity, context
 * and the default URL and starts the share SDK; it then runs initViews and requests an invitation
 * link from the server. The HTTP callback reports back to handler with message 2 on success or 3
 * on failure. Only message 2 changes inviteUrl, so shares made before the reply, or after a
 * failure, use the default URL. The SDK started in initData is stopped in onDestroy.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.user.helper.ShareHelper;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐给朋友的界面
 * 
 */
public class InviteFriendActivity extends UserTrackActivity {
	private String logTag = "InviteFriend";
	private TextView inviteButton;
	private TextView backButton;
	private FriendAdapter friendAdapter;
	private ListView friendListView;
	/**
	 * Backing list for FriendAdapter. The adapter keeps this same list object, so changes made to
	 * it show after notifyDataSetChanged.
	 */
	private List<String> friendList = new ArrayList<String>();
	private Activity activity;
	private Context context;
	/**
	 * Every share option below sends inviteUrl, which is set in initData and replaced by the
	 * server reply in shareUrl once message 2 arrives.
	 */
	private String inviteUrl;
	/**
	 * Link read from the server's imData field; only handler message 2 copies it into inviteUrl.
	 */
	private String shareUrl;
	private TextView noInviteView;
	private boolean codeLoadFailed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriend);
		initData();
		initViews();
		loadInviteCode();
	}

	/**
	 * Must run before any share: the dialog is built on activity, copyToClipboard uses context,
	 * and the ShareHelper calls rely on the SDK started here until stopSDK runs in onDestroy.
	 */
	private void initData() {
		activity = this;
		context = getApplicationContext();
		inviteUrl = CommonUtils.defaultShareUrl;
		ShareHelper.initSDK();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		inviteButton = (TextView) findViewById(R.id.invitebutton);
		backButton = (TextView) findViewById(R.id.go_back);
		friendListView = (ListView) findViewById(R.id.invitefriendlist);
		inviteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});

		friendAdapter = new FriendAdapter(friendList);
		friendListView.setAdapter(friendAdapter);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		noInviteView = (TextView) findViewById(R.id.no_invite_friend);
	}

	/**
	 * 展示分享窗口
	 */
	public void showShareDialog() {
		// A Dialog needs an activity context for its window, so activity is used here rather than
		// the application context.
		final Dialog shareDialog = new Dialog(activity);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.view_dialog_share_to_friend);
		shareDialog.setCancelable(true);
		TextView shareToApp = (TextView) shareDialog.findViewById(R.id.sharetoapp);
		shareToApp.setText(ResourceHelper.getStringWithArgs(R.string.fenxiangdaohongquantong, R.string.app_name));

		// One listener serves every option, and after the switch it always dismisses the dialog,
		// so bt_cancel, which falls to default, just closes it.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_share_to_rcm: // 应用内分享
					shareToApp(inviteUrl);
					break;
				case R.id.ll_open_in_broser:// 在浏览器中打开
					openInBrowser(activity, inviteUrl);
					break;
				case R.id.ll_share_to_wechat: // 微信
					shareToWechat(inviteUrl);
					break;
				case R.id.ll_share_to_qq: // qq好友
					shareToQq(inviteUrl);
					break;
				case R.id.ll_share_to_weibo: // 新浪微博
					shareToWeibo(inviteUrl);
					break;
				case R.id.ll_copy_url:// 复制链接
					copyToClipboard(context, inviteUrl);
					break;
				case R.id.ll_wechat_friends: // 微信朋友圈
					shareToWechatMoments(inviteUrl);
					break;
				case R.id.ll_qq_space: // qq空间
					shareToQzone(inviteUrl);
					break;
				default:
					break;
				}
				shareDialog.dismiss();
			}
		};

		shareDialog.findViewById(R.id.ll_share_to_rcm).setOnClickListener(onClickListener);
		shareDialog.findViewById(R.id.ll_open_in_broser).setOnClickListener(onClickListener);
		shareDialog.findViewById(R.id.ll_share_to_wechat).setOnClickListener(onClickListener);
		shareDialog.findViewById(R.id.ll_share_to_qq).setOnClickListener(onClickListener);
		shareDialog.findViewById(R.id.ll_share_to_weibo).setOnClickListener(onClickListener);
		shareDialog.findViewById(R.id.ll_copy_url).setOnClickListener(onClickListener);
		shareDialog.findViewById(R.id.ll_wechat_friends).setOnClickListener(onClickListener);
		shareDialog.findViewById(R.id.ll_qq_space).setOnClickListener(onClickListener);
		shareDialog.findViewById(R.id.bt_cancel).setOnClickListener(onClickListener); // 取消
		shareDialog.show();
	}

	/**
	 * Starts ShareActivity through ActivityNavigator, with start_mode set to the URL-share mode
	 * and the link under share_url.
	 */
	public void shareToApp(String url) {
		Intent intent = new Intent();
		// 以链接分享模式启动
		intent.putExtra("start_mode", "start_mode_url_share");
		intent.putExtra("share_url", url);
		ActivityNavigator.startActivity(this, ShareActivity.class, intent);
	}

	/**
	 * Hands the link to whatever app handles ACTION_VIEW for it; if none does, startActivity
	 * throws ActivityNotFoundException.
	 */
	public void openInBrowser(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW); // 打开浏览器
		intent.setData(Uri.parse(url)); // url为要跳转的网址
		activity.startActivity(intent);
	}

	private void showToast(String msg) {
		ToastUtil.showToast(activity, msg);
	}

	private void shareToWechat(String url) {
		ShareHelper.shareToPlatform(Wechat.NAME, url, shareListener);
	}

	private void shareToQq(String url) {
		ShareHelper.shareToPlatform(QQ.NAME, url, shareListener);
	}

	private void shareToWeibo(String url) {
		ShareHelper.shareToPlatform(SinaWeibo.NAME, url, shareListener);
	}

	private void shareToWechatMoments(String url) {
		ShareHelper.shareToPlatform(WechatMoments.NAME, url, shareListener);
	}

	private void shareToQzone(String url) {
		ShareHelper.shareToPlatform(QZone.NAME, url, shareListener);
	}

	/**
	 * Shared by the five platform shares. Cancel is silent, completion shows a success toast, and
	 * errors are told apart by exception type.
	 */
	PlatformActionListener shareListener = new PlatformActionListener() {

		@Override
		public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
			showToast(ResourceHelper.getString2(R.string.fenxiangchenggong));
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// The QQ and QZone packages each define their own QQClientNotExistException, so both
			// are checked and both give the same install-QQ message. Any other error gets the
			// generic failure message.
			if (t instanceof WechatClientNotExistException) {
				showToast(ResourceHelper.getString2(R.string.qingxiananzhuangweixinzajinxingfenxiang));
			} else if (t instanceof QQClientNotExistException) {
				showToast(ResourceHelper.getString2(R.string.qingxiananzhuangqqzaijinxingfenxiang));
			} else if (t instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) {
				showToast(ResourceHelper.getString2(R.string.qingxiananzhuangqqzaijinxingfenxiang));
			} else {
				showToast(ResourceHelper.getString2(R.string.fenxiangshibai));
			}
		}
	};

	/**
	 * Uses the android.content ClipboardManager, whose setText puts plain text on the clipboard,
	 * then confirms with a toast.
	 */
	private void copyToClipboard(Context context, String content) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content);
		showToast(ResourceHelper.getString2(R.string.fuzhichenggong));
	}

	private void back() {
		finish();
	}

	/**
	 * Caches a row's two views in the row's tag so that recycled rows skip findViewById.
	 */
	static class FriendViewHolder {
		private ImageView headImage;
		private TextView messageText;

	}

	class FriendAdapter extends BaseAdapter {
		private List<String> friends = new ArrayList<String>();

		public FriendAdapter(List<String> friendList) {
			friends = friendList;
		}

		/**
		 * Swaps the list reference only; the caller must call notifyDataSetChanged afterwards, as
		 * handler message 1 does.
		 */
		public void setFriends(List<String> list) {
			this.friends = list;
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its holder when one is given; otherwise it inflates
		 * invitefriendlistitem and stores a new holder as its tag. ConversationUtils picks the
		 * head image resource from the row's string, and that same string is shown as the message
		 * text.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendViewHolder holder = null;
			if (convertView == null) {
				holder = new FriendViewHolder();
				convertView = LayoutInflater.from(InviteFriendActivity.this)
						.inflate(R.layout.invitefriendlistitem, null);
				holder.headImage = (ImageView) convertView.findViewById(R.id.friendheadimg);
				holder.messageText = (TextView) convertView.findViewById(R.id.friendmsg);
				convertView.setTag(holder);
			} else {
				holder = (FriendViewHolder) convertView.getTag();
			}
			int id = ConversationUtils.getChatHeadIcon(friends.get(position));
			ImageLoader.with(InviteFriendActivity.this).load(Integer.valueOf(id)).applyDefaults().into(holder.headImage);
			holder.messageText.setText(friends.get(position));
			return convertView;
		}

	}

	private void loadInviteCode() {
		requestInviteCode();
	}

	/**
	 * The request body is entCode wrapped in a JSON object, sent as the single form field
	 * userImReqStr.
	 */
	private void requestInviteCode() {
		JSONObject requestObject = new JSONObject();
		String entcode = UserInfo.getUserInfo().getEntCode();
		try {
			requestObject.put("entCode", entcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("userImReqStr", requestObject.toString());

		httpClient.post(this, ApiUrls.getInvitationCodeUrl(), params, new HttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logs.error(logTag, ResourceHelper.getString2(R.string.huoquyaoqingmashibai));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					if (TextUtils.isEmpty(responseString)) {
						Log.e(logTag, "responseString 为空");
						if (handler != null) {
							handler.sendEmptyMessage(3);// 获取邀请码失败
						}
					}
					// A reply without imData, or text that is not JSON, throws here and is handled
					// by the catch below, which sends message 3.
					JSONObject jsonObject = new JSONObject(responseString);
					shareUrl = jsonObject.getString("imData");
					// Example: a reply whose imData is empty sends message 3, while a non-empty
					// value sends message 2 and becomes the shared link.
					if (TextUtils.isEmpty(shareUrl)) {
						Logs.error(logTag, ResourceHelper.getString2(R.string.huoquyaoqingmaweikong));
						if (handler != null) {
							handler.sendEmptyMessage(3);
						}
					} else {
						if (handler != null) {
							handler.sendEmptyMessage(2);// 获取到邀请码
						}
					}
				} catch (Exception e) {
					Logs.error(logTag, ResourceHelper.getString2(R.string.huoquyaoqingma_shujuchucuo));
					if (handler != null) {
						handler.sendEmptyMessage(3);
					}
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Case 1 rebinds friendList, case 2 adopts the server link and case 3 records the failure.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				friendAdapter.setFriends(friendList);
				friendAdapter.notifyDataSetChanged();
				break;
			case 2:
				inviteUrl = shareUrl;
				break;
			case 3:
				codeLoadFailed = true;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onDestroy() {
		// Stops the share SDK started in initData.
		ShareHelper.stopSDK();
		super.onDestroy();
	}
}

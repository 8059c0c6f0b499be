/*
 * Sends one kind of content to contacts chosen in a hosted ShareFragment. parseIntent reads
 * start_mode and only the extras for that mode, and initFragment passes the selection options on
 * to the fragment. When the fragment reports receivers, showShareDialog shows a
 * ShareDialogFragment with a preview from buildPreview, and its OK button calls sendByMode with
 * the typed remark. sendByMode dispatches through ShareDispatcher by mode. ShareSendTask then
 * sends the remark, posts one event per receiver and closes with RESULT_OK, while third-party
 * shares go through ThirdPartyShareParser and resultCallback instead.
 */
package com.talnodex.im.share;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.message.model.helper.VideoMessageModel;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.share.entity.ForwardPreviewInfo;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.ShareDialogFragment;
import com.talnodex.im.share.view.impl.ShareFragment;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ShareActivity extends BaseActivity {
    /**
     * Decides which extras are read, which preview is built and which ShareDispatcher call is
     * made; a null or unmatched value means nothing is sent.
     */
    private String startMode;
    /**
     * Filled for both combine and one-by-one forwarding; its size is shown in the one-by-one
     * preview.
     */
    private List<String> messageIds;
    private String messageId;
    private String filePath;
    private String shareUrl;
    /**
     * Read only in the single and one-by-one forward modes, and passed on to those dispatch calls.
     */
    private boolean largeImageMode;

    private String imCard;
    private ArrayList<String> scheduleCodes;

    /**
     * The whole intent extras, kept only in third-share mode and parsed once receivers are chosen.
     */
    private Bundle thirdShareExtras;

    private Dialog tipDialog;
    private Dialog shareDialog;

    private ShareFragment shareFragment;

    private boolean hideOtherCompanyGroup = false;

    /**
     * True only in third-share mode; the share dialog receives its negation.
     */
    private boolean thirdShareMode = false;

    private MessageInfo chatHistoryMessage;

    //是否只允许选择单个
    private int selectType;
    /**
     * Defaults to SelectPurpose.SHARE when the extra is absent, and is passed unchanged to the
     * fragment.
     */
    private int purpose;
    /**
     * Null when the extra is absent; handed to the fragment as is.
     */
    private ArrayList<ReceiverConversationInfo> preselectedReceivers;

    /**
     * Used only for third-party shares, so the remark typed in the dialog is never sent for them.
     * Both branches post to the UI thread through the application before they show a toast or
     * finish. onError ignores the code and reason it is given.
     */
    private ShareResultCallback resultCallback = new ShareResultCallback() {
        @Override
        public void onError(int error, String reason) {
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShareActivity.this, ResourceHelper.getString2(R.string.zanbuzhichiduoleixingwenjianpi), Toast.LENGTH_SHORT).show();
                    // Finishing without setResult hands the caller RESULT_CANCELED.
                    finish();
                }
            });

        }

        @Override
        public void onSuccess() {
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShareActivity.this, ResourceHelper.getString2(R.string.yifasong), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        parseIntent();
    }

    /**
     * Must run before initFragment, because the fragment is created from hideOtherCompanyGroup,
     * preselectedReceivers, selectType and purpose. selectType defaults to 1 when its extra is
     * absent.
     */
    private void parseIntent() {
        Intent data = getIntent();
        startMode = data.getStringExtra("start_mode");
        hideOtherCompanyGroup = data.getBooleanExtra("shareactivity_hide_othercompany_group", false);
        selectType = data.getIntExtra("param_selecte_type", 1);
        purpose = data.getIntExtra("param_purpose", SelectPurpose.SHARE);
        preselectedReceivers = data.getParcelableArrayListExtra("param_selected_receiver");

        // Each branch reads only its own mode's extras; with an unknown or missing mode, every
        // content field stays null.
        if (TextUtils.equals("start_mode_one_by_one_forward", startMode)
                || TextUtils.equals("start_mode_combine_forward", startMode)) {
            messageIds = data.getStringArrayListExtra("message_ids");
            largeImageMode = data.getBooleanExtra("extra_key_large_image_mode", false);
        } else if (TextUtils.equals("start_mode_forward", startMode)) {
            messageId = data.getStringExtra("message_id");
            largeImageMode = data.getBooleanExtra("extra_key_large_image_mode", false);
        } else if (TextUtils.equals("start_mode_share", startMode)) {
            filePath = data.getStringExtra("file_path");
        } else if (TextUtils.equals("start_mode_card", startMode)) {
            imCard = data.getStringExtra("im_card");
            scheduleCodes = data.getStringArrayListExtra("schedule_codes");
        } else if (TextUtils.equals("start_mode_third_share", startMode)) {
            // Third-party content is not parsed here; the raw bundle waits until receivers have
            // been picked.
            thirdShareExtras = data.getExtras();
            thirdShareMode = true;
        } else if (TextUtils.equals("start_mode_url_share", startMode)) {
            shareUrl = data.getStringExtra("share_url");
        } else if (TextUtils.equals("start_mode_chat_history_share", startMode)) {
            chatHistoryMessage = data.getParcelableExtra("share_message_info");
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_share);
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissTipDialog();
        dismissShareDialog();
    }

    private void initFragment() {
        // Reuses a fragment already present under the tag, so a recreated activity does not add a
        // second copy.
        shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_share");
        if (shareFragment == null) {
            // The new fragment gets the selection options that parseIntent read.
            shareFragment = ShareFragment.newInstance(hideOtherCompanyGroup, preselectedReceivers, selectType, purpose);
        }

        // The listener is set on both new and reused fragments, so a reused one reports to this
        // activity instance.
        shareFragment.setReceiverListener(new ShareFragment.ReceiverSelectListener() {
            @Override
            public void onReceiversSelected(List<ReceiverConversationInfo> receivers) {
                showShareDialog(startMode, receivers);
            }
        });
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // that this change can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, shareFragment, "tag_fragment_share").commitAllowingStateLoss();
    }

    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 根据启动模式将内容发送给选中的接收者
     */
    private void sendByMode(List<ReceiverConversationInfo> receivers, String remark) {
        // A new ShareSendTask is made for each send, binding these receivers and this remark for
        // its success step.
        ShareSendTask callback = new ShareSendTask(receivers, remark);
        // With no mode, nothing is sent and no callback runs, so the screen stays open.
        if (startMode == null) {
            return;
        }
        // Third-party shares skip ShareSendTask and report through resultCallback instead.
        if ("start_mode_third_share".equals(startMode)) {
            shareThirdPartyContent(receivers, thirdShareExtras, resultCallback);
        } else if (startMode.equals("start_mode_combine_forward")) {
            ShareDispatcher.forwardCombined(this, messageIds, receivers, callback);
        } else if (startMode.equals("start_mode_one_by_one_forward")) {
            ShareDispatcher.forwardOneByOne(this, messageIds, largeImageMode, receivers, callback);
        } else if (startMode.equals("start_mode_forward")) {
            ShareDispatcher.forwardMessage(this, messageId, largeImageMode, receivers, callback);
        } else if (startMode.equals("start_mode_share")) {
            ShareDispatcher.shareFilePath(this, filePath, receivers, callback);
        } else if (startMode.equals("start_mode_card")) {
            ShareDispatcher.shareCard(this, imCard, scheduleCodes, receivers, callback);
        } else if (startMode.equals("start_mode_url_share")) {
            ShareDispatcher.shareUrl(shareUrl, receivers, callback);
        } else if (startMode.equals("start_mode_chat_history_share")) {
            ShareDispatcher.shareChatHistory(chatHistoryMessage, receivers, callback);
        }
    }

    /**
     * Result handler for every mode except third-party share. On success it sends the remark as
     * text to the same receivers, without a callback of its own, and posts a MessageEvent with
     * action 5 for each receiver's chat id. It then toasts and finishes with RESULT_OK. On error
     * it only shows a toast and leaves the screen open.
     */
    private class ShareSendTask extends ShareResultCallback {

        private List<ReceiverConversationInfo> receivers;
        private String content;

        public ShareSendTask(List<ReceiverConversationInfo> receiverConversationInfos, String remark) {
            this.receivers = receiverConversationInfos;
            this.content = remark;
        }

        @Override
        public void onSuccess() {
            // The remark goes out only after the main content reports success, so a failed send
            // never sends it.
            if (ObjectUtils.isNotEmpty(content)) {
                ShareDispatcher.sendText(getApplicationContext(), content,
                        receivers, null);
            }
            for (ReceiverConversationInfo info : receivers) {
                sendForwardEvent(info);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShareActivity.this, ResourceHelper.getString2(R.string.yifasong), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        private void sendForwardEvent(ReceiverConversationInfo receiverConversationInfo) {
            EventBus.getDefault().post(new MessageEvent()
                    .setConverstaionId(receiverConversationInfo.getChatId())
                    .setAction(5));
        }

        @Override
        public void onError(int error, String reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The error code and reason are not shown; every failure gives the same toast.
                    ToastUtil.showToast(getApplicationContext(),
                            ResourceHelper.getString2(R.string.oom_error));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the fragment; this is skipped if initFragment has not run.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 尝试将第三方分享的内容发送给接收者
     *
     * @param receivers       接收者
     * @param thirdShareExtra 包含第三方分享内容的参数
     * @param shareCallback   发送完毕的回调，用于关闭界面
     */
    private void shareThirdPartyContent(List<ReceiverConversationInfo> receivers, Bundle thirdShareExtra, ShareCallback shareCallback) {
        // On a null result, nothing is sent and the callback is never called, so the screen stays
        // open.
        Bundle paramsBundle = ThirdPartyShareParser.parse(thirdShareExtra);

        if (paramsBundle == null) {
            return;
        }
        String type = paramsBundle.getString("thirdshareactivity_mimetype");
        String action = paramsBundle.getString("thirdshareactivity_action");
        // Only ACTION_SEND and ACTION_SEND_MULTIPLE are handled. The MIME type prefix picks the
        // dispatcher, and an empty type or an unlisted prefix sends nothing and calls no callback.
        if (Intent.ACTION_SEND.equals(action)) {
            //单文件处理
            if (TextUtils.isEmpty(type)) {
                return;
            } else if (type.startsWith("text/")) {
                // Text is sent from the whole parameter bundle rather than from a stream Uri.
                ShareDispatcher.shareThirdText(context, paramsBundle, receivers, shareCallback);
            } else if (type.startsWith("image/")) {
                Uri imgUrl = paramsBundle.getParcelable(Intent.EXTRA_STREAM);
                ShareDispatcher.shareImage(context, imgUrl, receivers, shareCallback);
            } else if (type.startsWith("video/")) {
                Uri videoUrl = paramsBundle.getParcelable(Intent.EXTRA_STREAM);
                ShareDispatcher.shareVideo(this, videoUrl, receivers, shareCallback);
            } else if (type.startsWith("application/")) {
                Uri fileUrl = paramsBundle.getParcelable(Intent.EXTRA_STREAM);
                ShareDispatcher.shareFile(context, fileUrl, receivers, shareCallback);
            } else if (type.startsWith("audio/")) {
                Uri audioUrl = paramsBundle.getParcelable(Intent.EXTRA_STREAM);
                ShareDispatcher.shareAudio(context, audioUrl, receivers, shareCallback);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            //多文件处理
            if (TextUtils.isEmpty(type)) {
                return;
            } else if (type.startsWith("text/")) {
                ShareDispatcher.shareThirdText(context, paramsBundle, receivers, shareCallback);
            } else if (type.startsWith("image/")) {
                // Each Uri is sent as its own dispatch with the same callback; list entries that
                // are not a Uri are skipped.
                List<Parcelable> fileUrls = paramsBundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                for (Parcelable uri : fileUrls) {
                    if (uri instanceof Uri) {
                        ShareDispatcher.shareImage(context, (Uri) uri, receivers, shareCallback);
                    }
                }
            } else if (type.startsWith("video/")) {
                List<Parcelable> fileUrls = paramsBundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                for (Parcelable uri : fileUrls) {
                    if (uri instanceof Uri) {
                        ShareDispatcher.shareVideo(ShareActivity.this, (Uri) uri, receivers, shareCallback);
                    }
                }
            } else if (type.startsWith("application/")) {
                List<Parcelable> fileUrls = paramsBundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                for (Parcelable uri : fileUrls) {
                    if (uri instanceof Uri) {
                        ShareDispatcher.shareFile(context, (Uri) uri, receivers, shareCallback);
                    }
                }
            } else if (type.startsWith("audio/")) {
                List<Parcelable> fileUrls = paramsBundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                for (Parcelable uri : fileUrls) {
                    if (uri instanceof Uri) {
                        ShareDispatcher.shareAudio(context, (Uri) uri, receivers, shareCallback);
                    }
                }
            } else if (type.equals("*/*")) {
                if (shareCallback != null) {
                    shareCallback.onError(-1, "unsupport");
                }
            }
        }
    }

    /**
     * id is the start mode. An existing dialog under the tag is removed and added again in one
     * transaction, with a new OK listener bound to these receivers. It keeps the preview and
     * receivers it was created with, since newInstance runs only when no dialog exists.
     */
    private void showShareDialog(String id, final List<ReceiverConversationInfo> receivers) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ShareDialogFragment fragment = (ShareDialogFragment)
                getSupportFragmentManager().findFragmentByTag("flag_share_dialog");
        if (fragment == null) {
            fragment = ShareDialogFragment.newInstance(buildPreview(id), receivers, !thirdShareMode);
        } else {
            ft.remove(fragment);
        }
        fragment.setOkListener(new BaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog returns the remark as the clicked view's tag under R.id.data; when
                // ObjectUtils.isNotEmpty is false for it, ShareSendTask sends no extra text.
                String remarks = (String) v.getTag(R.id.data);//留言信息
                sendByMode(receivers, remarks);
            }
        });
        // Added without a container view, under the same tag that the lookup above searches for.
        ft.add(fragment, "flag_share_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * 构建对应的预览
     *
     * @param id 用来判断出来源
     */
    private ForwardPreviewInfo buildPreview(String id) {
        // Modes not listed below, third-party share among them, return this info with no fields
        // set.
        ForwardPreviewInfo info = new ForwardPreviewInfo();

        if (TextUtils.equals("start_mode_combine_forward", id)) {
            info.displayType = ForwardPreviewInfo.DisplayType.TXT;
            // Reuses the merge title, so this needs a non-empty messageIds just as buildMergeDesc
            // does.
            info.desc = ResourceHelper.getStringWithArgs(R.string.combine_forward_dialog_desc,
                    new Object[]{ForwardMessageHelper.getInstance().buildMergeDesc(messageIds)});
        } else if (TextUtils.equals("start_mode_one_by_one_forward", id)) {
            info.displayType = ForwardPreviewInfo.DisplayType.TXT;
            info.desc = ResourceHelper.getStringWithArgs(R.string.zhutiaozhuanfa_dialog_desc,
                    new Object[]{String.valueOf(messageIds.size())});
        } else if (TextUtils.equals("start_mode_forward", id)) {
            EMMessage msg = EMClient.getInstance().chatManager().getMessage(messageId);

            // The resolver checks choose an image preview from the original remote url, a video
            // preview from the thumbnail url, or plain text; in every case the message brief
            // becomes the desc.
            if (MessageTypeResolver.getInstance().matchesMessageType(msg, "2")) {
                info.displayType = ForwardPreviewInfo.DisplayType.IMAGE;
                info.imgUrl = ImageMessageModel.getInstance().getOriginalRemoteUrl(msg);
            } else if (MessageTypeResolver.getInstance().matchesMessageType(msg, "4")) {
                info.displayType = ForwardPreviewInfo.DisplayType.VIDEO;
                info.imgUrl = VideoMessageModel.getInstance().getThumbnailRemoteUrl(msg);
            } else {
                info.displayType = ForwardPreviewInfo.DisplayType.TXT;
            }

            info.desc = ImMessageUtil.getMessageBrief(this, msg);

        } else if (TextUtils.equals("start_mode_share", id)) {
            // The local file path is always shown as an image preview, whatever kind of file it
            // points to.
            info.imagePath = filePath;
            info.displayType = ForwardPreviewInfo.DisplayType.IMAGE;
        } else if (TextUtils.equals("start_mode_card", id)) {
            info.displayType = ForwardPreviewInfo.DisplayType.TXT;
            info.desc = "[卡片信息]";
        } else if (TextUtils.equals("start_mode_url_share", id)) {
            info.displayType = ForwardPreviewInfo.DisplayType.TXT;
            info.desc = "[链接]";
        } else if (TextUtils.equals("start_mode_chat_history_share", id)) {
            info.displayType = ForwardPreviewInfo.DisplayType.TXT;
            info.desc = ResourceHelper.getString2(R.string.liaotianjilu_in_chat_list);
        }

        return info;
    }


}

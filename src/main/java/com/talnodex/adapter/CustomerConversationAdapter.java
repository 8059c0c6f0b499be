/*
 * Binds a list of customer conversation entries to list rows, each with a timestamp header that
 * may be hidden and either a sent-side or a received-side container. Callers supply the list
 * through setConversations and then call notifyDataSetChanged themselves, because the setter does
 * not refresh. getView picks the side from isSelf. It then fills that container either with a memo
 * view from bindMemoView or with a card view built by SmartMessageViewFactory in bindCardView. A
 * memo view shows text or a voice clip; the clip is downloaded when it is not on disk and is
 * played through VoicePlayClickListener. The memo view is cached in the row's CardViewHolder so a
 * recycled row can reuse it.
 */
package com.talnodex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.im.FileDownloader;
import com.talnodex.im.SmartMessageHelper;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.smartmessage.SmartMessageViewFactory;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ConversationUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 客户对话消息
 */
public class CustomerConversationAdapter extends BaseAdapter {
    /**
     * Backing list held by reference; a null list counts as empty in getCount and getItem.
     */
    private List<IMCustomerConversation> conversations;
    /**
     * Used only as the tag for error logging in getView.
     */
    private String defaultTitle = ResourceHelper.getString2(R.string.kehuhuihua___);
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Builds the card views for entries that are not memos.
     */
    private SmartMessageViewFactory smartMessageManager;
    /**
     * Cached card container width in pixels; 0 means it has not been computed yet, see
     * calculateBubbleWidth.
     */
    private int bubbleWidth;

    public CustomerConversationAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        smartMessageManager = new SmartMessageViewFactory(activity);
    }

    public void setConversations(List<IMCustomerConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list or the position is at or past its end; getView then
        // returns no row for that position.
        return conversations != null && position < conversations.size() ? conversations.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IMCustomerConversation conversation = (IMCustomerConversation) getItem(position);
        if (null == conversation) {
            return null;
        }
        CardViewHolder holder;
        // Inflation and view lookups happen once per new row; the holder keeps the lookups so
        // rebinds of a recycled row skip findViewById.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.im_card_message, parent, false);
            holder.timeText = (TextView) convertView.findViewById(R.id.timestamp);
            holder.receiveCardLayout = (LinearLayout) convertView.findViewById(R.id.receive_card);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            holder.receiveCardContainer = (ViewGroup) convertView.findViewById(R.id.receive_card_container);
            holder.sendCardContainer = (LinearLayout) convertView.findViewById(R.id.send_card_container);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        // The timestamp header shows on the first row and whenever this entry is more than one
        // minute (60 * 1000 ms) from the previous one, in either direction. Example: entries at
        // 10:00:00 and 10:00:50 are 50,000 ms apart, so the second hides its header; at 10:01:30
        // the gap is 90,000 ms and the header shows. Any exception here is logged and the row
        // still binds.
        try {
            long messageTime = conversation.getCreateon();
            String formatDateTime = DateTimeUtils.formatMessageTime(new Date(messageTime), activity);
            if (position == 0) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(formatDateTime);
            } else {
                IMCustomerConversation previous = conversations.get(position - 1);
                long previousTime = Long.valueOf(previous.getCreateon());
                if (Math.abs(messageTime - previousTime) > 60 * 1000) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(formatDateTime);
                } else {
                    holder.timeText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logs.error(defaultTitle, Log.getStackTraceString(e));
        }
        // Self entries hide the received layout with its avatar and use the send container; other
        // entries show the avatar and use the receive container.
        if (conversation.isSelf()) {
            holder.receiveCardLayout.setVisibility(View.GONE);
            holder.sendCardContainer.setVisibility(View.VISIBLE);
            if (conversation.isMemo()) {
                // bindMemoView reuses the holder's cached memo view when there is one. The view is
                // detached from any earlier parent before it is added, because a view that already
                // has a parent cannot be added to another container.
                holder.memoView = bindMemoView(holder.memoView, holder.sendCardContainer, conversation);
                if (holder.memoView != null) {
                    // Clearing first drops a card view left by an earlier bind of this recycled
                    // row.
                    holder.sendCardContainer.removeAllViews();
                    if (holder.memoView.getParent() != null) {
                        ((ViewGroup) holder.memoView.getParent()).removeView(holder.memoView);
                    }
                    holder.sendCardContainer.addView(holder.memoView);
                }
            } else {
                // The cached memo view, possibly null, is passed to the card factory as its reuse
                // candidate.
                bindCardView(conversation, holder.sendCardContainer, holder.memoView, false);
            }
        } else {
            holder.receiveCardLayout.setVisibility(View.VISIBLE);
            holder.sendCardContainer.setVisibility(View.GONE);
            // The avatar loads the employee image for the entry's login id, with a per-login
            // placeholder set on the request.
            ImageLoader.with(activity).load(ConversationUtils.getEmployeeImage(conversation.getLoginId())).applyDefaults()
                    .placeholder(ConversationUtils.getChatHeadIcon(conversation.getLoginId())).into(holder.userIcon);
            if (conversation.isMemo()) {
                holder.memoView = bindMemoView(holder.memoView, holder.receiveCardContainer, conversation);
                if (holder.memoView != null) {
                    holder.receiveCardContainer.removeAllViews();
                    if (holder.memoView.getParent() != null) {
                        ((ViewGroup) holder.memoView.getParent()).removeView(holder.memoView);
                    }
                    holder.receiveCardContainer.addView(holder.memoView);
                }
            } else {
                bindCardView(conversation, holder.receiveCardContainer, holder.memoView, true);
            }

        }
        return convertView;
    }

    /**
     * Computes the width once as three quarters of the first value from CommonUtils.getScreenSize
     * and caches it. Example: 1080 gives 1080 - (1080 >> 2) = 1080 - 270 = 810 px.
     */
    private int calculateBubbleWidth() {
        if (bubbleWidth == 0) {
            int[] wh = CommonUtils.getScreenSize(this.activity);
            bubbleWidth = wh[0] - (wh[0] >> 2);
        }
        return bubbleWidth;
    }

    /**
     * 绑卡片消息视图
     */
    private void bindCardView(final IMCustomerConversation conversation, ViewGroup container, View reuseView, boolean shouldFix) {
        // Parses the entry text as card JSON; the + "" turns a null text into the string "null"
        // instead of passing null.
        final ImCard card = ImCard.createFromJsonForCustomer(conversation.getText() + "");
        View view = smartMessageManager.createView(card, reuseView);
        // Clicking a new-customer card opens that customer's detail page; any other card opens the
        // message detail screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card.isNewCustomer()) {
                    openCustomerDetail(conversation.getCustomerCode());
                } else {
                    //普通卡片
                    SmartMessageHelper.openMessageDetail(activity, card);
                }
            }
        });
        // shouldFix is true for received entries and selects the received bubble background; false
        // selects the sent card background.
        if (shouldFix) {
            view.setBackgroundResource(R.drawable.chat_message_received_bg);

        } else {
            view.setBackgroundResource(R.drawable.chat_message_send_card_bg);
        }
        // The container needs layout params here. Its width is forced to the cached bubble width,
        // then its old content is replaced by the new card view.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = calculateBubbleWidth();
        container.setLayoutParams(layoutParams);
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * Starts the customer detail screen, passing the customer code as the "code" extra.
     */
    private void openCustomerDetail(String customerCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("code", customerCode);
        activity.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        IMCustomerConversation conversation = (IMCustomerConversation) getItem(position);
        if (null != conversation) {
            return conversation.isMemo() ? 0 : 1;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Inflates the memo layout on the first call and tags it with a MemoViewHolder. On every call
     * it hides all parts, then shows only the send or the receive half and, inside that half,
     * either the text or the voice part.
     */
    private View bindMemoView(View reuseView, ViewGroup container, IMCustomerConversation conversation) {
        MemoViewHolder holder;
        if (reuseView == null) {
            holder = new MemoViewHolder();
            reuseView = inflater.inflate(R.layout.im_memo_card, container, false);
            holder.sendMemoLayout = (LinearLayout) reuseView.findViewById(R.id.send_memo);
            holder.sendMessageText = (TextView) reuseView.findViewById(R.id.tv_message);
            holder.sendVoiceLayout = (RelativeLayout) reuseView.findViewById(R.id.rl_voice);
            holder.sendVoiceIcon = (ImageView) reuseView.findViewById(R.id.iv_voice);
            holder.sendVoiceLength = (TextView) reuseView.findViewById(R.id.tv_length);
            holder.recvMemoLayout = (LinearLayout) reuseView.findViewById(R.id.recv_memo);
            holder.recvMessageText = (TextView) reuseView.findViewById(R.id.tv_message_from);
            holder.recvVoiceLayout = (RelativeLayout) reuseView.findViewById(R.id.rl_voice_from);
            holder.recvVoiceIcon = (ImageView) reuseView.findViewById(R.id.iv_voice_from);
            holder.recvVoiceLength = (TextView) reuseView.findViewById(R.id.tv_length_from);
            reuseView.setTag(holder);
        } else {
            holder = (MemoViewHolder) reuseView.getTag();
        }

        // Needed because a reused view may still show the other side or the other content type
        // from its last bind.
        holder.resetVisibility();

        TextView textView;
        RelativeLayout voiceLayout;
        ImageView voiceIcon;
        TextView voiceLength;
        if (conversation.isSelf()) {
            //自己发出的备忘录
            holder.sendMemoLayout.setVisibility(View.VISIBLE);
            textView = holder.sendMessageText;
            voiceLayout = holder.sendVoiceLayout;
            voiceIcon = holder.sendVoiceIcon;
            voiceLength = holder.sendVoiceLength;
        } else {
            holder.recvMemoLayout.setVisibility(View.VISIBLE);
            textView = holder.recvMessageText;
            voiceLayout = holder.recvVoiceLayout;
            voiceIcon = holder.recvVoiceIcon;
            voiceLength = holder.recvVoiceLength;
        }

        // Files is a semicolon-separated list; only the first entry is used, as a path appended to
        // the server host.
        String files = conversation.getFiles();
        if (!TextUtils.isEmpty(files)) {
            //显示语音
            String[] fileNames = files.split(";");
            final String audioPath = ApiUrls.getServerHost() + fileNames[0];
            // The local file name is the text after the last slash of the remote URL, stored under
            // the voice directory. Example: a URL ending in "/voice/a.amr" maps to the voice
            // directory plus "/a.amr".
            String audioFileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
            String audioDirection = PathUtil.getInstance().getVoicePath() + "";
            String audioLocalPath = audioDirection + "/" + audioFileName;
            File audioFile = new File(audioLocalPath);
            // A download starts only when the file is absent; a click before it finishes reaches
            // the missing-file check in VoicePlayClickListener.play.
            if (!audioFile.exists()) {
                //本地没有时开始下载语音文件
                new FileDownloader(null, this.activity, audioPath, audioDirection, audioFileName).start();
            }
            voiceLayout.setVisibility(View.VISIBLE);
            // Each bind attaches a new listener holding the local path, this side's icon and this
            // adapter, so stopping playback can refresh the list.
            voiceLayout.setOnClickListener(new VoicePlayClickListener(audioLocalPath, voiceIcon, this, activity, conversation.isSelf()));
            // The duration label defaults to 2", otherwise uses the sound length, otherwise the
            // entry text, each followed by a double quote. Example: a sound length of "7" shows
            // 7".
            String soundLength = "2\"";
            if (!TextUtils.isEmpty(conversation.getSoundLength())) {
                soundLength = String.format("%s\"", conversation.getSoundLength());
            } else if (conversation.getText() != null && !TextUtils.isEmpty(conversation.getText() + "")) {
                soundLength = String.format("%s\"", conversation.getText());
            }
            voiceLength.setText(soundLength);

        } else {
            // Text memos show the entry text; a null text displays as "null" because of the string
            // concatenation.
            textView.setText(conversation.getText() + "");
            textView.setVisibility(View.VISIBLE);
        }

        return reuseView;
    }

    /**
     * 客户信息卡片viewHolder
     */
    public static class CardViewHolder {
        TextView timeText;
        LinearLayout receiveCardLayout;
        ImageView userIcon;
        ViewGroup receiveCardContainer;
        ViewGroup sendCardContainer;
        /**
         * Memo view cached for this row so later memo binds can reuse it; card binds also receive
         * it as the reuse candidate.
         */
        View memoView;
    }

    public static class MemoViewHolder {
        /**
         * 备忘录显示文本或语音;区分是自己发出或者接收的备忘录
         */
        LinearLayout sendMemoLayout;
        TextView sendMessageText;
        RelativeLayout sendVoiceLayout;
        ImageView sendVoiceIcon;
        TextView sendVoiceLength;
        LinearLayout recvMemoLayout;
        TextView recvMessageText;
        RelativeLayout recvVoiceLayout;
        ImageView recvVoiceIcon;
        TextView recvVoiceLength;

        /**
         * Hides both halves and their text and voice parts. The voice icon and length views are
         * not touched, because they sit inside the hidden layouts.
         */
        public void resetVisibility() {
            sendMemoLayout.setVisibility(View.GONE);
            sendMessageText.setVisibility(View.GONE);
            sendVoiceLayout.setVisibility(View.GONE);
            recvMemoLayout.setVisibility(View.GONE);
            recvMessageText.setVisibility(View.GONE);
            recvVoiceLayout.setVisibility(View.GONE);
        }
    }
}

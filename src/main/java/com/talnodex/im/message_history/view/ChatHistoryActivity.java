/*
 * Shows the messages bundled inside one merged chat-history message as a vertical list, and draws
 * each one with a widget chosen by its type. start puts the MessageInfo into the intent, initData
 * reads it back and attaches a presenter, and initLayout binds the views and installs the adapter.
 * initListeners asks the presenter to load, and the presenter later calls showMessages with the
 * parsed list. Phone, link and email taps inside widgets come back through messageCallback to the
 * dialog and intent helpers. The title bar's right button sends the same MessageInfo on to
 * ShareActivity.
 */
package com.talnodex.im.message_history.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteraction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractionFactory;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.FragmentActivityHost;
import com.talnodex.im.message_chatting.util.ClipboardUtils;
import com.talnodex.im.message_history.presenter.MessageHistoryPresenter;
import com.talnodex.im.message_history.view.adapter.MessageHistoryAdapter;
import com.talnodex.im.message_history.view.widget.BaseMessageView;
import com.talnodex.im.message_history.view.widget.CardMessageView;
import com.talnodex.im.message_history.view.widget.ChatHistoryView;
import com.talnodex.im.message_history.view.widget.EmojiMessageView;
import com.talnodex.im.message_history.view.widget.FileMessageView;
import com.talnodex.im.message_history.view.widget.ImageMessageView;
import com.talnodex.im.message_history.view.widget.LinkMessageView;
import com.talnodex.im.message_history.view.widget.LocationMessageView;
import com.talnodex.im.message_history.view.widget.TextMessageView;
import com.talnodex.im.message_history.view.widget.VideoMessageView;
import com.talnodex.im.message_history.view.widget.VoiceMessageView;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatHistoryActivity extends BaseActivity implements MessageHistoryView<MessageInfo> {

    @BindView(R.id.title_bar)
    TitleBarView titleBarView;

    @BindView(R.id.message_list)
    RecyclerView messageListView;

    private MultiTypeAdapter adapter;
    private MessageHistoryPresenter presenter;
    /**
     * The merged message read from the intent in initData, then used both for loading and for
     * sharing.
     */
    private MessageInfo messageInfo;
    /**
     * Created on the first phone tap and reused after that, so later taps only refill its text and
     * listeners.
     */
    private BottomSlideDialog dialog;

    /**
     * A single instance is handed to every binder in createAdapter, so every widget type routes
     * phone, link and email taps to the same activity helpers.
     */
    private BaseMessageView.MessageCallback messageCallback = new BaseMessageView.MessageCallback() {
        @Override
        public void dial(String phone) {
            showPhoneDialog(phone);
        }

        @Override
        public void openUrl(String url) {
            ChatHistoryActivity.this.openUrl(url);
        }

        @Override
        public void sendEmail(String email) {
            ChatHistoryActivity.this.sendEmail(email);
        }
    };

    /**
     * The extra key must match the one read in initData, and the MessageInfo goes through the
     * intent as a Parcelable.
     */
    public static void start(Context context, MessageInfo messageInfo) {
        Intent intent = new Intent();
        intent.setClass(context, ChatHistoryActivity.class);
        intent.putExtra("extra_key_msg_info", messageInfo);
        context.startActivity(intent);
    }

    /**
     * Builds the adapter only on the first call and returns the same instance after that, so
     * initLayout and showMessages work on one adapter.
     */
    protected MultiTypeAdapter createAdapter() {
        if (null == adapter) {
            adapter = new MultiTypeAdapter();

            // The position of each class in this array becomes its binder index, for example
            // ChatHistoryView is 7 and LocationMessageView is 9.
            Class[] classes = {
                    TextMessageView.class,//文本消息
                    EmojiMessageView.class,//表情消息
                    ImageMessageView.class,//图片消息
                    VideoMessageView.class,//视频消息
                    FileMessageView.class,//文件信息
                    CardMessageView.class,//名片
                    LinkMessageView.class,//链接
                    ChatHistoryView.class,//聊天记录
                    VoiceMessageView.class,//语音
                    LocationMessageView.class//位置
            };

            // Maps each widget class to its array index, so the linker below picks binders by
            // class and not by hard-coded numbers.
            final Map<Class, Integer> viewIndex = new HashMap<>();

            ItemViewBinder[] binders = new ItemViewBinder[classes.length];
            for (int i = 0; i < classes.length; i++) {
                // Each binder creates only its own widget class and shares the activity's
                // callback.
                binders[i] = new MessageHistoryAdapter(this, classes[i], messageCallback);

                viewIndex.put(classes[i], i);
            }

            // All binders are registered for MessageInfo, and the linker returns the binder index
            // for each item.
            adapter.register(MessageInfo.class)
                    .to(binders)
                    .withLinker(new Linker<MessageInfo>() {
                        @Override
                        public int index(int position, @NonNull MessageInfo messageInfo) {
                            // TextUtils.equals is false for a null type, so a message with no type
                            // falls through to the text widget. For example, type "5" maps to
                            // LocationMessageView and therefore to index 9.
                            String type = messageInfo.getType();
                            if (TextUtils.equals("0", type)) {//文本消息
                                return viewIndex.get(TextMessageView.class);
                            } else if (TextUtils.equals("9", type)) {//表情消息
                                return viewIndex.get(EmojiMessageView.class);
                            } else if (TextUtils.equals("2", type)) {//图片消息
                                return viewIndex.get(ImageMessageView.class);
                            } else if (TextUtils.equals("4", type)) {//视频消息
                                return viewIndex.get(VideoMessageView.class);
                            } else if (TextUtils.equals("1", type)) {//文件信息
                                return viewIndex.get(FileMessageView.class);
                            } else if (TextUtils.equals("5", type)) {//位置
                                return viewIndex.get(LocationMessageView.class);
                            } else if (TextUtils.equals("10", type)) {//名片
                                return viewIndex.get(CardMessageView.class);
                            } else if (TextUtils.equals("8", type)) {//链接
                                return viewIndex.get(LinkMessageView.class);
                            } else if (TextUtils.equals("7", type)) {//聊天记录
                                return viewIndex.get(ChatHistoryView.class);
                            } else if (TextUtils.equals("3", type)) {//语音
                                return viewIndex.get(VoiceMessageView.class);
                            } else {
                                //其他类型转换为文本
                                return viewIndex.get(TextMessageView.class);
                            }
                        }
                    });
        }
        return adapter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Uses the same key that start writes.
        messageInfo = (MessageInfo) getIntent().getParcelableExtra("extra_key_msg_info");

        presenter = new MessageHistoryPresenter();
        // Attaching lets the presenter's getView call reach this activity.
        presenter.attachView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chat_history_message);
        ButterKnife.bind(this);

        // The share screen gets the whole merged message together with a mode flag that marks it
        // as a chat-history share.
        titleBarView.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatHistoryActivity.this, ShareActivity.class);
                intent.putExtra("start_mode", "start_mode_chat_history_share");
                intent.putExtra("share_message_info", messageInfo);
                startActivity(intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向

        // Draws a 0.5dp divider in the colour #dddddd, indented 60dp from the left edge.
        int thick = ViewUtils.dpToPx(this, 0.5f);
        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(thick, Color.parseColor("#dddddd"))
                .setMarginLeft(ViewUtils.dpToPx(this, 60.0f));
        messageListView.addItemDecoration(dividerItemDecoration);

        messageListView.setLayoutManager(linearLayoutManager);
        messageListView.setAdapter(createAdapter());
    }

    @Override
    public void initListeners() {
        // The presenter is created in initData, so this call depends on initData having run first.
        // The list arrives later, from another thread, through showMessages.
        presenter.loadMergedMessages(messageInfo);
    }

    @Override
    public void showMessages(List<MessageInfo> messages) {

        // Replaces the whole item list before the refresh. bindMessage reads this same list to
        // compare each row with the row before it.
        createAdapter().setItems(messages);
        createAdapter().notifyDataSetChanged();
    }


    private void showPhoneDialog(final String phone) {
        // The dialog is reused, so the listeners below are set again on every call so that they
        // capture the phone number just tapped.
        if (null == dialog) {
            dialog = new BottomSlideDialog(this, R.layout.dialog_identify_phone, true);
        }
        dialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog instance so it can be shown again on the next phone tap.
                dialog.hide();
            }
        });

        TextView contentView = (TextView) dialog.findContentView(R.id.content);
        contentView.setText(phone + ResourceHelper.getString2(R.string.kenengshiyigedianhuahaoma));

        dialog.findContentView(R.id.call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                callPhone(phone);
            }
        });
        dialog.findContentView(R.id.copy_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                ClipboardUtils.copyText(ChatHistoryActivity.this, phone);
            }
        });
        dialog.show();
    }

    private void callPhone(String phone) {
        // The chat's call action asks for CALL_PHONE and places the call once it is granted.
        ChatInteraction<String> action = ChatInteractionFactory.INSTANCE.createCallAction(null, new FragmentActivityHost(this));
        action.setData(phone);
        action.run();
    }

    private void openUrl(String url) {
        // A VIEW intent on the parsed URI lets the system pick an app that can open the link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void sendEmail(String email) {
        // A SENDTO intent with a mailto: URI is aimed at email apps, with the address as the
        // recipient.
        Uri uri = Uri.parse("mailto:" + email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(intent);
    }
}

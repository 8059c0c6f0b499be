/*
 * Presenter behind a chat list's message views. It receives their taps and long-presses, shows a
 * long-press menu, and turns each menu code into an interaction, an input-field edit or a host
 * scroll. Phone-number taps open a bottom dialog to call or copy, status taps confirm a resend,
 * and avatar taps open contact details or insert an @mention. A menuDismissed flag links the
 * long-press menu to the phone dialog, and currentAction keeps the last forward, schedule or
 * revoke interaction. The constructor must build the click listener before the popup, because the
 * popup receives it.
 */
package com.talnodex.im.message_chatting.chatting.list.action;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteraction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractionFactory;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.CopyMessageAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.ForwardMessageAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl.RevokeMessageAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.message_chatting.util.ClipboardUtils;
import com.talnodex.im.message_chatting.view.widget.BaseMessageView;
import com.talnodex.im.model.manager.message.SortMessageTask;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.view.dialog.ActionPopupMenu;
import com.talnodex.im.view.dialog.MessageMenuPopup;
import com.talnodex.im.view.widget.MentionSpan;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.hyphenate.chat.EMMessage;

public class MessageMenuPresenter<HostView extends MessageListView> implements BaseMessageView.MessageCallback {
    /**
     * Built in the constructor before createMenuDialog, because the popup takes this listener when
     * it is created.
     */
    ActionPopupMenu.OnItemClickListener menuClickListener;
    private MessageMenuPopup menuDialog;
    private BottomSlideDialog phoneDialog;
    /**
     * True when no long-press menu is up. onContentLongClick sets it false, the popup's dismiss
     * sets it true, and showPhoneDialog drops one dial while it is false. Example: a long press on
     * a phone link shows the menu and sets the flag false. If the dial callback arrives before
     * dismissal, it only resets the flag and returns, and the next dial opens the dialog.
     */
    private boolean menuDismissed = true;

    private ChatHost chatContext;

    private HostView hostView;

    /**
     * Set only for codes 0, 1 and 2; the copy and call interactions run without being kept.
     */
    private ChatInteraction currentAction;

    public ChatInteraction getCurrentAction() {
        return currentAction;
    }

    public MessageMenuPresenter(ChatHost host, HostView view) {
        menuClickListener = new ActionPopupMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // Only rows tagged with a MessageMenuItem react, and an item without a message
                // does nothing.
                if (itemView.getTag() instanceof MessageMenuPopup.MessageMenuItem) {
                    MessageMenuPopup.MessageMenuItem item = (MessageMenuPopup.MessageMenuItem) itemView.getTag();
                    EMMessage message = item.getMessage();
                    if (message == null) {
                        return;
                    }
                    // Codes map as MessageMenuPopup gives them: 0 task, 1 schedule, 2 recall,
                    // 3 quote into input, 4 copy, 5 forward (the view's scrollToMessage).
                    switch (item.getIdentify()) {
                        // By the calls below: code 0 runs ForwardMessageAction, 1 runs the
                        // factory's schedule action, 2 runs RevokeMessageAction, 3 puts a quote
                        // into the input, 4 runs CopyMessageAction, and 5 only asks the host view
                        // to scroll to the message. Unknown codes are ignored.
                        case 0:
                            runSimpleAction(message);
                            break;
                        case 1:
                            runGenericAction(message);
                            break;
                        case 2:
                            runHandlerAction(message);
                            break;
                        case 3:
                            retrySend(message);
                            break;
                        case 4:
                            runOtherAction(message);
                            break;
                        case 5:
                            hostView.scrollToMessage(message);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        this.chatContext = host;
        this.hostView = view;
        // Runs after the listener is assigned, so the popup never receives null.
        createMenuDialog(host);
    }

    private void createMenuDialog(ChatHost host) {
        menuDialog = new MessageMenuPopup(host.getContext(), menuClickListener);
    }

    @Override
    public void onContentLongClick(View view) {
        // The long-pressed view must carry its ChatMessageItem under the R.id.data tag. The popup
        // is given the underlying EMMessage so that menu items can hand it back.
        if (menuDialog != null && menuClickListener != null) {
            // 附带消息对象
            menuDialog.show(view, ((ChatMessageItem) view.getTag(R.id.data)).hxMessage());
        }
        // dismiss后立即抬起手指的情况，需要判断
        menuDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuDismissed = true;
            }
        });

        // An open phone dialog is hidden so it doesn't sit under the new menu.
        if (phoneDialog != null && phoneDialog.isShowing()) {
            phoneDialog.hide();
        }

        // Cleared after the popup is shown and its dismiss listener is set, which marks the menu
        // as open for showPhoneDialog.
        menuDismissed = false;
    }

    @Override
    public void onStatusClick(View view) {
        // The status view also carries its item under R.id.data. Cancel has no listener. Confirm
        // resends the same EMMessage through the shared sender and posts a conversation update for
        // the item's chat user. The "resend_message" tag lets a repeated tap reuse the dialog.
        final ChatMessageItem item = (ChatMessageItem) view.getTag(R.id.data);
        MessageActions.showTwoButtonDialog(chatContext.getFragmentManager(), ResourceHelper.getString(R.string.confirm_resend),
                ResourceHelper.getString(R.string.common_cancel), null, ResourceHelper.getString(R.string.common_confirm),
                new BaseDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageSendHelper.INSTANCE.getMessageSender().sendMessage(item.hxMessage());
                        MessageSendHelper.INSTANCE.postConversationUpdate(ChatUser.fromMessageItem(item));
                    }
                }, "resend_message");
    }

    @Override
    public void onAvatarClick(ChatMessageItem message) {
        // The contact lookup and the deleted-contact branch happen in
        // MessageActions.openContactInfo.
        MessageActions.openContactInfo(chatContext.getContext(), message);
    }

    @Override
    public void onAvatarLongClick(ChatMessageItem message) {
        if (hostView != null) {
            // Long-pressing an avatar adds an @mention of that sender to the input field, but only
            // if a host view exists.
            this.insertMention(hostView.getInputField(), message);
        }
    }

    @Override
    public void onMessageSelected(ChatMessageItem message) {
        if (hostView != null) {
            // The host's second argument is true for selection and false for deselection.
            hostView.setMessageSelected(message, true);
        }
    }

    @Override
    public void onMessageDeselected(ChatMessageItem message) {
        if (hostView != null) {
            hostView.setMessageSelected(message, false);
        }
    }

    @Override
    public void dial(String phone) {
        // No call is placed here. The phone dialog decides, and it may drop this tap while the
        // menu is open.
        showPhoneDialog(phone);
    }

    @Override
    public void openUrl(String url) {
        MessageActions.openUrl(chatContext.getContext(), url);
    }

    @Override
    public void sendEmail(String mail) {
        MessageActions.sendMail(chatContext.getContext(), mail);
    }

    /**
     * The interaction gets the message's chat user and the host, receives the message as data,
     * runs, and is then kept as currentAction.
     */
    private void runSimpleAction(EMMessage message) {
        ForwardMessageAction interaction = new ForwardMessageAction(ChatUser.fromMessage(message), chatContext);
        interaction.setData(message);
        interaction.run();
        currentAction = interaction;
    }

    private void retrySend(EMMessage itemMessage) {
        itemMessage.getBody();
        // Only messages that MessageTypeResolver matches as type "0" are quoted, and only when the
        // sender resolves to an employee by LOGIN_ID. In all other cases the input is left
        // unchanged.
        if (MessageTypeResolver.getInstance().matchesMessageType(itemMessage, "0")) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, itemMessage.getFrom());
            if (employee == null) {
                return;
            }
            SortMessageTask sortMessageTask = new SortMessageTask();
            // SortMessageTask builds the quote text from the message, and insertIntoInput then
            // replaces whatever was typed.
            SpannableStringBuilder title = sortMessageTask.buildQuoteText(itemMessage);
            insertIntoInput(title);
        }
    }

    private void runHandlerAction(EMMessage message) {
        // Same run-and-keep pattern as runSimpleAction, using RevokeMessageAction.
        RevokeMessageAction revokeAction = new RevokeMessageAction(ChatUser.fromMessage(message), chatContext);
        revokeAction.setData(message);
        revokeAction.run();
        currentAction = revokeAction;
    }

    /**
     * Making the field focusable in both modes first lets requestFocus succeed even if focus had
     * been turned off.
     */
    private void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * setText replaces the current draft and the caret moves to the end; for a 12-character quote
     * the selection becomes 12. A host without an input field gets nothing.
     */
    private void insertIntoInput(SpannableStringBuilder text) {
        EditText editText = hostView.getInputField();
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(text.length());
            focusInput(editText);
        }
    }

    private void runGenericAction(EMMessage message) {
        // The schedule action comes from the factory, typed for EMMessage data, and follows the
        // same run-and-keep pattern.
        ChatInteraction<EMMessage> interaction = ChatInteractionFactory.INSTANCE.createScheduleAction(ChatUser.fromMessage(message), chatContext);
        interaction.setData(message);
        interaction.run();
        currentAction = interaction;
    }

    private void showPhoneDialog(final String phone) {
        // Uses up the flag set by onContentLongClick: the first dial while the menu is open is
        // dropped, and the flag is reset to true.
        if (!menuDismissed) {
            menuDismissed = true;
            return;
        }

        // The dialog is created once and then reused. The host context must be an Activity for
        // this cast.
        if (phoneDialog == null) {
            phoneDialog = new BottomSlideDialog((Activity) chatContext.getContext(), R.layout.dialog_identify_phone, true);
        }

        // The listeners are rebound on every call, so each button acts on the current phone value
        // rather than the one from the first showing.
        phoneDialog.findContentView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.hide();
            }
        });

        TextView contentView = (TextView) phoneDialog.findContentView(R.id.content);
        // The content shows the number followed by the localized hint string.
        contentView.setText(phone + ResourceHelper.getString(R.string.kenengshiyigedianhuahaoma));
        phoneDialog.findContentView(R.id.call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.hide();
                // The dialog is hidden before the call interaction runs with the number.
                runStringAction(phone);
            }
        });

        phoneDialog.findContentView(R.id.copy_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog.hide();
                ClipboardUtils.copyText((Activity) chatContext.getContext(), phone);
            }
        });
        phoneDialog.show();
    }

    private void runOtherAction(EMMessage message) {
        // Created without a chat user and not kept as currentAction.
        CopyMessageAction interaction = new CopyMessageAction(null, chatContext);
        interaction.setData(message);
        interaction.run();
    }

    private void runStringAction(String string) {
        // The call interaction is typed for String data and takes the phone number; no chat user
        // is given.
        ChatInteraction<String> interaction = ChatInteractionFactory.INSTANCE.createCallAction(null, chatContext);
        interaction.setData(string);
        interaction.run();
    }

    private void insertMention(EditText editText, ChatMessageItem message) {
        // Returns quietly when the host has no input field.
        if (editText == null) return;

        // The sender must resolve to an employee. Without one, or for a non-group or sent message,
        // nothing is inserted.
        Employee employee = EmployeeManager.getInstance().findByChatMessage(message);

        //非群组消息，或者自己发送的消息，不处理
        if (employee == null || message.getChatType() != EMMessage.ChatType.GroupChat || message.direct() != EMMessage.Direct.RECEIVE) {
            return;
        }
        //群组聊天，并且是接收的消息
        String uid = message.getFrom();
        String name = employee.getName();
        // For a sender named "Li" the text is "@Li " (4 characters), and the span covers 0 to 4,
        // including the trailing space. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of
        // the span, and the span carries the sender ID uid.
        String mentionText = "@" + name + " ";
        MentionSpan mentionSpan = new MentionSpan(uid, mentionText);
        SpannableStringBuilder ssb;
        ssb = new SpannableStringBuilder(mentionText);
        ssb.setSpan(mentionSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appends to the end of the current draft, whereas the quote path replaces it.
        editText.getText().append(ssb);
    }
}

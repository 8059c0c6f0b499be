/*
 * Static helpers that turn chat message taps into platform actions: a link opens through an
 * ACTION_VIEW intent, an address becomes a mailto ACTION_SENDTO intent, a sender opens a
 * contact-details screen, and a confirmation uses a two-button dialog kept under a fragment tag.
 * Nothing is stored between calls; each one needs the caller's Context or FragmentManager.
 */
package com.talnodex.im.message_chatting.chatting.list.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.view.dialog.MessageWithTwoButtonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;

/**
 * Description : 消息相关操作
 */

public class MessageActions {

    public static void openUrl(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(i);
    }

    public static void sendMail(Context context, String mail) {
        Uri uri = Uri.parse("mailto:" + mail);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(it);
    }

    /**
     * A sender that is found and marked deleted opens the screen with that Employee record. An
     * unknown or active sender opens it with the extra "im_contact_id" set to the message's sender
     * ID.
     */
    public static void openContactInfo(Context context, ChatMessageItem message) {
        Employee employee = EmployeeManager.getInstance().findByChatMessage(message);

        //联系人已删除   跳到个人信息界面，个人信息界面默认该用户删除状态
        if (employee != null && employee.isDeleted()) {
            ContactInfoActivity.start(context, employee);
        } else { // 按IM账号打开联系人详情
            Intent intent = new Intent(context, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", message.getFrom());
            context.startActivity(intent);
        }
    }

    public static void showTwoButtonDialog(FragmentManager fragmentManager,
                                           String title, String leftText, BaseDialogFragment.OnClickListener leftClick,
                                           String rightText, BaseDialogFragment.OnClickListener rightClick, String tag) {
        // The tag lookup reuses a dialog the manager already holds, so repeated taps don't stack
        // copies. Whatever sits under that tag must be a MessageWithTwoButtonDialog, or the cast
        // fails.
        MessageWithTwoButtonDialog resendDialog = (MessageWithTwoButtonDialog) fragmentManager.findFragmentByTag(tag);
        if (resendDialog == null) {
            resendDialog = MessageWithTwoButtonDialog.newInstance(title, leftText, rightText);
        }
        // Listeners are replaced on every call, even on a reused dialog. A reused dialog keeps the
        // title and button texts it was first created with.
        resendDialog.setLeftListener(leftClick);
        resendDialog.setRightListener(rightClick);
        // Showing is skipped while the dialog is already added.
        if (resendDialog != null && !resendDialog.isAdded()) {
            resendDialog.show(fragmentManager, tag);
        }
    }

}

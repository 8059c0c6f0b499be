/*
 * Asks the user for a URL in an input dialog, fetches it through LinkFetch and sends the fetched
 * result as a text message. run posts the URL send event at once and shows the tagged input dialog
 * or reuses it. The dialog's right button calls clickListener, which reads the entered text from
 * the view's R.id.data tag and starts fetchLink. fetchLink shows a loading dialog before the
 * asynchronous fetch, and handleLinkResult moves to the UI thread to dismiss it and then sends the
 * result or shows a failure toast. The three fields keep the fetcher, created on first use, and
 * the two dialogs across these calls.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.action.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResultCallback2;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ChatInteractAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.InteractionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ChatHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.support.MessageSendHelper;
import com.talnodex.im.model.dao.LinkFetch;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.im.view.dialog.ProgressDialogFragment;
import com.talnodex.im.view.dialog.TitleInputTwoBottonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

public class UrlFunction extends ChatInteractAction<Object> {
    private LinkFetch linkFetch;
    private BaseDialogFragment loadingDialog;
    private TitleInputTwoBottonDialog inputDialog;

    public UrlFunction(ChatUser user, ChatHost container) {
        super(user,container);
    }

    @Override
    public void run() {
        // The send event is posted when the dialog opens, before any URL is entered; the other
        // actions post theirs after sending.
        MessageSendHelper.INSTANCE.postSendEvent(getType());
        inputDialog =
                (TitleInputTwoBottonDialog) getContainer().getFragmentManager().findFragmentByTag("tag_url_input_dialog");
        if(inputDialog == null) {
            inputDialog = TitleInputTwoBottonDialog.newInstance(new CommonDialogBuilder().
                    setTitle(R.string.urllianjie).setInputHint(R.string.qingshuru).
                    setLeftText(R.string.quxiao).setRightText(R.string.queding).toBundle());
        }
        // The listener is set on every run, so a reused dialog also routes its right button here.
        inputDialog.setRightListener(clickListener);
        inputDialog.show(getContainer().getFragmentManager(), "tag_url_input_dialog");
    }

    BaseDialogFragment.OnClickListener clickListener = new BaseDialogFragment.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag(R.id.data);
            // Empty or missing input is ignored and no fetch starts.
            if(!TextUtils.isEmpty(url)) {
                fetchLink(url);
            }
        }
    };

    private void fetchLink(String url) {
        // One LinkFetch is created on first use and reused for later fetches.
        if(linkFetch == null) {
            linkFetch = new LinkFetch();
        }
        // Loading is shown before the request, so handleLinkResult has a dialog to dismiss.
        showLoading();
        linkFetch.get(url, new ResultCallback2(){
            @Override
            public void onResult(Object t) {
                handleLinkResult(t);
            }
        });
    }


    private void handleLinkResult(final Object result) {
        // Dialog and toast work is posted to the UI thread because the fetch callback is handled
        // by handing a Runnable to runOnUiThread rather than touching the views directly.
        SOSApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // A null result or the literal string "{}" counts as failure and shows a toast;
                // any other result is cast to String and sent as text.
                if (result != null && !result.equals("{}")) {
                    String content = (String)result;
                    MessageSendHelper.INSTANCE.getMessageSender().sendTextMessage(content, getUser().getChatId(), getUser().getChatType().isGroup());
                    MessageSendHelper.INSTANCE.postConversationUpdate(getUser());
                } else {
                    ToastUtil.showToast(getContainer().getContext(),ResourceHelper.getString2(R.string.jiexishibai_qingshaohouzaishi));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public InteractionType getType() {
        return InteractionType.URL;
    }

    private void showLoading() {
        // As with the input dialog, an existing fragment under this tag is reused before a new one
        // is built.
        loadingDialog = (BaseDialogFragment) getContainer().getFragmentManager().findFragmentByTag("tag_loading_dialog");
        if(loadingDialog==null) {
            loadingDialog =
                    ProgressDialogFragment.newInstance(new CommonDialogBuilder().setMessage(R.string.log_in_show_progress_tips)
                            .toBundle());
        }
        loadingDialog.show(getContainer().getFragmentManager(), "tag_loading_dialog");
    }

    private void dismissLoading() {
        // There is nothing to dismiss when loading was never shown.
        if(loadingDialog!=null) loadingDialog.dismissSafely();
    }
}

/*
 * Shared base for comment message cards. Subclasses supply ids from the card's ext map, the
 * comment API and the comment entity; this class drives the buttons, the reply dialog and the
 * submission. initButtons calls compareCreateTime before hasRequiredIds so the subclass fields are
 * filled before they are tested. A reply goes from the dialog through submitComment to a
 * CommentRepositoryImpl, and on success onCommentSubmitted writes the replied label and calls
 * finishClick. Button 1's text doubles as state: openAction compares it with the mark-read and
 * reply labels to decide what to do.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.comment.CommentCallback;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.CommentRepositoryImpl;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.im.view.dialog.TitleMessageInputTwoButtonDialog;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

public abstract class CommentCard extends BaseCard {

    public CommentCard(MessageEntity card) {
        super(card);
    }

    public CommentCard(ImCard card) {
        super(card);
    }
    /**
     * Loaded once at class initialisation; openAction recognises the mark-read state by comparing
     * button 1's text with this value.
     */
    static final String markReadText = ResourceHelper.getString2(R.string.biaojiyidu);

    /**
     * Returns the reply label. It is button 2's text in the unread state and button 1's text after
     * resetToReplyButton, and openAction matches against it.
     */
    protected String markDetailRead() {
        return ResourceHelper.getString2(R.string.huifu);
    }

    protected String getSecValue() {
        return ResourceHelper.getString2(R.string.yihuifu1);
    }

    protected String getReplyNowLabel() {
        return ResourceHelper.getString2(R.string.lijihuifu);
    }


    @Override
    public void onClick(final Context context) {
        // For an unread card, button 1 is switched to the reply layout before the base click
        // handling runs.
        if (!card.isDetailReaded()) {
            resetToReplyButton();
        }
        super.onClick(context);
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        compareCreateTime(card);
        // Without all required ids the base buttons are left unchanged. A read card goes straight
        // to the reply layout; an unread card gets both statuses set to "1", with button 1 as
        // mark-read and button 2 as reply.
        if (hasRequiredIds()) {
            if (card.isDetailReaded()) {
                resetToReplyButton();
            } else {
                card.getContent().setBtn1Status("1");
                card.getContent().setBtn2Status("1");
                card.getContent().setBtn1Text(markReadText);
                card.getContent().setBtn2Text(markDetailRead());
            }
        }

    }

    protected abstract void compareCreateTime(ImCard card);

    /**
     * 标记已阅
     */
    @Override
    public void openAction(Context context) {
        super.openAction(context);
        // Decided by text: if button 1 reads the reply label, the dialog opens; if it still reads
        // the mark-read label, it only switches to the reply layout. Any other text does nothing
        // beyond the base handling.
        if (TextUtils.equals(card.getContent().getBtn1Text(), markDetailRead())) {
            showCommentDialog(context);
        } else if (TextUtils.equals(card.getContent().getBtn1Text(), markReadText)) {
            resetToReplyButton();
        }
    }

    /**
     * Only button 1's text is renamed, to the reply label; button 2 keeps its previous text, with
     * its status set to "2".
     */
    private void resetToReplyButton() {
        card.getContent().setBtn1Status("1");
        card.getContent().setBtn2Status("2");
        card.getContent().setBtn1Text(markDetailRead());
    }

    /**
     * 回复
     */
    @Override
    public void openSecondaryAction(Context context) {
        super.openSecondaryAction(context);
        showCommentDialog(context);
    }

    private void showCommentDialog(final Context context) {
        // Missing ids show a data-error toast. A context that is not a FragmentActivity shows
        // nothing, since the dialog needs a support FragmentManager.
        if (!hasRequiredIds()) {
            ToastUtil.showToast(context, R.string.shujucuowu);
        } else if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            String signature = "";
            // If the body has no signature, the dialog message stays an empty string.
            if(card.getContent().getBody().getSignature() != null) {
                signature = card.getContent().getBody().getSignature().getAuthor();
            }
            CommonDialogBuilder builder = new CommonDialogBuilder()
                    .setTitle(getReplyNowLabel())
                    .setMessage(signature)
                    .setInputHint(ResourceHelper.getString2(R.string.qingshuru))
                    .setLeftText(ResourceHelper.getString2(R.string.common_cancel))
                    .setRightText(ResourceHelper.getString2(R.string.common_confirm))
                    .setMaxInputLines(3);
            TitleMessageInputTwoButtonDialog dialog = TitleMessageInputTwoButtonDialog.newInstance(builder.toBundle());
            dialog.setRightListener(new BaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String describe = (String) v.getTag(R.id.data);
                    // Whitespace-only input such as "  " trims to empty and is refused with a
                    // prompt, so nothing is submitted.
                    if (ObjectUtils.isNotEmpty(describe) && ObjectUtils.isNotEmpty(describe.trim())) {
                        submitComment(context, describe);
                    } else {
                        ToastUtil.showToast(context, ResourceHelper.getString2(R.string.qingshuruneirong));
                    }
                }
            });
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "comment_dialog");
        }
    }

    private void submitComment(final Context context, String describe) {
        CommentApi commentApi = createCommentSource();
        CommentEntity commentEntity = createCommentEntity(describe);
        CommentRepositoryImpl commentRepositoryImpl = new CommentRepositoryImpl(commentApi, new CommentCallback() {
            @Override
            public void onComment(CommentEntity comment) {

            }
        });
        // Success updates the card through onCommentSubmitted. Failure shows a network-error
        // toast, posted to the UI thread through SOSApplication.
        commentRepositoryImpl.submitComment(commentEntity, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                onCommentSubmitted();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                SOSApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(context, R.string.wangluoyichang_qingjianchawangluo);
                    }
                });
            }
        });
    }

    protected abstract CommentApi createCommentSource();

    protected abstract boolean hasRequiredIds();

    protected abstract CommentEntity createCommentEntity(String describe);

    /**
     * Writes the replied label as the card result, then hands over to finishClick from BaseCard.
     */
    private void onCommentSubmitted() {
        card.getContent().setBtnResult(getSecValue());
        finishClick();
    }

}

/*
 * Drives an approval message card. A click opens the approval detail screen. The primary button
 * approves directly and the secondary button collects a refusal reason, and both are gated by a
 * permission check before posting to the examine-flow endpoint. A successful response writes the
 * agreed or rejected label as the card result and calls finishClick; a server-side failure shows
 * the response description in a toast. initButtons derives the result label from the revoke flag,
 * the operate action or the stored result, and the static compareCreateTime lets an incoming card
 * update a stored card with matching detail and template ids.
 */
package com.talnodex.im.smartmessage.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.im.view.dialog.TitleMessageInputTwoButtonDialog;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.CommonUtils;
import com.loopj.android.http.RequestParams;

/**
 * Description :审批卡片
 *
 */
public class ApproveCard extends BaseCard {

    /**
     * Result labels are loaded once when the class is initialised; getSecValue, applyFlowStatus
     * and compareCreateTime write them into the card content as its button result.
     */
    public static final String agreeText = ResourceHelper.getString2(R.string.yitongyi);
    public static final String rejectText = ResourceHelper.getString2(R.string.yijujue);
    public static final String transferText = ResourceHelper.getString2(R.string.yizhuanjiao);
    public static final String revokeText = ResourceHelper.getString2(R.string.yichexiao);
    public static final String finishText = ResourceHelper.getString2(R.string.yizuofei);

    public ApproveCard(MessageEntity card) {
        super(card);
    }

    public ApproveCard(ImCard card) {
        super(card);
    }

    /**
     * The approval detail activity opens only when the card content carries a detail id; with an
     * empty id the base click handling still runs but no screen is started.
     */
    @Override
    public void onClick(final Context context) {
        super.onClick(context);
        if (!TextUtils.isEmpty(card.getContent().getDetailId())) {
            Intent intents = new Intent();
            intents.setClass(context, ApprovesDetailActivity.class);
            intents.putExtra("detailId", card.getContent().getDetailId());
            context.startActivity(intents);
        }
    }

    /**
     * 同意
     */
    @Override
    public void openAction(Context context) {
        super.openAction(context);
        // openSecondaryAction uses the same gate: without the "M_APPROVAL" permission the locked
        // dialog is shown and no request is sent.
        if (markDetailRead()) {
            // Flow status 1 is the approve path, which applyFlowStatus maps to agreeText; the
            // reason and transfer are sent as empty strings.
            submitApproval(context, card.getContent().getDetailId(), 1, "", "");
        } else {
            showLockedDialog(context);
        }
    }

    /**
     * 拒绝
     */
    @Override
    public void openSecondaryAction(final Context context) {
        super.openSecondaryAction(context);
        if (markDetailRead()) {
            showRefuseDialog(context);
        } else {
            showLockedDialog(context);
        }
    }

    /**
     * Checks only the "M_APPROVAL" permission through AuthorityManager; both action buttons depend
     * on this result.
     */
    private boolean markDetailRead() {
        return AuthorityManager.getInstance().isAllowed("M_APPROVAL");
    }

    /**
     * The dialog needs a support FragmentManager, so it is shown only for a FragmentActivity
     * context; with any other context the refuse action does nothing.
     */
    private void showRefuseDialog(final Context context) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            CommonDialogBuilder builder = new CommonDialogBuilder()
                    .setTitle(ResourceHelper.getString2(R.string.qingtianxiejujueliyou))
                    .setMessage(card.getContent().getBody().getTitle())
                    .setInputHint(ResourceHelper.getString2(R.string.jujueyuanyin))
                    .setLeftText(ResourceHelper.getString2(R.string.common_cancel))
                    .setRightText(ResourceHelper.getString2(R.string.common_confirm));
            TitleMessageInputTwoButtonDialog dialog = TitleMessageInputTwoButtonDialog.newInstance(builder.toBundle());
            dialog.setRightListener(new BaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stores the typed text as a tag under R.id.data on the clicked
                    // view. It is sent as the reason with flow status -1, which applyFlowStatus
                    // maps to rejectText.
                    String refuseReason = (String) v.getTag(R.id.data);
                    submitApproval(context, card.getContent().getDetailId(), -1, refuseReason, "");
                }
            });
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "refuse_dialog");
        }
    }

    /**
     * Only 1 and -1 change the result text; any other status leaves it unchanged, but finishClick
     * still runs.
     */
    private void applyFlowStatus(int flowStatus) {
        if (flowStatus == 1) {
            card.getContent().setBtnResult(agreeText);
        } else if (flowStatus == -1) {
            card.getContent().setBtnResult(rejectText);
        }
        finishClick();
    }

    @Override
    protected void initButtons() {
        super.initButtons();
        // For example, a revoke flag of "1" gives revokeText and an operate action of "2" gives
        // rejectText; the label is written into the content even when it is empty.
        String secValue = getSecValue();
        card.getContent().setBtnResult(secValue);
        // A non-empty label sets button 1 status to "1" and button 2 status to "2". With no label,
        // type 13 cards get both statuses set to "1" and agree/refuse texts, and other types keep
        // the base class buttons.
        if (!TextUtils.isEmpty(secValue)) {
            card.getContent().setBtn1Status("1");
            card.getContent().setBtn2Status("2");
        } else if (card.getContent().getType() == 13) {
            card.getContent().setBtn1Status("1");
            card.getContent().setBtn2Status("1");

            card.getContent().setBtn1Text(ResourceHelper.getString2(R.string.tongyi));
            card.getContent().setBtn2Text(ResourceHelper.getString2(R.string.jujue));
        }
    }

    /**
     * Precedence: a revoke flag of "1" wins, then operateAction values 1 to 4 are mapped. If
     * neither yields a label (empty action, or a number such as 5), the card's existing btnResult
     * is returned. Example: revoke "0" and operateAction "3" give transferText. A non-empty
     * operateAction must parse as an integer.
     */
    private String getSecValue() {
        String result = "";
        String operateAction = card.getOperateAction();
        if (TextUtils.equals(card.getRevoke(), "1")) {
            result = revokeText;
        } else if (ObjectUtils.isNotEmpty(operateAction)) {
            switch (Integer.valueOf(operateAction)) {
                case 1:
                    result = agreeText;
                    break;
                case 2:
                    result = rejectText;
                    break;
                case 3:
                    result = transferText;
                    break;
                case 4:
                    result = finishText;
                    break;
                default:
                    break;
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = card.getContent().getBtnResult();
        }
        return result;
    }

    /**
     * Builds form params, logs them at debug level, and posts them asynchronously to the
     * examine-flow URL with the application context. flowStatus is final so the callback can hand
     * it to applyFlowStatus.
     */
    private void submitApproval(final Context context, String detailId, final int flowStatus, String reason, String transfer) {
        RequestParams params = RequestBuilder
                .create()
                .put("detailId", detailId)
                .put("flowStatus", Integer.valueOf(flowStatus))
                .put("reason", reason)
                .put("transfer", transfer)
                .buildParams();
        Logs.debug("ApproveCard", params.toString());
        SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(), ApiUrls.getExamineFlowUrl(), params, new ApiResponseHandler<TemplateChangeMessage>() {
            @Override
            protected void onSuccess(ApiResponse<TemplateChangeMessage> response, String responseString) {
                handleResponse(response, responseString);
            }

            /**
             * 处理返回结果
             *
             * @param response 返回结果
             */
            protected void handleResponse(final ApiResponse<TemplateChangeMessage> response, String responseString) {
                Logs.info("ApproveCard", "onSuccess网络请求返回值:" + responseString);
                // On success the card result is applied first; after that, an empty type on the
                // converted data is set to "examine".
                if (response.isSuccess()) {
                    applyFlowStatus(flowStatus);
                    if (TextUtils.isEmpty(response.getConvertedData().type)) {
                        response.getConvertedData().type = "examine";
                    }
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(context, "" + response.getDesc(), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });

                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isNetWorkError, String content) {
                // Transport failures are only logged with the status code; the card stays
                // unchanged and the user sees nothing.
                Logs.info("ApproveCard", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + statusCode);
            }
        });
    }

    /**
     * 根据扩展字段中的流程状态更新已存卡片的结果
     *
     * @param card 收到的卡片
     */
    public static void compareCreateTime(ImCard card) {
        String detailId = card.getContent().getDetailId();
        String templateId = CommonUtils.getSimpleValue(card.getContent().getExt(), "templateId");
        // The lookup needs both the detail id and the ext "templateId"; if either is empty the
        // method returns with nothing changed.
        if (TextUtils.isEmpty(detailId) || TextUtils.isEmpty(templateId)) {
            return;
        }
        ImCard imCard = CardManager.findByTemplateId(card.getContent().getDetailId(), templateId);
        if (imCard != null) {
            String flowstatus = CommonUtils.getSimpleValue(card.getContent().getExt(), "flowStatus");
            // Here "-1" maps to revokeText and "3" to finishText. The matched card is saved with
            // updateCardContent and redispatched even when the flow status matches neither value.
            if ("-1".equals(flowstatus)) {
                imCard.getContent().setBtnResult(revokeText);
            } else if ("3".equals(flowstatus)) {
                imCard.getContent().setBtnResult(finishText);
            }
            imCard.updateCardContent();
            CardManager.dispatchCard(imCard);
        }
    }
}

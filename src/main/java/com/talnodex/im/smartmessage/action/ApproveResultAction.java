/*
 * Drives an approval card with accept and refuse buttons backed by a route schedule request.
 * Tapping the card opens a day view at the time held in the card's extension map. initButtons
 * derives the button state from the revoke flag and operateAction. On a successful response,
 * applyResult writes the result text and refreshes the card. It then rewrites operateAction on the
 * stored cards CardManager lists under this card's detailId and announces them on the EventBus.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.smartmessage.util.IconHelper;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.navigation.FragmentNavigator;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApproveResultAction extends BaseCard {

    private static final String TAG = ApproveResultAction.class.getSimpleName();

    public ApproveResultAction(MessageEntity messageEntity) {
        super(messageEntity);
    }

    public ApproveResultAction(ImCard messageEntity) {
        super(messageEntity);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        FragmentNavigator.openVisitAtDay(context, getSecValue());
    }

    /**
     * Falls back to the current time in milliseconds when ext is null, lacks "startTime", or holds
     * a non-String value. A String that is not a plain long, such as "12.5", makes Long.parseLong
     * throw NumberFormatException.
     */
    private long getSecValue() {
        long startTime = System.currentTimeMillis();
        Map ext = card.getContent().getExt();
        if (ext != null && ext.containsKey("startTime")) {
            Object o = ext.get("startTime");
            if (o instanceof String) {
                startTime = Long.parseLong((String) o);
            }
        }

        return startTime;
    }

    @Override
    protected void initButtons() {
        super.initButtons();

        // Only high-priority cards are changed here; other cards keep what super.initButtons set.
        // The label is stored as btnResult before the check, so a null or empty label also clears
        // any earlier result text.
        if (IconHelper.isHighPriorityCard(card)) {
            String btnText = resolveBtnResult();
            card.getContent().setBtnResult(btnText);
            // An empty label covers both case 5 and an absent or unhandled operateAction. Either
            // one leaves both buttons showing with the agree and reject texts.
            if (!TextUtils.isEmpty(btnText)) {
                // 隐藏右边按钮
                card.getContent().setBtn1Status("1");
                card.getContent().setBtn2Status("2");
            } else if (IconHelper.isHighPriorityCard(card)) { // 重要事项
                card.getContent().setBtn1Status("1");
                card.getContent().setBtn2Status("1");
                card.getContent().setBtn1Text(agreeText);
                card.getContent().setBtn2Text(rejectText);
            }
        }
    }

    /**
     * 处理按钮结果
     */
    private String resolveBtnResult() {
        // A revoke value of "1" wins over operateAction. Otherwise 1, 2 and 4 map to their result
        // texts, 5 to "" and any other number to null. A non-numeric operateAction makes
        // Integer.valueOf throw NumberFormatException.
        String label = null;
        if (TextUtils.equals(card.getRevoke(), "1")) {
            // 已撤销
            label = ResourceHelper.getString2(R.string.yichexiao);
        } else if (ObjectUtils.isNotEmpty(card.getOperateAction())) {
            // 操作结果
            switch (Integer.valueOf(card.getOperateAction())) {
                //同意
                case 1:
                    label = ResourceHelper.getString2(R.string.yijieshou);
                    break;
                //拒绝
                case 2:
                    label = ResourceHelper.getString2(R.string.yijujue);
                    break;
                case 5:
                    label = "";
                    break;
                //撤回
                case 4:
                    label = ResourceHelper.getString2(R.string.yichexiao);
                    break;
                default:
                    break;
            }
        }

        return label;
    }

    /**
     * 接受
     */
    @Override
    public void openAction(Context context) {
        super.openAction(context);
        // Accept sends isRefuse 2, following submitApproval's numbering of 1 for refuse and 2 for
        // accept.
        submitApproval(context, resolveRouteInstanceId(), 2, "");
    }

    /**
     * 拒绝
     */
    @Override
    public void openSecondaryAction(Context context) {
        super.openSecondaryAction(context);
        // Refuse sends isRefuse 1 with an empty reason.
        submitApproval(context, resolveRouteInstanceId(), 1, "");
    }

    /**
     * Prefers ext's "routeInstanceId" over the card's detailId. Passing it through BigDecimal
     * turns exponent notation into plain digits, e.g. 1.0E12 becomes "1000000000000". A null value
     * stored under that key throws NullPointerException.
     */
    private String resolveRouteInstanceId() {
        String routeInstanceId = null;
        if (card.getContent().getExt() != null && card.getContent().getExt().containsKey("routeInstanceId")) {
            Object o = card.getContent().getExt().get("routeInstanceId");
            routeInstanceId = new BigDecimal(o.toString()).toPlainString();
        } else {
            routeInstanceId = card.getDetailId();
        }
        return routeInstanceId;
    }

    private RequestHandle requestHandle;

    /**
     * These labels are read once, when the class is initialized, and keep the language in effect
     * at that moment.
     */
    public static final String agreeText = ResourceHelper.getString2(R.string.jieshouxianlu);
    public static final String rejectText = ResourceHelper.getString2(R.string.jujuexianlu);
    public static final String agreedText = ResourceHelper.getString2(R.string.yijieshou);
    public static final String rejectedText = ResourceHelper.getString2(R.string.yijujue);

    /**
     * isRefuse and operateAction are numbered the opposite way. isRefuse 2 (accept) is stored as
     * operateAction 1, and any other value is stored as 2; these are the cases resolveBtnResult
     * reads back.
     */
    private void applyResult(int isRefuse) {
        if (isRefuse == 2) {
            card.getContent().setBtnResult(agreedText);
        } else if (isRefuse == 1) {
            card.getContent().setBtnResult(rejectedText);
        }
        //刷新卡片
        finishClick();

        if (isRefuse == 2) {
            updateOperateAction(card, 1);
        } else {
            updateOperateAction(card, 2);
        }
    }

    /**
     * 提交审批
     *
     * @param isRefuse 1 拒绝  2 接受
     */
    private void submitApproval(final Context context, String routeInstanceId, final int isRefuse, String refuseReason) {
        RequestParams params = RequestBuilder.create()
                .put("routeInstanceId", routeInstanceId)
                .put("isRefuse", Integer.valueOf(isRefuse))
                .put("refuseReason", refuseReason)
                .buildParams();
        // The result is applied only when ApiResponse reports success. A non-success body or a
        // transport failure leaves the buttons unchanged; a failure only logs its message.
        requestHandle = SOSApplication.getInstance().getHttpClient().post(
                SOSApplication.getAppContext(), ApiUrls.getRefuseRouteScheduleAltUrl(),
                params, new ApiResponseHandler<TemplateChangeMessage>() {
                    @Override
                    protected void onSuccess(ApiResponse<TemplateChangeMessage> data, String msg) {
                        handleResponse(data, msg);
                    }

                    protected void handleResponse(ApiResponse<TemplateChangeMessage> apiResponse, String msg) {
                        if (apiResponse.isSuccess()) {
                            applyResult(isRefuse);
                        }
                    }

                    @Override
                    protected void onFailure(int errCode, boolean isNetWorkError, String msg) {
                        Logs.error(TAG, "doRequest onFailure:" + msg);
                    }
                });
    }

    /**
     * Every stored copy of the same approval gets the same operateAction and operateRecord. An
     * empty or null list stops before saving or posting.
     */
    private static void updateOperateAction(ImCard newCard, int operateAction) {
        String cardCode = newCard.getDetailId();
        List<MessageEntity> oldCardList = CardManager.listByKeyDesc(cardCode);
        if (oldCardList == null || oldCardList.isEmpty()) {
            return;
        }

        for (MessageEntity card : oldCardList) {
            card.setOperateAction(String.valueOf(operateAction));
            card.setOperateRecord(String.valueOf(operateAction));
        }
        CardManager.saveCards(oldCardList);

        postCardChange(oldCardList);
    }

    /**
     * Posts one TemplateChangeMessage with type "cardChange" and action "update". Its items are a
     * JSON array of the changed cards' codes, e.g. ["c1","c2"].
     */
    private static void postCardChange(List<MessageEntity> oldCardList) {
        TemplateChangeMessage changeMessage = new TemplateChangeMessage();
        List<String> cardCodeList = new ArrayList<>();

        for (MessageEntity card : oldCardList) {
            cardCodeList.add(card.getCode());
        }

        JsonElement je = new Gson().toJsonTree(cardCodeList, new TypeToken<List<String>>() {
        }.getType());

        changeMessage.setItems(je);
        changeMessage.type = "cardChange";
        changeMessage.action = "update";
        EventBus.getDefault().post(changeMessage);
    }
}

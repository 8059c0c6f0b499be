/*
 * Handles a schedule invitation card whose two buttons accept or refuse the schedule. Either
 * button first blanks the buttons, then loads the schedule detail by exeScheduleId (type 1) or the
 * card's detailId (type 0), then submits the decision for the fetched entity. On success it marks
 * the current user's executor and rewrites the local schedule copies. It also resets alarms when
 * the schedule has a reminder, shows the result text and updates the stored cards sharing this
 * detailId. Any failure along the way restores the accept and refuse buttons.
 */
package com.talnodex.im.smartmessage.action;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.smartmessage.util.IconHelper;
import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.im.view.dialog.TitleMessageInputTwoButtonDialog;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.AlarmTools;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.ScheduleParser;
import com.talnodex.plugin.template.event.TemplateChangeMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitScheduleRefuseAction extends BaseCard {
    /**
     * Cached from the card's ext by onClick or fetchScheduleAndRefuse. Null or empty selects the
     * visit detail; otherwise the field-work detail is used.
     */
    private String exeScheduleId = null;
    /**
     * Set only after a successful detail fetch. From then on, onClick opens the detail from this
     * entity instead of by id.
     */
    private ScheduleEntity schedule;
    /**
     * Stays -1 until a button is pressed, then becomes 0 for accept or 1 for refuse.
     * submitSchedule reads it to pick the request, so it must be set before the fetch that leads
     * there.
     */
    private int actionType = -1;

    public VisitScheduleRefuseAction(MessageEntity messageEntity) {
        super(messageEntity);
    }

    public VisitScheduleRefuseAction(ImCard messageEntity) {
        super(messageEntity);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardCode", card.getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //外勤id或拜访id
        if (card.getContent().getExt() != null) {
            try {
                Map ext = card.getContent().getExt();
                exeScheduleId = (String) ext.get("exeScheduleId");
                if (ext.get("startTime") != null) {
                    jsonObject.putOpt("startTime", ext.get("startTime"));
                    jsonObject.putOpt("endTime", ext.get("endTime"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cached schedule is used only when the context is an Activity, because
        // startDetailForResult needs one. Other contexts fall back to navigating by id.
        if (schedule != null && context instanceof Activity) {
            ScheduleNavigator.startDetailForResult((Activity) context, schedule, jsonObject.toString());
            return;
        }

        if (TextUtils.isEmpty(exeScheduleId)) {
            //拜访详情
            ScheduleNavigator.startDetail(context, card.getContent().getDetailId(), 0, jsonObject.toString());
        } else {
            //外勤详情
            ScheduleNavigator.startDetail(context, exeScheduleId, 1, jsonObject.toString());
        }
    }


    /**
     * Clears the result and sets both statuses to "2", the state held while a request runs.
     * finishClick, the card refresh step, runs only when refresh is true.
     */
    private void resetButtons(boolean refresh) {
        card.getContent().setBtnResult("");
        card.getContent().setBtn1Status("2");
        card.getContent().setBtn2Status("2");
        if (refresh) finishClick();
    }

    /**
     * An empty text leaves both statuses at "2". A non-empty text sets button 1 to "1", the same
     * pair initButtons uses once a result is known.
     */
    private void setResultButton(String text, boolean refresh) {
        card.getContent().setBtnResult(text);
        card.getContent().setBtn1Status(TextUtils.isEmpty(text)?"2":"1");
        card.getContent().setBtn2Status("2");
        if (refresh) finishClick();
    }

    /**
     * Restores the undecided state: no result text, both statuses "1", and the R.string.jieshou
     * and R.string.jujue labels.
     */
    private void setPendingButtons(boolean refresh) {
        card.getContent().setBtnResult("");
        card.getContent().setBtn1Status("1");
        card.getContent().setBtn2Status("1");
        card.getContent().setBtn1Text(ResourceHelper.getString2(R.string.jieshou));
        card.getContent().setBtn2Text(ResourceHelper.getString2(R.string.jujue));
        if (refresh) finishClick();
    }

    @Override
    public void openAction(Context context) {
        super.openAction(context);
        // Accept needs no reason, so it goes straight to the fetch with an empty one.
        actionType = 0;
        fetchScheduleAndRefuse("");
    }

    @Override
    public void openSecondaryAction(Context context) {
        super.openSecondaryAction(context);
        // Refuse waits for the reason dialog, but actionType is already 1 whether or not the
        // dialog is confirmed.
        actionType = 1;
        showRefuseDialog(context);
    }


    /**
     * 显示拒绝原因填写框
     */
    private void showRefuseDialog(final Context context) {
        // Nothing is shown unless the context is a FragmentActivity, because the dialog needs its
        // support FragmentManager.
        if (context instanceof FragmentActivity) {
            TitleMessageInputTwoButtonDialog dialog = TitleMessageInputTwoButtonDialog.newInstance(new CommonDialogBuilder()
                    .setTitle(ResourceHelper.getString2(R.string.qingtianxiejujueliyou))
                    .setMessage(card.getContent().getBody().getTitle())
                    .setInputHint(ResourceHelper.getString2(R.string.jujueyuanyin))
                    .setLeftText(ResourceHelper.getString2(R.string.common_cancel))
                    .setRightText(ResourceHelper.getString2(R.string.common_confirm))
                    .setMaxInputLines(10)
                    .toBundle());

            dialog.setRightListener(new BaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The typed reason comes from the clicked view's R.id.data tag and is carried
                    // through the whole fetch-and-submit chain.
                    String inputContent = (String) view.getTag(R.id.data);
                    fetchScheduleAndRefuse(inputContent);
                }
            });
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "refuse_dialog");
        }
    }

    /**
     * 拜访，外勤详情
     */
    private void fetchScheduleAndRefuse(final String refuseReason) {
        //显示加载中
        resetButtons(true);

        ApiResponseHandler apiHandler = new ApiResponseHandler<ScheduleEntity>() {
            @Override
            protected void onSuccess(ApiResponse<ScheduleEntity> data, String msg) {
                handleResponse(data, msg);
            }

            protected void handleResponse(ApiResponse<ScheduleEntity> apiResponse, String msg) {
                // A schedule returned without scheduleId gets exeScheduleId copied into it before
                // it is cached and submitted. A non-success response restores the pending buttons.
                if (apiResponse.isSuccess()) {
                    if (TextUtils.isEmpty(apiResponse.getConvertedData().getScheduleId())) {
                        apiResponse.getConvertedData().setScheduleId(apiResponse.getConvertedData().getExeScheduleId());
                    }
                    schedule = apiResponse.getConvertedData();
                    submitSchedule(schedule, refuseReason);
                } else {
                    setPendingButtons(true);
                }
            }

            @Override
            protected void onFailure(int errCode, boolean isNetWorkError, String msg) {
                restorePendingButtons(true);
            }

        };
        // Reads exeScheduleId from ext when onClick has not run, so a button press without a prior
        // tap still targets the field-work schedule. A non-String value is ignored.
        if (TextUtils.isEmpty(exeScheduleId) && card.getContent().getExt() != null) {
            Object extId = card.getContent().getExt().get("exeScheduleId");
            if (extId instanceof String) {
                exeScheduleId = (String) extId;
            }
        }
        if (TextUtils.isEmpty(exeScheduleId)) {
            ScheduleParser.getInstance().loadScheduleDetail(card.getContent().getDetailId(), 0, SOSApplication.getAppContext(), apiHandler);
        } else {
            ScheduleParser.getInstance().loadScheduleDetail(exeScheduleId, 1, SOSApplication.getAppContext(), apiHandler);
        }
    }


    @Override
    protected void initButtons() {
        super.initButtons();
        // Only high-priority cards are changed. The label is stored as btnResult first. A known
        // result keeps only button 1 visible. An empty or null label (case 5, or an absent or
        // unhandled operateAction) shows both buttons with the R.string.tongyi and R.string.jujue
        // labels.
        if (IconHelper.isHighPriorityCard(card)) {
            String btnText = markDetailRead();
            card.getContent().setBtnResult(btnText);
            if (!TextUtils.isEmpty(btnText)) {
                // 隐藏右边按钮
                card.getContent().setBtn1Status("1");
                card.getContent().setBtn2Status("2");
            } else if (IconHelper.isHighPriorityCard(card)) { // 重要事项
                card.getContent().setBtn1Status("1");
                card.getContent().setBtn2Status("1");
                card.getContent().setBtn1Text(ResourceHelper.getString2(R.string.tongyi));
                card.getContent().setBtn2Text(ResourceHelper.getString2(R.string.jujue));
            }
        }
    }

    /**
     * 根据撤销状态和操作结果得到按钮结果文字
     */
    private String markDetailRead() {
        // A revoke value of "1" takes precedence. operateAction 1 to 4 each map to their own text,
        // 5 maps to "" and other numbers to null. A non-numeric operateAction throws
        // NumberFormatException.
        String label = null;
        if (TextUtils.equals(card.getRevoke(), "1")) {
            // 已撤销
            label = ResourceHelper.getString2(R.string.yichexiao);
        } else if (ObjectUtils.isNotEmpty(card.getOperateAction())) {
            // 操作结果
            switch (Integer.valueOf(card.getOperateAction())) {
                //已接收
                case 1:
                    label = ResourceHelper.getString2(R.string.yijieshou);
                    break;
                //已拒绝
                case 2:
                    label = ResourceHelper.getString2(R.string.yijujue);
                    break;
                //无法参与
                case 3:
                    label = ResourceHelper.getString2(R.string.wufacanyu);
                    break;
                //已撤销
                case 4:
                    label = ResourceHelper.getString2(R.string.yichexiao);
                    break;
                case 5:
                    label = "";
                    break;
                default:
                    break;
            }
        }

        return label;
    }

    private void submitSchedule(final ScheduleEntity schedule, final String refuseReason) {
        // A null schedule cannot be submitted, so the pending buttons come back.
        if (null == schedule) {
            restorePendingButtons(true);
            return;
        }

        // actionType 0, or the initial -1, submits an accept; only 1 submits a refusal.
        final boolean refuseFlag = actionType == 1;
        ScheduleParser.getInstance().refuseSchedule(refuseFlag, refuseReason, schedule, SOSApplication.getAppContext(), new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> data, String msg) {
                handleResponse(data, msg);
            }

            protected void handleResponse(ApiResponse<JsonElement> apiResponse, String msg) {
                if (!apiResponse.isSuccess()) {
                    restorePendingButtons(true);
                    return;
                }
                // Only the first executor whose empCode matches the signed-in user changes: "1"
                // for refuse, "2" for accept. The list is then serialized into executorJsonStr so
                // the saved schedule reflects the change.
                List<ScheduleExecutor> executors = schedule.getExecutors();
                for (ScheduleExecutor executor : executors) {
                    if (executor.getEmpCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                        executor.setIsRefuse(refuseFlag ? "1" : "2");
                        break;
                    }
                }
                Gson gson = new Gson();
                schedule.setExecutorJsonStr(gson.toJson(executors));
                ScheduleSyncManager.getInst().insertOrReplacePlanSelf(new Gson(), schedule);
                // The shared copy is rewritten only for an owner, and only when the schedule has
                // at least two executors.
                if (ApiUrls.isOwner() && (executors != null && executors.size() >= 2)) {
                    //更新共享安排
                    ScheduleSyncManager.getInst().insertOrReplacePlanSub(new Gson(), schedule);
                }

                //更新闹钟
                if (schedule.getRemind() != null) {
                    AlarmTools.resetAlarms(SOSApplication.getAppContext());
                }
                // Refuse records operateAction 2 and accept records 1, the values markDetailRead
                // reads back.
                if (refuseFlag) {
                    onRejectDone(true );
                }else{
                    onAcceptDone(true);
                }
            }

            @Override
            protected void onFailure(int errCode, boolean isNetWorkError, String msg) {
                restorePendingButtons(true);
            }
        });
    }

    private void restorePendingButtons(boolean refresh) {
        setPendingButtons(refresh);
    }

    private void onAcceptDone(boolean refresh) {
        setResultButton(ResourceHelper.getString2(R.string.yijieshou), refresh);
        updateOperateAction(card, 1);
    }

    private void onRejectDone(boolean refresh) {
        setResultButton(ResourceHelper.getString2(R.string.yijujue), refresh);
        updateOperateAction(card, 2);
    }

    /**
     * Sets operateAction and operateRecord on each stored card listed under this card's detailId,
     * then saves and announces them. An empty or null list stops before saving or posting.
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
     * Posts one "cardChange"/"update" TemplateChangeMessage whose items are the updated cards'
     * codes as a JSON array, e.g. ["c1","c2"].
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

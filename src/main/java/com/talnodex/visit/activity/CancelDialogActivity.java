/*
 * A dialog-styled activity that shows one schedule, passed as the serializable extra
 * "param_key_entity", together with a text from "content", and offers three actions. It can revoke
 * the schedule, hand it to DelayStartActivity, or simply close. Revoking runs cancelSchedule,
 * which posts to one of two endpoints chosen by the schedule's visit type. When the server returns
 * result "0", it updates local schedule data, posts ScheduleChangedEvent and VisitFlagHolder on
 * EventBus, and finishes. Any other outcome shows a toast and finishes. initView must run before
 * any click, because it sets entity and the button fields that onClick and updateButtonVisibility
 * use.
 */
package com.talnodex.visit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.ScheduleChangedEvent;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.AlarmTools;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule3.ScheduleParser;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.visit.state.VisitFlagHolder;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class CancelDialogActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initView() {
        // The entity read here is the one object every later step acts on: title, permission
        // checks, the delay hand-off and the revoke request.
        Intent intent = getIntent();
        entity = (ScheduleEntity) intent.getSerializableExtra("param_key_entity");
        String mContent = intent.getStringExtra("content");
        ((TextView) findViewById(R.id.tv_title)).setText(entity.getName());
        ((TextView) findViewById(R.id.tv_content)).setText(mContent);
        this.cancelAllButton = (TextView) findViewById(R.id.cancelAll);
        // The labels of all three buttons are set in code, so the texts shown come from these
        // string resources rather than from the layout.
        this.cancelAllButton.setText(this.getString(R.string.chexiaoricheng));
        this.cancelAllButton.setOnClickListener(this);
        this.cancelThisButton = (TextView) findViewById(R.id.cancelThis);
        this.cancelThisButton.setText(this.getString(R.string.tuichikaishi));
        this.cancelThisButton.setOnClickListener(this);
        TextView closeButton = (TextView) findViewById(R.id.cancelClose);
        closeButton.setText(this.getString(R.string.zhidaole));
        this.allLine = this.findViewById(R.id.all_line);
        this.thisLine = this.findViewById(R.id.this_line);
        closeButton.setOnClickListener(this);
        updateButtonVisibility();
    }

    /**
     * Each button is hidden together with its divider line, so no stray separator is left over.
     * The two permission checks are independent, so both buttons can end up hidden, leaving only
     * the close button.
     */
    private void updateButtonVisibility() {
        if (entity == null) {
            return;
        }
        if (!VisitPermissions.canCancelScheduleOf(entity.getCreator().getEmpCode())) {
            cancelAllButton.setVisibility(View.GONE);
            allLine.setVisibility(View.GONE);
        }
        if (!VisitPermissions.canUpdateSchedule(entity.getCreator().getEmpCode())) {
            cancelThisButton.setVisibility(View.GONE);
            thisLine.setVisibility(View.GONE);
        } else {
            // An all-day schedule ("1") hides the cancelThis button even when the user may update
            // it. For example, a permitted user viewing an all-day entry sees only the revoke and
            // close buttons.
            if (entity.getIsAllday().equals("1")) {
                cancelThisButton.setVisibility(View.GONE);
                thisLine.setVisibility(View.GONE);
            }
        }
    }


    private View allLine;
    private View thisLine;
    private TextView cancelAllButton;
    private TextView cancelThisButton;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelAll) {
            // A repeating schedule ("1") gets a second dialog built from this activity's own
            // layout. In it, cancelAll revokes with allOrThis true, which sends dealFlag "1", and
            // cancelThis revokes with false, which sends "0".
            if ("1".equals(entity.getIsRepeat())) {
                if (dialog == null) {
                    // The dialog is built once and cached in the field, so later clicks show the
                    // same instance. onDestroy dismisses it if it is still showing.
                    dialog = new Dialog(this, R.style.DialogNoTitle);
                    View view = LayoutInflater.from(SOSApplication.getAppContext()).inflate(R.layout.cancel_dialog_activity, null);
                    TextView cancelAll = (TextView) view.findViewById(R.id.cancelAll);
                    TextView cancelThis = (TextView) view.findViewById(R.id.cancelThis);
                    TextView cancelClose = (TextView) view.findViewById(R.id.cancelClose);
                    cancelAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelSchedule(true, entity);
                        }
                    });
                    cancelThis.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelSchedule(false, entity);
                        }
                    });
                    cancelClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    dialog.setContentView(view);
                }
                dialog.show();
            } else {
                // A non-repeating schedule gets a plain confirmation instead. Confirming revokes
                // with allOrThis true, and the onCancel2 callback finishes the activity.
                DialogManager.getInstance(this).showConfirmDialog(this.getString(R.string.chexiaoricheng),
                        this.getString(R.string.chexiaodangqianricheng),
                        new DialogManager.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                cancelSchedule(true, entity);
                            }

                            @Override
                            public void onCancel2() {
                                finish();
                            }
                        }, false, null);
            }
        } else if (id == R.id.cancelThis) {
            // The cancelThis button on the main screen does not revoke anything. It forwards the
            // same entity to DelayStartActivity and closes this screen.
            Intent intent = new Intent(this, DelayStartActivity.class);
            intent.putExtra("param_key_entity", entity);
            startActivity(intent);
            finish();
        } else if (id == R.id.cancelClose) {
            finish();
        }
    }

    private Dialog dialog;
    private ScheduleEntity entity;

    /**
     * Set on each cancelSchedule call to whichever endpoint the visit type selects, then passed to
     * post.
     */
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.cancel_dialog_activity;
    }

    @Override
    protected void onDestroy() {
        // The cached dialog is dismissed before the activity is destroyed, so its window does not
        // outlive the activity it was created with.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Holds the most recent revoke request. A new cancelSchedule call cancels one that is still
     * running, so only the latest request goes on to completion.
     */
    private RequestHandle requestHandle;

    /**
     * 撤销日程;allOrThis 决定上传的 dealFlag
     *
     * @param allOrThis
     */
    public void cancelSchedule(boolean allOrThis, final ScheduleEntity scheduleEntity) {
        // The progress dialog goes up first. Every exit path below dismisses it: the network
        // check, the response handler and the failure handler.
        createDialog(ResourceHelper.getString2(R.string.qingshaohou_), ResourceHelper.getString2(R.string.zhengzaishuaxinshuju_));
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }
        // Without a network connection no request is sent. The activity stays open, so the user
        // can retry.
        if (!TimeUtils.isNetworkAvailable(this)) {
            dismissDialog();
            ToastUtil.showToast((Context) this, R.string.net_error);
            return;
        }
        RequestBuilder builder = RequestBuilder.create();
        // An execution visit (visitType "1") goes to the delete endpoint with only exeScheduleId,
        // and allOrThis is ignored. Any other type goes to the revoke endpoint with dealFlag, the
        // start and end times, and the schedule id.
        if ("1".equals(scheduleEntity.getVisitType())) {
            url = ApiUrls.getDelExeScheduleUrl();
            builder.put("exeScheduleId", scheduleEntity.getExeScheduleId());
        } else {
            url = ApiUrls.getRevokeScheduleUrl();
            if (allOrThis) {
                builder.put("dealFlag", "1");
            } else {
                builder.put("dealFlag", "0");
            }
            builder.put("startTime", scheduleEntity.getStartTime())
                    .put("endTime", scheduleEntity.getEndTime())
                    .put("id", scheduleEntity.getScheduleId());
        }

        RequestParams params = builder.buildParams();
        requestHandle = SOSApplication.getInstance().getHttpClient().post(this,
                url, params, new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> content, String originalJson) {
                        handleResponse(content, originalJson);
                    }

                    // The raw JSON is parsed again here rather than read from the typed response.
                    // Text that cannot be parsed leaves object null, which ends in
                    // showErrorAndFinish and its generic message.
                    protected void handleResponse(ApiResponse<JsonElement> response, String originalJson) {
                        CancelDialogActivity.this.dismissDialog();
                        JSONObject object;
                        try {
                            object = new JSONObject(originalJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            object = null;
                        }
                        if (object != null) {
                            // Only result "0" counts as success. For execution visits, the local
                            // copy is deleted directly. Otherwise the returned data is parsed back
                            // into plan and execution schedules, and alarms are rebuilt from them.
                            if ("0".equals(object.optString("result"))) {
                                if ("1".equals(scheduleEntity.getVisitType())) {
                                    ScheduleSyncManager.getInst().deleteExecSelf(scheduleEntity);
                                } else {
                                    JSONObject data = object.optJSONObject("data");
                                    ScheduleParser.getInstance().parsePlanSchedules(data);
                                    ScheduleParser.getInstance().parseExecSchedules(data);
                                    AlarmTools.resetAlarms(CancelDialogActivity.this);
                                }
                                // Both events go out after local data has been updated, so any
                                // subscriber that reloads sees the changed schedules.
                                EventBus.getDefault().post(new ScheduleChangedEvent());
                                EventBus.getDefault().post(new VisitFlagHolder());
                                CancelDialogActivity.this.finish();
                            } else {
                                showErrorAndFinish(object);
                            }
                        } else {
                            showErrorAndFinish(object);
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean shouldHandleError, String stringMessage) {
                        CancelDialogActivity.this.dismissDialog();
                        // TimerTask is used here only as a Runnable for runOnUiThread. finish is
                        // called right after, without waiting for the toast.
                        runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                ToastUtil.showLongToast(CancelDialogActivity.this, CancelDialogActivity.this.getString(R.string.current_unnormal));
                            }
                        });
                        CancelDialogActivity.this.finish();
                    }
                });
    }

    /**
     * The server's "desc" is shown when present and non-empty; otherwise a generic message is
     * shown. finish is called outside the posted runnable, so the activity closes whatever is
     * displayed.
     */
    private void showErrorAndFinish(final JSONObject json) {
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                // 响应无法解析时 json 为 null
                String desc = json == null ? null : json.optString("desc");
                if (TextUtils.isEmpty(desc)) {
                    ToastUtil.showToast((Context) CancelDialogActivity.this, R.string.current_unnormal);
                } else {
                    ToastUtil.showLongToast(CancelDialogActivity.this, desc);
                }
            }
        });
        finish();
    }
}

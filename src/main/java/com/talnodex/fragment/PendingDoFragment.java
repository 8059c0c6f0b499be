/*
 * Lists join requests and lets an admin approve or reject each one; with pull-to-refresh turned
 * off it instead shows already handled requests with their outcome. An approve click first asks
 * EnterpriseManagerPresenter for the employee quota, and showData then either submits state "0"
 * through submitExamine or opens the limit dialog. A reject click opens a reason dialog, and
 * confirming it submits state "-2". The HTTP reply reaches handleMessage2 as message 2, which
 * removes or keeps the row and reports it through ActionListener. agreePosition, rejectPosition
 * and submitting carry one review across these callbacks, and submitting makes onClick refuse taps
 * while a request is in flight.
 */
package com.talnodex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ServerExpireActivity;
import com.talnodex.activity.ServiceManagerActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.enterprisemanager.model.EmployeeQuota;
import com.talnodex.enterprisemanager.overview.EnterpriseManagerPresenter;
import com.talnodex.enterprisemanager.view.EnterpriseManagerView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.JoinApprovalEntity;
import com.talnodex.usercenter.security.DemoModeManager;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.InfoDialogFragment;
import com.talnodex.widget.InputCancelDialogFragment;
import com.talnodex.widget.InputDialogFragment;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理/历史记录
 */
public class PendingDoFragment extends BasePageFragment implements View.OnClickListener, EnterpriseManagerView,
        InputDialogFragment.InputDialogListener, PtrFrameLayout.OnRefreshListener {

    /**
     * Holds the list object last passed to setPendingUsers, not a copy; addPendingUser and
     * handleMessage2 insert into and remove from it directly, and the adapter reads it by
     * position.
     */
    private List<JoinApprovalEntity> pendingUsers = new ArrayList<>();

    private PendingAdapter adapter;

    /**
     * Also selects the row mode: true binds pending rows with agree/reject buttons, false binds
     * handled rows with result text; setPendingUsers, stopRefresh and the initial auto refresh
     * depend on it too.
     */
    private boolean pullRefreshEnabled = true;
    private Context context;
    private PtrClassicDefaultFrameLayout refreshLayout;
    /**
     * Row index whose review is in flight, drawn with a progress bar instead of buttons; -1 means
     * none. Reject confirmations copy rejectPosition here too, so handleMessage2 always removes
     * the row at this index.
     */
    private int agreePosition = -1;
    /**
     * Kept so that a review request still running is cancelled before the next one is posted.
     */
    private RequestHandle requestHandle;
    /**
     * Row index chosen for rejection; if it is not -1 when a successful reply arrives, the reply
     * counts as a reject rather than an approval.
     */
    private int rejectPosition = -1;
    private InputCancelDialogFragment rejectDialog;
    public ActionListener listener;
    /**
     * True from submitExamine until that request's success or failure callback.
     */
    private boolean submitting = false;

    private EnterpriseManagerPresenter agreePresenter; //同意时判断员工数量
    private Dialog limitDialog; //员工数量达到上限,弹出提示
    private ListView listView;
    private LinearLayout emptyView;
    private DemoModeManager trialChecker;

    /**
     * May be called before the view exists; the value is then applied in onActivityCreated.
     */
    public void setPullRefreshEnabled(boolean enable) {
        this.pullRefreshEnabled = enable;
        if (refreshLayout != null) {
            refreshLayout.setPullRefreshEnable(enable);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pending_layout, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        refreshLayout = (PtrClassicDefaultFrameLayout) rootView.findViewById(R.id.ptr_im_sec);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        trialChecker = new DemoModeManager();
        refreshLayout.setPullRefreshEnable(pullRefreshEnabled);
        refreshLayout.setRefreshTimeVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setTitleTexts(new String[]{ResourceHelper.getString2(R.string.xialashuaxin), ResourceHelper.getString2(R.string.songkaihuoqu),
                ResourceHelper.getString2(R.string.zhengzaihuoqu___), ResourceHelper.getString2(R.string.huoquwancheng)});
        // The auto refresh is queued on messageHandler instead of being started inline, and only
        // in pending mode; in history mode nothing is loaded from here.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pullRefreshEnabled) {
                    refreshLayout.autoRefresh();
                }
            }
        });
        adapter = new PendingAdapter();
        listView.setAdapter(adapter);
        // Takes this fragment as its view, so quota results come back through showData.
        agreePresenter = new EnterpriseManagerPresenter(this);
    }

    /**
     * Every view's visibility is reset because rows are recycled and may still show another item's
     * state. The position is stored as each button's tag so onClick knows which row was tapped.
     */
    public void bindPendingItem(int position, ViewHolder holder) {
        JoinApprovalEntity item = pendingUsers.get(position);
        holder.nameView.setText(item.userName);
        holder.phoneView.setText(item.telPhone);
        holder.agreeButton.setVisibility(View.VISIBLE);
        holder.agreeButton.setTag(position);
        holder.rejectButton.setVisibility(View.VISIBLE);
        holder.rejectButton.setTag(position);
        holder.progressBar.setVisibility(View.GONE);
        holder.resultView.setVisibility(View.GONE);
        // The row under review swaps its buttons for a spinner until handleMessage2 or onFailure
        // sets agreePosition back to -1 and the list is refreshed.
        if (position == agreePosition) {
            holder.agreeButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        // The remark and its divider appear only for a non-null, non-empty remark.
        if (null != item.userRemark && item.userRemark.length() > 0) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomInfoView.setVisibility(View.VISIBLE);
            holder.bottomInfoView.setText(ResourceHelper.getString2(R.string.fuyan__) + item.userRemark);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.bottomInfoView.setVisibility(View.GONE);
        }
    }

    public void bindHandledItem(int position, ViewHolder holder) {
        JoinApprovalEntity item = pendingUsers.get(position);

        holder.nameView.setText(item.userName);
        holder.phoneView.setText(item.telPhone);
        holder.agreeButton.setVisibility(View.GONE);
        holder.rejectButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.resultView.setVisibility(View.VISIBLE);
        // With an admin name the result text is that name followed by getResultInfo(); otherwise
        // it is getResultInfo() alone.
        if (TextUtils.isEmpty(item.operationAdminName)) {
            holder.resultView.setText(item.getResultInfo());
        } else {
            holder.resultView.setText(item.operationAdminName +
                    item.getResultInfo());
        }

        if (null != item.userRemark && item.userRemark.length() > 0) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomInfoView.setVisibility(View.VISIBLE);
            holder.bottomInfoView.setText(ResourceHelper.getString2(R.string.fuyan__) + item.userRemark);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.bottomInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * users must not be null. In pending mode an empty list shows the empty view, hides the list
     * and leaves the stored list unchanged; in history mode an empty list is stored and shown like
     * any other.
     */
    public void setPendingUsers(List<JoinApprovalEntity> users) {
        if (pullRefreshEnabled && users.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            pendingUsers = users;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before anything else, so a tap on either button during a request only shows a
        // toast.
        if (submitting) {
            ToastUtil.showToast(getActivity(), ResourceHelper.getString2(R.string.shenpijinxingzhong_qingshaohou));
            return;
        }

        //体验模式不允许添加员工
        if (trialChecker.isDemoMode()) {
            ToastUtil.showToast(activity, ResourceHelper.getString2(R.string.tiyanshujuzhongzanbuzhichitianjiaxinchengyuan));
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_agree) {
            // Nothing is submitted yet; the quota check answers in showData, which approves the
            // row at this index.
            agreePosition = (int) v.getTag();
            agreePresenter.loadEnterpriseData(activity);
        } else if (id == R.id.btn_reject) {
            // Clearing agreePosition drops any spinner; rejectPosition remembers the row until the
            // reason dialog is confirmed.
            agreePosition = -1;
            rejectPosition = (int) v.getTag();
            showRejectDialog();
        }
    }

    /**
     * The dialog is created once and reused, with this fragment as its confirm listener.
     */
    public void showRejectDialog() {
        if (rejectDialog == null) {
            rejectDialog = InputCancelDialogFragment.newInstance("");
            rejectDialog.setListener(this);
        }
        rejectDialog.show(getFragmentManager(), "shenqing");
    }

    @Override
    public void onInputConfirmed(String reason) {
        // Copying the index shows the spinner on the rejected row and lets handleMessage2 remove
        // it through agreePosition.
        agreePosition = rejectPosition;
        adapter.notifyDataSetChanged();
        submitExamine(pendingUsers.get(rejectPosition), reason, "-2");
    }

    /**
     * state is "0" for approve and "-2" for reject. Callers set agreePosition, and rejectPosition
     * for a reject, before calling, because handling the reply relies on both.
     */
    private void submitExamine(JoinApprovalEntity joinApprovalEntity, String reason, String state) {
        submitting = true;
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(false);
        }

        RequestParams params = RequestBuilder.create()
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("entName", UserInfo.getUserInfo().getEntName())
                .put("telPhone", joinApprovalEntity.telPhone)
                .put("userName", joinApprovalEntity.userName)
                .put("examineState", state)
                .put("adminName", UserInfo.getUserInfo().getName())
                .put("examineReason", reason)
                .buildParams();
        requestHandle = SOSApplication.getInstance().getHttpClient().post(
                context, ApiUrls.getExamineJoinUserUrl(), params, new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> successObj, String responseString) {
                        handleResponse((ApiResponse<JsonElement>) successObj, responseString);
                    }

                    protected void handleResponse(ApiResponse<JsonElement> response, String responseString) {
                        submitting = false;
                        // The response is passed on as message 2 and handled in handleMessage2,
                        // not in this callback.
                        messageHandler.obtainMessage(2, response).sendToTarget();
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isCache, String responseString) {
                        // On a network failure both positions are cleared so the spinner goes
                        // away, and the toast and list refresh are posted to messageHandler; the
                        // row stays in the list.
                        submitting = false;
                        agreePosition = -1;
                        rejectPosition = -1;
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_LONG);
                                toast.show();
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                });

    }

    /**
     * Only message 2, sent by submitExamine, is handled. Every branch, including a caught
     * exception, ends by clearing both positions and refreshing the list.
     */
    @Override
    public void handleMessage2(Message msg) {
        if (msg.what == 2) {
            try {
                ApiResponse<JsonElement> response = (ApiResponse<JsonElement>) msg.obj;
                if (response.isSuccess()) {
                    Toast toast = Toast.makeText(context, ResourceHelper.getString2(R.string.shenhechenggong), Toast.LENGTH_LONG);
                    toast.show();
                    if (listener != null) {
                        // agreePosition points at the reviewed row for both approve and reject,
                        // and rejectPosition tells them apart; hasMore is true while rows remain.
                        JoinApprovalEntity handleUser = pendingUsers.remove(agreePosition);
                        if (rejectPosition != -1) {//表示是拒绝
                            handleUser.state = "-2";
                        } else {//表示同意
                            handleUser.state = "0";
                        }
                        listener.onItemHandled(handleUser, pendingUsers.size() > 0);
                    }
                } else {
                    // Result "-2" shows an info dialog, removes the row and reports it as state
                    // "0"; "-3" removes the row without notifying the listener; every other code
                    // only shows a message or opens a screen and keeps the row.
                    if (response.result.equals("-2")) {
                        InfoDialogFragment dialog = InfoDialogFragment.newInstance(ResourceHelper.getString2(R.string.yibeiqitaguanliyuanchuli));
                        dialog.show(getFragmentManager(), "has");
                        JoinApprovalEntity handleUser = pendingUsers.remove(agreePosition);
                        handleUser.state = "0";
                        if (listener != null) {
                            listener.onItemHandled(handleUser, pendingUsers.size() > 0);
                        }
                    } else if (response.result.equals("-10")) {
                        ServerExpireActivity.start(activity, ResourceHelper.getString2(R.string.zengjiaqiyeyuangongshuliang), getResources().getString(R.string.nopay_personnumlimit));
                    } else if (response.result.equals("2")) {
                        Toast toast = Toast.makeText(context, ResourceHelper.getString2(R.string.zaihongquantongzhongyijingcunzaici), Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (response.result.equals("3")) {
                        Toast toast = Toast.makeText(context, ResourceHelper.getString2(R.string.zaihongquanyingxiaozhongcunzaicizhang), Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (response.result.equals("-3")) {
                        Toast toast = Toast.makeText(context, ResourceHelper.getString2(R.string.weishenqinghuozheyijingbeichexiao), Toast.LENGTH_SHORT);
                        toast.show();
                        pendingUsers.remove(agreePosition);
                    } else if (response.result.equals("10")) {
                        ToastUtils.showToast(context, R.string.qiyeyuangongyidashangxian);
                    } else {
                        Toast toast = Toast.makeText(context, ResourceHelper.getString2(R.string.shenheshibai), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            } catch (Exception e) {
                // Any exception in this block, such as one from a null result code, is only
                // logged.
                Logs.error("apply_notice", Log.getStackTraceString(e));
            }
            agreePosition = -1;
            rejectPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * New requests go on top, so in-flight indices move down by one to keep pointing at the same
     * item, e.g. agreePosition 2 becomes 3.
     */
    public void addPendingUser(JoinApprovalEntity joinApprovalInfo) {
        pendingUsers.add(0, joinApprovalInfo);
        if (agreePosition != -1) {
            agreePosition++;
        }
        if (rejectPosition != -1) {
            rejectPosition++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        if (listener != null) {
            listener.onRefreshRequested();
        }
    }

    /**
     * Does nothing before the view exists or in history mode.
     */
    public void stopRefresh() {
        if (refreshLayout == null || !pullRefreshEnabled) {
            return;
        }
        refreshLayout.refreshComplete();
    }

    private class PendingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pendingUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return pendingUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as item ids.
            return position;
        }

        /**
         * Views are reused through the ViewHolder stored as each view's tag, and
         * pullRefreshEnabled chooses which bind method fills the row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pending_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (pullRefreshEnabled) {
                bindPendingItem(position, holder);
            } else {
                bindHandledItem(position, holder);
            }
            return convertView;
        }
    }

    /**
     * Looks up a row's views once and sends clicks on both buttons to the fragment's onClick.
     */
    private class ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView phoneView;
        public Button agreeButton;
        public Button rejectButton;
        public ProgressBar progressBar;
        public TextView resultView;
        public View bottomLine;
        public TextView bottomInfoView;

        public ViewHolder(View itemView) {
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            agreeButton = (Button) itemView.findViewById(R.id.btn_agree);
            agreeButton.setOnClickListener(PendingDoFragment.this);
            rejectButton = (Button) itemView.findViewById(R.id.btn_reject);
            rejectButton.setOnClickListener(PendingDoFragment.this);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            resultView = (TextView) itemView.findViewById(R.id.result_info);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            bottomInfoView = (TextView) itemView.findViewById(R.id.bottom_info);
        }

    }

    /**
     * Implemented by the host: onItemHandled receives the removed item with its new state and
     * whether rows remain, and onRefreshRequested is called on pull-to-refresh.
     */
    public interface ActionListener {
        void onItemHandled(JoinApprovalEntity item, boolean hasMore);

        void onRefreshRequested();

    }


    //根据员工数量决定继续同意或提示已达上限
    @Override
    public void showData(EmployeeQuota data) {
        long usedQuota = data.getCurrentNum();
        long employeeLimit = data.getEntMaxEmployeeNum();

        //不等于-1表示有限制
        boolean canAddMore = (employeeLimit == -1) || usedQuota < employeeLimit;

        if (canAddMore) {
            // rejectPosition is cleared so the reply counts as an approval, and the refresh draws
            // the spinner on agreePosition before the request is posted.
            rejectPosition = -1;
            adapter.notifyDataSetChanged();
            submitExamine(pendingUsers.get(agreePosition), "", "0");
        } else {
            // Approval refused: the row's index is cleared and no request is sent.
            agreePosition = -1;
            showEmployeeLimitDialog(usedQuota);
        }

    }

    //员工上限弹出提示
    public void showEmployeeLimitDialog(long usedQuota) {
        // The dialog is built on the first call only; the count text is set on every call.
        if (limitDialog == null) {
            limitDialog = new Dialog(activity, R.style.DialogNoTitle);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_custom, null);
            ((TextView) view.findViewById(R.id.message_tv))
                    .setText(ResourceHelper.getString2(R.string.qiyerenshujijiangdadaoshangxian));
            Button cancelDialog = (Button) view.findViewById(R.id.btn_cancel_dialog);
            cancelDialog.setText(ResourceHelper.getString2(R.string.zhidaole));

            Button toDialog = (Button) view.findViewById(R.id.btn_confirm_dialog);
            toDialog.setText(ResourceHelper.getString2(R.string.lianxikefu));

            // Cancel only dismisses; confirm dismisses and opens ServiceManagerActivity.
            cancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    limitDialog.dismiss();
                }
            });
            toDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    limitDialog.dismiss();
                    Intent intent = new Intent(activity, ServiceManagerActivity.class);
                    startActivity(intent);
                }
            });

            limitDialog.setContentView(view);
        }
        ((TextView) limitDialog.findViewById(R.id.message_other_tv))
                .setText(String.format(ResourceHelper.getString2(R.string.tigaoqiyeshangxian), String.valueOf(usedQuota)));
        limitDialog.show();
    }
}

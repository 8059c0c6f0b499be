/*
 * Renders one overdue-delivery row and lets the user contact the people responsible for it. bind
 * fills the views from an OverdueListResponse.OverdueListEntry, hides the amount without the price
 * permission, and turns active owner and department-owner names into blue clickable spans. Tapping
 * such a name opens showActionDialog, whose buttons send an overdue card to a chat through
 * shareOrderToChats, send order text through DuangSendActivity, or open the contact's profile;
 * ShareTask reports the share result. setActivity must be called first, since every dialog path
 * does nothing while activity is null.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.customer.page.detail.relatedwork.entity.OverdueListResponse;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.im.share.ShareResultCallback;
import com.talnodex.im.share.ShareDispatcher;
import com.talnodex.im.share.entity.ForwardPreviewInfo;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.ShareDialogFragment;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CustomerOverDueListViewHolder extends ItemViewHolder {
    @BindView(R.id.cl_root)
    LinearLayout root;
    @BindView(R.id.tv_fh_number)
    TextView tvFhNumber;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.tv_overdue_length)
    TextView tvOverdueLength;
    @BindView(R.id.tv_pay_limit)
    TextView tvPayLimit;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_owner)
    TextView tvOrderOwner;
    @BindView(R.id.tv_order_department)
    TextView tvOrderDepartment;
    @BindView(R.id.tv_cash)
    TextView tvCash;

    /**
     * Receives the row position and the entry's order code on a row tap; while null, row taps are
     * ignored.
     */
    private ItemClickListener<String> itemClickListener;
    private OverDueListActivity activity;

    CustomerOverDueListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind(DataItem dataItem, int position) {
        // dataItem.getRaw() must hold an OverdueListEntry, otherwise the cast throws
        // ClassCastException.
        OverdueListResponse.OverdueListEntry entry = (OverdueListResponse.OverdueListEntry) dataItem.getRaw();
        tvFhNumber.setText(entry.getDeliveryCode());
        tvOverdueLength.setText(ResourceHelper.getStringWithArgs(R.string.yuqitian, entry.getOverdueTime()));
        // Without this action the amount text becomes a placeholder string and tvCash is hidden.
        if (AuthorityManager.getInstance().isActionAllowed("F_PSI_ORDER", "ORDER_PRICE_CHECK")) {
            tvCash.setVisibility(View.VISIBLE);
            tvMoney.setText(NumberFormatUtil.formatMoney(entry.getOverdueMoney()));
        } else {
            tvCash.setVisibility(View.GONE);
            tvMoney.setText(ResourceHelper.getString(R.string.price_un_authority));
        }
        tvSendTime.setText(ResourceHelper.getString(R.string.fahuoshijian_) + TimeUtils.formatTimestamp(entry.getDeliveryTime(), "yyyy-MM-dd HH:mm"));
        tvPayLimit.setText(ResourceHelper.getString(R.string.fukuanqixian) + ":" + entry.getPaytimeLimit() + ResourceHelper.getString(R.string.tian));
        tvOrderNumber.setText(ResourceHelper.getString(R.string.dingdanhao) + ":" + entry.getOrderCode());
        // deleted is tested before active, so a record that is both gets the R.string.yilizhi
        // suffix; an unknown code falls to plain text. Only the deleted branch uses the stored
        // employee name instead of entry.getEmployeeName().
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, entry.getEmployeeCode());
        if (employee != null && employee.isDeleted()) {
            String owner = ResourceHelper.getString(R.string.dingdanguishuren_) + employee.getName() + "(" + ResourceHelper.getString(R.string.yilizhi) + ")";
            tvOrderOwner.setText(owner);
        } else if (employee != null && employee.isActive()) {
            SpannableString string = new SpannableString(ResourceHelper.getString(R.string.dingdanguishuren_) + entry.getEmployeeName());
            // The span starts after the label, so only the name is blue and clickable: a
            // 6-character label and a 3-character name give the span 6 to 9.
            int start = ResourceHelper.getString(R.string.dingdanguishuren_).length();
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#388aff")), start, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showActionDialog(entry.getEmployeeCode(), entry);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#388aff"));
                    ds.setUnderlineText(false);
                }
            }, start, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvOrderOwner.setText(string);
        } else {
            String owner = ResourceHelper.getString(R.string.dingdanguishuren_) + entry.getEmployeeName();
            tvOrderOwner.setText(owner);
        }
        // ClickableSpan receives taps only with a LinkMovementMethod; setting one makes the
        // TextView focusable, so focus is switched off again.
        tvOrderOwner.setMovementMethod(new LinkMovementMethod());
        tvOrderOwner.setFocusable(false);

        // Starts as label, colon, department name and a space; each owner then appends " ," and a
        // name, giving "Dept  ,A ,B" for two owners. A null owner list leaves just the department.
        SpannableStringBuilder builder = new SpannableStringBuilder(ResourceHelper.getString(R.string.dingdanguishubumen) + ":" + entry.getDeptName() + " ");
        if (entry.getDeptOwner() != null) {
            for (final OverdueListResponse.OverdueListEntry.DeptOwner owner : entry.getDeptOwner()) {
                Employee employee1 = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, owner.getCode());
                if (employee1 != null && employee1.isDeleted()) {
                    builder.append(" ," + owner.getName() + "(" + ResourceHelper.getString(R.string.yilizhi) + ")");
                } else if (employee1 != null && employee1.isActive()) {
                    SpannableString string = new SpannableString(" ," + owner.getName());
                    // Starting at index 1 leaves the leading space uncolored: for " ,A" the blue,
                    // clickable part is ",A".
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#388aff")), 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // owner is a fresh final per iteration, so each span opens the dialog
                            // for its own owner's code.
                            showActionDialog(owner.getCode(), entry);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.parseColor("#388aff"));
                            ds.setUnderlineText(false);
                        }
                    }, 1, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(string);
                } else {
                    builder.append(" ," + owner.getName());
                }
            }
        }
        tvOrderDepartment.setText(builder);
        tvOrderDepartment.setMovementMethod(new LinkMovementMethod());
        tvOrderDepartment.setFocusable(false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The listener captures the position from this bind call and passes only the
                    // order code, not the entry.
                    itemClickListener.onItemClick(position, entry.getOrderCode());
                }
            }
        });
    }

    /**
     * An existing dialog under "flag_system_status" is removed and re-added in the same
     * transaction, so one copy is shown; only a newly created dialog gets the TXT preview built
     * here.
     */
    private void shareOrderToChats(ImCard chatMessage, final List<ReceiverConversationInfo> conversationInfos) {
        if (activity != null) {
            FragmentTransaction sefaStatus = activity.getSupportFragmentManager().beginTransaction();
            ShareDialogFragment mSystemStatusDialog = (ShareDialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("flag_system_status");

            if (mSystemStatusDialog == null) {
                ForwardPreviewInfo previewInfo = new ForwardPreviewInfo();
                previewInfo.displayType = ForwardPreviewInfo.DisplayType.TXT;
                previewInfo.desc = "[" + ResourceHelper.getString(R.string.kapianxinxi) + "]";
                mSystemStatusDialog = ShareDialogFragment.newInstance(previewInfo, conversationInfos, true);
            } else {
                sefaStatus.remove(mSystemStatusDialog);
            }

            // The OK listener is replaced on each call, so a reused dialog shares this call's card
            // and receivers; the clicked view's R.id.data tag carries an optional remark for
            // ShareTask.
            mSystemStatusDialog.setOkListener(new BaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag(R.id.data);
                    Gson gson = new Gson();
                    ShareResultCallback shareResultCallback = new ShareTask(conversationInfos, tag);
                    ShareDispatcher.share(
                            activity, gson.toJson(chatMessage), null, conversationInfos,
                            shareResultCallback);
                }
            });

            sefaStatus.add(mSystemStatusDialog, "flag_system_status");
            // commitAllowingStateLoss lets the dialog show even after the activity saved its
            // state, though it may then be lost on restore.
            sefaStatus.commitAllowingStateLoss();
        }
    }

    /**
     * The button ids and both int arrays are parallel: each visibility applies to the id at the
     * same index.
     */
    private void showActionDialog(final String employeeCode, final OverdueListResponse.OverdueListEntry entry) {
        if (activity != null) {
            int showIm = View.GONE;
            // Chat shows only for a known employee code, with the chat permission, and never for
            // the signed-in user's own code.
            if (EmployeeManager.getInstance().hasEmployeeCode(employeeCode)
                    && AuthorityManager.getInstance().isAllowed("M_CHAT_CONTACT")
                    && !UserInfo.getUserInfo().getEmpCode().equals(employeeCode)) {
                showIm = View.VISIBLE;
            }
            int showBida = AuthorityManager.getInstance().isAllowed("M_BIDA") ? View.VISIBLE : View.GONE;
            DialogFragmentHelper.showOverDueBottomSheet(
                    activity.getSupportFragmentManager(),
                    true,
                    R.layout.dlg_customeroverdue_bottom,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.tv_send_message) {
                                try {
                                    ImCard chatMessage = buildChatMessage(entry);
                                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE,
                                            employeeCode);
                                    // An employee not found locally means no chat target, so the
                                    // tap does nothing; exceptions while building or sharing are
                                    // printed and swallowed.
                                    if (employee != null) {
                                        ReceiverConversationInfo info = new ReceiverConversationInfo();
                                        info.setChatId(employee.getUid());
                                        info.setChecked(true);
                                        info.setGroup(false);
                                        List<ReceiverConversationInfo> receivers = new ArrayList<>();
                                        receivers.add(info);
                                        shareOrderToChats(chatMessage, receivers);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (v.getId() == R.id.tv_send_bida) {
                                ArrayList<String> codes = new ArrayList<>();
                                codes.add(employeeCode);
                                // The message goes to this one employee code, prefilled with
                                // buildOrderText.
                                DuangSendActivity.startWithCodesAndContent(activity,
                                        codes, buildOrderText(entry));
                            } else if (v.getId() == R.id.tv_view_personal_message) {
                                ContactInfoActivity.start(activity, employeeCode);
                            }
                        }
                    },
                    new int[]{
                            R.id.tv_send_message,
                            R.id.tv_send_bida,
                            R.id.tv_view_personal_message
                    },
                    new int[]{
                            showIm,
                            showBida,
                            View.VISIBLE
                    }
            );
        }
    }

    /**
     * Joins customer name, order code, delivery code, precise overdue amount and overdue days with
     * resource strings between them; the only added separator is ", " before the yuqi text.
     */
    private String buildOrderText(OverdueListResponse.OverdueListEntry entry) {
        StringBuilder content = new StringBuilder();
        content
                .append(entry.getCustomerName())
                .append(ResourceHelper.getString(R.string.dingdan))
                .append(entry.getOrderCode())
                .append(ResourceHelper.getString(R.string.zhongdefahuodan))
                .append(entry.getDeliveryCode())
                .append(ResourceHelper.getString(R.string.youyuqikuan))
                .append(NumberFormatUtil.formatPrecise(entry.getOverdueMoney()))
                .append(ResourceHelper.getString(R.string.yuan))
                .append(", " + ResourceHelper.getString(R.string.yuqi))
                .append(entry.getOverdueTime())
                .append(ResourceHelper.getString(R.string.tian));
        return content.toString();
    }

    /**
     * Card of type 1004 from the current user, with a random UUID as its code and the current time
     * in milliseconds as both creation time and signature date.
     */
    private ImCard buildChatMessage(OverdueListResponse.OverdueListEntry entry) {
        ImCard chatMessage = new ImCard();
        //创建时间
        chatMessage.setCreateon(new Date().getTime());
        //code编号
        String vCard = UUID.randomUUID().toString();
        chatMessage.setUid(UserInfo.getUserInfo().getEmpCode());

        chatMessage.setCode(vCard);
        chatMessage.getContent().getBody().getSignature().setAuthor("");
        chatMessage.getContent().getBody().getSignature().setDate(String.valueOf(System.currentTimeMillis()));

        //信息类型
        chatMessage.setType(1004);
        //卡片类型
        chatMessage.getContent().setType(1004);

        // The order code becomes the detail id; head and title both read the yuqi string followed
        // by the customer name.
        chatMessage.getContent().setDetailId(String.valueOf(entry.getOrderCode()));
        //头部
        String header = ResourceHelper.getString(R.string.yuqi) + entry.getCustomerName();
        chatMessage.getContent().setHead(header);
        //标题
        chatMessage.getContent().getBody().setTitle(header);

        //字段明细
        List<ImCard.FormItem> form = new ArrayList<>();
        // The null check covers only the formatted branch: a null amount yields plain "0" without
        // the yuan suffix, while a non-null amount gets formatPrecise output plus yuan.
        form.add(new ImCard.FormItem(ResourceHelper.getString(R.string.yuqi) + ResourceHelper.getString(R.string.jine),
                entry.getOverdueMoney() == null ? "0" : NumberFormatUtil.formatPrecise(entry.getOverdueMoney())
                        + ResourceHelper.getString(R.string.yuan)));
        form.add(new ImCard.FormItem(ResourceHelper.getString(R.string.yuqishichang), entry.getOverdueTime() + ResourceHelper.getString(R.string.tian)));
        form.add(new ImCard.FormItem(ResourceHelper.getString(R.string.dingdanhao), entry.getOrderCode()));
        form.add(new ImCard.FormItem(ResourceHelper.getString(R.string.fahuodanhao), entry.getDeliveryCode()));
        chatMessage.getContent().getBody().setForm(form);

        return chatMessage;
    }

    private class ShareTask extends ShareResultCallback {

        private List<ReceiverConversationInfo> conversationInfos;
        private String tag;

        public ShareTask(List<ReceiverConversationInfo> conversationInfos, String tag) {
            this.conversationInfos = conversationInfos;
            this.tag = tag;
        }

        @Override
        public void onShareSuccess() {
            // A non-empty remark is sent as a follow-up to the same receivers; then one
            // MessageEvent with action 5 is posted per receiver, and the toast goes through
            // ThreadUtils.runOnMainThread.
            if (ObjectUtils.isNotEmpty(tag)) {
                ShareDispatcher.sendWithRemark(activity, tag, conversationInfos, null);
            }
            //分享事件
            for (ReceiverConversationInfo conversationInfo : conversationInfos) {
                sendMessageEvent(conversationInfo);
            }
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, ResourceHelper.getString(R.string.yifasong),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onShareError(int code, String msg) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity,
                            ResourceHelper.getString(R.string.oom_error));
                }
            });
        }

        private void sendMessageEvent(ReceiverConversationInfo info) {
            EventBus.getDefault().post(new MessageEvent().setConverstaionId(info.getChatId()).setAction(5));
        }
    }

    public void setItemClickListener(ItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActivity(OverDueListActivity activity) {
        this.activity = activity;
    }
}

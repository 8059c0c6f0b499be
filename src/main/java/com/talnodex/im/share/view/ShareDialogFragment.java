/*
 * Shows a confirmation dialog before sharing: the chosen receivers, an optional remark box and,
 * when the preview kind is known, a content summary. newInstance packs the preview, the receivers
 * and the remark flag into arguments. initData reads them back and initViews binds them to the
 * layout. In the remark box, an @ trigger opens GroupAtSelectActivity for a group, and the picked
 * members return through onActivityResult as spans. OK passes the remark on the clicked view's tag
 * to okListener, then dismisses the dialog.
 */
package com.talnodex.im.share.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.im.share.entity.ForwardPreviewInfo;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.widget.ShareContentSummaryView;
import com.talnodex.im.share.view.widget.ShareSelectUserView;
import com.talnodex.im.utils.KeyboardUtil;
import com.talnodex.im.view.activity.GroupAtSelectActivity;
import com.talnodex.im.view.mention.AtSpanInserter;
import com.talnodex.im.view.mention.AtTextWatcher;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to route the member picker's result.
     */
    private static final int REQUEST_CHOOSE_AT = 1;
    private ShareSelectUserView receiveUsersView;
    private EditText remarkInput;
    private List<ReceiverConversationInfo> receivers;
    private boolean supportRemark;
    private BaseDialogFragment.OnClickListener cancelListener;
    private BaseDialogFragment.OnClickListener okListener;
    private ForwardPreviewInfo previewInfo;
    private ShareContentSummaryView contentSummaryView;

    public ShareDialogFragment() {
    }

    public static ShareDialogFragment newInstance(ForwardPreviewInfo previewInfo, List<ReceiverConversationInfo> receivers, boolean supportRemark) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_messages", previewInfo);
        // Copied into an ArrayList because the Bundle stores parcelable lists as ArrayList; these
        // keys must match the ones read in initData.
        args.putParcelableArrayList("extra_receivers", new ArrayList<>(receivers));
        args.putBoolean("extra_support_remark", supportRemark);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOkListener(BaseDialogFragment.OnClickListener listener) {
        this.okListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initData() {
        setStyle(1, R.style.dialog_fragment_with_windowSoftInputMode_style);
        Bundle arguments = getArguments();
        previewInfo = arguments.getParcelable("extra_messages");
        receivers = arguments.getParcelableArrayList("extra_receivers");
        // The remark flag defaults to false when missing, which hides the remark box.
        supportRemark = arguments.getBoolean("extra_support_remark", false);
    }

    @Override
    protected void initViews(View root) {
        ((TextView)findView(R.id.ok)).setOnClickListener(this);
        ((TextView)findView(R.id.cancel)).setOnClickListener(this);
        receiveUsersView  = findView(R.id.receive_users);
        remarkInput  = findView(R.id.remark_input);
        contentSummaryView = findView(R.id.share_content_desc);

        receiveUsersView.setReceiveInfos(receivers);
        // The divider and the input are toggled together so that no stray divider shows when
        // remarks are off.
        if (supportRemark) {
            ((View)findView(R.id.remark_devider)).setVisibility(View.VISIBLE);
            ((View)findView(R.id.remark_input)).setVisibility(View.VISIBLE);
        } else {
            ((View)findView(R.id.remark_devider)).setVisibility(View.GONE);
            ((View)findView(R.id.remark_input)).setVisibility(View.GONE);
        }
        if (supportRemark) {
            remarkInput.addTextChangedListener(new AtTextWatcher() {
                @Override
                protected void onAtTriggered() {
                    String chatId = getFirstGroupChatId();

                    Intent intent = new Intent(activity, GroupAtSelectActivity.class);
                    intent.putExtra("group_id", chatId);
                    startActivityForResult(intent, REQUEST_CHOOSE_AT);
                }

                // Reports whether @ handling applies, which is true only when the sole receiver is
                // a group.
                @Override
                protected boolean canHandleAt() {
                    return isSingleGroupSelected();
                }

                @Override
                protected EditText getEditText() {
                    return remarkInput;
                }
            });
            // The keyboard is raised for the remark box only when that box is visible.
            KeyboardUtil.showKeyboard(activity, remarkInput);
        }
        // A default ForwardPreviewInfo starts as UNKNOW, so the summary stays hidden unless the
        // caller set a real kind.
        if (previewInfo != null && previewInfo.displayType != ForwardPreviewInfo.DisplayType.UNKNOW) {
            contentSummaryView.setVisibility(View.VISIBLE);
            contentSummaryView.setData(previewInfo);
        } else {
            contentSummaryView.setVisibility(View.GONE);
        }
    }

    /**
     * True only for exactly one receiver that is a group. For example, [group g1] gives true and
     * [user u1] gives false. [group g1, group g2] gives false because the size exceeds one, and an
     * empty list gives false because the loop never runs.
     */
    private boolean isSingleGroupSelected() {
        boolean valid = false;
        if (receivers.size() <= 1) {
            for (ReceiverConversationInfo info : receivers) {
                if (info.isGroup()) {
                    valid = true;
                    break;
                }
            }
        }

        return valid;
    }

    /**
     * Returns the first group's id in list order, or null when no receiver is a group.
     */
    private String getFirstGroupChatId() {
        String chatId = null;

        for (ReceiverConversationInfo info : receivers) {
            if (info.isGroup()) {
                chatId = info.getChatId();
                break;
            }
        }

        return chatId;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }

            if (getDialog() != null) {
                dismissSafely();
            }
        } else if (i == R.id.ok) {
            if (okListener != null) {
                // An empty remark leaves
                // the tag unset, so the listener must handle a missing value.
                String s = remarkInput.getText().toString();
                if (ObjectUtils.isNotEmpty(s)) {
                    v.setTag(R.id.data, s);
                }

                // The listener runs before dismissal, so it sees the tagged view while the dialog
                // is still showing.
                okListener.onClick(v);
            }

            if (getDialog() != null) {
                dismissSafely();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. On success the returned ids and names are inserted into the
        // remark as @ spans, and the keyboard is shown again.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CHOOSE_AT:
                    ArrayList<String> idList = data.getStringArrayListExtra("idList");
                    ArrayList<String> nameList = data.getStringArrayListExtra("nameList");
                    AtSpanInserter.insertAtSpans(remarkInput, idList, nameList);
                    KeyboardUtil.showKeyboard(activity, remarkInput);
                    break;
            }
        }
    }
}

/*
 * Shows a confirm dialog that lists the chosen receivers under an optional title, with OK and
 * Cancel buttons. newInstance packs the title and a copy of the receiver list into the arguments,
 * and initData reads them back into fields. initViews hands the list to the ShareSelectUserView
 * and wires both buttons to this fragment's onClick. A press runs the matching listener, if one is
 * set, and then dismisses the dialog.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.widget.ShareSelectUserView;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiverDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private BaseDialogFragment.OnClickListener okListener;
    private BaseDialogFragment.OnClickListener cancelListener;

    private List<ReceiverConversationInfo> receivers;
    private String title;
    private TextView titleView;
    private ShareSelectUserView receiveUsersView;

    public static ReceiverDialogFragment newInstance(String title, List<ReceiverConversationInfo> receivers) {
        ReceiverDialogFragment fragment = new ReceiverDialogFragment();
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        // The list is copied into an ArrayList because the Bundle call takes that type. A null
        // list throws here.
        args.putParcelableArrayList("extra_receivers", new ArrayList<>(receivers));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing null makes OK only dismiss the dialog.
     */
    public void setOkListener(BaseDialogFragment.OnClickListener okListener) {
        this.okListener = okListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_receiver;
    }

    @Override
    protected void initData() {
        // setStyle only takes effect before the dialog is created, so it is called while reading
        // data rather than while building views.
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
        Bundle args = getArguments();
        receivers = args.getParcelableArrayList("extra_receivers");
        title = args.getString("extra_title");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        ((TextView) this.findView(R.id.ok)).setOnClickListener(this);
        ((TextView) this.findView(R.id.cancel)).setOnClickListener(this);

        titleView = findView(R.id.title);
        receiveUsersView = findView(R.id.receive_users);
        receiveUsersView.setReceiveInfos(receivers);
        // An empty or null title leaves whatever text the layout already gives the title view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button runs its listener first, while the dialog is still shown, and then
        // dismisses. Dismissal is skipped when getDialog returns null because no dialog exists for
        // this fragment.
        switch (v.getId()) {
            case R.id.cancel:
                if (this.cancelListener != null) {
                    this.cancelListener.onClick(v);
                }

                if (getDialog() != null) {
                    this.dismissSafely();
                }
                break;
            case R.id.ok:
                if (this.okListener != null) {
                    this.okListener.onClick(v);
                }

                if (getDialog() != null) {
                    this.dismissSafely();
                }
                break;
            default:
                break;
        }
    }
}

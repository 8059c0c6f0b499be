/*
 * Previews a message built from a PreShowMsgEntity's company name, contact and telephone in a
 * non-cancelable dialog, and offers a hint that calls a listener when it is clicked. The entity
 * comes from the arguments in onCreate, and the fragment then registers on the default EventBus
 * until onDestroy. Every PreShowMsgEntity posted in that window replaces the entity and rebuilds
 * the preview text. Whether the hint can be clicked, and its wording and colour, depend on
 * ApiUrls.isAdminOrOwner(), which is read once in onCreate.
 */
package com.talnodex.account.dlg;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.account.entity.PreShowMsgEntity;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import de.greenrobot.event.EventBus;

public class PreShowMsgDlgFragment extends DialogFragment {

    public interface ModifyClickListener {
        void onModifyClick();
    }

    /**
     * bindContent dereferences this, so it must be non-null by the time the view is created or an
     * event arrives.
     */
    private PreShowMsgEntity entity;

    private TextView contentView;

    /**
     * Fixed when onCreate runs; a later change in role is not seen while this dialog lives.
     */
    private boolean modifiable;

    private ModifyClickListener listener;

    public static PreShowMsgDlgFragment newInstance(PreShowMsgEntity entity) {
        PreShowMsgDlgFragment fragment = new PreShowMsgDlgFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_data", entity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shown under the tag string "EnterPhoneDlgFragment", which is the same tag the phone-entry
     * dialog uses.
     */
    public static PreShowMsgDlgFragment showDialog(FragmentManager fm, PreShowMsgEntity entity, ModifyClickListener listener) {
        PreShowMsgDlgFragment fragment = PreShowMsgDlgFragment.newInstance(entity);
        fragment.setListener(listener);
        fragment.show(fm, "EnterPhoneDlgFragment");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entity = (PreShowMsgEntity) getArguments().getParcelable("param_data");
        }

        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.AlertDialog;
        setStyle(style, theme);

        setCancelable(false);
        modifiable = ApiUrls.isAdminOrOwner();

        // Paired with unregister in onDestroy. Events can therefore arrive before onCreateView has
        // run, which is why bindContent tolerates a missing contentView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_pre_show_msg, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView modifyHint = (TextView) rootView.findViewById(R.id.tv_modify_hint);

        titleView.setText(ResourceHelper.getString2(R.string.yulanduanxinneirong));
        contentView = (TextView) rootView.findViewById(R.id.tv_content);

        // Runs after contentView is assigned, so any entity received earlier through an event is
        // now shown.
        bindContent();

        // A disabled view does not fire its click listener, so the listener set below only reaches
        // the caller when modifiable is true.
        modifyHint.setEnabled(modifiable);
        if (modifiable) {
            modifyHint.setText(ResourceHelper.getString2(R.string.xiugaikaitongzhanghaoduanxinneirong));
            modifyHint.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_light));
        } else {
            modifyHint.setText(ResourceHelper.getString2(R.string.kelianxininqiyeghuanliyuanxixugai));
            modifyHint.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_content));
        }
        modifyHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onModifyClick();
                }
            }
        });

        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        return rootView;
    }

    public void setListener(ModifyClickListener listener) {
        this.listener = listener;
    }

    private void bindContent() {
        // Each of the three entity fields passes through StringUtils.nullToEmpty before it is
        // formatted into the string resource. If contentView is not yet set, only the text is
        // built, and it is bound again from onCreateView.
        String content = ResourceHelper.getStringWithArgs(R.string.duanxinshili_1,
                new Object[]{StringUtils.nullToEmpty(entity.getCompanyName()),
                        StringUtils.nullToEmpty(entity.getContact()),
                        StringUtils.nullToEmpty(entity.getTelephone())});
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    /**
     * EventBus calls a method with this name on the main thread for each posted PreShowMsgEntity,
     * so it is safe to touch views here.
     */
    public void onEventMainThread(PreShowMsgEntity preShowMsgEntity) {
        entity = preShowMsgEntity;
        bindContent();
    }
}

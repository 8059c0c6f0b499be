/*
 * Shows a titled, scrollable timeline of logistics trace entries in a dialog. The caller's Bundle
 * carries the title under "extra_title" and a serializable ArrayList of traces under
 * "extra_parcelable_data". initData reads both and creates the adapter; initViews binds the views
 * through ButterKnife and hands the list to the adapter. Tapping the outer container closes the
 * dialog, while the inner content view consumes its own taps.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.order.entity.LogisticsInfo;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;

public class LogisticsDialog extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.close_icon)
    ImageView closeIcon;

    private String title;
    /**
     * May be null when there are no arguments; it is passed to the adapter as is.
     */
    private ArrayList<LogisticsInfo.LogisticsTrace> logisticsList;
    private TimelineAdapter adapter;

    public static LogisticsDialog newInstance(Bundle args) {
        LogisticsDialog fragment = new LogisticsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialogfragment_list_one_button;
    }

    @Override
    protected void initData() {
        // The style is set here, before the dialog is built, to drop the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_fragment_with_windowSoftInputMode_style);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("extra_title");
            logisticsList = (ArrayList<LogisticsInfo.LogisticsTrace>) bundle.getSerializable("extra_parcelable_data");
        }
        // Created in initData so that it already exists when initViews attaches it to the
        // RecyclerView.
        adapter = new TimelineAdapter();
    }

    @Override
    protected void initViews(View view) {
        // Fills mTitleView, recyclerView and closeIcon, which are null until this runs.
        ButterKnife.bind(this, view);
        ((View) findView(R.id.container)).setOnClickListener(this::onContainerClick);
        ((View) findView(R.id.ll_content)).setOnClickListener(LogisticsDialog::onContentClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        bindData();
    }

    final void onContainerClick(View v) {
        dismissSafely();
    }

    static final void onContentClick(View v) {
        //拦截掉，否则相当于直接因发生关闭对话框行为
    }

    /**
     * Needs the views bound in initViews and the fields read in initData.
     */
    private void bindData() {
        mTitleView.setText(title);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon calls plain dismiss, unlike the container tap, which uses
                // dismissSafely.
                dismiss();
            }
        });
        adapter.setNewData(logisticsList);
    }
}

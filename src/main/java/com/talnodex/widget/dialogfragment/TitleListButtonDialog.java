/*
 * Dialog fragment showing a title, a close icon and a list whose rows come from an adapter the
 * caller supplies. The title and a Parcelable list travel in the arguments. initData reads them,
 * and initViews binds the views, wires dismissal and hands the stored list to the adapter. Taps on
 * the outer container dismiss the dialog, while taps on the inner content are swallowed.
 */
package com.talnodex.widget.dialogfragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;

import java.util.ArrayList;

/**
 * 带标题的列表+一个按钮的dialog
 */
public class TitleListButtonDialog<T> extends BaseDialogFragment {

    private static final String PARAM_TITLE = "param_title";
    private static final String PARAM_DATA = "param_data";

    private String title;
    private ArrayList<T> data;
    /**
     * Raw type, set from setAdapter; when it is null, the recycler gets no adapter and bindData
     * skips the data.
     */
    private BaseQuickAdapter adapter;

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.close_icon)
    ImageView closeIcon;

    /**
     * Elements must be Parcelable so the list fits in the Bundle; the returned dialog is a raw
     * type, so callers fix T themselves.
     */
    public static <W extends Parcelable> TitleListButtonDialog newInstance(String title, ArrayList<W> data) {
        TitleListButtonDialog li = new TitleListButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TITLE, title);
        bundle.putParcelableArrayList(PARAM_DATA, data);
        li.setArguments(bundle);
        return li;
    }

    /**
     * Must be called before the views are initialized, otherwise bindData leaves the list
     * empty. It is not kept in the arguments.
     */
    public void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialogfragment_list_one_button;
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.dialog_fragment_with_windowSoftInputMode_style);
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so instances need to come from newInstance.
        title = bundle.getString(PARAM_TITLE);
        // Unchecked cast: the stored elements are of the W type given to newInstance, and T has to
        // match it.
        data = (ArrayList<T>) bundle.getParcelableArrayList(PARAM_DATA);
    }

    @Override
    protected void initViews(View rootView) {
        //绑定view
        ButterKnife.bind(this, rootView);

        // Container taps reach onContainerClick through the listener class; the content listener
        // set next stops taps inside the content from reaching it.
        findView(R.id.container).setOnClickListener(new ContainerClickListener(this));
        //拦截事件
        findView(R.id.ll_content).setOnClickListener(ContentClickListener.INSTANCE);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a half-dp divider between rows, converted to pixels with the application context.
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getContext())
                .size(ViewUtils.dpToPx(SOSApplication.getAppContext(), 0.5F))
                .color(ResourceHelper.getColorValue(R.color.divider_line))
                .build());
        recyclerView.setAdapter(adapter);

        bindData();
    }

    final void onContainerClick(View view) {
        dismissSafely();
    }

    static final void onContentClick(View view) {
    }

    private void bindData() {
        mTitleView.setText(title);
        if (adapter != null) {
            // Hands over the list read from the arguments, which is null when none was stored.
            adapter.setNewData(data);
        }
    }


}

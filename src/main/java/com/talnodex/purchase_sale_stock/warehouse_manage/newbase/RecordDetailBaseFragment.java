/*
 * Base fragment for a record detail screen with a grouped list whose data holds a group node at
 * index 0 and entity nodes after it. Subclasses supply the adapter, header view and click
 * handlers; onViewCreated builds the list, then wires scroll, click and voice listeners.
 * setListData sends the data as message 1, and onMessageReceived applies it to a floating copy of
 * the group layout and to the adapter.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.newbase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.base.ui.message.FragmentMessage;
import com.talnodex.base.ui.message.MessageFragment;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里使用本类之前, 先把{@link GroupedRecordAdapter}写好, 并重写{@link #createAdapter()}方法.
 */
public abstract class RecordDetailBaseFragment<Group, Entity> extends MessageFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.nested_head_container)
    FrameLayout nestedHeadContainer;
    @BindView(R.id.fl_content_root)
    FrameLayout flContentRoot;
    @BindView(R.id.voice_input_container)
    protected FrameLayout voiceInputContainer;
    @BindView(R.id.voice_input)
    VoiceInputView voiceInput;

    private Unbinder unbinder;
    /**
     * getClass runs on the actual object, so logs carry the concrete subclass name.
     */
    private final String tag = this.getClass().getSimpleName();

    /**
     * 标识数据已准备好
     */
    protected volatile boolean dataReady;

    /**
     * 组数据
     */
    private Group group;

    /**
     * listing数据, 下标0为组节点, 其余的为业务数据
     */
    protected GroupedRecordAdapter<Group, Entity> adapter;
    /**
     * Holds the floating container itself, since View.inflate with a non-null root attaches the
     * layout and returns that root.
     */
    private View headerView;
    private LinearLayoutManager layoutManager;

    /**
     * Created lazily by showProgressDialog and nulled by dismissProgressDialog only when it was
     * showing.
     */
    private Dialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_record_detail, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters. setUpList creates layoutManager and adapter, and
        // addScrollListener dereferences both.
        super.onViewCreated(view, savedInstanceState);
        setUpList();
        addScrollListener();
        dataReady = true;
    }

    /**
     * Reuses the dialog while the field is non-null. Back on key-down dismisses it yet returns
     * false, leaving the key unconsumed; neither that nor an outside touch clears the field.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogManager.getInstance(activity).showProgress(
                    getResources().getString(R.string.log_in_show_progress_tips),
                    getResources().getString(R.string.progress_title));
            progressDialog.setCanceledOnTouchOutside(true);

            progressDialog.setCancelable(true);
            progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        progressDialog.dismiss();
                    }
                    return false;
                }
            });
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void setUpList() {
        layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);

        adapter = createAdapter();
        // The subclass header goes in as the adapter's header view, ahead of the data, so with one
        // header data index 0 sits at adapter position 1.
        adapter.addHeaderView(createHeaderView());

        // Emptied first so the floating header holds only the group layout, the same one the
        // list's group node uses.
        nestedHeadContainer.removeAllViews();
        headerView = View.inflate(getContext(), adapter.getLayoutRes(GroupedRecordAdapter.NodeType.GROUP), nestedHeadContainer);

        rvList.setAdapter(adapter);
    }

    private void addScrollListener() {
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onRecyclerScrolled(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header view from setUpList; while any of it is visible the
                // floating group header is hidden, and once it scrolls off the floating copy
                // shows.
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0) {
                    nestedHeadContainer.setVisibility(View.GONE);
                } else {
                    nestedHeadContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks reported at position 0 are dropped and never reach the subclass; child
                // clicks below are forwarded for every position.
                if (position != 0) {
                    RecordDetailBaseFragment.this.onItemClick(adapter, view, position);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecordDetailBaseFragment.this.onItemChildClick(adapter, view, position);
            }
        });

        //语音
        voiceInput.setParentView(flContentRoot);
        voiceInput.setVoiceInputListener(new VoiceInputView.VoiceResultListener() {
            @Override
            public void onVoiceResult(String content) {
                RecordDetailBaseFragment.this.onVoiceInput(content);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; adapter, layoutManager and headerView still reference the
        // old views.
        unbinder.unbind();
    }

    /**
     * 设置数据, 需在视图创建后处理, 否则只输出错误日志
     *
     * @param group    组数据
     * @param entities listing 数据
     */
    public void setListData(Group group, List<Entity> entities) {
        GroupedRecordAdapter.GroupData<Group, Entity> data = new GroupedRecordAdapter.GroupData<>(group, entities);
        sendMessage(new FragmentMessage(1, data));
    }

    private void applyListData(GroupedRecordAdapter.GroupData<Group, Entity> data) {
        // Before onViewCreated the adapter is null, so the data is logged as an error and dropped
        // rather than queued.
        if (adapter == null) {
            Log.e(tag, "没有在正确的生命周期调用setListData方法");
        } else {
            // Passes false so only the floating header is bound here; the list itself is filled by
            // setGroupedData from the same data.
            updateGroup(data.group, false);
            adapter.setGroupedData(data);
        }
    }

    /**
     * 把组数据绑定到悬浮头部, 需要时同时刷新列表中的组节点
     */
    private void updateGroup(Group group, boolean update) {
        this.group = group;
        // Attaches this adapter to a holder around the floating container, so bindGroup fills the
        // floating copy with the adapter's own binding.
        BaseViewHolder holder = new BaseViewHolder(headerView) {
            {
                setAdapter(RecordDetailBaseFragment.this.adapter);
            }
        };
        adapter.bindGroup(holder, group);
        if (update) {
            ((GroupedRecordAdapter.GroupNode) adapter.getData().get(0)).group = group;
            adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount(), 1);
        }
    }

    public void setGroup(Group group) {
        updateGroup(group, true);
    }

    public Group getGroup() {
        return group;
    }

    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<>();
        if (adapter != null) {
            // Starts at 1 to skip the group node; five nodes give four entities. A new list is
            // built on each call and stays empty when the adapter is null.
            for (int i = 1; i < adapter.getData().size(); i++) {
                list.add((Entity) ((GroupedRecordAdapter.GroupNode) adapter.getData().get(i)).item);
            }
        }
        return list;
    }

    @Override
    protected void onMessageReceived(FragmentMessage message) {
        switch (message.getWhat()) {
            case 1:
                applyListData((GroupedRecordAdapter.GroupData<Group, Entity>) message.getData());
                break;
            default:
                super.onMessageReceived(message);
        }
    }

    /**
     * 业务重写此方法，处理语音输入的内容
     */
    protected void onVoiceInput(String content) {
    }

    protected void onRecyclerScrolled(RecyclerView recyclerView, int newState) {
    }

    /**
     * 点击列表的某一项
     */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * 点击列表的某一项内的控件
     */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * 用来处理展示List的头部Layout布局服务方法
     */
    public abstract View createHeaderView();

    /**
     * 提供列表适配器
     */
    public abstract GroupedRecordAdapter<Group, Entity> createAdapter();
}

/*
 * Base fragment for record detail screens: it inflates one shared layout, fills a header container
 * and a RecyclerView from subclass factory methods, and forwards list clicks, child clicks, scroll
 * state and voice input results to subclass hooks. onCreateView binds the views. onViewCreated
 * then builds the header and list before it attaches listeners, because those listeners are set on
 * the adapter it creates. Binding the record waits on two flags: viewReady is set once the view is
 * built, and bindData runs at that moment only if dataReady was already true. On every scroll, the
 * header container is shown or hidden by comparing the first visible row with stickyPosition.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.base.BaseBaseFragment;
import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.mgm.jdy.R;

import java.util.List;

/*
记录详情页的基类.
 */
public abstract class RecordDetailBaseFragment<T> extends BaseBaseFragment {

    /**
     * Kept so that onDestroyView can release the view fields bound in onCreateView.
     */
    private Unbinder unbinder;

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

    private LinearLayoutManager layoutManager;
    protected BaseQuickAdapter adapter;
    /**
     * The record handed to bindData from onViewCreated; this class only reads it and never assigns
     * it.
     */
    protected T data;
    protected volatile boolean viewReady;
    /**
     * Never set by this class; if it is already true when the view is created, onViewCreated binds
     * data straight away.
     */
    protected volatile boolean dataReady;
    private final String tag = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_record_detail, null);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupListeners, which registers listeners on the adapter this call
        // creates; in the reverse order the adapter would still be null.
        initHeaderAndList();
        setupListeners();
        viewReady = true;
        if (dataReady) {
            bindData(data);
        }
    }

    /*
    初始化顶栏和列表.
     */
    private void initHeaderAndList() {

        // 顶栏信息展示.
        nestedHeadContainer.removeAllViews();
        nestedHeadContainer.addView(createHeaderView());
        // 列表加载.
        layoutManager = new LinearLayoutManager(this.getContext());
        rvList.setLayoutManager(layoutManager);
        adapter = createAdapter();
        // The view from createEmptyView is added as an adapter header, so it takes list position 0
        // and sits above every data row.
        adapter.addHeaderView(createEmptyView());
        rvList.setAdapter(adapter);
    }

    /*
    设置监听器.
     */
    private void setupListeners() {

        // rvList监听器.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerview, int i) {
                super.onScrollStateChanged(recyclerview, i);
                RecordDetailBaseFragment.this.onScrollStateChanged(recyclerview, i);
            }

            //       RecyclerView的滑动事件.
            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
                super.onScrolled(recyclerview, dx, dy);
                // 滑动位置超过stickyPosition时显示顶栏(nested_head_container), 否则隐藏.
                if (layoutManager.findFirstVisibleItemPosition() <= stickyPosition) {
                    nestedHeadContainer.setVisibility(View.GONE);
                } else {
                    nestedHeadContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecordDetailBaseFragment.this.onItemClick(adapter, view, position);
            }

        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecordDetailBaseFragment.this.onItemChildClick(adapter, view, position);
            }
        });

        voiceInput.setParentView(voiceInputContainer);
        voiceInput.setVoiceInputListener(new VoiceInputView.VoiceResultListener() {

            @Override
            public void onVoiceResult(String text) {
                RecordDetailBaseFragment.this.onVoiceResult(text);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second call throws IllegalStateException from the
        // binding's unbind.
        unbinder.unbind();
    }

    /*
    设置列表数据.
     */
    public void setListData(List list) {

        // The adapter exists only after onViewCreated, so a list passed in earlier is dropped with
        // an error log and not stored for later.
        if (adapter == null) {
            Log.e(tag, "没有在正确的生命周期调用setListData方法");
        } else {
            adapter.setNewData(list);
        }
    }

    /*
    创建适配器.
     */
    public abstract BaseQuickAdapter createAdapter();

    /*
     创建空View.
     */
    public abstract View createEmptyView();

    /*
     创建顶栏View.
     */
    public abstract View createHeaderView();

    /*
     当数据已经准备好时执行的方法.
     */
    public abstract void bindData(T data);

    /*
     列表子项的点击监听器.
     */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    protected void onVoiceResult(String text) {
        // open for child override
    }

    protected void onScrollStateChanged(RecyclerView recyclerview, int i) {
        // open for child override
    }

    /**
     * Read on every scroll event, so a new value takes effect at the next scroll; with the default
     * 0, only row 0 at the top hides the header.
     */
    private int stickyPosition = 0;

    public void setStickyPosition(int stickyPosition) {
        this.stickyPosition = stickyPosition;
    }
}

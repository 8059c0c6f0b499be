/*
 * Shows one group's subscription items as a checkable list under a select-all header, as one page
 * of the add-subscription pager. newInstance stores a copy of the group's items in the fragment
 * arguments. onCreate builds the presenter and adapter, onCreateView binds the list and header,
 * and onActivityCreated has the presenter restore the items from those arguments. Taps on items
 * and on the header go to the presenter, which calls back setItems and setHeaderChecked to redraw.
 */
package com.talnodex.homepage.addsubscription;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.application.SOSApplication;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.homepage.data.entity.HomepageEntry;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.widget.recyclerview.CommonViewHolder;
import com.talnodex.homepage.widget.recyclerview.WrapRecyclerView;
import com.talnodex.homepage.widget.recyclerview.adapter.BaseListAdapter;
import com.talnodex.homepage.widget.recyclerview.listener.OnItemClickListener;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.Preconditions;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListFragment extends BaseFragment implements View.OnClickListener,
        SubscriptionListContract.SubscriptionListView, OnItemClickListener {

    @BindView(R.id.rv_subscription_list)
    WrapRecyclerView rvSubscriptionList;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    private View rootView;
    private Context context;

    /**
     * Created in onCreate, before any view exists, with this fragment as its view.
     */
    private AddSubscriptionPresenter presenter;

    private LayoutInflater inflater;

    /**
     * The backing list shared with the adapter; setItems refills it in place.
     */
    private List<SubscriptionItem> items;

    private SubscriptionItemAdapter adapter;

    private View headerView;
    private ImageView switchIcon;

    public static SubscriptionListFragment newInstance(HomepageEntry group) {
        // Both the group and its item list must be non-null; the pager's getItem calls this for
        // each page.
        Preconditions.checkNotNull(group);
        List<SubscriptionItem> selections = group.getSelections();
        Preconditions.checkNotNull(selections);

        SubscriptionListFragment fragment = new SubscriptionListFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle stores parcelable lists as that type.
        ArrayList<SubscriptionItem> save = new ArrayList<>(selections);
        args.putParcelableArrayList("subscription_selections", save);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the presenter, inflater, item list and adapter, which onCreateView later relies
        // on.
        showLoading2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subscription_item_list, container, false);

        setupViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when the presenter calls back into
        // setItems or showEmpty.
        loadSelections();
    }

    private void showLoading2() {
        // The application context, which the inflater and adapter then carry.
        context = SOSApplication.getAppContext();

        presenter = new AddSubscriptionPresenter(this);
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        adapter = new SubscriptionItemAdapter(context, items, R.layout.adapter_home_page_add_subscription_list_item);
    }

    private void setupViews() {
        ButterKnife.bind(this, rootView);
        rvSubscriptionList.setLayoutManager(new LinearLayoutManager(context));
        // Inflated with the list as parent only for layout parameters; addHeaderView below is what
        // places it.
        headerView = inflater.inflate(R.layout.adapter_home_page_add_subscription_list_header, rvSubscriptionList,
                false);
        headerView.setOnClickListener(this);
        switchIcon = (ImageView) headerView.findViewById(R.id.iv_switch);
        rvSubscriptionList.setAdapter(adapter);
        rvSubscriptionList.addHeaderView(headerView);
        adapter.setItemClickListener(this);
        // One header row sits ahead of the items in the list.
        adapter.setHeaderCount(1);
        // Dividers start 15 dp from the left edge; dpToPx converts that for the screen density.
        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2().setMarginLeft(ViewUtils.dpToPx(context, 15f))
                .setDividerHeight(1);
        rvSubscriptionList.addItemDecoration(itemDecoration);
    }

    private void loadSelections() {
        presenter.restoreSelections(getArguments());
    }


    @Override
    public void setItems(List<SubscriptionItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, int dataPosition) {
        // Passes dataPosition rather than the raw position, since the list has a header row ahead
        // of the items.
        presenter.toggleItem(dataPosition);
    }

    @Override
    public void onClick(View v) {
        // Only the header is registered with this listener, so any other view is ignored.
        if (v == headerView) {
            presenter.toggleSelectAll();
        }
    }

    @Override
    public void showEmpty() {
        llEmptyView.setVisibility(View.VISIBLE);
        rvSubscriptionList.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        llEmptyView.setVisibility(View.GONE);
        rvSubscriptionList.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeaderChecked(boolean selected) {
        // Uses the same checkbox drawables as the item rows in SubscriptionItemAdapter.
        if (selected) {
            switchIcon.setImageResource(R.drawable.checkbox_select);
        } else {
            switchIcon.setImageResource(R.drawable.checkbox_normal);
        }
    }

    /**
     * Binds each item's name and a checkbox image that follows isSelected; rows redraw when the
     * adapter is notified.
     */
    public static class SubscriptionItemAdapter extends BaseListAdapter<SubscriptionItem> {

        public SubscriptionItemAdapter(Context context, List<SubscriptionItem> data, int itemViewRes) {
            super(context, data, itemViewRes);
        }

        @Override
        protected void convert(CommonViewHolder holder, SubscriptionItem item, int position) {
            holder.setText(R.id.tv_name, item.getName());
            if (item.isSelected()) {
                holder.setImageResource(R.id.iv_switch, R.drawable.checkbox_select);
            } else {
                holder.setImageResource(R.id.iv_switch, R.drawable.checkbox_normal);
            }
        }
    }
}

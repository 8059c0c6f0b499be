/*
 * Shows a pull-to-refresh list with load-more, filled with six fixed string entries drawn from the
 * daily_received_item layout. Pull-to-refresh and load-more each finish after a one-second delay
 * posted on a Handler, without changing the entries; the scroll callbacks only log.
 */
package com.talnodex.userdefined.daily;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ReceivedDailyFragment extends BaseFragment implements AdapterView.OnItemClickListener, BasePresenter.HandlerListener, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    private View rootView;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView listView;
    private List<String> items = new ArrayList<>();
    private ReceivedDailyAdapter adapter;

    /**
     * Set in onAttach by casting the activity, so the host activity must implement DailyMarker or
     * attaching throws ClassCastException.
     */
    private DailyMarker host;
    /**
     * Created in onCreate on the main thread's looper, so the delayed runnables run on the main
     * thread.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_received_daily, container, false);
        refreshLayout = (PtrClassicDefaultFrameLayout) rootView.findViewById(R.id.listview_ptr);
        refreshLayout.setOnRefreshListener(this);
        listView = (ClassicLoadMoreListView) rootView.findViewById(R.id.listview);
        // The list is cleared first because onCreateView runs again each time the view is
        // recreated; without this, the list would grow by six each time.
        items.clear();
        items.add("asd");
        items.add("asd");
        items.add("asd");
        items.add("asd");
        items.add("asd");
        items.add("asd");
        adapter = new ReceivedDailyAdapter(attachedActivity, items, R.layout.daily_received_item);
        listView.setAdapter(adapter);
        listView.setOnMoreRefreshListener(this);
        return rootView;
    }

    @Override
    public <T> void onResult(T t) {

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onLoadMore() {
        Log.e("ReceivedDailyFragment", "onMoreRefresh");
        // After one second the list is told that more data remains, so load-more stays active; no
        // rows are added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                listView.setHasMore(true);
            }
        }, 1000);
    }

    @Override
    public void onScrollStart() {
        Log.e("ReceivedDailyFragment", "onListViewScrolled");
    }

    @Override
    public void onScrollIdle() {
        Log.e("ReceivedDailyFragment", "onListViewScrolledFinish");
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        Log.e("ReceivedDailyFragment", "onRefreshBegin");
        // After one second the pull indicator is closed, and the entries stay as they were.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (DailyMarker) activity;
    }

    class ReceivedDailyAdapter extends BaseListAdapter<String> {

        public ReceivedDailyAdapter(Context context, List<String> values, int itemLayout) {
            super(context, values, itemLayout);
        }

        @Override
        public void convert(ViewHolder holder, String item) {
            // Only the first row shows its top divider.
            if (holder.getPosition() == 0) {
                holder.getItemView().findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            } else {
                holder.getItemView().findViewById(R.id.top_line).setVisibility(View.GONE);
            }
        }
    }

}

/*
 * Displays DuangEntRecord items in a vertical RecyclerView, and shows an empty-state text instead
 * when there are none. The host pushes data through setData, prepends single records with addItem
 * and reads the size with getItemCount. Each of these does nothing, or returns 0, while the
 * fragment is detached. The adapter is created in onViewCreated with the activity captured in
 * onAttach, so setData expects the view to exist already.
 */
package com.talnodex.duang;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.duang.adapter.DuangConfirmAdapter;
import com.talnodex.duang.entity.DuangEntRecord;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Use the {@link DuangConfirmListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DuangConfirmListFragment extends Fragment {
    /**
     * Set in onAttach and onDetach and checked together with isDetached(), so calls that arrive
     * while the fragment is off its activity are ignored.
     */
    boolean detached ;
    private RecyclerView recyclerView;
    private DuangConfirmAdapter adapter;
    private TextView emptyView;
    private FragmentActivity activity;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DuangConfirmListFragment.
     */
    public static DuangConfirmListFragment newInstance() {
        DuangConfirmListFragment fragment = new DuangConfirmListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_duang_confirm, container, false);
        emptyView = (TextView) v.findViewById(R.id.tv_no_confirmed);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_confirm);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<DuangEntRecord> items = new ArrayList<>();
        // Starts with an empty list, and rows appear once the host calls setData or addItem.
        adapter = new DuangConfirmAdapter(activity, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        detached = false;
    }

    @Override
    public void onDetach() {
        detached = true;
        super.onDetach();
    }

    /**
     * Sorts the caller's list in place, so DuangEntRecord must be Comparable. An empty or null
     * list hides the recycler. A non-empty list or addItem makes it visible again.
     */
    public void setData(List<DuangEntRecord> items) {
        if (detached||isDetached()) return;
        if (items != null && items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            Collections.sort(items);
            adapter.setItems(items);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public int getItemCount() {
        // Returns 0 when detached or before the adapter exists. A count below 0 is also reported
        // as 0.
        if (detached || isDetached()||adapter == null || adapter.getItems() == null) return 0;
        return adapter.count() > 0 ? adapter.count() : 0;
    }

    public void addItem(DuangEntRecord item) {
        if (detached || isDetached()|| adapter == null || adapter.getItems() == null) return;
        List<DuangEntRecord> cachedList = adapter.getItems();
        // A record equal to one already listed is skipped. A new record goes to position 0 without
        // re-sorting, so the order from setData holds only until an item is added.
        if (cachedList.contains(item)) return;
        cachedList.add(0, item);
        adapter.notifyDataSetChanged();
        // Shows the list again in case an earlier empty setData hid it.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

}

/*
 * Shows unconfirmed records in a RecyclerView where the user can check them, and reports the
 * checked ones to the host activity. onAttach requires the host to implement
 * OnItemsSelectedListener, and the confirm button passes that listener one MenuItem per checked
 * record, carrying its user code. The adapter is created with an empty list in onViewCreated; the
 * host then supplies data through showItems and edits it with the select, remove and find methods.
 * The released flag is set on detach, and every entry point returns early while it is set.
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

import com.talnodex.ResourceHelper;
import com.talnodex.duang.adapter.DuangUnConfirmAdapter;
import com.talnodex.duang.entity.DuangEntRecord;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DuangUnConfirmListFragment.OnItemsSelectedListener} interface
 * to handle interaction events.
 * Use the {@link DuangUnConfirmListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class DuangUnConfirmListFragment extends Fragment {

    /**
     * The argument bundle stays empty and nothing reads it.
     */
    public static DuangUnConfirmListFragment newInstance() {
        DuangUnConfirmListFragment fragment = new DuangUnConfirmListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private OnItemsSelectedListener listener;

    private RecyclerView recyclerView;

    private FragmentActivity activity;

    private DuangUnConfirmAdapter adapter;

    private TextView emptyText;

    private TextView confirmButton;

    /**
     * Set true in onDetach and false in onAttach; every public method and callback checks it
     * before touching views or the adapter.
     */
    private boolean released;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only views are looked up here; the adapter is attached later in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_duang_unconfirm, container, false);

        emptyText = (TextView) view.findViewById(R.id.tv_all_confirmed);

        confirmButton = (TextView) view.findViewById(R.id.tv_duang_confirm_send);


        recyclerView = (RecyclerView) view.findViewById(R.id.rv_confirm);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (released || isDetached()) return;
                notifyCheckedItems();
            }
        });

        return view;
    }

    /**
     * Checked records become MenuItems in adapter order, each with only its code set. An empty
     * list is still delivered if nothing is checked.
     */
    private void notifyCheckedItems() {
        if (listener != null) {
            List<DuangEntRecord> allItems = adapter.getItems();
            ArrayList<MenuItem> checkedItems = new ArrayList<>();

            for (DuangEntRecord item : allItems) {
                if (item.isChecked()) {
                    MenuItem menuItem = new MenuItem();
                    menuItem.setCode(item.getUserCode());
                    checkedItems.add(menuItem);
                }
            }
            listener.onItemsSelected(checkedItems);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<DuangEntRecord> readyItems = new ArrayList<>();

        // activity is assigned in onAttach, which runs before this, so the adapter gets a non-null
        // context.
        adapter = new DuangUnConfirmAdapter(activity, readyItems);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DuangUnConfirmAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(View view, int position, DuangEntRecord item, boolean isChecked) {
                if (released || isDetached()) return;
                // The whole list is recounted on each change, so the label stays correct after
                // selectAll or deselectAll. With three checked, the button reads the resource text
                // followed by "3)".
                int checkSum = 0;
                for (DuangEntRecord record : adapter.getItems()) {
                    if (record.isChecked()) {
                        checkSum++;
                    }
                }
                if (checkSum > 0) {
                    confirmButton.setText(ResourceHelper.getString(R.string.querentixing_) + checkSum + ")");
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        released = true;
        // Dropping the listener keeps a detached fragment from calling back into its old activity.
        listener = null;
    }

    /**
     * Needs the adapter from onViewCreated, so it must be called after the view exists.
     */
    public void showItems(List<DuangEntRecord> unConfirmItems) {

        if (released || isDetached()) return;
        // A null or empty list only switches to the empty text, leaving the adapter's previous
        // items in place.
        if (unConfirmItems != null && unConfirmItems.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(unConfirmItems);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void selectAll() {
        if (released || isDetached() || adapter == null) return;
        List<DuangEntRecord> items = adapter.getItems();
        for (DuangEntRecord item : items) {
            item.setIsChecked(true);
        }
        adapter.setCheckMode(true);
        adapter.notifyDataSetChanged();
        // Every item is now checked, so the shown count is simply the list size.
        confirmButton.setText(ResourceHelper.getString(R.string.querentixing_) + items.size() + ")");
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void deselectAll() {
        if (released || isDetached() || adapter == null) return;
        List<DuangEntRecord> items = adapter.getItems();
        for (DuangEntRecord item : items) {
            item.setIsChecked(false);
        }
        adapter.setCheckMode(false);
        adapter.notifyDataSetChanged();
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        released = false;
        // This cast runs before the interface check, so a context that is not a FragmentActivity
        // fails with a ClassCastException instead.
        activity = (FragmentActivity) context;
        if (context instanceof OnItemsSelectedListener) {
            listener = (OnItemsSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public void removeItem(DuangEntRecord item) {

        if (released || isDetached() || adapter == null) return;

        if (adapter.getItems() == null || adapter.count() <= 0) {
            return;
        }

        // indexOf matches by DuangEntRecord.equals, and only the first match is removed.
        int index = adapter.getItems().indexOf(item);

        if (index > -1) {
            adapter.getItems().remove(index);
            adapter.notifyDataSetChanged();
            // Emptying the list by removal switches to the empty text, just as showItems does for
            // an empty list.
            if (adapter.getItems().isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the adapter's own instance equal to the argument, so the caller sees its current
     * state, such as whether it is checked, or null when there is no match.
     */
    public DuangEntRecord findItem(DuangEntRecord item) {

        if (released || isDetached() || adapter == null) return null;

        if (adapter.getItems() == null || adapter.count() <= 0) {
            return null;
        }

        DuangEntRecord result = null;

        int index = adapter.getItems().indexOf(item);

        if (index > -1) {
            result = adapter.getItems().get(index);
        }
        return result;

    }


    /**
     * Receives the user codes of the checked records, wrapped as MenuItems, when confirm is
     * tapped.
     */
    public interface OnItemsSelectedListener {
        void onItemsSelected(ArrayList<MenuItem> selected);
    }

    /**
     * Returns adapter.count() whether or not records are checked, and 0 when detached or the list
     * is null or empty.
     */
    public int getConfirmedCount() {
        if (released || isDetached() || adapter == null) return 0;

        if (adapter.getItems() == null || adapter.count() <= 0) {
            return 0;
        } else {
            return adapter.count();
        }
    }



}

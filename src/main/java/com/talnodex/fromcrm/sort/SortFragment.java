/*
 * Shows a list of SortItem choices, highlights the chosen one and reports it to an optional
 * SortSelectListener. The adapter is created empty in onCreate, and the ListView is bound and
 * given that adapter in onCreateView. A tap first moves the highlight and then hands the tapped
 * item to the listener.
 */
package com.talnodex.fromcrm.sort;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.fromcrm.adapter.CrmBaseAdapter;
import com.talnodex.fromcrm.ui.CRMBaseFragment;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class SortFragment extends CRMBaseFragment {

    public static final String TAG = SortFragment.class.getSimpleName();

    @BindView(R.id.list_view)
    ListView listView;

    private SortSelectListener listener;

    private SortAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SortAdapter(getContext(), null, R.layout.item_sort);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_sort, container, false);
        ButterKnife.bind(this, root);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The highlight is recorded before the callback, so the adapter already reflects
                // the new choice when the listener runs.
                adapter.setSelectedPosition(position);
                if (null != listener) {
                    listener.onSortSelected(adapter.getItem(position));
                }
            }
        });

        listView.setAdapter(adapter);

        return root;
    }

    /**
     * Needs onCreate to have run, since adapter is null before then; the view does not need to
     * exist yet.
     */
    public void setItems(List<SortItem> items) {
        adapter.setData(items);
    }

    public void setListener(SortSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the item view itself, which must be a TextView because root is cast directly; the
     * selected row gets main_red text and every other row content_text.
     */
    private static class ItemViewHolder {

        TextView textView;
        Context context;

        ItemViewHolder(View root) {
            textView = (TextView) root;
            context = root.getContext();
        }

        void bind(SortItem item, boolean selected) {
            textView.setText(item.getName());
            if (selected) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.main_red));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.content_text));
            }
        }
    }

    private class SortAdapter extends CrmBaseAdapter<SortItem, ItemViewHolder> {

        /**
         * Starts at 0, so the first row is drawn as selected before any tap.
         */
        int selectedPosition;

        public SortAdapter(Context context, List<SortItem> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void bindItem(ItemViewHolder viewHolder, SortItem item, int pos) {
            viewHolder.bind(item, selectedPosition == pos);
        }

        @Override
        public ItemViewHolder createViewHolder(View root) {
            return new ItemViewHolder(root);
        }

        /**
         * Redraws all rows so the old highlight is cleared and the new one shown.
         */
        void setSelectedPosition(int pos) {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }
}

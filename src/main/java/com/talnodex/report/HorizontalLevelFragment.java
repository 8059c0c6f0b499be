/*
 * Shows a horizontal, breadcrumb-like row of hierarchy levels in a RecyclerView, starting with a
 * root entry whose code is "0". Callers append levels with addLevel. Tapping an earlier entry, or
 * calling goBack, removes every entry after it, restyles that entry as the last one and reports it
 * to the registered LevelClickListener. The root entry is never reported. setupView runs from
 * onViewCreated and creates the adapter, so addLevel and goBack must not be called before the view
 * exists.
 */
package com.talnodex.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.adapter.DeptAdapter;
import com.talnodex.report.adapter.DeptEntry;
import com.talnodex.report.adapter.SiftItem;

public class HorizontalLevelFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener {

    public interface LevelSelectListener {
        void onLevelSelected(SiftItem level);
    }

    public interface  LevelClickListener {
        void onLevelClick(SiftItem siftItem, int position);
    }

   @BindView(R.id.recycler_view)
   RecyclerView levelView;

    private DeptAdapter adapter;

    private LevelClickListener listener;

    /**
     * Root label taken from the hosting activity; when the host is another activity or gives no
     * title, setupView falls back to the string resource.
     */
    private String levelTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_horizontal_level, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    private void setupView() {
        levelView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new DeptAdapter(getActivity());
        FragmentActivity activity = getActivity();
        if (activity instanceof JxcGoodSaleClassDetailActivity) {
            levelTitle = ((JxcGoodSaleClassDetailActivity) activity).getTitleText();
        }
        // The root entry gets code "0", which onItemClick uses to make it inert.
        adapter.addItem(new DeptEntry(TextUtils.isEmpty(levelTitle) ? ResourceHelper.getString2(R.string.anbumentongji) : levelTitle, "0"));
        levelView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Trims the trail back to the clicked entry by walking from the end and removing entries until
     * one equals the clicked level, then marks that position as the last item. Clicking the
     * current last entry changes nothing. With 4 entries and a click at index 1, indexes 3 and 2
     * are removed.
     */
    private void collapseLevels(SiftItem level, int position) {
        int length = adapter.getItemCount();
        if (position == length - 1) {
            return;
        }
        int index = length - 1;
        while (index >= 0) {
            if (level.equals(adapter.getItem(index))) {
                adapter.setLastItemStyle(position);
                break;
            }
            adapter.removeItem(index);
            index--;
        }
    }


    protected void notifyLevelClicked(SiftItem level, int position) {
        if (listener != null) {
            listener.onLevelClick(level, position);
        }
    }

    public void addLevel(SiftItem orgDept) {
        adapter.addItem(orgDept);
    }

    /**
     * Steps back one level by simulating a click on the second-to-last entry; with 4 entries it
     * clicks index 2 and drops index 3. Returns false for two or fewer entries, so the trail keeps
     * the root and one level and the caller can handle back itself.
     */
    public boolean goBack(){
        int size = adapter.getItemCount();
        if (size <= 2){
            return false;
        }

        int position = size -2;
        onItemClick(position);
        return true;
    }

    @Override
    public void onItemClick(int position) {
        SiftItem siftItem = adapter.getItem(position);
        // Tapping the root entry neither collapses the trail nor calls the listener.
        if ("0".equals(siftItem.getCode())){
            return;
        }
        collapseLevels(siftItem, position);
        notifyLevelClicked(siftItem, position);
    }

    public void setListener(LevelClickListener listener) {
        this.listener = listener;
    }


}

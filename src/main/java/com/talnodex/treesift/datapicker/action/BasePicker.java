/*
 * Default page behaviour that subclasses override: most callbacks do nothing, while showList,
 * hideList and onActivityResultHandled form a round trip through a second picker started with
 * request code 1001. attachFragmentView must run first, because getActivity and getLocalizedText
 * go through the stored presenter and throw NullPointerException while it is null. When that
 * second picker answers 1000, its pending items become the final result through hideList; when it
 * answers 1003, they are only re-applied to the current list through the presenter.
 */
package com.talnodex.treesift.datapicker.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.contract.PickerFragmentView;
import com.talnodex.treesift.datapicker.contract.PickerPageView;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class BasePicker implements PickerPageView {

    protected PickerFragmentView presenter;

    /**
     * The presenter's context is cast to Activity, so a non-activity context throws
     * ClassCastException.
     */
    protected Activity getActivity() {
        return (Activity)presenter.getContext2();
    }

    @Override
    public void attachFragmentView(PickerFragmentView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRestoreState(Bundle data) {

    }

    @Override
    public void onViewClicked(View v) {

    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean isDetached() {
        return false;
    }

    @Override
    public String getSearchKeyword() {
        return ResourceHelper.getString2(R.string.queding);
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void clearSelection() {

    }

    @Override
    public boolean isChecked() {
        getActivity().finish();
        return true;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onItemClicked(View v, int position, MenuItem model) {

    }

    @Override
    public void showList(List<MenuItem> items) {
        // The cast requires items to be an ArrayList, or a ClassCastException is thrown; 1001 is
        // the request code onActivityResultHandled waits for.
        FilterPicker.startFilterPickerWithOptions(getActivity(), getPageName(), (ArrayList<MenuItem>)items, 1001, false, false, true, true);
    }

    @Override
    public void hideList(List<MenuItem> items) {
        Intent data = new Intent();
        data.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", (ArrayList)items);
        // The items travel under "ORG_TREE_SIFT_PARAMS_RESULT".
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
        // Other request codes, and any result code besides 1000 and 1003, are ignored.
        switch (requestCode) {
            case 1001:
                if(resultCode == 1000) {
                    hideList(FilterPicker.takePendingItems());
                } else if(resultCode == 1003) {
                    // 刷新过滤器选择的数据
                    ArrayList<MenuItem> items = FilterPicker.takePendingItems();
                    presenter.applyListFlags(items, true, false);
                }
                break;
        }
    }

    @Override
    public boolean isFirstPage() {
        return false;
    }

    @Override
    public void refreshPage() {

    }

    @Override
    public boolean isListEmpty() {
        return false;
    }

    @Override
    public String getLocalizedText(String key) {
        Bundle data = presenter.getArguments();
        Object msg = data.get(key);
        // Any stored argument type is returned through toString; a missing key gives "" rather
        // than null.
        return msg == null ? "" : msg.toString();
    }
}

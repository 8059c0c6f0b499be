/*
 * Internal aggregate contract for page-level operations shared by the adapter, view, presenter and
 * app layers. It covers showing or hiding lists, progress and selection state, text lookup, click
 * handling, activity results, state restore, and attaching a PickerFragmentView.
 */
package com.talnodex.treesift.datapicker.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 内部模块
 * 用来统一持有内容模块方法
 * 1.Adapter
 * 2.View
 * 3.Presenter
 * 4.app部分
 */

public interface PickerPageView {

    void refreshPage();

    boolean isReadOnly();

    void showList(List<MenuItem> menuItems);

    boolean isListEmpty();

    void hideList(List<MenuItem> menuItems);

    boolean isChecked();

    void showProgress();

    void hideProgress();

    boolean isAttached();

    void clearSelection();

    String getLocalizedText(String key);

    String getPageName();

    boolean isFirstPage();

    boolean isLoading();

    void attachFragmentView(PickerFragmentView fragmentView);

    boolean isDetached();

    String getSearchKeyword();

    void onViewClicked(View view);

    void onItemClicked(View view, int pos, MenuItem item);

    /**
     * Receives the same three values as Activity.onActivityResult: request code, result code and
     * the result Intent.
     */
    void onActivityResultHandled(int requestCode, int resultCode, Intent data);

    void onRestoreState(Bundle savedInstanceState);
}

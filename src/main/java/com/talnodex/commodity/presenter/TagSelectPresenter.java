/*
 * Shows every tag from CommodityApi as a multi-select list, preselecting tags whose ids were given
 * to setSelectedIds, and returns the chosen tags through finishWithLabels. loadTags builds a new
 * items list on the callback thread and swaps it in on the main thread, and toggleSelection and
 * submitSelection work on that list. setSelectedIds must run before reload, which empties those
 * ids and reloads, so no tag stays preselected.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.view.ImageView2;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TagSelectPresenter extends BasePresenter<ImageView2> implements ImageView2.ImagePresenter {
    private CommodityApi api;
    private ArrayList<TagSelection> items;
    /**
     * setSelectedIds stores the caller's list itself, so reload's clear also empties that list.
     */
    private ArrayList<String> selectedIds;
    private ArrayList<CommodityTag> tags;

    public TagSelectPresenter(ImageView2 view) {
        attachView(view);
        api = new CommodityApiProxy();
        items = new ArrayList();
    }

    @Override
    public void reload() {
        // selectedIds is assigned only in setSelectedIds, so that method must have been called
        // before this.
        selectedIds.clear();
        loadTags();
    }

    @Override
    public void loadTags() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                TagSelectPresenter.this.getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                api.getLabels(new DataCallback<List<CommodityTag>>() {
                    @Override
                    public void onSuccess(List<CommodityTag> list) {
                        tags = new ArrayList();
                        tags.addAll(list);
                        final ArrayList<TagSelection> newItems = new ArrayList<>();
                        for (CommodityTag commodityTag : tags) {
                            // Every tag starts unselected; only the selectedIds check below marks
                            // tags as selected.
                            newItems.add(new TagSelection(commodityTag, false));
                        }
                        if (!CollectionUtils.isEmpty(selectedIds)) {
                            // Each id is compared against every tag, so an id that matches no tag
                            // is ignored and an empty id marks nothing; ids "3" and "9" with tags
                            // 3 and 5 select only tag 3.
                            for (String selectedId : selectedIds) {
                                for (TagSelection tagSelection : newItems) {
                                    if (!TextUtils.isEmpty(selectedId) && selectedId.equals(((CommodityTag) tagSelection.getTag()).getId())) {
                                        tagSelection.setSelected(true);
                                    }
                                }
                            }
                        }
                        TagSelectPresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is swapped on the main thread, so toggles act on the
                                // list currently shown.
                                items = newItems;
                                TagSelectPresenter.this.getView().hideLoading3();
                                TagSelectPresenter.this.getView().showTags(items);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        TagSelectPresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TagSelectPresenter.this.getView().hideLoading3();
                                ToastUtils.showToast(TagSelectPresenter.this.getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void setSelectedIds(ArrayList<String> ids) {
        selectedIds = ids;
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
    }

    @Override
    public void toggleSelection(int i) {
        // Flips only this item and leaves the others as they are, so several tags can be selected
        // at once.
        items.get(i).setSelected(!items.get(i).isSelected());
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                TagSelectPresenter.this.getView().showTags(items);
            }
        });
    }

    @Override
    public void submitSelection() {
        // Selected tags are collected in list order, so the result follows the server's order
        // rather than the order of taps.
        final ArrayList<CommodityTag> selectedTags = new ArrayList<>();
        for (TagSelection tagSelection : items) {
            if (tagSelection.isSelected()) {
                selectedTags.add((CommodityTag) tagSelection.getTag());
            }
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                TagSelectPresenter.this.getView().finishWithLabels(selectedTags);
            }
        });
    }
}

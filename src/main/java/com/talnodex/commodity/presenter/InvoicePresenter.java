/*
 * Shows a single-choice list of invoice tags and remembers which one is picked. loadContents
 * fetches the tags, wraps each one in a TagSelection, and marks as selected the tag whose content
 * equals the preset selectedContent. selectItem then moves the mark and returns the chosen tag to
 * the view. saveState writes the first selected tag to the bundle, and restoreState reads it back
 * into selectedContent, which the next loadContents uses to restore the mark.
 */
package com.talnodex.commodity.presenter;

import android.os.Bundle;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.ContentEntry;
import com.talnodex.commodity.entity.TagEntity;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.view.BarcodeView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

public class InvoicePresenter extends BasePresenter<BarcodeView> implements BarcodeView.BarcodePresenter {

    private CommodityApi repository;

    private ContentEntry selectedContent;
    private ArrayList<TagEntity> contentList;
    /**
     * Starts empty so that selectItem and saveState work before the first load finishes; after
     * each load it is replaced as a whole on the main thread.
     */
    private ArrayList<TagSelection> itemList;

    public InvoicePresenter(BarcodeView view) {
        attachView(view);
        this.repository = new CommodityApiProxy();
        this.itemList = new ArrayList<>();
    }

    @Override public void setSelectedContent(final ContentEntry selectedContent) {
        this.selectedContent = selectedContent;
    }

    /**
     * Presenter保存和读取自身状态
     */
    @Override public void restoreState(Bundle state) {
        if(null != state && state.containsKey("invoiceContent")) {
            // Only the stored tag is restored; loadContents rebuilds the list itself.
            selectedContent = (TagEntity) state.getSerializable("invoiceContent");
        }
    }
    @Override public void saveState(Bundle state) {
        if(null != state) {
            // Only the first selected entry is saved; with none selected nothing is written, and
            // restoreState then leaves the selection unchanged.
            for(int i = 0; i < itemList.size(); i++) {
                if(itemList.get(i).isSelected()) {
                    state.putSerializable("invoiceContent", (TagEntity) itemList.get(i).getTag());
                    break;
                }
            }
        }
    }

    /**
     * 加载发票信息内容
     */
    @Override public void loadContents() {
        // Show loading state
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().showLoading3();
            }
        });

        // Load items
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override public void run() {
                repository.getItems(new DataCallback<ArrayList<TagEntity>>() {
                    @Override public void onSuccess(final ArrayList<TagEntity> data) {
                        contentList = data;
                        final ArrayList<TagSelection> newList = new ArrayList<>();
                        if(!CollectionUtils.isEmpty(contentList)) {
                            for(final TagEntity content : contentList) {
                                final TagSelection item = new TagSelection(content);
                                // Matching compares getContent values, so a restored copy still
                                // selects the fresh object from the server; with no preset
                                // selection, no tag starts selected.
                                item.setSelected(selectedContent == null ? false :
                                        content.getContent().equals(selectedContent.getContent()));
                                newList.add(item);
                            }
                        }

                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                // The list is swapped on the main thread, where selectItem and the
                                // view read it.
                                itemList = newList;
                                getView().hideLoading3();
                                getView().showTags(itemList);
                            }
                        });
                    }

                    @Override public void onFailure(int error, final String message) {
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 选中某个选项
     * @param pos
     */
    @Override
    public void selectItem(final int pos) {
        // Marks the entry at pos and clears every other one, so at most one entry stays selected.
        for(int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setSelected(i == pos);
        }
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().showTags(itemList);
                // The selected tag is handed back to the view as a ContentEntry.
                getView().returnSelected((ContentEntry) itemList.get(pos).getTag());
            }
        });
    }
}

/*
 * Shows every brand except the target as selectable tags and, for the one picked, calls
 * saveCommodityInfo with the target's id and the picked id. setTarget must be called first with a
 * CommodityBrand, because loading, clearing and setting all cast target to CommodityBrand to read
 * its id. loadTransferInfo shows the title and the current brand, then fills items through
 * loadBrands. toggleSelection deselects all other items when it selects one. getSelectedId then
 * supplies that item's id to clearBrand and setBrand, which pass false and true respectively.
 * Requests run on the cached executor and their results reach the view through postToMainThread.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.OperationResult2;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.entity.TagSelection;
import com.talnodex.commodity.view.CommodityDetailView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class BrandTransferPresenter extends BasePresenter<CommodityDetailView> implements CommodityDetailView.CommodityDetailPresenter {
    private CommodityApi api;
    /**
     * Brands other than the target, in the order the server returned them; loadBrands appends to
     * this list without clearing it.
     */
    protected ArrayList<TagSelection> items;
    /**
     * Brand the operation starts from; it must be a CommodityBrand, since every use casts it.
     */
    protected SortableTag target;

    public BrandTransferPresenter(CommodityDetailView view) {
        attachView(view);
        api = new CommodityApiProxy();
        items = new ArrayList();
    }

    @Override
    public void setTarget(SortableTag target) {
        this.target = target;
    }

    @Override
    public void loadTransferInfo() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandTransferPresenter.this.getView().setTopTitle(BrandTransferPresenter.this.getOtherBrandLabel());
                BrandTransferPresenter.this.getView().showCurrentTag(BrandTransferPresenter.this.target);
            }
        });
        // The title and current tag are posted before loading starts, so they appear while the
        // brand list is still being fetched.
        loadBrands();
    }

    @Override
    public void submitSelected() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Opens the dialog for the first selected item only; if none is selected the loop
                // ends and nothing is shown.
                int i = 0;
                while (true) {
                    if (i >= BrandTransferPresenter.this.items.size()) {
                        break;
                    } else if (BrandTransferPresenter.this.items.get(i).isSelected()) {
                        BrandTransferPresenter.this.getView().showTransferDialog(BrandTransferPresenter.this.target, BrandTransferPresenter.this.items.get(i));
                        break;
                    } else {
                        i++;
                    }
                }
            }
        });
    }

    @Override
    public void clearBrand() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandTransferPresenter.this.getView().showLoading3();
            }
        });
        // The selected id is read on the calling thread before the background request starts, so
        // later taps do not change what is sent.
        final String selectedId = getSelectedId();
        // With no selection, the loading indicator posted above is hidden again, the qingxuanze
        // message is shown and no request is made.
        if (TextUtils.isEmpty(selectedId)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    BrandTransferPresenter.this.getView().hideLoading3();
                    ToastUtils.showToast(BrandTransferPresenter.this.getActivity2(), ResourceHelper.getString2(R.string.qingxuanze));
                }
            });
        } else {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Sends the target's id and the selected id with false; on success the screen
                    // finishes with a null result, where setBrand returns the target instead.
                    api.saveCommodityInfo(((CommodityBrand) target).getId(), selectedId, false, new DataCallback<OperationResult2>() {
                        @Override
                        public void onSuccess(OperationResult2 operationResult2) {
                            BrandTransferPresenter.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    BrandTransferPresenter.this.getView().hideLoading3();
                                    BrandTransferPresenter.this.getView().finishWithResult(null);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String message) {
                            BrandTransferPresenter.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    BrandTransferPresenter.this.getView().hideLoading3();
                                    ToastUtils.showToast(BrandTransferPresenter.this.getActivity2(), message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setBrand() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandTransferPresenter.this.getView().showLoading3();
            }
        });
        final String selectedId = getSelectedId();
        if (TextUtils.isEmpty(selectedId)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    BrandTransferPresenter.this.getView().hideLoading3();
                    ToastUtils.showToast(BrandTransferPresenter.this.getActivity2(), ResourceHelper.getString2(R.string.qingxuanze));
                }
            });
        } else {
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Same request as clearBrand but with true; on success the screen finishes
                    // with target, so the caller gets back the brand that was acted on.
                    api.saveCommodityInfo(((CommodityBrand) target).getId(), selectedId, true, new DataCallback<OperationResult2>() {
                        @Override
                        public void onSuccess(OperationResult2 operationResult2) {
                            BrandTransferPresenter.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    BrandTransferPresenter.this.getView().hideLoading3();
                                    BrandTransferPresenter.this.getView().finishWithResult(BrandTransferPresenter.this.target);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String message) {
                            BrandTransferPresenter.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    BrandTransferPresenter.this.getView().hideLoading3();
                                    ToastUtils.showToast(BrandTransferPresenter.this.getActivity2(), message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    public void loadBrands() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandTransferPresenter.this.getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                api.getBrands(new DataCallback<List<CommodityBrand>>() {
                    @Override
                    public void onSuccess(List<CommodityBrand> list) {
                        for (CommodityBrand commodityBrand : list) {
                            // Leaves the target out so it cannot be picked as its own destination;
                            // for brands A, B and C with target B, items becomes A and C.
                            if (!commodityBrand.getId().equals(((CommodityBrand) target).getId())) {
                                // Items are added on the callback's thread, before the post that
                                // shows them.
                                items.add(new TagSelection(commodityBrand));
                            }
                        }
                        BrandTransferPresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                BrandTransferPresenter.this.getView().hideLoading3();
                                BrandTransferPresenter.this.getView().showTags(items);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        BrandTransferPresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                BrandTransferPresenter.this.getView().hideLoading3();
                                ToastUtils.showToast(BrandTransferPresenter.this.getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    public String getOtherBrandLabel() {
        // Title text that loadTransferInfo puts at the top of the screen.
        return ResourceHelper.getString2(R.string.zhuanyizhiqitapinpai);
    }

    @Override
    public void toggleSelection(int i) {
        // Single-choice toggle: tapping an unselected item selects it and clears every other item,
        // while tapping a selected item deselects it and leaves the rest as they are. With item 1
        // selected, toggleSelection(2) leaves only item 2 selected, and a second
        // toggleSelection(2) clears it.
        boolean isSelected = items.get(i).isSelected();
        items.get(i).setSelected(!isSelected);
        if (!isSelected) {
            for (int j = 0; j < items.size(); j++) {
                if (j != i) {
                    items.get(j).setSelected(false);
                }
            }
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                BrandTransferPresenter.this.getView().showTags(BrandTransferPresenter.this.items);
                // showCurrentSelect runs for each selected item, so it is skipped when the tap
                // left nothing selected.
                for (int i = 0; i < BrandTransferPresenter.this.items.size(); i++) {
                    if (BrandTransferPresenter.this.items.get(i).isSelected()) {
                        BrandTransferPresenter.this.getView().showCurrentSelect(BrandTransferPresenter.this.items.get(i));
                    }
                }
            }
        });
    }

    private String getSelectedId() {
        // Returns the id of the first selected brand, or null when none is selected; clearBrand
        // and setBrand treat null as no choice through TextUtils.isEmpty.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                return ((CommodityBrand) items.get(i).getTag()).getId();
            }
        }
        return null;
    }
}

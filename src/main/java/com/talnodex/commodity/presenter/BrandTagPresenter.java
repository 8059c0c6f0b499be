/*
 * Manages the editable list of commodity brands behind a list view. It loads brands from a
 * CommodityApi, checks names typed into the add and rename dialogs, and sends adds, renames, moves
 * and removals to that API on a cached thread pool. Each action follows the same path: show a
 * loading indicator, run the API call on a pooled thread, then post the result back to the main
 * thread to hide the indicator and either redraw through showBrands or show a toast. The tags list
 * is the shared state, and the position-based methods index into it; addedTags collects brands
 * created here and is handed out with a snapshot of tags by showTags. Removing a server brand is a
 * chain of steps: checkAvailable, then checkImportantTag, then removeTag, with confirmation
 * dialogs between them and a transfer screen whose result returns through handleTransferResult.
 */
package com.talnodex.commodity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.activity.CommodityBrandTransferActivity;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.BrandTagUsage;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.view.CommodityListView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class BrandTagPresenter extends BasePresenter<CommodityListView> implements CommodityListView.CommodityListPresenter {
    protected ArrayList<SortableTag> originalTags = new ArrayList<>();
    /**
     * Brands currently shown, in display order; positions passed from the view index into this
     * list. Several paths cast its elements to CommodityBrand before calling the API, so elements
     * reaching those paths must be CommodityBrand instances.
     */
    protected ArrayList<SortableTag> tags = new ArrayList<>();
    /**
     * Brands created by addTag on this presenter. Entries are only ever appended; loadTags,
     * deletions and transfer results change tags but leave this list as it is.
     */
    private ArrayList<CommodityBrand> addedTags = new ArrayList<>();
    private CommodityApi tagModel;
    private final CompositeGoodsDataSource goodsManager;

    /**
     * Attaches the view first, because every later method reaches it through getView(), then
     * builds its own API proxy and goods data source.
     */
    public BrandTagPresenter(CommodityListView tagView) {
        this.attachView(tagView);
        this.tagModel = new CommodityApiProxy();
        this.goodsManager = CompositeGoodsDataSource.create();
    }

    /**
     * Does nothing here; the brand list is loaded only through loadTags.
     */
    @Override
    public void loadData() {

    }

    /**
     * Reopens the add-brand dialog with an empty name and no error message.
     */
    @Override
    public void clearSearch() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showAddBrandDialog("", null);
            }
        });
    }

    /**
     * Checks a new name in order (empty, longer than 16 characters, equal to a shown name) and
     * reopens the add dialog with an error message on the first check that fails. Otherwise it
     * creates the brand on the server. A 20-character entry, for example, refills the dialog with
     * its first 16 characters together with the length error.
     */
    @Override
    public void addTag(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showAddBrandDialog("", ResourceHelper.getConcatenatedString(new int[]{R.string.bunengweikong}));
                }
            });
        } else {
            if (tag.length() > 16) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showAddBrandDialog(tag.substring(0, 16), ResourceHelper.getString2(R.string.zuiduo16gezi));
                    }
                });
                return;
            }

            // Exact, case-sensitive comparison against every shown name, so two names differing
            // only in letter case both pass.
            for (SortableTag sortableTag : tags) {
                if (sortableTag.getShowingTag().equals(tag)) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showAddBrandDialog(tag, ResourceHelper.getString2(R.string.cipinpaiyijingcunzai));
                        }
                    });
                    return;
                }
            }

            // Only the display name is set on this request object; the brand returned by the
            // server, not this object, is what gets added to the lists.
            final CommodityBrand brand = new CommodityBrand();
            brand.setShowingTag(tag);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });
            // The API call runs on a pooled thread. Its results are posted back to the main thread
            // before tags, addedTags or the view are touched.
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    tagModel.updateBrand(brand, new DataCallback<CommodityBrand>() {
                        @Override
                        public void onSuccess(final CommodityBrand data) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The returned brand is appended to both lists, so it appears
                                    // last on screen and is also reported by showTags.
                                    tags.add(data);
                                    addedTags.add(data);
                                    getView().hideLoading3();
                                    getView().showBrands(tags);
                                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.tianjiachenggong));
                                }
                            });
                        }

                        @Override
                        public void onFailure(int i, final String s) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(), s);
                                    // Reopens the dialog with the typed name and a submit error so
                                    // the entry can be tried again.
                                    getView().showAddBrandDialog(tag, ResourceHelper.getString2(R.string.tijiaoshibai));
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the edit dialog filled with the name at position i and an empty error. Unlike
     * renameTag there is no index check here, so i must be within tags.
     */
    @Override
    public void beginEditTag(final int i) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showEditBrandDialog(i, tags.get(i).getShowingTag(), "");
            }
        });
    }

    /**
     * Applies the same three checks as addTag, except that the duplicate scan skips the brand's
     * own position, so saving an unchanged name passes. An out-of-range index does nothing at all.
     * The new name is written into the local object before the server call and written back to the
     * old one if the call fails.
     */
    @Override
    public void renameTag(final int i, final String name) {
        if (CollectionUtils.isValidIndex(tags, i)) {
            if (TextUtils.isEmpty(name)) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showEditBrandDialog(i, "", ResourceHelper.getConcatenatedString(new int[]{R.string.bunengweikong}));
                    }
                });
            } else if (name.length() > 16) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showEditBrandDialog(i, name.substring(0, 16), ResourceHelper.getString2(R.string.zuiduo16gezi));
                    }
                });
            } else {
                for (int j = 0; j < tags.size(); j++) {
                    if (j != i && tags.get(j).getShowingTag().equals(name)) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showEditBrandDialog(i, name, ResourceHelper.getString2(R.string.cipinpaiyijingcunzai));
                            }
                        });
                        return;
                    }
                }

                // Kept so the failure callback can restore the name.
                final String originName = tags.get(i).getShowingTag();
                tags.get(i).setShowingTag(name);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showLoading3();
                    }
                });
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The renamed brand object itself is passed to deleteBrand. On onDone the
                        // new local name stays and the list is redrawn.
                        tagModel.deleteBrand((CommodityBrand) tags.get(i), new SimpleCallback() {
                            @Override
                            public void onDone() {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        getView().showBrands(tags);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, final String s) {
                                // Restore the previous name when the rename fails
                                tags.get(i).setShowingTag(originName);
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        ToastUtils.showToast(getActivity2(), s);
                                        getView().showBrands(tags);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Reorders only when checkSkuExists returns true for the brand at fromPosition. A false result
     * shows a generic failure toast and leaves the order unchanged. Neither index is range-checked
     * here.
     */
    @Override
    public void moveTag(final int fromPosition, final int toPosition) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                tagModel.checkSkuExists(((CommodityBrand) tags.get(fromPosition)).getId(), new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            // The move is applied to tags inside the callback, before the redraw
                            // is posted to the main thread.
                            CollectionUtils.move(tags, fromPosition, toPosition);
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showBrands(tags);
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.caozuoshibai));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), s);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Invalid positions are ignored. A locally added brand is removed after a single confirmation.
     * A server brand first goes through checkAvailable, and if it is in use the dialog offers a
     * transfer instead of a deletion.
     */
    @Override
    public void deleteTag(final int position) {
        if (CollectionUtils.isValidIndex(tags, position)) {
            if (tags.get(position).isNewAddedTag()) {
                // A tag that was only added locally can be removed without a server call
                new ConfirmDialog(getActivity2()).setTitleText(ResourceHelper.getString2(R.string.wenxintishi)).setContentText(ResourceHelper.getStringWithArgs(R.string.shanchu_tag, new Object[]{tags.get(position).getShowingTag()})).setLeftButtonText(ResourceHelper.getString2(R.string.quxiao)).setRightButtonText(ResourceHelper.getString2(R.string.shanchu)).setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the position captured when the dialog was built, with no
                        // server call.
                        tags.remove(position);
                        getView().showBrands(tags);
                    }
                }).show();
            } else {
                // Unlike the loading calls elsewhere this one is not posted, so it runs on the
                // caller's thread.
                getView().showLoading3();
                ThreadPools.getCachedExecutor().execute(() -> tagModel.checkAvailable(((CommodityBrand) tags.get(position)).getId(), new DataCallback<BrandTagUsage>() {
                    @Override
                    public void onSuccess(final BrandTagUsage data) {
                        postToMainThread(() -> {
                            getView().hideLoading3();
                            // A used brand is not deleted here; the right button opens the
                            // transfer screen instead. An unused brand goes on to the importance
                            // check.
                            if (data.isUsed()) {
                                new ConfirmDialog(getActivity2())
                                        .setTitleText(ResourceHelper.getString2(R.string.wenxintishi))
                                        .setContentText(ResourceHelper.getString2(R.string.shanchupinpai_alert))
                                        .setLeftButtonText(ResourceHelper.getString2(R.string.quxiao))
                                        .setRightButtonText(ResourceHelper.getString2(R.string.zhuanyi))
                                        .setOnRightClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                onTransferClick(position, view);
                                            }
                                        })
                                        .show();
                            } else {
                                checkImportantTag(position);
                            }
                        });
                    }

                    // 101: request code for the brand transfer screen
                    final void onTransferClick(int position, View v) {
                        // The transfer screen's result comes back through handleTransferResult,
                        // which matches this same request code.
                        CommodityBrandTransferActivity.start(getActivity2(), tags.get(position), 101);
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(() -> {
                            getView().hideLoading3();
                            ToastUtils.showToast(getActivity2(), s);
                        });
                    }
                }));
            }
        }
    }

    /**
     * Second stage of deletion. It asks the goods data source whether the brand's id, parsed as a
     * long, is still in use, and calls removeTag either directly or after an extra confirmation.
     * Long.parseLong throws NumberFormatException on the pooled thread if the id is not numeric.
     */
    private void checkImportantTag(final int position) {
        getView().showLoading3();
        ThreadPools.getCachedExecutor().execute(() ->
                goodsManager.checkGoodsInUse(4, Long.parseLong(((CommodityBrand) tags.get(position)).getId()),
                        new DataCallback<Boolean>() {
                            @Override
                            public void onSuccess(final Boolean isImportant) {
                                postToMainThread(() -> {
                                    getView().hideLoading3();
                                    // The warning text is the resource format string filled with
                                    // the brand's name, shown left-aligned.
                                    if (isImportant) {
                                        new ConfirmDialog(getActivity2())
                                                .setTitleText(ResourceHelper.getString2(R.string.zhongyaotixing))
                                                .setContentText(String.format(ResourceHelper.getString2(R.string.shanchupinpai_zhongyaotixing), ((CommodityBrand) tags.get(position)).getName()))
                                                .setContentGravity(Gravity.LEFT)
                                                .setLeftButtonText(ResourceHelper.getString2(R.string.quxiao))
                                                .setRightButtonText(ResourceHelper.getString2(R.string.shanchu))
                                                .setOnRightClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        onDeleteClick(position, view);
                                                    }
                                                })
                                                .show();
                                    } else {
                                        removeTag(position);
                                    }
                                });
                            }

                            // Called from the dialog's click listener; it only forwards the
                            // position to removeTag.
                            final void onDeleteClick(int position, View v) {
                                removeTag(position);
                            }

                            @Override
                            public void onFailure(int i, final String s) {
                                postToMainThread(() -> {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(), s);
                                });
                            }
                        }));
    }

    /**
     * Final stage of deletion. It sends the brand id to tagModel.enable and removes the entry from
     * tags only after onDone, so a failure leaves the list unchanged and shows the server message.
     */
    private void removeTag(final int position) {
        getView().showLoading3();
        ThreadPools.getCachedExecutor().execute(() -> tagModel.enable(((CommodityBrand) tags.get(position)).getId(), new SimpleCallback() {
            @Override
            public void onDone() {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    // Uses the position captured when the deletion flow started.
                    tags.remove(position);
                    getView().showBrands(tags);
                });
            }

            @Override
            public void onFailure(int i, final String s) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    ToastUtils.showToast(getActivity2(), s);
                });
            }
        }));
    }

    /**
     * Replaces the whole shown list with the server's brands. On failure the previous list stays
     * and only a toast is shown.
     */
    @Override
    public void loadTags() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                tagModel.getBrands(new DataCallback<List<CommodityBrand>>() {
                    @Override
                    public void onSuccess(List<CommodityBrand> data) {
                        // A new list is assigned instead of clearing the old one, so a list
                        // already passed to showBrands is not changed by the reload. addedTags is
                        // left as it was.
                        tags = new ArrayList<>();
                        tags.addAll(data);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showBrands(tags);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), s);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Copies the current elements into a typed snapshot before posting, so later changes to tags
     * do not alter what returnBrands receives. The brand objects themselves are shared, not copied.
     */
    @Override
    public void showTags() {
        final ArrayList<CommodityBrand> tempTags = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            tempTags.add((CommodityBrand) tags.get(i));
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // addedTags is passed as the live list, while tags goes out as the snapshot built
                // above.
                getView().returnBrands(tempTags, addedTags);
            }
        });
    }

    /**
     * Acts only on request code 101 with RESULT_OK, a non-null intent and a brand stored under
     * "transfer_tag". It removes the entry with a matching id and redraws. If no id matches, tags
     * stays unchanged but the redraw still happens.
     */
    @Override
    public void handleTransferResult(int requestCode, int resultCode, Intent data) {
        if (101 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            CommodityBrand transferredBrand = (CommodityBrand) data.getSerializableExtra("transfer_tag");
            if (transferredBrand != null) {
                // Drop the brand whose goods were transferred away
                for (int i = tags.size() - 1; i >= 0; i--) {
                    // The scan runs from the end and stops at the first match, so only one entry
                    // is removed even if ids repeat.
                    if (transferredBrand.getId().equals(((CommodityBrand) tags.get(i)).getId())) {
                        tags.remove(i);
                        break;
                    }
                }
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showBrands(tags);
                    }
                });
            }
        }
    }
}

/*
 * Loads the commodity tags through CommodityApi and adds, renames, reorders and removes them.
 * Before a tag with an id is removed, CompositeGoodsDataSource checks whether it is in use. All
 * methods share the tags list: loadTags replaces it and the others read it by index, so loadTags
 * must run before any call that takes an index. Each server call runs on the cached executor,
 * shows the loading indicator first and hides it on both success and failure. After most changes
 * the add button is shown only while fewer than five tags exist, and showTags hands the current
 * list back through finishWithLabels.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;
import android.view.Gravity;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.view.AttributeView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class TagManagePresenter extends BasePresenter<AttributeView> implements AttributeView.AttributePresenter {
    /**
     * Answers whether goods still use a tag before the tag is removed.
     */
    private final CompositeGoodsDataSource goodsRepository;
    private CommodityApi api;
    /**
     * Current tags in display order; loadTags creates the list, and add, rename, remove and
     * reorder change it in place.
     */
    private ArrayList<CommodityTag> tags;

    public TagManagePresenter(AttributeView view) {
        attachView(view);
        api = new CommodityApiProxy();
        goodsRepository = CompositeGoodsDataSource.create();
    }

    @Override
    public void showTags() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Hands the current list to the caller as the result; the list is null if loadTags
                // has not run yet.
                TagManagePresenter.this.getView().finishWithLabels(TagManagePresenter.this.tags);
            }
        });
    }

    @Override
    public void loadTags() {
        // A fresh list is created before the request, so the old tags are dropped even if the load
        // fails.
        tags = new ArrayList<>();
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                TagManagePresenter.this.getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                api.getLabels(new DataCallback<List<CommodityTag>>() {
                    @Override
                    public void onSuccess(List<CommodityTag> list) {
                        // Results are appended on the callback's thread into the list created
                        // above.
                        tags.addAll(list);
                        TagManagePresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TagManagePresenter.this.getView().hideLoading3();
                                TagManagePresenter.this.getView().showLabels(tags);
                                // Five is the cap: with 4 tags the add button shows, and with 5 it
                                // is hidden.
                                TagManagePresenter.this.getView().setAddLabelVisible(tags.size() < 5);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        TagManagePresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TagManagePresenter.this.getView().hideLoading3();
                                ToastUtils.showToast(TagManagePresenter.this.getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void removeTag(int i) {
        // The last remaining tag cannot be removed; a toast is shown and the list is redrawn so
        // the view shows the tag again.
        if (tags.size() == 1) {
            ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.zuishaoxuyaoyigebiaoqian));
            getView().showLabels(tags);
            return;
        }
        final CommodityTag commodityTag = tags.get(i);
        // A tag without an id is removed locally only, with no in-use check and no server call.
        if (TextUtils.isEmpty(commodityTag.getId())) {
            tags.remove(i);
            getView().hideLoading3();
            getView().showLabels(tags);
            boolean addVisible = true;
            AttributeView view = getView();
            // Same five-tag cap as elsewhere: after the removal the add button shows unless five
            // or more tags remain.
            if (tags.size() >= 5) {
                addVisible = false;
            }
            view.setAddLabelVisible(addVisible);
            return;
        }
        // Tags with an id go through the in-use check before anything is removed on the server.
        checkAndDeleteTag(i, commodityTag);
    }

    private void checkAndDeleteTag(final int i, final CommodityTag commodityTag) {
        getView().showLoading3();
        // The check runs on the cached executor, with the tag id parsed as a long.
        ThreadPools.getCachedExecutor().execute(() ->
                goodsRepository.checkGoodsInUse(3, Long.parseLong(commodityTag.getId()), new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean inUse) {
                        TagManagePresenter.this.postToMainThread(() -> {
                            getView().hideLoading3();
                            // A true result defers deleteTag to the dialog's right button, and
                            // String.format puts the tag's name into the dialog text.
                            if (inUse) {
                                // the tag is still in use, so ask before deleting it
                                new ConfirmDialog(getActivity2()).setTitleText(ResourceHelper.getString2(R.string.zhongyaotixing)).setContentText(String.format(ResourceHelper.getString2(R.string.shanchubiaoqian_zhongyaotixing), commodityTag.getName())).setContentGravity(Gravity.LEFT).setLeftButtonText(ResourceHelper.getString2(R.string.quxiao)).setRightButtonText(ResourceHelper.getString2(R.string.shanchu)).setOnRightClickListener(view -> deleteTag(i, commodityTag))
                                        .show();
                            } else {
                                // The tag is not in use, so removal goes ahead without a
                                // confirmation.
                                deleteTag(i, commodityTag);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        TagManagePresenter.this.postToMainThread(() -> {
                            getView().hideLoading3();
                            ToastUtils.showToast(getActivity2(), message);
                        });
                    }
                }));
    }

    private void deleteTag(final int i, final CommodityTag commodityTag) {
        postToMainThread(() -> getView().showLoading3());
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The server is asked to disable the tag, and the entry is removed locally only
                // after it reports done, so a failure leaves the list unchanged.
                api.disable(commodityTag.getId(), new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // Removal uses the index captured when removeTag ran, so the right tag
                        // goes only if the list has not been reordered in the meantime.
                        tags.remove(i);
                        TagManagePresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TagManagePresenter.this.getView().hideLoading3();
                                TagManagePresenter.this.getView().showLabels(tags);
                                TagManagePresenter.this.getView().setAddLabelVisible(tags.size() < 5);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        TagManagePresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TagManagePresenter.this.getView().hideLoading3();
                                ToastUtils.showToast(TagManagePresenter.this.getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void showEditDialog(final int i) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Opens the rename dialog with no prefilled text and no error.
                TagManagePresenter.this.getView().showRenameDialog(i, tags.get(i), null, null);
            }
        });
    }

    @Override
    public void renameTag(final int i, final String newName) {
        // An invalid name reopens the dialog with an error message and does not call the server.
        if (TextUtils.isEmpty(newName)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    TagManagePresenter.this.getView().showRenameDialog(i, tags.get(i), newName, ResourceHelper.getString2(R.string.mingchengbunengweikong));
                }
            });
        } else if (newName.length() > 8) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Names longer than eight characters are offered back truncated: "ABCDEFGHIJ"
                    // reappears as "ABCDEFGH" with the length error.
                    TagManagePresenter.this.getView().showRenameDialog(i, tags.get(i), newName.substring(0, 8), ResourceHelper.getString2(R.string.mingchengzuiduo8gezi));
                }
            });
        } else {
            // Compares the new name with every other tag, skipping index i, so keeping the tag's
            // current name is allowed. With tags "A" and "B", renaming tag 0 to "B" matches at
            // other = 1 and fails, while renaming it to "A" passes.
            int other = 0;
            while (true) {
                if (other >= tags.size()) {
                    // The old name is saved before the change is applied, so the failure path can
                    // put it back.
                    final String showingTag = tags.get(i).getShowingTag();
                    // The new name is applied before the request, so tags.get(i) already carries
                    // it when it is sent.
                    tags.get(i).setShowingTag(newName);
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TagManagePresenter.this.getView().showLoading3();
                        }
                    });
                    ThreadPools.getCachedExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The whole tag object, carrying the new name, is passed to
                            // deleteLabel; on success the view is just redrawn, since the list
                            // already holds the change.
                            api.deleteLabel(tags.get(i), new SimpleCallback() {
                                @Override
                                public void onDone() {
                                    TagManagePresenter.this.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TagManagePresenter.this.getView().hideLoading3();
                                            TagManagePresenter.this.getView().showLabels(tags);
                                            TagManagePresenter.this.getView().setAddLabelVisible(tags.size() < 5);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    // restore the previous name when the update fails
                                    CommodityTag commodityTag = tags.get(i);
                                    commodityTag.setShowingTag(showingTag);
                                    TagManagePresenter.this.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TagManagePresenter.this.getView().hideLoading3();
                                            // The dialog reopens with the rejected name and an
                                            // error so the user can retry.
                                            TagManagePresenter.this.getView().showRenameDialog(i, tags.get(i), newName, ResourceHelper.getString2(R.string.tijiaoshibai));
                                        }
                                    });
                                }
                            });
                        }
                    });
                    return;
                } else if (other != i && newName.equals(tags.get(other).getShowingTag())) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TagManagePresenter.this.getView().showRenameDialog(i, tags.get(i), newName, ResourceHelper.getString2(R.string.cibiaoqianmingchengyibeishiyong_));
                        }
                    });
                    return;
                } else {
                    other++;
                }
            }
        }
    }

    @Override
    public void showAddDialog() {
        // Unlike most methods here, this calls the view directly rather than through
        // postToMainThread.
        getView().showAddLabelDialog(null, null);
    }

    @Override
    public void addTag(final String name) {
        // Same empty and eight-character checks as renameTag, but with no existing tag to show.
        if (TextUtils.isEmpty(name)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    TagManagePresenter.this.getView().showAddLabelDialog(name, ResourceHelper.getString2(R.string.mingchengbunengweikong));
                }
            });
        } else if (name.length() > 8) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    TagManagePresenter.this.getView().showAddLabelDialog(name.substring(0, 8), ResourceHelper.getString2(R.string.mingchengzuiduo8gezi));
                }
            });
        } else {
            // Any existing tag with the same name blocks the add, because there is no own index to
            // skip; the comparison is a case-sensitive String.equals.
            int i = 0;
            while (true) {
                if (i >= tags.size()) {
                    // The new tag carries only a showing name when it is sent.
                    final CommodityTag commodityTag = new CommodityTag();
                    commodityTag.setShowingTag(name);
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TagManagePresenter.this.getView().showLoading3();
                        }
                    });
                    ThreadPools.getCachedExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            api.updateLabel(commodityTag, new DataCallback<CommodityTag>() {
                                @Override
                                public void onSuccess(final CommodityTag commodityTag) {
                                    TagManagePresenter.this.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The tag returned by updateLabel is added, not the
                                            // local one, and only on success, so a failed request
                                            // leaves the list untouched.
                                            tags.add(commodityTag);
                                            TagManagePresenter.this.getView().hideLoading3();
                                            TagManagePresenter.this.getView().showLabels(tags);
                                            TagManagePresenter.this.getView().setAddLabelVisible(tags.size() < 5);
                                            ToastUtils.showToast(TagManagePresenter.this.getActivity2(), ResourceHelper.getString2(R.string.tianjiachenggong));
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    TagManagePresenter.this.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TagManagePresenter.this.getView().hideLoading3();
                                            TagManagePresenter.this.getView().showAddLabelDialog(name, ResourceHelper.getString2(R.string.tijiaoshibai));
                                        }
                                    });
                                }
                            });
                        }
                    });
                    return;
                } else if (name.equals(tags.get(i).getShowingTag())) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TagManagePresenter.this.getView().showAddLabelDialog(name, ResourceHelper.getString2(R.string.cibiaoqianmingchengyibeishiyong_));
                        }
                    });
                    return;
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    public void reorderTag(final int from, final int to) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                TagManagePresenter.this.getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // checkBarcodeExists is called with the id of the tag being moved; a true answer
                // reorders the list, and a false one leaves the order as it was and shows a toast.
                api.checkBarcodeExists(tags.get(from).getId(), new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean bool) {
                        if (bool.booleanValue()) {
                            // The move happens on the callback's thread, before the redraw is
                            // posted; from and to are list indices supplied by the view.
                            CollectionUtils.move(tags, from, to);
                            TagManagePresenter.this.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    TagManagePresenter.this.getView().hideLoading3();
                                    TagManagePresenter.this.getView().showLabels(tags);
                                }
                            });
                            return;
                        }
                        TagManagePresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TagManagePresenter.this.getView().hideLoading3();
                                ToastUtils.showToast(TagManagePresenter.this.getActivity2(), ResourceHelper.getString2(R.string.caozuoshibai));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        TagManagePresenter.this.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TagManagePresenter.this.getView().hideLoading3();
                                ToastUtils.showToast(TagManagePresenter.this.getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }
}

/*
 * Manages an editable list of text tags held in the shared contents list. loadContents fetches the
 * tags through the commodity API, addContent, updateContent and removeContent change the list in
 * memory with empty, length and duplicate checks, and saveContents sends a copy of the list to the
 * repository before finishing with the count. Edits are shown by calling showTags, and most
 * methods post that call to the main thread. Text longer than 50 characters reopens the input
 * dialog holding only its first 50 characters, along with an error.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.entity.TagEntity;
import com.talnodex.commodity.view.ImportView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;

import java.util.ArrayList;

public class ContentListPresenter extends BasePresenter<ImportView> implements ImportView.ImportPresenter {

    /**
     * Holds the tags shown in the view; a successful load replaces the whole list, and the other
     * methods edit it in place.
     */
    protected ArrayList<SortableTag> contents = new ArrayList<>();

    private CommodityApi repository;

    public ContentListPresenter(ImportView view) {
        attachView(view);
        this.repository = new CommodityApiProxy();
    }

    /**
     * 载入带货发票内容
     */
    @Override public void loadContents() {
        // 显示加载状态
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().showLoading3();
            }
        });

        // 异步加载带货发票内容列表
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override public void run() {
                repository.getItems(new DataCallback<ArrayList<TagEntity>>() {
                    // A fresh list is built from the result, so a load discards any unsaved local
                    // edits.
                    @Override public void onSuccess(final ArrayList<TagEntity> data) {
                        contents = new ArrayList<SortableTag>();
                        contents.addAll(data);

                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().hideLoading3();
                                getView().showTags(contents);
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
     * 添加指定内容
     */
    @Override public void addContent(final String content) {
        // Each rejection reopens the add dialog with an error message instead of adding. Example:
        // a 60-character entry reopens the dialog holding its first 50 characters.
        if(TextUtils.isEmpty(content)) {
            postToMainThread(new Runnable() {
                @Override public void run() {
                    getView().showAddDialog("", ResourceHelper.getConcatenatedString(new
                            int[]{R.string.bunengweikong}));
                }
            });
        } else if(content.length() > 50) {
            postToMainThread(new Runnable() {
                @Override public void run() {
                    getView().showAddDialog(content.substring(0, 50), ResourceHelper
                            .getStringWithArgs(R.string.zuiduongezi, 50));
                }
            });
        } else {
            // Uses an exact, case-sensitive String.equals comparison against each shown tag, so
            // "Box" and "box" can both exist.
            for(final SortableTag item : contents) {
                if(item.getShowingTag().equals(content)) {
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            getView().showAddDialog(content, ResourceHelper.getString2(R.string
                                    .cineirongyijingcunzai));
                        }
                    });
                    return;
                }
            }

            // New tags are local TagEntity objects with only the display text set; they reach the
            // backend only through saveContents.
            final TagEntity newContent = new TagEntity();
            newContent.setShowingTag(content);
            contents.add(newContent);
            postToMainThread(new Runnable() {
                @Override public void run() {
                    getView().showTags(contents);
                }
            });
        }
    }

    /**
     * 移除指定内容
     */
    @Override public void removeContent(final int index) {
        // An invalid index is ignored; unlike most methods here, the view is updated directly on
        // the calling thread.
        if(CollectionUtils.isValidIndex(contents, index)) {
            contents.remove(index);
            getView().showTags(contents);
        }
    }

    /**
     * 显示编辑指定内容
     */
    @Override public void editContent(final int index) {
        // 显示输入编辑框
        postToMainThread(new Runnable() {
            @Override public void run() {
                // Opens the edit dialog with the tag's current text and an empty error message.
                getView().showEditDialog(index, contents.get(index).getShowingTag(), "");
            }
        });
    }

    @Override public void updateContent(final int index, final String content) {
        // An out-of-range index returns without showing any dialog.
        if(!CollectionUtils.isValidIndex(contents, index)) {
            return;
        }

        if(TextUtils.isEmpty(content)) {
            postToMainThread(new Runnable() {
                @Override public void run() {
                    getView().showEditDialog(index, "", ResourceHelper.getConcatenatedString(new
                            int[]{R.string.bunengweikong}));
                }
            });
        } else if(content.length() > 50) {
            postToMainThread(new Runnable() {
                @Override public void run() {
                    getView().showEditDialog(index, content.substring(0, 50), ResourceHelper
                            .getStringWithArgs(R.string.zuiduongezi, 50));
                }
            });
        } else {
            // The duplicate check skips the edited index itself, so saving a tag with unchanged
            // text succeeds.
            for(int i = 0; i < contents.size(); i++) {
                if(i != index && contents.get(i).getShowingTag().equals(content)) {
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            getView().showEditDialog(index, content, ResourceHelper.getString2(R
                                    .string.cineirongyijingcunzai));
                        }
                    });
                    return;
                }
            }

            contents.get(index).getShowingTag();
            // Edits the existing object in place, so the list keeps its order and size.
            contents.get(index).setShowingTag(content);
            postToMainThread(new Runnable() {
                @Override public void run() {
                    getView().showTags(contents);
                }
            });
        }
    }

    @Override public void saveContents() {
        // 显示加载状态
        postToMainThread(new Runnable() {
            @Override public void run() {
                getView().showLoading3();
            }
        });

        // 异步保存
        final ArrayList<SortableTag> snapshot = new ArrayList<>(contents);
        // The background thread reads the copy taken just before, so edits made after this call do
        // not change what is sent.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override public void run() {
                ArrayList<TagEntity> deleteList = new ArrayList<>();
                for(SortableTag tag : snapshot) {
                    // The cast requires each entry to be a TagEntity, which holds for items from
                    // loadContents and addContent.
                    deleteList.add((TagEntity) tag);
                }
                // Every current tag is passed to deleteItems; on success the reported count is the
                // live list size at callback time, not the snapshot size.
                repository.deleteItems(deleteList, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().hideLoading3();
                                getView().finishWithCount(contents.size());
                            }
                        });
                    }

                    @Override public void onFailure(int error, final String message) {
                        postToMainThread(new Runnable() {
                            @Override public void run() {
                                getView().hideLoading3();
                                // On failure the screen stays open and the message is shown as a
                                // long toast.
                                ToastUtil.showLongToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }
}

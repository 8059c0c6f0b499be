/*
 * Manages a list of commodity units shown in a WarehouseView, backed by a CommodityApiProxy. Each
 * server action follows the same path: show loading on the main thread, run the CommodityApi call
 * on a cached thread pool, then post hideLoading3 and the outcome back to the main thread.
 * unitList is the working list: loadUnits replaces it, addUnit appends the unit the server
 * returns, and renameUnit and deleteUnit act on it by index, so their indexes refer to its current
 * order.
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
import com.talnodex.commodity.entity.BrandTagUsage;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.view.WarehouseView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.InfoDialog;

import java.util.ArrayList;
import java.util.List;

public class UnitPresenter extends BasePresenter<WarehouseView> implements WarehouseView.WarehousePresenter {

    protected ArrayList<SortableTag> allUnits = new ArrayList<SortableTag>();
    /**
     * In the shown code every element is a CommodityUnit, which the casts in renameUnit and
     * deleteUnit rely on.
     */
    protected ArrayList<SortableTag> unitList = new ArrayList<SortableTag>();
    private CommodityApi unitRepo;

    public UnitPresenter(WarehouseView view) {
        attachView(view);
        unitRepo = new CommodityApiProxy();
    }

    /**
     * Loads nothing; units appear only after loadUnits.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void resetInput() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showAddDialog("", null);
            }
        });
    }

    @Override
    public void addUnit(final String name) {
        // Checks run in order: not empty, at most 12 characters, no existing unit with the same
        // showing tag. A 15-character name reopens the dialog with its first 12 characters and an
        // error.
        if (TextUtils.isEmpty(name)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showAddDialog("", ResourceHelper.getConcatenatedString(new int[] {R.string.bunengweikong}));
                }
            });
        } else if (name.length() > 12) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showAddDialog(name.substring(0, 12), ResourceHelper.getString2(R.string.suiduoshiergezi));
                }
            });
        } else {
            // The duplicate check runs only against the local unitList, using an exact
            // String.equals.
            for (SortableTag tag : unitList) {
                if (tag.getShowingTag().equals(name)) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showAddDialog(name, ResourceHelper.getString2(R.string.cidanweiyijingcunzai));
                        }
                    });
                    return;
                }
            }
            // This local object carries only the name; unitList receives newUnit from the callback
            // instead.
            final CommodityUnit unit = new CommodityUnit();
            unit.setShowingTag(name);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    unitRepo.updateTag(unit, new DataCallback<CommodityUnit>() {
                        @Override
                        public void onSuccess(final CommodityUnit newUnit) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    unitList.add(newUnit);
                                    getView().hideLoading3();
                                    getView().showUnitList(unitList);
                                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.tianjiachenggong));
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String message) {
                            // Shows the server message, then reopens the dialog holding the typed
                            // name with a submit error.
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(), message);
                                    getView().showAddDialog(name, ResourceHelper.getString2(R.string.tijiaoshibai));
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void renameUnit(final int index, final int value) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The unit's id goes to checkCodeExists. Only a true result passes index and value
                // to CollectionUtils.move on unitList; a false result shows a failure toast and
                // leaves the order unchanged.
                unitRepo.checkCodeExists(((CommodityUnit) unitList.get(index)).getId(), new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            CollectionUtils.move(unitList, index, value);
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    getView().showUnitList(unitList);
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
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void deleteUnit(final int index) {
        // An out-of-range index does nothing, not even the loading state.
        if (CollectionUtils.isInRange(unitList, index)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showLoading3();
                }
            });
            ThreadPools.getCachedExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    unitRepo.verify(((CommodityUnit) unitList.get(index)).getId(), new DataCallback<BrandTagUsage>() {
                        @Override
                        public void onSuccess(BrandTagUsage tag) {
                            // A unit that verify reports as used is not deleted; loading ends and
                            // only an InfoDialog is shown.
                            if (tag.isUsed()) {
                                postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading3();
                                        InfoDialog dialog = new InfoDialog(getActivity2());
                                        dialog.setTitleText(ResourceHelper.getString2(R.string.shanchudanwei))
                                                .setContentText(ResourceHelper.getString2(R.string.shanchudanwei_alert))
                                                .setConfirmText(ResourceHelper.getString2(R.string.zhidaole)).show();
                                    }
                                });
                            } else {
                                // cancel runs inside the verify callback, so a delete needs both
                                // calls to succeed. The row leaves unitList only in onDone, by the
                                // same index captured at the start.
                                unitRepo.cancel(((CommodityUnit) unitList.get(index)).getId(), new SimpleCallback() {
                                    @Override
                                    public void onDone() {
                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().hideLoading3();
                                                unitList.remove(index);
                                                getView().showUnitList(unitList);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int code, final String message) {
                                        postToMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().hideLoading3();
                                                ToastUtils.showToast(getActivity2(), message);
                                            }
                                        });
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, final String message) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading3();
                                    ToastUtils.showToast(getActivity2(), message);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void loadUnits() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                unitRepo.getTags(new DataCallback<List<CommodityUnit>>() {
                    @Override
                    public void onSuccess(List<CommodityUnit> data) {
                        // On success unitList becomes a new list copied from data, so earlier
                        // entries, including ones added by addUnit, are dropped.
                        unitList = new ArrayList<SortableTag>();
                        unitList.addAll(data);
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                getView().showUnitList(unitList);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading3();
                                ToastUtils.showToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }
}

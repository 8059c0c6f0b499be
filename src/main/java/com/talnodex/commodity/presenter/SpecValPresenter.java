/*
 * Handles adding and picking values for one spec group shown in a SupplierView. The group comes
 * from setSpec, or loadSpec creates an empty one if none was set. addSpecVal, selectSpecVal and
 * editSelectedSpecVal all read it, so one of those two must run first. selectedIndex keeps the
 * last selection, which editSelectedSpecVal hands back to the view again.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.entity.CommoditySpecValue2;
import com.talnodex.commodity.view.SupplierView;
import com.talnodex.mgm.jdy.R;

public class SpecValPresenter extends BasePresenter<SupplierView> implements SupplierView.SupplierPresenter {

    private CommoditySpecGroup spec;
    /**
     * -1 means nothing is selected. selectSpecVal stores any index, even one out of range.
     */
    private int selectedIndex = -1;

    public SpecValPresenter(SupplierView view) {
        attachView(view);
    }

    @Override
    public void setSpec(CommoditySpecGroup spec) {
        this.spec = spec;
    }

    @Override
    public void resetInput() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Opens the add dialog with empty text and no error message.
                getView().showAddValDialog("", "");
            }
        });
    }

    @Override
    public void addSpecVal(final String value) {
        // Checks run in order: not empty, at most 32 characters, not equal to an existing value. A
        // 40-character entry reopens the dialog with its first 32 characters and an error.
        if (TextUtils.isEmpty(value)) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showAddValDialog("", ResourceHelper.getString2(R.string.bunengweikong));
                }
            });
        } else if (value.length() > 32) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showAddValDialog(value.substring(0, 32), ResourceHelper.getString2(R.string.zuiduo32gezi));
                }
            });
        } else {
            // Exact String.equals against each existing value; on a match the dialog reopens with
            // the typed text and the call stops before adding.
            for (int i = 0; i < spec.getCommoditySpecValCount(); i++) {
                if (value.equals(spec.getCommoditySpecVal(i).getCommoditySpecValue())) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showAddValDialog(value, ResourceHelper.getString2(R.string.cunzaichongfuzhi));
                        }
                    });
                    return;
                }
            }
            spec.addNewCommoditySpecVal(value);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showSpec(spec);
                }
            });
        }
    }

    @Override
    public void selectSpecVal(int index) {
        selectedIndex = index;
        // An out-of-range index is still stored but produces no callback.
        if (selectedIndex >= 0 && selectedIndex < spec.getCommoditySpecValCount()) {
            final CommoditySpecValue2 selectedVal = (CommoditySpecValue2) spec.getCommoditySpecVal(selectedIndex);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The selected value is read when the runnable is posted,
                    // not when it runs.
                    getView().finishWithSpecValue(spec, selectedVal);
                }
            });
        }
    }

    @Override
    public void loadSpec() {
        // Makes spec non-null before the view renders it.
        if (spec == null) {
            spec = new CommoditySpecGroup();
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showSpec(spec);
            }
        });
    }

    @Override
    public void editSelectedSpecVal() {
        // Unlike selectSpecVal, the value is looked up when the runnable runs.
        if (selectedIndex >= 0 && selectedIndex < spec.getCommoditySpecValCount()) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().finishWithSpecValue(spec, (CommoditySpecValue2) spec.getCommoditySpecVal(selectedIndex));
                }
            });
        }
    }

}

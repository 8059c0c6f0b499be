/*
 * Holds one special offer while it is edited: loadSpecialOffer and restoreSpecialOffer create a
 * disabled SpecialOffer2 when none exists, and saveSpecialOffer stores the offer in a Bundle under
 * "param_special_offer" for later restore. Inputs for price, remark, enabled flag and approvers
 * write straight into the offer, so one of the load methods or setSpecialOffer must run first.
 * submit checks the fields only while the offer is enabled and returns it to the view.
 */
package com.talnodex.commodity.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.Approver;
import com.talnodex.commodity.entity.SimpleApprover;
import com.talnodex.commodity.entity.SpecialOffer;
import com.talnodex.commodity.entity.SpecialOffer2;
import com.talnodex.commodity.view.CommodityMenuView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SpecialOfferPresenter extends BasePresenter<CommodityMenuView> implements CommodityMenuView.CommodityMenuPresenter {
    private SpecialOffer specialOffer;

    public SpecialOfferPresenter(CommodityMenuView view) {
        attachView(view);
    }

    @Override
    public void setSpecialOffer(SpecialOffer offer) {
        specialOffer = offer;
    }

    @Override
    public void loadSpecialOffer() {
        if (specialOffer == null) {
            specialOffer = new SpecialOffer2();
            specialOffer.setEnableSpecialOffer(false);
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showOfferState(specialOffer);
            }
        });
    }

    @Override
    public void restoreSpecialOffer(Bundle bundle) {
        if (bundle != null && bundle.containsKey("param_special_offer")) {
            // The stored value is cast to SpecialOffer2, so an entry of another type throws; a
            // null entry falls back to a disabled offer.
            specialOffer = (SpecialOffer2) bundle.getSerializable("param_special_offer");
            if (specialOffer == null) {
                specialOffer = new SpecialOffer2();
                specialOffer.setEnableSpecialOffer(false);
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showOfferState(specialOffer);
                }
            });

        }
    }

    @Override
    public void saveSpecialOffer(Bundle bundle) {
        if (bundle != null && specialOffer != null) {
            // The offer must implement Serializable or the cast throws.
            bundle.putSerializable("param_special_offer", (Serializable) specialOffer);
        }
    }


    @Override
    public void toggleSpecialOffer() {
        // The new enabled state is the negation of the current enabled flag.
        specialOffer.setEnableSpecialOffer(!specialOffer.isEnableSpecialOffer());
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showOfferState(specialOffer);
            }
        });
    }

    @Override
    public void inputPrice(final String price) {
        try {
            // Null or empty input counts as 0; "12.50" sets 12.50, while "12a" throws
            // NumberFormatException, which leaves the old price and shows a toast.
            specialOffer.setSpecialOfferPrice(new BigDecimal(TextUtils.isEmpty(price) ? "0" : price));
        } catch (Exception e) {
            e.printStackTrace();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getActivity2(), ResourceHelper.getString2(R.string.shurucuowu_qingchongxinshuru));
                }
            });
        }
    }


    @Override
    public void setSpecialOfferRemark(String remark) {
        specialOffer.setSpecialOfferRemark(remark);
    }

    @Override
    public void submit() {
        // A disabled offer is returned without any checks.
        if (specialOffer.isEnableSpecialOffer()) {
            // The price must lie in 0 to 100000000 inclusive: -1 and 100000000.01 fail, 100000000
            // passes.
            if (specialOffer.getSpecialOfferPrice().compareTo(new BigDecimal(0)) < 0
                    || specialOffer.getSpecialOfferPrice().compareTo(new BigDecimal(100000000)) > 0) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity2(),
                                ResourceHelper.getString2(R.string.huopitejiajine)
                                        + ResourceHelper.getString2(R.string.hefashuzhi100000000));
                    }
                });
                return;
            }
            // Checks run in order price, approvers, remark; the first failure shows its toast and
            // returns without a result.
            if (CollectionUtils.isEmpty(specialOffer.getApprovers())) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity2(),
                                ResourceHelper.getString2(R.string.tejiashenpiren)
                                        + ResourceHelper.getString2(R.string.haimeiyoushuruneirongni));
                    }
                });
                return;
            }
            // The remark needs at least 4 characters, so "abc" fails.
            if (TextUtils.isEmpty(specialOffer.getSpecialOfferRemark())
                    || specialOffer.getSpecialOfferRemark().length() < 4) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity2(),
                                ResourceHelper.getString2(R.string.tejiabeizhu)
                                        + ResourceHelper.getString2(R.string.keshuru4_1500));
                    }
                });
                return;
            }
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().returnResult(specialOffer);
            }
        });

    }


    @Override
    public void loadApprovers() {
        // Converts the current approvers to picker items with code and name; with none the picker
        // gets an empty list.
        final ArrayList<MenuItem> items = new ArrayList<>();
        ArrayList<Approver> list = specialOffer.getApprovers();
        if (!CollectionUtils.isEmpty(list)) {
            for (Approver item : list) {
                MenuItem menuItem = new MenuItem();
                menuItem.setCode(item.getApproverCode());
                menuItem.setName(item.getApproverName());
                items.add(menuItem);
            }
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showApproverPicker(items);
            }
        });
    }


    @Override
    public void setApprovers(List<MenuItem> approvers) {
        // Replaces the whole approver list with the picked items; approvers must not be null.
        ArrayList<Approver> list = new ArrayList<>();
        for (MenuItem item : approvers) {
            list.add(SimpleApprover.convert(item));
        }
        specialOffer.setApprover(list);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showApprovers(specialOffer.getApprovers());
            }
        });
    }


}

/*
 * Backs a form for a refund account: setRefundInfo may supply existing info, and loadRefundInfo
 * creates an empty ChargebackFormInfo when none was given and shows the title for either new or
 * edit mode. The account setters write into that object, so one of those two must run first, and
 * saveRefundInfo returns the object to the view.
 */
package com.talnodex.commodity.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.ChargebackAccountInfo;
import com.talnodex.commodity.entity.ChargebackFormInfo;
import com.talnodex.commodity.view.UnitView;
import com.talnodex.mgm.jdy.R;

public class RefundInfoPresenter extends BasePresenter<UnitView> implements UnitView.UnitPresenter {

    private String refundId;
    private ChargebackAccountInfo refundInfo;

    public RefundInfoPresenter(UnitView view) {
        this.attachView(view);
    }

    @Override
    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    @Override
    public void setRefundInfo(ChargebackAccountInfo refundInfo) {
        this.refundInfo = refundInfo;
    }

    @Override
    public void loadRefundInfo() {
        // A null refundInfo selects new-entry mode; a supplied one selects edit mode and is
        // changed in place.
        if (refundInfo == null) {
            refundInfo = new ChargebackFormInfo();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setTitleText(ResourceHelper.getString2(R.string.xinjiantuikuanxinxi));
                }
            });
        } else {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().setTitleText(ResourceHelper.getString2(R.string.bianjituikuanxinxi));
                }
            });
        }
        // The account object is shown after the title is set.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showAccountInfo(refundInfo);
            }
        });

    }

    @Override
    public void saveRefundInfo() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().returnResult(refundInfo);
            }
        });
    }

    @Override
    public void setAccountName(String accountName) {
        this.refundInfo.setChargebackAccountName(accountName);
    }

    @Override
    public void setAccountBank(String accountBank) {
        this.refundInfo.setChargebackAccountBank(accountBank);
    }

    @Override
    public void setAccountNumber(String accountNumber) {
        this.refundInfo.setChargebackAccountNumber(accountNumber);
    }
}

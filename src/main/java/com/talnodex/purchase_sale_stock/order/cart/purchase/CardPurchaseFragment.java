/*
 * Fragment that only supplies its layout resource. Its data, view and listener setup hooks are
 * empty, and isLazyLoad returns false.
 */
package com.talnodex.purchase_sale_stock.order.cart.purchase;

import android.os.Bundle;
import android.view.View;

import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;

public class CardPurchaseFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart_purchase;
    }

    /**
     * Nothing is read from the arguments or from the saved state.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initListeners() {

    }
    @Override
    public boolean isLazyLoad() {
        return false;
    }

}

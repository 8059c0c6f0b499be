package com.talnodex.hqcrm.ui;

import com.talnodex.hqcrm.bean.BaseOnlineBean;

import java.util.List;

/**
 * The online search screen as its presenter drives it: a progress dialog and the found items.
 */
public interface OnlineSelectView {

    void showProgressDialog();

    void hideProgressDialog();

    void showItems(List<BaseOnlineBean> list);
}

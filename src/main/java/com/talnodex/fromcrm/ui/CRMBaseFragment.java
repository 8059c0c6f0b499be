/*
 * Base fragment whose showMessage shows the text as a toast over the hosting activity through
 * ToastUtil.
 */
package com.talnodex.fromcrm.ui;

import android.content.Context;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.view.ProgressView;
import com.talnodex.util.ToastUtil;

public class CRMBaseFragment extends BaseFragment implements ProgressView {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

}

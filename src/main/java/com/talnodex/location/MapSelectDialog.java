package com.talnodex.location;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.mgm.jdy.R;

/**
 * Dialog offering map choices. The chosen key goes to a CustomerMapView listener, which is found
 * from the host on attach or set directly.
 */
public class MapSelectDialog extends BaseDialogFragment {
    CustomerMapView listener;
    @BindView(R.id.ll_gd)
    LinearLayout ll_gd;
    @BindView(R.id.ll_baidu)
    LinearLayout ll_baidu;
    @BindView(R.id.ll_google)
    LinearLayout ll_google;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener found at attach time overwrites one passed to setListener before attach; if
        // none is found, the earlier one is kept. A listener set after attach replaces it.
        CustomerMapView found = findListener();
        if (found != null) {
            listener = found;
        }
    }

    @Override
    protected void initData() {
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_list;
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
        // Only the rows valid for the current client stay visible: the ll_google row alone in that
        // mode, otherwise the other two rows.
        if (LocationDebugConfig.useGoogleClient()) {
            ll_gd.setVisibility(View.GONE);
            ll_baidu.setVisibility(View.GONE);
        } else {
            ll_google.setVisibility(View.GONE);
        }
    }

    public void setListener(CustomerMapView listener) {
        this.listener = listener;
    }

    @OnClick({R.id.ll_gd, R.id.ll_baidu, R.id.ll_google, R.id.tv_cancel})
    public void onClick(View v) {
        // With no listener every click, including cancel, is ignored and the dialog stays open.
        if (null == listener) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_gd:
                listener.onMapSelected("com.talnodex.sales.gaode");
                dismissSafely();
                break;
            case R.id.ll_baidu:
                listener.onMapSelected("com.talnodex.sales.baidu.all");
                dismissSafely();
                break;
            case R.id.ll_google:
                listener.onMapSelected("com.talnodex.sales.google.all");
                dismissSafely();
                break;
            case R.id.tv_cancel:
                dismissSafely();
                break;
            default:
                return;
        }
    }

    @Nullable
    private CustomerMapView findListener() {
        CustomerMapView findMapView = null;
        // The host activity takes precedence over the parent fragment. Returns null when neither
        // implements CustomerMapView.
        if (getActivity() != null && getActivity() instanceof CustomerMapView) {
            findMapView = (CustomerMapView) getActivity();
        } else if (getParentFragment() != null && getParentFragment() instanceof CustomerMapView) {
            findMapView = (CustomerMapView) getParentFragment();
        }
        return findMapView;
    }
}

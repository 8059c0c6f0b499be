/*
 * Shows a frameless DialogFragment. The layout is inflated and bound in onCreateView, the Unbinder
 * is kept, and the views are released in onDestroyView.
 */
package com.talnodex.commodity.order.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.mgm.jdy.R;

public class PackageInfoDialog extends DialogFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies STYLE_NO_FRAME with the DialogNoTitle theme. It is set in onCreate, before the
        // dialog and view are created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_psi_packageinfo, container, false);
        // This Unbinder is the handle onDestroyView needs to release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder. Unbinding the same binding twice throws
        // IllegalStateException.
        unbinder.unbind();
    }
}

package com.xinlan.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.view.EditManagerStageLayout;

/**
 * A menu fragment of the image editor. Its host is EditImageActivity, which holds the stage, takes
 * edited bitmaps and switches modes.
 */
public abstract class BaseEditFragment extends Fragment {

    protected EditImageActivity editCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        editCallback = (EditImageActivity) context;
    }

    public EditManagerStageLayout getStageLayout() {
        return editCallback.getStageLayout();
    }

    public EditImageActivity getEditController() {
        return editCallback;
    }
}

/*
 * Passes each click to onCancelClick of the TitleContentCloseButtonDialog it was built with, and
 * holds that dialog for its whole lifetime.
 */
package com.talnodex.im.view.dialog;

import android.view.View;

final class TitleContentCloseClickListener implements View.OnClickListener {
    private final TitleContentCloseButtonDialog dialog;

    TitleContentCloseClickListener(TitleContentCloseButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCancelClick(v);
    }
}

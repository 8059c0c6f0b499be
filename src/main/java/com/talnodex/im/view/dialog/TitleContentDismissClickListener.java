/*
 * Stateless shared listener that passes every click to the static
 * TitleContentCloseButtonDialog.ignoreClick. Its private constructor keeps instance the only one.
 */
package com.talnodex.im.view.dialog;

import android.view.View;

final class TitleContentDismissClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new TitleContentDismissClickListener();

    private TitleContentDismissClickListener() {
    }

    @Override
    public void onClick(View v) {
        TitleContentCloseButtonDialog.ignoreClick(v);
    }
}

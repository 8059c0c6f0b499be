/*
 * Shows a formula dialog with no title bar, sized to a share of the screen, with a single button
 * that closes it. The no-title style is set while the arguments are parsed. The title feature is
 * requested before the content view is built, and onStart resizes the window each time the dialog
 * starts.
 */
package com.talnodex.report.module.attendance6point6;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget._dialogactivity.fragment.BaseDialogFragment;

public class SignFormulaDialogFragment extends BaseDialogFragment {

  private TextView confirmButton;

  public static BaseDialogFragment newInstance() {
    return new SignFormulaDialogFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_fragment_kaoqin_formula_660;
  }

  @Override
  protected void parseArguments(Bundle bundle) {
    setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // requestFeature must be called before any content is added to the window, so it runs before
    // the base class builds the view.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();

    if (dialog != null) {
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      // For example, on a 1080 by 1920 screen the window becomes 864 by 1459, because 1920 times
      // 0.76 is 1459.2 and the int cast drops the fraction.
      dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.76));
    }
  }

  @Override
  protected void bindViews(View fragmentRootView) {
    confirmButton = (TextView) findView(R.id.tv_button);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // dismiss runs first, and the listener is told afterwards only if one is set.
        if (listener != null) {
          listener.close();
        }
      }
    });
  }


}

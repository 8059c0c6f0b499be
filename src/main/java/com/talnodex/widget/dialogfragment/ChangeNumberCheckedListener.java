/*
 * Forwards a checked change from either of two radio groups to the dialog fragment, passing both
 * groups along so the fragment can tell which of them changed.
 */
package com.talnodex.widget.dialogfragment;

import android.widget.RadioGroup;

final class ChangeNumberCheckedListener implements RadioGroup.OnCheckedChangeListener {
  private final RadioGroup firstGroup;
  private final RadioGroup secondGroup;
  private final DialogChangeNumberFragment fragment;

  ChangeNumberCheckedListener(final DialogChangeNumberFragment fragment, final RadioGroup firstGroup, final RadioGroup secondGroup) {
    this.fragment = fragment;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
  }

  @Override
  public void onCheckedChanged(final RadioGroup group, final int checkId) {
    // group is whichever of the two held groups fired, and checkId is the newly checked button id.
    fragment.onRadioChecked(firstGroup, secondGroup, group, checkId);
  }
}

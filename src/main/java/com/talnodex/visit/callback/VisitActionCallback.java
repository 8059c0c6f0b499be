/*
 * Callback for an edit action, with paired show and hide loading hooks.
 */
package com.talnodex.visit.callback;

public interface VisitActionCallback {
  void onEdit();
  void showLoading3();
  void hideLoading3();
}

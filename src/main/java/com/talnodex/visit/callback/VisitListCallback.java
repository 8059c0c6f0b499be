/*
 * Delivers a loaded list of report entities, with hooks to show and hide loading.
 */
package com.talnodex.visit.callback;

import com.talnodex.visit.entity.ReportFactorEntity;

import java.util.List;

public interface VisitListCallback {
  void onVisitsLoaded(List<ReportFactorEntity> list);
  void showLoading3();
  void hideLoading3();
}

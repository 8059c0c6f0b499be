/*
 * CRM view for sale profit details: it shows one detail entry and toggles a loading state.
 */
package com.talnodex.report;

import com.talnodex.fromcrm.view.FromCrmView;
import com.talnodex.report.entity.SaleProfitStatisticDetail;

public interface SaleProfitDetailView  extends FromCrmView {

    void showDetail(SaleProfitStatisticDetail slice);

    void setLoadingState(boolean state);
}

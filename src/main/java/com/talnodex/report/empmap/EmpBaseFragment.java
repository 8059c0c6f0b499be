package com.talnodex.report.empmap;

import com.talnodex.base.BaseBaseFragment;

/**
 * A sheet of the employee map screen: a map or a list of employees, which can say how many it
 * shows.
 */
public abstract class EmpBaseFragment extends BaseBaseFragment {

    public abstract int getItemCount();
}

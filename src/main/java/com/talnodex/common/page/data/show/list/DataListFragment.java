/*
 * An empty fragment that adds nothing to what BaseBaseFragment already does.
 */
package com.talnodex.common.page.data.show.list;

import com.talnodex.base.BaseBaseFragment;

public class DataListFragment extends BaseBaseFragment {
}

package com.talnodex.enterprisemanager.view;

import com.talnodex.enterprisemanager.entity.EnterpriseInfo;

public interface EnterpriseManagerView {
    /**
     * Called on the UI thread, and only with non-null data.
     */
    void showData(EnterpriseInfo data);
}

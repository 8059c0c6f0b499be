/*
 * Lets a filter receive a provider of codes that are treated as already selected.
 */
package com.talnodex.commonfilters.entity;

import java.util.List;

public interface PreSelectedCodesAware {
    interface PreSelectedCodesProvider {
        List<String> getPreSelectedCodes ();
    }

    void setPreSelectedCodesProvider(PreSelectedCodesProvider provider);
}

/*
 * Holds a tree-select filter's outcome: the chosen codes and whether sub-nodes are included. The
 * codes list belongs to this object and is never replaced, so getCodes returns the live list.
 */
package com.talnodex.commonfilters.treeselect;

import java.util.ArrayList;
import java.util.List;

public class TreeSelectFilterResult {

    private List<String> codes = new ArrayList<>();
    private boolean includeSub = false;

    public List<String> getCodes() {
        return codes;
    }

    /**
     * Copies the codes into the existing list, and null clears it, so setCodes(null) leaves
     * getCodes empty.
     */
    public void setCodes(List<String> codes) {
        this.codes.clear();
        if (codes != null) {
            this.codes.addAll(codes);
        }
    }

    public boolean isIncludeSub() {
        return includeSub;
    }

    public void setIncludeSub(boolean includeSub) {
        this.includeSub = includeSub;
    }

    @Override
    public String toString() {
        return "TreeSelectFilterResult{" +
                "codes=" + codes +
                ", includeSub=" + includeSub +
                '}';
    }
}

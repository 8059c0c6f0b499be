/*
 * Filter data that adds an optional checkbox to a list filter. It holds the checkbox's label, its
 * result key and its checked state, which CheckBoxFilterView reads when building and writes back
 * in complete().
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class CheckBoxFilterData extends ListFilterData implements Serializable {

    private String boxTitle;


    /**
     * An empty key hides the checkbox and keeps its state out of the result.
     */
    private String boxValueKey;

    private boolean boxChecked;

    public String getBoxTitle() {
        return boxTitle;
    }

    public void setBoxTitle(String boxTitle) {
        this.boxTitle = boxTitle;
    }


    public String getBoxValueKey() {
        return boxValueKey;
    }

    public void setBoxValueKey(String boxValueKey) {
        this.boxValueKey = boxValueKey;
    }

    public boolean isBoxChecked() {
        return boxChecked;
    }

    public void setBoxChecked(boolean boxChecked) {
        this.boxChecked = boxChecked;
    }
}

package com.talnodex.commonfilters.entity.filterresult;

import java.io.Serializable;
import java.util.List;

/**
 * Result of an area-like filter row: its check box and the chosen entries.
 */
public class FilterArea<T> implements Serializable {
    private boolean checked;
    private List<T> datas;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    /** True when neither the check box nor any entry is set. */
    public boolean isDefault() {
        return !checked && (datas == null || datas.isEmpty());
    }
}

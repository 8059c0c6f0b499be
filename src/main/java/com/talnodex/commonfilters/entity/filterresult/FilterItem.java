package com.talnodex.commonfilters.entity.filterresult;

import java.io.Serializable;

/**
 * An entry chosen in a filter row: its id and its name.
 */
public class FilterItem implements Serializable {
    private Long id;
    private String name;

    public FilterItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

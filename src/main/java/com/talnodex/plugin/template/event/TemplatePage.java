package com.talnodex.plugin.template.event;

import java.util.List;

/**
 * A page of the template list from the server; the items are under "records".
 */
public class TemplatePage<T> {

    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}

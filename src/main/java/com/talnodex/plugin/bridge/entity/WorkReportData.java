package com.talnodex.plugin.bridge.entity;

import com.talnodex.db.entity.WorkReportItem;

import java.util.List;

/**
 * The work report a page reads or writes: ioType "set" writes data into the report screen.
 */
public class WorkReportData {
    private String ioType;
    private List<WorkReportItem> data;

    public String getIoType() {
        return ioType;
    }

    public List<WorkReportItem> getData() {
        return data;
    }
}

package com.xinlan.imageeditlibrary.editimage.view.contract;

import java.util.List;

/**
 * An editing layer whose work is a list of records that can be read and put back.
 */
public interface RecordPanel<T> {
    void setRecords(List<T> records);

    List<T> getRecord();
}

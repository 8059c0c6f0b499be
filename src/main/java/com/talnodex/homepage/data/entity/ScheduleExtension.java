/*
 * Wraps a single ScheduleEntity in an ext field, with only a getter and setter.
 */
package com.talnodex.homepage.data.entity;

import com.talnodex.visit.entity.ScheduleEntity;

public class ScheduleExtension {
    private ScheduleEntity ext;

    public ScheduleEntity getExt() {
        return ext;
    }

    public void setExt(ScheduleEntity ext) {
        this.ext = ext;
    }
}

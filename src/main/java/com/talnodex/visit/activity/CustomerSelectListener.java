/*
 * Single callback that hands a VisitTimeModel to a screen to render.
 */
package com.talnodex.visit.activity;

import com.talnodex.visit.entity.VisitTimeModel;

public interface CustomerSelectListener {
    void renderState(VisitTimeModel visitTimeModel);
}

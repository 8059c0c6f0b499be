package com.talnodex.report.model;

import java.io.Serializable;

/**
 * The headline figures of the visit report: the visit rate and the visits per person, as text.
 */
public class ReportMainData implements Serializable {

    private String visitPercent;
    private String visitPerPerson;

    public String getVisitPercent() {
        return visitPercent;
    }

    public String getVisitPerPerson() {
        return visitPerPerson;
    }
}

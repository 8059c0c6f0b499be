package com.talnodex.userdefined.mime;

import java.io.Serializable;

/**
 * One month of the sales ranking: the month, the points earned, the rank reached and whether the
 * certificate was taken. The level shown on a certificate is the rank; rank -1 marks "no record".
 */
public class IntegralCarrier implements Serializable {

    private final String month;
    private final int score;
    private final int rank;
    private final int applyState;

    public IntegralCarrier(String month, int score, int rank, int applyState) {
        this.month = month;
        this.score = score;
        this.rank = rank;
        this.applyState = applyState;
    }

    public String getMonth() {
        return month;
    }

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return rank;
    }

    public int getApplyState() {
        return applyState;
    }
}

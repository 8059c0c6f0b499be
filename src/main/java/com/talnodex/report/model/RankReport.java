package com.talnodex.report.model;

import java.io.Serializable;
import java.util.List;

/**
 * The new customer ranking: the slices of the pie and the rows of the ranking.
 */
public class RankReport implements Serializable {

    private List<PieDataItem> pieList;
    private List<RankItem> rankList;

    public List<PieDataItem> getPieList() {
        return pieList;
    }

    public List<RankItem> getRankList() {
        return rankList;
    }
}

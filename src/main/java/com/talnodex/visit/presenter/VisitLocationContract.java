/*
 * Declares both sides of the visit-location picker. The presenter takes search, paging, history
 * and release calls; the view receives search results, point pages, an empty state and
 * getMapType2.
 */
package com.talnodex.visit.presenter;

import com.talnodex.dao.PointInfo;
import com.talnodex.visit.entity.VisitPlace;

import java.util.List;

public interface VisitLocationContract {

    interface VisitLocationView {

        void showSearchResults(String keyword, List<VisitPlace> recorded, List<PointInfo> nearby,
                               boolean canLoadMore);
        void showPoints(List<PointInfo> points, boolean canLoadMore);

        void getMapType2();
        void showEmpty();
    }

    void onBack();

    void searchPoints(String name);

    void loadMorePoints();

    void addSearchHistory(String place);

    void cachePoint(PointInfo point);

    void release();
}

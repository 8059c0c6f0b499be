/*
 * Declares the screen-side operations that MapSearchPresenter calls to run a map place search.
 * They cover loading and empty states, the keyword history, place results, city suggestions and
 * the city bar. They also cover three ways the screen can finish: closing, returning a chosen
 * place with its list, city and keyword, or returning only a keyword.
 */
package com.talnodex.customer.page.map.map_search;

import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.Poi;

import java.util.List;

interface MapSearchContract {

    interface View2 {
        void showLoading();

        void hideLoading();

        void showEmptyView();

        void close();

        void hideEmptyView();

        void clearResults();

        void openCitySelector();

        void showError(String message);

        void fillSearchText(String keyword);

        void showKeywords(List<String> keywordHistory);

        void showPoiResults(List<Poi> poiResults);

        void hideCityBar();

        void showKeyword(String keyword);

        /**
         * @param name 目前选择的城市的名字
         */
        void showCityBar(boolean select, String name);

        /**
         * 点击Poi后，将选取的POI信息传回
         */
        void returnSelectedPoi(Poi selectedPoi, List<Poi> poiResults, String cityName, String keyword);

        void showCitySuggestions(List<CityInfo2> cityResults);

        void showCity(String city);

        void finishWithKeyword(String keyword);
    }
}

package com.talnodex.util;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.News;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * News about a customer, from the server's link module (beside link/fetchNewsByUrl.do), ten items
 * a page. Blocks the calling thread; a failed request gives an empty page.
 */
public class NewsFetcher {

    /**
     * @param keyword the name the news is about
     * @param start   how many items come before this page: 0, 10, 20...
     */
    public static List<News> fetchNews(String keyword, int start) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("keyword", keyword);
        builder.put("start", start);
        builder.put("pageSize", 10);
        HttpResult<List<News>> result = SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getEntApiBaseUrl() + "link/queryNewsList.do", builder.buildParams(),
                new TypeToken<List<News>>() {
                });
        List<News> news = new ArrayList<>();
        if (result.isSuccess() && result.data != null && result.data.isSuccess()
                && result.data.getConvertedData() != null) {
            news.addAll(result.data.getConvertedData());
        }
        return news;
    }
}

/*
 * Serves the follower list from HttpResponseCache, where NetworkFollowerDataSource stores it after
 * a successful fetch. The callback fires before fetchFollowers returns.
 */
package com.talnodex.schedule.remote;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.entity.Employee;
import com.talnodex.schedule.entity.FollowerListResponse;

import java.lang.reflect.Type;
import java.util.List;

public class LocalFollowerDataSource implements FollowerDataSource {

    private final Context context;

    public LocalFollowerDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void fetchFollowers(final DataCallback<List<Employee>> callback) {
        RequestBuilder builder = RequestBuilder.create();
        HttpResponseCache<FollowerListResponse> cache = new HttpResponseCache<>();
        Type type = new TypeToken<FollowerListResponse>() {}.getType();
        // The cache key is the same URL plus the params from a fresh RequestBuilder, which matches
        // the key the network source uses when it stores the list.
        FollowerListResponse response = cache.get(ApiUrls.getScheduleAttentionListUrl(), builder.buildParams(), type);
        if (response != null) {
            callback.onSuccess(response.getContents());
        } else {
            // On a cache miss it reports the same -256 code and R.string.wangluolianjieshibai
            // message that the network source uses, so callers handle both paths alike.
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        }
    }

    @Override
    public void saveFollowers(List<String> userCodes, SimpleCallback callback) {

    }
}

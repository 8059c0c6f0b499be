// Stand-in for Play Services' Places API constants (play-services-places is not served): the APIs exist for
// GoogleApiClient.Builder.addApi, but no Places client can be built on this host.
package com.google.android.gms.location.places;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class Places {
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = unavailable("Places.GEO_DATA_API");
    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = unavailable("Places.PLACE_DETECTION_API");

    private static Api<Api.ApiOptions.NoOptions> unavailable(final String name) {
        Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions> builder =
                new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                    @Override
                    public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
                                                  Api.ApiOptions.NoOptions options,
                                                  GoogleApiClient.ConnectionCallbacks callbacks,
                                                  GoogleApiClient.OnConnectionFailedListener listener) {
                        // Unlike Play Services, where this builder returns a working Places
                        // client, building a client for either API throws here, naming the API,
                        // for example "Places.GEO_DATA_API is not available".
                        throw new UnsupportedOperationException(name + " is not available");
                    }
                };
        return new Api<>(name, builder, new Api.ClientKey<Api.Client>());
    }
}

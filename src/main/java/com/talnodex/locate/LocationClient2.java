/*
 * Contract for getting one location, reported through onSuccess or onFailure.
 */
package com.talnodex.locate;

import com.talnodex.location.entity.Location;

public interface LocationClient2 {
    interface Callback {
        void onSuccess(Location location);

        void onFailure();
    }

    void locate(Callback callback);
}

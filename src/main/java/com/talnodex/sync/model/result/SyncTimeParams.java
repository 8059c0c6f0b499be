package com.talnodex.sync.model.result;

import com.talnodex.util.NoProguard;

/**
 * Body of the request for the latest change times of the base data.
 */
@NoProguard
public class SyncTimeParams {
}

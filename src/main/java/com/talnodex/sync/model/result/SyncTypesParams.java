package com.talnodex.sync.model.result;

import com.talnodex.util.NoProguard;

import java.util.List;

/**
 * Asks for the latest change times of the named sync types, e.g. m60SyncProduct.
 */
@NoProguard
public class SyncTypesParams extends SyncTimeParams {

    private List<String> types;

    public void setTypes(List<String> types) {
        this.types = types;
    }
}

package com.talnodex.location;

import com.talnodex.application.SOSApplication;
import com.ixnofen.api.LocationPolicy;

/**
 * Location is allowed only while no listed app is installed. Each check may show the warning.
 */
public class VirtualLocationPolicy implements LocationPolicy {

    @Override
    public boolean isLocationAllowed() {
        return VirtualLocationChecker.isVirtualLocationAbsent(SOSApplication.getAppContext());
    }
}

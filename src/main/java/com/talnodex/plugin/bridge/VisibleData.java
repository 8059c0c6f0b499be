/*
 * Carries a visible flag, false by default, and always passes validation.
 */
package com.talnodex.plugin.bridge;

public class VisibleData extends BaseRequest {

    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}

package com.talnodex.tinker.update.patch;

/**
 * The report of a patch that could not be applied.
 */
public class PatchFailure {

    private final String patchVersion;

    public PatchFailure(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    @Override
    public String toString() {
        return "PatchFailure{patchVersion='" + patchVersion + "'}";
    }
}

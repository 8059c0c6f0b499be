package com.talnodex.tinker.update.patch;

/**
 * The version and the message of the patch that Tinker has loaded.
 */
public class PatchInfo {

    public String patchVersion;
    public String patchMessage;
}

package com.talnodex;

/**
 * The resource lookups of {@link ResourceHelper} under the name that some callers use.
 */
public class ResUtil extends ResourceHelper {
}

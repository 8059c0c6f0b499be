package com.talnodex.lib.image;

/**
 * The unit of a size given to the image requests.
 */
public enum DimensionUnit {
    PIXEL,
    DIP
}

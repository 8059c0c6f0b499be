/*
 * Declares an empty class with no fields or methods.
 */
package com.talnodex.map.model.overlay;

public class OverlayPlaceholder {
}

package com.talnodex.DataCenter.DataModel;

/**
 * A work event of a subtype that has no class of its own.
 */
public class DefaultEventData extends WorkEventData {
}

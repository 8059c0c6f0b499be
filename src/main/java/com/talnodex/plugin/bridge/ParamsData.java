package com.talnodex.plugin.bridge;

/**
 * Params of a bridge call under "params"; ParamsWrapper reads none of them by name.
 */
public class ParamsData {
}

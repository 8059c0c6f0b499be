package com.talnodex.plugin.bridge;

/**
 * Params of a bridge call under "params"; PluginParamsWrapper reads none of them by name.
 */
public class PluginParams {
}

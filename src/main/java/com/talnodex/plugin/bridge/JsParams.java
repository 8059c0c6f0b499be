package com.talnodex.plugin.bridge;

/**
 * Params of a bridge call under "params"; JsParamsWrapper reads none of them by name.
 */
public class JsParams {
}

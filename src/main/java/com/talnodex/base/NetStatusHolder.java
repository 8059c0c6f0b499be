/*
 * Declares an empty public class with no fields or methods.
 */
package com.talnodex.base;

public class NetStatusHolder {}

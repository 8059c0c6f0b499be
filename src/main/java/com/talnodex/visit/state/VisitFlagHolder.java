/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.talnodex.visit.state;

public class VisitFlagHolder {
}

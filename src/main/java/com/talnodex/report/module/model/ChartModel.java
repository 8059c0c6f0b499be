/*
 * Empty model type with no fields or methods.
 */
package com.talnodex.report.module.model;

public class ChartModel {
}

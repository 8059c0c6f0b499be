/*
 * Declares an empty public class with no fields or methods.
 */
package com.talnodex.datareport.template;

public class ReportTemplateBase {

}

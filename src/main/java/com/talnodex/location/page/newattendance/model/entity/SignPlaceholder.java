/*
 * Empty class with no fields or methods.
 */
package com.talnodex.location.page.newattendance.model.entity;

public class SignPlaceholder {
}

/*
 * Adds nothing to SignupResult and carries exactly the same fields and accessors.
 */
package com.talnodex.account.entity;

public class ExtendedSignupResult extends SignupResult {
}

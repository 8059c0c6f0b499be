/*
 * Holds one customer's authority flag, code and status as strings, with Authorities wrapping a
 * list of them. isDeleted treats statuses "1", "2" and "21" as gone, and isAuthority treats
 * authority "1" as granted. Equality and hashing depend only on code, and a null code is allowed.
 */
package com.talnodex.customer.data.entity;

import android.text.TextUtils;

import java.util.List;

public class CustomerAuthority {
	
	public static final String CUSTOMER_STATUS_UNDELETED = "0";
	
	public static final String CUSTOMER_STATUS_DELETED = "1";
	/** 客户已经不存在 */
	public static final String CUSTOMER_STATUS_UNEXIT = "2";

	/**
	 * Not counted by isDeleted, so a customer with this status still reads as present.
	 */
	public static final String CUSTOMER_STATUS_IN_BLUE_SEA = "20";

	public static final String CUSTOMER_STATUS_DELETED_FROM_BLUE_SEA = "21";

	private String authority;
	private String code;
	private String status;
	
	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * The literals are the values of CUSTOMER_STATUS_DELETED, CUSTOMER_STATUS_UNEXIT and
	 * CUSTOMER_STATUS_DELETED_FROM_BLUE_SEA; "0", "20" and null give false.
	 */
	public boolean isDeleted(){
	    return "1".equals(status) || "2".equals(status) || "21".equals(status);
	}
	
	public boolean isAuthority(){
		return "1".equals(authority);
	}

	@Override
	public String toString() {
		return "CustomerAuthority{authority='" + authority + "', status='"
				+ status + "', code='" + code + "'}";
	}

	public static class Authorities {

		private List<CustomerAuthority> authoritys;

		public List<CustomerAuthority> getAuthoritys() {
			return authoritys;
		}

		public void setAuthoritys(List<CustomerAuthority> authoritys) {
			this.authoritys = authoritys;
		}

		@Override
		public String toString() {
			return "Authorities{authoritys=" + authoritys + "}";
		}

	}

	@Override
	public boolean equals(Object o) {
		// TextUtils.equals makes two null codes equal, and instanceof lets subclass instances
		// compare equal as well.
		return this == o || o instanceof CustomerAuthority && TextUtils.equals(((CustomerAuthority) o).getCode(), getCode());
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0, which keeps hashing consistent with equals.
		return code == null ? 0 : code.hashCode();
	}
}

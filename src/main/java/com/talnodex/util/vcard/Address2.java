/*
 * Holds one postal address as six strings that start empty. Setters store values as given; each
 * getter passes its field through VCardUtils.cleanText, which trims it and strips carriage
 * returns, so a field set to null makes its getter throw. toString prints the raw stored values.
 */
package com.talnodex.util.vcard;

public class Address2 {
	private String nation = "";
	private String province = "";
	private String city = "";
	private String street1 = "";
	private String street2 = "";
	private String postalCode = "";

	public String getNation() {
		return VCardUtils.cleanText(nation);
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getProvince() {
		return VCardUtils.cleanText(province);
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return VCardUtils.cleanText(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet1() {
		return VCardUtils.cleanText(street1);
	}

	public void setStreet1(String street1) {
		this.street1 = street1;
	}

	public String getStreet2() {
		return VCardUtils.cleanText(street2);
	}

	public void setStreet2(String street2) {
		this.street2 = street2;
	}

	public String getPostalCode() {
		return VCardUtils.cleanText(postalCode);
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	/**
	 * The labels sheng, shi and code print the province, city and postal code fields.
	 */
	@Override
	public String toString() {
		return "Address{" +
				"nation='" + nation + '\'' +
				", sheng='" + province + '\'' +
				", shi='" + city + '\'' +
				", street1='" + street1 + '\'' +
				", street2='" + street2 + '\'' +
				", code='" + postalCode + '\'' +
				'}';
	}
}

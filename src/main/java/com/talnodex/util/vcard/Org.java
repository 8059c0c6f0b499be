package com.talnodex.util.vcard;

/**
 * Getters return cleaned text. Fields start empty, and a field set to null makes its getter throw
 * on trim. toString prints the raw stored values.
 */
public class Org {
	private String company = "";
	private String department = "";
	private String title = "";

	public String getCompany() {
		return VCardUtils.cleanText(company);
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDepartment() {
		return VCardUtils.cleanText(department);
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTitle() {
		return VCardUtils.cleanText(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "Org{" +
				"company='" + company + '\'' +
				", dep='" + department + '\'' +
				", title='" + title + '\'' +
				'}';
	}
}

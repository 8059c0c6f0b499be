/*
 * Holds the title, id and icon of one notification action button; the id comes back through the
 * button's broadcast as the result index.
 */
package com.talnodex.richnotification;

public class NotificationButton {
	private String title;
	private int id;
	private int icon;
	
	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}

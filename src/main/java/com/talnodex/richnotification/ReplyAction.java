/*
 * Holds the label and icon used for a notification's inline reply action.
 */
package com.talnodex.richnotification;

public class ReplyAction  {
	private String label;
	private int icon;
	
	public String getLabel() {
		return label;
	}
	public int getIcon() {
		return icon;
	}

}

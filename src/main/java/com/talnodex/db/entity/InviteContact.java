/*
 * Holds one phone contact for the invite list, with its invite state kept as one of the three
 * string constants above, and marked Serializable so the whole object can be serialized. Equality
 * and hashing both rest on the phone number alone, so two entries with different ids, names or
 * states but the same number count as the same contact in sets and maps.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/** 
 * 邀请的好友类
 */
public class InviteContact implements Serializable {

	/**
	 * 能被邀请的状态 （好友未被邀请）
	 */
	public static final String STATE_INVITE_ABLE = "able";
	
	/**
	 * 正在被邀请（好友在邀请列表中）
	 */
	public static final String STATE_INVITING = "ing";
	
	/**
	 * 好友已被邀请
	 */
	public static final String STATE_ALREADY_INVITED = "ed";
	
	/**
	 * Boxed Long, so it stays null until set, unlike contactId, which starts at 0.
	 */
	private Long id;
	
	private long contactId;
	
	private String contactName;
	
	private String phoneNumber;
	
	/**
	 * Meant to hold STATE_INVITE_ABLE, STATE_INVITING or STATE_ALREADY_INVITED, but the setter
	 * accepts any string, null included.
	 */
	private String inviteState;
	
	private char firstChar;
	
	private String photoUri;
	
	private boolean isCollege;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getInviteState() {
		return inviteState;
	}

	public void setInviteState(String inviteState) {
		this.inviteState = inviteState;
	}

	public char getFirstChar() {
		return firstChar;
	}

	public void setFirstChar(char firstChar) {
		this.firstChar = firstChar;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

	public boolean isCollege() {
		return isCollege;
	}

	public void setCollege(boolean isCollege) {
		this.isCollege = isCollege;
	}
	
	
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		InviteContact that = (InviteContact) o;
		// Two null phone numbers count as equal; a null number against a non-null one counts as
		// unequal.
		if (phoneNumber != null ? !phoneNumber.equals(that.phoneNumber)
				: that.phoneNumber != null)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// A null number hashes to 0, in step with equals, so all contacts without a number share
		// one hash value.
		return phoneNumber != null ? phoneNumber.hashCode() : 0;
	}

}

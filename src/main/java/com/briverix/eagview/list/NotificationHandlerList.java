/*
 * Holds one notification entry: an identifier, message text, date, type identifier and read
 * marker, all strings set by the constructor and exposed through getter and setter pairs. Nothing
 * is parsed or checked, so the read marker is whatever text the caller passed rather than a
 * boolean.
 */
package com.briverix.eagview.list;

public class NotificationHandlerList {
	private String mMessageID,mNotificationMessage,mNotificationDate,TypeId;
	private String notificationRead;


	/**
	 * Arguments run message ID, message, date, type ID, then read marker; swapping any two of
	 * these strings compiles without error.
	 */
	public NotificationHandlerList(String mMessageID, String mNotificationMessage, String mNotificationDate,
								   String typeId, String notificationRead) {
		super();
		this.mMessageID = mMessageID;
		this.mNotificationMessage = mNotificationMessage;
		this.mNotificationDate = mNotificationDate;
		TypeId = typeId;
		this.notificationRead=notificationRead;
	}



	/**
	 * Returned as stored; callers compare the text themselves to decide whether the entry counts
	 * as read.
	 */
	public String getNotificationRead() {
		return notificationRead;
	}

	public void setNotificationRead(String notificationRead) {
		this.notificationRead = notificationRead;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getmMessageID() {
		return mMessageID;
	}

	public void setmMessageID(String mMessageID) {
		this.mMessageID = mMessageID;
	}

	public String getmNotificationMessage() {
		return mNotificationMessage;
	}

	public void setmNotificationMessage(String mNotificationMessage) {
		this.mNotificationMessage = mNotificationMessage;
	}

	public String getmNotificationDate() {
		return mNotificationDate;
	}

	public void setmNotificationDate(String mNotificationDate) {
		this.mNotificationDate = mNotificationDate;
	}
}

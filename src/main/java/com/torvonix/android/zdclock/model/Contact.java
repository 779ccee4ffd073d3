/*
 * Plain serializable contact record holding a name, phone number, int id and photo Bitmap.
 * Equality and hashing use only name and phone number, so two contacts with different ids or
 * photos compare equal. clone copies field references, and the static destoryContactPhoto recycles
 * photos in bulk.
 */
package com.torvonix.android.zdclock.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Contact implements Serializable {

	private static final long		serialVersionUID	= -6186818106614109723L;
	
	/**
	 * Single shared instance, so calling its setters changes it for every holder.
	 */
	public static final Contact	EMPTY_CONTACT		= new Contact();

	/** 联系人 名字 */
	private String	name;
	/**  电话号码*/
	private String	phoneNumber			= "";
	private int		id					= -1;


	/** 联系人 头像 */
	private Bitmap	photo;
	
	public Contact() {
		
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * 取得联系人的头像，默认为null。
	 * @return
	 */
	public Bitmap getPhoto() {
		return photo;
	}
	
	/**
	 * 设置联系人的头像。
	 * @param photo
	 */
	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}
	
	@Override public boolean equals(Object obj) {
		if(obj instanceof Contact) {
			Contact na = (Contact)obj;
			//判断 name、phoneNumber是否相等，是则返回true,否则返回false
			return (na.name == null ? name == null : na.name.equals(name)) && na.getNumber().equals(getNumber());
		} else {
			return false;	
		}	  
	}
	
	/**
	 * With a non-null name, the earlier 31 * 7 value is replaced rather than mixed in: result
	 * becomes name.hashCode() + 6727, then 31 * result + phoneNumber.hashCode().
	 */
	@Override public int hashCode() {
		int result = 7;
		result = 31 * result;
		if (name != null) {
			result = name.hashCode() + 6727;
		}
		result = 31 * result + phoneNumber.hashCode();
		return result;
	}
		
	@Override
	public Contact clone() {
		Contact contact = new Contact();
		contact.id = this.id;
		contact.name = this.name;
		contact.phoneNumber = this.phoneNumber;
		// The copy holds the same Bitmap object as the source, so recycling either contact's photo
		// affects both.
		contact.photo = this.photo;
		
		return contact;
	}
	
	/**
	 * destory the photo of contact
	 * 
	 * @param contacts
	 *            the contacts
	 */
	public static final void destoryContactPhoto(Contact... contacts) {
		// A null array skips both the loop and System.gc(); recycled bitmaps stay referenced by
		// their contacts' photo fields.
		if (contacts != null) {
			for (Contact contact : contacts) {
				if (contact == null) {
					continue;
				}
				
				Bitmap photo = contact.getPhoto();
				if (photo != null) {
					photo.recycle();
				}
			}
			
			System.gc();
		}
	}
}

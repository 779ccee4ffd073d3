package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.model.Contact;

import java.util.List;

/**
 * No base DAO: this works on system contacts, not on the app's own tables.
 */
public interface ISystemContactDAO {
	/**
	 * Checks for a contact by phone number.
	 */
	boolean isExistsIndistinct(String phoneNumber);
	Contact getSystemContact(String phoneNumber);
	
	/**
	 * 取联系人列表
	 * 
	 * @return List<Contact> 系统联系人列表
	 */
	List<Contact> getContactPeoples();
	boolean add(String name, String number);
	/**
	 * 根据电话号码获取系统联系人
	 * 
	 * @param phoneNumber 电话号码
	 * @param mustPhoneNumber 是否必须通过电话号码获取联系人
	 * @return 联系人
	 */
	Contact getSystemContact(String phoneNumber, boolean mustPhoneNumber);
}

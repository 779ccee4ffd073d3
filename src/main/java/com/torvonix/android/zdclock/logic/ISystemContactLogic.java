/*
 * Declares system contact access: list all, add by name and number, and find one by number.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.Contact;

import java.util.List;

public interface ISystemContactLogic {

	List<Contact> getContactPeoples();
	
	boolean add(String name, String number);
	
	Contact getContactPeople(String number, boolean isOutter);
}

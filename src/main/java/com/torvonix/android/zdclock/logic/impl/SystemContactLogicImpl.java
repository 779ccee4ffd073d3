/*
 * Thin logic layer over the system contact DAO taken from DAOFactory: each method forwards its
 * arguments straight to that DAO and returns its result unchanged.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.ISystemContactDAO;
import com.torvonix.android.zdclock.logic.ISystemContactLogic;
import com.torvonix.android.zdclock.model.Contact;

import java.util.List;

public class SystemContactLogicImpl implements ISystemContactLogic {

	private static ISystemContactLogic instance;
	private final ISystemContactDAO dao;
	
	public SystemContactLogicImpl(Context context) {
		dao = DAOFactory.getSystemContactDao(context);
	}
	
	/**
	 * Lazily creates one shared instance, so only the first call's context is used; the public
	 * constructor still allows separate instances.
	 */
	static ISystemContactLogic getInstance(Context context) {
		if (instance == null) {
			instance = new SystemContactLogicImpl(context);
		}
		return instance;
	}
	
	public List<Contact> getContactPeoples() {
		return dao.getContactPeoples();
	}

	public Contact getContactPeople(String keyNumber, boolean bNeedPhoto) {
		return dao.getSystemContact(keyNumber, bNeedPhoto);
	}

    public boolean add(String name, String phoneNumber) {
        return dao.add(name, phoneNumber);
    }
}

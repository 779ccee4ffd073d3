/*
 * Manages user-entered text entries per template type on top of a DAO. add requires a non-empty
 * value of at most 40 characters that is unique within its template type, and saves it only then.
 * loadDefault clears categories 0 and 1 for a type and refills them from the DAO's default lists,
 * silently skipping entries that fail those checks. The remaining methods delegate directly to the
 * DAO.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IUsrDataDAO;
import com.torvonix.android.zdclock.logic.IUsrDataLogic;
import com.torvonix.android.zdclock.logic.impl.exception.AlreadyExistException;
import com.torvonix.android.zdclock.logic.impl.exception.TextTooLongException;
import com.torvonix.android.zdclock.model.UsrData;
import com.torvonix.android.zdclock.util.CommonUtils;

import java.util.List;

public final class UsrDataLogicImpl implements IUsrDataLogic {
	private static IUsrDataLogic instance;
	private IUsrDataDAO mUsrDataDAO;
	/**
	 * Longest value add accepts, counted in Java chars.
	 */
	private static final int MAX_SIZE = 40;
	private UsrDataLogicImpl(Context context) {
		mUsrDataDAO = DAOFactory.getUsrDataDAO(context);
	}
	
	static IUsrDataLogic getInstance(Context context) {
		if(instance == null) {
			instance = new UsrDataLogicImpl(context);
		}
		return instance;
	}
	
	@Override
	public List<UsrData> getUsrDataList(int type) {
		return mUsrDataDAO.findList(type);
	}

	@Override
	public List<UsrData> getUsrDataList(int type, int size) {
		return mUsrDataDAO.findList(type, size);
	}
	
	/**
	 * A null entry or an empty value returns false without an exception. Length is checked before
	 * existence, so a 41-char duplicate throws TextTooLongException. The duplicate check uses
	 * template type and value but not category, so the same text under category 0 and category 1
	 * of one type is rejected the second time.
	 */
	@Override
	public boolean add(UsrData usrData) throws AlreadyExistException, TextTooLongException {
		boolean isSuccess = false;
		if(usrData != null && CommonUtils.isNotEmpty(usrData.getValue())) {
			if (usrData.getValue().length() > MAX_SIZE) {
				throw new TextTooLongException(MAX_SIZE);
			}

			boolean isExist = mUsrDataDAO.isExist(usrData.getTemplateType(), usrData.getValue());
			if(isExist) {
				throw new AlreadyExistException();
			}
			
			isSuccess = mUsrDataDAO.save(usrData);
		}
		return isSuccess;
	}
	
	@Override
	public boolean delete(int usrDataId) {
		return mUsrDataDAO.delete(usrDataId);
	}

	/**
	 * Both categories are deleted first, so re-added defaults are not rejected as duplicates of
	 * their earlier copies.
	 */
	@Override
	public void loadDefault(int type) {
		// category 0: resources, category 1: objects
		mUsrDataDAO.delete(0, type);
		mUsrDataDAO.delete(1, type);

		String[] datas = mUsrDataDAO.getDefaultResourceList(type);
		if(datas != null) {
			for(String value : datas) {
				add(type, value, 0);
			}
		}
		
		// Resource defaults are added before object defaults, so a value in both lists ends up
		// only in category 0.
		datas = mUsrDataDAO.getDefaultObjectList(type);
		if(datas != null) {
			for(String value : datas) {
				add(type, value, 1);
			}
		}
	}

	/**
	 * Swallows both checks' exceptions, so a too-long or duplicate default is skipped and loading
	 * continues.
	 */
	private void add(int type, String value, int usrCategory) {
		try {
			add(new UsrData(type, value, usrCategory));
		} catch (AlreadyExistException e) {
		} catch (TextTooLongException e) {
		}
	}
	@Override
	public void deleteAll(int dataTemplateType) {
		mUsrDataDAO.deleteByType(dataTemplateType);
	}

	/**
	 * Removes only category 0 entries of the type; category 1 entries remain.
	 */
	@Override
	public void deleteDefault(int dataTemplateType) {
		mUsrDataDAO.delete(0, dataTemplateType);
	}

	@Override
	public List<UsrData> getUsrDataList() {
		return mUsrDataDAO.findAll();
	}

	@Override
	public void deleteAll() {
		mUsrDataDAO.deleteAll();
	}
}

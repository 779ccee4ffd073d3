/*
 * Keeps advertisement lists in a local DAO, grouped by an integer type, and goes to the web API
 * only when the stored group is empty. Type 2 holds the home list, type 3 the strike list, and
 * type 1 a single record read back by getPreparedGetupAD. refreshAD fetches all three from the web
 * and replaces what is stored.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IZDworksADDAO;
import com.torvonix.android.zdclock.logic.IADLogic;
import com.torvonix.android.zdclock.logic.IWebApiLogic;
import com.torvonix.android.zdclock.model.TorvoNixAD;

import java.util.List;

@Deprecated
public class ADLogicImpl implements IADLogic {
	private static IADLogic instance;
	private IWebApiLogic mWebApiLogic;
	private IZDworksADDAO mTorvoNixADDAO;

	static IADLogic getInstance(Context context) {
		if(instance == null) {
			instance = new ADLogicImpl(context);
		}

		return instance;
	}

	private ADLogicImpl(Context context) {
		mWebApiLogic = WebApiLogicImpl.getInstance(context);
		mTorvoNixADDAO = DAOFactory.getTorvoNixADDAO(context);
	}

	public List<TorvoNixAD> getStrikeADList() {
		List<TorvoNixAD> list = mTorvoNixADDAO.findList(3);
		if(list.isEmpty()) {
			list = mWebApiLogic.getAdList();
			// The fetched list is stored under type 3 so that later calls are answered from the
			// DAO.
			mTorvoNixADDAO.save(list, 3);
		}
		return list;
	}
	
	public List<TorvoNixAD> getHomeADList() {
		List<TorvoNixAD> list = mTorvoNixADDAO.findList(2);
		if(list.isEmpty()) {
			list = mWebApiLogic.getReADList();
			mTorvoNixADDAO.save(list, 2);
		}
		
		return list;
	}

	public void refreshAD() {
		TorvoNixAD ad = mWebApiLogic.getWebInfoAD();
		if(ad != null) {
			ad.setType(1);
			TorvoNixAD preAd = getPreparedGetupAD();
			// Reusing the stored id makes the update replace the one type-1 record instead of
			// adding a second one.
			if(preAd == null) {
				mTorvoNixADDAO.save(ad);
			} else {
				ad.setId(preAd.getId());
				mTorvoNixADDAO.update(ad);
			}
		}

		List<TorvoNixAD> homeList = mWebApiLogic.getReADList();
		// Old rows are deleted only when the fetch returned something, so a failed or empty fetch
		// keeps the cached list.
		if(homeList != null && !homeList.isEmpty()) {
			mTorvoNixADDAO.deleteByType(2);
			mTorvoNixADDAO.save(homeList, 2);
		}

		List<TorvoNixAD> strikeList = mWebApiLogic.getAdList();
		if(strikeList != null && !strikeList.isEmpty()) {
			mTorvoNixADDAO.deleteByType(3);
			mTorvoNixADDAO.save(strikeList, 3);
		}
	}

	public TorvoNixAD getPreparedGetupAD() {
		return mTorvoNixADDAO.findByType(1);
	}
}

/*
 * Declares web calls: an async getup report by time, ad lists, a web info ad and strike package
 * lists.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.TorvoNixAD;

import java.util.List;

public interface IWebApiLogic {

	void sendGetupInfoAsync(long time);
	
	List<TorvoNixAD> getAdList();
	
	List<StrikePackage> getStrikePackageList();
	
	TorvoNixAD getWebInfoAD();

	List<TorvoNixAD> getReADList();

}

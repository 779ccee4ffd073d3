/*
 * Hands out data access objects by interface: each getter builds a new implementation around the
 * given Context, so callers never share an instance through this class. The getters are
 * synchronized on the class, which serializes the calls themselves but not later use of the
 * returned objects. Only the contact DAO varies, chosen by the API level read once when the class
 * loads.
 */
package com.torvonix.android.zdclock.dao;

import android.content.Context;
import android.os.Build;

import com.torvonix.android.zdclock.dao.impl.ClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.ExtraInfoDAOImpl;
import com.torvonix.android.zdclock.dao.impl.HistoryClockDAOImpl;
import com.torvonix.android.zdclock.dao.impl.LastUseTemplateDAOImpl;
import com.torvonix.android.zdclock.dao.impl.MediaSettingsDAOImpl;
import com.torvonix.android.zdclock.dao.impl.StrikePackageDAOImpl;
import com.torvonix.android.zdclock.dao.impl.SystemContactDaoImplLevel3;
import com.torvonix.android.zdclock.dao.impl.SystemContactDaoImplLevel5;
import com.torvonix.android.zdclock.dao.impl.TemplateDAOImpl;
import com.torvonix.android.zdclock.dao.impl.TextCacheDAOImpl;
import com.torvonix.android.zdclock.dao.impl.UserFavSettingsDAOImpl;
import com.torvonix.android.zdclock.dao.impl.UsrDataDAOImpl;
import com.torvonix.android.zdclock.dao.impl.TorvoNixADDAOImpl;

public class DAOFactory {

	/**
	 * Build.VERSION.SDK holds the API level as a string; it is parsed once, when the class loads.
	 */
	private static final int SDK_LEVEL = Integer.parseInt(Build.VERSION.SDK);
	
	public synchronized static IClockDAO getClockDAO(Context context) {
		return new ClockDAOImpl(context);
	}

	public synchronized static IExtraInfoDAO getExtraInfoDAO(Context context) {
		return new ExtraInfoDAOImpl(context);
	}

	public synchronized static ITextCacheDAO getTextCacheDAO(Context context) {
		return new TextCacheDAOImpl(context);
	}

	public synchronized static IHistoryClockDAO getHistoryClockDAO(Context context) {
		return new HistoryClockDAOImpl(context);
	}
	
	public synchronized static ISystemContactDAO getSystemContactDao(Context context) {
		// API level 5 and above get the Level5 implementation and lower levels get the Level3 one;
		// both satisfy ISystemContactDAO.
		return SDK_LEVEL >= 5 ? new SystemContactDaoImplLevel5(context) : new SystemContactDaoImplLevel3(context);
	}
	
	public synchronized static IUsrDataDAO getUsrDataDAO(Context context) {
		return new UsrDataDAOImpl(context);
	}
	
	public synchronized static IMediaSettingsDAO getMediaSettingsDAO(Context context) {
		return new MediaSettingsDAOImpl(context);
	}
	
	@Deprecated
	public synchronized static ILastUseTemplateDAO getLastUseTemplateDAO(Context context) {
		return new LastUseTemplateDAOImpl(context);
	}

	public synchronized static IUserFavSettingsDAO getUserFavSettingsDAO(Context context) {
		return new UserFavSettingsDAOImpl(context);
	}
	
	public synchronized static ITemplateDAO getTemplateDAO(Context context) {
		return new TemplateDAOImpl(context);
	}
	
	public synchronized static IStrikePackageDAO getStrikePackageDAO(Context context) {
		return new StrikePackageDAOImpl(context);
	}
	
	public synchronized static IZDworksADDAO getTorvoNixADDAO(Context context) {
		return new TorvoNixADDAOImpl(context);
	}
	
}

/*
 * Rewrites the ringtone name and path of the strike-template media settings row, using the strike
 * package ConfigManager holds, looked up again by its path. It then saves the drink-reminder
 * defaults.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.base.BaseDAO;
import com.torvonix.android.zdclock.dao.base.IPatcher;
import com.torvonix.android.zdclock.dao.impl.MediaSettingsDAOImpl;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.global.Constant;
import com.torvonix.android.zdclock.logic.IStrikePackageLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.StrikePackage;

public class MediaSettingsDAOPatcher28 implements IPatcher<MediaSettings> {

	@Override
	public int getSupportMaxVersion() {
		return 28;
	}

	@Override
	public void execute(BaseDAO<MediaSettings> oThis, SQLiteDatabase db, Context ctx) {
		// oThis must be a MediaSettingsDAOImpl, because findByTid, updateByTid and
		// saveDrinkDefaultSetting are all called on it with the db handle passed in.
		MediaSettingsDAOImpl msDao = (MediaSettingsDAOImpl) oThis;
		// If there is no TPL_STRIKE row, ms is null and the setters below would throw.
		MediaSettings ms = msDao.findByTid(db, Constant.TPL_STRIKE);
		// 按当前报时包的路径取得报时包的名字和路径
		IStrikePackageLogic spLogic = LogicFactory
				.getStrikePackageLogic(ctx);
		StrikePackage temp = ConfigManager.getInstance(ctx).getStrikePackage();
		// Only the path comes from the config's package. The name and path written below both come
		// from this lookup, so the setters need it to be non-null.
		StrikePackage ringStp = spLogic.getStrikePackageByPath(temp.getPath());

		ms.setRingtoneName(ringStp.getName());
		ms.setRingtonePath(ringStp.getPath());

		// 更新铃声路径
		msDao.updateByTid(db, ms);
		// 保存喝水提醒的默认设置
		msDao.saveDrinkDefaultSetting(db);
	}

}

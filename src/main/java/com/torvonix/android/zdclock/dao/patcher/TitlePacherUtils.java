/*
 * Builds a default title for a clock during database repair. Depending on the template type, the
 * title comes from the clock's note or from an extra-info value; otherwise it falls back to the
 * template's name. The short overload borrows the clock DAO's database and forwards to the full
 * one.
 */
package com.torvonix.android.zdclock.dao.patcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IExtraInfoDAO;
import com.torvonix.android.zdclock.logic.R;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.HistoryClock;
import com.torvonix.android.zdclock.model.LTemplate;
import com.torvonix.android.zdclock.util.CommonUtils;

/**
 * 工具类
 * 放置 修复数据库时候 需要使用到的某些方法
 */
public class TitlePacherUtils {

	/**
	 * 获取默认的title
	 * @param clock clock对象，可以是History和Normal
	 * @param type 模板类型
	 * @return 标题，可能为null
	 */
	public static String getDefaultTitle(Context ctx, Clock clock, int type) {
	    // Passes the clock DAO's database object on, so the extra-info lookups below read through
	    // it.
	    SQLiteDatabase database = DAOFactory.getClockDAO(ctx).getDatabase();
	    return getDefaultTitle(ctx, database, clock, type);
	}

	/**
	 * 获取默认的title
	 * @param clock clock对象，可以是History和Normal
	 * @param type 模板类型
	 * @return 标题，可能为null
	 */
	public static String getDefaultTitle(Context ctx, SQLiteDatabase database, Clock clock, int type) {
		String title = null;
		IExtraInfoDAO extraDao = DAOFactory.getExtraInfoDAO(ctx);

        // For a HistoryClock, extra info is keyed by getClockId rather than by the row's own
        // getId.
        long clockId;
        if (clock instanceof HistoryClock) {
            clockId = ((HistoryClock)clock).getClockId();
        } else {
            clockId = clock.getId();
        }

	    switch (type) {
	        // 普通闹铃是否存在备注，有备注的时候取备注文字作为标题
	        case 0:
	        case 7:
	        case 8:
	            if (CommonUtils.isNotEmpty(clock.getNote())) {
	                title = clock.getNote();
	            }
	            break;

	        // Type 1 reads extra-info key 1 and accepts only a non-empty value. Types 6 and 5
	        // below read keys 4 and 3 and accept any non-null record, even one whose value is
	        // empty.
	        case 1:
	            ExtraInfo info = extraDao.findItem(database, clockId, 1);
	            if (info != null && CommonUtils.isNotEmpty(info.getValue())) {
	                title = ctx.getString(R.string.str_clock_desc_birthday_with_name, info.getValue());
	            }
	            break;

	        case 6:
	            info = extraDao.findItem(database, clockId, 4);
	            if (info != null) {
	                title = ctx.getString(R.string.str_clock_desc_credit, info.getValue());
	            }
	            break;

	        case 5:
	            info = extraDao.findItem(database, clockId, 3);
	            if (info != null) {
	                title = ctx.getString(R.string.str_clock_desc_loan, info.getValue());
	            }
	            break;

	        default:
	            break;
	    }

	    // Covers every case that left the title empty, including unlisted types. For example, type
	    // 0 with an empty note returns template 0's name, or null if no template is found.
	    if (!CommonUtils.isNotEmpty(title)) {
	        LTemplate tpl = DAOFactory.getTemplateDAO(ctx).find(type);
	        if (tpl != null) {
	            title = tpl.getName();
	        }
	    }
	    return title;
	}
}

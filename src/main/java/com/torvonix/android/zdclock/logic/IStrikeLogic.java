/*
 * Declares the hourly strike settings: package, volume, on and off state, silent ring and per-hour
 * states, plus the strike Clock and its time list. Several members are deprecated, including
 * getHourOfDayStates, disabled and downloadStrikePackage; a download method with the same
 * signature is declared on IStrikePackageLogic.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.StrikeTime;
import com.torvonix.android.zdclock.util.DownloadListener;
import com.torvonix.android.zdclock.util.FileDownloadTask;

import java.util.List;

public interface IStrikeLogic {

	/**
	 * 获取推荐的报时包
	 */
	@Deprecated
	List<StrikePackage> getRecommendStrikePackageList();

	StrikePackage getStrikePackage();

	int getVolume();

	/**
	 * 获取整点报时闹钟的开关状态
	 * @return true表示开启，关闭为false
	 */
	boolean isEnabled();

	@Deprecated
	void disabled();

	/**
	 * Overloaded: this form sets only the package, while the boolean form also takes a StrikeTime
	 * list.
	 */
	void setStrikePackage(StrikePackage strikePackage);

	void setVolume(int volume);

	@Deprecated
	FileDownloadTask downloadStrikePackage(StrikePackage strikePackage, DownloadListener listener);

	/**
	 * 将某个报时方案设置为当前报时方案
	 */
	boolean setStrikePackage(StrikePackage sp, List<StrikeTime> stList);

	/**
	 *  设置开关
	 */
	void setEnabled(boolean enabled);

	@Deprecated
	boolean[] getHourOfDayStates();

	/**
	 * The boolean array has the same type as the hourOfDay array that addStrikeClock takes.
	 */
	boolean enabled(boolean[] data, boolean enabled);

	boolean setEnabled(StrikePackage sp);


	/**
	 * 是否开启静默执行
	 */
	boolean isSlientRing();

	/**
	 * 开启静默执行
	 */
	void setSlientRing(boolean isSlientRing);

	/**
	 * Takes the whole strike configuration at once: hour flags, enabled and silent flags, package
	 * id, data path and volume.
	 */
	boolean addStrikeClock(boolean[] hourOfDay, boolean enabled, boolean isSilentRing, long strikePackageId, String dataPath, int volume);

	/**
	 * 获取整点报时的闹钟
	 */
	Clock getStrikeClock();

	void updateStrikeClockUpdateTimeAsync();

	List<StrikeTime> getStrikeTimeList();

	void resetNextHour();
}

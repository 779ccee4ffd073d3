/*
 * Saves one alarm clock for a program item off the UI thread and then reports the result on the UI
 * thread. doInBackground calls addClock, which asks the owner view's clock logic to save the clock
 * and, on success, stamps the program's cached image file with the clock's time. onPostExecute
 * shows a success or failure toast naming the clock's title, sets the add button to the added or
 * not-added background, and makes the button clickable again after ProgramItemView disabled it
 * before starting this task.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.os.AsyncTask;
import android.view.View;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ImageCache;
import com.torvonix.android.zdclock.alarm.ClockExpiredException;
import com.torvonix.android.zdclock.alarm.ClockRangeException;
import com.torvonix.android.zdclock.alarm.InvalidLoopGapException;
import com.torvonix.android.zdclock.logic.impl.exception.TimeOutOfRangeException;
import com.torvonix.android.zdclock.model.AlarmClock;

import java.io.File;

final class AddClockTask extends AsyncTask {
	final ProgramItemView owner;
	final AlarmClock clock;

	AddClockTask(ProgramItemView programItemView, AlarmClock ac) {
		super();
		this.owner = programItemView;
		clock = ac;
	}

	/**
	 * Each exception that saveClock can throw is only printed, so flag stays false and the toast
	 * reports a plain failure without a cause.
	 */
	private Boolean addClock(){
        boolean flag = false;
        try {
        	flag = owner.clockLogic.saveClock(clock);
        } catch (com.torvonix.android.zdclock.logic.impl.exception.AlarmNotEnabledException e) {
            e.printStackTrace();
        } catch (com.torvonix.security.ApiException e) {
            e.printStackTrace();
        } catch (TimeOutOfRangeException e) {
            e.printStackTrace();
        } catch (InvalidLoopGapException e) {
            e.printStackTrace();
        } catch (com.torvonix.android.zdclock.logic.impl.exception.PermissionException e) {
            e.printStackTrace();
        } catch (ClockExpiredException e) {
            e.printStackTrace();
        } catch (ClockRangeException e) {
        	e.printStackTrace();
        }
        if (flag){
			String cachePath = ImageCache.getCachePath(owner.program.getImg());
			// With no cache path the timestamp step is skipped, but the save result is still
			// returned.
			if(cachePath != null){
				File cacheFile = new File(cachePath);
				// The file's modified time becomes the alarm time, not the current time as on
				// delete.
				cacheFile.setLastModified(clock.getTime());
			}
        }
        return flag;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return addClock();
	}

	@Override
	protected final void onPostExecute(Object flag) {
		// The cast relies on doInBackground returning the boxed result of addClock, which is never
		// null.
		Boolean state = (Boolean)flag;
		owner.showToast(owner.getFormattedString(state.booleanValue() ? R.string.add_sucessed: R.string.add_fail, clock.getTitle()));
		View addClockBtn = this.owner.findViewById(R.id.add_clock);
        addClockBtn.setBackgroundResource(state.booleanValue() ? 
	 		R.drawable.added_clock_tip : R.drawable.add_clock_tip); // 设置添加按钮背景
        addClockBtn.setClickable(true);
        return;
	}
}

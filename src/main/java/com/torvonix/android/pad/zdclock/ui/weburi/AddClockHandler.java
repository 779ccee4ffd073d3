package com.torvonix.android.pad.zdclock.ui.weburi;

import android.app.Activity;
import android.net.Uri;

import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.net.ClockIntermediateLayer;

import org.json.JSONException;

/**
 * zdclock://clock/add?data=&lt;clock JSON&gt;: adds (or, with a known uid, edits) the clock;
 * answers whether it was saved.
 */
public class AddClockHandler extends UriHandler {

    public AddClockHandler(Activity activity, Uri uri) {
        super(activity, uri);
    }

    @Override
    public boolean execute() {
        String json = getParam("data");
        // Returning false, whether for a missing data value, unreadable JSON or a null clock,
        // means no answer is sent.
        if (json == null) {
            return false;
        }
        Clock clock;
        try {
            clock = ClockIntermediateLayer.toCompleteClock(activity, json);
        } catch (JSONException e) {
            return false;
        }
        if (clock == null) {
            return false;
        }
        boolean saved;
        try {
            // Only a readable clock gets here. A save that throws is answered as not saved rather
            // than left unanswered.
            saved = LogicFactory.getClockLogic(activity).addOrEditClock(clock);
        } catch (Exception e) {
            // the seven checked exceptions of addOrEditClock: the clock is refused
            saved = false;
        }
        sendResult(saved);
        // Returns true even when the clock was refused: that outcome travels in the result.
        return true;
    }
}

/*
 * Shows a grid of strike times loaded from StrikeTimesLogic and can write the grid's selected
 * times back to it. The screen needs a StrikePackage in the "extra_key_strike_package" intent
 * extra and closes at once without one. Playback through the shared MediaController is stopped
 * whenever the screen pauses.
 */
package com.torvonix.android.pad.zdclock.ui.ringtone;

import android.os.Bundle;
import android.widget.GridView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.BaseTransparentUIActivity;
import com.torvonix.android.zdclock.logic.MediaController;
import com.torvonix.android.zdclock.logic.StrikeTimesLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.StrikePackage;

public class StrikeTimesActivity extends BaseTransparentUIActivity {
    StrikePackage strikePackage;
    StrikeTimesLogic strikeService;
    MediaController player;

    // Stores the times selected in the grid
    final void saveStrikeTimes() {
        // Depends on onCreate having set a StrikeTimeAdapter on the grid; the cast fails for any
        // other adapter.
        StrikeTimeAdapter adapter = (StrikeTimeAdapter) ((GridView) findViewById(R.id.time_grid)).getAdapter();
        strikeService.setStrikeTimes(adapter.getSelectedTimes());
    }

    @Override
    protected final void onCancel() {
        // The activity is finished before the base class handles the cancel.
        finish();
        super.onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strike_times_layout);
        strikePackage = (StrikePackage) getIntent().getSerializableExtra("extra_key_strike_package");
        // Returning here skips creating the logic, player and grid when the extra is missing.
        if (strikePackage == null) {
            finish();
            return;
        }

        strikeService = LogicFactory.getStrikeTimesLogic(this);
        player = LogicFactory.getMediaController(this);
        // The grid starts from the times currently stored by the strike-times logic.
        StrikeTimeAdapter adapter = new StrikeTimeAdapter(this, this, strikeService.getStrikeTimes());
        GridView grid = (GridView) findViewById(R.id.time_grid);
        grid.setAdapter(adapter);
        setTitle(R.string.str_strike_times);
        setBackArrow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any sound that was playing so it doesn't continue after the screen leaves the
        // foreground.
        player.stop();
    }
}

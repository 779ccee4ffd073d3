/*
 * Runs the city search again after every edit of the search field by calling the activity's
 * searchCity; the edited text and the before and during callbacks go unused.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** Searches again whenever the city search text changes. */
final class CitySearchTextWatcher implements TextWatcher {
    private final CitySearchActivity activity;

    CitySearchTextWatcher(CitySearchActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        activity.searchCity();
    }
}

/*
 * Caches the child views of one strike package row, including the progress bar and cancel button
 * that getView shows or hides.
 */
package com.torvonix.android.pad.zdclock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class StrikePackageHolder {
	ImageView pkgIcon;
	ProgressBar progressBar;
	TextView cancelBtn;
	TextView current;
	TextView name;
	View uninstalledView;
}

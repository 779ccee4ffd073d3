/*
 * Hosts SettingsFragment as the window content, with a left slide animation and a transparent
 * background.
 */
package com.torvonix.android.pad.zdclock.ui.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ScreenThemes;

public class SettingsFragmentActivity
    extends FragmentActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The theme is applied before super.onCreate so that it takes effect before the window's views
    // are created.
    ScreenThemes.applyScreenTheme(this);
    super.onCreate(savedInstanceState);
    getWindow().setWindowAnimations(R.style.Animations_Template_Left);
    getWindow().setBackgroundDrawableResource(R.drawable.transparent_full);
    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
  }
}

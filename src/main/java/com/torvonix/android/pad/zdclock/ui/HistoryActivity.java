/*
 * Lists history clocks handed over in the intent's "clock_list" extra, which must be an Object[];
 * a missing or non-array extra finishes the screen at once. Entries that are not Clock objects are
 * dropped. The base list class pulls rows through getItems, and loadData only hides the spinner,
 * since the data is already in hand.
 */
package com.torvonix.android.pad.zdclock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.ui.view.TipDialog;
import com.torvonix.android.zdclock.global.ConfigManager;
import com.torvonix.android.zdclock.logic.IHistoryLogic;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseClockListActivity
{
	/**
	 * Stays null when the activity finishes early; getItems then returns an empty list.
	 */
	private List historyClocks;

	IHistoryLogic historyLogic;
	ConfigManager settings;

	@Override
	protected final void onIntentResult(Intent data, int requestCode)
	{
		super.onIntentResult(data, requestCode);

		// A result for request code 6 closes this screen as well.
		if (requestCode == 6)
		{
			finish();
		}
	}

	@Override
	protected final int getListViewId()
	{
		return R.id.empty;
	}

	@Override
	protected final void loadData()
	{
		findViewById(R.id.loading).setVisibility(View.GONE);
	}

	@Override
	protected final List getItems()
	{
		// A fresh list each call, so changes by the caller never reach historyClocks.
		List items = new ArrayList();
		if (historyClocks != null)
		{
			items.addAll(historyClocks);
		}
		return items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_clock);
		historyLogic = LogicFactory.getHistoryLogic(this);
		settings = ConfigManager.getInstance(this);
		Serializable s = getIntent().getSerializableExtra("clock_list");
		if (s != null && (s instanceof Object[]))
		{
			 // The tip dialog is built only while the config flag allows it, before the list is
			 // filled.
			 if (settings.isShowHistoryTip())
		       {
		         String str = getString(R.string.history_tip_text);
		         new TipDialog(this, str, getString(R.string.str_usr_data_tip_title), getString(R.string.btn_i_known), new HistoryTipListener(this));
		       }
			final Object[] objs = (Object[]) s;
			// Sized for every entry; for 3 objects of which 2 are Clocks, the list ends with 2
			// items.
			historyClocks = new ArrayList(objs.length);
			int length = objs.length;
			for(int i = 0; i < length; i++){
				Object o = objs[i];
				if(o instanceof Clock){
					historyClocks.add((Clock)o);
				}
			}
			Button delhist =  (Button) findViewById(R.id.delhist);
			delhist.setOnClickListener(new DeleteHistoryClickListener(this));
		}else{
			finish();
		}
	}
}

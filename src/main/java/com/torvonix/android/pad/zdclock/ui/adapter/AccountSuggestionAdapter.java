package com.torvonix.android.pad.zdclock.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The known account e-mails, offered (filtered by what is typed) under the e-mail field.
 */
public class AccountSuggestionAdapter extends ArrayAdapter<String> {

	public AccountSuggestionAdapter(Context context, List<String> accounts) {
		// The platform's one-line dropdown row; ArrayAdapter's filter matches the typed text
		// against these e-mails.
		super(context, android.R.layout.simple_dropdown_item_1line, accounts);
	}
}

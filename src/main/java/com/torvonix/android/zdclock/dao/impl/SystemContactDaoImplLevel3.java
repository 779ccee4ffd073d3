/*
 * Adds entries to the system contacts provider through a ContentResolver. Its lookups find
 * nothing: they return false, null or an empty list. add sends one batch of three inserts, a raw
 * contact followed by two data rows, and applies them together.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.torvonix.android.zdclock.dao.ISystemContactDAO;
import com.torvonix.android.zdclock.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the system contact access: adds contacts; the lookups are done by Level5, which
 * DAOFactory uses from API 5 on.
 */
public class SystemContactDaoImplLevel3 implements ISystemContactDAO {

	protected ContentResolver cr;

	public SystemContactDaoImplLevel3(Context context) {
		cr = context.getContentResolver();
	}

	@Override
	public boolean add(String name, String number) {
		// One raw contact, then its name and its mobile number as data rows pointing back at it.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		// The back reference to index 0 fills RAW_CONTACT_ID with the id that the batch's first
		// insert produces. The name row and the number row therefore attach to the new raw
		// contact.
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, number)
				.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		// Any failure of the batch, checked or runtime, becomes false and nothing is logged.
		try {
			cr.applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isExistsIndistinct(String phoneNumber) {
		// No lookup happens here, so every number is reported as absent.
		return false;
	}

	@Override
	public Contact getSystemContact(String phoneNumber) {
		return null;
	}

	@Override
	public Contact getSystemContact(String phoneNumber, boolean mustPhoneNumber) {
		return null;
	}

	@Override
	public List<Contact> getContactPeoples() {
		// Returns an immutable empty list, never null, so callers can loop over it without a null
		// check.
		return Collections.emptyList();
	}
}

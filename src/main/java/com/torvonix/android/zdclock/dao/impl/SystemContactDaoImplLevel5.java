/*
 * Reads contacts from the platform contacts provider through the content resolver cr, which comes
 * from the superclass. Single-number lookups go through the PhoneLookup filter URI and use only
 * the first matching row. getContactPeoples walks every contact in localized name order and turns
 * each one into one Contact per phone number. For each contact it runs two more queries, one for
 * the photo and one for the numbers. Each query closes its cursor in a finally block, so no cursor
 * stays open between calls.
 */
package com.torvonix.android.zdclock.dao.impl;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;

import com.torvonix.android.zdclock.model.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemContactDaoImplLevel5 extends SystemContactDaoImplLevel3 {

    /**
     * These indices are positions in projectionContact, so reordering that array means changing
     * them as well.
     */
    private static final int ID_INDEX = 0;
    private static final int DISPLAY_NAME_INDEX = 1;
    private static final int HAS_PHONE_NUMBER_INDEX = 2;

    /**
     * PHOTO_INDEX and NUMBER_INDEX are both 0 because projectionPhoto and projectionPhone each
     * hold a single column.
     */
    private static final int PHOTO_INDEX = 0;

    private static final int NUMBER_INDEX = 0;

    private final String[] projectionContact = {Contacts._ID,
            Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER};

    private final String[] projectionPhoto = { Photo.PHOTO };

    private final String[] projectionPhone = { Phone.NUMBER };

    private final String[] projectionPhoneLookup = {PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER, PhoneLookup.PHOTO_ID};

    public SystemContactDaoImplLevel5(Context context) {
        super(context);
    }

    @Override
    public Contact getSystemContact(String number) {
        return getSystemContact(number, true);
    }

    @Override
    public Contact getSystemContact(String number, boolean isNeedPhoto) {
        Cursor cursor = getPhoneLookupCursor(number);
        try {
            // Only the first matching row is used, and any further matches are ignored. The
            // indices 0, 1 and 2 follow the order of projectionPhoneLookup.
            if (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setName(cursor.getString(0)); // Contact Name
                contact.setPhoneNumber(cursor.getString(1)); // Phone Number
                if (isNeedPhoto) {
                    readPhoto(contact, cursor.getLong(2));
                }
                return contact;
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean isExistsIndistinct(String number) {
        Cursor cursor = getPhoneLookupCursor(number);
        try {
            // Counting rows is enough here, so the cursor is never moved.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor getPhoneLookupCursor(String number) {
        return cr.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, number),
                projectionPhoneLookup, null, null, null);
    }

    @Override
    public List<Contact> getContactPeoples() {
        Cursor cursor = cr.query(Contacts.CONTENT_URI, projectionContact, null, null,
                Contacts.DISPLAY_NAME + " COLLATE LOCALIZED asc");
        try {
            List<Contact> ls = new ArrayList<Contact>(cursor.getCount());
            Set<String> numSet = new HashSet<String>();
            // numSet covers all contacts, so a number is kept only for the first contact in name
            // order that has it. If Amy and Bob both list "5551234", only Amy gets an entry.
            // Matching is on the exact string, so differently formatted copies of one number are
            // both kept.
            while (cursor.moveToNext()) {
                // Add if this contact has phone number
                if (cursor.getInt(HAS_PHONE_NUMBER_INDEX) == 1) {
                    Contact contact = new Contact();
                    contact.setId(cursor.getInt(ID_INDEX));
                    contact.setName(cursor.getString(DISPLAY_NAME_INDEX));
                    // The photo is read once per contact, before the per-number clones are made.
                    readPhoto(contact);
                    String[] numbers = readPhoneNumbers(contact.getId());
                    for (String number : numbers) {
                        if (!numSet.contains(number)) {
                            numSet.add(number);
                            Contact con = contact.clone();
                            con.setPhoneNumber(number);
                            ls.add(con);
                        }
                    }
                }
            }
            ((ArrayList<Contact>) ls).trimToSize();
            return ls;
        } finally {
            cursor.close();
        }
    }

    private void readPhoto(Contact contact) {
        Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.getId());
        // The photo comes from the contact's photo subdirectory, not by photo id as in the other
        // overload.
        Uri photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = cr.query(photoUri, projectionPhoto, null, null, null);
        try {
            if (cursor.moveToNext()) {
                byte[] data = cursor.getBlob(PHOTO_INDEX);
                // As in the photo-id overload, a null blob leaves the photo unset.
                if (data != null) {
                    contact.setPhoto(BitmapFactory.decodeByteArray(data, 0, data.length));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void readPhoto(Contact contact, long photoId) {
        // photoId is appended to the generic Data URI as a row id, and that row's photo column is
        // read.
        Uri photoUri = Uri.withAppendedPath(Data.CONTENT_URI, Long.toString(photoId));
        Cursor cursor = cr.query(photoUri, projectionPhoto, null, null, null);
        try {
            if (cursor.moveToNext()) {
                byte[] data = cursor.getBlob(PHOTO_INDEX);
                if (data != null) {
                    // decodeByteArray returns null for bytes it cannot decode, and in that case
                    // the photo is set to null.
                    contact.setPhoto(BitmapFactory.decodeByteArray(data, 0, data.length));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private String[] readPhoneNumbers(long id) {
        Cursor cursor = cr.query(Phone.CONTENT_URI, projectionPhone, Phone.CONTACT_ID + "=?",
                new String[] { Long.toString(id) }, null);
        try {
            // The array is sized to the row count and the loop advances exactly that many times,
            // so each moveToNext lands on a row. A contact with no phone rows yields an empty
            // array.
            String numbers[] = new String[cursor.getCount()];
            for(int i = 0; i < numbers.length; i++) {
                cursor.moveToNext();
                numbers[i] = cursor.getString(NUMBER_INDEX);
            }

            return numbers;
        } finally {
            cursor.close();
        }
    }
}

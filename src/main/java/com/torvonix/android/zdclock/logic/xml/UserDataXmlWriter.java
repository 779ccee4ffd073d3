/*
 * Writes an UpdateRecord's status, url and version under the names type, value and category.
 * ClockXmlHandler reads these back inside usr_data into the same fields.
 */
package com.torvonix.android.zdclock.logic.xml;

import com.torvonix.android.zdclock.model.UpdateRecord;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class UserDataXmlWriter extends AbstractXmlWriter {

	protected UserDataXmlWriter(XmlSerializer serializer, String tagName) {
		super(serializer, tagName);
	}

	@Override
	protected final void writeBody(Object userData) throws IOException {
		
		UpdateRecord updateRecord = (UpdateRecord)userData;
		writeElement("type", updateRecord.getStatus());
		writeElement("value", updateRecord.getUrl());
		writeElement("category", updateRecord.getVersion());
	}
}

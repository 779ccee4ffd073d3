/*
 * Writes one ClockEntry's type, timestamp and content as children of the element named at
 * construction; ClockXmlWriter names it extra_info.
 */
package com.torvonix.android.zdclock.logic.xml;

import com.torvonix.android.zdclock.model.ClockEntry;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ExtraInfoXmlWriter extends AbstractXmlWriter {

	public ExtraInfoXmlWriter(XmlSerializer serializer, String tagName) {
		super(serializer, tagName);
	}

	@Override
	protected final void writeBody(Object obj) throws IOException {

		ClockEntry info = (ClockEntry) obj;
		writeElement("type", info.getType());
		writeElement("clock_id", info.getTimestamp());
		writeElement("value", info.getContent());
	}
}

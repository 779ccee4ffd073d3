/*
 * Static construction points for the clock, media-settings and user-data writers, whose
 * constructors are protected and so reachable only from this package. Each call returns a new
 * writer bound to the given serializer and outer tag name.
 */
package com.torvonix.android.zdclock.logic.xml;

import org.xmlpull.v1.XmlSerializer;

public final class XmlWriterFactory {

	public static ClockXmlWriter newClockWriter(XmlSerializer serializer,
			String tagName) {
		
		return new ClockXmlWriter(serializer, tagName);
	}

	public static MediaSettingsXmlWriter newMediaSettingsWriter(
			XmlSerializer serializer, String tagName) {
		
		return new MediaSettingsXmlWriter(serializer, tagName);
	}

	public static UserDataXmlWriter newUserDataWriter(XmlSerializer serializer,
			String tagName) {
		
		return new UserDataXmlWriter(serializer, tagName);
	}

}

/*
 * Writes a RingtoneSettings as child elements whose names ClockXmlHandler maps back to the same
 * setters; for example, getTid is written as template_type and read back through setTid. Booleans
 * come out as "true" or "false", which the reader's Boolean.valueOf turns back into the same
 * values. The constructor is protected, so code outside this package gets instances through
 * XmlWriterFactory.
 */
package com.torvonix.android.zdclock.logic.xml;

import com.torvonix.android.zdclock.model.RingtoneSettings;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class MediaSettingsXmlWriter extends AbstractXmlWriter {

	protected MediaSettingsXmlWriter(XmlSerializer serializer, String tagName) {
		super(serializer, tagName);
	}

	@Override
	protected final void writeBody(Object obj) throws IOException {

		RingtoneSettings mediaSetings = (RingtoneSettings) obj;
		
		writeElement("template_type", mediaSetings.getTid());
		writeElement("duration", mediaSetings.getDuration());
		writeElement("volume_value", mediaSetings.getVolume());
		writeElement("is_cresc", mediaSetings.isCresc());
		writeElement("is_vibrate", mediaSetings.isVibrate());
		writeElement("is_silent_ring", mediaSetings.isSilentRing());
		writeElement("ring_tone_path", mediaSetings.getRingtonePath());
		writeElement("ring_tone_name", mediaSetings.getRingtoneName());
	}
}

/*
 * Writes an ExtraInfo's type, clock id and value as child elements of the root tag its creator
 * chooses, which ClockSerializer sets to extra_info.
 */
package com.torvonix.android.zdclock.logic.backup.seri;

import com.torvonix.android.zdclock.model.ExtraInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class ExtraInfoSerializer extends BaseSerializer<ExtraInfo> {

	public ExtraInfoSerializer(XmlSerializer xmlObj, String rootTag) {
		super(xmlObj, rootTag);
	}

	@Override
	protected void toXml(ExtraInfo t) throws IOException {
		serializerTag("type", t.getType());
		serializerTag("clock_id", t.getClockId());
		serializerTag("value", t.getValue());
	}

}

/*
 * Writes a UsrData as type, value and category elements; the parser reads type and category as
 * integers and skips either one whose text is not a number.
 */
package com.torvonix.android.zdclock.logic.backup.seri;

import com.torvonix.android.zdclock.model.UsrData;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class UsrDataSerializer extends BaseSerializer<UsrData>{

	protected UsrDataSerializer(XmlSerializer xmlObj, String rootTag) {
		super(xmlObj, rootTag);
	}

	@Override
	protected void toXml(UsrData bean) throws IOException {
		serializerTag("type", bean.getTemplateType());
		serializerTag("value", bean.getValue());
		serializerTag("category", bean.getCategory());
	}
	
}

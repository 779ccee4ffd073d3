/*
 * Static constructors for the serializers; each call builds a new instance bound to the given
 * stream and root tag. All but ExtraInfoSerializer have protected constructors, so classes outside
 * this package and its subclasses obtain them here.
 */
package com.torvonix.android.zdclock.logic.backup.seri;

import org.xmlpull.v1.XmlSerializer;

public final class XmlSerializerFactory {
	
	public static ClockSerializer getClockSerializer(XmlSerializer xmlObj, String rootTag){
		return new ClockSerializer(xmlObj, rootTag);
	}

	public static MediaSettingsSerializer getMediaSettingsSerializer(XmlSerializer xmlObj, String rootTag){
		return new MediaSettingsSerializer(xmlObj, rootTag);
	}

	public static ExtraInfoSerializer getExtraInfoSerializer(XmlSerializer xmlObj, String rootTag){
		return new ExtraInfoSerializer(xmlObj, rootTag);
	}
	
	public static UsrDataSerializer getUsrDataSerializer(XmlSerializer xmlObj, String rootTag){
		return new UsrDataSerializer(xmlObj, rootTag);
	}
}

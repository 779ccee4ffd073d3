/*
 * Writes a MediaSettings as eight leaf elements under its root tag, which is media_settings inside
 * a clock. Flags are written through toString, and the parser turns any text other than true, in
 * any letter case, back into false.
 */
package com.torvonix.android.zdclock.logic.backup.seri;

import com.torvonix.android.zdclock.model.MediaSettings;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class MediaSettingsSerializer extends BaseSerializer<MediaSettings>{

	protected MediaSettingsSerializer(XmlSerializer xmlObj, String rootTag) {
		super(xmlObj, rootTag);
	}

	@Override
	protected void toXml(MediaSettings ms) throws IOException {
		serializerTag("template_type", ms.getTid());
		serializerTag("duration", ms.getDuration());
		serializerTag("volume_value", ms.getVolumeValue());
		serializerTag("is_cresc", ms.isCresc());
		serializerTag("is_vibrate", ms.isVibrate());
		serializerTag("is_silent_ring", ms.isSilentRing());
		serializerTag("ring_tone_path", ms.getRingtonePath());
		serializerTag("ring_tone_name", ms.getRingtoneName());
	}

}

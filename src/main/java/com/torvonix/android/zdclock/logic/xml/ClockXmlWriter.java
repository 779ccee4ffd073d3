/*
 * Serializes one AlarmClock using the child names ClockXmlHandler reads, so written output can be
 * parsed back. Scalar fields come first. The ringtone settings follow through a nested
 * media-settings writer when present, then loop gap items and extra-info entries. All three
 * writers share one serializer, so nested elements land inside the open clock element.
 */
package com.torvonix.android.zdclock.logic.xml;

import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.RingtoneSettings;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class ClockXmlWriter extends AbstractXmlWriter {

    private ExtraInfoXmlWriter extraInfoWriter;
    private MediaSettingsXmlWriter mediaSettingsWriter;

    /**
     * Child writers are created once here and reused for every clock this instance writes.
     */
    protected ClockXmlWriter(XmlSerializer serializer, String tagName) {
        super(serializer, tagName);
        this.extraInfoWriter = new ExtraInfoXmlWriter(serializer, "extra_info");
        this.mediaSettingsWriter = XmlWriterFactory.newMediaSettingsWriter(serializer, "media_settings");
    }

    @Override
    protected final void writeBody(Object clock) throws IOException {
        // Anything other than an AlarmClock throws ClassCastException. Primitive values are boxed
        // and written with toString, so an alarm time of 1000 becomes
        // <alarm_time>1000</alarm_time>.
        AlarmClock alarmClock = (AlarmClock) clock;
        writeElement("template_type", alarmClock.getTemplateId());
        writeElement("icon_path", alarmClock.getExtraText());
        writeElement("lunar", alarmClock.getLunar());
        writeElement("note", alarmClock.getNote());
        writeElement("alarm_time", alarmClock.getAlarmTime());
        writeElement("create_time", alarmClock.getInitTime());
        writeElement("delay_count", alarmClock.getSortOrder());
        writeElement("delay_time", alarmClock.getNextClock());
        writeElement("last_delay_type", alarmClock.getSortKey());
        writeElement("loop_size", alarmClock.getLoopSize());
        writeElement("loop_type", alarmClock.getLoopType());
        writeElement("next_alarm_time", alarmClock.getNextAlarmTime());
        writeElement("on_time", alarmClock.getOnTime());
        writeElement("pre_time", alarmClock.getPreTime());
        writeElement("is_enabled", alarmClock.isEnabled());
        writeElement("title", alarmClock.getTitle());
        writeElement("is_create_history", alarmClock.isSoundEnabled());
        writeElement("end_time", alarmClock.getEndTime());
        writeElement("max_delay_count", alarmClock.getSnoozeCount());
        writeElement("end_time_lunar", alarmClock.getEndTimeLunar());
        writeElement("alarm_style", alarmClock.getRepeatType2());
        writeElement("security", alarmClock.isSnoozed());
        writeElement("icon_url", alarmClock.getIconUrl());
        writeElement("clock_uid", alarmClock.getUid());
        writeElement("update_time", alarmClock.getUpdateTime());
        writeElement("status", alarmClock.getStatus());

        RingtoneSettings settings = alarmClock.getAlarmDetail();
        // Without settings no media_settings element is written, so the parser never sets the
        // alarm detail on the clock it reads back.
        if (settings != null)
            mediaSettingsWriter.write(settings);

        // loop_gap_value is always written, empty when the list is null, so the reader always sets
        // a list, possibly an empty one.
        openTag("loop_gap_value");
        if (alarmClock.getLoopGapValues() != null) {
            for (Object loopGap : alarmClock.getLoopGapValues()) {
                writeElement("item", loopGap);
            }
        }
        closeTag("loop_gap_value");
        // The extra_info_list wrapper is left out when the entry list is null, so the reader
        // leaves the clock's entries unset.
        if (alarmClock.getDataEntries() != null) {
            openTag("extra_info_list");
            for (Object extraInfo : alarmClock.getDataEntries()) {
                extraInfoWriter.write(extraInfo);
            }
            closeTag("extra_info_list");
        }
    }
}

/*
 * Turns a SAX event stream into model objects. startElement clears the text buffer and either
 * creates a new object or sets a context flag. characters gathers element text, and endElement
 * turns that text into the setter call picked by the flags that are set. Finished clocks,
 * stand-alone media settings and user data records go to the listener as soon as their closing tag
 * arrives, so only the item being built is held. startDocument must run before any characters
 * event because it creates the buffer.
 */
package com.torvonix.android.zdclock.logic.xml;

import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.ClockEntry;
import com.torvonix.android.zdclock.model.RingtoneSettings;
import com.torvonix.android.zdclock.model.UpdateRecord;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads clocks, media settings and user data and hands
 * each finished item to the listener.
 */
public final class ClockXmlHandler extends DefaultHandler {

	/**
	 * Context flags set in startElement and cleared in endElement. endElement tests them in a
	 * fixed order, so a shared tag name such as "template_type" or "value" is read by whichever
	 * context is active.
	 */
	private boolean inMediaSettings = false;
	private boolean inClock = false;
	private boolean inLoopGap = false;
	private boolean inUserData = false;
	private List loopGapValues = null;
	private boolean inExtraInfoList = false;
	private boolean inExtraInfo = false;
	private AlarmClock clock;
	private RingtoneSettings mediaSettings;
	private UpdateRecord userData;
	private List extraInfoList;
	private ClockEntry extraInfo;
	/**
	 * Parsed from the root's "ver" attribute; it keeps its previous value, 0 at first, when that
	 * attribute is not a number.
	 */
	private int version;

    /**
     * Declared count from the root's "total" attribute, passed unchanged with every clock.
     */
    private int total;
    /**
     * One running position shared by clocks, media settings and user data; two clocks followed by
     * a top-level media_settings block are reported with indexes 0, 1 and 2.
     */
    private int index = 0;

	/**
	 * Holds the text seen since the most recent start tag, so at a leaf element's end tag it holds
	 * exactly that element's content.
	 */
	private StringBuffer text;

	private ClockParseListener listener;

    public ClockXmlHandler(ClockParseListener listener) {
        this.listener = listener;
    }

    /**
     * Applies one closed child of media_settings. Numbers go through Integer.valueOf, so
     * non-numeric text throws NumberFormatException and ends the parse. Flags go through
     * Boolean.valueOf, so anything but "true" (any case) reads as false. On the closing
     * media_settings tag, the block is attached to the open clock if there is one; otherwise it is
     * reported to the listener and counted in index.
     */
    private void applyMediaSetting(RingtoneSettings settings, String name) {
		if (name.equalsIgnoreCase("duration")) {
			settings.setDuration(Integer.valueOf(text.toString()));
		} else if (name.equalsIgnoreCase("volume_value")) {
			settings.setVolume(Integer.valueOf(text.toString()));
		} else if (name.equalsIgnoreCase("is_cresc")) {
			settings.setCresc(Boolean.valueOf(text.toString()));
		} else if (name.equalsIgnoreCase("is_vibrate")) {
			settings.setVibrate(Boolean.valueOf(text.toString()));
		} else if (name.equalsIgnoreCase("is_silent_ring")) {
			settings.setSilentRing(Boolean.valueOf(text.toString()));
		} else if (name.equalsIgnoreCase("template_type")) {
			settings.setTid(Integer.valueOf(text.toString()));
		} else if (name.equalsIgnoreCase("ring_tone_path")) {
			settings.setRingtonePath(text.toString());
		} else if (name.equalsIgnoreCase("ring_tone_name")) {
			settings.setRingtoneName(text.toString());
		} else if (name.equalsIgnoreCase("media_settings")) {
			if(inClock){
				clock.setAlarmDetail(mediaSettings);
			} else if (listener != null) {
                listener.onMediaSettings(index++, settings);
            }
			inMediaSettings = false;
		}
	}

	public final int getVersion() {
		return version;
	}

	/**
	 * Text for one element may arrive in several chunks, so it is appended rather than assigned.
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {

		String s = new String(ch, start, length);

		text.append(s);
	}

	@Override
	public final void endElement(String uri, String localName, String name) {

		// Inside a clock, extra-info entries are checked first, then media settings, then the
		// clock's own fields. A "template_type" inside media_settings therefore sets the
		// ringtone's id, not the clock's template id.
		if (inClock) {
			if (inExtraInfo) {
				if (localName.equalsIgnoreCase("type")) {
					extraInfo.setType(Integer.valueOf(text.toString()));
				} else if (localName.equalsIgnoreCase("value")) {
					extraInfo.setContent(text.toString());
				} else if (localName.equalsIgnoreCase("extra_info")) {
					// An entry is added only at its closing tag, after its type and value children
					// have been set.
					extraInfoList.add(extraInfo);
				} else if (localName.equalsIgnoreCase("extra_info_list")) {
					clock.setDataEntries(extraInfoList);
					inExtraInfo = false;
				}
			} else if (inMediaSettings) {
				applyMediaSetting(mediaSettings, localName);
			} else if (localName.equalsIgnoreCase("alarm_time")) {
				clock.setAlarmTime(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("create_time")) {
				clock.setInitTime(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("delay_count")) {
				clock.setSortOrder(Integer.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("delay_time")) {
				clock.setNextClock(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("icon_path")) {
				clock.setExtraText(text.toString());
			} else if (localName.equalsIgnoreCase("is_enabled")) {
				clock.setEnabled(Boolean.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("last_delay_type")) {
				clock.setSortKey(Integer.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("loop_size")) {
				clock.setLoopSize(Integer.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("loop_type")) {
				clock.setLoopType(Integer.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("lunar")) {
				clock.setLunar(text.toString());
			} else if (localName.equalsIgnoreCase("next_alarm_time")) {
				clock.setNextAlarmTime(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("note")) {
				clock.setNote(text.toString());
			} else if (localName.equalsIgnoreCase("on_time")) {
				clock.setOnTime(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("pre_time")) {
				clock.setPreTime(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("template_type")) {
				clock.setTemplateId(Integer.valueOf(text.toString()));
			} else if (inLoopGap && localName.equalsIgnoreCase("item")) {
				loopGapValues.add(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("loop_gap_value")) {
				clock.setLoopGapValues(loopGapValues);
			} else if (localName.equalsIgnoreCase("is_create_history")) {
				clock.setSoundEnabled(Boolean.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("title")) {
				clock.setTitle(text.toString());
			} else if (localName.equalsIgnoreCase("max_delay_count")) {
				clock.setSnoozeCount(Integer.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("end_time")) {
				clock.setEndTime(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("end_time_lunar")) {
				clock.setEndTimeLunar(text.toString());
			} else if (localName.equalsIgnoreCase("alarm_style")) {
				clock.setRepeatType2(Integer.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("security")) {
				clock.setSnoozed(Boolean.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("icon_url")) {
				clock.setIconUrl(text.toString());
			} else if (localName.equalsIgnoreCase("clock_uid")) {
				clock.setUid(text.toString());
			} else if (localName.equalsIgnoreCase("update_time")) {
				clock.setUpdateTime(Long.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("status")) {
				clock.setStatus(Integer.valueOf(text.toString()));
			} else if (localName.equalsIgnoreCase("clock")) {
                // With a listener present, the finished clock is reported and per-clock state is
                // cleared for the next clock element.
                if (listener != null) {
                    listener.onClock(total, index++, clock);
                    inClock = false;
                    inLoopGap = false;
                    inExtraInfo = false;
                    inExtraInfoList = false;
                    clock = null;
                    extraInfoList = null;
                    loopGapValues = null;
                }
			}
		} else if (inMediaSettings) {
			// A media_settings block outside any clock is filled here and reported on its own at
			// its closing tag.
			applyMediaSetting(mediaSettings, localName);
		} else if (inUserData) {
			UpdateRecord updateRecord = userData;
			if (localName.equalsIgnoreCase("value")) {
				updateRecord.setUrl(text.toString());
			} else if (localName.equalsIgnoreCase("type")) {
				// A non-numeric type or category is ignored, and the record keeps its existing
				// value.
				try {
					updateRecord.setStatus(Integer.parseInt(text.toString()));
				} catch (NumberFormatException e) {
				}
			} else if (localName.equalsIgnoreCase("category")) {
				try {
					updateRecord.setVersion(Integer.parseInt(text.toString()));
				} catch (NumberFormatException e) {
				}
			} else if (localName.equalsIgnoreCase("usr_data")) {
                if (listener != null) {
                    listener.onUserData(index++, updateRecord);
                }
                inUserData = false;
			}
		}
	}

	@Override
	public final void startDocument() {

		this.text = new StringBuffer();
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attribs) {

		// Clearing on every start tag drops whitespace between elements, so text from a container
		// never runs into its first child.
		this.text.setLength(0);
		if (localName.equalsIgnoreCase("zdclock")) {
			// Integer.valueOf throws NumberFormatException when "total" is missing or not a
			// number, which ends the parse.
			this.total = Integer.valueOf(attribs.getValue("total"));
			try {
				this.version = Integer.valueOf(attribs.getValue("ver"));
			} catch (NumberFormatException e) {
			}

		} else if (localName.equalsIgnoreCase("clock")) {
			// Starting a clock leaves any open media-settings or user-data context. Its children
			// are read as clock fields until a nested media_settings starts.
			clock = new AlarmClock();
			this.inClock = true;
			this.inMediaSettings = false;
			this.inUserData = false;

		} else if (localName.equalsIgnoreCase("loop_gap_value")) {
			loopGapValues = new ArrayList();
			this.inLoopGap = true;
		} else if (localName.equalsIgnoreCase("extra_info_list")) {
			this.inExtraInfoList = true;
			extraInfoList = new ArrayList();
		} else if (inExtraInfoList && localName.equalsIgnoreCase("extra_info")) {
			extraInfo = new ClockEntry();
			this.inExtraInfo = true;
		} else if (localName.equalsIgnoreCase("media_settings")) {
			this.inMediaSettings = true;
			mediaSettings = new RingtoneSettings();
		} else if (localName.equalsIgnoreCase("usr_data")) {
			this.inUserData = true;
			userData = new UpdateRecord();
		}
	}
}

/*
 * Rebuilds backup records from XML through SAX callbacks and hands each finished record to a
 * listener. startElement empties the text buffer and, for container elements, creates a fresh
 * object and raises a context flag; characters collects text; endElement uses the flags to decide
 * which object the buffered text belongs to. All parse state lives in instance fields, so one
 * instance handles one document at a time.
 */
package com.torvonix.android.zdclock.logic.backup.seri;

import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.MediaSettings;
import com.torvonix.android.zdclock.model.UsrData;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlAnalyzeManager extends DefaultHandler{

	/**
	 * index counts across all three record kinds in document order; a file with two clocks and
	 * then one usr_data reports indices 0, 1 and 2, each with the root's total.
	 */
	public interface OnAnalyzeListener{
		void onFindClock(int total, int index, Clock clock);

		void onFindUsrData(int total, int index, UsrData usrData);

		void onFindMediaSettings(int total, int index, MediaSettings ms);
	}

	private Clock mClock;
	private MediaSettings mMediaSettings;
	private OnAnalyzeListener mListener;

	private List<Long> mDataList = null;
	private List<ExtraInfo> mExtraInfoList;
	private boolean isInMediaSettingsTag = false;
	private boolean isInClockTag = false;
	private boolean isInLoopGapValueTag = false;
	private boolean isInUsrDataTag = false;
	/**
	 * Text of the current element; emptied at every start tag, so at a leaf's end tag it holds
	 * just that leaf's text even if it arrived in several characters calls.
	 */
	private StringBuffer buf;
	private int mTotal;
	private int mVersion;
	private ExtraInfo mExtraInfo;
	private UsrData mUsrData;
	private boolean isInExtraInfoList = false;
	private boolean isInExtraInfo = false;
	private int mIndex = 0;

	public XmlAnalyzeManager(OnAnalyzeListener listener){
		mListener = listener;
	}

	@Override
	public void startDocument() throws SAXException {
		buf = new StringBuffer();
	}

	public int getVersion() {
		return mVersion;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	throws SAXException {
		buf.setLength(0);
		if(localName.equalsIgnoreCase(BaseSerializer.TAG_NAME_ROOT)){
			// A missing or non-numeric total attribute throws NumberFormatException out of
			// startElement.
			mTotal = Integer.valueOf(atts.getValue(BaseSerializer.TAG_ATTR_TOTAL));
			try {
				// A missing or non-numeric ver is ignored, leaving mVersion at its earlier value,
				// 0 on a fresh instance.
				mVersion = Integer.valueOf(atts.getValue(BaseSerializer.TAG_ATTR_VER));
			} catch (NumberFormatException e) {
				
			}
		}else if(localName.equalsIgnoreCase("clock")){
			// Clears the standalone media and user data flags so the clock's own child elements
			// are not routed to those objects.
			mClock = new Clock();
			isInClockTag = true;
			isInMediaSettingsTag = false;
			isInUsrDataTag = false;
		}else if(localName.equalsIgnoreCase("loop_gap_value")){
			mDataList = new ArrayList<Long>();
			isInLoopGapValueTag = true;
		}else if(localName.equalsIgnoreCase(ClockSerializer.TAG_NAME_EXTRA_INFO_LIST)){
			isInExtraInfoList = true;
			mExtraInfoList = new ArrayList<ExtraInfo>();
		}else if(isInExtraInfoList && localName.equalsIgnoreCase("extra_info")){
			mExtraInfo = new ExtraInfo();
			isInExtraInfo = true;
		}else if(localName.equalsIgnoreCase("media_settings")){
			isInMediaSettingsTag = true;
			mMediaSettings = new MediaSettings();
		}else if(localName.equalsIgnoreCase("usr_data")){
			isInUsrDataTag = true;
			mUsrData = new UsrData();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		String val = new String(ch, start, length);
		buf.append(val);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException, NumberFormatException {
		// Order of checks matters: inside a clock, extra info and media settings are tested before
		// the clock fields, so their template_type, type and value elements are not taken for the
		// clock's own.
		if(isInClockTag){
			// The flag stays true from the first extra_info start until the list closes, so every
			// end tag in that span lands here and unmatched names such as clock_id are dropped.
			if(isInExtraInfo){
				if(localName.equalsIgnoreCase("type")){
					mExtraInfo.setType(Integer.valueOf(buf.toString()));
				}else if(localName.equalsIgnoreCase("value")){
					mExtraInfo.setValue(buf.toString());
				}else if(localName.equalsIgnoreCase("extra_info")){
					mExtraInfoList.add(mExtraInfo);
				}else if(localName.equalsIgnoreCase(ClockSerializer.TAG_NAME_EXTRA_INFO_LIST)){
					mClock.setExtraInfoList(mExtraInfoList);
					isInExtraInfo = false;
				}
			}else if(isInMediaSettingsTag){
				findProperty(mMediaSettings, localName);
			}else if(localName.equalsIgnoreCase("alarm_time")){
				mClock.setAccordingTime(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("create_time")){
				mClock.setCreateTime(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("delay_count")){
				mClock.setDelayCount(Integer.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("delay_time")){
				mClock.setDelayTime(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("icon_path")){
				mClock.setIconPath(buf.toString());
			}else if(localName.equalsIgnoreCase("is_enabled")){
				mClock.setEnabled(Boolean.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("last_delay_type")){
				mClock.setLastDelayType(Integer.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("loop_size")){
				mClock.setLoopSize(Integer.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("loop_type")){
				mClock.setLoopType(Integer.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("lunar")){
				mClock.setAccordingLunar(buf.toString());
			}else if(localName.equalsIgnoreCase("next_alarm_time")){
				mClock.setNextAlarmTime(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("note")){
				mClock.setNote(buf.toString());
			}else if(localName.equalsIgnoreCase("on_time")){
				mClock.setOnTime(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("pre_time")){
				mClock.setPreTime(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("template_type")){
				mClock.setTid(Integer.valueOf(buf.toString()));
			}else if(isInLoopGapValueTag && localName.equalsIgnoreCase(BaseSerializer.TAG_NAME_ITEM)){
				mDataList.add(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("loop_gap_value")){
				mClock.setDataList(mDataList);
			}else if(localName.equalsIgnoreCase("is_create_history")){
				mClock.setCreateHistory(Boolean.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("title")){
				mClock.setTitle(buf.toString());
			}else if(localName.equalsIgnoreCase("max_delay_count")){
				mClock.setMaxDelayCount(Integer.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("end_time")){
				mClock.setEndTime(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("end_time_lunar")){
				mClock.setEndTimeLunar(buf.toString());
			}else if(localName.equalsIgnoreCase("alarm_style")){
				mClock.setAlarmStyle(Integer.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("security")){
				mClock.setSecurity(Boolean.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("icon_url")){
				mClock.setIconUrl(buf.toString());
			}else if(localName.equalsIgnoreCase("clock_uid")){
				mClock.setUid(buf.toString());
			}else if(localName.equalsIgnoreCase("update_time")){
				mClock.setUpdateTime(Long.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("status")){
				mClock.setStatus(Integer.valueOf(buf.toString()));
			}else if(localName.equalsIgnoreCase("clock")){
				// Reports the clock with the running index, then clears every clock-related flag
				// and list so the next clock starts fresh.
				if(mListener != null){
					mListener.onFindClock(mTotal, mIndex++, mClock);
					isInClockTag = false;
					isInLoopGapValueTag = false;
					isInExtraInfo = false;
					isInExtraInfoList = false;
					mClock = null;
					mExtraInfoList = null;
					mDataList = null;
				}
			}
		}else if(isInMediaSettingsTag){
			findProperty(mMediaSettings, localName);
		}else if(isInUsrDataTag){
			findProperty(mUsrData, localName);
		}
	}

	/**
	 * Fills user data from the buffered text; non-numeric type or category text leaves that field
	 * as the new UsrData had it, and the usr_data end tag reports the record and leaves the user
	 * data context.
	 */
	private void findProperty(UsrData us, String localName) {
		if(localName.equalsIgnoreCase("value")){
			us.setValue(buf.toString());
		}else if(localName.equalsIgnoreCase("type")){
			try {
				us.setTemplateType(Integer.parseInt(buf.toString()));
			} catch (NumberFormatException e) {

			}
		}else if(localName.equalsIgnoreCase("category")){
			try{
				us.setCategory(Integer.parseInt(buf.toString()));
			}catch (NumberFormatException e) {

			}
		}else if(localName.equalsIgnoreCase("usr_data")){
			if(mListener != null){
				mListener.onFindUsrData(mTotal, mIndex++, us);
			}
			isInUsrDataTag = false;
		}
	}

	/**
	 * Serves both nested and standalone media settings; at the media_settings end tag it attaches
	 * the object to the current clock or reports it as its own record, then leaves the media
	 * context.
	 */
	private void findProperty(MediaSettings ms, String localName) {
		if(localName.equalsIgnoreCase("duration")){
			ms.setDuration(Integer.valueOf(buf.toString()));
		}else if(localName.equalsIgnoreCase("volume_value")){
			ms.setVolumeValue(Integer.valueOf(buf.toString()));
		}else if(localName.equalsIgnoreCase("is_cresc")){
			ms.setCresc(Boolean.valueOf(buf.toString()));
		}else if(localName.equalsIgnoreCase("is_vibrate")){
			ms.setVibrate(Boolean.valueOf(buf.toString()));
		}else if(localName.equalsIgnoreCase("is_silent_ring")){
			ms.setSilentRing(Boolean.valueOf(buf.toString()));
		}else if(localName.equalsIgnoreCase("template_type")){
			ms.setTid(Integer.valueOf(buf.toString()));
		}else if(localName.equalsIgnoreCase("ring_tone_path")){
			ms.setRingtonePath(buf.toString());
		}else if(localName.equalsIgnoreCase("ring_tone_name")){
			ms.setRingtoneName(buf.toString());
		}else if(localName.equalsIgnoreCase("media_settings")){
			if(isInClockTag){
				mClock.setMediaSettings(mMediaSettings);
			}else if(mListener != null){
				mListener.onFindMediaSettings(mTotal, mIndex++, ms);
			}
			isInMediaSettingsTag = false;
		}
	}
}

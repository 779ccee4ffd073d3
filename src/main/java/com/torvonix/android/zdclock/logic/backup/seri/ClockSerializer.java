/*
 * Writes one Clock as a run of leaf elements, then its optional media settings, its loop gap list
 * and its optional extra info list. The nested serializers write to the same XmlSerializer, so
 * their elements land inside this clock's root element at the point they are called.
 */
package com.torvonix.android.zdclock.logic.backup.seri;

import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.ExtraInfo;
import com.torvonix.android.zdclock.model.MediaSettings;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ClockSerializer extends BaseSerializer<Clock>{

	/**
	 * Same value as the base constant; XmlAnalyzeManager matches the list's start and end tags
	 * against this field.
	 */
	public static final String TAG_NAME_EXTRA_INFO_LIST = "extra_info_list";
	private ExtraInfoSerializer mExtraInfoSerializer;
	private MediaSettingsSerializer mMediaSettingsSerializer;

	protected ClockSerializer(XmlSerializer xmlObj, String rootTag) {
		super(xmlObj, rootTag);
		// The child root names extra_info and media_settings are the element names
		// XmlAnalyzeManager looks for, so both sides must change together.
		mExtraInfoSerializer = XmlSerializerFactory.getExtraInfoSerializer(xmlObj, "extra_info");
		mMediaSettingsSerializer = XmlSerializerFactory.getMediaSettingsSerializer(xmlObj, "media_settings");
	}

	@Override
	protected void toXml(Clock c) throws IOException {

		serializerTag("template_type", c.getTid());
		serializerTag("icon_path", c.getIconPath());
		serializerTag("lunar", c.getAccordingLunar());
		serializerTag("note", c.getNote());
		serializerTag("alarm_time", c.getAccordingTime());
		serializerTag("create_time", c.getCreateTime());
		serializerTag("delay_count", c.getDelayCount());
		serializerTag("delay_time", c.getDelayTime());
		serializerTag("last_delay_type", c.getLastDelayType());
		serializerTag("loop_size", c.getLoopSize());
		serializerTag("loop_type", c.getLoopType());
		serializerTag("next_alarm_time", c.getNextAlarmTime());
		serializerTag("on_time", c.getOnTime());
		serializerTag("pre_time", c.getPreTime());
		serializerTag("is_enabled", c.isEnabled());
		serializerTag("title", c.getTitle());
		serializerTag("is_create_history", c.isCreateHistory());
		serializerTag("end_time", c.getEndTime());
		serializerTag("max_delay_count", c.getMaxDelayCount());
		serializerTag("end_time_lunar", c.getEndTimeLunar());
		serializerTag("alarm_style", c.getAlarmStyle());
		serializerTag("security", c.isSecurity());
		serializerTag("icon_url", c.getIconUrl());
		serializerTag("clock_uid", c.getUid());
		serializerTag("update_time", c.getUpdateTime());
		serializerTag("status", c.getStatus());

		MediaSettings ms = c.getMediaSettings();
		if(ms != null){
			mMediaSettingsSerializer.serializer(ms);
		}

		//写入闹钟附加信息“连续闹钟时间间隔”
		startTag("loop_gap_value");
		// The loop_gap_value element is opened regardless of the list, so a null list is written
		// as an empty element and the parser later sets an empty list on the clock.
		if(c.getDataList() != null){
			for(Long l : c.getDataList()){
				serializerTag(TAG_NAME_ITEM, l);
			}
		}
		endTag("loop_gap_value");

		//写入闹钟附加信息
		List<ExtraInfo> extraInfoList = c.getExtraInfoList();
		// Unlike the gap list, a null extra info list writes no element at all, so the parser
		// never calls setExtraInfoList for this clock.
		if(extraInfoList != null){
			startTag(TAG_NAME_EXTRA_INFO_LIST);
			for(ExtraInfo info : extraInfoList){
				mExtraInfoSerializer.serializer(info);
			}
			endTag(TAG_NAME_EXTRA_INFO_LIST);
		}
	}
}

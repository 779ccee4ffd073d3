/*
 * Holds listing fields such as title, station, director and actors, and converts them to and from
 * JSON. fromJSON parses text and passes it to fromJSONObject, which overwrites this object's
 * fields and then, through setClockFromJSONObject, builds an attached Clock from a one-element
 * clocks array. That Clock receives extra-info entries, one of which is this object serialized
 * back by getProgramInfoJSON, so field parsing must finish before the clock step runs.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Program implements Serializable {

	private static final long	serialVersionUID			= 3520476925462751537L;

	private static final String	JSON_CLOCKS					= "clocks";
	/**
	 * Both keys are looked up in the clock object inside the clocks array, not in the top-level
	 * object.
	 */
	private static final String	JSON_CLOCK_WEB_TITLE		= "webTitle";
	private static final String	JSON_CLOCK_TIME_DESCRIPTION	= "timeDescription";

	public static final String	JSON_PROG_PID				= "id";
	public static final String	JSON_PROG_CATEGORY_ID		= "categoryId";
	public static final String	JSON_PROG_IN_THEATER_DATE	= "inTheaterDate";
	public static final String	JSON_PROG_TITLE				= "title";
	public static final String	JSON_PROG_CONTENT			= "content";
	public static final String	JSON_PROG_SUMMARY			= "summary";
	public static final String	JSON_PROG_TYPE				= "movieType";
	public static final String	JSON_PROG_ICON_URL			= "img";
	public static final String	JSON_PROG_STATION			= "tvStation";
	public static final String	JSON_PROG_PLAY_TIME			= "playTime";
	public static final String	JSON_PROG_SUB_TITLE			= "subTitle";
	public static final String	JSON_PROG_DIRECTOR			= "director";
	public static final String	JSON_PROG_ACTORS			= "actors";
	/**
	 * getProgramInfoJSON writes JSON_DATA_VER under this key, but fromJSONObject never reads it
	 * back.
	 */
	public static final String	JSON_PROG_API_VER			= "api_ver";	
	public static final int		JSON_DATA_VER				= 1;
	public static final String  JSON_PROG_HOST_MAN          = "hostMan";

	private int                id;
	private int                categoryId;
	/**
	 * onlineTime and subTitle are neither written by getProgramInfoJSON nor set by fromJSONObject.
	 */
	private long               onlineTime;
	private String             subTitle;
	private String             title;
	private String             summary;
	private String             content;
	private String             type;
	private String             iconUrl;
	private String             station;
	private String             director;
	private String             actors;
	private String             hostMan;
	private String             inTheaterDate;
	
	private Clock              clock;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public long getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subtitle) {
		this.subTitle  = subtitle;
	}

	public String getInTheaterDate() {
		return inTheaterDate;
	}

	public void setInTheaterDate(String inTheaterDate) {
		this.inTheaterDate = inTheaterDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getHostMan() {
        return hostMan;
    }

    public void setHostMan(String hostMan) {
        this.hostMan = hostMan;
    }

    public Clock getClock() {
		return clock;
	}

	public void setClock(Clock clock) {
		this.clock = clock;
	}

	/**
	 * Returns Object's default text, the class name and hash code, not the field values.
	 */
	@Override public String toString() {
		return super.toString();
	}

	/**
	 * Writes inTheaterDate under the inTheaterDate key, which fromJSONObject reads back as a
	 * string. Returns null if a JSONException occurs.
	 */
	public String getProgramInfoJSON() {
		String jo = null;
		
		try {			
			// With id 5, categoryId 2, inTheaterDate "d" and only title "A" set, the output is
			// {"id":5,"categoryId":2,"api_ver":1,"inTheaterDate":"d","title":"A"}, with keys in
			// write order. Null optional strings are skipped, so those keys read back as null.
			JSONStringer pop = new JSONStringer().object();
			pop.key(JSON_PROG_PID).value(this.getId());
			pop.key(JSON_PROG_CATEGORY_ID).value(this.getCategoryId());
			pop.key(JSON_PROG_API_VER).value(Program.JSON_DATA_VER);
			pop.key(JSON_PROG_IN_THEATER_DATE).value(this.getInTheaterDate());
			
			if (title != null) {
				pop.key(JSON_PROG_TITLE).value(title);
			}

			if (content != null) {
				pop.key(JSON_PROG_CONTENT).value(content);
			}

			if (summary != null) {
				pop.key(JSON_PROG_SUMMARY).value(summary);
			}

			if (type != null) {
				pop.key(JSON_PROG_TYPE).value(type);
			}

			if (iconUrl != null) {
				pop.key(JSON_PROG_ICON_URL).value(iconUrl);
			}

			if (station != null) {
				pop.key(JSON_PROG_STATION).value(station);
			}

			if (director != null) {
				pop.key(JSON_PROG_DIRECTOR).value(director);
			}

			if (actors != null) {
				pop.key(JSON_PROG_ACTORS).value(actors);
			}
			
			if (hostMan != null) {
                pop.key(JSON_PROG_HOST_MAN).value(hostMan);
            }

			pop.endObject();
			
			jo = pop.toString();			
		} catch (JSONException e) {
		}
		
		// setClockFromJSONObject stores this result without checking it, so a null here becomes a
		// null-valued extra info.
		return jo;
	}
	
	/**
	 * Overwrites and returns this instance. Any key that is absent or JSON null resets its field
	 * to 0 or null instead of keeping the old value. Values are parsed into locals first and
	 * assigned afterwards, so a JSONException while reading, such as getInt on a non-numeric
	 * value, leaves this object unchanged. An exception from the clock step comes after the fields
	 * are already set.
	 */
	public Program fromJSONObject(JSONObject jsonObj) throws JSONException {
		int pid = 0;
		if(!jsonObj.isNull(JSON_PROG_PID)) {
			pid = jsonObj.getInt(JSON_PROG_PID);
		}
		
		int cid = 0;
		if(!jsonObj.isNull(JSON_PROG_CATEGORY_ID)) {
			cid = jsonObj.getInt(JSON_PROG_CATEGORY_ID);
		}

		String indate = null;
		if(!jsonObj.isNull(JSON_PROG_IN_THEATER_DATE)) {
			indate = jsonObj.getString(JSON_PROG_IN_THEATER_DATE);
		}

		String title = null;
		if(!jsonObj.isNull(JSON_PROG_TITLE)) {
			title = jsonObj.getString(JSON_PROG_TITLE);
		}

		String content = null;
		if(!jsonObj.isNull(JSON_PROG_CONTENT)) {
			content = jsonObj.getString(JSON_PROG_CONTENT);
		}

		String summary = null;
		if(!jsonObj.isNull(JSON_PROG_SUMMARY)) {
			summary = jsonObj.getString(JSON_PROG_SUMMARY);
		}
		
		String type = null;
		if(!jsonObj.isNull(JSON_PROG_TYPE)) {
			type = jsonObj.getString(JSON_PROG_TYPE);
		}

		String iconUrl = null;
		if(!jsonObj.isNull(JSON_PROG_ICON_URL)) {
			iconUrl = jsonObj.getString(JSON_PROG_ICON_URL);
		}

		String station = null;
		if(!jsonObj.isNull(JSON_PROG_STATION)) {
			station = jsonObj.getString(JSON_PROG_STATION);
		}

		String dir = null;
		if(!jsonObj.isNull(JSON_PROG_DIRECTOR)) {
			dir = jsonObj.getString(JSON_PROG_DIRECTOR);
		}

		String actors = null;
		if(!jsonObj.isNull(JSON_PROG_ACTORS)) {
			actors = jsonObj.getString(JSON_PROG_ACTORS);
		}
		
	    String hostMan = null;
        if(!jsonObj.isNull(JSON_PROG_HOST_MAN)) {
            hostMan = jsonObj.getString(JSON_PROG_HOST_MAN);
        }

		this.setId(pid);
		this.setCategoryId(cid);
		this.setInTheaterDate(indate);
		this.setIconUrl(iconUrl);
		this.setDirector(dir);
		this.setContent(content);
		this.setActors(actors);
		this.setStation(station);
		this.setSummary(summary);
		this.setTitle(title);
		this.setType(type);
		this.setHostMan(hostMan);
		// Must follow the setters, because the clock step serializes this object with
		// getProgramInfoJSON and reads the fields just assigned. The clock stays as it was unless
		// clocks has exactly one entry.
		this.setClockFromJSONObject(jsonObj);
		
		return this;
	}
	
	/**
	 * Appends to the given list in place, with no check for an existing entry of the same type.
	 */
	private void addExtraInfoToList(List<ExtraInfo> extraInfoList, int type, String value) {
		ExtraInfo extraInfo = new ExtraInfo();
		extraInfo.setType(type);
		extraInfo.setValue(value);
		extraInfoList.add(extraInfo);
	}
	
	public Program fromJSON(String json) throws JSONException {
		// Malformed text makes the JSONObject constructor throw JSONException before any field is
		// touched.
		return fromJSONObject(new JSONObject(json));
	}
	
	private void setClockFromJSONObject(JSONObject jObject) throws JSONException {
		// A missing or null clocks key, or an array of any length other than one, leaves the
		// current clock untouched. A clocks value that is not an array makes getJSONArray throw.
		if (!jObject.isNull(JSON_CLOCKS)) {
			JSONArray jArray = jObject.getJSONArray(JSON_CLOCKS);
			if ((jArray != null) && (jArray.length() == 1)) {
				JSONObject clockJsonObject = jArray.getJSONObject(0);
				Clock clock = new Clock().fromJSONObject(clockJsonObject);
				
				List<ExtraInfo> extraInfoList;
				// When the parsed clock already has an extra-info list, entries are appended to
				// that same list object rather than to a copy.
				if (clock.getExtraInfoList() != null) {
					extraInfoList = clock.getExtraInfoList(); 
				} else {
					extraInfoList = new ArrayList<ExtraInfo>();
				}
				
				// 附加信息类型：7 节目信息，8 网页标题，9 时间描述
				addExtraInfoToList(extraInfoList, 7, this.getProgramInfoJSON());				
				
				// Types 8 and 9 are added only when their keys exist and are not null, while type
				// 7 is always added.
				if(!clockJsonObject.isNull(JSON_CLOCK_WEB_TITLE)) {
					addExtraInfoToList(extraInfoList, 8, clockJsonObject.getString(JSON_CLOCK_WEB_TITLE));
				}

				if(!clockJsonObject.isNull(JSON_CLOCK_TIME_DESCRIPTION)) {
					addExtraInfoToList(extraInfoList, 9, clockJsonObject.getString(JSON_CLOCK_TIME_DESCRIPTION));
				}			
				
				// For a clock entry with webTitle but no timeDescription, the list ends with two
				// new entries: type 7, then type 8.
				clock.setExtraInfoList(extraInfoList);
				this.setClock(clock);
			}
		}
	}

}

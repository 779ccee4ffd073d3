/*
 * Holds the descriptive text of a movie listing (title, director, actors, station, summary and so
 * on) plus ids, filled in place by fromJson. When the JSON carries a one-element clocks array,
 * fromJson also builds an AlarmClock from it and appends ClockEntry items to its data entries. The
 * first of these entries is this object serialized again by toJsonString, so the fields must be
 * assigned before that call, which fromJson does.
 */
package com.torvonix.android.zdclock.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class MovieInfo implements Serializable {

    private int movieId;

    private int categoryId;

    private String inTheaterDate;

    private String img;

    private String director;

    private String content;

    private String actors;

    private String tvStation;

    private String summary;

    private String title;

    private String movieType;

    private String hostMan;

    private AlarmClock clock;

    /**
     * Appends one ClockEntry with the given type and content; the list is changed in place, so the
     * list the caller passed is the one that grows.
     */
    private static void addAttribute(List<ClockEntry> entries, int type, String content) {
        ClockEntry ce = new ClockEntry();
        ce.setType(type);
        ce.setContent(content);
        entries.add(ce);
    }

    /**
     * Always writes id, categoryId and a fixed api_ver of 1, then each string field only when
     * non-null, so null fields are left out rather than written as JSON null; fromJson reads a
     * missing key back as null. A JSONException is swallowed, and the method then returns null.
     */
    private String toJsonString() {
        String s = null;
        try {
            JSONStringer stringer = new JSONStringer().object();
            stringer.key("id").value(movieId);
            stringer.key("categoryId").value(categoryId);
            stringer.key("api_ver").value(1L);
            // Writes inTheaterDate under the key "inTheaterDate", which fromJson reads back as a
            // string.
            if (inTheaterDate != null) {
                stringer.key("inTheaterDate").value(inTheaterDate);
            }

            if (title != null) {
                stringer.key("title").value(title);
            }
            
            if (content != null) {
                stringer.key("content").value(content);
            }
            
            if (summary != null) {
                stringer.key("summary").value(summary);
            }
            
            if (movieType != null) {
                stringer.key("movieType").value(movieType);
            }
            
            if (img != null) {
                stringer.key("img").value(img);
            }
            
            if (tvStation != null) {
                stringer.key("tvStation").value(tvStation);
            }
            
            if (director != null) {
                stringer.key("director").value(director);
            }
            
            if (actors != null) {
                stringer.key("actors").value(actors);
            }
            
            if (hostMan != null) {
                stringer.key("hostMan").value(hostMan);
            }

            stringer.endObject();
            s = stringer.toString();
        } catch (JSONException e) {
        }
        return s;
    }

    /**
     * Never assigned in the shown code.
     */
    private long inTheaterTime;

    public final int getCategoryId() {
        return categoryId;
    }

    public final MovieInfo fromJsonString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }

    /**
     * Fills this object and returns it. org.json's isNull is true for a missing key as well as an
     * explicit null, so absent numbers become 0 and absent strings null. A value of the wrong type
     * makes getInt throw JSONException.
     */
    public final MovieInfo fromJson(JSONObject json) throws JSONException {
        int id = json.isNull("id") ? 0 : json.getInt("id");
        int categoryId = json.isNull("categoryId") ? 0 : json.getInt("categoryId");
        String inTheaterDate = json.isNull("inTheaterDate") ? null : json.getString("inTheaterDate");
        String title = json.isNull("title") ? null : json.getString("title");
        String content = json.isNull("content") ? null : json.getString("content");
        String summary = json.isNull("summary") ? null : json.getString("summary");
        String movieType = json.isNull("movieType") ? null : json.getString("movieType");
        String img = json.isNull("img") ? null : json.getString("img");
        String tvStation = json.isNull("tvStation") ? null : json.getString("tvStation");
        String director = json.isNull("director") ? null : json.getString("director");
        String actors = json.isNull("actors") ? null : json.getString("actors");
        String hostMan = json.isNull("hostMan") ? null : json.getString("hostMan");
        
        // Every value is parsed into a local first, so a JSONException while reading these keys
        // leaves all fields as they were.
        this.movieId = id;
        this.categoryId = categoryId;
        this.inTheaterDate = inTheaterDate;
        this.img = img;
        this.director = director;
        this.content = content;
        this.actors = actors;
        this.tvStation = tvStation;
        this.summary = summary;
        this.title = title;
        this.movieType = movieType;
        this.hostMan = hostMan;

        if (!json.isNull("clocks")) {
            JSONArray clocks = json.getJSONArray("clocks");
            // Only an array of exactly one clock is used. An empty or longer array, or no clocks
            // key, leaves the clock field as it was; it is not cleared when the object is parsed
            // again.
            if (clocks != null && clocks.length() == 1) {
                JSONObject clock = clocks.getJSONObject(0);
                AlarmClock alarmClock = new AlarmClock();
                alarmClock = alarmClock.fromJson(clock);
                
                // When the parsed clock already has data entries, the new ones go at the end of
                // that list; otherwise a new list is made and set back on the clock below.
                List<ClockEntry> entries = null;
                if (alarmClock.getDataEntries() != null) {
                    entries = alarmClock.getDataEntries();
                } else {
                    entries = new ArrayList<ClockEntry>();
                }
                // Entry type 7 carries this movie as JSON, built from the fields assigned above,
                // and its content is null if serialization fails. Types 8 and 9 are added only
                // when the clock object has non-null webTitle and timeDescription values.
                addAttribute(entries, 7, toJsonString());
                if (!clock.isNull("webTitle")) {
                    addAttribute(entries, 8, clock.getString("webTitle"));
                }
                if (!clock.isNull("timeDescription")) {
                    addAttribute(entries, 9, clock.getString("timeDescription"));
                }
                alarmClock.setDataEntries(entries);
                this.clock = alarmClock;
            }
        }

        return this;
    }


    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public final String getInTheaterDate() {
        return inTheaterDate;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getContent() {
        return content;
    }

    public final String getMovieType() {
        return movieType;
    }

    public final String getImg() {
        return img;
    }

    public final String getTvStation() {
        return tvStation;
    }

    public final String getDirector() {
        return director;
    }
    public final String getActors() {
        return actors;
    }

    public final String getHostMan() {
        return hostMan;
    }

    public final AlarmClock getClock() {
        return clock;
    }

    @Override
    public final String toString() {
        // Returns Object's default identity string; none of the movie fields appear in it.
        String s = super.toString();
        return s;
    }
}

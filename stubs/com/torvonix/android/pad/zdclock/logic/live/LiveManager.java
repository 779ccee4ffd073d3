/*
 * Stand-in for the live-content source (the tree names no URL or request format for it): it
 * answers from the lives it holds, which a run or test hands it as JSON in the zdclock.live
 * format (add): a directory entry (type 1) lists a live, whose id is its target_id, in the order
 * added; any other content is an item of the live its "group" names, in the order added. It
 * holds nothing until then.
 */
package com.torvonix.android.pad.zdclock.logic.live;

import android.content.Context;
import android.content.Intent;

import com.torvonix.android.pad.zdclock.ui.live.LiveDetailActivity;
import com.torvonix.android.zdclock.live.LiveContent;
import com.torvonix.android.zdclock.live.LiveContentDir;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiveManager {
    private static LiveManager instance;

    private final Context context;
    private final List<LiveContentDir> lives = new ArrayList<LiveContentDir>();
    private final Map<Integer, List<LiveContent>> items = new HashMap<Integer, List<LiveContent>>();

    public static synchronized LiveManager getInstance(Context context) {
        if (instance == null) {
            instance = new LiveManager(context.getApplicationContext());
        }
        return instance;
    }

    private LiveManager(Context context) {
        this.context = context;
    }

    /** Takes one content; false when the JSON is no live content. */
    public synchronized boolean add(String json) {
        LiveContent content = LiveContent.getLiveContent(json);
        if (content == null) {
            return false;
        }
        if (content instanceof LiveContentDir) {
            lives.add((LiveContentDir) content);
        } else {
            if (!items.containsKey(content.getGroup())) {
                items.put(content.getGroup(), new ArrayList<LiveContent>());
            }
            items.get(content.getGroup()).add(content);
        }
        return true;
    }

    public synchronized List<LiveContentDir> getLiveList() {
        return new ArrayList<LiveContentDir>(lives);
    }

    public Intent createDetailIntent(List lives, int index, boolean fromCollection) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("com.torvonix.android.zdclock.PUSH_LIVE_INDEX", index);
        intent.putExtra("extra_key_is_from_collection", fromCollection);
        return intent;
    }

    /** The first item of the live, null when it holds none. */
    public synchronized LiveContent load(int liveId) {
        List<LiveContent> list = items.get(liveId);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The items of the live and of the lives beside it in the list. */
    public synchronized List<LiveContent> loadAround(int liveId) {
        int at = indexOf(liveId);
        List<LiveContent> result = new ArrayList<LiveContent>();
        if (at < 0) {
            addItems(result, liveId);
        } else {
            for (int i = Math.max(0, at - 1); i <= Math.min(lives.size() - 1, at + 1); i++) {
                addItems(result, lives.get(i).getTargetId());
            }
        }
        return result;
    }

    /** The items of the live before this one in the list; empty when there is none. */
    public synchronized List<LiveContent> loadBefore(int liveId) {
        return neighbour(liveId, -1);
    }

    /** The items of the live after this one in the list; empty when there is none. */
    public synchronized List<LiveContent> loadAfter(int liveId) {
        return neighbour(liveId, 1);
    }

    private List<LiveContent> neighbour(int liveId, int step) {
        List<LiveContent> result = new ArrayList<LiveContent>();
        int at = indexOf(liveId);
        if (at >= 0 && at + step >= 0 && at + step < lives.size()) {
            addItems(result, lives.get(at + step).getTargetId());
        }
        return result;
    }

    private int indexOf(int liveId) {
        for (int i = 0; i < lives.size(); i++) {
            if (lives.get(i).getTargetId() == liveId) {
                return i;
            }
        }
        return -1;
    }

    private void addItems(List<LiveContent> result, int liveId) {
        if (items.containsKey(liveId)) {
            result.addAll(items.get(liveId));
        }
    }
}

// Stand-in for the Hyphenate IM SDK (in-process replacement): the groups of the session and the group listeners.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final List<EMGroup> joinedGroups = new ArrayList<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** There is no server: the groups joined in this session. */
    public synchronized List<EMGroup> getJoinedGroupsFromServer() {
        return new ArrayList<>(joinedGroups);
    }

    synchronized void clear() {
        joinedGroups.clear();
    }
}

package com.talnodex.widget.recyclerView.decoration.section;

import java.util.HashMap;
import java.util.Map;

/**
 * A section header placed above the list item at an adapter position, with the values its view
 * shows.
 */
public class SectionItem {

    private final int position;
    private final Map<String, Object> extras = new HashMap<>();

    public SectionItem(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }
}

package com.talnodex.work.ui.entity;

/**
 * Posted on the event bus when a project changes. The key tells what changed (1 its details, 2 an
 * edit, 3 members added, 4 members removed); the value carries the member codes where there are
 * any.
 */
public class ProjectChangedEvent {

    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.talnodex.debugsetting.data;

/** One entry of a debug menu: a name, and the page it opens or the task it runs. */
public class DebugEntry {

    private final String name;
    private final Class page;
    private final Runnable task;

    public DebugEntry(String name, Class page) {
        this(name, page, null);
    }

    public DebugEntry(String name, Runnable task) {
        this(name, null, task);
    }

    private DebugEntry(String name, Class page, Runnable task) {
        this.name = name;
        this.page = page;
        this.task = task;
    }

    public String getName() {
        return name;
    }

    /** The Activity that the entry opens, or null. */
    public Class getPage() {
        return page;
    }

    /** The task that the entry runs, or null. */
    public Runnable getTask() {
        return task;
    }
}

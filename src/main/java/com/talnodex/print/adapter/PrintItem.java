package com.talnodex.print.adapter;

/**
 * A section of a document that the user may choose to print. An enabled item is always printed:
 * its box stays ticked.
 */
public class PrintItem {

    private final String name;
    private boolean checked;
    private boolean enabled;

    public PrintItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

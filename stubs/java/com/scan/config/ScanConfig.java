// Stand-in for the private card-scanner ScanConfig (not served): holds the settings that callers give it.
package com.scan.config;

public class ScanConfig {
    private String text;
    private boolean enabled;
    private boolean visible;

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

/*
 * Read-only holder of a prompt's texts, checkbox rows, input placeholder and button labels;
 * unfilled fields read as null.
 */
package com.talnodex.plugin.jsbridge.bridge;

import java.util.List;

/**
 * Params of device.notification.promptWithCheckbox.
 */
public class PromptCheckboxRequest {

    private String title;
    private String message;
    private List<CheckboxItem> checkbox;
    private String placeholder;
    private String[] buttonLabels;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<CheckboxItem> getCheckbox() {
        return checkbox;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }

    /**
     * One checkbox row, keeping only its display text; being static, it needs no outer instance.
     */
    public static class CheckboxItem {

        private String display;

        public String getDisplay() {
            return display;
        }
    }
}

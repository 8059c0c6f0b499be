package com.talnodex.treesift.datapicker.action;

/**
 * Page action of picker style 13, the contact picker: the picker's own default handling.
 */
public class Style13Picker extends BasePicker {
}

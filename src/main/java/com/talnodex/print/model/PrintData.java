package com.talnodex.print.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Content of a receipt to print, as the web page sends it: a title and its sections.
 */
public class PrintData implements Serializable {

    private String title;
    private ArrayList<PrintSection> sections = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public ArrayList<PrintSection> getSections() {
        return sections == null ? new ArrayList<PrintSection>() : sections;
    }
}

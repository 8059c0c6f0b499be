package com.talnodex.print.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of a receipt: key-value lines, then an optional table with its column titles and
 * rows.
 */
public class PrintSection implements Serializable {

    private ArrayList<PrintCouple> couples;
    private ArrayList<String> title;
    private ArrayList<ArrayList<String>> datas;

    public ArrayList<PrintCouple> getCouples() {
        return couples;
    }

    public ArrayList<String> getTitle() {
        return title;
    }

    public ArrayList<ArrayList<String>> getDatas() {
        return datas;
    }
}
